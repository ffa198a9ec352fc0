package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Crashlytics kit (the crash reporting service is not to be had here): the kit
 * that the application hands to Fabric.
 */
public class Crashlytics extends Kit {
}
