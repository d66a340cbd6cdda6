/*
 * JSON object whose entries are flattened into a URL query string of name=value pairs joined by &,
 * with values percent-encoded as UTF-8 and names left as they are.
 */
package com.selritra.adsdk.simple.d.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 请求参数的拼接工具.<br>
 * 内部其实就是一个{@link JSONObject}.
 *
 */

public final class UrlParams extends JSONObject
{
    /**
     * 把类就拼成一个query string.
     * @return 返回拼好的参数字符串.
     */
    public final String toQueryString()
    {
        Iterator<String> names = this.keys();
        StringBuilder sb = new StringBuilder();

        while (names.hasNext())
        {
            String name = names.next();
            // optString returns an empty string rather than null for a missing key, so the check
            // below does not skip keys; entries a=1 and b="x y" yield a=1 and b=x+y joined by &.
            String val = this.optString(name);
            if (val != null)
            {
                if (sb.length() > 0)
                {
                    sb.append("&");
                }

                sb.append(name);
                sb.append("=");
                try
                {
                    sb.append(URLEncoder.encode(val,"utf-8"));
                }
                catch (UnsupportedEncodingException e)
                {
                }
            }
        }

        return sb.toString();
    }
}
