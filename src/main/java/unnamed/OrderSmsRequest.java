/*
 * Posts an order confirmation together with its SMS code. The URL holds source, usercode,
 * timestamp, app id, app key and passcode as path segments, the JSON body carries the order
 * details, and the reply is decoded as OrderSmsResult. Constructing the object starts the request,
 * and the body is set before start because run reads it on the new thread.
 */
package unnamed;

import com.zte.sdk.SdkContext;
import com.zte.sdk.config.NetConfig;
import com.zte.sdk.fee.model.OrderSmsResult;
import com.zte.sdk.user.ResultListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 描述：发送短信指令
 */
public final class OrderSmsRequest {

	private ApiRequest request;
	private static String orderSmsPath = "openread/thirdfee/ordersms";
	private String url;
	private String userId;
	private String source;
	private String timestamp = "";
	private String passcode = "";
	private String token;

	public OrderSmsRequest(HashMap<String, String> map, ResultListener listener) {
		this.timestamp = map.get("timestamp");
		this.passcode = map.get("passcode");
		this.source = map.get("source");
		this.userId = map.get("userid");	
		this.token = map.get("token");
		UrlBuilder urlbuilder = new UrlBuilder(NetConfig.getBaseUrl() + orderSmsPath);
		urlbuilder.appendPath(source);
        urlbuilder.appendPath(map.get("usercode"));
        urlbuilder.appendPath(timestamp);
        urlbuilder.appendPath(SdkContext.getInstance().getAppId());
        urlbuilder.appendPath(SdkContext.getInstance().getAppKey());
        urlbuilder.appendPath(passcode);
        this.url = urlbuilder.toString().trim();
        // The userid read from the map is not passed on; the request sends an empty userid header.
        this.request = new ApiRequest(this.url, 2, "", OrderSmsResult.class);
        this.request.setRequestBody(buildOrderJson(map));
        this.request.setListener(listener);
        this.request.start();
	}
	
	/**
	 * Each value is trimmed, so a missing key throws NullPointerException, and the catch then
	 * returns the object with only the fields put so far. Example: without paytype, the body holds
	 * only usercode, orderid and ordertype.
	 */
	private static JSONObject buildOrderJson(HashMap<String, String> map){
		JSONObject json = new JSONObject();
		try {
			json.put("usercode", map.get("usercode").trim()); 
			json.put("orderid", map.get("orderid").trim()); 
			json.put("ordertype", map.get("ordertype").trim()); 
			json.put("paytype", map.get("paytype").trim());
			json.put("paycode", map.get("paycode").trim());
			json.put("username", map.get("username").trim());
			json.put("productdesc", map.get("productdesc").trim());
			json.put("productid", map.get("productid").trim());
			json.put("smscode", map.get("smscode").trim());
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return json;
	}

}
