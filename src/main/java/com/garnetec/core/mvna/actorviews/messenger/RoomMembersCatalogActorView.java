/*
 * Shows the members of a messenger room as a paged list in a recycler view, driven by a
 * RoomMembersCatalogActor. onCreateView wires the UI, installs the adapter and asks the actor for
 * the first page, and the actor reports each result through onItemsLoadedClosure, which the
 * constructor points at onEventItemsLoadedClosure. That closure, on the UI thread, either appends
 * rows or picks one placeholder: network error, search not found, empty favorites or no tag
 * results. The options menu goes either into an internal toolbar in dialog mode or into the host
 * app bar, and removing a member asks for confirmation before the actor removes it on a background
 * thread.
 */
package com.garnetec.core.mvna.actorviews.messenger;

import android.app.Dialog;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerRoomPageActor;
import com.garnetec.core.mvna.navigationactors.messenger.RoomMembersCatalogActor;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.ThreadExecutorManager;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class RoomMembersCatalogActorView extends BaseCatalogActorView<UserProfileItem, RoomMembersCatalogActor>{

    /**
     * The first key is resolved against MessengerRoomPageActor's strings in removeRoomMember; the
     * other two are passed to getCoreLocalizedString to label the dialog's close button.
     */
    public static final String LOCALIZATION_REMOVE_USER_CONFIRM_MESSAGE = "RemoveUserConfirmMessage";
    public static final String LOCALIZATION_ALERT_KEY = "Alert";
    public static final String LOCALIZATION_CLOSE_BUTTON_KEY = "CloseButton";

    /**
     * Reassigned on every menu creation and handed to the tag filter, which uses it for its icon
     * indicator and menu button.
     */
    private MenuItem filterMenuItem;
    /**
     * Holds the dialog most recently returned by showDialog; both dialog buttons dismiss it
     * through this field.
     */
    private Dialog dialog;

    public RoomMembersCatalogActorView() {
        // Field initializers run before the constructor body, so onEventItemsLoadedClosure is
        // already built when it is assigned here.
        onItemsLoadedClosure = onEventItemsLoadedClosure;
    }
    /**
     * The branches are checked in order: a non-empty page, then a load error with no rows shown,
     * then an active search, then favorites-only with no selected tags, then selected tags; the
     * first match wins.
     */
    protected ExecuteWithParamOnViewClosure<CollectionItems<UserProfileItem>> onEventItemsLoadedClosure = new ExecuteWithParamOnViewClosure<CollectionItems<UserProfileItem>>() {
        @Override
        public void execute(@Nullable final CollectionItems<UserProfileItem> collectionChildItems) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The adapter is created in onCreateView, so a result that arrives before that
                    // is dropped.
                    if (catalogRecyclerAdapter == null) return;
                    // During pull-to-refresh the new page replaces the old rows instead of being
                    // appended to them.
                    if (swipeRefreshLayout.isRefreshing()) {
                        catalogRecyclerAdapter.clearChildItems();
                    }

                    // Runs for every result, including empty and failed loads.
                    setTagFilterTags();

                    // Any non-empty page hides all three placeholders, whatever earlier state
                    // showed them.
                    if (collectionChildItems != null && collectionChildItems.getItems() != null && collectionChildItems.getItems().size() > 0) {
                        catalogRecyclerAdapter.addChildItems(collectionChildItems.getItems());
                        searchNotFoundFrame.setVisibility(View.GONE);
                        emptyFavoritesFrame.setVisibility(View.GONE);
                        notFoundTagsFrame.setVisibility(View.GONE);

                        // A full page means more items may follow
                        if (navigationActor.isInfinityScrollEnabled() && navigationActor.getLoadItemsCount() != null && collectionChildItems.getItems().size() == navigationActor.getLoadItemsCount()) {
                            // With a load count of 20, a page of 20 rows keeps the loading footer
                            // so the next page can be requested, while a page of 13 hides it.
                            catalogRecyclerAdapter.showLoading(true);
                        } else {
                            catalogRecyclerAdapter.showLoading(false);
                        }
                    } else if (collectionChildItems != null && collectionChildItems.isLoadError() && catalogRecyclerAdapter.getItemCount() == 0) {
                        showNetworkErrorPlaceholder(new ExecuteOnViewClosure() {
                            @Override
                            public void execute() {
                                // The retry button reloads through the two-argument loadItems
                                // overload, not the loadItems(true) used on first display.
                                navigationActor.loadItems(false, true);
                            }
                        });
                    } else if (catalogRecyclerAdapter.getItemCount() == 0 && navigationActor.getSearchString() != null) {
                        emptyFavoritesFrame.setVisibility(View.GONE);
                        notFoundTagsFrame.setVisibility(View.GONE);
                        searchNotFoundFrame.setVisibility(View.VISIBLE);
                        // The search string is formatted into BaseCatalogActor's
                        // NoResultsForRequest text.
                        searchNotFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, "NoResultsForRequest", navigationActor.getSearchString()));
                        catalogRecyclerAdapter.showLoading(false);
                    } else if (catalogRecyclerAdapter.getItemCount() == 0 && navigationActor.isFavoritesOnly() && (navigationActor.getSelectedFilterTags() == null || navigationActor.getSelectedFilterTags().size() == 0)) {
                        searchNotFoundFrame.setVisibility(View.GONE);
                        notFoundTagsFrame.setVisibility(View.GONE);
                        showEmptyFavoritesPlaceholder();
                        catalogRecyclerAdapter.showLoading(false);
                    } else if (catalogRecyclerAdapter.getItemCount() == 0 && navigationActor.getSelectedFilterTags() != null && navigationActor.getSelectedFilterTags().size() > 0) {
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                emptyFavoritesFrame.setVisibility(View.GONE);
                                searchNotFoundFrame.setVisibility(View.GONE);
                                notFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, "NoResults", navigationActor.getSearchString()));
                                notFoundTagsFrame.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        catalogRecyclerAdapter.showLoading(false);
                    }

                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The progress frame made visible in onCreateView is hidden after
                            // every result, whichever branch ran.
                            loadingProgressFrame.setVisibility(View.GONE);
                        }
                    });

                    // This runs after the check at the top, which uses the same refresh state to
                    // decide whether to clear the old rows.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Every setup call below runs before the first loadItems call, so the closures and adapter
        // are in place before any result can arrive.
        View view = inflater.inflate(R.layout.fragment_contacts_catalog_actor, container, false);

        getUiVariables(view);
        setUiValues();
        setUiEventHandlers();
        setNavigationActorClosures();
        setRecyclerAdapter();
        setRecyclerLayoutManager();
        setToolbar();
        calculateAndSetLoadItemsCount();

        // Stays visible until onEventItemsLoadedClosure hides it.
        loadingProgressFrame.setVisibility(View.VISIBLE);

        navigationActor.loadItems(true);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu appbarMenu, MenuInflater inflater) {

        this.appbarMenu = appbarMenu;
        // Cleared first so repeated menu creation does not add the items twice.
        appbarMenu.clear();

        // In dialog mode the host menu stays empty; items go on the internal toolbar, and its
        // clicks are routed to onOptionsItemSelected so both modes share one handler.
        if (isDialogMode()) {
            if (internalToolbar.getMenu() != null) {
                internalToolbar.getMenu().clear();
            }
            internalToolbar.inflateMenu(R.menu.menu_contacts_catalog);
            internalToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    return onOptionsItemSelected(menuItem);
                }
            });
            // Only the local variable is switched to the toolbar menu, so the lookups below find
            // items there, while the field keeps the host menu.
            appbarMenu = internalToolbar.getMenu();
        } else {
            inflater.inflate(R.menu.menu_contacts_catalog, appbarMenu);
        }

        MenuItem item = appbarMenu.findItem(R.id.menu_base_catalog_search);
        if (navigationActor.isSearchEnabled()){
            Drawable drawable = item.getIcon();
            if(drawable != null) {
                // mutate gives this icon its own drawable state, so the tint does not spread to
                // other uses of the same resource.
                drawable.mutate();
                drawable.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
            }
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }

        filterMenuItem = appbarMenu.findItem(R.id.menu_contacts_catalog_filter);

        // The filter item is wired to the tag filter only when a filter exists and the actor
        // enables tags.
        if (getTagFilter() != null && navigationActor.isTagsEnabled()){
            getTagFilter().setFilterMenuItem(filterMenuItem);
            getTagFilter().setFilterIconIndicator();
            getTagFilter().showTagsMenuButton();
        }
    }

    /**
     * Asks for confirmation with the member's name in the message; on OK the actor's
     * removeRoomMember runs on a background thread through ThreadExecutorManager, and Close does
     * nothing more.
     */
    public void removeRoomMember(final UserProfileItem userProfileItem){
        String[] keys = {LOCALIZATION_REMOVE_USER_CONFIRM_MESSAGE};
        showDialog(LocalizationManager.getClassLocalizedString(MessengerRoomPageActor.class, keys, new String[]{userProfileItem.getNameText()}), "OK", new ExecuteOnViewClosure() {
            @Override
            public void execute() {
                ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        navigationActor.removeRoomMember(userProfileItem);
                    }
                });
            }
        });
    }

    /**
     * Builds a custom dialog from the dialog_user_profile_logout layout with the accent color on
     * both buttons; the positive button dismisses the dialog before running onPositiveClosure, and
     * the negative button only dismisses.
     */
    public void showDialog(@Nonnull final String message, @Nonnull final String positiveButtonText, @Nonnull final ExecuteOnViewClosure onPositiveClosure){

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null root because the AlertDialog supplies the parent view.
        View dialogView = inflater.inflate(R.layout.dialog_user_profile_logout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        TextView messageTextView = (TextView)dialogView.findViewById(R.id.text_user_profile_logout_dialog_message);
        TextView negativeButton = (TextView)dialogView.findViewById(R.id.text_user_profile_logout_dialog_negative_button);
        TextView positiveButton = (TextView)dialogView.findViewById(R.id.text_user_profile_logout_dialog_positive_button);
        RelativeLayout negativeButtonLayout = (RelativeLayout)dialogView.findViewById(R.id.relative_user_profile_logout_dialog_negative_button);
        RelativeLayout positiveButtonLayout = (RelativeLayout)dialogView.findViewById(R.id.relative_user_profile_logout_dialog_positive_button);

        messageTextView.setText(message);
        positiveButton.setText(positiveButtonText);
        positiveButton.setTextColor(navigationActor.getAccentColor());
        positiveButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onPositiveClosure.execute();
            }
        });
        negativeButton.setText(navigationActor.getCoreLocalizedString(LOCALIZATION_ALERT_KEY, LOCALIZATION_CLOSE_BUTTON_KEY));
        negativeButton.setTextColor(navigationActor.getAccentColor());
        negativeButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        builder.setView(dialogView);
        builder.create();
        // The click listeners read the dialog field only after a click, and show() has assigned it
        // by then.
        dialog = builder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The filter item is handled here only when a tag filter exists; all other items, and the
        // filter item without one, go to the base class.
        if (item.getItemId() == R.id.menu_contacts_catalog_filter && getTagFilter() != null) {
            getTagFilter().showTagsMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setRecyclerAdapter() {

        // The generic adapter is bound to UserProfileItem rows using the room-member row layout,
        // and this view is passed as the items' parent model.
        BaseCatalogRecyclerAdapter<UserProfileItem, RoomMembersCatalogActorView> adapter = new BaseCatalogRecyclerAdapter<UserProfileItem, RoomMembersCatalogActorView>(UserProfileItem.class, R.layout.partial_room_member_catalog_item);
        adapter.setItemsParentModel(this);
        this.catalogRecyclerAdapter = adapter;
        catalogRecyclerView.setAdapter(catalogRecyclerAdapter);
        catalogRecyclerView.addItemDecoration(new SimpleDividerContactsDecoration(getContext()));
        // Declares that adapter changes do not resize the recycler view itself, so item updates
        // need no full re-layout.
        catalogRecyclerView.setHasFixedSize(true);
    }

    @Override
    protected void setUiValues() {
        super.setUiValues();

        // The same background color goes on the recycler view and on its grandparent, a cast that
        // needs the recycler view to sit two ViewGroup levels deep in the layout.
        catalogRecyclerView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.cca_background_color, null));
        ((ViewGroup)catalogRecyclerView.getParent().getParent()).setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.cca_background_color, null));
    }

    /**
     * Draws a divider line below each child, indented from the left.
     */
    public static class SimpleDividerContactsDecoration extends RecyclerView.ItemDecoration {
        /**
         * Loaded once in the constructor and reused for every row on every draw.
         */
        private Drawable mDivider;
        /**
         * Kept so the left inset dimension can be read on each draw.
         */
        private Context context;

        public SimpleDividerContactsDecoration(@Nonnull Context context) {
            mDivider = ContextCompat.getDrawable(context, R.drawable.cca_items_line_divider);
            this.context = context;
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // The left edge comes from a dimension resource, while the right edge stops at the
            // parent's right padding.
            int dividerLeft = context.getResources().getDimensionPixelSize(R.dimen.cca_items_divider_paddingLeft);
            int dividerRight = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            // Only attached children are visited, so dividers are drawn for the rows currently on
            // screen.
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // Each divider starts below the child's bottom margin and is as tall as the
                // drawable's intrinsic height: a child bottom of 200 with margin 8 and a 1-pixel
                // drawable gives bounds from 208 to 209.
                int dividerTop = child.getBottom() + params.bottomMargin;
                int dividerBottom = dividerTop + mDivider.getIntrinsicHeight();

                mDivider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
                mDivider.draw(c);
            }
        }
    }
}
