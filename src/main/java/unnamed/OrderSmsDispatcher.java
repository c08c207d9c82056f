package unnamed;

import com.zte.sdk.user.ResultListener;

import java.util.HashMap;

public final class OrderSmsDispatcher {

	public OrderSmsDispatcher(String parameter, HashMap<String, String> map, ResultListener alistener) {
		boolean isSmsCode = false;
		
		if(map.get("smscode")!=null) {
			isSmsCode = true;
		}else {
			
			isSmsCode = false;
		}
		if(isSmsCode){
			if("feequitorder".equals(parameter)){
				new QuitOrderSmsRequest(map,alistener);
			}else if("feeorder".equals(parameter)){
				new OrderSmsRequest(map,alistener);
			}
		}else{
			alistener.onError("缺失短信验证码");
		}
		
	}

}
