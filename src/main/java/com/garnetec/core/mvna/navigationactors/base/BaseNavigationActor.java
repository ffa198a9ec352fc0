package com.garnetec.core.mvna.navigationactors.base;

import androidx.databinding.BaseObservable;

import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.configuration.dto.ServiceParams;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.NavigationController;
import com.garnetec.core.mvna.interfaces.ViewResumeListener;
import com.garnetec.core.utilities.ColorUtils;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The logic of one screen. Its view binds to it, so it is observable. The actor gets its
 * parameters from its ActorConfiguration's params JSON (read into jsonDictionary by initParams),
 * lives inside a parent actor and navigates through the navigation controller it is given.
 */
public abstract class BaseNavigationActor extends BaseObservable {

    private static final String TAG = BaseNavigationActor.class.getSimpleName();

    public static final String JSON_ACCENT_COLOR_KEY = "accentColor";
    public static final String JSON_PANEL_BACKGROUND_COLOR_KEY = "panelBackgroundColor";
    public static final String JSON_PANEL_FOREGROUND_COLOR_KEY = "panelForegroundColor";
    public static final String JSON_PANEL_ACCENT_COLOR_KEY = "panelAccentColor";

    /**
     * The configuration's service whose params hold the app's common look: "css" (the style
     * sheet added to HTML pages) and the default colours under the keys above.
     */
    public static final String JSON_STYLE_SERVICE_KEY = "style";
    public static final String JSON_CSS_KEY = "css";

    private static final int DEFAULT_ACCENT_COLOR = 0xFF1E88E5;
    private static final int DEFAULT_PANEL_BACKGROUND_COLOR = 0xFF1E88E5;
    private static final int DEFAULT_PANEL_FOREGROUND_COLOR = 0xFFFFFFFF;

    /**
     * Each top-level key of the params JSON with its value as text (objects and arrays as JSON).
     */
    protected Map<String, String> jsonDictionary = new HashMap<>();

    private ActorConfiguration actorId;
    private String paramsString;
    private BaseNavigationActor parent;
    private NavigationController navigationController;
    private boolean hasOptionsMenu = true;
    private volatile boolean isLoadingData;
    private volatile boolean actorCollectionDataNotLoaded;
    private volatile boolean needReloadItems;
    private ExecuteWithParamOnViewClosure<BaseNavigationActor> presentModalActorClosure;

    private final List<ViewResumeListener> viewResumeListeners = new CopyOnWriteArrayList<>();
    private final List<ExecuteOnViewClosure> viewDestroyListeners = new CopyOnWriteArrayList<>();

