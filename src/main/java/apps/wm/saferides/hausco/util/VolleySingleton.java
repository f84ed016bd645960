package apps.wm.saferides.hausco.util;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, made on first use with the application's Context.
 */
public class VolleySingleton {

    private static VolleySingleton mInstance;
    private MyApplication mApplication;
    private RequestQueue mRequestQueue;

    private VolleySingleton(MyApplication application) {
        mApplication = application;
        mRequestQueue = Volley.newRequestQueue(application.getApplicationContext());
    }

    /**
     * A new queue is made when the application object has changed (a test starts a new one).
     */
    public static synchronized VolleySingleton getInstance() {
        if (mInstance == null || mInstance.mApplication != MyApplication.getInstance()) {
            if (mInstance != null) {
                mInstance.mRequestQueue.stop();
            }
            mInstance = new VolleySingleton(MyApplication.getInstance());
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        mRequestQueue.add(req);
    }
}
