/*
 * Sends requests asynchronously on one shared OkHttpClient and reports each outcome as a Message
 * to the caller's Handler. The body string arrives under the caller's what code, and any transport
 * failure arrives under SplashActivity.MSG_ERROR with the exception text. post, get and
 * checkShutdown attach config.token, and the last two build their own main-looper handlers.
 */
package com.galnovel.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.galnovel.csj.ad.activity.SplashActivity;
import com.galnovel2.config.config;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The config server's requests: each answers its handler with the body as obj, or SplashActivity.MSG_ERROR. */
public class HttpRequests {
    private static final String TAG = "HttpRequests";
    /**
     * A single client is shared, so OkHttp can reuse its connection pool across calls.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void getAsync(String url, Handler handler, int what) {
        send(new Request.Builder().url(url).build(), handler, what);
    }

    /** Posts the JSON's values as a form, with the token. */
    public static void post(String url, JSONObject json, Handler handler, int what) {
        // The token is read at call time, so it must be set beforehand. For example, {"a":1} is
        // sent as token=…&a=1; nested values are sent as their JSON text.
        FormBody.Builder form = new FormBody.Builder().add(CryptoTest.tokenKey, config.token);
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            form.add(key, json.optString(key));
        }
        send(new Request.Builder().url(url).post(form.build()).build(), handler, what);
    }

    /** Sends the token to the url; the answer is logged. */
    public static void get(String url) {
        // Failures also reach this handler, as exception text, and are logged in the same way
        // because what is ignored.
        getAsync(withToken(url), new Handler(Looper.getMainLooper(), msg -> {
            Log.v(TAG, url + ": " + msg.obj);
            return true;
        }), 0);
    }

    /** Asks the server whether the app is shut down; if so its process ends. */
    public static void checkShutdown() {
        getAsync(withToken(CryptoTest.shutdownUrl), new Handler(Looper.getMainLooper(), msg -> {
            try {
                // Expects a body like {"data":{"shutdown":true}}. Error text is not JSON, so it
                // fails to parse and is only logged in the catch.
                JSONObject data = new JSONObject((String) msg.obj).optJSONObject(CryptoTest.configKey);
                if (data != null && data.optBoolean(CryptoTest.shutdownKey)) {
                    Process.killProcess(Process.myPid());
                }
            } catch (JSONException e) {
                Log.v(TAG, "shutdown check: " + msg.obj);
            }
            return true;
        }), 0);
    }

    private static String withToken(String url) {
        // For example, ".../shutdown" becomes ".../shutdown?token=abc". HttpUrl.get throws
        // IllegalArgumentException on an invalid URL.
        return HttpUrl.get(url).newBuilder().addQueryParameter(CryptoTest.tokenKey, config.token).build().toString();
    }

    private static void send(Request request, Handler handler, int what) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // This runs on OkHttp's thread; the message is handled on the handler's looper.
                handler.obtainMessage(SplashActivity.MSG_ERROR, e.toString()).sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Every HTTP status, including error codes, is delivered under what; string()
                // reads the whole body.
                handler.obtainMessage(what, response.body().string()).sendToTarget();
            }
        });
    }
}
