package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.NavigationController;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A stack of actors: the root actor (params: "rootActorId") at the bottom, each actor navigated
 * to pushed on top, back popping the top one. Its view shows the top actor's view.
 */
public class StackNavigationActor extends BaseNavigationActor implements NavigationController {

    public static final String JSON_ROOT_ACTOR_ID_KEY = "rootActorId";

    private final List<BaseNavigationActor> actors = new CopyOnWriteArrayList<>();
    private ExecuteWithParamOnViewClosure<BaseNavigationActor> pushViewClosure;
    private ExecuteWithParamOnViewClosure<Runnable> popViewClosure;
    private ExecuteWithParamOnViewClosure<Boolean> showLoadingClosure;

    /**
     * Fails when the root actor can't be made.
     */
    @Override
    protected boolean initParams() {
        if (!super.initParams() || !jsonDictionary.containsKey(JSON_ROOT_ACTOR_ID_KEY)) {
            return false;
        }
        BaseNavigationActor rootActor = NavigationActorUtils.getNavigationActor(Integer.parseInt(jsonDictionary.get(JSON_ROOT_ACTOR_ID_KEY)));
        if (rootActor == null) {
            return false;
        }
        actors.clear();
        push(rootActor);
        return true;
    }

    /**
     * Pushes the actor and shows its view.
     */
    @Override
    public void navigateTo(@Nullable BaseNavigationActor navigationActor) {
        if (navigationActor == null) {
            return;
        }
        push(navigationActor);
        if (pushViewClosure != null) {
            pushViewClosure.execute(navigationActor);
        }
    }

    private void push(@Nonnull BaseNavigationActor navigationActor) {
        navigationActor.setParent(this);
        navigationActor.setNavigationController(this);
        navigationActor.onNavigatingTo();
        actors.add(navigationActor);
    }

    /**
     * Pops the top actor (never the root one); the actor below is told it is shown again once its
     * view is back.
     */
    public void navigateBack() {
        if (!canNavigateBack()) {
            return;
        }
        actors.remove(actors.size() - 1);
        final BaseNavigationActor topActor = getTopActor();
        Runnable tellTopActor = new Runnable() {
            @Override
            public void run() {
                ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        topActor.onNavigatedBackTo();
                    }
                });
            }
        };
        if (popViewClosure != null) {
            popViewClosure.execute(tellTopActor);
        } else {
            tellTopActor.run();
        }
    }

    public boolean canNavigateBack() {
        return actors.size() > 1;
    }

    @Nonnull
    public BaseNavigationActor getTopActor() {
        return actors.get(actors.size() - 1);
    }

    /**
     * The actors from the root up.
     */
    @Nonnull
    public List<BaseNavigationActor> getActors() {
        return actors;
    }

    /**
     * Shows or hides the stack's loading frame over its content.
     */
    public void showLoading(boolean show) {
        if (showLoadingClosure != null) {
            showLoadingClosure.execute(show);
        }
    }

    public void setPushViewClosure(@Nullable ExecuteWithParamOnViewClosure<BaseNavigationActor> pushViewClosure) {
        this.pushViewClosure = pushViewClosure;
    }

    public void setPopViewClosure(@Nullable ExecuteWithParamOnViewClosure<Runnable> popViewClosure) {
        this.popViewClosure = popViewClosure;
    }

    public void setShowLoadingClosure(@Nullable ExecuteWithParamOnViewClosure<Boolean> showLoadingClosure) {
        this.showLoadingClosure = showLoadingClosure;
    }
}
