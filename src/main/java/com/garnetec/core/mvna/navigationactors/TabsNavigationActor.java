package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.NavigationController;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.dto.TabsNavigationActorObjects;
import com.garnetec.core.mvna.navigationactors.dto.TabsNavigationActorObjects.Tab;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Child actors shown as tabs over a pager (params: "tabs", see TabsNavigationActorObjects); the
 * tabs the user's groups forbid are left out. Fails without any tab.
 */
public class TabsNavigationActor extends BaseNavigationActor {

    public static final String JSON_TABS_KEY = "tabs";

    private List<Tab> tabs = new LinkedList<>();
    private int selectedTabIndex;
    private ExecuteWithParamOnViewClosure<Integer> changeTabsVisibilityClosure;

    @Override
    protected boolean initParams() {
        if (!super.initParams()) {
            return false;
        }
        tabs = TabsNavigationActorObjects.parseTabs(jsonDictionary.get(JSON_TABS_KEY), this);
        return !tabs.isEmpty();
    }

    /**
     * The tabs' actors navigate through this actor's navigation controller.
     */
    @Override
    public void setNavigationController(@Nullable NavigationController navigationController) {
        super.setNavigationController(navigationController);
        for (Tab tab : tabs) {
            tab.getActor().setNavigationController(navigationController);
        }
    }

    @Override
    public void onNavigatingTo() {
        for (Tab tab : tabs) {
            tab.getActor().onNavigatingTo();
        }
    }

    /**
     * Shows (View.VISIBLE) or hides the tab strip, e.g. while a video plays full screen.
     */
    public void changeTabsVisibility(int visibility) {
        if (changeTabsVisibilityClosure != null) {
            changeTabsVisibilityClosure.execute(visibility);
        }
    }

    @Nonnull
    public List<Tab> getTabs() {
        return tabs;
    }

    public int getSelectedTabIndex() {
        return selectedTabIndex;
    }

    public void setSelectedTabIndex(int selectedTabIndex) {
        this.selectedTabIndex = selectedTabIndex;
    }

    public void setChangeTabsVisibilityClosure(@Nullable ExecuteWithParamOnViewClosure<Integer> changeTabsVisibilityClosure) {
        this.changeTabsVisibilityClosure = changeTabsVisibilityClosure;
    }
}
