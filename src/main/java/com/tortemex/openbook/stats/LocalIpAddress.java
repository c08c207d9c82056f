/*
 * Walks every network interface and each of its addresses, and returns the text form of the first
 * one that is not loopback. It returns null when there is none or when the interfaces cannot be
 * listed.
 */
package com.tortemex.openbook.stats;

import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * <p>Title: LocalIpAddress</p>
 * <p>Description: 本机ip地址</p>
 */
public final class LocalIpAddress {
	/**
	 * @categroy 返回本机第一个非回环IP地址
	 * Does 
	 * @return 本机IP地址，没有时返回null
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface nif = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = nif.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Any non-loopback address qualifies, IPv4 or IPv6, and the order the platform
					// lists interfaces in decides which one is returned.
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			Log.d("TAG", ex.toString());
		}
		return null;
	}

}
