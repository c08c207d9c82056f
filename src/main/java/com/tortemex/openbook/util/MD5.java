/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters.
 */
package com.tortemex.openbook.util;

import java.security.MessageDigest;

public class MD5 {
    public static String MD5(String s) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            // If no MD5 implementation is available, the empty string is returned.
            return "";
        }

        char[] cc = s.toCharArray();
        byte[] ba = new byte[cc.length];

        for (int i = 0; i < cc.length; i++) {
            // Keeps only the low 8 bits of each char, so ASCII text hashes as its own bytes.
            ba[i] = (byte) cc[i];
        }

        byte[] byteDigest = md.digest(ba);

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < byteDigest.length; i++) {
            int bt = byteDigest[i] & 0xff;
            // Pads bytes below 16, so 0x0a becomes "0a" and every byte adds two characters.
            if (bt < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(bt));
        }
        return sb.toString();
    }
}
