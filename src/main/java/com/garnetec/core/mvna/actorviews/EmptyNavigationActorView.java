/*
 * Has no widgets or toolbar of its own. It only lends the actor a dismiss closure, so the actor
 * can close this view.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.EmptyNavigationActor;

import javax.annotation.Nonnull;

public class EmptyNavigationActorView extends BaseNavigationActorView<EmptyNavigationActor> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.fragment_logout_actor, container, false);
        setIsDialogMode(getDialog() != null);
        // The closure is registered during view creation and cleared again by
        // removeNavigationActorClosures.
        setNavigationActorClosures();

        return fragmentView;
    }

    @Override
    protected void removeNavigationActorClosures() {
        // Clearing it stops the actor from holding or calling into this view after removal.
        navigationActor.setDismissClosure(null);
    }

    @Override
    protected void setNavigationActorClosures() {
        navigationActor.setDismissClosure(dismissClosure);
    }

    // Close event closure
    ExecuteOnViewClosure dismissClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            // The dismiss is skipped when no activity is attached or state has been saved.
            // Otherwise it runs on the UI thread, tolerating state loss.
            if (getActivity() != null && !isStateSaved()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissAllowingStateLoss();
                    }
                });
            }
        }
    };

    @Override
    protected String getToolbarTitle(){
        // A null title means no toolbar title is set.
        return null;
    }

    /**
     * There are no widgets to look up, so base lookups are suppressed.
     */
    @Override
    protected void getUiVariables(@Nonnull View fragmentView) {

    }

    /**
     * No toolbar is configured for this view.
     */
    @Override
    protected void setToolbar() {

    }
}
