/*
 * Builds the screen for creating a new group chat: a contact catalog to pick members from, plus a
 * group name field and a public/private switch. Tapping a contact toggles its entry in an
 * insertion-ordered map of user ids to names. Each change to that map refreshes the member count,
 * the name list and the save button. Saving runs off the UI thread and sends a room-creation
 * request with the selected ids plus the current user's id. On success it adds the members to the
 * returned room and opens it; on failure it restores the save button or offers a retry dialog.
 */
package com.garnetec.core.mvna.actorviews.messenger;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.Observable;

import com.garnetec.core.R;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.MessengerRoomItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.messenger.MessengerManager;
import com.garnetec.core.messenger.MessengerRoomManager;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.NavigationController;
import com.garnetec.core.mvna.navigationactors.StackNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerNewGroupChatActor;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class MessengerNewGroupChatActorView extends BaseCatalogActorView<UserProfileItem, MessengerNewGroupChatActor> {

    /**
     * Log tag used when a room-creation request fails.
     */
    private static final String TAG = MessengerNewGroupChatActorView.class.getSimpleName();

    private TextView groupNameLabel;
    private EditText groupNameEditText;

    private TextView groupPrivacyLabel;
    private TextView groupPrivacyDescription;
    private Switch groupPrivacySwitch;

    private TextView groupMemberCount;
    private TextView groupMemberList;

    private AppBarLayout appBarLayout;

    private RelativeLayout groupTitleLayout;
    private RelativeLayout groupPrivacyLayout;
    private View groupDividerLayout;

    private ImageView groupCatalogShadow;

    /**
     * Handles each page of loaded contacts and picks one of four display states. A page with items
     * is appended and hides the not-found frame. A load error on an empty list shows the network
     * placeholder. An empty search result shows the not-found message. Any other outcome just
     * stops the footer spinner.
     */
    protected ExecuteWithParamOnViewClosure<CollectionItems<UserProfileItem>> onUserItemsLoadedClosure = new ExecuteWithParamOnViewClosure<CollectionItems<UserProfileItem>>() {
        @Override
        public void execute(@Nullable final CollectionItems<UserProfileItem> collectionChildItems) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The adapter is created in onCreateView, so a page arriving before or after
                    // the view exists is dropped.
                    if (catalogRecyclerAdapter == null) return;
                    if (collectionChildItems != null && collectionChildItems.getItems() != null &&
                            collectionChildItems.getItems().size() > 0) {

                        catalogRecyclerAdapter.addChildItems(collectionChildItems.getItems());
                        searchNotFoundFrame.setVisibility(View.GONE);

                        // A full page suggests more contacts may exist, so the footer spinner
                        // stays on for infinite scroll. With a load count of 20, a page of 20
                        // keeps it on, while a page of 13 turns it off.
                        if (navigationActor.isInfinityScrollEnabled() && navigationActor.getLoadItemsCount() != null &&
                                collectionChildItems.getItems().size() == navigationActor.getLoadItemsCount()) {

                            catalogRecyclerAdapter.showLoading(true);

                        } else {

                            catalogRecyclerAdapter.showLoading(false);
                        }

                    } else if (collectionChildItems != null && collectionChildItems.isLoadError() &&
                            catalogRecyclerAdapter.getItemCount() == 0) {

                        catalogRecyclerAdapter.showLoading(false);

                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingProgressFrame.setVisibility(View.GONE);
                            }
                        });

                        showNetworkErrorPlaceholder(new ExecuteOnViewClosure() {
                            @Override
                            public void execute() {
                                // The retry reloads from the start with a second flag, and the
                                // full-screen spinner comes back while the reload runs.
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

                        searchNotFoundMessage.setText(navigationActor.getClassLocalizedString(
                                BaseCatalogActor.class, "NoResultsForRequest",
                                navigationActor.getSearchString()));

                        catalogRecyclerAdapter.showLoading(false);

                    } else {

                        catalogRecyclerAdapter.showLoading(false);
                    }

                    // Runs for every outcome past the null-adapter check, so the initial
                    // full-screen spinner set in onCreateView is always cleared.
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingProgressFrame.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
    };

    // Refreshes the members view on every change of the selection
    private Map<Integer, String> observableGroupMembersMap = new LinkedHashMap<Integer, String>() {
        @Override
        public String put(Integer key, String value) {
            super.put(key, value);

            // put and remove refresh the view on each call, even when nothing changed. Both return
            // null instead of the previous value.
            updateMembersView();

            return null;
        }

        @Override
        public String remove(Object key) {
            super.remove(key);

            updateMembersView();

            return null;
        }
    };

    /**
     * Unfocused underline color for the name field. It is read from resources in getUiVariables
     * and used in setUiValues and the focus listener.
     */
    private int defaultHighlightColor;

    /**
     * Installs this view's page handler in the inherited closure field at construction time. It is
     * then in place before onCreateView calls setNavigationActorClosures and starts the first
     * load.
     */
    public MessengerNewGroupChatActorView() {
        onItemsLoadedClosure = onUserItemsLoadedClosure;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_messenger_new_group_chat_actor, container, false);

        // Views must be looked up first, because the handler and value setup that follow
        // dereference these fields.
        getUiVariables(view);
        setUiEventHandlers();
        setUiValues();

        setNavigationActorClosures();
        setRecyclerAdapter();
        setRecyclerLayoutManager();
        setToolbar();

        // The load count must be set before loadItems is called below, because the page handler
        // compares page size against it to decide whether more items follow.
        calculateAndSetLoadItemsCount();

        loadingProgressFrame.setVisibility(View.VISIBLE);

        // The actor can toggle showLoading from any thread. The callback moves the visibility
        // change onto the UI thread.
        navigationActor.showLoading.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingProgressFrame.setVisibility(navigationActor.showLoading.get() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });

        navigationActor.loadItems(true);

        return view;
    }

    @Override
    protected void getUiVariables(@Nonnull View parentView) {
        super.getUiVariables(parentView);

        // Passing a null theme resolves the color without theme attributes. It is read here
        // because setUiValues, which runs next, needs it.
        defaultHighlightColor = ResourcesCompat.getColor(getResources(), R.color.mngca_name_highlight_color, null);

        groupNameLabel = parentView.findViewById(R.id.text_group_name_label);
        groupNameEditText = parentView.findViewById(R.id.edit_text_group_name);

        groupPrivacyLabel = parentView.findViewById(R.id.text_group_privacy_label);
        groupPrivacyDescription = parentView.findViewById(R.id.text_group_privacy_description);
        groupPrivacySwitch = parentView.findViewById(R.id.switch_group_privacy);

        groupMemberCount = parentView.findViewById(R.id.text_group_members_count);
        groupMemberList = parentView.findViewById(R.id.text_group_members_list);

        appBarLayout = parentView.findViewById(R.id.app_bar_layout);

        groupTitleLayout = parentView.findViewById(R.id.relative_group_title_layout);
        groupPrivacyLayout = parentView.findViewById(R.id.relative_group_privacy_layout);
        groupDividerLayout = parentView.findViewById(R.id.image_group_divider);

        groupCatalogShadow = parentView.findViewById(R.id.image_catalog_shadow);
    }

    @Override
    protected void setUiEventHandlers() {
        super.setUiEventHandlers();

        // Only afterTextChanged matters: any edit re-checks whether the name is non-empty, which
        // is one condition for enabling save.
        groupNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                changeSaveButton();
            }
        });

        groupNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Focus swaps the underline between the actor's accent color and the default
                // color, keeping the same height in both states.
                if (hasFocus) {
                    groupNameEditText.setBackground(createEditTextHighlightBackground(
                            navigationActor.getAccentColor(),
                            getResources().getDimensionPixelSize(R.dimen.mngca_name_highlight_height)));
                } else {
                    groupNameEditText.setBackground(createEditTextHighlightBackground(
                            defaultHighlightColor,
                            getResources().getDimensionPixelSize(R.dimen.mngca_name_highlight_height)));
                }
            }
        });

        groupPrivacySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch is recolored on each toggle only on API 21 and below. The save button
                // is re-checked on every version, because a public group can be saved with no
                // members.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    changeSwitchColor((Switch) buttonView, isChecked);
                }

                changeSaveButton();
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // verticalOffset is zero when the bar is fully expanded and grows more negative as
                // it collapses, so its absolute value is the distance scrolled.
                int appbarOffset = Math.abs(verticalOffset);

                int groupNameLabelStartPosition = getResources().getDimensionPixelSize(R.dimen.mngca_group_name_label_marginTop);
                int groupPrivacyLayoutStartPosition = getResources().getDimensionPixelSize(R.dimen.mngca_group_privacy_layout_marginTop);
                int groupDividerStartPosition = getResources().getDimensionPixelSize(R.dimen.mngca_group_divider_marginTop);

                // Each header section hides once the scroll reaches that section's top margin. For
                // example, with a 16px margin and an offset of -20, 20 >= 16 hides the title. The
                // current-visibility checks skip redundant calls. INVISIBLE, not GONE, keeps the
                // layout's space so the bar's height does not change during the scroll.
                if (appbarOffset >= groupNameLabelStartPosition &&
                        groupTitleLayout.getVisibility() == View.VISIBLE) {

                    groupTitleLayout.setVisibility(View.INVISIBLE);

                } else if (appbarOffset < groupNameLabelStartPosition &&
                        groupTitleLayout.getVisibility() == View.INVISIBLE) {

                    groupTitleLayout.setVisibility(View.VISIBLE);
                }

                if (appbarOffset >= groupPrivacyLayoutStartPosition &&
                        groupPrivacyLayout.getVisibility() == View.VISIBLE) {

                    groupPrivacyLayout.setVisibility(View.INVISIBLE);

                } else if (appbarOffset < groupPrivacyLayoutStartPosition &&
                        groupPrivacyLayout.getVisibility() == View.INVISIBLE) {

                    groupPrivacyLayout.setVisibility(View.VISIBLE);
                }

                if (appbarOffset >= groupDividerStartPosition &&
                        groupDividerLayout.getVisibility() == View.VISIBLE) {

                    groupDividerLayout.setVisibility(View.INVISIBLE);

                } else if (appbarOffset < groupDividerStartPosition &&
                        groupDividerLayout.getVisibility() == View.INVISIBLE) {

                    groupDividerLayout.setVisibility(View.VISIBLE);
                }

                // The catalog shadow appears only when the bar is fully collapsed, meaning the
                // offset equals the total scroll range. It uses GONE, unlike the sections above.
                if (appbarOffset >= appBarLayout.getTotalScrollRange() &&
                        groupCatalogShadow.getVisibility() == View.GONE) {

                    groupCatalogShadow.setVisibility(View.VISIBLE);

                } else if (appbarOffset < appBarLayout.getTotalScrollRange() &&
                        groupCatalogShadow.getVisibility() == View.VISIBLE) {

                    groupCatalogShadow.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void setUiValues() {
        super.setUiValues();

        prepareSwitchColor();

        groupNameLabel.setText(navigationActor.getActorLocalizedString("RoomTitleField", "Title"));
        groupNameEditText.setHint(navigationActor.getActorLocalizedString("RoomTitleField", "Placeholder"));

        setEditTextColors(groupNameEditText, navigationActor.getAccentColor());

        groupNameEditText.setBackground(createEditTextHighlightBackground(
                defaultHighlightColor,
                getResources().getDimensionPixelSize(R.dimen.mngca_name_highlight_height)));

        groupPrivacyLabel.setText(navigationActor.getActorLocalizedString("PublicRoomCheckbox", "Title"));
        groupPrivacyDescription.setText(navigationActor.getActorLocalizedString("PublicRoomCheckbox", "Subtitle"));

        setSwitchColor(groupPrivacySwitch);

        groupMemberList.setText(navigationActor.getActorLocalizedString("SelectedMembersList", "Placeholder"));

        // The count reads "selected/maximum", for example "0/10" at start. The current user is not
        // included, because that id is added only when saving.
        String countText = observableGroupMembersMap.size() + "/" +
                MessengerManager.getInstance().getMaxUsersInGroup();

        groupMemberCount.setText(countText);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // appbarMenu is kept so changeSaveButton can find the save item later when the screen is
        // not in dialog mode.
        appbarMenu = menu;

        appbarMenu.clear();

        // The save and search items are added only when search is enabled. Without them,
        // changeSaveButton finds no save item and does nothing.
        if (navigationActor.isSearchEnabled()) {
            if (isDialogMode()) {
                // In dialog mode the menu lives on the internal toolbar. It is cleared before
                // inflating so repeated calls do not duplicate items, and its clicks are routed
                // back into onOptionsItemSelected.
                if (internalToolbar.getMenu() != null) {
                    internalToolbar.getMenu().clear();
                }

                internalToolbar.inflateMenu(R.menu.menu_create_new_group_chat);

                internalToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        return onOptionsItemSelected(item);
                    }
                });

                // From here on, menu points at whichever menu was actually filled, so the lookups
                // below work in both modes.
                menu = internalToolbar.getMenu();

            } else {
                menuInflater.inflate(R.menu.menu_create_new_group_chat, menu);
            }

            MenuItem saveItem = menu.findItem(R.id.menu_create_new_group_chat_save);

            // Save starts disabled and dimmed to alpha 137 of 255. changeSaveButton enables it
            // once a name and either members or the public option are set.
            saveItem.setEnabled(false);

            Drawable drawable = saveItem.getIcon();

            if (drawable != null) {
                // mutate gives this icon its own state, so the tint and alpha do not spread to
                // other users of the same drawable resource.
                drawable.mutate();
                drawable.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
                drawable.setAlpha(137);
            }

            Drawable searchDrawable = menu.findItem(R.id.menu_base_catalog_search).getIcon();
            if (searchDrawable != null) {
                searchDrawable.mutate();
                searchDrawable.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.menu_create_new_group_chat_save) {

            // Saving is started off the UI thread, and saveGroupRoom posts its own UI updates
            // back. Returning true marks the click as handled.
            ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    saveGroupRoom();
                }
            });

            return true;
        }

        // In dialog mode, home closes the dialog, and the click still goes on to the base handler.
        if (itemId == android.R.id.home && isDialogMode()) {
            dismiss();
        }

        return super.onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return navigationActor.getTitle();
    }

    @Override
    protected void setRecyclerAdapter() {
        // Rows use the new-group contact layout. Passing this view as the parent model gives the
        // adapter access to this view's public members, such as isGroupMember and onMemberClick.
        catalogRecyclerAdapter = new BaseCatalogRecyclerAdapter(
                UserProfileItem.class, R.layout.partial_new_group_chat_contact_catalog_item);

        catalogRecyclerAdapter.setItemsParentModel(MessengerNewGroupChatActorView.this);

        catalogRecyclerView.setAdapter(catalogRecyclerAdapter);
    }

    @Override
    @Nonnull
    protected String getScreenTitle() {
        // Returns a fixed literal rather than a localized actor string.
        return "Новый групповой диалог";
    }

    /**
     * Membership is keyed by user id, so two profiles with the same id count as one member.
     */
    public boolean isGroupMember(UserProfileItem userProfileItem) {
        return observableGroupMembersMap.containsKey(userProfileItem.getUserId());
    }

    /**
     * Toggles a contact. A selected contact is removed. An unselected one is added only while the
     * map is below the group limit, so at 10 of 10 a tap on a new contact does nothing. The lock
     * matches the one in saveGroupRoom, so the id snapshot there never sees a half-done change.
     */
    public void onMemberClick(View view, UserProfileItem userProfileItem) {
        synchronized (observableGroupMembersMap) {
            if (observableGroupMembersMap.containsKey(userProfileItem.getUserId())) {
                observableGroupMembersMap.remove(userProfileItem.getUserId());

                setGroupMemberStateIcon(view, false);

            } else if (observableGroupMembersMap.size() < MessengerManager.getInstance().getMaxUsersInGroup()) {
                observableGroupMembersMap.put(userProfileItem.getUserId(), userProfileItem.getNameText());

                setGroupMemberStateIcon(view, true);
            }
        }
    }

    /**
     * Undoes the saving state on the UI thread. It re-evaluates the save button from the current
     * inputs and hides the navigation stack's loading indicator when the controller is a
     * StackNavigationActor.
     */
    private void hideSaveLoading() {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                changeSaveButton();

                NavigationController navigationController = navigationActor.getNavigationController();
                if (navigationController != null && navigationController instanceof StackNavigationActor) {
                    ((StackNavigationActor)navigationController).showLoading(false);
                }
            }
        });
    }

    /**
     * view is the tapped row. If it has no checkbox image the call does nothing. The checked icon
     * is tinted with the accent color, and the unchecked icon keeps its own colors.
     */
    private void setGroupMemberStateIcon(final View view, final boolean isGroupMember) {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ImageView imageAddToGroup = view.findViewById(R.id.image_add_to_group);
                if (imageAddToGroup == null) {
                    return;
                }

                Drawable drawable;
                if (isGroupMember) {
                    drawable = ContextCompat.getDrawable(getCurrentActivity(), R.drawable.ic_mngca_checkbox_on);

                    drawable.setColorFilter(getAccentColor(), PorterDuff.Mode.SRC_IN);
                } else {
                    drawable = ContextCompat.getDrawable(getCurrentActivity(), R.drawable.ic_mngca_checkbox_off);
                }

                imageAddToGroup.setImageDrawable(drawable);
            }
        });
    }

    /**
     * Called from every put and remove on the member map, possibly off the UI thread, so all
     * widget updates are posted to it.
     */
    private void updateMembersView() {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String countText = observableGroupMembersMap.size() + "/" +
                        MessengerManager.getInstance().getMaxUsersInGroup();

                groupMemberCount.setText(countText);

                if (observableGroupMembersMap.size() > 0) {
                    // Names are joined in selection order. Picking two contacts gives "2/10" and
                    // "first, second", depending on the names.
                    String membersText = TextUtils.join(", ", observableGroupMembersMap.values());
                    groupMemberList.setText(membersText);

                } else {
                    // An empty selection shows the same placeholder text that setUiValues sets.
                    groupMemberList.setText(navigationActor.getActorLocalizedString("SelectedMembersList", "Placeholder"));
                }

                changeSaveButton();
            }
        });
    }

    /**
     * Creates the room in two steps: a creation request, then adding members to the returned room
     * id. Because the retry dialog calls this method again, each attempt rebuilds the request from
     * the current name, switch and selection.
     */
    private void saveGroupRoom() {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
                // Passing false forces save off for the whole request, so a second tap cannot send
                // a duplicate request.
                changeSaveButton(false);

                NavigationController navigationController = navigationActor.getNavigationController();
                if (navigationController != null && navigationController instanceof StackNavigationActor) {
                    ((StackNavigationActor)navigationController).showLoading(true);
                }
            }
        });

        final int[] userIds;

        int j = 0;
        synchronized (observableGroupMembersMap) {
            // The array has one extra slot for the current user. With two selected members the
            // length is 3: indices 0 and 1 hold members in selection order, and index 2 receives
            // the current user's id.
            userIds = new int[observableGroupMembersMap.size() + 1];
            Iterator it = observableGroupMembersMap.keySet().iterator();
            while (it.hasNext()) {
                userIds[j] = (Integer)it.next();
                j++;
            }
        }

        userIds[j] = AuthenticationManager.getInstance().getUserId();

        // The switch picks the room type: checked means a public group, unchecked a private one.
        // The second argument is passed as null.
        final RestServiceRequest request = GarnetecServiceClient.createMessengerRoomCreationRequest(
                groupNameEditText.getText().toString(),
                null,
                groupPrivacySwitch.isChecked() ?
                        MessengerRoomItem.MessengerRoomType.publicGroup :
                        MessengerRoomItem.MessengerRoomType.privateGroup,
                navigationActor.getGroupId(),
                userIds);

        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String key, @Nonnull RestServiceRequestResult requestResult) {
                // A successful response body is parsed as a MessengerRoomItem. A null result means
                // no room could be read, so the saving state is undone.
                if (requestResult.getSuccess()) {
                    Gson gson = new Gson();
                    Type messengerRoomItemType = new TypeToken<MessengerRoomItem>() {}.getType();

                    final MessengerRoomItem messengerRoomItem = gson.fromJson(requestResult.getResponse(), messengerRoomItemType);

                    if (messengerRoomItem != null) {
                        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                            @Override
                            public void run() {
                                // Members are added in another background task using the same id
                                // array, including the current user. The room opens only if that
                                // step reports success.
                                if (MessengerRoomManager.getInstance().addRoomMembers(messengerRoomItem.getId(), userIds)) {
                                    navigationActor.openRoom(messengerRoomItem.getId());
                                } else {
                                    hideSaveLoading();
                                }
                            }
                        });
                    } else {
                        hideSaveLoading();
                    }

                } else if (requestResult.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED &&
                        requestResult.getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND) {
                    GarnetecLogger.logError(TAG, requestResult.getWebException());

                    NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(
                            new ErrorDialogButtonClosure() {
                                @Override
                                public void onPositive() {
                                    saveGroupRoom();
                                }

                                @Override
                                public void onNegative() {
                                    hideSaveLoading();
                                }
                            },
                            request, requestResult);
                }
            }
        });
    }

    /**
     * Re-checks save availability from the inputs alone, without forcing it off.
     */
    private void changeSaveButton() {
        changeSaveButton(null);
    }

    /**
     * Save is enabled only when there is a name and either at least one member or the public
     * option, and state is not false. For example, a public group named "Team" with no members
     * enables it, while a private one with no members does not. Passing false always disables it.
     */
    private void changeSaveButton(@Nullable Boolean state) {
        // Looks in the same menu that onCreateOptionsMenu filled. It returns quietly if the menu
        // or save item does not exist yet, such as before the menu is built or when search is
        // disabled.
        Menu menu = isDialogMode() ? internalToolbar.getMenu() : appbarMenu;
        if (menu == null) {
            return;
        }

        MenuItem saveItem = menu.findItem(R.id.menu_create_new_group_chat_save);
        if (saveItem == null) {
            return;
        }

        if ((observableGroupMembersMap.size() > 0 || groupPrivacySwitch.isChecked()) &&
                groupNameEditText.getText().length() > 0 &&
                (state == null || state)) {

            // The icon is changed only on a real state change: full opacity (255) when enabled,
            // dimmed to 137 when disabled.
            if (!saveItem.isEnabled()) {
                saveItem.setEnabled(true);

                Drawable drawable = saveItem.getIcon();

                if (drawable != null) {
                    drawable.mutate();
                    drawable.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
                    drawable.setAlpha(255);
                }
            }

        } else {

            if (saveItem.isEnabled()) {
                saveItem.setEnabled(false);

                Drawable drawable = saveItem.getIcon();

                if (drawable != null) {
                    drawable.mutate();
                    drawable.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
                    drawable.setAlpha(137);
                }
            }
        }
    }

    /**
     * Delegates to the actor's accent color, which also tints the checked member icon.
     */
    public int getAccentColor() {
        return navigationActor.getAccentColor();
    }
}
