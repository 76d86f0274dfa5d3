package com.umeng.sdk.impl;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyHelper {
    private static RequestQueue sQueue;

    /**
     * A form-encoded POST; the answer is parsed as a JSONObject, and a body that is none goes to
     * the error listener.
     */
    public static void post(String url, final Map<String, Object> params, RequestParams options,
                            final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener) {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(SdkApplication.getContext());
        }
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject json;
                try {
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    errorListener.onErrorResponse(new ParseError(e));
                    return;
                }
                listener.onResponse(json);
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> form = new HashMap<>();
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    form.put(e.getKey(), String.valueOf(e.getValue()));
                }
                return form;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(options.timeoutMs, options.maxRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        sQueue.add(request);
    }
}
