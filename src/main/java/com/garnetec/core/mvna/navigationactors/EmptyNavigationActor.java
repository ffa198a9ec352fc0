/*
 * Closes its own view as soon as it is navigated to, through a closure the view sets; while no
 * closure is set, navigating to it does nothing.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

import javax.annotation.Nullable;

/**
 * An actor that shows nothing: once navigated to, it closes its view.
 */
public class EmptyNavigationActor extends BaseNavigationActor {

    private ExecuteOnViewClosure dismissClosure;

    @Override
    public void onNavigatedTo() {
        if (dismissClosure != null) {
            dismissClosure.execute();
        }
    }

    public void setDismissClosure(@Nullable ExecuteOnViewClosure dismissClosure) {
        this.dismissClosure = dismissClosure;
    }
}
