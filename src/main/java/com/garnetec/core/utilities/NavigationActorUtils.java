package com.garnetec.core.utilities;

import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Makes navigation actors from their configurations and pairs them with their views. An actor
 * named X is the class com.garnetec.core.mvna.navigationactors.X (or its .messenger package);
 * its view is the class of the same place under mvna.actorviews named XView.
 */
public class NavigationActorUtils {

    private static final String TAG = NavigationActorUtils.class.getSimpleName();

    private static final String ACTORS_PACKAGE = "com.garnetec.core.mvna.navigationactors";
    private static final String MESSENGER_SUBPACKAGE = ".messenger";
    private static final String ACTORS_PACKAGE_PART = ".navigationactors";
    private static final String VIEWS_PACKAGE_PART = ".actorviews";
    private static final String VIEW_SUFFIX = "View";

    /**
     * A new, initialised actor of the configuration; null when its class is unknown or its
     * params don't let it be shown.
     */
    @Nullable
    public static BaseNavigationActor getNavigationActor(@Nullable ActorConfiguration actorConfiguration) {
        if (actorConfiguration == null || actorConfiguration.getName() == null) {
            return null;
        }
        Class<?> actorClass = getActorClass(actorConfiguration.getName());
        if (actorClass == null) {
            GarnetecLogger.logError(TAG, "Unknown actor " + actorConfiguration.getName());
            return null;
        }
        try {
            BaseNavigationActor actor = (BaseNavigationActor) actorClass.getConstructor().newInstance();
            return initActor(actorConfiguration, actor, actorConfiguration.getParamsString()) ? actor : null;
        } catch (ReflectiveOperationException | ClassCastException e) {
            GarnetecLogger.logError(TAG, e);
            return null;
        }
    }

    /**
     * The actor of the current configuration with this id.
     */
    @Nullable
    public static BaseNavigationActor getNavigationActor(int actorId) {
        return getNavigationActor(getActorConfiguration(actorId));
    }

    /**
     * Gives the actor its configuration (may be null) and params; false when it can't be shown.
     */
    public static boolean initActor(@Nullable ActorConfiguration actorConfiguration, @Nonnull BaseNavigationActor actor, @Nullable String paramsString) {
        return actor.init(actorConfiguration, paramsString);
    }

    /**
     * A new view for the actor, found by the naming convention; null when there is none.
     */
    @Nullable
    public static BaseNavigationActorView getNavigationActorView(@Nonnull BaseNavigationActor actor) {
        String actorClassName = actor.getClass().getName();
        try {
            BaseNavigationActorView view = (BaseNavigationActorView) Class.forName(actorClassName.replace(ACTORS_PACKAGE_PART, VIEWS_PACKAGE_PART) + VIEW_SUFFIX).getConstructor().newInstance();
            view.setNavigationActor(actor);
            return view;
        } catch (ReflectiveOperationException | ClassCastException e) {
            GarnetecLogger.logError(TAG, e);
            return null;
        }
    }

    /**
     * Whether the configuration now names another actor class for the actor's id.
     */
    public static boolean isActorClassChanged(@Nonnull BaseNavigationActor actor) {
        ActorConfiguration current = actor.getActorId() != null ? getActorConfiguration(actor.getActorId().getId()) : null;
        return current != null && !actor.getClass().getSimpleName().equals(current.getName());
    }

    /**
     * Whether the configuration now gives the actor's id other params.
     */
    public static boolean isActorConfigurationChanged(@Nonnull BaseNavigationActor actor) {
        ActorConfiguration current = actor.getActorId() != null ? getActorConfiguration(actor.getActorId().getId()) : null;
        return current != null && !Objects.equals(current.getParamsString(), actor.getParamsString());
    }

    /**
     * Re-initialises the actor with the params the configuration now has for its id; when they
     * don't let it be shown, a new actor of the configuration is returned instead.
     */
    @Nullable
    public static BaseNavigationActor updateActorParams(@Nonnull BaseNavigationActor actor) {
        ActorConfiguration current = actor.getActorId() != null ? getActorConfiguration(actor.getActorId().getId()) : null;
        if (current == null || initActor(current, actor, current.getParamsString())) {
            return actor;
        }
        return getNavigationActor(current);
    }

    @Nullable
    private static ActorConfiguration getActorConfiguration(int actorId) {
        if (!AppConfigurationManager.isInitialized() || AppConfigurationManager.getInstance().getCurrentConfiguration().getActors() == null) {
            return null;
        }
        for (ActorConfiguration configuration : AppConfigurationManager.getInstance().getCurrentConfiguration().getActors()) {
            if (configuration.getId() == actorId) {
                return configuration;
            }
        }
        return null;
    }

    @Nullable
    private static Class<?> getActorClass(@Nonnull String name) {
        for (String packageName : new String[]{ACTORS_PACKAGE, ACTORS_PACKAGE + MESSENGER_SUBPACKAGE}) {
            try {
                return Class.forName(packageName + "." + name);
            } catch (ClassNotFoundException ignored) {
                // Not in this package: the next one is tried.
            }
        }
        return null;
    }

    /**
     * An actor with its view (null while it has none).
     */
    public static class ActorViewTuple {
        private final BaseNavigationActor actor;
        /**
         * Transient: the view is runtime state, never read from or written to JSON.
         */
        private final transient BaseNavigationActorView view;

        public ActorViewTuple(@Nonnull BaseNavigationActor actor, @Nullable BaseNavigationActorView view) {
            this.actor = actor;
            this.view = view;
        }

        @Nonnull
        public BaseNavigationActor getActor() {
            return actor;
        }

        @Nullable
        public BaseNavigationActorView getView() {
            return view;
        }
    }
}
