/*
 * Hashes bytes with MD5 and renders the 16-byte digest as 32 lowercase hex characters; any
 * exception is printed and yields null.
 */
package com.selritra.adsdk.simple.util;

import java.security.MessageDigest;

public final class Md5Util
{
    public final static String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    public static String md5Hex(byte[] bytes)
    {
        String resultString = null;
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            byte[] d = md.digest();

            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < d.length; i++)
            {
                // Masking with 0xFF turns a negative byte into 0–255 and the check below pads
                // single digits, so 0x0A becomes "0a" and -1 becomes "ff".
                String h = Integer.toHexString(d[i] & 0xFF);
                if (h.length() == 1)
                {
                    sb.append('0');
                }
                sb.append(h);
            }

            resultString = sb.toString();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
        return resultString;
    }
}
