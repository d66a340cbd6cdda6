package com.selritra.adsdk.simple.util;

public final class HexUtil
{
    public static byte[] hexToBytes(String scrStr)
    {
        String resultStr = "0123456789ABCDEF";
        byte[] result = null;
        if ((scrStr != null) && (!scrStr.equals("")))
        {
            scrStr = scrStr.toUpperCase();

            int size = scrStr.length() / 2;
            char[] chs = scrStr.toCharArray();
            result = new byte[size];
            // 每两个十六进制字符合成一个字节
            for (int i = 0; i < size; ++i)
            {
                int val = 0;
                val = (byte) resultStr.indexOf(chs[(i << 1)]) << 4;
                val = (byte) (val | (byte) resultStr.indexOf(chs[((i << 1) + 1)]));
                result[i] = ((byte) val);
            }
        }

        return result;
    }
}
