/*
 * Builds a GET URL for an order lookup from a parameter map and starts an ApiRequest whose reply
 * is decoded as OrderQueryResult. Constructing the object sends the request at once, and the
 * listener gets the outcome on the request thread.
 */
package unnamed;

import com.zte.sdk.SdkContext;
import com.zte.sdk.config.NetConfig;
import com.zte.sdk.fee.model.OrderQueryResult;
import com.zte.sdk.user.ResultListener;

import java.util.HashMap;

/**
 * 描述：查询包月结果
 */
public final class OrderQueryRequest {

	private ApiRequest request;
	private static String orderQueryPath = "openread/thirdfee/isorderbyPhone";
	private String url;
	private String userCode;
	private String source;
	private String timestamp = "";
	private String passcode = "";
	private String token;

	public OrderQueryRequest(HashMap<String, String> map, ResultListener listener) {
		this.timestamp = map.get("timestamp");
		this.passcode = map.get("passcode");
		this.source = map.get("source");
        this.userCode = map.get("usercode");
	    this.token = map.get("token");
		UrlBuilder urlbuilder = new UrlBuilder(NetConfig.getBaseUrl() + orderQueryPath);
		// source, usercode, timestamp, the SDK app id and key, and passcode form the path in this
		// order. Any null or empty one makes appendPath throw before the request starts.
		urlbuilder.appendPath(source);
        urlbuilder.appendPath(userCode);
        urlbuilder.appendPath(timestamp);
        urlbuilder.appendPath(SdkContext.getInstance().getAppId());
        urlbuilder.appendPath(SdkContext.getInstance().getAppKey());
        urlbuilder.appendPath(passcode);
        // orderid and ordertype are optional query parameters; absent ones are skipped.
        urlbuilder.appendParam("orderid", map.get("orderid"));
        urlbuilder.appendParam("ordertype", map.get("ordertype"));
        this.url = urlbuilder.toString();
        // An empty userid header is sent, whatever the map holds.
        this.request = new ApiRequest(this.url, 1, "", OrderQueryResult.class);
        this.request.setListener(listener);
        this.request.start();
	}
	

}
