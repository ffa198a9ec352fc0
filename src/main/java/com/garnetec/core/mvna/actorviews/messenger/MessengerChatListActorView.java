/*
 * Shows the messenger room list in one of three modes chosen by the navigation actor: the user's
 * own rooms, publicly available rooms, or publicly available channels. The actor does the loading
 * and sends results back through the closures set in setNavigationActorClosures.
 * onListLoadedClosure builds or replaces the adapter, updateRoomsClosure applies deletions and
 * updates in place, and onNewMessageListener moves or inserts a room when a message arrives. These
 * three share recyclerViewAdapter, take turns through updateRoomsSemaphore and post their UI
 * changes to the UI thread. The two available modes add paging on scroll and a toolbar search
 * panel with delayed typing and voice input, while own-rooms mode adds swipe-to-delete and a
 * new-chat button.
 */
package com.garnetec.core.mvna.actorviews.messenger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.controls.SwipeHelper;
import com.garnetec.core.dal.dto.LastMessageItem;
import com.garnetec.core.dal.dto.MessageItem;
import com.garnetec.core.dal.dto.MessengerRoomItem;
import com.garnetec.core.dal.dto.Resource;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.messenger.MessengerManager;
import com.garnetec.core.messenger.MessengerRoomManager;
import com.garnetec.core.messenger.dto.BaseMessengerRoomListItem;
import com.garnetec.core.messenger.dto.MessengerRoom;
import com.garnetec.core.messenger.dto.RoomsUpdateTuple;
import com.garnetec.core.mvna.actorviews.adapters.MessengerChatListAdapter;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamsOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerChatListActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerNewChatActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.ToolbarUtils;
import com.garnetec.core.utilities.analytics.GoogleAnalyticsUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

public class MessengerChatListActorView extends BaseNavigationActorView<MessengerChatListActor>
{
	public static final String TAG = MessengerChatListActorView.class.getSimpleName();
	/**
	 * Section and keys passed to getCoreLocalizedString for the Yes and No buttons of the delete
	 * dialog.
	 */
	public static final String LOCALIZATION_ALERT_KEY = "Alert";
	public static final String LOCALIZATION_YES_BUTTON_KEY = "YesButton";
	public static final String LOCALIZATION_NO_BUTTON_KEY = "NoButton";

	/**
	 * Holds the delete confirmation shown last by showDeleteDialogClosure, so its button handlers
	 * can dismiss it; each new dialog replaces the reference.
	 */
	private Dialog dialog;

	private RecyclerView recyclerView;
	private View noDialogsLayout;
	private FloatingActionButton floatingActionButtonAdd;
	private TextView startDialogButton;
	private View loadingLayout;
	private TextView noMessagesText;
	private ImageView noMessageIcon;
	private RelativeLayout availableRoomsLayout;
	private TextView availableRoomsTitle;
	private TextView availableRoomsCount;
	/**
	 * Shown when a search returns no rooms and the adapter is empty; hidden when a new search
	 * starts, when the text is cleared and when the panel closes.
	 */
	protected FrameLayout searchNotFoundFrame;
	protected TextView searchNotFoundMessage;

	private CollapsingToolbarLayout collapsingToolbarLayout;

	private LinearLayoutManager recyclerViewLayoutManager;
	private MessengerChatListAdapter recyclerViewAdapter;
	/**
	 * Created in showRooms, and only in own-rooms mode; onCreateView rebinds an existing one to
	 * the newly inflated RecyclerView.
	 */
	private SwipeHelper swipeHelper;

	/**
	 * Menu from the last onCreateOptionsMenu call; showSearchPanel and hideSearchPanel look up the
	 * search item in it and expect it to be set.
	 */
	protected Menu appbarMenu;

	/**
	 * Request code sent with the speech recognition intent so that its result comes back to the
	 * closure in showSearchPanel.
	 */
	private static final int VOICE_SEARCH_REQUEST_CODE = 4242;
	/**
	 * Quiet period after the last edit before the typed text is searched.
	 */
	private final long SEARCH_DELAY = 800; // ms
	/**
	 * Timer of the pending search. A new one replaces it on each non-empty edit, and it is
	 * cancelled on the next edit, on hiding the panel and on destroy.
	 */
	private Timer searchTimer = null;
	private boolean searchPanelVisible;
	/**
	 * Set when the view is hidden while the panel is open; onPrepareOptionsMenu then reopens the
	 * panel with the saved searchString.
	 */
	private boolean needRestoreSearchPanel;
	/**
	 * Action bar custom view that was in place before the search view replaced it. It is captured
	 * only while unset, so reopening the panel never stores the search view itself.
	 */
	private View previousCustomView;
	/**
	 * Last query sent to the actor, or null when no search is active. onListLoadedClosure uses a
	 * non-null value to tell an empty search result from an empty list.
	 */
	private String searchString;
	/**
	 * True once a page of fewer than 50 rooms has arrived; it stops further paged loads on scroll
	 * and turns off the adapter's loading footer in showRooms.
	 */
	private boolean allItemsLoaded;
	/**
	 * Stops a second page request from starting while one is running. It is set on the UI thread
	 * before the request is submitted and cleared by a runnable posted back to it.
	 */
	private boolean loadingMoreItems;
	/**
	 * One fair permit serialises every change to the room list across onNewMessageListener,
	 * onListLoadedClosure and updateRoomsClosure. Each taker releases it from a runnable posted
	 * to the UI thread after its UI work is done, or at once when it has none. The availablePermits() == 0 guard before
	 * each release keeps the count from going above one.
	 */
	private Semaphore updateRoomsSemaphore = new Semaphore(1, true);

