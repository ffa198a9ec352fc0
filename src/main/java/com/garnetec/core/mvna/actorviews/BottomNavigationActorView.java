/*
 * Builds a bottom bar with one menu item per tab of the actor, each item's id and order equal to
 * the tab's index, and shows the chosen tab's actor view in the content frame. Tab views are child
 * fragments tagged by index. Each is made only when its tab is first chosen and is afterwards
 * shown or hidden, so it keeps its state. The selected index is kept in the actor.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.navigationactors.BottomNavigationActor;
import com.garnetec.core.mvna.navigationactors.dto.TabsNavigationActorObjects.Tab;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Shows the chosen entry's actor above a bottom navigation bar; the other entries' views stay
 * hidden.
 */
public class BottomNavigationActorView extends BaseNavigationActorView<BottomNavigationActor> {

    /**
     * A tag is this prefix plus the tab index, e.g. "tab2" for the third tab.
     */
    private static final String TAB_TAG_PREFIX = "tab";

    @Nullable
    @Override
    public View onCreateView(@Nonnull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_navigation_actor, container, false);
        BottomNavigationView navigationView = view.findViewById(R.id.bottom_navigation_view);
        for (int i = 0; i < navigationActor.getTabs().size(); i++) {
            Tab tab = navigationActor.getTabs().get(i);
            MenuItem item = navigationView.getMenu().add(Menu.NONE, i, i, tab.getTitle());
            // The icon is a drawable looked up by the tab's icon name; a null name or a name with
            // no such drawable gives 0, and the item stays without an icon.
            int icon = tab.getIcon() != null ? getResources().getIdentifier(tab.getIcon(), "drawable", getCurrentActivity().getPackageName()) : 0;
            if (icon != 0) {
                item.setIcon(icon);
            }
        }
        // The selection is set before the listener is attached, so it does not call showTab; the
        // call below shows the first tab.
        navigationView.setSelectedItemId(navigationActor.getSelectedTabIndex());
        navigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@Nonnull MenuItem item) {
                // Item ids are tab indices, so the id is passed on as the index.
                showTab(item.getItemId());
                return true;
            }
        });
        showTab(navigationActor.getSelectedTabIndex());
        return view;
    }

    /**
     * Shows the entry's view (made on first use) and hides the others.
     */
    private void showTab(int index) {
        navigationActor.setSelectedTabIndex(index);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < navigationActor.getTabs().size(); i++) {
            Fragment tabView = fragmentManager.findFragmentByTag(TAB_TAG_PREFIX + i);
            // Only the chosen tab is created, on its first use; tabs never chosen have no
            // fragment. When the actor has no view, nothing is added.
            if (i == index && tabView == null) {
                tabView = NavigationActorUtils.getNavigationActorView(navigationActor.getTabs().get(i).getActor());
                if (tabView != null) {
                    transaction.add(R.id.frame_bottom_content, tabView, TAB_TAG_PREFIX + i);
                }
            } else if (tabView != null) {
                if (i == index) {
                    transaction.show(tabView);
                } else {
                    transaction.hide(tabView);
                }
            }
        }
        // Commits even when the state is already saved; such a change can then be lost if that
        // saved state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * The bar registers no actor closures; it reacts only to its own item listener.
     */
    @Override
    protected void setNavigationActorClosures() {
    }

    @Override
    protected void removeNavigationActorClosures() {
    }

    /**
     * The shown entry's view sets the title.
     */
    @Nullable
    @Override
    protected String getToolbarTitle() {
        return null;
    }
}
