/*
 * Mutable login and device state for the current user, kept in public fields with defaults.
 */
package com.tortemex.openbook.datas;

public class UserInfo {

    public static final String PREFS_HOMEPAGE = "homepage";

    public int access_method = 3001;
    public String phone_number = "10086";
    public String user_key = "";
    public String user_id = "";
    public boolean isSimReady = false;
    public boolean isLogining;
    public boolean login_ok;
    public String user_version;
    public String IMEI;
    public boolean isAutoLogin;

    private String homePageURL;

    /**
     * Returns the stored home page, or a fixed portal address when none is stored or it is empty.
     */
    public String getHomePage() {
        return homePageURL != null && homePageURL.length() != 0 ? homePageURL : "http://mobile.portal.example";

    }

    /**
     * Registered only when user_key has at least two characters; null, empty and one-character
     * keys count as unregistered.
     */
    public boolean isRegister() {
        return user_key != null && user_key.length() > 1;
    }

    public void setHomePage(String url) {
        this.homePageURL = url;
    }

}
