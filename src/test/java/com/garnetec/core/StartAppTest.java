/*
 * Starts MainActivity under Robolectric against a backend that GarnetecBackend.start() launches.
 * It then waits for the fragment in the main content frame to get its view. It checks that this
 * fragment is the view of the activity's root navigation actor, and that the actor's id equals the
 * root actor id of the current configuration. Finally it draws the window into a 480 by 800 PNG.
 * The backend's URL reaches the app through the system property garnetec.service.url. That
 * property is set before the activity is built and cleared after the test.
 */
package com.garnetec.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.garnetec.backend.GarnetecBackend;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: the app started against the backend stand-in, its first screen saved as
 * target/screenshot-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    /**
     * Runs after a failed test too, so the backend and the property never carry over into the next
     * test class.
     */
    @After
    public void stopBackend() {
        GarnetecBackend.stop();
        System.clearProperty("garnetec.service.url");
    }

    @Test
    public void startShowsRootScreenOfConfiguration() throws Exception {
        System.setProperty("garnetec.service.url", GarnetecBackend.start());
        // A session of an earlier backend is unknown to this one.
        AuthenticationManager.getInstance().logout();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Fragment root = null;
        // Polls at most 500 times; each round idles the main looper 20 ms and sleeps 20 ms of real
        // time, about 20 seconds at most. The loop ends once the fragment exists and has inflated
        // its view.
        for (int i = 0; i < 500 && (root == null || root.getView() == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root = activity.getSupportFragmentManager().findFragmentById(R.id.frame_main_content);
            Thread.sleep(20);
        }
        // One more second of looper time lets work posted after the view appeared run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(root != null && root.getView().isShown());
        // The cast fails the test with a ClassCastException if the root fragment is not a
        // BaseNavigationActorView.
        assertSame(activity.getRealRootActor(), ((BaseNavigationActorView) root).getNavigationActor());
        assertEquals(AppConfigurationManager.getInstance().getCurrentConfiguration().getRootActorId(), activity.getRealRootActor().getActorId().getId());

        // The exact 480 by 800 measure and layout give every view a size before drawing, so the
        // drawing fills the bitmap of the same size.
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (OutputStream out = new FileOutputStream("target/screenshot-start.png")) {
            // PNG is lossless, so the quality value 100 is ignored by the compressor.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
