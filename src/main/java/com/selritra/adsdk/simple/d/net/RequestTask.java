/*
 * Pool task that processes exactly one queued request through the static processNext.
 */
package com.selritra.adsdk.simple.d.net;

final class RequestTask implements Runnable
{  
	final HttpRequestManager manager;

	RequestTask(HttpRequestManager manager)
	{
		this.manager = manager;
	}

	public final void run()
	{
		HttpRequestManager.processNext();
	}


}
