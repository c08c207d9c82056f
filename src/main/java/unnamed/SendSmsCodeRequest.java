/*
 * Asks for an SMS verification code to be sent, as a GET whose path holds source, timestamp, app
 * id, app key and passcode and whose query holds the charge details. It starts an ApiRequest
 * decoded as SmsCodeResult.
 */
package unnamed;

import com.zte.sdk.SdkContext;
import com.zte.sdk.config.NetConfig;
import com.zte.sdk.fee.model.SmsCodeResult;
import com.zte.sdk.user.ResultListener;

import java.util.HashMap;

/**
 * 描述：发送短信验证码
 */
public final class SendSmsCodeRequest {

	private ApiRequest request;
	private static String sendSmsPath = "openread/thirdfee/sendsmscode";
	private String url;
	private String userId;
	private String source;
	private String timestamp = "";
	private String passcode = "";
	private String token;

	public SendSmsCodeRequest(HashMap<String, String> map, ResultListener listener) {
		this.timestamp = map.get("timestamp");
		this.passcode = map.get("passcode");
		this.source = map.get("source");
        this.userId = map.get("userid");
	    this.token = map.get("token");
		UrlBuilder urlbuilder = new UrlBuilder(NetConfig.getBaseUrl() + sendSmsPath);
		urlbuilder.appendPath(source);
        urlbuilder.appendPath(timestamp);
        urlbuilder.appendPath(SdkContext.getInstance().getAppId());
        urlbuilder.appendPath(SdkContext.getInstance().getAppKey());
        urlbuilder.appendPath(passcode);
        // Each query parameter is optional and a null or empty value is skipped, so with only
        // usercode "138" the query is "?usercode=138". If none is set, the URL ends in a bare "?".
        urlbuilder.appendParam("usercode", map.get("usercode"));
		urlbuilder.appendParam("paycode", map.get("paycode"));
		urlbuilder.appendParam("producttype", map.get("producttype"));
        urlbuilder.appendParam("chargeunittype", map.get("chargeunittype"));
        urlbuilder.appendParam("optype", map.get("optype"));
        this.url = urlbuilder.toString();
        // An empty userid header is sent, whatever the map holds.
        this.request = new ApiRequest(this.url, 1, "", SmsCodeResult.class);
        this.request.setListener(listener);
        this.request.start();
	}
	

}
