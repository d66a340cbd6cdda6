package com.selritra.adsdk.simple.d.net;

public abstract class BinaryResponseHandler extends RequestValidator
{
    @Override
    public final boolean accept(Object data, int statusCode, int requestId)
    {
        boolean flag;
        if(data != null && (data instanceof byte[]))
            flag = onBytes((byte[])data, statusCode, requestId);
        else
            flag = onBytes(null, statusCode, requestId);
        return false;
    }

    public abstract boolean onBytes(byte bytes[], int statusCode, int requestId);
}
