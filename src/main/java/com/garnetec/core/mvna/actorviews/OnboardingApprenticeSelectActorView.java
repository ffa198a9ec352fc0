/*
 * Runs a catalog screen that lists user profiles so one can be picked as an apprentice, built on
 * the base catalog view and its navigation actor. The actor loads pages of users and passes them
 * to onUserItemsLoadedClosure, which fills the recycler adapter and switches between the list,
 * loading, empty-search and network-error states on the UI thread. When the actor calls the
 * add-trainee closure for a user, the view opens one of two dialogs. A user with no mentor gets a
 * confirmation dialog. Otherwise an info dialog names the existing mentor, whose profile is
 * fetched on a background thread. The shared dialog field and two busy flags, one here and one in
 * the actor, stop a second dialog or add request from starting while one is in progress.
 */
package com.garnetec.core.mvna.actorviews;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.garnetec.core.R;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.binding.BindingAdapters;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.actorviews.messenger.MessengerNewChatActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamsOnViewClosure;
import com.garnetec.core.mvna.navigationactors.OnboardingApprenticeSelectActor;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Catalog view over UserProfileItem rows whose actor is the apprentice-select actor; it adds
 * dialogs and a tag-filter menu to the base catalog behaviour.
 */
public class OnboardingApprenticeSelectActorView extends BaseCatalogActorView<UserProfileItem, OnboardingApprenticeSelectActor> {
    /**
     * Holds the dialog most recently shown by either helper. Both dialogs' close and cancel
     * handlers dismiss through it, and the add-trainee closure checks isShowing on it before
     * opening another.
     */
    private AlertDialog dialog;
    private MenuItem filterMenuItem;

    /**
     * True from the start of the mentor-info path until its dialog is shown on the UI thread. It
     * covers the gap while the mentor profile loads, when no dialog is showing yet.
     */
    private boolean createMentorInfoDialogProcess;

    /**
     * Registered with the actor in setNavigationActorClosures. It receives the chosen user and a
     * closure, which is handed on to the actor's addApprentice if the user confirms.
     */
    private ExecuteWithParamsOnViewClosure<UserProfileItem, ExecuteWithParamOnViewClosure> showAddTraineeConfirmationClosure = new ExecuteWithParamsOnViewClosure<UserProfileItem, ExecuteWithParamOnViewClosure>() {
        @Override
        public void execute(@Nullable UserProfileItem userProfileItem, @Nullable ExecuteWithParamOnViewClosure closure) {
            // Any one of these blocks the request: a dialog already visible, an add request still
            // flagged in the actor, or a mentor-info dialog being prepared.
            if ((dialog == null || !dialog.isShowing()) && !navigationActor.getAddApprenticeProcess() && !createMentorInfoDialogProcess) {
                hideKeyboard();
                // A null or empty mentor id leads to the confirmation dialog. Any non-empty id, or
                // a null user, leads to the mentor-info dialog instead.
                if (userProfileItem != null && (userProfileItem.getMentorId() == null || userProfileItem.getMentorId().isEmpty()))
                    showAddApprenticeConfirmation(userProfileItem, closure);
                else {
                    // The flag is set before the asynchronous lookup starts, so a second call
                    // during the fetch fails the guard above.
                    createMentorInfoDialogProcess = true;
                    showApprenticeMentorInfo(userProfileItem);
                }

            }
        }
    };

