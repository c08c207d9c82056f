// Stand-in for a Wo reading SDK reply model (com.zte.sdk.user.model.PasswordResult), filled by Gson; the app reads no member.
package com.zte.sdk.user.model;

public class PasswordResult {
}
