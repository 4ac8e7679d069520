/*
 * Gathers device details and runs a startup version check against the server. buildWrapQuery forms
 * the key=value query that verifyBootstrap posts through HttpClientHelper.postPlain and that
 * buildWrapScopeQuery extends with a scope. isVersionOutdated reads the server's reply.
 * getSimSerial and getIpAddress read the telephony service and the network interfaces, and return
 * an empty string when the lookup throws.
 */
package com.zenrador.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zenrador.config.AppConfig;
import com.zenrador.data.Consts;
import com.zenrador.exception.LogonException;
import com.zenrador.fismobile.FisApplication;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONObject;

public abstract class DeviceIdentityUtils {

    /**
     * Any exception leaves the empty string; otherwise the value comes straight from the telephony
     * service.
     */
    public static String getSimSerial() {
        String simSerial = "";
        try {
            simSerial = ((TelephonyManager) FisApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
        } catch (Exception e) {
            // do nothing
        }
        return simSerial;
    }

    /**
     * Values are appended without URL encoding. For example name "a" and device "d" give
     * "wrap_name=a&deviceid=d&tpaid=" followed by AppConfig.tpaId.
     */
    public static String buildWrapQuery(String wrapName, String deviceId) {
        StringBuilder buff = new StringBuilder();
        buff.append("wrap_name=").append(wrapName);
        buff.append("&").append(Consts.DEVICEID).append("=").append(deviceId);
        buff.append("&tpaid=").append(AppConfig.tpaId);
        return buff.toString();
    }

    /**
     * Returns the first non-loopback address of the requested family, in interface enumeration
     * order and upper-cased. For IPv6 the zone suffix is cut, e.g. "FE80::1%WLAN0" gives
     * "FE80::1". No match, or any exception, gives an empty string.
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (!addr.isLoopbackAddress()) {
                        String address = addr.getHostAddress().toUpperCase();
                        boolean isIPv4 = InetAddressUtils.isIPv4Address(address);
                        if (useIPv4) {
                            if (isIPv4) {
                                return address;
                            }
                        } else {
                            if (!isIPv4) {
                                // drop the IPv6 zone suffix
                                int sep = address.indexOf('%');
                                return sep >= 0 ? address.substring(0, sep) : address;
                            }
                        }
                    }
                }
            }
        } catch (Exception err) {
            // do nothing
        }
        return "";
    }

    /**
     * Returns at once when the bootstrap check is disabled. Otherwise it posts the wrap query and
     * throws LogonException only when the reply names a newer version. Network errors from
     * postPlain reach the caller unchecked.
     */
    public static void verifyBootstrap(String logTag, String wrapName,
            String deviceId) throws LogonException {
        if (AppLog.isBootstrapCheckDisabled()) {
            return;
        }
        String query = buildWrapQuery(wrapName, deviceId);
        AppLog.debug(logTag, query);
        String result = HttpClientHelper.postPlain("https://m.benefits.example/issuer/handshake/bootstrap/", query);
        AppLog.debug(logTag, "Verification result: " + result);
        if (isVersionOutdated(logTag, result)) {
            AppLog.debug(logTag, "Verification FAILED");
            throw new LogonException();
        }
        AppLog.debug(logTag, "Verification OK");
    }

    /**
     * Same query as buildWrapQuery with a fixed wrap_scope value appended, also without URL
     * encoding.
     */
    public static String buildWrapScopeQuery(String wrapName, String deviceId) {
        StringBuilder buff = new StringBuilder();
        buff.append(DeviceIdentityUtils.buildWrapQuery(wrapName, deviceId));
        buff.append("&wrap_scope=")
                .append("https://m.benefits.example/ServiceProvider/services/");
        return buff.toString();
    }

    /**
     * True only when CurrentVersion compares above the local API version as strings, character by
     * character: local "1.2" against server "1.3" gives a negative result, so the version is
     * outdated. Bad JSON or a missing key is logged when debug is enabled and counts as not
     * outdated, so verification passes.
     */
    private static boolean isVersionOutdated(String logTag, String result) {
        try {
            JSONObject jo = new JSONObject(result);
            String curVersion = jo.getString("CurrentVersion");
            return Consts.CURRENT_API_VERSION.compareTo(curVersion) < 0;
        } catch (Throwable ex) {
            if (AppConfig.debugEnabled) {
                Log.e(logTag, "", ex);
            }
        }
        return false;
    }
}
