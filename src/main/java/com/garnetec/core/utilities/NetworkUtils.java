/*
 * One eagerly created instance serves every caller, and isNetworkAvailable asks the application
 * context's connectivity service afresh on each call, so no result is cached.
 */
package com.garnetec.core.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garnetec.core.ioc.GarnetecIoC;

/**
 * Tells whether the device has a connected network, through the system's ConnectivityManager.
 */
public class NetworkUtils {

    private static final NetworkUtils instance = new NetworkUtils();

    private NetworkUtils() {
    }

    public static NetworkUtils getInstance() {
        return instance;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) GarnetecIoC.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no active network.
        NetworkInfo activeNetwork = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        // An active network that is still connecting or has dropped counts as unavailable.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
