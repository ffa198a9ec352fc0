/*
 * Shows a stack actor's actors as child fragments in a single container: the first actor's view is
 * the base, and each later view replaces the one below and adds a child back stack entry. The
 * actor drives the view through three closures registered in onCreateView. The push closure shows
 * a new view, the pop closure pops one entry and then runs the caller's callback, and the loading
 * closure toggles the progress frame. Each closure hops onto the UI thread, so the actor may call
 * it from any thread.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.garnetec.core.R;
import com.garnetec.core.databinding.FragmentStackNavigationBinding;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.StackNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.NavigationActorUtils;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Shows the top actor of the stack; each pushed actor's view goes on the child back stack, so
 * popping shows the view below again.
 */
public class StackNavigationActorView extends BaseNavigationActorView<StackNavigationActor> {

    @Nullable
    @Override
    public View onCreateView(@Nonnull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentStackNavigationBinding binding = FragmentStackNavigationBinding.inflate(inflater, container, false);
        binding.setNavigationActor(navigationActor);
        getUiVariables(binding.getRoot());
        setNavigationActorClosures();
        // A new view shows the actors the stack holds, the top one on screen.
        if (getChildFragmentManager().findFragmentById(R.id.frame_stack_fragment_container) == null) {
            for (BaseNavigationActor actor : navigationActor.getActors()) {
                // The first actor is compared by identity and gets no back stack entry, so a pop
                // can never empty the container; three actors give two entries.
                showActorView(actor, actor != navigationActor.getActors().get(0));
            }
        }
        return binding.getRoot();
    }

    private void showActorView(@Nonnull BaseNavigationActor actor, boolean addToBackStack) {
        BaseNavigationActorView view = NavigationActorUtils.getNavigationActorView(actor);
        // An actor for which no view can be made leaves the shown view and the back stack
        // unchanged.
        if (view == null) {
            return;
        }
        // replace removes whatever fragment the container holds, so only the top view stays
        // attached.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction().replace(R.id.frame_stack_fragment_container, view);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // commitAllowingStateLoss lets a push or the initial fill run even after the state has
        // been saved; such a change can be lost if the state is later restored.
        transaction.commitAllowingStateLoss();
    }

    private final ExecuteWithParamOnViewClosure<BaseNavigationActor> pushViewClosure = new ExecuteWithParamOnViewClosure<BaseNavigationActor>() {
        @Override
        public void execute(final BaseNavigationActor actor) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showActorView(actor, true);
                }
            });
        }
    };

    private final ExecuteWithParamOnViewClosure<Runnable> popViewClosure = new ExecuteWithParamOnViewClosure<Runnable>() {
        @Override
        public void execute(final Runnable onPopped) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The immediate pop finishes before onPopped runs, so the callback already
                    // sees the view below; with an empty back stack nothing pops, but onPopped
                    // still runs.
                    getChildFragmentManager().popBackStackImmediate();
                    onPopped.run();
                }
            });
        }
    };

    private final ExecuteWithParamOnViewClosure<Boolean> showLoadingClosure = new ExecuteWithParamOnViewClosure<Boolean>() {
        @Override
        public void execute(final Boolean show) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // loadingProgressFrame is looked up by getUiVariables, which onCreateView
                    // calls before the closures are registered.
                    loadingProgressFrame.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        }
    };

    @Override
    protected void setNavigationActorClosures() {
        navigationActor.setPushViewClosure(pushViewClosure);
        navigationActor.setPopViewClosure(popViewClosure);
        navigationActor.setShowLoadingClosure(showLoadingClosure);
    }

    @Override
    protected void removeNavigationActorClosures() {
        navigationActor.setPushViewClosure(null);
        navigationActor.setPopViewClosure(null);
        navigationActor.setShowLoadingClosure(null);
    }

    /**
     * The top actor's view sets the title.
     */
    @Nullable
    @Override
    protected String getToolbarTitle() {
        return null;
    }
}
