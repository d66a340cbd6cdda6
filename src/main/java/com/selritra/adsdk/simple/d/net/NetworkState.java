/*
 * Three connectivity states: offline mode, no usable network, and network working.
 */
package com.selritra.adsdk.simple.d.net;

public enum NetworkState
{
    /**
     * 网络离线
     */
    OFF_LINE_MODE,

    /**
     * 无可用网络
     */
    NO_AVALIABLE_NETWORK,

    /**
     * 网络正常
     */
    NET_WORK_OK
}
