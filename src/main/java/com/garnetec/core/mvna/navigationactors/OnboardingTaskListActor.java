package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

/**
 * The onboarding task list screen.
 */
public class OnboardingTaskListActor extends BaseNavigationActor {

    /**
     * Set when the stored onboarding data no longer fits its classes (the Realm migration changed
     * them): the task list drops its cached onboarding data when it is next created.
     */
    private static boolean clearCacheOnCreate;

    public static void clearCacheOnCreate() {
        clearCacheOnCreate = true;
    }
}
