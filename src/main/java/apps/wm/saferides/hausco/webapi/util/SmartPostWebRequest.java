package apps.wm.saferides.hausco.webapi.util;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import apps.wm.saferides.hausco.custom_ui.EnvoloProgressDialog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * POST request with form parameters whose answer goes to an OnResponseListener as a String. It
 * can show a progress dialog while it runs. When the system property "hausco.api" is set, the
 * server part of every URL is replaced by it (see serverUrl).
 */
public class SmartPostWebRequest extends StringRequest {

    public static final String API_PATH = "/restserver/index.php/api/";
    private static final int TIMEOUT_MS = 30000;

    private HashMap<String, String> params;

    public SmartPostWebRequest(String url, Context context, final boolean showProgress, HashMap<String, String> params, final OnResponseListener listener) {
        super(Method.POST, serverUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (showProgress) {
                    EnvoloProgressDialog.getInstance().hideProgress();
                }
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (showProgress) {
                    EnvoloProgressDialog.getInstance().hideProgress();
                }
                listener.onError(error);
            }
        });
        this.params = params;
        // No retries: a POST sent twice could make an order or a booking twice.
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (showProgress) {
            // The holder keeps one dialog: one still up from another request is closed first, so
            // none stays on screen with no way to close it.
            EnvoloProgressDialog.getInstance().hideProgress();
            EnvoloProgressDialog.getInstance().showProgress(context, "Please wait...");
        }
    }

    public SmartPostWebRequest(String url, HashMap<String, String> params, OnResponseListener listener) {
        this(url, null, false, params, listener);
    }

    /**
     * With the "hausco.api" system property set, the URL up to and including API_PATH is replaced
     * by its value; otherwise the URL is returned as written.
     */
    public static String serverUrl(String url) {
        String api = System.getProperty("hausco.api");
        if (api == null || api.equals("") || url == null) {
            return url;
        }
        int index = url.indexOf(API_PATH);
        if (index < 0) {
            return url;
        }
        return api + url.substring(index + API_PATH.length());
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            body = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            body = new String(response.data);
        }
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }
}