	/**
	 * Inflates the layout, binds the views, then wires listeners, actor closures and the toolbar.
	 * Dialog mode comes from whether the fragment has a dialog. The options menu is turned on here
	 * only when the actor does not report its own, and then only while the view is visible to the
	 * user.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_messenger_chat_list, container, false);
		setIsDialogMode(getDialog() != null);
		if(!navigationActor.isHasOptionsMenu())
			setHasOptionsMenu(isVisibleToUser());

		getUiVariables(rootView);
		// A new view takes the adapter that the list already has, so onResume asks only for updates.
		recyclerView.setAdapter(recyclerViewAdapter);
		// Attaches the existing swipe helper, with the delete button width, to the freshly
		// inflated list so swiping keeps working after the view is recreated.
		if (swipeHelper != null)
			swipeHelper.setParams(getContext(), recyclerView, getResources().getDimensionPixelSize(R.dimen.mca_delete_button_width));
		setUiValues();
		setUiEventHandlers();
		setButtonListeners();
		// From this point the actor can call back into the view; removeNavigationActorClosures
		// clears the same six closures.
		setNavigationActorClosures();
		setToolbar();
		setToolbarTitle();
		return rootView;
	}

	/**
	 * Chooses what to load from the mode. The available rooms or channels list is loaded in full
	 * each time; in own-rooms mode an empty adapter gets a full load and a filled one only
	 * incremental updates. Loading happens only while the actor is really visible, but the
	 * analytics screen event is sent in every case.
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		setToolbarTitle();
		if (isRealyVisibleActor())
		{
			if(navigationActor.isShowAvailableRoomMode())
				navigationActor.loadAvailableRooms();
			else if(navigationActor.isShowAvailableChannelsMode())
				navigationActor.loadAvailableChannels();
			else if (recyclerViewAdapter == null || recyclerViewAdapter.getItems() == null || recyclerViewAdapter.getItems().isEmpty())
				navigationActor.loadRooms();
			else
				navigationActor.loadRoomUpdates();
		}

		analyticsSendOpenScreen();
	}

	/**
	 * Only the two available modes get a menu. In dialog mode it lives on the internal toolbar, so
	 * it is cleared, inflated there, and its clicks are forwarded to onOptionsItemSelected;
	 * otherwise it is inflated into the menu passed in.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);

		appbarMenu = menu;

		if(navigationActor.isShowAvailableRoomMode() || navigationActor.isShowAvailableChannelsMode())
		{
			if(isDialogMode())
			{
				if(internalToolbar.getMenu() != null)
					internalToolbar.getMenu().clear();
				internalToolbar.inflateMenu(R.menu.menu_mcla_channels);
				internalToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
				{
					@Override
					public boolean onMenuItemClick(MenuItem item)
					{
						return onOptionsItemSelected(item);
					}
				});
				// The item lookups below then act on the internal toolbar's menu, while appbarMenu
				// keeps the menu passed in.
				menu = internalToolbar.getMenu();
			}
			else
			{
				inflater.inflate(R.menu.menu_mcla_channels, menu);
			}

			// The search item starts hidden and disabled, and a disabled stub item is shown in its
			// place.
			MenuItem searchMenuItem = menu.findItem(R.id.menu_mcla_channels_search);
			if(searchMenuItem != null)
			{
				searchMenuItem.setVisible(false);
				searchMenuItem.setEnabled(false);
			}

			MenuItem stubMenuItem = menu.findItem(R.id.menu_mcla_channels_stub);
			if (stubMenuItem != null)
			{
				stubMenuItem.setVisible(true);
				stubMenuItem.setEnabled(false);
			}
		}
	}

	/**
	 * Reopens the search panel that was closed when the view was hidden, with the saved query, and
	 * clears the flag so this happens only once.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);

		if(getNeedRestoreSearchPanel())
		{
			showSearchPanel(getSearchString());
			setNeedRestoreSearchPanel(false);
		}
	}

	/**
	 * The search item opens an empty search panel. Home in dialog mode dismisses the dialog and
	 * the item still goes on to the base class.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		int itemId = item.getItemId();
		if (itemId == R.id.menu_mcla_channels_search)
		{
			showSearchPanel();
			return true;
		}
		if (itemId == android.R.id.home && isDialogMode())
		{
			dismiss();
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Becoming visible sends the analytics screen event. Becoming hidden with the search panel
	 * open closes the panel without a reload and marks it for restore, so the current list and
	 * query are kept for onPrepareOptionsMenu.
	 */
	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		if(!hidden)
		{
			analyticsSendOpenScreen();
		}
		else if(isSearchPanelVisible())
		{
			hideSearchPanel(false);
			setNeedRestoreSearchPanel(true);
		}
	}

	/**
	 * Does the same as onHiddenChanged for visibility hints, except that the panel is closed only
	 * while the fragment is still visible.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser)
		{
			analyticsSendOpenScreen();
		}
		else if(isVisible() && isSearchPanelVisible())
		{
			if(isSearchPanelVisible())
			{
				hideSearchPanel(false);
				setNeedRestoreSearchPanel(true);
			}
		}
	}

	/**
	 * Cancels any pending search, closes an open panel with a reload, and unregisters the
	 * new-message listener so arriving messages no longer reach this view.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (searchTimer != null)
			searchTimer.cancel();
		if(isSearchPanelVisible())
			hideSearchPanel();

		MessengerManager.getInstance().removeNewMessagesListener(onNewMessageListener);
	}

	/**
	 * Closes an open search panel, with a reload, and unregisters the new-message listener, as
	 * onDestroy does, without cancelling the search timer.
	 */
	@Override
	public void onDetach()
	{
		super.onDetach();

		if(isSearchPanelVisible())
			hideSearchPanel();

		MessengerManager.getInstance().removeNewMessagesListener(onNewMessageListener);
	}

	/**
	 * ToolbarUtils' change lock is held only around the base onViewCreated call. The toolbar
	 * colour is applied only in own-rooms mode.
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		ToolbarUtils.setLockToolbarChange(true);
		super.onViewCreated(view, savedInstanceState);
		ToolbarUtils.setLockToolbarChange(false);
		if(!navigationActor.isShowAvailableRoomMode() && !navigationActor.isShowAvailableChannelsMode())
			setToolbarColor();
	}

	@Nullable
	@Override
	protected String getToolbarTitle()
	{
		return navigationActor.getTitle();
	}

	@Override
	protected void getUiVariables(@Nonnull View rootView)
	{
		super.getUiVariables(rootView);

		recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_dialogs_view);
		noDialogsLayout = rootView.findViewById(R.id.no_dialogs_layout);
		floatingActionButtonAdd = (FloatingActionButton) rootView.findViewById(R.id.floating_button_add);
		startDialogButton = (TextView) rootView.findViewById(R.id.start_dialog_button);
		loadingLayout = rootView.findViewById(R.id.frame_page_loading);
		noMessagesText = (TextView) rootView.findViewById(R.id.no_messages_text);
		noMessageIcon = (ImageView) rootView.findViewById(R.id.image_no_message_icon);
		availableRoomsLayout = (RelativeLayout) rootView.findViewById(R.id.relative_available_group_layout);
		availableRoomsTitle = (TextView) rootView.findViewById(R.id.text_available_group_title);
		availableRoomsCount = (TextView) rootView.findViewById(R.id.text_available_group_count);
		searchNotFoundFrame = (FrameLayout) rootView.findViewById(R.id.frame_search_not_found);
		searchNotFoundMessage = (TextView) rootView.findViewById(R.id.text_search_not_found_message);
		collapsingToolbarLayout = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_toolbar_layout);
	}

	/**
	 * Tints the add button with the accent colour and sets up the list. When the messenger is not
	 * accessible it shows a Forbidden error with an OK button whose handlers do nothing, and it
	 * hides the loading frame.
	 */
	@SuppressWarnings("ConstantConditions")
	private void setUiValues()
	{
		floatingActionButtonAdd.setBackgroundTintList(ColorStateList.valueOf(navigationActor.getAccentColor()));

		// добавить обычную горизонтальную строку между сообщениями
		recyclerViewLayoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(recyclerViewLayoutManager);
		recyclerView.setItemAnimator(null);
		// Index 0 puts this divider first among the list's decorations.
		recyclerView.addItemDecoration(new SimpleDividerRoomsDecoration(getContext()), 0);

		if(!MessengerManager.getInstance().isMessengerAccessible())
		{
			GarnetecIoC.resolve(ApplicationLifecycleManager.class).showError(null, navigationActor.getActorLocalizedString("Forbidden"), null, "OK", new ErrorDialogButtonClosure()
			{
				@Override
				public void onNegative()
				{
				}

				@Override
				public void onPositive()
				{
				}
			});
			showLoading(false);
		}
	}

	/**
	 * Paged loading is attached only in the two available modes; the own-rooms list gets no scroll
	 * listener here.
	 */
	private void setUiEventHandlers()
	{
		if(navigationActor.isShowAvailableChannelsMode() || navigationActor.isShowAvailableRoomMode())
		{
			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
			{
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy)
				{
					super.onScrolled(recyclerView, dx, dy);

					// Only downward scrolls can reach the end of the list, so upward scrolls are
					// ignored.
					if (dy > 0)
					{
						final int visibleItemCount = recyclerViewLayoutManager.getChildCount();
						final int totalItemCount = recyclerViewLayoutManager.getItemCount();
						final int pastVisiblesItems = recyclerViewLayoutManager.findFirstVisibleItemPosition();

						if (!isAllItemsLoaded() && !navigationActor.isLoadingData() && !loadingMoreItems)
						{
							// The end is reached when the first visible position plus the visible
							// child count covers the item count; for example, first visible 42
							// with 8 children on a 50-item list gives 50 >= 50.
							if ((visibleItemCount + pastVisiblesItems) >= totalItemCount)
							{
								loadingMoreItems = true;
								// The request runs off the UI thread. Every adapter change and the
								// reset of loadingMoreItems are posted back to it.
								ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable()
								{
									@Override
									public void run()
									{
										// Passes one less than the item count, along with the
										// current query, so paging carries on within a search when
										// one is active.
										final List<MessengerRoom> loadedAvailableRooms = navigationActor.loadMoreAvailableItems(totalItemCount - 1, getSearchString());
										// A page of fewer than 50 rooms is the last one: for
										// example, 17 results mark the list complete and remove
										// the loading footer. A null result leaves paging open.
										if (loadedAvailableRooms != null && loadedAvailableRooms.size() < 50)
										{
											setAllItemsLoaded(true);
											getCurrentActivity().runOnUiThread(new Runnable()
											{
												@Override
												public void run()
												{
													if (recyclerViewAdapter != null)
														recyclerViewAdapter.showLoading(false);
												}
											});
										}
										else
										{
											setAllItemsLoaded(false);
										}
										if (loadedAvailableRooms != null && !loadedAvailableRooms.isEmpty())
										{
											getCurrentActivity().runOnUiThread(new Runnable()
											{
												@Override
												public void run()
												{
													if (recyclerViewAdapter != null)
														recyclerViewAdapter.addItems(loadedAvailableRooms);
												}
											});
										}
										// Posted last, after the add, so the next scroll cannot
										// start a request before this page's rooms are in the
										// adapter.
										getCurrentActivity().runOnUiThread(new Runnable()
										{
											@Override
											public void run()
											{
												loadingMoreItems = false;
											}
										});
									}
								});
							}
						}
					}
				}
			});
		}
	}

	private void setButtonListeners()
	{
		// The floating add button and the empty-screen button both start a new chat through the
		// actor.
		floatingActionButtonAdd.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				startNewDialog();
			}
		});

		startDialogButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				startNewDialog();
			}
		});
	}

	/**
	 * Detaches every closure set in setNavigationActorClosures so the actor stops calling into
	 * this view.
	 */
	@SuppressWarnings("ConstantConditions")
	@Override
	protected void removeNavigationActorClosures()
	{
		navigationActor.setOnListLoadedClosure(null);
		navigationActor.setAvailableRoomCountChangedClosure(null);
		navigationActor.setShowDeleteDialogClosure(null);
		navigationActor.setShowLoadingClosure(null);
		navigationActor.setReloadRoomsClosure(null);
		navigationActor.setUpdateRoomsClosure(null);
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	protected void setNavigationActorClosures()
	{
		navigationActor.setOnListLoadedClosure(onListLoadedClosure);
		navigationActor.setAvailableRoomCountChangedClosure(availableRoomCountChangedClosure);
		navigationActor.setShowDeleteDialogClosure(showDeleteDialogClosure);
		navigationActor.setShowLoadingClosure(showLoadingClosure);
		navigationActor.setReloadRoomsClosure(reloadRoomsClosure);
		navigationActor.setUpdateRoomsClosure(updateRoomsClosure);
	}

	/**
	 * In own-rooms mode, shows a row with the count of available public groups and channels when
	 * the actor reports a non-zero count, and hides it when the count is null or zero. The click
	 * listener is set only when the row turns from GONE to VISIBLE, so repeated calls refresh only
	 * the title, colour and count.
	 */
	private void showAvailableGroupPanel()
	{
		if(!navigationActor.isShowAvailableRoomMode() && !navigationActor.isShowAvailableChannelsMode())
		{
			if (navigationActor.getAvailableRoomsCount() != null && navigationActor.getAvailableRoomsCount() != 0)
			{
				availableRoomsTitle.setText(navigationActor.getActorLocalizedString("AvailablePublicGroupsAndChannels.Button"));
				availableRoomsTitle.setTextColor(navigationActor.getAccentColor());
				availableRoomsCount.setText(String.valueOf(navigationActor.getAvailableRoomsCount()));

				if (availableRoomsLayout.getVisibility() == View.GONE)
				{
					availableRoomsLayout.setVisibility(View.VISIBLE);
					availableRoomsLayout.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							// openAvailableGroup runs on a background thread, not on the UI
							// thread.
							ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable()
							{
								@Override
								public void run()
								{
									navigationActor.openAvailableGroup();
								}
							});
						}
					});
				}
			} else
			{
				if (availableRoomsLayout.getVisibility() == View.VISIBLE)
				{
					availableRoomsLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	private void startNewDialog()
	{
		navigationActor.startNewDialog();
	}

	@SuppressWarnings("ConstantConditions")
	private void showLoading(boolean isLoading)
	{
		loadingLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
	}

	/**
	 * Fills the empty state for the current mode and shows it in place of the list. In the
	 * available modes the button is relabelled for creating a group or channel, or hidden when
	 * that feature is off; in own-rooms mode the actor supplies both texts. It does nothing once
	 * the fragment is no longer added, since it needs resources and views.
	 */
	private void showNoRoomsScreen()
	{
		if(!isAdded()) return;

		if(navigationActor.isShowAvailableRoomMode())
		{
			if(MessengerManager.getInstance().isGroupsEnabled())
				startDialogButton.setText(navigationActor.getClassLocalizedString(MessengerNewChatActor.class, "CreateGroupButton"));
			else
				startDialogButton.setVisibility(View.GONE);
			noMessagesText.setText(navigationActor.getActorLocalizedString("AvailablePublicGroupsAndChannels.NoAvailableGroups"));
			noMessageIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_available_groups));
		}
		else if (navigationActor.isShowAvailableChannelsMode())
		{
			if(MessengerManager.getInstance().isChannelsEnabled())
				startDialogButton.setText(navigationActor.getClassLocalizedString(MessengerNewChatActor.class, "CreateChannelButton"));
			else
				startDialogButton.setVisibility(View.GONE);
			noMessagesText.setText(navigationActor.getActorLocalizedString("AvailablePublicGroupsAndChannels.NoAvailableChannels"));
			noMessageIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_available_channels));
		}
		else 
		{
			startDialogButton.setText(navigationActor.getCreateButtonLocalizedString());
			noMessagesText.setText(navigationActor.getNoMessagesLocalizedString());
		}

		// The button background is cast to a GradientDrawable, and its current state drawable is
		// filled with the panel colour.
		startDialogButton.setTextColor(navigationActor.getPanelForegroundColor());
		((GradientDrawable) startDialogButton.getBackground().getCurrent()).setColor(navigationActor.getPanelBackgroundColor());

		noDialogsLayout.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.GONE);
		// With no list to scroll, the collapsing toolbar is pinned by clearing its scroll flags.
		enableCollapsingToolbarLayoutScroll(false);
		floatingActionButtonAdd.setVisibility(View.GONE);
		showLoading(false);
	}

	/**
	 * Replaces the adapter with a new one holding rooms and shows the list. In the available modes
	 * the list stays transparent until layout settles, with the adapter's footer shown unless all
	 * items are loaded. In own-rooms mode the add button is shown and the swipe helper is created
	 * or rebound. It does nothing once the fragment is no longer added.
	 */
	@SuppressWarnings("ConstantConditions")
	private void showRooms(List<MessengerRoom> rooms)
	{
		if(!isAdded()) return;

		recyclerViewAdapter = new MessengerChatListAdapter(rooms, navigationActor);
		recyclerView.setAdapter(recyclerViewAdapter);

		noDialogsLayout.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);
		enableCollapsingToolbarLayoutScroll(true);

		if(navigationActor.isShowAvailableChannelsMode() || navigationActor.isShowAvailableRoomMode())
		{
			floatingActionButtonAdd.setVisibility(View.GONE);

			// Hiding by alpha rather than visibility keeps the list laid out, so the global layout
			// callbacks below still fire.
			recyclerView.setAlpha(0);
			recyclerViewAdapter.showLoading(!isAllItemsLoaded());
			if (rooms != null && rooms.size() > 0 && recyclerView != null && recyclerView.getViewTreeObserver() != null && recyclerView.getViewTreeObserver().isAlive())
			{
				// Reveals the list on the fourth global layout pass, or after 4000 ms if fewer
				// passes come; both paths hide the loading frame and remove the listener.
				recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
				{
					int globalLayoutCount = 0;
					private final Timer showRecyclerTimer = new Timer();
					// Keeps a reference to the listener itself so the runnable posted by the timer
					// can unregister it.
					private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = this;

					@Override
					public void onGlobalLayout()
					{
						if (recyclerView.isAttachedToWindow())
						{
							// The first pass starts the fallback timer; the second and third
							// passes only count up, and the fourth reveals the list.
							if (globalLayoutCount == 0)
							{
								globalLayoutCount++;

								showRecyclerTimer.schedule(new TimerTask()
								{
									@Override
									public void run()
									{
										// The timer runs on its own thread, so the reveal is
										// posted to the UI thread, and it is skipped once the
										// fragment is no longer added.
										if(!isAdded()) return;
										getCurrentActivity().runOnUiThread(new Runnable()
										{
											@Override
											public void run()
											{
												recyclerView.setAlpha(1);
												showLoading(false);
												recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
											}
										});
									}
								}, 4000);
							}
							else if (globalLayoutCount == 3)
							{
								// Cancelling the timer keeps the fallback reveal from running a
								// second time.
								showRecyclerTimer.cancel();

								recyclerView.setAlpha(1);
								showLoading(false);

								recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
							}
							else
							{
								globalLayoutCount++;
							}
						}
					}
				});
			}
			else
			{
				// With no rooms, or no live tree observer, the list is shown at once.
				recyclerView.setAlpha(1);
				showLoading(false);
			}
		}
		else
		{
			floatingActionButtonAdd.setVisibility(View.VISIBLE);

			recyclerViewAdapter.showLoading(false);

			// The swipe helper is made only in own-rooms mode, where rooms can be deleted by
			// swiping.
			if (swipeHelper == null)
			{
				swipeHelper = new MessengerSwipeHelper(getContext(), recyclerView, getResources().getDimensionPixelSize(R.dimen.mca_delete_button_width))
				{
				};
			}
			else
			{
				swipeHelper.setParams(getContext(), recyclerView, getResources().getDimensionPixelSize(R.dimen.mca_delete_button_width));
			}

			showLoading(false);
		}
	}

	/**
	 * The scroll and exit-until-collapsed flags let the toolbar collapse as the list scrolls; zero
	 * pins it in place.
	 */
	private void enableCollapsingToolbarLayoutScroll(boolean enabled)
	{
		if(collapsingToolbarLayout == null)
			return;

		AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
		if (enabled)
			params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
		else
			params.setScrollFlags(0);
		collapsingToolbarLayout.setLayoutParams(params);
	}

	private void showSearchPanel()
	{
		showSearchPanel("");
	}

	/**
	 * Puts a search field, coloured with the panel colours, into the action bar's custom view,
	 * wires the back, voice and clear buttons and the text watcher, opens the keyboard and marks
	 * the panel visible. Because searchText is set on the field last, the watcher fires, so a
	 * restored query is searched again once the delay has passed.
	 */
	@SuppressWarnings("ConstantConditions")
	private void showSearchPanel(@Nullable String searchText)
	{
		View searchView = LayoutInflater.from(getContext()).inflate(R.layout.partial_base_catalog_toolbar_search_view, null, false);

		setSearchString(searchText);

		searchView.setBackgroundColor(navigationActor.getPanelBackgroundColor());
		final EditText searchEditText = (EditText) searchView.findViewById(R.id.edit_text_catalog_search);
		searchEditText.setTextColor(navigationActor.getPanelForegroundColor());
		// The hint uses the text colour at alpha 96 of 255, a lighter shade of the same colour.
		searchEditText.setHintTextColor(searchEditText.getTextColors().withAlpha(96));
		final ImageView backButtonIcon = (ImageView) searchView.findViewById(R.id.image_bca_search_back_button_icon);
		final ImageView voiceButtonIcon = (ImageView) searchView.findViewById(R.id.image_bca_search_voice_button_icon);
		final ImageView clearButtonIcon = (ImageView) searchView.findViewById(R.id.image_bca_search_clear_button_icon);
		backButtonIcon.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
		voiceButtonIcon.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
		clearButtonIcon.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
		FrameLayout backButton = (FrameLayout) searchView.findViewById(R.id.frame_bca_search_back_button);
		final FrameLayout voiceButton = (FrameLayout) searchView.findViewById(R.id.frame_bca_search_voice_button);
		final FrameLayout clearButton = (FrameLayout) searchView.findViewById(R.id.frame_bca_search_clear_button);

		// Back shows the progress frame and closes the panel with a reload of the unfiltered list.
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getCurrentActivity().runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						getCurrentActivity().runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								loadingProgressFrame.setVisibility(View.VISIBLE);
							}
						});

						hideSearchPanel();
					}
				});
			}
		});

		voiceButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ApplicationLifecycleManager applicationLifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
				// Asks the system recogniser for free-form speech. The result is written into the
				// field, which fires the text watcher and so the delayed search.
				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak the word");
				applicationLifecycleManager.startIntentForResult(intent, VOICE_SEARCH_REQUEST_CODE, new ExecuteWithParamsOnViewClosure<Intent, Boolean>()
				{
					@Override
					public void execute(@Nullable Intent resultData, @Nullable Boolean success)
					{
						if(success && resultData != null)
						{
							ArrayList<String> thingsYouSaid = resultData.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
							if(!thingsYouSaid.isEmpty())
							{
								// Only the first recognition result is used.
								final String searchStr = thingsYouSaid.get(0);
								getCurrentActivity().runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										searchEditText.setText(searchStr);
									}
								});
							}
						}
					}
				});
			}
		});

		// Clear empties the field, which the watcher handles as a cleared search and reloads the
		// full list.
		clearButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getCurrentActivity().runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						getCurrentActivity().runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								loadingProgressFrame.setVisibility(View.VISIBLE);
							}
						});

						searchEditText.setText("");
					}
				});
			}
		});

		searchEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Every edit cancels the pending search, so only the last edit within SEARCH_DELAY
				// leads to a search.
				if (searchTimer != null)
					searchTimer.cancel();
			}

			@Override
			public void afterTextChanged(final Editable s)
			{
				if (s.length() >= 1)
				{
					voiceButton.setVisibility(View.GONE);
					clearButton.setVisibility(View.VISIBLE);

					// Each edit gets its own timer. It is also stored in searchTimer so the next
					// edit, or hiding the panel, can cancel it.
					final Timer timer = new Timer();
					searchTimer = timer;
					timer.schedule(new TimerTask()
					{
						@Override
						public void run()
						{
							// Cancelling its own timer ends the timer thread after this single
							// task.
							timer.cancel();
							// This runs on the timer thread. It searches when no load is running
							// or when the typed text differs from the last searched string (null
							// before the first search).
							if (!navigationActor.isLoadingData() || !s.toString().equals(getSearchString()))
							{
								getCurrentActivity().runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										loadingProgressFrame.setVisibility(View.VISIBLE);
									}
								});

								searchString(s.toString());
							}
						}
					}, SEARCH_DELAY);
				} else
				{
					// Cleared text drops the search string, brings the voice button back and
					// reloads the available rooms or channels.
					getCurrentActivity().runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							voiceButton.setVisibility(View.VISIBLE);
							clearButton.setVisibility(View.GONE);

							searchNotFoundFrame.setVisibility(View.GONE);
							loadingProgressFrame.setVisibility(View.VISIBLE);

							setSearchString(null);
							// Any mode other than available rooms reloads channels.
							if (navigationActor.isShowAvailableRoomMode())
								navigationActor.loadAvailableRooms();
							else
								navigationActor.loadAvailableChannels();
						}
					});
				}
			}
		});

		// The keyboard's search action sends the query at once, without waiting for the delay.
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					loadingProgressFrame.setVisibility(View.VISIBLE);

					searchString(v.getText().toString());

					return true;
				} 
				return false;
			}
		});

		// The title is cleared and Home is turned off while the search view fills the action bar;
		// hideSearchPanel restores navigation through setNavigationButton.
		clearToolbarTitle();
		ActionBar actionBar = getActivityActionBar();
		if (actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setHomeButtonEnabled(false);
			ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			if (getPreviousCustomView() == null)
			{
				setPreviousCustomView(actionBar.getCustomView());
			}
			// MATCH_PARENT lets the search view take the whole action bar.
			actionBar.setCustomView(searchView, lp);
			actionBar.setDisplayShowCustomEnabled(true);
		}

		MenuItem searchMenuItem = appbarMenu.findItem(R.id.menu_mcla_channels_search);
		if(searchMenuItem != null)
			searchMenuItem.setVisible(false);

		searchEditText.requestFocus();

		InputMethodManager imm = (InputMethodManager) getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchEditText, 0);

		setSearchPanelVisible(true);

		if(searchText != null && !searchText.isEmpty())
		{
			searchEditText.setText(searchText);
		}
	}

	/**
	 * Sends the analytics event on the calling thread. Then, on the UI thread, it hides the
	 * not-found frame, calls clearChildItems on the adapter, records the query and asks the actor
	 * to search. The query is recorded before results arrive, so onListLoadedClosure can show the
	 * not-found message for it. In both available modes the actor call is searchAvailableChannels.
	 */
	private void searchString(@Nonnull final String searchStr)
	{
		// An empty query is ignored, as is the last searched one while a load is running.
		if(searchStr.isEmpty() || navigationActor.isLoadingData() && searchStr.equals(getSearchString()))
			return;

		String analyticsScreenTitle = getAnalyticsScreenTitle(null);
		GoogleAnalyticsUtils.getInstance().sendEvent("Catalog", "Searched", null, searchStr, getNavigationActor().getClass().getSimpleName(), analyticsScreenTitle);

		getCurrentActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				searchNotFoundFrame.setVisibility(View.GONE);

				recyclerViewAdapter.clearChildItems();

				setSearchString(searchStr);
				navigationActor.searchAvailableChannels(searchStr);
			}
		});
	}

	private void hideSearchPanel()
	{
		hideSearchPanel(true);
	}

	/**
	 * Cancels a pending search, hides the keyboard, puts back the saved custom view or turns
	 * custom display off, and shows the search item again. With reloadRooms it also drops the
	 * query and reloads the mode's full list; without it the list and searchString stay as they
	 * are for a later restore.
	 */
	@SuppressWarnings("ConstantConditions")
	private void hideSearchPanel(boolean reloadRooms)
	{
		if (searchTimer != null)
			searchTimer.cancel();
		InputMethodManager imm = (InputMethodManager) getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		View currentFocus = getCurrentActivity().getCurrentFocus();
		if (currentFocus != null)
		{
			imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
		}

		ActionBar actionBar = getActivityActionBar();
		if (actionBar != null)
		{
			if (getPreviousCustomView() == null)
			{
				actionBar.setCustomView(null);
				actionBar.setDisplayShowCustomEnabled(false);
			}
			else
			{
				// The saved view is put back with its own layout params.
				actionBar.setCustomView(getPreviousCustomView(), (ActionBar.LayoutParams) getPreviousCustomView().getLayoutParams());
			}
			setNavigationButton();
		}

		MenuItem searchMenuItem = appbarMenu.findItem(R.id.menu_mcla_channels_search);
		searchMenuItem.setVisible(true);

		searchNotFoundFrame.setVisibility(View.GONE);

		if (reloadRooms)
		{
			setToolbarTitle();
			recyclerViewAdapter.clearChildItems();
			setSearchString(null);
			if (navigationActor.isShowAvailableRoomMode())
				navigationActor.loadAvailableRooms();
			else if (navigationActor.isShowAvailableChannelsMode())
				navigationActor.loadAvailableChannels();
			else
				navigationActor.loadRooms();
		}

		setSearchPanelVisible(false);
	}

	private boolean isSearchPanelVisible()
	{
		return searchPanelVisible;
	}

	private void setSearchPanelVisible(boolean searchPanelVisible)
	{
		this.searchPanelVisible = searchPanelVisible;
	}

	private void setNeedRestoreSearchPanel(boolean needRestoreSearchPanel)
	{
		this.needRestoreSearchPanel = needRestoreSearchPanel;
	}

	private boolean getNeedRestoreSearchPanel()
	{
		return needRestoreSearchPanel;
	}

	private void setPreviousCustomView(@Nullable View previousCustomView)
	{
		this.previousCustomView = previousCustomView;
	}

	@Nullable
	private View getPreviousCustomView()
	{
		return previousCustomView;
	}

	private void setSearchString(String searchString)
	{
		this.searchString = searchString;
	}

	@Nullable
	private String getSearchString()
	{
		return searchString;
	}

	private boolean isAllItemsLoaded()
	{
		return allItemsLoaded;
	}

	private void setAllItemsLoaded(boolean allItemsLoaded)
	{
		this.allItemsLoaded = allItemsLoaded;
	}

	/**
	 * Called by the actor with the confirmation text and the action to run; shows a custom Yes/No
	 * dialog in the accent colour. Yes dismisses the dialog and then runs the action; No only
	 * dismisses it. Both handlers read the dialog field when clicked, so they act on the dialog
	 * shown last.
	 */
	private ExecuteWithParamsOnViewClosure<String, ExecuteOnViewClosure> showDeleteDialogClosure = new ExecuteWithParamsOnViewClosure<String, ExecuteOnViewClosure>()
	{
		@Override
		public void execute(@Nonnull String message, @Nonnull final ExecuteOnViewClosure onPositiveClosure)
		{
			Activity currentActivity = getActivity();
			View dialogView = currentActivity.getLayoutInflater().inflate(R.layout.dialog_delete_room, null);
			final AlertDialog.Builder deleteDialogBuilder = new AlertDialog.Builder(getContext());
			TextView dialogMessage = (TextView) dialogView.findViewById(R.id.text_delete_room_dialog_message);
			TextView negativeButton = (TextView) dialogView.findViewById(R.id.text_delete_room_dialog_negative_button);
			TextView positiveButton = (TextView) dialogView.findViewById(R.id.text_delete_room_dialog_positive_button);
			RelativeLayout negativeButtonLayout = (RelativeLayout) dialogView.findViewById(R.id.relative_delete_room_dialog_negative_button);
			RelativeLayout positiveButtonLayout = (RelativeLayout) dialogView.findViewById(R.id.relative_delete_room_dialog_positive_button);

			dialogMessage.setText(message);
			positiveButton.setText(navigationActor.getCoreLocalizedString(LOCALIZATION_ALERT_KEY, LOCALIZATION_YES_BUTTON_KEY));
			positiveButton.setTextColor(navigationActor.getAccentColor());
			positiveButtonLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					dialog.dismiss();
					onPositiveClosure.execute();
				}
			});
			negativeButton.setText(navigationActor.getCoreLocalizedString(LOCALIZATION_ALERT_KEY, LOCALIZATION_NO_BUTTON_KEY));
			negativeButton.setTextColor(navigationActor.getAccentColor());
			negativeButtonLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					dialog.dismiss();
				}
			});

			deleteDialogBuilder.setView(dialogView);
			deleteDialogBuilder.create();
			// show() builds and displays the dialog, and its result is the one the button handlers
			// dismiss.
			dialog = deleteDialogBuilder.show();
		}
	};

	/**
	 * Runs on the thread MessengerManager delivers on and waits there for the permit. A message
	 * for a listed room becomes that room's last message, adds one to its unread count and moves
	 * the room to the top. For an unlisted room, the stored room from MessengerRoomManager is
	 * inserted at the top, or starts a new list, when the user is a member or an available mode is
	 * shown. The permit is released on the UI thread after the change, or at once when nothing
	 * changes.
	 */
	private ExecuteWithParamOnViewClosure<MessageItem> onNewMessageListener = new ExecuteWithParamOnViewClosure<MessageItem>()
	{
		@Override
		public void execute(@Nonnull final MessageItem newMessage)
		{
			try
			{
				updateRoomsSemaphore.acquire();
			}
			catch (InterruptedException e)
			{
				GarnetecLogger.logError(TAG, e);
			}

			MessengerRoom roomItemToUpdate = null;
			MessengerRoom newRoom = null;
			// With no list yet, the room cannot be listed, so only the stored room is looked up.
			if(recyclerViewAdapter == null || recyclerViewAdapter.getItems() == null || recyclerViewAdapter.getItems().size() <= 0)
			{
				final MessengerRoomItem isRoomExist = MessengerRoomManager.getInstance().getRoom(newMessage.getRoomId());
				if(isRoomExist != null)
				{
					newRoom = new MessengerRoom(isRoomExist, navigationActor);
				}
			}
			else
			{
				newRoom = (MessengerRoom) IterableUtils.find(recyclerViewAdapter.getItems(), new Predicate<BaseMessengerRoomListItem>()
				{
					@Override
					public boolean evaluate(BaseMessengerRoomListItem object)
					{
						// Only MessengerRoom entries are matched by room id; other list item types
						// are skipped.
						return object instanceof MessengerRoom && ((MessengerRoom) object).getMessengerRoomItem().getId().equals(newMessage.getRoomId());
					}
				});
				if(newRoom == null)
				{
					final MessengerRoomItem isRoomExist = MessengerRoomManager.getInstance().getRoom(newMessage.getRoomId());
					if(isRoomExist != null)
					{
						newRoom = new MessengerRoom(isRoomExist, navigationActor);
					}
				}
				else
				{
					roomItemToUpdate = newRoom;

					// Cleared so that the insert branch below is not taken for a room that is
					// already listed.
					newRoom = null;

					// The last message is rebuilt from the incoming one and marked unseen.
					LastMessageItem lastMessage = new LastMessageItem()
					{
						{
							setId(newMessage.getId());
							setUserID(newMessage.getUserId());
							setRoomID(newMessage.getRoomId());
							setMessage(newMessage.getMessage());
							setType(newMessage.getType());
							setCreatedAt(newMessage.getCreatedAt());
							setSeen(false);
							setAttachments(newMessage.getAttachments());
						}

					};

					roomItemToUpdate.setLastMessage(lastMessage);
					roomItemToUpdate.setUnreadCount(roomItemToUpdate.getUnreadCount() + 1);
				}
			}

			if(newRoom != null)
			{
				// Rooms the user is not a member of are inserted only in the available modes; in
				// own-rooms mode they are dropped and the permit is released.
				if(newRoom.getMessengerRoomItem().isMember() || navigationActor.isShowAvailableRoomMode() || navigationActor.isShowAvailableChannelsMode())
				{
					final MessengerRoom finalNewRoom2 = newRoom;
					getCurrentActivity().runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							if(recyclerViewAdapter != null)
							{
								recyclerViewAdapter.addToTopPosition(finalNewRoom2);
								recyclerView.scrollToPosition(0);
							}
							else
							{
								// With no adapter yet, showRooms creates one holding just this
								// room.
								showRooms(new LinkedList<MessengerRoom>()
								{
									{
										add(finalNewRoom2);
									}
								});
							}

							if(updateRoomsSemaphore.availablePermits() == 0)
								updateRoomsSemaphore.release();
						}
					});
				}
				else if(updateRoomsSemaphore.availablePermits() == 0)
					updateRoomsSemaphore.release();
			}
			else if(roomItemToUpdate != null)
			{
				final MessengerRoom finalRoomItemToUpdate2 = roomItemToUpdate;
				getCurrentActivity().runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// The first visible position is saved and restored after the move, so the
						// view keeps its place instead of following the moved room.
						int currentPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

						// обновляем позиции итемов в списке
						recyclerViewAdapter.moveToTopPosition(finalRoomItemToUpdate2);
						recyclerView.scrollToPosition(currentPosition);
						
						if(updateRoomsSemaphore.availablePermits() == 0)
							updateRoomsSemaphore.release();
					}
				});
			}
			else if(updateRoomsSemaphore.availablePermits() == 0)
				updateRoomsSemaphore.release();
		}
	};

	/**
	 * Posts showAvailableGroupPanel to the UI thread whenever the actor's available count changes.
	 */
	private ExecuteOnViewClosure availableRoomCountChangedClosure = new ExecuteOnViewClosure()
	{
		@Override
		public void execute()
		{
			getCurrentActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					showAvailableGroupPanel();
				}
			});
		}
	};

	/**
	 * Lets the actor show or hide the loading frame from any thread.
	 */
	private ExecuteWithParamOnViewClosure<Boolean> showLoadingClosure = new ExecuteWithParamOnViewClosure<Boolean>()
	{
		@Override
		public void execute(@Nullable final Boolean needShow)
		{
			getCurrentActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					showLoading(needShow);
				}
			});
		};
	};

	/**
	 * Makes the same choice as onResume: a full load for an empty list, otherwise only updates.
	 */
	private ExecuteOnViewClosure reloadRoomsClosure = new ExecuteOnViewClosure()
	{
		@Override
		public void execute()
		{
			getCurrentActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (recyclerViewAdapter == null || recyclerViewAdapter.getItems() == null || recyclerViewAdapter.getItems().isEmpty())
						navigationActor.loadRooms();
					else
						navigationActor.loadRoomUpdates();
				}
			});
		}
	};

	/**
	 * Receives the loading, success and error states from the actor and returns early when there
	 * is no current activity. The permit is taken on a background thread, the state is applied on
	 * the UI thread and the permit is released there. initMessengerSocket is then called from the
	 * background thread, possibly before the posted UI work has run.
	 */
	private ExecuteWithParamOnViewClosure onListLoadedClosure = new ExecuteWithParamOnViewClosure<Resource<List<MessengerRoom>>>()
	{
		@Override
		public void execute(@Nullable final Resource<List<MessengerRoom>> resourse)
		{
			if(getCurrentActivity() == null)
				return;

			ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						updateRoomsSemaphore.acquire();
					} catch (InterruptedException e)
					{
						GarnetecLogger.logError(TAG, e);
					}

					getCurrentActivity().runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							switch (resourse.status)
							{
								case SUCCESS:
									List<MessengerRoom> rooms = resourse.data;
									if (rooms != null && rooms.size() < 50) // меньше 50 комнат — загружено всё
									{
										setAllItemsLoaded(true);
									} else
									{
										setAllItemsLoaded(false);
									}

									// An empty result with an active query and an empty adapter
									// shows the not-found message for that query. With no query
									// and an empty adapter it shows the no-rooms screen. When rows
									// are already shown, nothing changes.
									if (rooms == null || rooms.size() == 0)
									{
										if (getSearchString() != null && (recyclerViewAdapter == null || recyclerViewAdapter.getItemCount() == 0))
										{
											searchNotFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, "NoResultsForRequest", getSearchString()));
											searchNotFoundFrame.setVisibility(View.VISIBLE);
										}
										else if(recyclerViewAdapter == null || recyclerViewAdapter.getItemCount() == 0)
										{
											showNoRoomsScreen();
										}
									} else
									{
										// A non-empty result always replaces the adapter, so the
										// list shows only these rooms.
										showRooms(rooms);
									}

									// The message listener is registered after success or error
									// and removed while loading, so incoming messages do not
									// change the list during a reload.
									MessengerManager.getInstance().addNewMessagesListener(onNewMessageListener);
									showAvailableGroupPanel();
									break;
								case ERROR:
									// The retry placeholder reloads the list for the current mode.
									showNetworkErrorPlaceholder(new ExecuteOnViewClosure()
									{
										@Override
										public void execute()
										{
											if(navigationActor.isShowAvailableRoomMode())
												navigationActor.loadAvailableRooms();
											else if(navigationActor.isShowAvailableChannelsMode())
												navigationActor.loadAvailableChannels();
											else
												navigationActor.loadRooms();
										}
									});
									showLoading(false);
									MessengerManager.getInstance().addNewMessagesListener(onNewMessageListener);
									break;
								case LOADING:
									showLoading(true);
									MessengerManager.getInstance().removeNewMessagesListener(onNewMessageListener);
									break;
								default:
									break;
							}

							if(updateRoomsSemaphore.availablePermits() == 0)
								updateRoomsSemaphore.release();
						}
					});

					MessengerManager.getInstance().initMessengerSocket();
				}
			});
		}
	};

	/**
	 * Applies a RoomsUpdateTuple of deleted ids and updated room items while holding the permit.
	 * After each change it posts to the UI thread it waits on a latch, so each index lookup sees
	 * the list as the previous change left it. With no list yet, the updated rooms are built,
	 * ordered and passed to onListLoadedClosure as a success.
	 */
	private ExecuteWithParamOnViewClosure updateRoomsClosure = new ExecuteWithParamOnViewClosure<RoomsUpdateTuple>()
	{
		@Override
		public void execute(@Nullable final RoomsUpdateTuple parameter)
		{
			try
			{
				updateRoomsSemaphore.acquire();
			} catch (InterruptedException e)
			{
				GarnetecLogger.logError(TAG, e);
			}

			if(recyclerViewAdapter == null || recyclerViewAdapter.getItems() == null || recyclerViewAdapter.getItems().size() <= 0)
			{
				if(parameter != null)
				{
					// Released before calling onListLoadedClosure, whose background task takes the
					// same permit.
					if(updateRoomsSemaphore.availablePermits() == 0)
						updateRoomsSemaphore.release();

					onListLoadedClosure.execute(Resource.success(navigationActor.orderRooms(navigationActor.createRooms(parameter.getUpdated()))));
				}
			}
			else
			{
				if(parameter != null)
				{
					if (!parameter.getDeleted().isEmpty())
					{
						final boolean[] isDialogRemoving = new boolean[] { false };
						for(final String deletedRoomId: parameter.getDeleted())
						{
							final CountDownLatch latch = new CountDownLatch(1);
							final int roomForDeleteIndex = IterableUtils.indexOf(new LinkedList<BaseMessengerRoomListItem>(recyclerViewAdapter.getItems()), new Predicate<BaseMessengerRoomListItem>()
							{
								@Override
								public boolean evaluate(BaseMessengerRoomListItem object)
								{
									return object instanceof MessengerRoom && ((MessengerRoom) object).getMessengerRoomItem().getId().equals(deletedRoomId);
								}
							});
							// Deleted ids that are not in the list are skipped.
							if(roomForDeleteIndex >= 0)
							{
								isDialogRemoving[0] = true;
								getCurrentActivity().runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{

										recyclerViewAdapter.removeItem(roomForDeleteIndex);

										isDialogRemoving[0] = false;
										latch.countDown();
									}
								});

								// Waits until the UI thread has removed the row before looking for
								// the next id, since each removal shifts later indexes. For
								// example, if rooms at 2 and 5 are deleted in turn, the second
								// room is at 4 after the first removal, and the next lookup finds
								// it there.
								if (isDialogRemoving[0])
								{
									try
									{
										latch.await();
									} catch (InterruptedException e)
									{
										GarnetecLogger.logError(TAG, e);
									}
								}
							}
						}
					}

					if(!parameter.getUpdated().isEmpty())
					{
						final boolean[] isDialogUpdating = new boolean[] { false };
						for(final MessengerRoomItem updatedRoomItem: parameter.getUpdated())
						{
							final CountDownLatch latch = new CountDownLatch(1);
							// Rooms that the same tuple deletes are not added back.
							if (parameter.getDeleted().isEmpty() || !parameter.getDeleted().contains(updatedRoomItem.getId()))
							{
								final int roomForUpdateIndex = IterableUtils.indexOf(new LinkedList<BaseMessengerRoomListItem>(recyclerViewAdapter.getItems()), new Predicate<BaseMessengerRoomListItem>()
								{
									@Override
									public boolean evaluate(BaseMessengerRoomListItem object)
									{
										return object instanceof MessengerRoom && ((MessengerRoom) object).getMessengerRoomItem().getId().equals(updatedRoomItem.getId());
									}
								});
								MessengerRoom roomForUpdate = roomForUpdateIndex >= 0 ? (MessengerRoom) recyclerViewAdapter.getItems().get(roomForUpdateIndex) : null;
								final List<MessengerRoom> updatedRooms = navigationActor.createRooms(new LinkedList<MessengerRoomItem>()
								{
									{
										add(updatedRoomItem);
									}
								});
								// A room that createRooms leaves out (a direct room with no message yet) is skipped.
								if (updatedRooms.isEmpty())
									continue;
								final MessengerRoom updatedRoom = updatedRooms.get(0);
								// A listed room is replaced at its index and that row refreshed;
								// an unlisted one is added through addItem, and sortItems below
								// restores the order.
								if(roomForUpdate != null)
								{
									isDialogUpdating[0] = true;
									getCurrentActivity().runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											recyclerViewAdapter.getItems().set(roomForUpdateIndex, updatedRoom);
											recyclerViewAdapter.notifyItemChanged(roomForUpdateIndex);

											isDialogUpdating[0] = false;
											latch.countDown();
										}
									});
								}
								else
								{
									isDialogUpdating[0] = true;
									getCurrentActivity().runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											recyclerViewAdapter.addItem(updatedRoom);

											isDialogUpdating[0] = false;
											latch.countDown();
										}
									});
								}

								// Waits for the UI thread to apply this room before the next
								// room's index is looked up.
								if (isDialogUpdating[0])
								{
									try
									{
										latch.await();
									} catch (InterruptedException e)
									{
										GarnetecLogger.logError(TAG, e);
									}
								}
							}
						}
						// Sorting runs once, posted after every update, so it sees all of them.
						getCurrentActivity().runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								recyclerViewAdapter.sortItems();
							}
						});
					}
				}

				// Re-registers the message listener, refreshes the available row and frees the
				// permit on the UI thread, after every change already queued.
				getCurrentActivity().runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						MessengerManager.getInstance().addNewMessagesListener(onNewMessageListener);
						showAvailableGroupPanel();

						if(updateRoomsSemaphore.availablePermits() == 0)
							updateRoomsSemaphore.release();
					}
				});

				// The socket is started from a background thread.
				ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable()
				{
					@Override
					public void run()
					{
						MessengerManager.getInstance().initMessengerSocket();
					}
				});
			}
		};
	};

	/**
	 * Adds one delete button under each swiped row, labelled with the actor's DeleteRoom string
	 * and drawn with fixed text and background colours. A click passes the room at that position
	 * to the actor's deleteRoom, but only while the position is within the list.
	 */
	public class MessengerSwipeHelper extends SwipeHelper
	{

		public MessengerSwipeHelper(Context context, RecyclerView recyclerView, int buttonWidth)
		{
			super(context, recyclerView, buttonWidth);
		}

		@Override
		public void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons)
		{
			underlayButtons.add(new UnderlayButton(
					navigationActor.getActorLocalizedString("DeleteRoom"),
					getResources().getDimensionPixelSize(R.dimen.mca_delete_button_textSize),
					Color.parseColor("#FFFFFF"),
					Color.parseColor("#FF3C30"),
					new UnderlayButtonClickListener()
					{
						@Override
						public void onClick(int pos)
						{
							if(recyclerViewAdapter != null)
							{
								if(recyclerViewAdapter.getItems() != null && recyclerViewAdapter.getItems().size() > pos)
								{
									// The item is cast to MessengerRoom, the type the own-rooms
									// list is built from.
									MessengerRoom room = (MessengerRoom) recyclerViewAdapter.getItems().get(pos);
									navigationActor.deleteRoom(room);
								}
							}
						}
					}
			));
		}
	}

	/**
	 * Draws the divider drawable over the list under every visible child, from a fixed left inset
	 * to the parent's right padding edge.
	 */
	public static class SimpleDividerRoomsDecoration extends RecyclerView.ItemDecoration
	{
		private Context context;
		private Drawable mDivider;

		/**
		 * Default divider will be used
		 */
		public SimpleDividerRoomsDecoration(@Nonnull Context context) {
			this.mDivider = ContextCompat.getDrawable(context, R.drawable.mcla_items_line_divider);
			this.context = context;
		}

		@Override
		public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state)
		{
			int dividerLeft = context.getResources().getDimensionPixelSize(R.dimen.mcla_items_divider_paddingLeft);
			int dividerRight = parent.getWidth() - parent.getPaddingRight();

			int childCount = parent.getChildCount();

			for (int i = 0; i < childCount; i++)
			{
				View child = parent.getChildAt(i);

				RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

				// Each divider starts at the child's bottom edge plus its bottom margin and is as
				// tall as the drawable's intrinsic height; for example, a child ending at 120 px
				// with no margin and a 1 px drawable gets a divider from 120 to 121.
				int dividerTop = child.getBottom() + params.bottomMargin;
				int dividerBottom = dividerTop + mDivider.getIntrinsicHeight();

				mDivider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
				mDivider.draw(c);
			}
		}
	}
}
