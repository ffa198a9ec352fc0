package com.garnetec.core.utilities.analytics;

import com.garnetec.core.GarnetecApplication;
import com.garnetec.core.utilities.GarnetecLogger;

/**
 * Sends the app's analytics events. The analytics service itself is a plain stand-in here: an
 * event is written to the log with its category, action, value, label, actor and screen.
 */
public class GoogleAnalyticsUtils {

    private static final String TAG = GoogleAnalyticsUtils.class.getSimpleName();

    private static GoogleAnalyticsUtils instance;

    private final GarnetecApplication application;

    private GoogleAnalyticsUtils(GarnetecApplication application) {
        this.application = application;
    }

    public static void init(GarnetecApplication application) {
        instance = new GoogleAnalyticsUtils(application);
    }

    public static GoogleAnalyticsUtils getInstance() {
        return instance;
    }

    public void sendEvent(String category, String action, Long value, String label, String actorName, String screenName) {
        GarnetecLogger.logInfo(TAG, application.getPackageName() + " event " + category + "/" + action
                + " value=" + value + " label=" + label + " actor=" + actorName + " screen=" + screenName);
    }
}
