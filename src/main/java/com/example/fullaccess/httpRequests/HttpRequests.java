/*
 * Sends one JSON POST per call with Volley and reports the outcome through the callback type
 * declared in Ingresar_Activity. The context is kept only for the server setting and the queue.
 */
package com.example.fullaccess.httpRequests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.fullaccess.Ingresar_Activity;
import com.example.fullaccess.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpRequests {

    Context context;

    public HttpRequests(Context context) {
        this.context = context;
    }

    // Envía el cuerpo como JSON a la dirección del servidor (R.string.server_url) + path.
    public void POST(JSONObject body, String path, String token, Ingresar_Activity.HttpCallback callback) {
        String url = context.getString(R.string.server_url) + path;
        // Each call makes its own queue, and both listeners stop it once the answer arrives, so a
        // queue serves exactly one request.
        RequestQueue queue = Volley.newRequestQueue(context.getApplicationContext());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        queue.stop();
                        // Volley delivers both listeners on the main thread, so callbacks may
                        // touch views.
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        queue.stop();
                        // String.valueOf turns a null message into the text null instead of
                        // passing null on.
                        callback.onError(String.valueOf(error.getMessage()));
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The token goes in as the header value unchanged, with no scheme prefix; an empty
                // token still sends the header.
                headers.put("Authorization", token);
                return headers;
            }
        };
        queue.add(request);
    }
}
