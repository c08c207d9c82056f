/*
 * Posts a request to cancel an order, confirmed by an SMS code, and starts an ApiRequest decoded
 * as QuitOrderResult. It uses the same path layout as OrderSmsRequest with a smaller JSON body.
 * Constructing the object sends the request at once, and the listener is called on the request
 * thread.
 */
package unnamed;

import com.zte.sdk.SdkContext;
import com.zte.sdk.config.NetConfig;
import com.zte.sdk.fee.model.QuitOrderResult;
import com.zte.sdk.user.ResultListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 描述：发送取消包月业务请求
 */
public final class QuitOrderSmsRequest {

	private ApiRequest request;
	private static String quitOrderSmsPath = "openread/thirdfee/quitordersms";
	private String url;
	private String userId;
	private String source;
	private String timestamp = "";
	private String passcode = "";
	private String token;

	public QuitOrderSmsRequest(HashMap<String, String> map, ResultListener listener) {
		this.timestamp = map.get("timestamp");
		this.passcode = map.get("passcode");
		this.source = map.get("source");
        this.userId = map.get("userid");
	    this.token = map.get("token");
		UrlBuilder urlbuilder = new UrlBuilder(NetConfig.getBaseUrl() + quitOrderSmsPath);
		urlbuilder.appendPath(source);
        urlbuilder.appendPath(map.get("usercode"));
        urlbuilder.appendPath(timestamp);
        urlbuilder.appendPath(SdkContext.getInstance().getAppId());
        urlbuilder.appendPath(SdkContext.getInstance().getAppKey());
        urlbuilder.appendPath(passcode);
        // Unlike in OrderSmsRequest, the URL is not trimmed.
        this.url = urlbuilder.toString();
        // The userid read from the map is not passed on; an empty userid header is sent.
        this.request = new ApiRequest(this.url, 2, "", QuitOrderResult.class);
        this.request.setRequestBody(buildQuitJson(map));
        this.request.setListener(listener);
        this.request.start();
	}
	/**
	 * Values are put as they are, without trimming, so a missing key is simply left out of the
	 * body instead of cutting it short. Example: without paycode, the body still carries smscode.
	 */
	private static JSONObject buildQuitJson(HashMap<String, String> map){
		JSONObject json = new JSONObject();
		try {
            json.put("usercode", map.get("usercode")); 
    		json.put("orderid", map.get("orderid")); 
    		json.put("ordertype", map.get("ordertype")); 
    		json.put("paytype", map.get("paytype")); 
    		json.put("paycode", map.get("paycode"));
    		json.put("smscode", map.get("smscode"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

}
