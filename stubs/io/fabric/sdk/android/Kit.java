package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit (the crash reporting service is not to be had here): a part that
 * Fabric.with starts.
 */
public abstract class Kit {
}
