package com.garnetec.core.ioc;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's registry of shared parts: each part is registered under its type (the launcher
 * activity registers itself as the ApplicationLifecycleManager, the application registers its
 * context) and resolved by that type.
 */
public class GarnetecIoC {

    private static final Map<Class<?>, Object> instances = new ConcurrentHashMap<>();

    public static <T> void register(Class<T> type, T instance) {
        instances.put(type, instance);
    }

    /**
     * Returns null when nothing is registered under the type.
     */
    public static <T> T resolve(Class<T> type) {
        return type.cast(instances.get(type));
    }

    public static Context getApplicationContext() {
        return resolve(Context.class);
    }
}
