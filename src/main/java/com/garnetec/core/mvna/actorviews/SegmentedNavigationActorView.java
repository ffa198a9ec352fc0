/*
 * Binds a TabLayout to a ViewPager whose FragmentStatePagerAdapter reads the actor's segment list
 * on every call. Because of that, the pages, their count and the tab titles follow the actor's
 * current segments. Each page is the actor view that NavigationActorUtils makes for a segment's
 * actor, nested through the child fragment manager. The first segment's title, and each later page
 * selection, is written back to the actor. Both refresh closures are one object, which calls
 * notifyDataSetChanged on the UI thread.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.SegmentedNavigationActor;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.google.android.material.tabs.TabLayout;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Shows the segments' actors in a pager under a segment strip; the shown segment's title is kept
 * in the actor. The actor's refresh closures rebuild the pages (its segments' actors may change).
 */
public class SegmentedNavigationActorView extends BaseNavigationActorView<SegmentedNavigationActor> {

    private ViewPager segmentsPager;

    @Nullable
    @Override
    public View onCreateView(@Nonnull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_segmented_navigation_actor, container, false);
        TabLayout segmentsStrip = view.findViewById(R.id.tab_layout_segments);
        segmentsPager = view.findViewById(R.id.pager_segments);
        segmentsPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Nonnull
            @Override
            public Fragment getItem(int position) {
                // A new view is made for each call; the pager asks for one only when it holds no
                // fragment for that page.
                return NavigationActorUtils.getNavigationActorView(navigationActor.getSegments().get(position).getActorViewTuple().getActor());
            }

            @Override
            public int getCount() {
                // Read live, so a refresh picks up segments that were added or removed.
                return navigationActor.getSegments().size();
            }

            @Override
            public int getItemPosition(@Nonnull Object object) {
                // POSITION_NONE tells the pager that no existing page keeps its place. After
                // notifyDataSetChanged, every page fragment is therefore removed and made again
                // from the current segments, so replaced segment actors do not stay on screen.
                return PagerAdapter.POSITION_NONE;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return navigationActor.getSegments().get(position).getTitle();
            }
        });
        segmentsPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                navigationActor.setCurrentSegmentTitle(navigationActor.getSegments().get(position).getTitle());
            }
        });
        // The listener does not fire for the page shown first, so the first segment's title is set
        // here. Assumes at least one segment, since get(0) throws on an empty list.
        navigationActor.setCurrentSegmentTitle(navigationActor.getSegments().get(0).getTitle());
        // The tabs and their titles come from the adapter's page titles.
        segmentsStrip.setupWithViewPager(segmentsPager);
        segmentsStrip.setBackgroundColor(navigationActor.getPanelBackgroundColor());
        // The same color is used for normal and selected text, so the selected tab is not marked
        // by its text color.
        segmentsStrip.setTabTextColors(navigationActor.getPanelForegroundColor(), navigationActor.getPanelForegroundColor());
        // Set once the pager has its adapter, which the refresh closure uses.
        setNavigationActorClosures();
        return view;
    }

    private final ExecuteOnViewClosure refreshClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Adapter changes are made on the UI thread, hence the runOnUiThread above.
                    segmentsPager.getAdapter().notifyDataSetChanged();
                }
            });
        }
    };

    @Override
    protected void setNavigationActorClosures() {
        navigationActor.setRefreshViewClosure(refreshClosure);
        navigationActor.setRefreshPagerClosure(refreshClosure);
    }

    @Override
    protected void removeNavigationActorClosures() {
        navigationActor.setRefreshViewClosure(null);
        navigationActor.setRefreshPagerClosure(null);
    }

    /**
     * The shown segment's view sets the title.
     */
    @Nullable
    @Override
    protected String getToolbarTitle() {
        return null;
    }
}
