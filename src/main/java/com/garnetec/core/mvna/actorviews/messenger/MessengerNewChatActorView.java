/*
 * Shows a list of user profiles for starting a new chat, using the shared catalog screen base
 * class and a MessengerNewChatActor that loads the data. onCreateView inflates the layout, runs
 * the base setup steps, installs the adapter and divider, watches the actor's showLoading flag to
 * toggle the progress frame, and requests the first page. Each loaded page comes back through
 * onUserItemsLoadedClosure, which the constructor installs as the base class's
 * onItemsLoadedClosure. On the UI thread it does one of four things: add the rows, show a network
 * error with retry, show a no-results message, or just stop the footer loader. The options menu
 * adds a tinted search item to the app bar, or to the internal toolbar in dialog mode.
 */
package com.garnetec.core.mvna.actorviews.messenger;

import android.content.Context;
import android.graphics.Canvas;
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
import androidx.core.content.ContextCompat;
import androidx.databinding.Observable;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.actorviews.adapters.MessengerNewChatRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerNewChatActor;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class MessengerNewChatActorView extends BaseCatalogActorView<UserProfileItem, MessengerNewChatActor> {

    private static final String TAG = MessengerNewChatActorView.class.getSimpleName();

    /**
     * The whole body is posted with runOnUiThread so that it can touch views whatever thread the
     * actor calls it from; a null argument falls through to the final else branch.
     */
    protected ExecuteWithParamOnViewClosure<CollectionItems<UserProfileItem>> onUserItemsLoadedClosure = new ExecuteWithParamOnViewClosure<CollectionItems<UserProfileItem>>() {
        @Override
        public void execute(@Nullable final CollectionItems<UserProfileItem> collectionChildItems) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // It may run after onDestroyView has nulled the adapter.
                    if (catalogRecyclerAdapter == null) return;
                    // A pull-to-refresh that returns no users empties the list as well.
                    if (swipeRefreshLayout.isRefreshing() && collectionChildItems != null && !collectionChildItems.isLoadError()
                            && (collectionChildItems.getItems() == null || collectionChildItems.getItems().size() == 0))
                        catalogRecyclerAdapter.clearChildItems();
                    // On a non-empty page during pull-to-refresh, old rows are cleared first so
                    // the refresh replaces the list instead of appending to it.
                    if (collectionChildItems != null && collectionChildItems.getItems() != null && collectionChildItems.getItems().size() > 0)

                    {
                        if (swipeRefreshLayout.isRefreshing())
                            catalogRecyclerAdapter.clearChildItems();
                        catalogRecyclerAdapter.addChildItems(collectionChildItems.getItems());
                        searchNotFoundFrame.setVisibility(View.GONE);

                        if (navigationActor.isInfinityScrollEnabled()) {
                            // The footer loader stays only when the page came back full: with a
                            // load count of 20, a 20-item page shows it and a 13-item page hides
                            // it; a null count always hides it.
                            if (navigationActor.getLoadItemsCount() != null && collectionChildItems.getItems().size() == navigationActor.getLoadItemsCount())
                                catalogRecyclerAdapter.showLoading(true);
                            else
                                catalogRecyclerAdapter.showLoading(false);
                        } else {
                            catalogRecyclerAdapter.showLoading(false);
                        }

                    } else if (collectionChildItems != null && collectionChildItems.isLoadError() && catalogRecyclerAdapter.getItemCount() == 0) {
                        catalogRecyclerAdapter.showLoading(false);
                        // This code already runs on the UI thread, so runOnUiThread executes the
                        // runnable at once.
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingProgressFrame.setVisibility(View.GONE);
                            }
                        });

                        // Retry asks the actor to load again with both flags true and shows the
                        // progress frame while that load runs.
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

                    // The progress frame is hidden after every outcome, including the error
                    // branch, which already hid it.
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingProgressFrame.setVisibility(View.GONE);
                        }
                    });

                    // The spinner is reset only here because the branches above read
                    // isRefreshing() to decide whether to clear old rows.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });

        }
    };


    /**
     * Field initializers run before this body, so onUserItemsLoadedClosure is already set when it
     * replaces the base class's onItemsLoadedClosure.
     */
    public MessengerNewChatActorView() {
        onItemsLoadedClosure = onUserItemsLoadedClosure;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messenger_new_chat_actor, container, false);
        getUiVariables(view);
        setUiEventHandlers();
        setUiValues();
        setNavigationActorClosures();

        // The adapter is created before the first loadItems call, and the result handler returns
        // early while the adapter is null.
        setRecyclerAdapter();
        setRecyclerLayoutManager();
        setToolbar();
        calculateAndSetLoadItemsCount();
        loadingProgressFrame.setVisibility(View.VISIBLE);
        // Progress frame visibility follows the actor's showLoading value; the change callback may
        // fire off the UI thread, so the update is posted.
        navigationActor.showLoading.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingProgressFrame.setVisibility(navigationActor.showLoading.get() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });

        // First page request, made only after the load count has been computed and the progress
        // frame shown.
        navigationActor.loadItems(true);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is kept in appbarMenu and cleared so the search item is not added twice when
        // the menu is rebuilt.
        appbarMenu = menu;
        menu.clear();
        if (navigationActor.isSearchEnabled()) {
            // In dialog mode the search item goes into the internal toolbar, whose clicks are
            // forwarded to onOptionsItemSelected; menu is then reassigned so the icon lookup below
            // searches the toolbar's menu.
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
                // mutate() gives this icon its own drawable state, so the color filter does not
                // tint other uses of the same drawable resource.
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
        // The adapter's parent model is the actor itself.
        catalogRecyclerAdapter = new MessengerNewChatRecyclerAdapter(UserProfileItem.class, R.layout.partial_messenger_new_chat_item);
        catalogRecyclerAdapter.setItemsParentModel(navigationActor);
        catalogRecyclerView.setAdapter(catalogRecyclerAdapter);
        catalogRecyclerView.addItemDecoration(new SimpleDividerUsersDecoration(getContext()));
    }


    @Nonnull
    @Override
    protected String getScreenTitle() {
        // A fixed literal, unlike getToolbarTitle, which asks the actor.
        return "Новый диалог";
    }


    /**
     * Draws a divider line under every child the RecyclerView currently has laid out; onDrawOver
     * paints it on top of the item content.
     */
    public static class SimpleDividerUsersDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;
        private Context context;

        public SimpleDividerUsersDecoration(@Nonnull Context context) {
            mDivider = ContextCompat.getDrawable(context, R.drawable.mcla_items_line_divider);
            this.context = context;
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // The line starts at a fixed inset from a dimension resource and ends at the parent's
            // right padding edge: width 1080 with padding 0 gives right = 1080.
            int left = context.getResources().getDimensionPixelSize(R.dimen.mcla_items_divider_paddingLeft);
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The line sits just under the child's bottom margin and is as tall as the
                // drawable's intrinsic height: bottom 200, margin 0, height 1 gives bounds 200 to
                // 201.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }
}
