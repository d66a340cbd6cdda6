/*
 * Reads the phone's IMEI and IMSI into DeviceInfo when READ_PHONE_STATE is granted and stores
 * empty strings otherwise; a null context is ignored, and any failure is printed and swallowed,
 * leaving DeviceInfo's earlier values in place.
 */
package com.selritra.adsdk.simple.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.selritra.adsdk.simple.runtime.DeviceInfo;

public final class TelephonyUtil
{
    public static String deviceTag = "";
    
    public static void loadDeviceIds(Context context)
    {
        if (context == null)
        {
            return;
        }

        try
        {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = null;
            String imsi = null;
            // Without the permission the getters would throw a SecurityException, so the IDs stay
            // null and are stored as empty strings.
            if (context.getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
            {

                imei = tm.getDeviceId();
                imsi = tm.getSubscriberId();
            }
            DeviceInfo.deviceId = imei == null ? "" : imei;
            DeviceInfo.subscriberId = imsi == null ? "" : imsi;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }
}
