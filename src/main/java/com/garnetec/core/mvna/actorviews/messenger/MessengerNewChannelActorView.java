/*
 * Runs a screen for creating a messenger channel: the user enters a channel name and description
 * and ticks members from a paged catalog of user profiles. The catalog's load results arrive
 * through a closure installed at construction. Each member tap updates a shared map guarded by its
 * own lock. The save action then runs on a background thread, sends a room creation request with
 * the selected ids plus the current user, adds those users to the created room and opens it. Any
 * failure path restores the save button and clears the navigation loading state. Whether the save
 * button is enabled is recomputed from the name text every time that text or the member map
 * changes.
 */
package com.garnetec.core.mvna.actorviews.messenger;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.garnetec.core.mvna.navigationactors.messenger.MessengerNewChannelActor;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class MessengerNewChannelActorView extends BaseCatalogActorView<UserProfileItem,MessengerNewChannelActor>
{
    private static final String TAG = MessengerNewChannelActorView.class.getSimpleName();

    /**
     * Underline colour for the name and description fields while they are unfocused; a focused
     * name field switches to the actor's accent colour instead.
     */
    private int defaultHighlightColor;
    private TextView channelNameLabel;
    private EditText channelNameEditText;
    private RelativeLayout channelTitleLayout;
    private TextView channelSubtitleLabel;
    private EditText channelSubtitleEditText;
    private RelativeLayout channelSubtitleLayout;
    private TextView channelMemberList;
    private AppBarLayout appBarLayout;
    private View channelDividerLayout;
    private ImageView channelCatalogShadow;

    public MessengerNewChannelActorView()
    {
        super();
        // Field initializers run after super() and before this line, so onUserItemsLoadedClosure
        // is already built here and the base catalog will report load results through it.
        onItemsLoadedClosure = onUserItemsLoadedClosure;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_messenger_new_channel_chat_actor, container, false);

        // View lookups must come first, because the handler, value, adapter and toolbar setup
        // steps below all dereference these fields.
        getUiVariables(rootView);

        setUiEventHandlers();

        setUiValues();

        setNavigationActorClosures();

        setRecyclerAdapter();

        setRecyclerLayoutManager();

        setToolbar();

        calculateAndSetLoadItemsCount();

        // The progress frame is shown before the first load starts, and the items-loaded closure
        // hides it again once a result arrives.
        loadingProgressFrame.setVisibility(View.VISIBLE);

        navigationActor.showLoading.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback()
        {
            @Override
            public void onPropertyChanged(Observable sender,final int propertyId)
            {
                // The property can change off the UI thread, so the visibility update is posted to
                // the UI thread rather than applied in the callback.
                getCurrentActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loadingProgressFrame.setVisibility(navigationActor.showLoading.get()?View.VISIBLE:View.GONE);
                    }
                });
            }
        });

        // Starts the first page load; the results come back through onUserItemsLoadedClosure.
        navigationActor.loadItems(true);

        return rootView;
    }

    @Override
    protected void getUiVariables(@Nonnull View rootView)
    {
        super.getUiVariables(rootView);

        // Resolved once and kept, because the focus listener and setUiValues both rebuild the
        // underline background with it.
        defaultHighlightColor = ResourcesCompat.getColor(getResources(),R.color.mngca_name_highlight_color,null);

        channelTitleLayout=rootView.findViewById(R.id.relative_channel_title_layout);
        channelNameLabel=rootView.findViewById(R.id.text_channel_name_label);
        channelNameEditText=rootView.findViewById(R.id.edit_text_channel_name);
        channelSubtitleLayout=rootView.findViewById(R.id.relative_channel_subtitle_layout);
        channelSubtitleLabel=rootView.findViewById(R.id.text_channel_subtitle_label);
        channelSubtitleEditText=rootView.findViewById(R.id.edit_text_channel_subtitle);
        channelMemberList=rootView.findViewById(R.id.text_channel_members_list);
        appBarLayout=rootView.findViewById(R.id.app_bar_layout);
        channelDividerLayout=rootView.findViewById(R.id.image_channel_divider);
        channelCatalogShadow=rootView.findViewById(R.id.image_catalog_shadow);
    }

    @Override
    protected void setUiEventHandlers()
    {
        super.setUiEventHandlers();

        channelNameEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s,int start,int count,int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s,int start,int before,int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Every edit re-checks the save button, which is enabled only while the name is
                // non-empty.
                changeSaveButton();
            }
        });

        channelNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v,boolean hasFocus)
            {
                if(hasFocus)
                {
                    // The focused name field gets an underline in the actor's accent colour;
                    // losing focus restores the default highlight colour at the same height.
                    channelNameEditText.setBackground(createEditTextHighlightBackground(navigationActor.getAccentColor(),getResources().getDimensionPixelSize(R.dimen.mngca_name_highlight_height)));
                }
                else
                {
                    channelNameEditText.setBackground(createEditTextHighlightBackground(defaultHighlightColor,getResources().getDimensionPixelSize(R.dimen.mngca_name_highlight_height)));
                }
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
        {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout,int verticalOffset)
            {
                // verticalOffset is 0 when the app bar is fully expanded and grows more negative
                // as it collapses, so its absolute value is the distance collapsed so far.
                int totalScrollSpaceForName=Math.abs(verticalOffset);

                int scrollSpaceBeforeLabel=getResources().getDimensionPixelSize(R.dimen.mngca_group_name_label_marginTop);
                int scrollSpaceBeforePrivacy=getResources().getDimensionPixelSize(R.dimen.mngca_group_privacy_layout_marginTop);
                int scrollSpaceBeforeMembers=getResources().getDimensionPixelSize(R.dimen.mngca_group_divider_marginTop);

                // Each block hides a header section once the collapsed distance reaches that
                // section's top margin, and shows it again below that point. For example, with a
                // label margin of 16 px and an offset of -20, the title layout becomes INVISIBLE.
                // The visibility checks make setVisibility run only on a change of state, not on
                // every scroll frame.
                if(totalScrollSpaceForName>=scrollSpaceBeforeLabel&&channelTitleLayout.getVisibility()==View.VISIBLE)
                {
                    // INVISIBLE rather than GONE keeps the section's space in the layout, so
                    // hiding it does not shift the app bar content while the user is scrolling.
                    channelTitleLayout.setVisibility(View.INVISIBLE);
                }
                else if(totalScrollSpaceForName<scrollSpaceBeforeLabel&&channelTitleLayout.getVisibility()==View.INVISIBLE)
                {
                    channelTitleLayout.setVisibility(View.VISIBLE);
                }

                if(totalScrollSpaceForName>=scrollSpaceBeforePrivacy&&channelSubtitleLayout.getVisibility()==View.VISIBLE)
                {
                    channelSubtitleLayout.setVisibility(View.INVISIBLE);
                }
                else if(totalScrollSpaceForName<scrollSpaceBeforePrivacy&&channelSubtitleLayout.getVisibility()==View.INVISIBLE)
                {
                    channelSubtitleLayout.setVisibility(View.VISIBLE);
                }

                if(totalScrollSpaceForName>=scrollSpaceBeforeMembers&&channelDividerLayout.getVisibility()==View.VISIBLE)
                {
                    channelDividerLayout.setVisibility(View.INVISIBLE);
                }
                else if(totalScrollSpaceForName<scrollSpaceBeforeMembers&&channelDividerLayout.getVisibility()==View.INVISIBLE)
                {
                    channelDividerLayout.setVisibility(View.VISIBLE);
                }

                // The catalog shadow appears only when the bar is fully collapsed, that is when
                // the collapsed distance reaches the total scroll range, and it is removed as soon
                // as the bar opens again.
                if(totalScrollSpaceForName>=appBarLayout.getTotalScrollRange()&&channelCatalogShadow.getVisibility()==View.GONE)
                {
                    channelCatalogShadow.setVisibility(View.VISIBLE);
                }
                else if(totalScrollSpaceForName<appBarLayout.getTotalScrollRange()&&channelCatalogShadow.getVisibility()==View.VISIBLE)
                {
                    channelCatalogShadow.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void setUiValues()
    {
        super.setUiValues();

        // Labels and hints come from the actor's localized strings, keyed by field name and role.
        channelNameLabel.setText(navigationActor.getActorLocalizedString("TitleField","Title"));
        channelNameEditText.setHint(navigationActor.getActorLocalizedString("TitleField","Placeholder"));
        setEditTextColors(channelNameEditText,navigationActor.getAccentColor());
        // Sets the initial unfocused underline; the focus listener swaps it later, and the
        // description field keeps this default.
        channelNameEditText.setBackground(createEditTextHighlightBackground(defaultHighlightColor,getResources().getDimensionPixelSize(R.dimen.mngca_name_highlight_height)));
        channelSubtitleLabel.setText(navigationActor.getActorLocalizedString("DescField","Title"));
        channelSubtitleEditText.setHint(navigationActor.getActorLocalizedString("DescField","Placeholder"));
        setEditTextColors(channelSubtitleEditText,navigationActor.getAccentColor());
        channelSubtitleEditText.setBackground(createEditTextHighlightBackground(defaultHighlightColor,getResources().getDimensionPixelSize(R.dimen.mngca_name_highlight_height)));
        channelMemberList.setText(navigationActor.getActorLocalizedString("SubscribersList","Title"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,MenuInflater inflater)
    {
        // The menu is saved so that changeSaveButton can find the save item later when not in
        // dialog mode.
        appbarMenu=menu;

        appbarMenu.clear();

        // Both the save and search items are inflated only when search is enabled; otherwise the
        // menu stays empty.
        if(navigationActor.isSearchEnabled())
        {
            if(isDialogMode())
            {
                if(internalToolbar.getMenu()!=null)
                {
                    internalToolbar.getMenu().clear();
                }

                // In dialog mode the items go into the fragment's own toolbar, and its clicks are
                // routed to onOptionsItemSelected. menu is then repointed at that toolbar, so the
                // lookups below find the items there.
                internalToolbar.inflateMenu(R.menu.menu_create_new_group_chat);

                internalToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
                {
                    @Override
                    public boolean onMenuItemClick(MenuItem item)
                    {
                        return onOptionsItemSelected(item);
                    }
                });

                menu=internalToolbar.getMenu();
            }
            else
            {
                inflater.inflate(R.menu.menu_create_new_group_chat,appbarMenu);
            }

            MenuItem saveItem=menu.findItem(R.id.menu_create_new_group_chat_save);
            // Save starts out disabled and dimmed, because the name field is still empty.
            saveItem.setEnabled(false);
            Drawable icon=saveItem.getIcon();
            if(icon!=null)
            {
                // mutate() gives this item its own drawable state, so the tint and alpha do not
                // carry over to other users of the same icon resource.
                icon.mutate();
                icon.setColorFilter(navigationActor.getPanelForegroundColor(),PorterDuff.Mode.SRC_IN);
                // An alpha of 137 out of 255 is the dimmed look for a disabled save button;
                // changeSaveButton uses the same pair of values.
                icon.setAlpha(137);
            }
            MenuItem searchItem = menu.findItem(R.id.menu_base_catalog_search);
            Drawable searchIcon=searchItem.getIcon();
            if(searchIcon!=null)
            {
                searchIcon.mutate();
                searchIcon.setColorFilter(navigationActor.getPanelForegroundColor(),PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId=item.getItemId();

        if(itemId==R.id.menu_create_new_group_chat_save)
        {
            // Room creation reads the member map under its lock and waits on network calls, so it
            // is handed to a background thread; saveGroupRoom posts its own UI work back to the UI
            // thread.
            ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable()
            {
                @Override
                public void run()
                {
                    saveGroupRoom();
                }
            });
            return true;
        }
        else if(itemId==android.R.id.home)
        {
            // In dialog mode the home button closes the dialog, and the event still goes on to the
            // superclass handler.
            if(isDialogMode())
            {
                dismiss();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    protected String getToolbarTitle()
    {
        return navigationActor.getTitle();
    }

    @Override
    protected void setRecyclerAdapter()
    {
        // Binds each UserProfileItem to the new-channel contact row layout and registers this view
        // as the items' parent model.
        catalogRecyclerAdapter=new BaseCatalogRecyclerAdapter<>(UserProfileItem.class,R.layout.partial_new_channel_chat_contact_catalog_item);
        catalogRecyclerAdapter.setItemsParentModel(this);
        catalogRecyclerView.setAdapter(catalogRecyclerAdapter);
    }

    @Nonnull
    @Override
    protected String getScreenTitle()
    {
        return "Новый канал";
    }

    protected ExecuteWithParamOnViewClosure<CollectionItems<UserProfileItem>> onUserItemsLoadedClosure =new ExecuteWithParamOnViewClosure<CollectionItems<UserProfileItem>>()
    {
        @Override
        public void execute(@Nullable final CollectionItems<UserProfileItem> collectionChildItems)
        {
            // All adapter and frame changes happen inside this UI-thread runnable, whichever
            // thread delivered the page.
            getCurrentActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // If the adapter is gone, nothing is updated, including the progress frame.
                    if(catalogRecyclerAdapter==null) return;
                    if(collectionChildItems!=null&&collectionChildItems.getItems()!=null&&collectionChildItems.getItems().size()>0)
                    {
                        catalogRecyclerAdapter.addChildItems(collectionChildItems.getItems());

                        searchNotFoundFrame.setVisibility(View.GONE);

                        // A full page suggests there may be more to load, so the footer spinner
                        // stays on. For example, with a page size of 20, a page of 20 keeps it on
                        // and a page of 13 turns it off.
                        if(navigationActor.isInfinityScrollEnabled()&&navigationActor.getLoadItemsCount()!=null&&collectionChildItems.getItems().size()==navigationActor.getLoadItemsCount())
                        {
                            catalogRecyclerAdapter.showLoading(true);
                        }
                        else
                        {
                            catalogRecyclerAdapter.showLoading(false);
                        }
                    }
                    else if(collectionChildItems!=null&&collectionChildItems.isLoadError()&&catalogRecyclerAdapter.getItemCount()==0)
                    {
                        catalogRecyclerAdapter.showLoading(false);
                        getCurrentActivity().runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                loadingProgressFrame.setVisibility(View.GONE);
                            }
                        });

                        showNetworkErrorPlaceholder(new ExecuteOnViewClosure()
                        {
                            @Override
                            public void execute()
                            {
                                // Retry reloads from scratch with the extra flag and shows the
                                // progress frame again while it runs.
                                navigationActor.loadItems(true,true);
                                getCurrentActivity().runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        loadingProgressFrame.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        });
                    }
                    else if(catalogRecyclerAdapter.getItemCount()==0&&navigationActor.getSearchString()!=null)
                    {
                        searchNotFoundFrame.setVisibility(View.VISIBLE);
                        searchNotFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class,"NoResultsForRequest",navigationActor.getSearchString()));
                        catalogRecyclerAdapter.showLoading(false);
                    }
                    else
                    {
                        catalogRecyclerAdapter.showLoading(false);
                    }
                    // Runs at the end of every branch, so the progress frame is hidden once each
                    // result has been handled.
                    getCurrentActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            loadingProgressFrame.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
    };

    // Selected members (user id to name); every change refreshes the save button
    private Map<Integer,String> observableGroupMembersMap=new LinkedHashMap<Integer,String>()
    {
        @Override
        public synchronized String put(Integer key,String value)
        {
            super.put(key,value);
            // Runs after every change to the member map, whether it adds or removes an entry.
            updateMembersView();
            return null;
        }

        @Override
        public synchronized String remove(Object key)
        {
            super.remove(key);
            updateMembersView();
            return null;
        }
    };

    /**
     * Membership is checked by user id alone, so two profile objects with the same id count as the
     * same member.
     */
    public boolean isGroupMember(UserProfileItem profileItem)
    {
        return observableGroupMembersMap.containsKey(profileItem.getUserId());
    }
    
    public void onMemberClick(final View view,final UserProfileItem profileItem)
    {
        final UserProfileItem updatingProfileItem=profileItem;

        // A tap toggles membership. A new member is added only while the map holds fewer than the
        // messenger's group limit; once it is full, tapping an unselected user does nothing and
        // the icon stays unchanged.
        if(observableGroupMembersMap.containsKey(updatingProfileItem.getUserId()))
        {
            observableGroupMembersMap.remove(updatingProfileItem.getUserId());

            setGroupMemberStateIcon(view,false);
        }
        else if(
                observableGroupMembersMap.size()<MessengerManager.getInstance().getMaxUsersInGroup()
        )
        {
            observableGroupMembersMap.put(updatingProfileItem.getUserId(),updatingProfileItem.getNameText());

            setGroupMemberStateIcon(view,true);
        }
    }

    private void setGroupMemberStateIcon(final View view,final boolean addMember)
    {
        // Posted to the UI thread because it changes a row view. The lookup is inside the passed
        // row, and the method returns quietly if that row has no state image.
        getCurrentActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                ImageView stateImage=view.findViewById(R.id.image_add_to_group);

                if(stateImage==null)
                {
                    return;
                }

                Drawable stateImageDrawable;

                if(addMember)
                {
                    stateImageDrawable=ContextCompat.getDrawable(getCurrentActivity(),R.drawable.ic_mngca_checkbox_on);
                    // Only the checked state is tinted, using the accent colour; the unchecked
                    // drawable keeps its own colours.
                    stateImageDrawable.setColorFilter(getAccentColor(),PorterDuff.Mode.SRC_IN);
                }
                else
                {
                    stateImageDrawable=ContextCompat.getDrawable(getCurrentActivity(),R.drawable.ic_mngca_checkbox_off);
                }

                stateImage.setImageDrawable(stateImageDrawable);
            }
        });
    }
    
    private void updateMembersView()
    {
        // The save button's enabled state depends only on the name text, so a member change just
        // re-runs that check on the UI thread.
        getCurrentActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                changeSaveButton();
            }
        });
    }

    private void saveGroupRoom()
    {
        // The keyboard hiding, button disabling and navigation spinner are queued to the UI
        // thread, while the rest of this method carries on in the calling thread.
        getCurrentActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                hideKeyboard();

                // Passing false forces the button off regardless of the name, so a second save
                // cannot start while this request is in flight.
                changeSaveButton(false);

                NavigationController controller=navigationActor.getNavigationController();

                // The spinner is shown only when the navigation controller is a
                // StackNavigationActor; other controllers show none.
                if(controller!=null&&controller instanceof StackNavigationActor)
                {
                    StackNavigationActor stackNavigationActor=(StackNavigationActor)controller;

                    stackNavigationActor.showLoading(true);
                }
            }
        });

        // Selected members plus the current user in the last slot
        final int[] userIds;

        synchronized(observableGroupMembersMap)
        {
            // The array has one extra slot for the current user. For example, members {5, 9} and
            // current user 3 give [5, 9, 3], following the insertion order of the LinkedHashMap.
            userIds=new int[observableGroupMembersMap.size()+1];

            int i=0;

            for(Integer groupMember:observableGroupMembersMap.keySet())
            {
                userIds[i]=groupMember;
                i++;
            }

            userIds[i]=AuthenticationManager.getInstance().getUserId();
        }

        // The name and description are read from the fields at send time, so a retry sends
        // whatever text is in them then.
        final RestServiceRequest messengerRoomCreationRequest=GarnetecServiceClient.createMessengerRoomCreationRequest(
                channelNameEditText.getText().toString(),
                channelSubtitleEditText.getText().toString(),
                MessengerRoomItem.MessengerRoomType.channel,
                navigationActor.getGroupId(),
                userIds
        );

        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(messengerRoomCreationRequest, new RequestListener()
        {
            @Override
            public void requestResult(@Nonnull String resultId,@Nonnull RestServiceRequestResult result)
            {
                // On success the response body is parsed into a MessengerRoomItem, and the same
                // ids, including the current user, are then added to the new room as members.
                if(result.getSuccess())
                {
                    Gson gson=new Gson();
                    Type itemType=new TypeToken<MessengerRoomItem>()
                    {
                    }.getType();

                    final MessengerRoomItem messengerRoomItem=gson.fromJson(result.getResponse(),itemType);

                    if(messengerRoomItem!=null)
                    {
                        // Adding members is another blocking call, so it is moved off the request
                        // callback onto a background thread before the room is opened.
                        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // The room is opened only when adding the members succeeds;
                                // otherwise the save button and loading state are restored.
                                if(MessengerRoomManager.getInstance().addRoomMembers(messengerRoomItem.getId(),userIds))
                                {
                                    navigationActor.openRoom(messengerRoomItem.getId());
                                }
                                else
                                {
                                    restoreSaveState();
                                }
                            }
                        });
                    }
                    else
                    {
                        restoreSaveState();
                    }
                }
                else if(result.getResponseCode()!=401&&result.getResponseCode()!=404)
                {
                    GarnetecLogger.logError(TAG,result.getWebException());

                    NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure()
                    {
                        @Override
                        public void onPositive()
                        {
                            // A retry runs the whole save again, including the UI reset, a fresh
                            // member snapshot and a new request.
                            saveGroupRoom();
                        }

                        @Override
                        public void onNegative()
                        {
                            restoreSaveState();
                        }
                    },messengerRoomCreationRequest,result);
                }
                else
                {
                    restoreSaveState();
                }
            }
        });
    }

    private void restoreSaveState()
    {
        getCurrentActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // With no forced flag, the button comes back only if the name is still non-empty,
                // and the stack navigation spinner is turned off.
                changeSaveButton();

                NavigationController controller=navigationActor.getNavigationController();

                if(controller instanceof StackNavigationActor)
                {
                    ((StackNavigationActor)controller).showLoading(false);
                }
            }
        });
    }

    /**
     * Shortcut that lets the name text alone decide the save button state.
     */
    private void changeSaveButton()
    {
        changeSaveButton(null);
    }

    /**
     * A null flag means the name text alone decides, false forces the button off, and true enables
     * it only when the name is non-empty. The menu is chosen the same way as in
     * onCreateOptionsMenu, and nothing happens before that menu exists.
     */
    private void changeSaveButton(@Nullable Boolean enabled)
    {
        Menu menu;

        if(isDialogMode())
        {
            menu=internalToolbar.getMenu();
        }
        else
        {
            menu=appbarMenu;
        }

        if(menu==null)
        {
            return;
        }

        MenuItem saveItem=menu.findItem(R.id.menu_create_new_group_chat_save);

        if(saveItem!=null)
        {
            if(
                    channelNameEditText.getText().length()>0&&
                    (enabled==null||enabled)
            )
            {
                // The enabled check means the icon is re-tinted only when the state actually
                // flips. Enabled shows full alpha (255) and disabled shows 137.
                if(!saveItem.isEnabled())
                {
                    saveItem.setEnabled(true);
                    Drawable icon=saveItem.getIcon();
                    if(icon!=null)
                    {
                        icon.mutate();
                        icon.setColorFilter(navigationActor.getPanelForegroundColor(),PorterDuff.Mode.SRC_IN);
                        icon.setAlpha(255);
                    }
                }
            }
            else
            {
                if(saveItem.isEnabled())
                {
                    saveItem.setEnabled(false);
                    Drawable icon=saveItem.getIcon();
                    if(icon!=null)
                    {
                        icon.mutate();
                        icon.setColorFilter(navigationActor.getPanelForegroundColor(),PorterDuff.Mode.SRC_IN);
                        icon.setAlpha(137);
                    }
                }
            }
        }
    }

    /**
     * Public access to the actor's accent colour; the member checkbox tint reads it through this
     * method.
     */
    public int getAccentColor()
    {
        return navigationActor.getAccentColor();
    }
}
