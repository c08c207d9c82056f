/*
 * Posts a user registration, either direct or through a third party, and starts an ApiRequest
 * decoded as RegisterResult. The path carries source, opentype, timestamp, app id, app key and
 * passcode, and the body carries the account details.
 */
package unnamed;

import com.zte.sdk.SdkContext;
import com.zte.sdk.config.NetConfig;
import com.zte.sdk.user.ResultListener;
import com.zte.sdk.user.model.RegisterResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 描述：负责用户的注册、第三方登入注册
 */
public final class RegisterRequest {

	private ApiRequest request;
	private String userId = "";
	private static String registerPath = "openread/user/register/";
	
	public RegisterRequest(HashMap<String, String> map, ResultListener listener) {
		// opentype must be present, or equals throws. With "2", the static flag and nickname on
		// HttpClient2 are set for the whole process and are not reset here, so they stay set after
		// this request.
		if ((map.get("opentype")).equals("2")) {
			HttpClient2.isThirdPartyLogin = true;
			HttpClient2.nickname = map.get("nickname");
		}
		UrlBuilder urlbuilder = new UrlBuilder(NetConfig.getBaseUrl() + registerPath);
		urlbuilder.appendPath(map.get("source"));
		urlbuilder.appendPath(map.get("opentype"));
		urlbuilder.appendPath(map.get("timestamp"));
        urlbuilder.appendPath(SdkContext.getInstance().getAppId());
        urlbuilder.appendPath(SdkContext.getInstance().getAppKey());
		urlbuilder.appendPath(map.get("passcode"));

		// url
		String url = urlbuilder.toString();
		// The body is attached after the ApiRequest is made but before start, because run reads it
		// on the new thread.
		this.request = new ApiRequest(url, 2, this.userId,
				RegisterResult.class);
		JSONObject requestBody = new JSONObject();
        try
        {
        	requestBody.put("userlabel", map.get("userlabel"));
        	requestBody.put("useridtype", map.get("useridtype"));
        	// ua and isiphone are always "1"; absent map values are left out by put.
        	requestBody.put("ua", "1");
        	requestBody.put("nickname", map.get("nickname"));
        	requestBody.put("channelid", map.get("channelid"));
        	requestBody.put("serviceid", map.get("serviceid"));
        	requestBody.put("pass", map.get("pass"));
        	requestBody.put("isiphone", "1");
        	requestBody.put("validatecode", map.get("validatecode"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        this.request.setRequestBody(requestBody);
		this.request.setListener(listener);
		this.request.start();
	}

}
