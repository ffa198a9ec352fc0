package com.garnetec.core.mvna.navigationactors.base;

import androidx.databinding.BaseObservable;

/**
 * The logic of one screen. Its view binds to it, so it is observable.
 */
public abstract class BaseNavigationActor extends BaseObservable {
}
