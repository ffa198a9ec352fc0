/*
 * Fragment that holds a drawer menu and a content frame for the chosen menu item's view.
 * onCreateView flattens the actor's sections into rows, which MenuListAdapter renders with three
 * data-binding layouts. Selections reported by the actor through onItemSelectedClosure go to
 * showItem. showItem keeps one child fragment for each item ever shown, tagged with its index in
 * shownItems, hides the rest and shows or adds the chosen one. The rows and shownItems lists are
 * the shared state. The adapter compares each row with the actor's selected item to mark the
 * active one.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetec.core.R;
import com.garnetec.core.databinding.PartialMenuListItemBinding;
import com.garnetec.core.databinding.PartialMenuListProfileHeaderBinding;
import com.garnetec.core.databinding.PartialMenuListSectionBinding;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.MenuNavigationActor;
import com.garnetec.core.mvna.navigationactors.dto.MenuNavigationActorObjects;
import com.garnetec.core.mvna.navigationactors.dto.MenuNavigationActorObjects.MenuItem;
import com.garnetec.core.utilities.NavigationActorUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Shows the selected menu item's actor, with the side menu in a drawer: each section's header
 * (partial_menu_list_section, or partial_menu_list_profile_header for a profile header), its items
 * (partial_menu_list_item) and the footer's logo. Items' views are made on first selection and
 * kept hidden while another item is shown.
 */
public class MenuNavigationActorView extends BaseNavigationActorView<MenuNavigationActor> {

    /**
     * View types produced by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int ROW_SECTION = 0;
    private static final int ROW_PROFILE_HEADER = 1;
    private static final int ROW_ITEM = 2;

    /**
     * Flat adapter list that mixes ProfileHeader, Section and MenuItem objects; it is rebuilt on
     * each onCreateView.
     */
    private final List<Object> rows = new ArrayList<>();
    /**
     * Items whose views were added, in the order they were first shown; an item's index here is
     * its fragment tag, and entries are only appended, so each tag stays stable.
     */
    private final List<MenuItem> shownItems = new ArrayList<>();
    private DrawerLayout drawerLayout;
    private RecyclerView menuList;

