/*
 * Checks what GarnetecApplication's onCreate has set up by the time Robolectric hands over the
 * created application: the Fresco image pipeline, Fabric with Crashlytics, and the analytics
 * singleton.
 */
package com.garnetec.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.garnetec.core.utilities.analytics.GoogleAnalyticsUtils;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GarnetecApplicationTest {

    @Test
    public void onCreateInitialisesImagesCrashReportingAndAnalytics() throws Exception {
        GarnetecApplication application = (GarnetecApplication) RuntimeEnvironment.getApplication();

        assertTrue(Fresco.hasBeenInitialized());
        // The factory's private mConfig field is read by reflection, so this test depends on that
        // field name inside Fresco.
        Field configField = ImagePipelineFactory.class.getDeclaredField("mConfig");
        configField.setAccessible(true);
        ImagePipelineConfig config = (ImagePipelineConfig) configField.get(ImagePipelineFactory.getInstance());
        // The expected main disk cache limit is 1 GiB, which is 1,073,741,824 bytes.
        assertEquals(1024L * 1024 * 1024, config.getMainDiskCacheConfig().getDefaultSizeLimit());
        // Images must be fetched through OkHttp rather than Fresco's default network fetcher.
        assertTrue(config.getNetworkFetcher() instanceof OkHttpNetworkFetcher);

        Fabric fabric = Fabric.getInstance();
        assertSame(application, fabric.getContext());
        // Exactly one kit is expected, so adding another Fabric kit makes this test fail.
        assertEquals(1, fabric.getKits().size());
        assertTrue(fabric.getKits().get(0) instanceof Crashlytics);

        assertNotNull(GoogleAnalyticsUtils.getInstance());
    }
}
