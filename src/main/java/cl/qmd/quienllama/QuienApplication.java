package cl.qmd.quienllama;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The app's Application: reachable from anywhere through getInstance, and the holder of the one
 * analytics tracker.
 */
public class QuienApplication extends Application {
    private static QuienApplication instance;
    private Tracker tracker;

    public static QuienApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Made on the first call from res/xml/analytics.xml; later calls get the same tracker.
     */
    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.analytics);
        }
        return tracker;
    }
}
