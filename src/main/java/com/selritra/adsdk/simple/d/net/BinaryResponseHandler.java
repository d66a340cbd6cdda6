/*
 * Adapts the generic result callback to raw bytes: a byte array result is passed through as is,
 * and anything else arrives at onBytes as null.
 */
package com.selritra.adsdk.simple.d.net;

public abstract class BinaryResponseHandler extends RequestValidator
{
    @Override
    public final boolean accept(Object data, int statusCode, int requestId)
    {
        if(data instanceof byte[])
            onBytes((byte[])data, statusCode, requestId);
        else
            onBytes(null, statusCode, requestId);
        // The value returned by onBytes is dropped, so accept always reports false.
        return false;
    }

    public abstract boolean onBytes(byte bytes[], int statusCode, int requestId);
}
