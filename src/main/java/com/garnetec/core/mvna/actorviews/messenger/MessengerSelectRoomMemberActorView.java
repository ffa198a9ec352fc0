/*
 * Shows a list of user profiles to pick as room members, using the same catalog screen base class
 * and a MessengerSelectRoomMemberActor for the data. It follows the new-chat screen: onCreateView
 * inflates the layout, runs the base setup, installs a plain BaseCatalogRecyclerAdapter with the
 * shared divider, and requests the first page. Results come back through onUserItemsLoadedClosure,
 * set as the base class's onItemsLoadedClosure in the constructor. It adds rows, shows an error
 * with retry, or shows a no-results message. Two things differ: no observer on the actor's
 * showLoading flag, and no clearing when a refresh returns no rows.
 */
package com.garnetec.core.mvna.actorviews.messenger;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.garnetec.core.R;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerSelectRoomMemberActor;

import javax.annotation.Nullable;

public class MessengerSelectRoomMemberActorView extends BaseCatalogActorView<UserProfileItem, MessengerSelectRoomMemberActor> {

    /**
     * The body runs on the UI thread and returns if the adapter is already null; an empty page
     * during pull-to-refresh leaves the old rows in place, since rows are cleared only before
     * adding a non-empty page.
     */
    protected ExecuteWithParamOnViewClosure<CollectionItems<UserProfileItem>> onUserItemsLoadedClosure = new ExecuteWithParamOnViewClosure<CollectionItems<UserProfileItem>>() {
        @Override
        public void execute(@Nullable final CollectionItems<UserProfileItem> collectionChildItems) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (catalogRecyclerAdapter == null) return;
                    if (collectionChildItems != null && collectionChildItems.getItems() != null && collectionChildItems.getItems().size() > 0)

                    {
                        if (swipeRefreshLayout.isRefreshing())
                            catalogRecyclerAdapter.clearChildItems();
                        catalogRecyclerAdapter.addChildItems(collectionChildItems.getItems());
                        searchNotFoundFrame.setVisibility(View.GONE);

                        if (navigationActor.isInfinityScrollEnabled()) {
                            // Full page keeps the footer loader: with a load count of 30, 30
                            // returned items show it and 12 hide it; a null count always hides it.
                            if (navigationActor.getLoadItemsCount() != null && collectionChildItems.getItems().size() == navigationActor.getLoadItemsCount())
                                catalogRecyclerAdapter.showLoading(true);
                            else
                                catalogRecyclerAdapter.showLoading(false);
                        } else {
                            catalogRecyclerAdapter.showLoading(false);
                        }

                    } else if (collectionChildItems != null && collectionChildItems.isLoadError() && catalogRecyclerAdapter.getItemCount() == 0) {
                        catalogRecyclerAdapter.showLoading(false);
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingProgressFrame.setVisibility(View.GONE);
                            }
                        });

                        // Retry reloads with both flags true and shows the progress frame again
                        // until the next result hides it.
                        showNetworkErrorPlaceholder(new ExecuteOnViewClosure() {
                            @Override
                            public void execute() {
                                navigationActor.loadItems(true, true);
                                getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingProgressFrame.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        });

                    } else if (catalogRecyclerAdapter.getItemCount() == 0 && navigationActor.getSearchString() != null) {
                        searchNotFoundFrame.setVisibility(View.VISIBLE);
                        searchNotFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, "NoResultsForRequest", navigationActor.getSearchString()));
                        catalogRecyclerAdapter.showLoading(false);
                    } else {
                        catalogRecyclerAdapter.showLoading(false);
                    }

                    // Runs at once, since this code is already on the UI thread; it hides the
                    // progress frame after every outcome.
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingProgressFrame.setVisibility(View.GONE);
                        }
                    });

                    // Reset last, because the branches above read isRefreshing() to decide on
                    // clearing.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });

        }
    };


    /**
     * The field initializer has run by now, so the assigned closure is never null.
     */
    public MessengerSelectRoomMemberActorView() {
        onItemsLoadedClosure = onUserItemsLoadedClosure;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messenger_select_room_members_actor, container, false);

        getUiVariables(view);
        setUiEventHandlers();
        setUiValues();
        setNavigationActorClosures();

        setRecyclerAdapter();
        setRecyclerLayoutManager();
        setToolbar();
        calculateAndSetLoadItemsCount();
        // Only the result handler hides this frame again, since this screen does not watch the
        // actor's showLoading flag.
        loadingProgressFrame.setVisibility(View.VISIBLE);
        navigationActor.loadItems(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        appbarMenu = menu;
        // The menu is cleared before inflating so the search item is not duplicated; in dialog
        // mode the internal toolbar gets the menu and forwards its clicks to
        // onOptionsItemSelected.
        menu.clear();
        if (navigationActor.isSearchEnabled()) {
            if (isDialogMode()) {
                if (internalToolbar.getMenu() != null)
                    internalToolbar.getMenu().clear();
                internalToolbar.inflateMenu(R.menu.menu_contacts_catalog);
                internalToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        return onOptionsItemSelected(item);
                    }
                });
                menu = internalToolbar.getMenu();
            } else {
                inflater.inflate(R.menu.menu_contacts_catalog, menu);
            }
            Drawable searchIcon = menu.findItem(R.id.menu_base_catalog_search).getIcon();
            if (searchIcon != null) {
                // mutate() keeps the tint from spreading to other uses of the same icon drawable.
                searchIcon.mutate();
                searchIcon.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return navigationActor.getTitle();
    }

    @Override
    protected void setRecyclerAdapter() {
        // A plain base adapter with the member item layout, with the actor as its parent model.
        catalogRecyclerAdapter = new BaseCatalogRecyclerAdapter(UserProfileItem.class, R.layout.partial_messenger_add_room_member_item);
        catalogRecyclerAdapter.setItemsParentModel(navigationActor);
        catalogRecyclerView.setAdapter(catalogRecyclerAdapter);
        // Reuses the new-chat screen's divider, so both lists draw the same inset separator.
        catalogRecyclerView.addItemDecoration(new MessengerNewChatActorView.SimpleDividerUsersDecoration(getContext()));
    }


}
