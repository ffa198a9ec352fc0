package com.garnetec.core;

import com.facebook.soloader.SoLoader;

/**
 * Test-only application (named in robolectric.properties). Robolectric's ApplicationInfo has no
 * nativeLibraryDir, so SoLoader.init (called by Fresco.initialize) would throw; test mode makes
 * SoLoader use a no-op source instead. Everything else is GarnetecApplication's own onCreate.
 */
public class TestGarnetecApplication extends GarnetecApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
