/*
 * Binds the test actor to its layout and titles the toolbar with the actor's localized "Title"
 * string once the view exists; it registers no closures.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnetec.core.databinding.FragmentTestActorBinding;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.navigationactors.TestNavigationActor;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Shows the test actor's text with its back and next buttons (fragment_test_actor).
 */
public class TestNavigationActorView extends BaseNavigationActorView<TestNavigationActor> {

    @Nullable
    @Override
    public View onCreateView(@Nonnull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentTestActorBinding binding = FragmentTestActorBinding.inflate(inflater, container, false);
        binding.setNavigationActor(navigationActor);
        // The bindings are applied now rather than on the next frame, so the returned view already
        // shows the actor's data.
        binding.executePendingBindings();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@Nonnull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar();
        setToolbarTitle();
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        // The title is the actor's localized string under the key "Title".
        return navigationActor.getActorLocalizedString("Title");
    }

    @Override
    protected void setNavigationActorClosures() {
    }

    @Override
    protected void removeNavigationActorClosures() {
    }
}
