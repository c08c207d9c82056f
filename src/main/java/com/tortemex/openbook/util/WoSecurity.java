/*
 * Holds one lazily created set of signing values: a yyyyMMddHHmmss timestamp, a client id, a key,
 * a key version and a passcode. The passcode is the MD5 of the timestamp, client id, key version
 * and key, concatenated in that order. All are fixed at construction, so instance() keeps
 * returning the same timestamp and passcode. This lasts until reset() drops the object and the
 * next instance() builds fresh values. instance() is not synchronized.
 */
package com.tortemex.openbook.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WoSecurity {

    private static WoSecurity security = null;
    private String timestamp = null;
    private String passcode = null;
    private String clientid = null;
    private String key = null;
    private String keyversion = null;

    private WoSecurity() {
        this.timestamp = date2StringyyyyMMddHHmmss(new Date());
        this.clientid = "YOUR_CLIENT_ID";
        this.key = "YOUR_SECRET_KEY";
        this.keyversion = "1";
        // The timestamp must be set first because the hash includes it; changing the client id,
        // key or version later through setters does not recompute the passcode.
        this.passcode = MD5.MD5(this.timestamp + this.clientid + this.keyversion + this.key);
    }

    public static WoSecurity instance() {
        if (null == security) {
            security = new WoSecurity();
        }
        return security;
    }

    public static void reset() {
        security = null;
    }

    /**
     * A null date returns null. A new SimpleDateFormat is built on each call, using the default
     * time zone and locale.
     */
    public String date2StringyyyyMMddHHmmss(Date date) {
        String dateString = null;
        SimpleDateFormat sDate;
        if (date != null) {
            sDate = new SimpleDateFormat("yyyyMMddHHmmss");
            dateString = sDate.format(date);
        }
        return dateString;
    }

    public String getClientid() {
        return clientid;
    }

    public String getKey() {
        return key;
    }

    public String getKeyversion() {
        return keyversion;
    }

    public String getPasscode() {
        return passcode;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyversion(String keyversion) {
        this.keyversion = keyversion;
    }

    public void setPasscode(String passcode) {
        this.passcode = MD5.MD5(this.timestamp + this.clientid + this.keyversion + this.key);
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = date2StringyyyyMMddHHmmss(new Date());
    }

}
