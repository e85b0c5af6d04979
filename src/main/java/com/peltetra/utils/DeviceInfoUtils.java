/*
 * Finds the MAC address of the interface named wlan0 by walking every network interface and
 * formatting its hardware address as colon-separated hex.
 */
package com.peltetra.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceInfoUtils {

    /**
     * The Wi-Fi interface's hardware address, "" when the system does not reveal it.
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Skips every other interface, and also wlan0 when the system hides its address
                // (null).
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || mac == null) {
                    continue;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    builder.append(String.format("%02X:", b));
                }
                // Drops the trailing colon: bytes 0x02, 0xAB give "02:AB:", then "02:AB". An empty
                // address array gives "".
                return builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";
            }
        } catch (Exception e) {
            // Any failure during the lookup, such as a socket error, is logged, and the method
            // returns "".
            LogUtil.e("DeviceInfoUtils", "getMacAddress", e);
        }
        return "";
    }
}
