/*
 * Creates the Volley queue on first use from the application context and returns that same queue
 * afterwards.
 */
package cn.m4399.single;

import cn.m4399.single.support.AppContext;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley queue of the SDK.
 */
public class RequestQueues {
    private static RequestQueue queue;

    /**
     * synchronized keeps two threads from each creating a queue.
     */
    public static synchronized RequestQueue get() {
        if (queue == null) {
            queue = Volley.newRequestQueue(AppContext.get());
        }
        return queue;
    }
}
