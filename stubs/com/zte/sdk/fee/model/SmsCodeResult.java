// Stand-in for a Wo reading SDK reply model (com.zte.sdk.fee.model.SmsCodeResult), filled by Gson; the app reads no member.
package com.zte.sdk.fee.model;

public class SmsCodeResult {
}
