package com.selritra.adsdk.simple.d.net;

/**
 * 请求控制器, 控制网络是否应该执行请求.<br>
 *
 * 这是一个抽象类, 实现了这个类的方法才能正常工作.
 *
 */

public abstract class RequestValidator
{
    /**
     * 是否接受一个请求.
     * @param tag 请求的标识
     * @param type 请求的类型
     * @param priority 请求的优先级
     * @return 返回true表示可以执行, false表示不能执行.
     */
    public abstract boolean accept(Object tag, int type, int priority);
}
