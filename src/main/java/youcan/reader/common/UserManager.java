/*
 * Hands every caller one UserInfo, created when the class loads; no instance of the holder itself
 * can be made.
 */
package youcan.reader.common;

import com.tortemex.openbook.datas.UserInfo;

/**
 * Holds the one UserInfo of the process; getUser and getUserInfo give the same object.
 */
public final class UserManager {

    private static final UserInfo user = new UserInfo();

    private UserManager() {
    }

    public static UserInfo getUser() {
        return user;
    }

    public static UserInfo getUserInfo() {
        return user;
    }
}
