/*
 * Posts a request to either fetch or change a reading password, chosen by opertype, and starts an
 * ApiRequest decoded as PasswordResult. Both branches build the same path (source, timestamp, app
 * id, app key and passcode) and differ only in the base path and the body fields.
 */
package unnamed;

import com.zte.sdk.SdkContext;
import com.zte.sdk.config.NetConfig;
import com.zte.sdk.user.ResultListener;
import com.zte.sdk.user.model.PasswordResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 描述：负责获取、修改阅读密码
 */
public final class PasswordRequest {

	private ApiRequest request;
	private String userId = "";
	private static String modifyPassPath = "openread/user/modifypass/";
	private static String getPassPath = "openread/user/getpass/";
	private String operType = "";

	
	public PasswordRequest(HashMap<String, String> map, ResultListener listener) {
		JSONObject requestBody = new JSONObject();
		// opertype must be present; a null value makes equals throw before any request starts.
		operType = map.get("opertype");
		String url;
		// "1" fetches the password; any other value, such as "2", changes it.
		if(operType.equals("1")){
			UrlBuilder urlbuilder = new UrlBuilder(NetConfig.getBaseUrl() + getPassPath);
			urlbuilder.appendPath(map.get("source"));
	        urlbuilder.appendPath(map.get("timestamp"));
	        urlbuilder.appendPath(SdkContext.getInstance().getAppId());
	        urlbuilder.appendPath(SdkContext.getInstance().getAppKey());
			urlbuilder.appendPath(map.get("passcode"));
			url = urlbuilder.toString();
			try {
				// org.json removes a key whose value is null, so absent map entries are left out
				// of the body rather than sent as null.
				requestBody.put("userlabel", map.get("userlabel"));
				requestBody.put("useridtype", map.get("useridtype"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			UrlBuilder urlbuilder = new UrlBuilder(NetConfig.getBaseUrl() + modifyPassPath);
			urlbuilder.appendPath(map.get("source"));
	        urlbuilder.appendPath(map.get("timestamp"));
	        urlbuilder.appendPath(SdkContext.getInstance().getAppId());
	        urlbuilder.appendPath(SdkContext.getInstance().getAppKey());
			urlbuilder.appendPath(map.get("passcode"));
			url = urlbuilder.toString();
			try {
				requestBody.put("userlabel", map.get("userlabel"));
				requestBody.put("useridtype", map.get("useridtype"));
				requestBody.put("newpassword", map.get("newpassword"));
				requestBody.put("repeatpassword", map.get("repeatpassword"));
				requestBody.put("oldpassword", map.get("oldpassword"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// userId is always "" here, so an empty userid header is sent.
		this.request = new ApiRequest(url, 2, this.userId,
				PasswordResult.class);

		this.request.setRequestBody(requestBody);
		this.request.setListener(listener);
		this.request.start();
	}

}