    /**
     * Installed as the base class's items-loaded hook by the constructor. Every view change is
     * posted to the UI thread because the actor may deliver results from another thread.
     */
    protected ExecuteWithParamOnViewClosure<CollectionItems<UserProfileItem>> onUserItemsLoadedClosure = new ExecuteWithParamOnViewClosure<CollectionItems<UserProfileItem>>() {
        @Override
        public void execute(@Nullable final CollectionItems<UserProfileItem> collectionChildItems) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Without an adapter there is nothing to fill, so the result is dropped before
                    // any view is touched.
                    if (catalogRecyclerAdapter == null) {
                        return;
                    }
                    setTagFilterTags();

                    // A non-empty page is shown and the not-found frame is hidden.
                    if (collectionChildItems != null && collectionChildItems.getItems() != null && collectionChildItems.getItems().size() > 0) {
                        // During pull-to-refresh the new page replaces the old items instead of
                        // being appended to them.
                        if (swipeRefreshLayout.isRefreshing())
                            catalogRecyclerAdapter.clearChildItems();
                        catalogRecyclerAdapter.addChildItems(collectionChildItems.getItems());
                        searchNotFoundFrame.setVisibility(View.GONE);
                        // A full page suggests more items exist. For example, with a load count of
                        // 20, a page of 20 keeps the loading footer and a page of 13 hides it.
                        // Infinite scroll must be enabled and the load count set for the footer to
                        // stay.
                        if (navigationActor.isInfinityScrollEnabled() && navigationActor.getLoadItemsCount() != null && collectionChildItems.getItems().size() == navigationActor.getLoadItemsCount())
                            catalogRecyclerAdapter.showLoading(true);
                        else
                            catalogRecyclerAdapter.showLoading(false);
                    } else if (collectionChildItems != null && collectionChildItems.isLoadError() && catalogRecyclerAdapter.getItemCount() == 0) {
                        // This branch runs only when nothing is listed yet. A load error while
                        // items are already shown falls through to the final else, which just
                        // hides the footer.
                        catalogRecyclerAdapter.showLoading(false);
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingProgressFrame.setVisibility(View.GONE);
                            }
                        });
                        // The placeholder's retry calls loadItems(true, true) and shows the
                        // progress frame again until the next result arrives.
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
                        // An empty list while a search string is set shows the base catalog's
                        // "NoResultsForRequest" text with the search string as its argument.
                        searchNotFoundFrame.setVisibility(View.VISIBLE);
                        searchNotFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, "NoResultsForRequest", new String[]{navigationActor.getSearchString()}));
                        catalogRecyclerAdapter.showLoading(false);
                    } else
                        catalogRecyclerAdapter.showLoading(false);
                    // The progress frame is hidden after every branch. The code is already on the
                    // UI thread, so this post only queues the change behind the current run.
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingProgressFrame.setVisibility(View.GONE);
                        }
                    });

                    // Stops the pull-to-refresh spinner once the result has been applied,
                    // whichever branch ran.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    };

    /**
     * Routes the base class's items-loaded callback to this view's version, which handles refresh,
     * errors and empty search itself.
     */
    public OnboardingApprenticeSelectActorView() {
        onItemsLoadedClosure = onUserItemsLoadedClosure;
    }

    /**
     * Builds the dialog that says the user already has a mentor. The view is inflated on the
     * calling thread, the mentor lookup and text styling run in the background, and the dialog is
     * shown back on the UI thread.
     */
    private void showApprenticeMentorInfo(final UserProfileItem userProfileItem) {
        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_onboarding_apprentice_mentor_info, null);
        final AlertDialog.Builder apprenticeMentorInfoDialogBuilder = new AlertDialog.Builder(getContext());

        final SimpleDraweeView userIconView = dialogView.findViewById(R.id.image_user_profile_icon);
        final TextView mentorInfoText = dialogView.findViewById(R.id.text_mentor_info);
        final ImageView closeImageView = dialogView.findViewById(R.id.image_close_button);
        final TextView closeTextView = dialogView.findViewById(R.id.text_close_button);

        // A null user falls back to the manager's unknown-user title, and that title is also
        // looked for in the text when styling it.
        final String userName = userProfileItem != null ? userProfileItem.getNameText() : UserProfileManager.getInstance().getUnknownUserTitle();

        closeTextView.setText(navigationActor.getCoreLocalizedString("Alert.CloseButton"));
        // The button background's current drawable is cast to GradientDrawable so its fill can be
        // set to the actor's accent colour.
        GradientDrawable gradientDrawable = (GradientDrawable)closeTextView.getBackground().getCurrent();
        gradientDrawable.setColor(navigationActor.getAccentColor());

        BindingAdapters.setUserProfileIcon(userIconView, userProfileItem,
                getResources().getDimensionPixelSize(R.dimen.otla_confirmation_user_profile_icon_size),
                getResources().getDimensionPixelSize(R.dimen.otla_confirmation_user_profile_generated_icon_textSize));

        closeImageView.setColorFilter(getResources().getColor(R.color.otla_close_confirmation_color), PorterDuff.Mode.SRC_IN);

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        closeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The progress frame stays visible until the UI-thread block below hides it and shows the
        // dialog.
        loadingProgressFrame.setVisibility(View.VISIBLE);
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                String mentorName = UserProfileManager.getInstance().getUnknownUserTitle();
                // Looks up the profile for the user's mentor id and uses only the first result.
                // With no result, the name stays the unknown-user title and no job text is added.
                List<UserProfileItem> mentor = UserProfileManager.getInstance().getUserProfiles(new String[]{userProfileItem.getMentorId()});
                String job = "";
                if (mentor != null && !mentor.isEmpty()) {
                    mentorName = mentor.get(0).getNameText();
                    if (!mentor.get(0).getWorkText().isEmpty()) {
                        // A non-empty work text is wrapped in parentheses, so mentor name M with
                        // work W is passed to the localized text as "M (W)".
                        job = "(" + mentor.get(0).getWorkText() + ")";
                    }
                }
                // Fills the localized "AlreadyHaveMentorText" with the user name and the mentor
                // string as its two arguments.
                final String localizedInfoText = navigationActor.getActorLocalizedString(new String[]{"AlreadyHaveMentorText"},
                        new String[]{userName, job.isEmpty() ? mentorName : mentorName + " " + job});
                // indexOf finds the first occurrence of each name, or -1 when the name is absent;
                // a -1 skips that name's spans below.
                final int startUserNamePosition = localizedInfoText.indexOf(userName);
                final int startMentorNamePosition = localizedInfoText.indexOf(mentorName);

                final SpannableString preparedText = new SpannableString(localizedInfoText);

                // Names are shown in medium weight, the surrounding text in regular
                if (startUserNamePosition >= 0) {
                    // The text before the user name gets the regular style only when the name
                    // starts after index 1. For a name at index 10, the span ends before index 9
                    // because span ends are exclusive.
                    if (startUserNamePosition > 1)
                        preparedText.setSpan(new TextAppearanceSpan(getContext(), R.style.GarnetecBaseTheme_TextView_Roboto), 0, startUserNamePosition - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The user name itself gets the medium style.
                    preparedText.setSpan(new TextAppearanceSpan(getContext(), R.style.GarnetecBaseTheme_TextView_Roboto_Medium), startUserNamePosition, startUserNamePosition + userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (startMentorNamePosition >= 0) {
                    // The gap between the end of the user name and the character before the mentor
                    // name is regular, the mentor name is medium, and everything after it to the
                    // end is regular.
                    preparedText.setSpan(new TextAppearanceSpan(getContext(), R.style.GarnetecBaseTheme_TextView_Roboto), startUserNamePosition + userName.length(), startMentorNamePosition - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    preparedText.setSpan(new TextAppearanceSpan(getContext(), R.style.GarnetecBaseTheme_TextView_Roboto_Medium), startMentorNamePosition, startMentorNamePosition + mentorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    preparedText.setSpan(new TextAppearanceSpan(getContext(), R.style.GarnetecBaseTheme_TextView_Roboto), startMentorNamePosition + mentorName.length(), preparedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }


                // The dialog is created and shown on the UI thread. The busy flag is cleared only
                // here, after the dialog field points at the visible dialog.
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mentorInfoText.setText(preparedText);
                        apprenticeMentorInfoDialogBuilder.setView(dialogView);
                        apprenticeMentorInfoDialogBuilder.create();
                        OnboardingApprenticeSelectActorView.this.loadingProgressFrame.setVisibility(View.GONE);
                        dialog = apprenticeMentorInfoDialogBuilder.show();
                        createMentorInfoDialogProcess = false;
                    }
                });
            }
        });
    }

    /**
     * Builds the yes/cancel dialog for adding the user as an apprentice. Close, cancel and yes all
     * dismiss through the dialog field assigned at the end.
     */
    private void showAddApprenticeConfirmation(final UserProfileItem userProfileItem, final ExecuteWithParamOnViewClosure onPositiveClosure) {
        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_onboarding_add_apprentice_confirmation, null);
        final AlertDialog.Builder addApprenticeConfirmationDialogBuilder = new AlertDialog.Builder(getContext());

        final ImageView closeImageView = dialogView.findViewById(R.id.image_close_button);
        final SimpleDraweeView userIconView = dialogView.findViewById(R.id.image_user_profile_icon);

        final TextView userNameView = dialogView.findViewById(R.id.text_user_name);
        final TextView confirmationView = dialogView.findViewById(R.id.text_confirmation);
        final TextView positiveButton = dialogView.findViewById(R.id.text_positive_button);
        final TextView negativeButton = dialogView.findViewById(R.id.text_negative_button);

        // A null user shows an empty name line rather than a fallback title.
        userNameView.setText((userProfileItem != null) ? userProfileItem.getNameText() : "");
        confirmationView.setText(navigationActor.getActorLocalizedString("ConfirmationText"));

        positiveButton.setText(navigationActor.getCoreLocalizedString("Alert.YesButton"));
        GradientDrawable gradientDrawable = (GradientDrawable)positiveButton.getBackground().getCurrent();
        gradientDrawable.setColor(navigationActor.getAccentColor());
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The actor's busy flag is set before dismissing, so the add-trainee guard rejects
                // new requests while addApprentice runs. The flag stays set for as long as the
                // actor keeps it.
                navigationActor.setAddApprenticeProcess(true);
                dialog.dismiss();
                ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        // addApprentice runs off the UI thread and receives the closure supplied
                        // through the add-trainee closure.
                        navigationActor.addApprentice(userProfileItem, onPositiveClosure);
                    }
                });
            }
        });
        negativeButton.setText(navigationActor.getCoreLocalizedString("Alert.CancelButton"));

        BindingAdapters.setUserProfileIcon(userIconView, userProfileItem,
                getResources().getDimensionPixelSize(R.dimen.otla_confirmation_user_profile_icon_size),
                getResources().getDimensionPixelSize(R.dimen.otla_confirmation_user_profile_generated_icon_textSize));

        closeImageView.setColorFilter(getResources().getColor(R.color.otla_close_confirmation_color), PorterDuff.Mode.SRC_IN);

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Cancel only dismisses the dialog, and no actor state changes.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        addApprenticeConfirmationDialogBuilder.setView(dialogView);
        addApprenticeConfirmationDialogBuilder.create();
        // show() creates and displays the dialog. Storing the result is what lets the button
        // handlers and the add-trainee guard reach it.
        dialog = addApprenticeConfirmationDialogBuilder.show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here. Views are looked up before values and handlers use them, closures
        // are registered before the first load so its result reaches onUserItemsLoadedClosure, and
        // the load count is computed before loading.
        View rootView = inflater.inflate(R.layout.fragment_onboarding_select_apprentice_actor, container, false);
        // When the actor reports no options menu, setHasOptionsMenu is called with the fragment's
        // visibility to the user.
        if (!navigationActor.isHasOptionsMenu())
            setHasOptionsMenu(isVisibleToUser());
        getUiVariables(rootView);
        setUiValues();
        setUiEventHandlers();
        setNavigationActorClosures();
        setRecyclerAdapter();
        setRecyclerLayoutManager();
        setToolbar();
        calculateAndSetLoadItemsCount();
        loadingProgressFrame.setVisibility(View.VISIBLE);
        // Starts the first page load; the progress frame shown just above is hidden by the
        // items-loaded closure.
        navigationActor.loadItems(true);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Keeps the app bar menu for the base class and clears it so the menu is not inflated
        // twice when recreated.
        appbarMenu = menu;
        appbarMenu.clear();
        if (navigationActor.isSearchEnabled()) {
            // In dialog mode the menu is inflated into the internal toolbar and clicks are
            // forwarded to onOptionsItemSelected. The menu variable is then reassigned so the
            // lookups below target that toolbar menu.
            if (isDialogMode()) {
                if (internalToolbar.getMenu() != null)
                    internalToolbar.getMenu().clear();
                internalToolbar.inflateMenu(R.menu.menu_contacts_catalog);
                internalToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        return OnboardingApprenticeSelectActorView.this.onOptionsItemSelected(menuItem);
                    }
                });
                menu = internalToolbar.getMenu();
            } else
                inflater.inflate(R.menu.menu_contacts_catalog, menu);

            Drawable searchIcon = menu.findItem(R.id.menu_base_catalog_search).getIcon();
            if (searchIcon != null) {
                // mutate() gives this icon its own drawable state, so the panel-foreground tint
                // does not spread to other users of the same drawable.
                searchIcon.mutate();
                searchIcon.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
            }
        }

        // The filter item is taken from whichever menu was last assigned. The tag filter is wired
        // to it only when a tag filter exists and the actor has tags enabled.
        filterMenuItem = menu.findItem(R.id.menu_contacts_catalog_filter);
        if (getTagFilter() != null && navigationActor.isTagsEnabled()) {
            getTagFilter().setFilterMenuItem(filterMenuItem);
            getTagFilter().setFilterIconIndicator();
            getTagFilter().showTagsMenuButton();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        // The filter item opens the tags menu only when a tag filter exists; every other case goes
        // to the base class.
        if (id == R.id.menu_contacts_catalog_filter) {
            if (getTagFilter() != null) {
                getTagFilter().showTagsMenu();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Nonnull
    @Override
    protected String getScreenTitle() {
        // Returns a fixed literal screen title rather than a string localized through the actor,
        // unlike the toolbar title.
        return "\u0414\u043e\u0431\u0430\u0432\u0438\u0442\u044c \u0443\u0447\u0435\u043d\u0438\u043a\u0430";
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        // The toolbar title comes from the navigation actor.
        return navigationActor.getTitle();
    }

    @Override
    protected void setRecyclerAdapter() {
        // Each row uses the apprentice-select item layout. The actor is set as the items' parent
        // model, and the messenger screen's user divider separates rows.
        catalogRecyclerAdapter = new BaseCatalogRecyclerAdapter<>(UserProfileItem.class, R.layout.partial_onboarding_select_apprentice_item);
        catalogRecyclerAdapter.setItemsParentModel(navigationActor);
        catalogRecyclerView.setAdapter(catalogRecyclerAdapter);
        catalogRecyclerView.addItemDecoration(new MessengerNewChatActorView.SimpleDividerUsersDecoration(this.getContext()));
    }

    @Override
    protected void removeNavigationActorClosures() {
        super.removeNavigationActorClosures();
        // Clearing the closure after the base closures stops the actor from calling into this view
        // once it is detached.
        navigationActor.setShowAddTraineeConfirmationClosure(null);
    }

    @Override
    protected void setNavigationActorClosures() {
        // Base closures are registered first, then the add-trainee closure that opens this view's
        // dialogs.
        super.setNavigationActorClosures();
        navigationActor.setShowAddTraineeConfirmationClosure(showAddTraineeConfirmationClosure);
    }
}
