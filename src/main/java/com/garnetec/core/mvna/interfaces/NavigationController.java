package com.garnetec.core.mvna.interfaces;

import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

/**
 * A navigation actor that can show another actor in its own navigation (a stack pushes it).
 */
public interface NavigationController {
    void navigateTo(BaseNavigationActor navigationActor);
}