    @Nullable
    @Override
    public View onCreateView(@Nonnull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_navigation_actor, container, false);
        drawerLayout = view.findViewById(R.id.drawer_menu_navigation);
        menuList = view.findViewById(R.id.recycler_menu_list);
        // Cleared first because the view can be created again while the fragment instance, and
        // this list, survive.
        rows.clear();
        for (MenuNavigationActorObjects.Section section : navigationActor.getSections()) {
            // A section with a ProfileHeader header and two items gives [header, item, item], a
            // plain header gives [section, item, item], and a null header gives only the items.
            if (section.getHeader() instanceof MenuNavigationActorObjects.ProfileHeader) {
                rows.add(section.getHeader());
            } else if (section.getHeader() != null) {
                rows.add(section);
            }
            rows.addAll(section.getChildItems());
        }
        menuList.setLayoutManager(new LinearLayoutManager(getContext()));
        menuList.setAdapter(new MenuListAdapter());
        setFooter((SimpleDraweeView) view.findViewById(R.id.image_menu_footer_logo));
        setNavigationActorClosures();
        // The selected item is shown at once; showItem also refreshes the list so the item's row
        // is marked active.
        showItem(navigationActor.getSelectedItem());
        return view;
    }

    private void setFooter(@Nonnull SimpleDraweeView footerLogo) {
        final MenuNavigationActorObjects.MenuFooter footer = navigationActor.getFooter();
        // Without a footer, the logo keeps the visibility it has in the layout.
        if (footer == null) {
            return;
        }
        footerLogo.setVisibility(View.VISIBLE);
        footerLogo.setImageURI(footer.getLogo());
        // parseColor accepts #RRGGBB, #AARRGGBB or a known colour name, and throws
        // IllegalArgumentException for any other string.
        footerLogo.setBackgroundColor(android.graphics.Color.parseColor(footer.getBackgroundColor()));
        // The logo is clickable only when the footer has an actor, which opens modally.
        if (footer.getActor() != null) {
            footerLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigationActor.presentModalActor(footer.getActor());
                }
            });
        }
    }

    /**
     * Shows the item's view (made on first use), hides the others and closes the drawer.
     */
    private void showItem(@Nonnull MenuItem item) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Before the first item is added, fragments left in the content frame, such as ones the
        // FragmentManager restored after recreation, are removed so they don't sit beside the new
        // tags "0", "1" and so on.
        if (shownItems.isEmpty()) {
            for (Fragment restoredView : fragmentManager.getFragments()) {
                if (restoredView.getId() == R.id.frame_menu_content) {
                    transaction.remove(restoredView);
                }
            }
        }
        // Every shown item's view except the chosen one is hidden, for example tag "1" for the
        // second item shown.
        for (MenuItem shownItem : shownItems) {
            Fragment itemView = fragmentManager.findFragmentByTag(String.valueOf(shownItems.indexOf(shownItem)));
            if (itemView != null && shownItem != item) {
                transaction.hide(itemView);
            }
        }
        // For an item not shown yet, indexOf gives -1, so the lookup uses tag "-1", which no added
        // view carries, and the else branch makes the view.
        Fragment itemView = fragmentManager.findFragmentByTag(String.valueOf(shownItems.indexOf(item)));
        if (itemView != null) {
            transaction.show(itemView);
        } else {
            itemView = NavigationActorUtils.getNavigationActorView(item.getActor());
            // When no view comes back for the actor, the item is not recorded and nothing is
            // added, but the other views are still hidden.
            if (itemView != null) {
                shownItems.add(item);
                // The tag is computed after the add: for the third item, size 3 minus 1 gives "2".
                transaction.add(R.id.frame_menu_content, itemView, String.valueOf(shownItems.size() - 1));
            }
        }
        // commitAllowingStateLoss lets the switch go through even after the state is saved, and
        // the commit runs asynchronously.
        transaction.commitAllowingStateLoss();
        // Rebinds every row so the active flag follows the actor's selected item.
        menuList.getAdapter().notifyDataSetChanged();
        drawerLayout.closeDrawer(Gravity.START);
    }

    private final ExecuteWithParamOnViewClosure<MenuItem> onItemSelectedClosure = new ExecuteWithParamOnViewClosure<MenuItem>() {
        @Override
        public void execute(final MenuItem item) {
            // The actor may call from any thread, but fragment transactions and adapter updates
            // must run on the UI thread.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showItem(item);
                }
            });
        }
    };

    @Override
    protected void setNavigationActorClosures() {
        navigationActor.setOnItemSelectedClosure(onItemSelectedClosure);
    }

    @Override
    protected void removeNavigationActorClosures() {
        navigationActor.setOnItemSelectedClosure(null);
    }

    /**
     * The shown item's view sets the title.
     */
    @Nullable
    @Override
    protected String getToolbarTitle() {
        return null;
    }

    private class MenuListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Anything that is neither a Section nor a ProfileHeader, that is a MenuItem, falls
            // through to ROW_ITEM.
            Object row = rows.get(position);
            return row instanceof MenuNavigationActorObjects.Section ? ROW_SECTION
                    : row instanceof MenuNavigationActorObjects.ProfileHeader ? ROW_PROFILE_HEADER : ROW_ITEM;
        }

        @Nonnull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@Nonnull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ViewDataBinding binding = viewType == ROW_SECTION ? PartialMenuListSectionBinding.inflate(inflater, parent, false)
                    : viewType == ROW_PROFILE_HEADER ? PartialMenuListProfileHeaderBinding.inflate(inflater, parent, false)
                    : PartialMenuListItemBinding.inflate(inflater, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made.
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(binding.getRoot()) {
            };
            // The binding is stored on the root view with the list's id as a unique tag key, and
            // onBindViewHolder reads it back.
            binding.getRoot().setTag(R.id.recycler_menu_list, binding);
            return holder;
        }

        @Override
        public void onBindViewHolder(@Nonnull RecyclerView.ViewHolder holder, int position) {
            ViewDataBinding binding = (ViewDataBinding) holder.itemView.getTag(R.id.recycler_menu_list);
            Object row = rows.get(position);
            // The binding class follows the view type, so the row can be cast to the matching
            // type.
            if (binding instanceof PartialMenuListSectionBinding) {
                ((PartialMenuListSectionBinding) binding).setSectionItem((MenuNavigationActorObjects.Section) row);
            } else if (binding instanceof PartialMenuListProfileHeaderBinding) {
                ((PartialMenuListProfileHeaderBinding) binding).setProfileHeader((MenuNavigationActorObjects.ProfileHeader) row);
                ((PartialMenuListProfileHeaderBinding) binding).setMenuListActor(navigationActor);
            } else {
                ((PartialMenuListItemBinding) binding).setMenuItem((MenuItem) row);
                ((PartialMenuListItemBinding) binding).setMenuListActor(navigationActor);
                ((PartialMenuListItemBinding) binding).setActive(row == navigationActor.getSelectedItem());
            }
            // Applies the bindings now, not on the next frame, so a recycled row doesn't briefly
            // show old data.
            binding.executePendingBindings();
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