    /**
     * Reads the params string into jsonDictionary. Subclasses read their keys after calling it
     * and return false when the actor can't be shown with these params.
     */
    protected boolean initParams() {
        jsonDictionary.clear();
        if (paramsString == null || paramsString.isEmpty()) {
            return true;
        }
        try {
            JsonObject params = new JsonParser().parse(paramsString).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : params.entrySet()) {
                JsonElement value = entry.getValue();
                if (!value.isJsonNull()) {
                    jsonDictionary.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
            return true;
        } catch (RuntimeException e) {
            GarnetecLogger.logError(TAG, e);
            return false;
        }
    }

    /**
     * Gives the actor its configuration and params and reads them; false when it can't be shown.
     */
    public boolean init(@Nullable ActorConfiguration actorId, @Nullable String paramsString) {
        this.actorId = actorId;
        this.paramsString = paramsString;
        return initParams();
    }

    /**
     * Called before the actor is shown.
     */
    public void onNavigatingTo() {
    }

    /**
     * Called once the actor is shown.
     */
    public void onNavigatedTo() {
    }

    /**
     * Called when the actor shows again after the one above it was closed: reloads its data when
     * the data changed meanwhile. Runs off the UI thread.
     */
    public void onNavigatedBackTo() {
        tryUpdate(false);
    }

    /**
     * Brings the actor up to date in place: reloads its data when refresh is asked or its data
     * changed. False when it can't (its configuration changed), so the caller builds it anew.
     */
    public boolean tryUpdate(boolean refresh) {
        if (NavigationActorUtils.isActorConfigurationChanged(this)) {
            return false;
        }
        if (refresh || isActorCollectionDataChanged()) {
            reloadCollectionData();
        }
        return true;
    }

    /**
     * Brings the actor's data up to date off the UI thread (see tryUpdate).
     */
    public void actualizeActorData() {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                tryUpdate(false);
            }
        });
    }

    /**
     * Loads the actor's data again; actors that load data override it.
     */
    public void reloadCollectionData() {
    }

    /**
     * Whether the data the actor has shown changed on the backend; actors that load data override it.
     */
    protected boolean isActorCollectionDataChanged() {
        return false;
    }

    /**
     * Shows the actor over the whole app as a modal screen: the root actor (the top modal actor
     * when one is shown) presents it through the closure its holder gave it.
     */
    public void presentModalActor(@Nonnull BaseNavigationActor modalActor) {
        BaseNavigationActor rootActor = GarnetecIoC.resolve(ApplicationLifecycleManager.class).getRootActor();
        if (rootActor == this || rootActor == null) {
            if (presentModalActorClosure != null) {
                presentModalActorClosure.execute(modalActor);
            }
        } else {
            rootActor.presentModalActor(modalActor);
        }
    }

    public void setPresentModalActorClosure(@Nullable ExecuteWithParamOnViewClosure<BaseNavigationActor> presentModalActorClosure) {
        this.presentModalActorClosure = presentModalActorClosure;
    }

    /**
     * Whether this actor has a parent (at any level) of the given class.
     */
    public boolean anyParentIsAssignableFrom(@Nonnull Class<?> parentClass) {
        for (BaseNavigationActor actor = parent; actor != null; actor = actor.getParent()) {
            if (parentClass.isAssignableFrom(actor.getClass())) {
                return true;
            }
        }
        return false;
    }

    public void addViewResumeListener(@Nonnull ViewResumeListener listener) {
        viewResumeListeners.add(listener);
    }

    /**
     * Called by the view when it resumes; a listener returning false is dropped.
     */
    public void notifyViewResumeListeners() {
        for (ViewResumeListener listener : viewResumeListeners) {
            if (!listener.onResume()) {
                viewResumeListeners.remove(listener);
            }
        }
    }

    public void addViewDestroyListener(@Nonnull ExecuteOnViewClosure listener) {
        viewDestroyListeners.add(listener);
    }

    /**
     * Runs and drops the listeners waiting for the actor's current view content to go away.
     */
    public void notifyViewDestroyListeners() {
        for (ExecuteOnViewClosure listener : viewDestroyListeners) {
            viewDestroyListeners.remove(listener);
            listener.execute();
        }
    }

    /**
     * A key of the actor's screen: its class and params, the same for the same configured screen.
     */
    @Nonnull
    public String getActorHash() {
        return getClass().getSimpleName() + ":" + (actorId != null ? actorId.getId() : 0) + ":" + (paramsString != null ? paramsString.hashCode() : 0);
    }

    @Nonnull
    public String getActorLocalizedString(@Nonnull String... keys) {
        return LocalizationManager.getClassLocalizedString(getClass(), keys);
    }

    /**
     * The actor's text with each "{n}" replaced by args[n].
     */
    @Nonnull
    public String getActorLocalizedString(@Nonnull String[] keys, @Nonnull String[] args) {
        return LocalizationManager.getClassLocalizedString(getClass(), keys, args);
    }

    @Nonnull
    public String getLocalizedString(@Nonnull String... keys) {
        return LocalizationManager.getLocalizedString(String.join(".", keys));
    }

    @Nonnull
    public String getCoreLocalizedString(@Nonnull String... keys) {
        return LocalizationManager.getCoreLocalizedString(keys);
    }

    /**
     * The text of the class's key with each "{n}" replaced by args[n].
     */
    @Nonnull
    public String getClassLocalizedString(@Nonnull Class<?> clazz, @Nonnull String key, @Nonnull String... args) {
        return LocalizationManager.getClassLocalizedString(clazz, new String[]{key}, args);
    }

    public int getAccentColor() {
        return getColor(JSON_ACCENT_COLOR_KEY, DEFAULT_ACCENT_COLOR);
    }

    public int getPanelBackgroundColor() {
        return getColor(JSON_PANEL_BACKGROUND_COLOR_KEY, DEFAULT_PANEL_BACKGROUND_COLOR);
    }

    public int getPanelForegroundColor() {
        return getColor(JSON_PANEL_FOREGROUND_COLOR_KEY, DEFAULT_PANEL_FOREGROUND_COLOR);
    }

    public int getPanelAccentColor() {
        return getColor(JSON_PANEL_ACCENT_COLOR_KEY, getPanelForegroundColor());
    }

    /**
     * The colour of the actor's params, else of the style service, else the default.
     */
    private int getColor(@Nonnull String key, int defaultColor) {
        Integer color = ColorUtils.parseColor(jsonDictionary.get(key));
        if (color == null) {
            JsonObject style = getStyleParams();
            color = style != null && style.has(key) ? ColorUtils.parseColor(style.get(key).getAsString()) : null;
        }
        return color != null ? color : defaultColor;
    }

    /**
     * The style sheet common to the app's HTML pages, or null when the configuration has none.
     */
    @Nullable
    public String getCurrentCommonCSS() {
        JsonObject style = getStyleParams();
        return style != null && style.has(JSON_CSS_KEY) ? style.get(JSON_CSS_KEY).getAsString() : null;
    }

    @Nullable
    private static JsonObject getStyleParams() {
        if (!AppConfigurationManager.isInitialized() || AppConfigurationManager.getInstance().getCurrentConfiguration().getServicesParams() == null) {
            return null;
        }
        for (ServiceParams service : AppConfigurationManager.getInstance().getCurrentConfiguration().getServicesParams()) {
            if (JSON_STYLE_SERVICE_KEY.equals(service.getName()) && service.getParamsString() != null) {
                try {
                    return new JsonParser().parse(service.getParamsString()).getAsJsonObject();
                } catch (RuntimeException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }
        return null;
    }

    /**
     * The configuration the actor was made from (null for an actor made in code).
     */
    @Nullable
    public ActorConfiguration getActorId() {
        return actorId;
    }

    @Nullable
    public String getParamsString() {
        return paramsString;
    }

    @Nullable
    public BaseNavigationActor getParent() {
        return parent;
    }

    public void setParent(@Nullable BaseNavigationActor parent) {
        this.parent = parent;
    }

    @Nullable
    public NavigationController getNavigationController() {
        return navigationController;
    }

    public void setNavigationController(@Nullable NavigationController navigationController) {
        this.navigationController = navigationController;
    }

    /**
     * Whether the actor's view puts its own items in the options menu (false inside segments,
     * where the parent owns the menu).
     */
    public boolean isHasOptionsMenu() {
        return hasOptionsMenu;
    }

    public void setHasOptionsMenu(boolean hasOptionsMenu) {
        this.hasOptionsMenu = hasOptionsMenu;
    }

    public boolean isLoadingData() {
        return isLoadingData;
    }

    public void setIsLoadingData(boolean isLoadingData) {
        this.isLoadingData = isLoadingData;
    }

    /**
     * Whether the view reloads the actor's items when it shows again (they changed while hidden).
     */
    public boolean isNeedReloadItems() {
        return needReloadItems;
    }

    public void setNeedReloadItems(boolean needReloadItems) {
        this.needReloadItems = needReloadItems;
    }

    public boolean isActorCollectionDataNotLoaded() {
        return actorCollectionDataNotLoaded;
    }

    public void setActorCollectionDataNotLoaded(boolean actorCollectionDataNotLoaded) {
        this.actorCollectionDataNotLoaded = actorCollectionDataNotLoaded;
    }
}
