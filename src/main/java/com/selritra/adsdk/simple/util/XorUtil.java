/*
 * XORs data with the UTF-8 bytes of key repeated cyclically and returns a new array; null or empty
 * data or key, or an encoding failure, returns null.
 */
package com.selritra.adsdk.simple.util;

public final class XorUtil
{
    public static byte[] xor(byte[] data, String key)
    {
        if ((data == null) || (key == null) || (data.length == 0) || (key.length() == 0))
        {
            return null;
        }

        byte[] newdata = new byte[data.length];
        byte[] mask = null;
        try
        {
            mask = key.getBytes("utf-8");
            // 用key的utf-8字节循环异或
            for (int i = 0, count = data.length; i < count; i++)
            {
                // Key bytes wrap around: with a 3-byte key, data index 4 uses key byte 1.
                int j = i % mask.length;
                newdata[i] = (byte) (data[i] ^ mask[j]);
            }
            return newdata;
        }
        catch (Exception e)
        {

        }
        return null;
    }

}
