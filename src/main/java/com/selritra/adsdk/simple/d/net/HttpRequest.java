/*
 * Holds the settings for one queued HTTP request and the ResultDispatcher that delivers its
 * progress and result. The manager reads the type, URL, body source and gzip flag to decide how to
 * send it.
 */
package com.selritra.adsdk.simple.d.net;

import java.io.File;

final class HttpRequest
{
    public int requestId=0;

    public int requestType=0;

    public String url="";

    public String cacheKey="";

    public byte postData[]=null;

    public File targetFile=null;

    public String requestBody="";

    public String requestTail="";

    public String contentType="";

    public boolean gzipEnabled=false;

    private boolean canceled=false;

    public ResultDispatcher dispatcher=null;

    final HttpRequestManager manager;

    public HttpRequest(HttpRequestManager manager, String url, String cacheKey, int requestId, RequestValidator listener)
    {
        this.manager = manager;
        this.requestId = requestId;
        // requestType is fixed at 1 here, so the switch below always takes case 1 and turns gzip
        // on.
        requestType = 1;
        this.url = url;
        this.cacheKey = cacheKey;
        postData = null;
        targetFile = null;
        dispatcher = new ResultDispatcher(manager);
        dispatcher.listener = listener;
        dispatcher.key = cacheKey;
        switch(requestType)
        {
        default:
            break;

        case 3:
            gzipEnabled = false;
            break;

        case 2:
            gzipEnabled = true;
            break;

        case 1:
            gzipEnabled = true;
            break;

        case 4:
            gzipEnabled = false;
            break;
        }
    }

    /**
     * Two requests are equal when their requestId matches, whatever their URLs are.
     */
    public boolean equals(Object obj)
    {
        return obj instanceof HttpRequest && requestId == ((HttpRequest)obj).requestId;
    }

    /**
     * Skipped requests are those for which this returns true, and processNext drops them without
     * dispatching anything.
     */
    public final boolean isCanceled()
    {
        return canceled;
    }
}
