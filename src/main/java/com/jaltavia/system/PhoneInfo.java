/*
 * Reads the device identifier from the telephony service once, at construction, and returns it
 * afterwards.
 */
package com.jaltavia.system;

import android.content.Context;
import android.telephony.TelephonyManager;

class PhoneInfo {

	private String imei;

	PhoneInfo(Context context){
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// Stored once, so later getImei calls never query the service again.
		imei = tm.getDeviceId();
	}
	
	public String getImei(){
		return imei;
	}
}
