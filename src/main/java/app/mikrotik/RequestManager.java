package app.mikrotik;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, made on first use from the application context.
 */
public final class RequestManager {
    private static RequestManager instance;

    public final RequestQueue requestQueue;

    private RequestManager(Context context) {
        // The application context, so the queue does not hold on to the first caller's Activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized so two first calls on different threads cannot make two queues; a context
     * passed later is ignored.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public static RequestManager get(Context context) {
        return getInstance(context);
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
