package apps.wm.saferides.hausco.webapi.util;

import com.android.volley.VolleyError;

/**
 * Answer of a SmartPostWebRequest: the response body, or Volley's error.
 */
public interface OnResponseListener {

    void onSuccess(Object result);

    void onError(VolleyError error);
}
