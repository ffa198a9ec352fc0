/*
 * Checks the Tiles and Pages entries of the side menu against a local HTTP backend by reading what
 * the shown fragments display. setUp only starts the backend; each test starts the app and picks
 * its menu entry itself. Web content is read through Robolectric's WebView shadow: the HTML handed
 * to loadDataWithBaseURL for pages, and the last loaded URL for the browser.
 */
package com.garnetec.core.jobs;

import static com.garnetec.core.AppUi.findShown;
import static com.garnetec.core.AppUi.findText;
import static com.garnetec.core.AppUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetec.backend.GarnetecBackend;
import com.garnetec.core.AppUi;
import com.garnetec.core.MainActivity;
import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.AreasPageActorView;
import com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView;
import com.garnetec.core.mvna.actorviews.HtmlPageActorView;
import com.garnetec.core.mvna.actorviews.WebBrowserActorView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The "Tiles" screen (a general catalog as tiles) and the "Pages" tabs (an HTML page, an area
 * page, a web browser), reached from the side menu against the backend stand-in's seed.
 */
@RunWith(RobolectricTestRunner.class)
public class TilesAndPagesTest {

    /**
     * Set by each test's startApp call. shown reads it, so no helper works before that.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The URL is in the property before any test starts the app.
        System.setProperty("garnetec.service.url", GarnetecBackend.start());
    }

    @After
    public void tearDown() {
        GarnetecBackend.stop();
        System.clearProperty("garnetec.service.url");
    }

    @Test
    public void tilesShowFirstLevelItemsWithTheirSecondLevelItemsUnderTheHeaderImages() throws Exception {
        activity = AppUi.startApp();
        AppUi.chooseMenuItem(activity, "Tiles");

        // The wait for "Offices" marks the tiles as loaded; the other titles are then checked at
        // once.
        assertTrue(waitFor(() -> tiles() != null && findText(tiles().getView(), "Offices") != null));
        View view = tiles().getView();
        for (String title : new String[]{"Company", "Policies", "People", "Teams"}) {
            assertNotNull(title, findText(view, title));
        }
        // A first-level item without second-level items shows no tile.
        assertNull(findText(view, "Archive"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.relative_header_background).getVisibility());
        // The image checks see only that a controller was set on each header view, not that any
        // image loaded.
        assertNotNull(((SimpleDraweeView) view.findViewById(R.id.image_header_icon)).getController());
        assertNotNull(((SimpleDraweeView) view.findViewById(R.id.image_header_background)).getController());
    }

    @Test
    public void pagesShowHtmlPageAreaPageAndBrowser() throws Exception {
        activity = AppUi.startApp();
        AppUi.chooseMenuItem(activity, "Pages");

        // shownHtml stays null until the web view got data, so this waits for the page's
        // loadDataWithBaseURL call. Using contains allows markup around the expected body.
        assertTrue(waitFor(() -> shownHtml(HtmlPageActorView.class, R.id.web_html_view) != null));
        assertTrue(shownHtml(HtmlPageActorView.class, R.id.web_html_view).contains("<h1>About us</h1><p>We make tools for teams.</p>"));

        ((View) findText(AppUi.menu(activity).getView(), "Area").getParent()).performClick();
        // Area was opened by clicking the row that holds its menu label. The wait needs the area's
        // content, not only its fragment.
        assertTrue(waitFor(() -> shown(AreasPageActorView.class) != null && findText(shown(AreasPageActorView.class).getView(), "Second floor") != null));
        View area = shown(AreasPageActorView.class).getView();
        assertNotNull(findText(area, "Head office"));
        assertNotNull(findText(area, "1 Main Street"));
        // The area's description is read from its web view, which has the same id as the HTML
        // page's.
        assertTrue(shownHtml(AreasPageActorView.class, R.id.web_html_view).contains("The main building"));
        // Of the head office's events only the one not yet over shows.
        assertNotNull(findText(area, "Summit"));
        assertNull(findText(area, "Kick-off"));

        ((View) findText(AppUi.menu(activity).getView(), "Browser").getParent()).performClick();
        assertTrue(waitFor(() -> shown(WebBrowserActorView.class) != null));
        WebView browser = shown(WebBrowserActorView.class).getView().findViewById(R.id.web_browser_view);
        // The expected URL is built from getUrl, so it follows this run's port.
        assertEquals(GarnetecBackend.getUrl() + "files/browser/image", shadowOf(browser).getLastLoadedUrl());
    }

    @Test
    public void childAreaOpensItsOwnAreaPage() throws Exception {
        activity = AppUi.startApp();
        AppUi.chooseMenuItem(activity, "Pages");
        ((View) findText(AppUi.menu(activity).getView(), "Area").getParent()).performClick();
        assertTrue(waitFor(() -> shown(AreasPageActorView.class) != null && findText(shown(AreasPageActorView.class).getView(), "Second floor") != null));

        ((View) findText(shown(AreasPageActorView.class).getView(), "Second floor").getParent()).performClick();
        // The child area opens the same fragment class with the child's data. So the wait looks
        // for the child's address, and the parent's title is then checked to be gone.
        assertTrue(waitFor(() -> shown(AreasPageActorView.class) != null
                && findText(shown(AreasPageActorView.class).getView(), "1 Main Street, 2nd floor") != null));
        assertNull(findText(shown(AreasPageActorView.class).getView(), "Head office"));
    }

    private GeneralCatalogTilesActorView tiles() {
        return shown(GeneralCatalogTilesActorView.class);
    }

    /**
     * Returns the fragment that findShown reports for the class, typed as that class.
     */
    private <T extends androidx.fragment.app.Fragment> T shown(Class<T> viewClass) {
        return findShown(activity.getSupportFragmentManager(), viewClass);
    }

    /**
     * The page the shown view of this class gave its web view, or null before it gave one.
     */
    private String shownHtml(Class<? extends androidx.fragment.app.Fragment> viewClass, int webViewId) {
        // A loadUrl call does not count here; only loadDataWithBaseURL data is read, from the web
        // view's shadow.
        androidx.fragment.app.Fragment view = shown(viewClass);
        if (view == null || view.getView() == null) {
            return null;
        }
        WebView webView = view.getView().findViewById(webViewId);
        return shadowOf(webView).getLastLoadDataWithBaseURL() != null ? shadowOf(webView).getLastLoadDataWithBaseURL().data : null;
    }
}
