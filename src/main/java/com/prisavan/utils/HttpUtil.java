/*
 * Sends every request as a form POST through one Volley queue that is created on first use, and
 * cancels requests by tag. Each call logs its description, address and parameters before queueing.
 */
package com.prisavan.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * 接口请求：以表单POST参数，按tag可取消，全应用共用一个队列
 */
public class HttpUtil {
    private static RequestQueue queue;

    public static void request(Context context, Object tag, String url, String desc, Map<String, String> params,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        if (queue == null) {
            // Built from the application context, so the shared queue does not keep the first
            // caller's activity alive.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        LogFileWriter.debug("HttpUtil", desc + " " + url + " " + params);
        StringRequest request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these pairs as the form body of the POST.
                return params;
            }
        };
        // Turns off the response cache so every call reaches the server.
        request.setShouldCache(false);
        request.setTag(tag);
        queue.add(request);
    }

    public static void cancel(Object tag) {
        // Before the first request there is no queue and so nothing to cancel.
        if (queue != null) {
            queue.cancelAll(tag);
        }
    }
}
