/*
 * Static entry points for network work: the four request helpers pass their arguments straight on
 * to CustomHttpClient, the callback ones answering through a DataResultListener and the NotSyn
 * ones returning a String to the caller, while the connectivity checks forward to NetWorkHelper.
 * checkURL is the only method that does its own work, probing a URL on the ThreadPoolManager pool.
 * The mobile and Wi-Fi helpers catch any exception from NetWorkHelper, log it and fall back to
 * false or to doing nothing.
 */
package com.welrario.sdnunions.https;

import android.content.Context;
import android.util.Log;

import com.welrario.sdnunions.utils.ThreadPoolManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtils {

    public static void postByHttpClient(final String id, final String str,
                                        final CustomHttpClient.DataResultListener resultlistener, Map<String,String> params) {
        CustomHttpClient.PostFromWebByHttpClient(id, str, resultlistener, params);
    }

    /**
     * @param id             the id of the url.
     */
    public static void getByHttpClient(final String id, final String str,
                                       final CustomHttpClient.DataResultListener resultlistener, Map<String,String> params) {
        CustomHttpClient.getFromWebByHttpClient(id, str, resultlistener, params);
    }

    /**
     * Unlike postByHttpClient, the result comes back as the return value instead of through a
     * listener.
     */
    public static String postByHttpClientNotSyn(final String str, Map<String,String> params) {
        return CustomHttpClient.PostFromWebByHttpClientNotSyn(str, params);
    }

    public static String getByHttpClientNotSyn(final String str, Map<String,String> params) {
        return CustomHttpClient.getFromWebByHttpClientNotSyn(str, params);
    }
    /**
     * Check whether url can be connected.
     */
    public static void checkURL(final String ID, final String url, final CustomHttpClient.DataResultListener dataResultListener) {
        // The probe runs on the shared pool, so the listener is called on a pool thread, not on
        // the thread that called checkURL.
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    URL u = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                    // Only the connect step is bounded, at 5,000 ms; no read timeout is set here.
                    conn.setConnectTimeout(5 * 1000);
                    // Any status other than 200, such as 204 or 500, also reports "404", as does
                    // any exception, such as a malformed URL or an unreachable host.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
                        dataResultListener.receiveSearchResult(ID, "200");//Search success
                    else
                        dataResultListener.receiveSearchResult(ID, "404");//Search fails
                    } catch (Exception e) {
                    dataResultListener.receiveSearchResult(ID, "404");//Search fails
                }
            }
        };
        ThreadPoolManager.getInstance().addTask(runnable);
    }

    /**
     * 获取网络状态
     */
    public static boolean isNetworkAvailable(Context context) {
        return NetWorkHelper.isNetworkAvailable(context);
    }

    public static boolean isMobileDataEnable(Context context) {
        final String TAG = "httpUtils.isMobileDataEnable()";
        // Stays false unless NetWorkHelper answers without throwing.
        boolean result = false;
        try {
            result = NetWorkHelper.isMobileDataEnable(context);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
        return result;

    }

    public static boolean isWifiDataEnable(Context context) {
        final String TAG = "httpUtils.isWifiDataEnable()";
        boolean result = false;
        try {
            result = NetWorkHelper.isWifiDataEnable(context);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
        return result;

    }

    public static void setMobileDataEnabled(Context context, boolean enabled) {
        final String TAG = "httpUtils.setMobileDataEnabled";

        // Any exception is logged and swallowed, so the caller cannot tell from this method
        // whether the change took effect.
        try {
            NetWorkHelper.setMobileDataEnabled(context, enabled);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }

    }

    public static boolean isNetworkRoaming(Context context) {
        return NetWorkHelper.isNetworkRoaming(context);
    }

    /**
     * Interface MyConnectionListener
     */
    public interface MyConnectionListener {
        public void receiveConnectionResult(int id, String Result);
    }
}
