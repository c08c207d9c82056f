/*
 * Sends the start-up login request with the user key, software version and publish id, parses the
 * JSON reply and keeps it for the two getters. Call login first: until a reply has been parsed,
 * getUpgradeInfo gives an empty UpgradeInfo and getHomePage gives null.
 */
package youcan.reader.common;

import com.google.gson.Gson;
import com.tortemex.openbook.datas.UpgradeInfo;
import com.tortemex.openbook.stats.StatisticsReporter;
import com.jaltavia.net.HttpManager;

import java.net.URLEncoder;

/**
 * The start-up portal login. Its reply also carries the upgrade info and the home page:
 * {"responseCode":"0","msg":"","homepage":"http://…","upgrade":{"flag":"0","msg":"","url":""}}.
 */
public class LoginService {

    static final String LOGIN_URL = "http://mobile.book.portal.example/RC/user/portal.htm";

    private static final class Reply {
        String responseCode;
        String msg;
        String homepage;
        UpgradeInfo upgrade;
    }

    /**
     * Set inside the try, so a request that fails keeps any earlier reply; a refused reply is
     * still stored.
     */
    private Reply reply;

    /**
     * Returns the reply text, or throws when the request fails or the server refuses the login.
     */
    public String login() throws LoginException {
        String text;
        try {
            text = HttpManager.getHttpText(LOGIN_URL + "?userkey="
                    + URLEncoder.encode(String.valueOf(StatisticsReporter.userKey), "utf-8")
                    + "&softversion=" + StatisticsReporter.softVersion
                    + "&c=" + StatisticsReporter.publishId);
            reply = new Gson().fromJson(text, Reply.class);
        } catch (Exception e) {
            // Network and parse errors alike end up here, with the cause attached.
            throw new LoginException("login failed", e);
        }
        if (reply == null || !"0".equals(reply.responseCode)) {
            // A body that parses to null has no msg, so the raw text becomes the message.
            throw new LoginException(reply == null ? text : reply.msg, null);
        }
        return text;
    }

    public UpgradeInfo getUpgradeInfo() {
        return reply == null || reply.upgrade == null ? new UpgradeInfo() : reply.upgrade;
    }

    public String getHomePage() {
        return reply == null ? null : reply.homepage;
    }
}
