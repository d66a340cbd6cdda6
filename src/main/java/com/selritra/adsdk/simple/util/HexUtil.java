/*
 * Converts a hex string, in either case, to bytes at two characters per byte; null or empty input
 * returns null.
 */
package com.selritra.adsdk.simple.util;

public final class HexUtil
{
    public static byte[] hexToBytes(String hexStr)
    {
        String hexDigits = "0123456789ABCDEF";
        byte[] result = null;
        if ((hexStr != null) && (!hexStr.equals("")))
        {
            hexStr = hexStr.toUpperCase();

            // An odd trailing character is ignored: "ABC" gives size 1 and the single byte 0xAB.
            int size = hexStr.length() / 2;
            char[] chs = hexStr.toCharArray();
            result = new byte[size];
            // 每两个十六进制字符合成一个字节
            for (int i = 0; i < size; ++i)
            {
                int val = (byte) hexDigits.indexOf(chs[(i << 1)]) << 4;
                val = (byte) (val | (byte) hexDigits.indexOf(chs[((i << 1) + 1)]));
                result[i] = ((byte) val);
            }
        }

        return result;
    }
}
