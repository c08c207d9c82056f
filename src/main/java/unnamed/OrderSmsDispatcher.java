/*
 * Picks a quit-order or an order SMS request by type, but only when the map carries smscode.
 * Otherwise the listener receives an error at once. An unknown type sends nothing and never calls
 * the listener.
 */
package unnamed;

import com.zte.sdk.user.ResultListener;

import java.util.HashMap;

public final class OrderSmsDispatcher {

	public OrderSmsDispatcher(String type, HashMap<String, String> map, ResultListener listener) {
		boolean isSmsCode = false;
		
		if(map.get("smscode")!=null) {
			isSmsCode = true;
		}else {
			
			isSmsCode = false;
		}
		if(isSmsCode){
			if("feequitorder".equals(type)){
				new QuitOrderSmsRequest(map,listener);
			}else if("feeorder".equals(type)){
				new OrderSmsRequest(map,listener);
			}
		}else{
			listener.onError("缺失短信验证码");
		}
		
	}

}
