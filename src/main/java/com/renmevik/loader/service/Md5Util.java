/*
 * Hashes the string's default-charset bytes with MD5 and writes them as lowercase hex. Returns ""
 * if MD5 is unavailable.
 */
package com.renmevik.loader.service;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
	public static String md5(String param) {
		String ret="";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(param.getBytes());
			byte[] b=md.digest();
			StringBuffer buffer=new StringBuffer("");
			for(int i=0;i<b.length;i++){
				int t=b[i];
				if(t<0)
					t+=256;
				if(t<16)
					buffer.append("0");
				buffer.append(Integer.toHexString(t));
			}
			// Keeps hex characters 8..23, so digest bytes 4..11 become a 16-character string.
			ret=buffer.toString().substring(8, 24);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return ret;

	}
}
