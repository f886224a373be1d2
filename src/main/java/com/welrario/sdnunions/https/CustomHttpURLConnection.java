/*
 * Holds a log tag and a static HttpURLConnection field, and declares no methods.
 */
package com.welrario.sdnunions.https;

import java.net.HttpURLConnection;

public class CustomHttpURLConnection {
    private static String TAG = "CustomHttpUrlConnection";
    private static HttpURLConnection conn;
}
