/*
 * Builds a login GET URL from a parameter map and starts an ApiRequest that decodes the reply as
 * LoginResult, so constructing the object sends the request. The listener receives the result on
 * the request thread. All nine path segments must be present and non-empty, or appendPath throws
 * and the constructor fails before anything is sent.
 */
package unnamed;

import com.zte.sdk.SdkContext;
import com.zte.sdk.config.NetConfig;
import com.zte.sdk.user.ResultListener;
import com.zte.sdk.user.model.LoginResult;

import java.util.HashMap;

/**
 * 描述：负责用户登录验证
 */
public final class LoginRequest {

	private ApiRequest request;
	private String userId = "";
	private static String loginPath = "openread/user/login/";

	public LoginRequest(HashMap<String, String> map, ResultListener listener) {
		// A missing userid becomes "", which is sent as the userid header.
		userId = (map.get("userid") == null) ? "" : map.get("userid");
		UrlBuilder urlbuilder = new UrlBuilder(NetConfig.getBaseUrl() + loginPath);
		urlbuilder.appendPath(map.get("source"));
		urlbuilder.appendPath(map.get("userlabel"));
		urlbuilder.appendPath(map.get("useridtype"));
		urlbuilder.appendPath(map.get("logintype"));
		urlbuilder.appendPath(map.get("pass"));
		urlbuilder.appendPath(map.get("timestamp"));
        urlbuilder.appendPath(SdkContext.getInstance().getAppId());
        urlbuilder.appendPath(SdkContext.getInstance().getAppKey());
		urlbuilder.appendPath(map.get("passcode"));
		// ua, networktype and imei are always "1"; channelid is left out when it is absent or
		// empty.
		urlbuilder.appendParam("ua", "1");
		urlbuilder.appendParam("networktype",  "1");
		urlbuilder.appendParam("channelid", map.get("channelid"));
		urlbuilder.appendParam("imei", "1");
		
		String url = urlbuilder.toString();
		this.request = new ApiRequest(url, 1, this.userId,
				LoginResult.class);
		this.request.setListener(listener);
		this.request.start();
	}

}
