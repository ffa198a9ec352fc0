/*
 * Routes a URL to where it should open. Links in the app's own deep link protocol are parsed into
 * a configured actor and presented modally over the root actor. Other links become ACTION_VIEW
 * intents, handed to the ApplicationLifecycleManager that is resolved from GarnetecIoC on each
 * call. The intent: and market: openers first ask the lifecycle manager whether any activity
 * resolves the link, and fall back to a web URL through openUrl when none does. All methods are
 * static and keep no state, and the protocol is read from the string resource on every call.
 */
package com.garnetec.core.utilities.deeplinks;

import android.content.Intent;
import android.net.Uri;

import com.garnetec.core.R;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;

import java.net.URISyntaxException;

import javax.annotation.Nullable;

/**
 * Opens links. The app's own deep links (deeplink_protocol://actor/{actorId}) open that actor of
 * the configuration modally; intent: links start the intent they describe (or their browser
 * fallback), market:// links the store (or its web page); anything else goes to the system.
 */
public class UrlResolver {

    private static final String TAG = UrlResolver.class.getSimpleName();
    private static final String INTENT_PROTOCOL = "intent:";
    private static final String MARKET_PROTOCOL = "market://";
    private static final String ACTOR_HOST = "actor";
    private static final String STORE_WEB_URL = "https://play.google.com/store/apps/details?";
    private static final String BROWSER_FALLBACK_URL = "browser_fallback_url";

    /**
     * The app's deep link protocol when the URL uses it, else null.
     */
    @Nullable
    public static String getRegisteredProtocol(@Nullable String url) {
        String protocol = GarnetecIoC.getApplicationContext().getString(R.string.deeplink_protocol);
        return url != null && url.startsWith(protocol + "://") ? protocol : null;
    }

    public static boolean isIntentProtocol(@Nullable String url) {
        return url != null && url.startsWith(INTENT_PROTOCOL);
    }

    public static boolean isMarketProtocol(@Nullable String url) {
        return url != null && url.startsWith(MARKET_PROTOCOL);
    }

    /**
     * The configured actor a deep link names; null for other URLs or unknown actors.
     */
    @Nullable
    public static BaseNavigationActor getDeepLinkActor(@Nullable String url) {
        // Checking the protocol first keeps null and foreign URLs away from Uri.parse.
        if (getRegisteredProtocol(url) == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        try {
            return ACTOR_HOST.equals(uri.getHost()) ? NavigationActorUtils.getNavigationActor(Integer.parseInt(uri.getLastPathSegment())) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static void openUrl(@Nullable String url) {
        // Returning here, before anything is resolved, means null or empty input starts nothing.
        if (url == null || url.isEmpty()) {
            return;
        }
        ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        // A URL in the app's protocol never reaches the system, even when no actor matches; in
        // that case it is only logged.
        if (getRegisteredProtocol(url) != null) {
            BaseNavigationActor actor = getDeepLinkActor(url);
            if (actor != null) {
                lifecycleManager.getRootActor().presentModalActor(actor);
            } else {
                GarnetecLogger.logInfo(TAG, "No actor for deep link " + url);
            }
        } else {
            // This method gives intent: and market: URLs no special handling; they go out
            // unchanged as ACTION_VIEW intents.
            lifecycleManager.startIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), null);
        }
    }

    public static void openRequiredIntent(String url) {
        ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        try {
            // URI_INTENT_SCHEME parses the intent: form together with its extras. The browsable
            // category and the cleared component and selector then limit the intent to activities
            // that accept browsable links, instead of a component the URL names.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            if (lifecycleManager.resolveActivity(intent) != null) {
                lifecycleManager.startIntent(intent, null);
            } else {
                // When no activity handles the intent, its browser_fallback_url extra is opened.
                // If that extra is absent, getStringExtra gives null and openUrl does nothing.
                openUrl(intent.getStringExtra(BROWSER_FALLBACK_URL));
            }
        } catch (URISyntaxException e) {
            // A malformed intent: URL is only logged, and nothing opens.
            GarnetecLogger.logError(TAG, e);
        }
    }

    public static void openRequiredMarket(String url) {
        ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (lifecycleManager.resolveActivity(intent) != null) {
            lifecycleManager.startIntent(intent, null);
        } else {
            openUrl(STORE_WEB_URL + Uri.parse(url).getQuery());
        }
    }
}
