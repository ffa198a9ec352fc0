/*
 * Parses the "tabs" param into a list of tabs, each holding a child actor, and passes the
 * navigation controller and the navigating-to call on to every tab's actor, so the children work
 * as parts of this bar. The selected index is only stored here, and nothing in this class checks
 * it against the number of tabs.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.mvna.interfaces.NavigationController;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.dto.TabsNavigationActorObjects;
import com.garnetec.core.mvna.navigationactors.dto.TabsNavigationActorObjects.Tab;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Child actors chosen in a bottom navigation bar (params: "tabs", as TabsNavigationActor's);
 * the entries the user's groups forbid are left out. Fails without any entry.
 */
public class BottomNavigationActor extends BaseNavigationActor {

    private List<Tab> tabs = new LinkedList<>();
    private int selectedTabIndex;

    @Override
    protected boolean initParams() {
        if (!super.initParams()) {
            return false;
        }
        // This replaces the initial empty list, and an empty parse result makes initParams return
        // false, so a bar with no tabs is never set up.
        tabs = TabsNavigationActorObjects.parseTabs(jsonDictionary.get(TabsNavigationActor.JSON_TABS_KEY), this);
        return !tabs.isEmpty();
    }

    @Override
    public void setNavigationController(@Nullable NavigationController navigationController) {
        super.setNavigationController(navigationController);
        // Only the tabs in the list at the time of the call get the controller, so this call has
        // effect only after initParams has filled the list.
        for (Tab tab : tabs) {
            tab.getActor().setNavigationController(navigationController);
        }
    }

    @Override
    public void onNavigatingTo() {
        // Every tab's actor is told, not just the selected one's, and the base class's
        // onNavigatingTo is not called here.
        for (Tab tab : tabs) {
            tab.getActor().onNavigatingTo();
        }
    }

    @Nonnull
    public List<Tab> getTabs() {
        return tabs;
    }

    public int getSelectedTabIndex() {
        return selectedTabIndex;
    }

    /**
     * There is no bounds check, so the caller keeps the index within getTabs().size().
     */
    public void setSelectedTabIndex(int selectedTabIndex) {
        this.selectedTabIndex = selectedTabIndex;
    }
}
