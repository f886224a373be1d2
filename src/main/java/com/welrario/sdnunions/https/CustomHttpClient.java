/*
 * Sends GET and POST requests through Apache HttpClient, either on a pool thread or on the
 * caller's thread. The asynchronous pair wraps each request in a Runnable handed to
 * ThreadPoolManager and reports through DataResultListener.receiveSearchResult, passing the
 * caller's id on success and "error" as the tag on failure. The synchronous pair returns the
 * response body, or the literal string "error" on failure. GET requests append a UTF-8 URL-encoded
 * query string, while POST requests first probe a fixed test URL and only then post a UTF-8 form
 * body.
 */
package com.welrario.sdnunions.https;

import android.content.Context;
import android.util.Log;

import com.welrario.sdnunions.utils.ThreadPoolManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * Has only static members, and the private constructor keeps it from being instantiated.
 */
public class CustomHttpClient {
    // 字符集
    private static final String CHARSET_UTF8 = Constant.ECODING;

    private static String TAG = "CustomHttpClient";

    /**
     * Stays null until the first getHttpClient call builds it, and the class lock makes that
     * creation happen once.
     */
    private static HttpClient customerHttpClient;

    private CustomHttpClient() {
    }

    // 以get方式提交到 Web 图片或文本 异步请求
    public static void getFromWebByHttpClient(final String id, final String url, final DataResultListener resultlistener, final Map<String, String> query) {
        // All network work runs inside this Runnable, so the method returns before any request is
        // sent and the listener is called on a pool thread, not on the caller's.
        Runnable runnable = new Runnable() {
            public void run() {
                String responseText = null;
                HttpClient httpClient = null;
                try {
                    StringBuilder builder = new StringBuilder();

                    // Query String
                    builder.append(url);
                    // A null or empty query sends the bare URL. Pairs are appended URL-encoded
                    // in UTF-8. For example, {a=1, b=x y} gives url?a=1&b=x+y, in the map's
                    // iteration order.
                    if (query != null && query.size() > 0) {
                        builder.append("?");
                        int i = 0;
                        for (Map.Entry<String, String> item : query.entrySet()) {
                            if (i > 0) {
                                builder.append("&");
                            }
                            // With a charset name, encode can throw UnsupportedEncodingException,
                            // an IOException subclass, which lands in the IOException catch below.
                            builder.append(String.format("%s=%s", URLEncoder.encode(item.getKey(), CHARSET_UTF8),
                                    URLEncoder.encode(item.getValue(), CHARSET_UTF8)));
                            i++;
                        }
                    }

                    // 由HTTP Get请求实例化一个HTTP请求
                    HttpGet httpRequest = new HttpGet(builder.toString());
                    // 通过GET方式 想URL提交
                    httpClient = new DefaultHttpClient();

                    Log.d("11111111111", "55555552888");
                    // Blocks this pool thread until the response arrives, using a new client with
                    // default settings rather than the shared pooled one.
                    HttpResponse httpResponse = httpClient.execute(httpRequest);
                    Log.d("11111111111", "5555555222999");
                    // Any status other than 200, such as 404, first sends ("error", "连接失败") to the
                    // listener and then throws; that RuntimeException is not a ParseException, so
                    // neither catch below takes it and it leaves run().
                    if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                        resultlistener.receiveSearchResult("error", "连接失败");
                        throw new RuntimeException("连接失败");
                    }
                    // The body is read only when a listener exists; EntityUtils uses the charset
                    // from the response's Content-Type and falls back to UTF-8 when none is given.
                    if (resultlistener != null) {
                        // 获取数据
                        responseText = EntityUtils.toString(httpResponse.getEntity(),
                                CHARSET_UTF8);
                        // Success passes the caller's id as the tag, so listeners tell results
                        // from failures by the first argument.
                        resultlistener.receiveSearchResult(id, responseText);
                    } else {
                        Log.w(TAG, "resultlistener is null");
                    }

                } catch (ParseException e) {
                    // Reached when header elements cannot be parsed while the body is read; the
                    // listener gets the parser message, then the error is rethrown wrapped.
                    resultlistener.receiveSearchResult("error", e.getMessage());
                    throw new RuntimeException("连接失败", e);
                } catch (IOException e) {
                    // Covers connection, timeout and read failures as well as encoding errors; the
                    // message passed on may be null when the exception carries none.
                    e.printStackTrace();
                    resultlistener.receiveSearchResult("error", e.getMessage());
                    throw new RuntimeException("连接失败", e);
                }
            }
        };
        ThreadPoolManager.getInstance().addTask(runnable);
    }

    // 以Post方式提交到Web图片文本 异步请求
    public static void PostFromWebByHttpClient(final String id, final String url, final DataResultListener resultlistener, final Map<String, String> query) {
        Runnable runnable = new Runnable() {
            public void run() {
                String responseText = null;
                try {
                    // 先检测网络是否可用
                    URL urlnew = new URL(com.welrario.sdnunions.commons.Constant.TestUrl);
                    HttpURLConnection http = (HttpURLConnection) urlnew.openConnection();
                    http.setConnectTimeout(5000);
                    if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {// 请求成功


                        // 获取 HttpClient 对象
                        HttpClient httpClient = new DefaultHttpClient();
                        HttpPost httpPost = new HttpPost(url);
                        // 添加需要提交的参数
                        List<NameValuePair> ls_params = new ArrayList<NameValuePair>();
                        // query must not be null here, since iterating it would throw
                        // NullPointerException, which none of the catches handle; an empty map
                        // posts an empty form.
                        for (Map.Entry<String, String> item : query.entrySet()) {
                            ls_params.add(new BasicNameValuePair(item.getKey(), item.getValue()));
                        }
                        // 对提交的参数进行编码
                        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(ls_params, CHARSET_UTF8);
                        // The entity is form-urlencoded, so {a=1, b=x y} becomes the body
                        // a=1&b=x+y, with UTF-8 named in its content type.
                        httpPost.setEntity(entity);
                        // 通过POST方式 想URL提交
                        HttpResponse httpResponse = httpClient.execute(httpPost);

                        // A non-200 reply reports ("error", "连接失败") and then throws a
                        // RuntimeException that none of the catches below intercept.
                        if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                            resultlistener.receiveSearchResult("error", "连接失败");
                            throw new RuntimeException("连接失败");
                        }
                        // 获取数据
                        responseText = EntityUtils.toString(httpResponse.getEntity(),
                                CHARSET_UTF8);
                        if (resultlistener != null) {
                            resultlistener.receiveSearchResult(id, responseText);
                        } else {
                            Log.w(TAG, "resultlistener is null");
                        }
                    } else {// 请求失败
                        // A failed probe only notifies the listener; no exception is thrown and no
                        // post is sent.
                        resultlistener.receiveSearchResult("error", "网络连接异常");

                    }
                } catch (UnsupportedEncodingException e) {
                    // UnsupportedEncodingException and ClientProtocolException both extend
                    // IOException, so their catches must come before the IOException one to
                    // compile; these two log and return without throwing.
                    resultlistener.receiveSearchResult("error", "网络连接异常");

                    Log.w(TAG, e.getMessage());
                } catch (ClientProtocolException e) {
                    resultlistener.receiveSearchResult("error", "网络连接异常");

                    Log.w(TAG, e.getMessage());
                } catch (IOException e) {
                    // Any other IOException, including a failed probe connection, notifies the
                    // listener and is then rethrown wrapped, ending run() with an exception.
                    resultlistener.receiveSearchResult("error", "网络连接异常");

                    throw new RuntimeException("连接失败", e);
                }
            }
        };
        ThreadPoolManager.getInstance().addTask(runnable);
    }

    // 以get方式提交到 Web 图片或文本 同步请求
    public static String getFromWebByHttpClientNotSyn(String url, Map<String, String> query) {
        // Starts as "error", so every path that never reads a body returns the value callers test
        // for failure.
        String responseText = "error";
        try {
            StringBuilder builder = new StringBuilder();
            // Query String
            builder.append(url);
            // Builds the same query string as the asynchronous GET; a null or empty map sends the
            // bare URL.
            if (query != null && query.size() > 0) {
                builder.append("?");
                int i = 0;
                for (Map.Entry<String, String> item : query.entrySet()) {
                    if (i > 0) {
                        builder.append("&");
                    }
                    builder.append(String.format("%s=%s", URLEncoder.encode(item.getKey(), CHARSET_UTF8),
                            URLEncoder.encode(item.getValue(), CHARSET_UTF8)));
                    i++;
                }
            }
            // 由HTTP Get请求实例化一个HTTP请求
            HttpGet httpRequest = new HttpGet(builder.toString());
            // 通过GET方式 想URL提交
            HttpClient httpClient = new DefaultHttpClient();
            // Runs on the caller's thread, and Android raises NetworkOnMainThreadException when
            // network calls are made from the main thread.
            HttpResponse httpResponse = httpClient.execute(httpRequest);

            // Any non-200 status yields "error", whatever its body.
            if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                responseText = "error";
            } else
                // 获取数据
                responseText = EntityUtils.toString(httpResponse.getEntity(), CHARSET_UTF8);
            return responseText;
        } catch (ParseException e) {
            // responseText is still "error" here, since it is only replaced after toString
            // returns.
            return responseText;
        } catch (IOException e) {
            e.printStackTrace();
            responseText = "error";
            return responseText;
        }
    }

    // 以Post方式提交到Web图片文本 同步请求
    public static String PostFromWebByHttpClientNotSyn(String url, Map<String, String> query) {
        // Every path that does not read a 200 body ends with "error".
        String responseText = "error";

        try {
            // 先检测网络是否可用
            URL urlnew = new URL(com.welrario.sdnunions.commons.Constant.TestUrl);
            HttpURLConnection http = (HttpURLConnection) urlnew
                    .openConnection();
            http.setConnectTimeout(5000);
            // Uses the same probe as the asynchronous POST, and a non-200 or failed probe means no
            // post is sent; query must not be null.
            if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {// 请求成功

                // 获取 HttpClient 对象
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                // 添加需要提交的参数
                List<NameValuePair> ls_params = new ArrayList<NameValuePair>();
                for (Map.Entry<String, String> item : query.entrySet()) {
                    ls_params.add(new BasicNameValuePair(item.getKey(), item
                            .getValue()));
                }
                // 对提交的参数进行编码
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
                        ls_params, CHARSET_UTF8);
                httpPost.setEntity(entity);
                // 通过POST方式 想URL提交
                HttpResponse httpResponse = httpClient.execute(httpPost);
                if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                    responseText = "error";
                } else {
                    // 获取数据
                    responseText = EntityUtils.toString(
                            httpResponse.getEntity(), CHARSET_UTF8);
                }
            } else {// 请求失败
                responseText = "error";
            }
            return responseText;
        } catch (UnsupportedEncodingException e) {

            // These catches are ordered subclass-first and log the message, the bare IOException
            // catch records nothing, and all three fall through to return "error".
            Log.w(TAG, e.getMessage());
            responseText = "error";
        } catch (ClientProtocolException e) {
            Log.w(TAG, e.getMessage());
            responseText = "error";
        } catch (IOException e) {
        }

        return responseText;
    }

    /**
     * Synchronized on the class so that two threads cannot both see null and build separate
     * clients.
     */
    private static synchronized HttpClient getHttpClient(Context context) {
        if (customerHttpClient == null) {
            HttpParams params = new BasicHttpParams();
            // 设置一些基本参数
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, CHARSET_UTF8);
            // Expect-continue makes requests with a body ask the server for a 100 Continue reply
            // before the body is sent.
            HttpProtocolParams.setUseExpectContinue(params, true);
            HttpProtocolParams
                    .setUserAgent(
                            params,
                            "Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");
            // 超时设置
            // 从连接池中取连接的超时时间
            ConnManagerParams.setTimeout(params, 1000L);
            // 连接超时
            int ConnectionTimeOut = 3000;
            // The connect timeout is 3000 ms when HttpUtils.isWifiDataEnable returns true and
            // 10000 ms otherwise; reading data gets 4000 ms and taking a pooled connection gets
            // 1000 ms.
            if (!HttpUtils.isWifiDataEnable(context)) {
                ConnectionTimeOut = 10000;
            }
            HttpConnectionParams.setConnectionTimeout(params,
                    ConnectionTimeOut);
            // 请求超时
            HttpConnectionParams.setSoTimeout(params, 4000);

            // 设置我们的HttpClient支持http和https两种模式
            SchemeRegistry schReg = new SchemeRegistry();
            // Plain http is bound to port 80, not to Constant.PORT80, and https is bound to 443
            // with the default SSL socket factory.
            schReg.register(new Scheme(Constant.HTTP,
                    PlainSocketFactory.getSocketFactory(), 80));
            schReg.register(new Scheme("https", SSLSocketFactory
                    .getSocketFactory(), 443));
            // 使用线程安全的连接管理来创建HttpClient
            ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
                    params, schReg);
            // Built once, so later calls return this client unchanged and the wifi check and
            // context only count on the first call.
            customerHttpClient = new DefaultHttpClient(conMgr, params);
        }
        return customerHttpClient;

    }


    // http返回数据回调
    public interface DataResultListener {
        /**
         * Http 请求完成后 信息回调
         *
         * @param typesign 标识
         * @param result   响应的内容
         */
        void receiveSearchResult(String typesign, String result);
    }
}
