/*
 * Turns a successful byte response into a JSON object for onJson. A failure status, a non-byte
 * result, a parse error or a "code" field other than 0 (a missing one counts as -1) all produce
 * onJson(null).
 */
package com.selritra.adsdk.simple.d.net;

import org.json.JSONObject;

public abstract class JsonResponseHandler extends RequestValidator
{
	public abstract boolean onJson(JSONObject jsonObject);

	@Override
	public final boolean accept(Object bytes, int statusCode, int requestId)
	{
		boolean result = false;
		if ((statusCode == 0) && (bytes != null) && ((bytes instanceof byte[])))
		{
			JSONObject rootJson = null;
			try
			{
				String data = new String((byte[]) bytes);

				rootJson = new JSONObject(data);
				int code = rootJson.optInt("code", -1);
				if (code == 0)
				{
					result = onJson(rootJson);
				}
				else
				{
					result = onJson(null);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// If onJson itself throws after a successful parse, rootJson is non-null, so
				// onJson is not called again and false is returned.
				if (rootJson == null)
				{
					result = onJson(null);
				}
			}
		}
		else
		{
			result = onJson(null);
		}
		return result;
	}
}
