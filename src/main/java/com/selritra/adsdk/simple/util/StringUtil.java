/*
 * Treats a null string and a zero-length string alike as empty.
 */
package com.selritra.adsdk.simple.util;

public final class StringUtil
{
    public static boolean isEmpty(String str)
    {
        return (str == null) || (str.length() == 0);
    }
}
