/*
 * Reads device and network facts for a report; each call stands alone, with no shared state. The
 * identifier getters turn a null answer or a refused read into an empty string. The MAC getter
 * falls back to NO_MAC instead.
 */
package cn.lanlelin.quicklibrary.util.system;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * The device and its network, as the startup report sends them. A value the system withholds is "".
 */
public class DeviceUtils {
    /**
     * Returned when wlan0 is absent, has no readable address, or reading it throws.
     */
    private static final String NO_MAC = "02:00:00:00:00:00";

    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Large and extra-large screens both count as tablets, because the size values rise in
        // that order.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getPhoneType(Context context) {
        return Build.MODEL;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // From API 26 getImei is used, earlier versions use getDeviceId; a missing telephony
            // service gives an empty string.
            String imei = manager == null ? null
                    : Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? manager.getImei() : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** "wifi", "mobile", the type name of another network, or "none". */
    public static String getAccessWay(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, gives none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // Lower-cased with a fixed locale, so the result does not change with the device language.
        return info.getTypeName().toLowerCase(Locale.US);
    }

    /** The device's first non-loopback IPv4 address. */
    public static String getClientIp(Context context) {
        try {
            // Interfaces are walked in the system's order and IPv6 addresses are skipped, so the
            // first IPv4 address found wins. A null enumeration or any exception leaves an empty
            // string.
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interface readable
        }
        return "";
    }

    public static String getLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    public static String getMacAddress(Context context) {
        try {
            NetworkInterface face = NetworkInterface.getByName("wlan0");
            byte[] mac = face == null ? null : face.getHardwareAddress();
            if (mac == null || mac.length == 0) {
                return NO_MAC;
            }
            StringBuilder text = new StringBuilder();
            for (byte b : mac) {
                if (text.length() > 0) {
                    text.append(':');
                }
                // Each byte prints as two hex digits even when it is negative, so byte -1 becomes
                // ff.
                text.append(String.format(Locale.US, "%02x", b));
            }
            return text.toString();
        } catch (Exception e) {
            return NO_MAC;
        }
    }
}
