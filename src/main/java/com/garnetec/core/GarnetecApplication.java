/*
 * Sets up process-wide services when the application starts. It first registers the application
 * context in the IoC container, then builds an OkHttp client that Fresco uses for image downloads
 * with a 1 GB disk cache. It then starts Joda time zone data, Crashlytics through Fabric, and
 * analytics.
 */
package com.garnetec.core;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.utilities.analytics.GoogleAnalyticsUtils;
import com.crashlytics.android.Crashlytics;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import io.fabric.sdk.android.Fabric;

import java.util.concurrent.TimeUnit;

import net.danlew.android.joda.JodaTimeAndroid;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class GarnetecApplication extends MultiDexApplication
{

    private static final int MAX_IDLE_CONNECTIONS = 10;
    private static final int IMAGE_LOAD_TIMEOUT_S = 60;

    /**
     * The pool is static, so it outlives any one client built from it. It keeps up to 10 idle
     * connections and drops each one after 60 idle seconds.
     */
    private static ConnectionPool connectionPool = new ConnectionPool(MAX_IDLE_CONNECTIONS, IMAGE_LOAD_TIMEOUT_S, TimeUnit.SECONDS);

    @Override
    public void onCreate()
    {
        super.onCreate();
        GarnetecIoC.register(Context.class, getApplicationContext());

        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectionPool(connectionPool)
                .connectTimeout(IMAGE_LOAD_TIMEOUT_S, TimeUnit.SECONDS)
                .writeTimeout(IMAGE_LOAD_TIMEOUT_S, TimeUnit.SECONDS)
                .readTimeout(IMAGE_LOAD_TIMEOUT_S, TimeUnit.SECONDS)
                .build();

        // Image disk cache size
        int cacheSize = 1024 * 1024 * 1024; // 1 GB
        // 1024*1024*1024 is 1073741824 bytes, which is below Integer.MAX_VALUE, so the int does
        // not overflow.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(this)
                .setMaxCacheSize(cacheSize)
                .build();

        ImagePipelineConfig config = OkHttpImagePipelineConfigFactory
                .newBuilder(this, okHttpClient)
                .setMainDiskCacheConfig(diskCacheConfig)
                .build();

        // This must run before any Fresco view loads an image, which is why it sits in onCreate,
        // ahead of any activity.
        Fresco.initialize(this, config);

        JodaTimeAndroid.init(this);

        Fabric.with(new Fabric.Builder(this)
                .kits(new Crashlytics())
                .debuggable(true)
                .build());

        GoogleAnalyticsUtils.init(this);
    }

}
