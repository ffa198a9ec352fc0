/*
 * Shows the tabs actor's tabs as ViewPager pages, each page built from its tab's actor, under a
 * TabLayout linked to the pager and coloured from the actor's panel colours. The pager starts at
 * the actor's selected index, and every later page change is written back to the actor. The actor
 * can show or hide the tab strip through a closure that takes a View visibility constant.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garnetec.core.databinding.FragmentTabActorBinding;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.TabsNavigationActor;
import com.garnetec.core.utilities.ColorUtils;
import com.garnetec.core.utilities.NavigationActorUtils;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Shows the tabs' actors in a pager under a tab strip (fragment_tab_actor); the page shown gets
 * the user-visible hint.
 */
public class TabsNavigationActorView extends BaseNavigationActorView<TabsNavigationActor> {

    /**
     * Kept as a field because the visibility closure uses it after onCreateView has returned.
     */
    private FragmentTabActorBinding binding;

    @Nullable
    @Override
    public View onCreateView(@Nonnull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentTabActorBinding.inflate(inflater, container, false);
        binding.setNavigationActor(navigationActor);
        binding.pagerActorTabs.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Nonnull
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only for a page whose fragment is not yet in the
                // child fragment manager, so each tab's view is built once and then reused.
                return NavigationActorUtils.getNavigationActorView(navigationActor.getTabs().get(position).getActor());
            }

            @Override
            public int getCount() {
                return navigationActor.getTabs().size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return navigationActor.getTabs().get(position).getTitle();
            }
        });
        // The start page is set before the listener is added, so this first selection is not
        // reported back to the actor.
        binding.pagerActorTabs.setCurrentItem(navigationActor.getSelectedTabIndex());
        binding.pagerActorTabs.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                navigationActor.setSelectedTabIndex(position);
            }
        });
        // setupWithViewPager builds one tab per page from getPageTitle and keeps tab and page
        // selection in step.
        binding.tabLayoutActorTabs.setupWithViewPager(binding.pagerActorTabs);
        binding.tabLayoutActorTabs.setBackgroundColor(navigationActor.getPanelBackgroundColor());
        // Unselected tabs get the foreground colour at 0.7 alpha, and the selected tab gets it at
        // full strength.
        binding.tabLayoutActorTabs.setTabTextColors(ColorUtils.setAlpha(navigationActor.getPanelForegroundColor(), 0.7f), navigationActor.getPanelForegroundColor());
        binding.tabLayoutActorTabs.setSelectedTabIndicatorColor(navigationActor.getPanelAccentColor());
        setNavigationActorClosures();
        return binding.getRoot();
    }

    private final ExecuteWithParamOnViewClosure<Integer> changeTabsVisibilityClosure = new ExecuteWithParamOnViewClosure<Integer>() {
        @Override
        public void execute(final Integer visibility) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // visibility is passed as it is, so the actor must send View.VISIBLE,
                    // View.INVISIBLE or View.GONE.
                    binding.tabLayoutActorTabs.setVisibility(visibility);
                }
            });
        }
    };

    @Override
    protected void setNavigationActorClosures() {
        navigationActor.setChangeTabsVisibilityClosure(changeTabsVisibilityClosure);
    }

    @Override
    protected void removeNavigationActorClosures() {
        navigationActor.setChangeTabsVisibilityClosure(null);
    }

    /**
     * The shown tab's view sets the title.
     */
    @Nullable
    @Override
    protected String getToolbarTitle() {
        return null;
    }
}
