package com.selritra.adsdk.simple.d.net;

/**
 * 请求结果的监听器, 在UI线程中接收请求的结果.<br>
 *
 * 这是一个抽象类, 实现了这个类的方法才能正常工作.
 *
 */

public abstract class RequestValidator
{
    /**
     * 接收一个请求的结果.
     * @param data 返回的数据, 失败时为null
     * @param statusCode 0表示成功, 否则为HTTP状态码或-1
     * @param requestId 请求ID
     * @return 处理结果
     */
    public abstract boolean accept(Object data, int statusCode, int requestId);
}
