/*
 * Shows the detail page of one event in a fragment: the header, time, area, likes, status or
 * registration button, HTML description, tags, speakers, child events and comments, all read from
 * the EventsPageActor. onCreateView finds the views and installs three closures on the actor. The
 * actor calls back through them; each one moves to the UI thread, and the collection-loaded
 * closure runs setPageContent, which hands off to the set* helpers. Registration, unregistration
 * and rating loads run on background threads while loadingProgressFrame is shown. Lifecycle
 * callbacks manage the toolbar title, the toolbar shadow and the favorites menu, and they send the
 * open-screen analytics event either at once or after the item has loaded.
 */
package com.garnetec.core.mvna.actorviews;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.binding.BindingAdapters;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.controls.comments.CommentsRecyclerView;
import com.garnetec.core.controls.webview.ExtendedWebViewClient;
import com.garnetec.core.dal.FavoritesManager;
import com.garnetec.core.dal.RatingsManager;
import com.garnetec.core.dal.dto.AreaCatalogItem;
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.dal.dto.FavoriteItem;
import com.garnetec.core.dal.dto.TagItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.databinding.FragmentEventsPageActorBinding;
import com.garnetec.core.eventmemberships.dto.EventMemberships;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.adapters.dto.EventsCatalogRecyclerViewItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.EventsCatalogTitleItem;
import com.garnetec.core.mvna.actorviews.base.BaseHtmlPageActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.AreasPageActor;
import com.garnetec.core.mvna.navigationactors.EventsPageActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.comments.CommentsManager;
import com.garnetec.core.utilities.deeplinks.UrlResolver;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * The HTML page base view supplies the inherited webHtmlView, loadingProgressFrame,
 * internalToolbar and toolbar helpers used below. Its type argument makes navigationActor an
 * EventsPageActor, so the event item, membership, participants and child events are all read from
 * it.
 */
public class EventsPageActorView extends BaseHtmlPageActorView<EventsPageActor>
{
    /**
     * Tag for the log line written when the web page finishes loading with an error.
     */
    private static final String TAG = EventsPageActorView.class.getSimpleName();

    /**
     * View references filled by getUiVariables during onCreateView. They stay null until then, so
     * none of the set* helpers may run before the view is created.
     */
    private TextView eventTitleText;
    private SimpleDraweeView eventLogo;
    private RelativeLayout eventReadMoreLayout;
    private RelativeLayout eventInfoLayout;
    private TextView eventReadMoreText;
    private LinearLayout eventTimeLayout;
    private TextView eventTimeText;
    private LinearLayout eventAreaLayout;
    private TextView eventAreaText;
    private TextView eventContactTitle;
    private RelativeLayout eventContactLayout;
    private RecyclerView eventContactContainerLayout;
    private TextView eventContactShowAllText;
    private RelativeLayout eventChildLayout;
    private RecyclerView eventChildContainerLayout;
    private TextView eventChildShowAllText;
    private NestedScrollView nestedScrollView;
    private FlexboxLayout flexboxTagsContainer;
    private RelativeLayout relativeActionContainer;
    private RelativeLayout likeContainer;
    private ImageView imageLikeIcon;
    private TextView textLikeCount;
    private TextView textStatusButton;

    private TextView commentsTitle;
    private RelativeLayout commentsContainer;
    private View commentEditContainer;
    private CommentsRecyclerView commentsView;

    /**
     * Both adapters are built again on every setChildEvents or setContacts call that finds items.
     * The show-all click listeners capture the field, so they always act on the newest adapter.
     */
    private BaseCatalogRecyclerAdapter eventChildRecyclerAdapter;
    private BaseCatalogRecyclerAdapter contactsRecyclerAdapter;
    /**
     * Holds the dialog most recently opened by showConfirmDialog. The No button and the Yes
     * listeners built in setStatusButton dismiss it through this field, so a second dialog opened
     * on top would replace the reference.
     */
    private Dialog dialog;
    private FragmentEventsPageActorBinding binding;
    /**
     * The observer and the listener are kept together so onDestroy can remove the description's
     * pre-draw listener from the same observer it was added to.
     */
    private ViewTreeObserver webViewTreeObserver;
    private ViewTreeObserver.OnPreDrawListener webViewPreDrawListener;
    /**
     * Assigned only in onCreateOptionsMenu, and only when favorites are enabled.
     * onOptionsItemSelected then swaps the visibility of the add and remove items after each
     * change.
     */
    private MenuItem addToFavoriteMenuItem;
    private MenuItem removeFromFavoriteMenuItem;
    private MenuItem mandatoryFavoriteMenuItem;

    /**
     * Set to true when setToolbar makes a hidden toolbar shadow visible, so that onDetach hides
     * the shadow again when this page goes away.
     */
    private boolean needHideShadow;
    /**
     * Keys for lookups through getCoreLocalizedString; the public keys below are used with
     * getActorLocalizedString.
     */
    private static final String LOCALIZATION_SHOW_ALL_USERS_TEXT_KEY = "Users";
    private static final String LOCALIZATION_SHOW_ALL_EVENTS_TEXT_KEY = "Events";
    private static final String LOCALIZATION_SHOW_ALL_BUTTON_KEY = "ShowAllButton";
    private static final String LOCALIZATION_READ_MORE_BUTTON_TEXT_KEY = "ReadMoreButton";

    public static final String LOCALIZATION_SPEAKERS_KEY = "Speakers";
    public static final String LOCALIZATION_REGISTER_CONFIRM_TEXT = "RegistrationConfirm";
    public static final String LOCALIZATION_UNSUBSCRIBE_CONFIRM_TEXT = "UnsubscribeConfirm";
    public static final String LOCALIZATION_TIME_ESTIMATED_KEY = "TimeEstimated";
    public static final String LOCALIZATION_NO_BUTTON_TITLE = "Alert.NoButton";
    public static final String LOCALIZATION_YES_BUTTON_TITLE = "Alert.YesButton";
    public static final String LOCALIZATION_COMMENTS_KEY = "Comments";
    public static final String LOCALIZATION_STATUS_KEY = "Status";
    public static final String LOCALIZATION_FINISHED_KEY = "Finished";
    public static final String LOCALIZATION_CANCELED_KEY = "Canceled";
    public static final String LOCALIZATION_ACTION_KEY = "ActionButton";
    public static final String LOCALIZATION_REGISTER_KEY = "Register";
    public static final String LOCALIZATION_PENDING_KEY = "Pending";
    public static final String LOCALIZATION_CONFIRMED_KEY = "Confirmed";
    public static final String LOCALIZATION_APPOINTED_KEY = "Appointed";
    public static final String LOCALIZATION_DENIED_KEY = "Denied";
    public static final String LOCALIZATION_PARTICIPATING_KEY = "Participating";
    public static final String LOCALIZATION_PARTICIPATE_KEY = "Participate";

    /**
     * Installed on the actor by setNavigationActorClosures. It may be invoked off the UI thread,
     * so all view work is posted with runOnUiThread.
     */
    private ExecuteOnViewClosure onCollectionLoadedClosure = new ExecuteOnViewClosure()
    {
        @Override
        public void execute()
        {
            getCurrentActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Skips the update when the fragment is not visible at the moment the post
                    // runs, which leaves the page as it was.
                    if (isVisible())
                    {
                        setPageContent();

                        // The progress frame is hidden only after setPageContent has filled the
                        // views.
                        loadingProgressFrame.setVisibility(View.GONE);
                        // Handles the analytics event deferred by onResume, onHiddenChanged or
                        // setUserVisibleHint when the item was still missing. The flag is cleared
                        // so the event is sent once per deferral.
                        if (isSendOpenScreenAfterLoad())
                        {
                            analyticsSendOpenScreen();
                            setSendOpenScreenAfterLoad(false);
                        }
                    }
                }
            });
        }
    };

    /**
     * Redraws only the status button after a membership change. The progress frame is hidden
     * whether or not the item is present.
     */
    private ExecuteOnViewClosure onStatusChangedClosure = new ExecuteOnViewClosure()
    {
        @Override
        public void execute()
        {
            getCurrentActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (isVisible())
                    {
                        if (navigationActor.getPageActorItem() != null)
                        {
                            setStatusButton(navigationActor.getPageActorItem());
                        }
                        loadingProgressFrame.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    /**
     * Scrolls the page to its end on the UI thread. The null check covers a call that arrives
     * before getUiVariables has assigned the scroll view.
     */
    private ExecuteOnViewClosure navigateToBottomClosure = new ExecuteOnViewClosure()
    {
        @Override
        public void execute()
        {
            getCurrentActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (nestedScrollView != null)
                        nestedScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    };

    /**
     * Starts empty. The scroll listener fills it with the event title once the title has scrolled
     * out of view, and getToolbarTitle returns it.
     */
    private String toolbarTitle = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        // The binding gets the actor as item parent here; setUiValues later adds the comments view
        // and setPageContent adds the item.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_events_page_actor, container, false);
        binding.setItemParent(navigationActor);
        View view = binding.getRoot();

        // Closures and click handlers post to the UI thread through getCurrentActivity, so it has
        // to be set before they are installed.
        setCurrentActivity(getActivity());

        // The order matters: getUiVariables assigns the view fields that setUiValues and
        // setUiEventHandlers dereference, and the closures are installed last so a callback never
        // finds unassigned views.
        getUiVariables(view);
        setUiValues();
        setUiEventHandlers();
        setNavigationActorClosures();
        prepareWebView();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Toolbar setup waits until the base onViewCreated has run.
        setToolbar();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // If the event is already loaded the open-screen event is sent now; otherwise the flag
        // hands it to onCollectionLoadedClosure, which sends it once the content is set.
        if (navigationActor.getPageActorItem() != null)
        {
            analyticsSendOpenScreen();
        }
        else
        {
            setSendOpenScreenAfterLoad(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        // Only the transition to shown refreshes the toolbar and analytics. Hiding just records
        // the state through setFragmentHidden.
        setFragmentHidden(hidden);
        if (!hidden)
        {
            setToolbar();

            if (navigationActor.getPageActorItem() != null)
            {
                analyticsSendOpenScreen();
            }
            else
            {
                setSendOpenScreenAfterLoad(true);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        setVisibleToUser(isVisibleToUser);
        if (isVisibleToUser)
        {
            setToolbar();

            if (navigationActor.getPageActorItem() != null)
            {
                analyticsSendOpenScreen();
            }
            else
            {
                setSendOpenScreenAfterLoad(true);
            }
        }
        // The fragment contributes options menu items only while it is visible to the user, so the
        // favorites items go away when it is paged out.
        setHasOptionsMenu(isVisibleToUser);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        // Hides the shadow again only if setToolbar made it visible (needHideShadow), which leaves
        // it as this page found it.
        ImageView ivDropShadow = getCurrentToolbarShadow(true);
        if (ivDropShadow != null && isNeedHideShadow())
        {
            ivDropShadow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy()
    {
        // Removes the description pre-draw listener before the base teardown, because the listener
        // refers back to this fragment's views.
        if (webViewTreeObserver != null && webViewPreDrawListener != null)
        {
            webViewTreeObserver.removeOnPreDrawListener(webViewPreDrawListener);
        }
        super.onDestroy();
    }

    @Nonnull
    @Override
    protected String getScreenTitle()
    {
        // Returns an empty title until the actor has loaded the event item.
        if (navigationActor.getPageActorItem() != null)
        {
            return navigationActor.getPageActorItem().getTitle();
        }

        return "";
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // Context menu selections are delegated in full to the comments list.
        return commentsView.onContextItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // With favorites disabled no menu is inflated and the three menu item fields keep their
        // previous values.
        if (navigationActor.isFavoritesEnabled())
        {
            super.onCreateOptionsMenu(menu, inflater);

            inflater.inflate(R.menu.menu_events_page, menu);
            addToFavoriteMenuItem = menu.findItem(R.id.menu_epa_add_to_favorite);
            removeFromFavoriteMenuItem = menu.findItem(R.id.menu_epa_remove_from_favorite);
            mandatoryFavoriteMenuItem = menu.findItem(R.id.menu_epa_mandatory_favorite);

            // Exactly one of the three items is made visible: mandatory when the stored favorite
            // is mandatory, remove when it is a regular favorite, and add when there is no
            // favorite entry for this schema and object id.
            FavoriteItem item = FavoritesManager.getInstance().getItemFavorite(navigationActor.getSchemaId(), navigationActor.getObjectId());
            if (item != null)
            {
                if (item.isMandatory())
                {
                    mandatoryFavoriteMenuItem.setVisible(true);
                }
                else
                {
                    removeFromFavoriteMenuItem.setVisible(true);
                }
            }
            else
            {
                addToFavoriteMenuItem.setVisible(true);
            }

            // mutate gives each icon its own drawable state, so the panel foreground tint does not
            // spread to other users of the same icon resource.
            Drawable drawable = addToFavoriteMenuItem.getIcon();
            drawable.mutate();
            drawable.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);

            drawable = removeFromFavoriteMenuItem.getIcon();
            drawable.mutate();
            drawable.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);

            drawable = mandatoryFavoriteMenuItem.getIcon();
            drawable.mutate();
            drawable.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Add and remove write the favorite flag and swap the two items. The mandatory item
        // changes nothing and only shows the manager's error.
        int itemId = item.getItemId();
        if (itemId == R.id.menu_epa_add_to_favorite)
        {
            FavoritesManager.getInstance().setItemFavorite(navigationActor.getSchemaId(), navigationActor.getObjectId(), true);
            addToFavoriteMenuItem.setVisible(false);
            removeFromFavoriteMenuItem.setVisible(true);
            return true;
        }
        if (itemId == R.id.menu_epa_remove_from_favorite)
        {
            FavoritesManager.getInstance().setItemFavorite(navigationActor.getSchemaId(), navigationActor.getObjectId(), false);
            addToFavoriteMenuItem.setVisible(true);
            removeFromFavoriteMenuItem.setVisible(false);
            return true;
        }
        if (itemId == R.id.menu_epa_mandatory_favorite)
        {
            FavoritesManager.getInstance().showMandatoryFavoriteError();
            return true;
        }

        // If we got here, the user's action was not recognized.
        // Invoke the superclass to handle it.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setToolbar()
    {
        // The title is applied from the stored toolbarTitle after the base setup, then the panel
        // colors are applied.
        super.setToolbar();

        setToolbarTitle();

        setToolbarColor();
        // A shadow already visible is left alone and the flag is not set, so onDetach only undoes
        // a change made here.
        ImageView ivDropShadow = getCurrentToolbarShadow(true);
        if (ivDropShadow != null && ivDropShadow.getVisibility() == View.GONE)
        {
            ivDropShadow.setVisibility(View.VISIBLE);
            setNeedHideShadow(true);
        }
    }

    @Nonnull
    @Override
    protected String getToolbarTitle() {
        // Read by the scroll listener to decide whether to set or clear the title, and by the
        // inherited setToolbarTitle.
        return toolbarTitle;
    }

    @Override
    protected void getUiVariables(@Nonnull View rootView)
    {
        // The base call assigns the inherited views, such as webHtmlView and loadingProgressFrame,
        // before the event-specific ones below are looked up in the same root.
        super.getUiVariables(rootView);

        eventLogo = (SimpleDraweeView) rootView.findViewById(R.id.simpledrawee_event_logo);
        eventTitleText = (TextView) rootView.findViewById(R.id.text_event_title);
        eventReadMoreLayout = (RelativeLayout) rootView.findViewById(R.id.relative_event_read_more);
        eventReadMoreText = (TextView) rootView.findViewById(R.id.text_read_more);
        eventInfoLayout = (RelativeLayout) rootView.findViewById(R.id.relative_event_info);
        eventTimeLayout = (LinearLayout) rootView.findViewById(R.id.linear_event_time);
        eventTimeText = (TextView) rootView.findViewById(R.id.text_event_time);
        eventAreaLayout = (LinearLayout) rootView.findViewById(R.id.linear_event_area);
        eventAreaText = (TextView) rootView.findViewById(R.id.text_event_area);
        eventContactTitle = (TextView) rootView.findViewById(R.id.text_speakers_title);
        eventContactLayout = (RelativeLayout) rootView.findViewById(R.id.relative_event_contacts);
        eventContactContainerLayout = (RecyclerView) rootView.findViewById(R.id.recycler_event_contacts_container);
        eventContactShowAllText = (TextView) rootView.findViewById(R.id.text_show_all_contacts);
        eventChildLayout = (RelativeLayout) rootView.findViewById(R.id.relative_event_child_events);
        eventChildContainerLayout = (RecyclerView) rootView.findViewById(R.id.recycler_event_child_events_container);
        eventChildShowAllText = (TextView) rootView.findViewById(R.id.text_show_all_events);
        nestedScrollView = (NestedScrollView) rootView.findViewById(R.id.nested_scroll_view);
        flexboxTagsContainer = (FlexboxLayout) rootView.findViewById(R.id.flexbox_tags_container);
        relativeActionContainer = (RelativeLayout) rootView.findViewById(R.id.relative_action_container);
        likeContainer = (RelativeLayout) rootView.findViewById(R.id.relative_like_layout);
        imageLikeIcon = (ImageView) rootView.findViewById(R.id.image_like_icon);
        textLikeCount = (TextView) rootView.findViewById(R.id.text_like_count);
        textStatusButton = (TextView) rootView.findViewById(R.id.text_status_button);

        commentsTitle = (TextView) rootView.findViewById(R.id.text_comments_title);
        commentsContainer = (RelativeLayout) rootView.findViewById(R.id.relative_comments_container);
        commentEditContainer = rootView.findViewById(R.id.partial_comments_edit);

        commentsView =  (CommentsRecyclerView) rootView.findViewById(R.id.comments_layout);
    }

    @Override
    protected void setUiValues()
    {
        super.setUiValues();
        // With nested scrolling off, both lists leave drags and flings to the enclosing
        // NestedScrollView and scroll with the page instead of on their own.
        eventContactContainerLayout.setNestedScrollingEnabled(false);
        eventChildContainerLayout.setNestedScrollingEnabled(false);

        if (internalToolbar != null)
        {
            // This page hides the base class's internal toolbar.
            internalToolbar.setVisibility(View.GONE);
        }

        fixLoadingFrame(loadingProgressFrame);

        // Button texts and colors that do not depend on the event are set once here;
        // setPageContent fills everything that depends on the item.
        eventReadMoreText.setTextColor(navigationActor.getAccentColor());
        eventReadMoreText.setText(navigationActor.getCoreLocalizedString(LOCALIZATION_READ_MORE_BUTTON_TEXT_KEY));
        eventContactShowAllText.setText(navigationActor.getCoreLocalizedString(LOCALIZATION_SHOW_ALL_BUTTON_KEY, LOCALIZATION_SHOW_ALL_USERS_TEXT_KEY));
        eventContactShowAllText.setTextColor(getResources().getColor(R.color.epa_show_all_text_color));
        eventChildShowAllText.setText(navigationActor.getCoreLocalizedString(LOCALIZATION_SHOW_ALL_BUTTON_KEY, LOCALIZATION_SHOW_ALL_EVENTS_TEXT_KEY));
        eventChildShowAllText.setTextColor(getResources().getColor(R.color.epa_show_all_text_color));
        eventContactTitle.setText(navigationActor.getActorLocalizedString(LOCALIZATION_SPEAKERS_KEY));
        commentsTitle.setText(navigationActor.getActorLocalizedString(LOCALIZATION_COMMENTS_KEY));
        // The comments list gets the actor, and the binding gets the comments view so layout
        // expressions can refer to it.
        commentsView.setNavigationActor(navigationActor);
        binding.setCommentsView(commentsView);
    }

    private void setUiEventHandlers()
    {
        // The toolbar title follows the event title's measured height. Scrolling down past it with
        // an empty title sets the title; scrolling back above it clears the title. Example: with a
        // title 120 px tall, scrolling down to 130 shows the title, and scrolling back to 100
        // clears it again.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener()
        {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
            {
                int eventTitleHeight = eventTitleText.getMeasuredHeight();
                // The empty-title check stops the title from being set again on every further
                // downward scroll step.
                if (scrollY > oldScrollY && getToolbarTitle().isEmpty())
                {
                    if (scrollY > eventTitleHeight)
                    {
                        setToolbarTitle(eventTitleText.getText().toString());
                    }
                }
                else if (!getToolbarTitle().isEmpty() && scrollY < eventTitleHeight)
                {
                    setToolbarTitle("");
                }
            }
        });
    }

    @Override
    protected void removeNavigationActorClosures()
    {
        super.removeNavigationActorClosures();
        // Sets each of the three closures installed by setNavigationActorClosures back to null
        // after the base clears its own.
        navigationActor.setOnCollectionLoadedClosure(null);
        navigationActor.setOnStatusChangedClosure(null);
        navigationActor.setNavigateToBottomClosure(null);
    }

    @Override
    protected void setNavigationActorClosures()
    {
        super.setNavigationActorClosures();
        // These are the only paths by which the actor updates this view: content loaded,
        // membership status changed, and scroll to the bottom.
        navigationActor.setOnCollectionLoadedClosure(onCollectionLoadedClosure);
        navigationActor.setOnStatusChangedClosure(onStatusChangedClosure);
        navigationActor.setNavigateToBottomClosure(navigateToBottomClosure);
    }

    @Override
    protected void prepareWebView()
    {
        super.prepareWebView();
        // JavaScript stays enabled because sessionFromNative is called once each page finishes
        // loading. Zoom and scrollbars are turned off so the description lays out as a plain block
        // inside the page.
        webHtmlView.getSettings().setJavaScriptEnabled(true);
        webHtmlView.getSettings().setSupportZoom(false);
        webHtmlView.setVerticalScrollBarEnabled(false);
        webHtmlView.setHorizontalScrollBarEnabled(false);
        webHtmlView.setScrollContainer(false);
        // Returning true for ACTION_MOVE consumes drags so the web view never scrolls itself. Taps
        // and other actions are not consumed and still reach it.
        webHtmlView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });
    }

    @Override
    protected void setWebViewClient()
    {
        // Replaces the base web view client with one that drives the progress frame and hands the
        // native session to the page after each load.
        webHtmlView.setWebViewClient(new ExtendedWebViewClient()
        {
            @Override
            protected void onPageLoadingFinished(WebView view, String url)
            {
                // On a successful load the progress frame is hidden only when the web view has
                // history, meaning after a navigation past the first page. The first description
                // load leaves the frame to onCollectionLoadedClosure.
                if (!pageLoadingError)
                {
                    getCurrentActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (webHtmlView.canGoBack())
                                loadingProgressFrame.setVisibility(View.GONE);

                            // The actor's session JSON is passed into the page after every
                            // successful load, on the UI thread.
                            sessionFromNative(navigationActor.getSessionFromNativeJson());
                        }
                    });
                }
                else
                {
                    // Failed loads are only logged, with the URL and the recorded error
                    // description.
                    GarnetecLogger.logInfo(TAG, "onPageLoadingFinished with pageLoadingError url:" + url + " pageErrorDescription:" + pageErrorDescription);
                    // For this one error code the client is built and installed again by calling
                    // setWebViewClient.
                    if (pageErrorCode == -555)
                    {
                        setWebViewClient();
                    }
                }
            }

            @Override
            protected void onPageLoadingStarted(WebView view, String url)
            {
                // Mirrors onPageLoadingFinished: the progress frame is shown only for loads that
                // happen after the web view already has history.
                if (webHtmlView.canGoBack())
                    loadingProgressFrame.setVisibility(View.VISIBLE);
            }

            @Override
            protected boolean onOverrideUrlLoading(WebView view, String url)
            {
                // Returning true cancels loading inside the web view, so ordinary links never
                // navigate there. Registered, intent and market URLs are handed to UrlResolver,
                // and true is returned for them as well.
                if (UrlResolver.getRegisteredProtocol(url) != null)
                {
                    UrlResolver.openUrl(url);
                    return true;
                }
                else if (UrlResolver.isIntentProtocol(url))
                {
                    UrlResolver.openRequiredIntent(url);
                    return true;
                }
                else if (UrlResolver.isMarketProtocol(url))
                {
                    UrlResolver.openRequiredMarket(url);
                    return true;
                }
                else
                {
                    return true;
                }
            }
        });
    }

    @Override
    protected void loadCollectionData()
    {
        // Delegates to the actor. The view is filled later by setPageContent when the actor runs
        // onCollectionLoadedClosure.
        navigationActor.loadCollectionData();
    }

    private void setPageContent()
    {
        // Nothing happens until the actor holds an item, so a collection-loaded callback with no
        // item leaves the page unchanged.
        EventCatalogItem item = navigationActor.getPageActorItem();
        if (item != null)
        {
            // Binding the item first lets layout expressions update before the helpers below set
            // the views they manage directly.
            binding.setItem(item);

            setLogo(item);

            // An empty item title does not overwrite the title text already shown.
            if (!item.getTitle().isEmpty())
                eventTitleText.setText(item.getTitle());

            setTime(item);

            setArea();

            // This check has to come after setTime and setArea, because it reads the visibility
            // they just set: the info block is shown when at least one of time or area is shown.
            if (eventTimeLayout.getVisibility() == View.VISIBLE || eventAreaLayout.getVisibility() == View.VISIBLE)
            {
                eventInfoLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                eventInfoLayout.setVisibility(View.GONE);
            }

            setLikes(item);

            setStatusButton(item);

            // The action row stays visible when the status button or the like row is visible, or
            // when comments are enabled for this item's collection.
            if (textStatusButton.getVisibility() == View.VISIBLE
                    || likeContainer.getVisibility() == View.VISIBLE
                    || CommentsManager.getInstance().isEnabledForCollectionAndItem(item.getCollectionName(), item))
            {
                relativeActionContainer.setVisibility(View.VISIBLE);
            }
            else
            {
                relativeActionContainer.setVisibility(View.GONE);
            }

            // Gated case: the event is closed with registrations and the user has no membership,
            // or the membership is neither confirmed nor mandatory. Such users see only the promo
            // description, and comments, tags, speakers and child events are hidden.
            if (item.getRegistrationType() == EventCatalogItem.RegistrationType.closedWithRegistrations &&
                    (navigationActor.getUserMembership() == null ||
                            (navigationActor.getUserMembership().getStatusType() != EventMemberships.StatusType.confirmed &&
                            navigationActor.getUserMembership().getStatusType() != EventMemberships.StatusType.mandatory)))
            {
                // A promo description that is null, empty or only whitespace hides the web view
                // instead of loading blank HTML.
                if (item.getPromoDescription() != null && !item.getPromoDescription().isEmpty() && !item.getPromoDescription().trim().isEmpty())
                {
                    setWebViewContent(item.getPromoDescription(), navigationActor.getConfigurationCss());
                }
                else
                {
                    webHtmlView.setVisibility(View.GONE);
                }
                commentEditContainer.setVisibility(View.GONE);
                commentsContainer.setVisibility(View.GONE);
                flexboxTagsContainer.setVisibility(View.GONE);
                eventContactLayout.setVisibility(View.GONE);
                eventChildLayout.setVisibility(View.GONE);
            }
            else
            {
                // Full case: description with the read-more collapse, then tags, speakers and
                // child events, and the comments container shown.
                setWebViewDescription(item);

                setTags(item);

                setContacts();

                setChildEvents();

                commentsContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setStatusButton(EventCatalogItem item)
    {
        // Only top-level events (no parent id) get a status or action button; child events always
        // have it hidden.
        if (item.getParentId() == null)
        {
            // Background and click listener are cleared first because this method also runs from
            // onStatusChangedClosure, and a label must not keep the button style or handler of an
            // earlier state.
            textStatusButton.setBackground(null);
            textStatusButton.setOnClickListener(null);
            // The label is aligned to the end when comments or rating share the row, and centered
            // when it is alone. The action-button branch below centers it again.
            if (CommentsManager.getInstance().isEnabledForCollectionAndItem(item.getCollectionName(), item) || navigationActor.isRatingEnabled())
            {
                textStatusButton.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            }
            else
            {
                textStatusButton.setGravity(Gravity.CENTER);
            }
            // Events without registration never show the button, whatever the membership.
            if (item.getRegistrationType() == EventCatalogItem.RegistrationType.none)
            {
                textStatusButton.setVisibility(View.GONE);
                return;
            }
            else if (item.getCanceled())
            {
                // Cancellation is checked before the finished check, so a cancelled event that has
                // ended shows the red cancelled label.
                textStatusButton.setText(navigationActor.getActorLocalizedString(LOCALIZATION_STATUS_KEY, LOCALIZATION_CANCELED_KEY));
                textStatusButton.setTextColor(getResources().getColor(R.color.epa_status_red_color));
            }
            else if ((item.getEndAt() != null && item.getEndAt().getTime() < new Date().getTime()) ||
                    (item.getEndAt() == null && item.getBeginAt() != null && !DateUtils.isCurrentDayOrAfter(new DateTime(item.getBeginAt()).toDateTime(DateTimeZone.UTC))))
            {
                // Finished: the end time is earlier than now, or there is no end time and
                // DateUtils does not judge the begin day, taken in UTC, to be the current day or
                // later. An event that ended an hour ago shows the gray finished label even if the
                // user is registered.
                textStatusButton.setText(navigationActor.getActorLocalizedString(LOCALIZATION_STATUS_KEY, LOCALIZATION_FINISHED_KEY));
                textStatusButton.setTextColor(getResources().getColor(R.color.epa_status_gray_color));
            }
            else if (navigationActor.getUserMembership() != null && navigationActor.getUserMembership().getStatusType() == EventMemberships.StatusType.none)
            {
                // A membership whose status is none gets a tappable action button. getCurrent
                // gives the state drawable in use, which is filled with the panel background
                // color.
                GradientDrawable bg = (GradientDrawable) getResources().getDrawable(R.drawable.epa_action_button).getCurrent();
                bg.setColor(navigationActor.getPanelBackgroundColor());
                textStatusButton.setBackground(bg);
                textStatusButton.setTextColor(navigationActor.getPanelForegroundColor());
                textStatusButton.setGravity(Gravity.CENTER);

                // Hidden registration also hides the button here. The registration types not
                // listed in this switch leave the button visible with the style set above but with
                // no text or listener.
                switch (item.getRegistrationType())
                {
                case none:
                case hidden:
                    textStatusButton.setVisibility(View.GONE);
                    return;

                // Open events register directly, with no confirmation. registerToEvent runs on a
                // background thread while the progress frame covers the page; the label itself is
                // only redrawn when setStatusButton runs again.
                case open:
                    textStatusButton.setText(navigationActor.getActorLocalizedString(LOCALIZATION_ACTION_KEY, LOCALIZATION_PARTICIPATE_KEY));
                    textStatusButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            loadingProgressFrame.setVisibility(View.VISIBLE);

                            ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    navigationActor.registerToEvent();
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
                    });
                    break;

                // Events that need registration ask for confirmation first; the request is sent
                // only from the dialog's Yes listener.
                case openWithRegistration:
                case closedWithRegistrations:
                    textStatusButton.setText(navigationActor.getActorLocalizedString(LOCALIZATION_ACTION_KEY, LOCALIZATION_REGISTER_KEY));
                    textStatusButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            showConfirmDialog(navigationActor.getActorLocalizedString(LOCALIZATION_REGISTER_CONFIRM_TEXT),
                                    new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    loadingProgressFrame.setVisibility(View.VISIBLE);

                                    ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            navigationActor.registerToEvent();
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

                                    // The dialog is dismissed right after the background
                                    // registration is submitted, without waiting for it to finish.
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                    break;
                }
            }
            else
            {
                // This branch covers a membership whose status is not none, or no membership at
                // all. Without a membership the button is hidden.
                if (navigationActor.getUserMembership() != null)
                {
                    switch (navigationActor.getUserMembership().getStatusType())
                    {
                    case none:
                        break;

                    // Pending and denied are labels only and get no click listener, because it was
                    // cleared at the top of the method.
                    case pending:
                        textStatusButton.setText(navigationActor.getActorLocalizedString(LOCALIZATION_STATUS_KEY, LOCALIZATION_PENDING_KEY));
                        textStatusButton.setTextColor(getResources().getColor(R.color.epa_status_gray_color));
                        break;

                    // Confirmed members of an open event see the participating label; for other
                    // registration types they see the confirmed label. Both are green and both can
                    // unsubscribe.
                    case confirmed:
                        if (item.getRegistrationType() == EventCatalogItem.RegistrationType.open)
                        {
                            textStatusButton.setText(navigationActor.getActorLocalizedString(LOCALIZATION_STATUS_KEY, LOCALIZATION_PARTICIPATING_KEY));
                            textStatusButton.setTextColor(getResources().getColor(R.color.epa_status_green_color));
                        }
                        else
                        {
                            textStatusButton.setText(navigationActor.getActorLocalizedString(LOCALIZATION_STATUS_KEY, LOCALIZATION_CONFIRMED_KEY));
                            textStatusButton.setTextColor(getResources().getColor(R.color.epa_status_green_color));
                        }
                        // Tapping a confirmed status asks for unsubscribe confirmation, then runs
                        // unregisterFromEvent on a background thread, using the same progress and
                        // dismiss pattern as registration.
                        textStatusButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                showConfirmDialog(navigationActor.getActorLocalizedString(LOCALIZATION_UNSUBSCRIBE_CONFIRM_TEXT),
                                        new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {
                                        loadingProgressFrame.setVisibility(View.VISIBLE);

                                        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                navigationActor.unregisterFromEvent();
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

                                        dialog.dismiss();
                                    }
                                });
                            }
                        });
                        break;

                    // Mandatory membership shows the appointed label with no click listener, so it
                    // cannot be left from this page.
                    case mandatory:
                        textStatusButton.setText(navigationActor.getActorLocalizedString(LOCALIZATION_STATUS_KEY, LOCALIZATION_APPOINTED_KEY));
                        textStatusButton.setTextColor(getResources().getColor(R.color.epa_status_green_color));
                        break;

                    case denied:
                        textStatusButton.setText(navigationActor.getActorLocalizedString(LOCALIZATION_STATUS_KEY, LOCALIZATION_DENIED_KEY));
                        textStatusButton.setTextColor(getResources().getColor(R.color.epa_status_red_color));
                        break;
                    }
                }
                else
                {
                    textStatusButton.setVisibility(View.GONE);
                    return;
                }
            }
            // Reached only by branches that set a label or an action; every hidden case has
            // already returned.
            textStatusButton.setVisibility(View.VISIBLE);
        }
        else
        {
            textStatusButton.setVisibility(View.GONE);
        }
    }

    private void setChildEvents()
    {
        // Child events are shown when the actor returns a non-empty list; a null or empty list
        // hides the section.
        final List<EventCatalogItem> childItems = navigationActor.getEventChildItems();
        if (childItems != null && childItems.size() > 0)
        {
            // Event rows and title rows get their own layouts, since the grouped list mixes
            // EventCatalogItem entries with EventsCatalogTitleItem entries.
            eventChildRecyclerAdapter = new BaseCatalogRecyclerAdapter<>(EventCatalogItem.class, R.layout.partial_apa_event_catalog_item);
            eventChildRecyclerAdapter.addItemType(EventsCatalogTitleItem.class, R.layout.partial_event_catalog_title_item);
            eventChildRecyclerAdapter.setItemsParentModel(navigationActor);
            eventChildContainerLayout.setLayoutManager(new LinearLayoutManager(getContext()));
            eventChildContainerLayout.setAdapter(eventChildRecyclerAdapter);

            // The full list is grouped once up front so the show-all handler can reuse it; only
            // the group under key "0" is handed to the adapter.
            final LinkedHashMap<String, List<EventsCatalogRecyclerViewItem>> groupedChildItems = EventsCatalogActorView.groupChildItems(childItems, true);

            // More than five children shows a preview of the first five, grouped again on their
            // own. Example: 8 children show 5 rows plus show-all, and tapping it shows all 8 and
            // hides the link.
            if (childItems.size() > 5)
            {
                LinkedHashMap<String, List<EventsCatalogRecyclerViewItem>> shortGroupedChildItems = EventsCatalogActorView.groupChildItems(childItems.subList(0, 5), true);
                eventChildRecyclerAdapter.setChildItems(shortGroupedChildItems.get("0"));
                eventChildShowAllText.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        eventChildRecyclerAdapter.setChildItems(groupedChildItems.get("0"));
                        eventChildShowAllText.setVisibility(View.GONE);
                    }
                });
                eventChildShowAllText.setVisibility(View.VISIBLE);
            }
            else
            {
                // Five or fewer children are shown in full and the show-all text is hidden.
                eventChildShowAllText.setVisibility(View.GONE);
                eventChildRecyclerAdapter.setChildItems(groupedChildItems.get("0"));
            }
            eventChildLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            eventChildLayout.setVisibility(View.GONE);
        }
    }

    private void setContacts()
    {
        // Speakers come from the actor's participant list; null or empty hides the whole speakers
        // block.
        final List<UserProfileItem> itemParticipants = navigationActor.getItemParticipants();
        if (itemParticipants != null && itemParticipants.size() > 0)
        {
            // A new adapter on every call means a reload drops the expanded show-all state and
            // starts again from the preview.
            contactsRecyclerAdapter = new BaseCatalogRecyclerAdapter<>(UserProfileItem.class, R.layout.partial_contact_catalog_item);
            contactsRecyclerAdapter.setItemsParentModel(navigationActor);
            eventContactContainerLayout.setLayoutManager(new LinearLayoutManager(getContext()));
            eventContactContainerLayout.setAdapter(contactsRecyclerAdapter);
            // The divider is added only when the list has no decoration yet, so repeated loads do
            // not stack dividers.
            if (eventContactContainerLayout.getItemDecorationCount() == 0)
                eventContactContainerLayout.addItemDecoration(new ContactsCatalogActorView.SimpleDividerContactsDecoration(getContext()));

            eventContactLayout.setVisibility(View.VISIBLE);

            // The five-row cap works as it does for child events. Example: 12 participants show 5,
            // and show-all swaps in all 12 and hides itself.
            if (itemParticipants.size() > 5)
            {
                contactsRecyclerAdapter.setChildItems(itemParticipants.subList(0, 5));
                eventContactShowAllText.setOnClickListener(new View.OnClickListener()
                {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onClick(View v)
                    {
                        contactsRecyclerAdapter.setChildItems(itemParticipants);
                        eventContactShowAllText.setVisibility(View.GONE);
                    }
                });
                eventContactShowAllText.setVisibility(View.VISIBLE);
            }
            else
            {
                eventContactShowAllText.setVisibility(View.GONE);
                contactsRecyclerAdapter.setChildItems(itemParticipants);
            }
        }
        else
        {
            eventContactLayout.setVisibility(View.GONE);
        }
    }

    private void setTags(EventCatalogItem item)
    {
        // A null or empty tag list hides the container. A non-empty list shows it even when every
        // tag title is empty and no chip is added.
        if (item.getTags() != null && !item.getTags().isEmpty())
        {
            // Old chips are removed first so a second load does not append duplicate tags.
            flexboxTagsContainer.removeAllViews();
            for (TagItem tag : item.getTags())
            {
                if (!tag.getTitle().isEmpty())
                {
                    flexboxTagsContainer.addView(createTagView(tag));
                }
            }
            flexboxTagsContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            flexboxTagsContainer.setVisibility(View.GONE);
        }
    }

    private void setWebViewDescription(final EventCatalogItem item)
    {
        // The observer and listener are stored in fields so onDestroy can still remove the
        // listener if it was never removed here.
        webViewTreeObserver = webHtmlView.getViewTreeObserver();
        // Collapses long descriptions. Once the measured height is known, a height above the max
        // dimension is cut to the collapsed height and read-more is shown; a smaller non-zero
        // height hides read-more. The listener then removes itself.
        webViewPreDrawListener = new ViewTreeObserver.OnPreDrawListener()
        {
            @Override
            public boolean onPreDraw()
            {
                // Once the fragment is no longer added, the listener removes itself without
                // touching resources.
                if (isAdded())
                {
                    int webViewHeight = webHtmlView.getMeasuredHeight();
                    int webViewMaxHeight = getResources().getDimensionPixelSize(R.dimen.epa_web_view_max_height);

                    if (webViewHeight > webViewMaxHeight)
                    {
                        // The cast assumes the web view's parent is a RelativeLayout, as the
                        // layout parameters used here require.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webHtmlView.getLayoutParams();
                        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.epa_web_view_collapsed_height);
                        webHtmlView.setLayoutParams(layoutParams);

                        eventReadMoreLayout.setVisibility(View.VISIBLE);
                        // Read-more restores WRAP_CONTENT so the whole description shows, then
                        // removes its own listener and hides itself, so expanding happens once.
                        eventReadMoreLayout.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                getActivity().runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webHtmlView.getLayoutParams();
                                        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                        webHtmlView.setLayoutParams(layoutParams);

                                        eventReadMoreLayout.setOnClickListener(null);
                                        eventReadMoreLayout.setVisibility(View.GONE);
                                    }
                                });
                            }
                        });

                        webHtmlView.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    else if (webViewHeight != 0)
                    {
                        // A height of zero means the web view has not been measured with content
                        // yet, so the listener stays attached and is checked again before the next
                        // draw.
                        eventReadMoreLayout.setVisibility(View.GONE);
                        webHtmlView.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    // Returning false cancels each draw pass this listener sees, so the web view
                    // is not drawn at its full height before it has been collapsed.
                    return false;
                }
                else
                {
                    webHtmlView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            }
        };

        // A description that is empty or only whitespace hides the web view and never adds the
        // listener.
        if (!item.getDescription().isEmpty() && !item.getDescription().trim().isEmpty())
        {
            webViewTreeObserver.addOnPreDrawListener(webViewPreDrawListener);
            setWebViewContent(item.getDescription(), navigationActor.getConfigurationCss());
        }
        else
        {
            webHtmlView.setVisibility(View.GONE);
        }
    }

    private void setLikes(final EventCatalogItem eventItem)
    {
        // The rating is loaded in the background, then the like count and icon are set on the UI
        // thread. The container becomes visible only after that finishes, so the row can appear a
        // moment after the page content.
        if (navigationActor.isRatingEnabled())
        {
            ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable()
            {
                @Override
                public void run()
                {
                    RatingsManager.getInstance().getRating(eventItem.getCollectionName(), eventItem.getId(), true);
                    getCurrentActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The fragment may have been detached while the rating loaded in the
                            // background, so views and resources are used only while it is still
                            // added.
                            if (!isAdded())
                                return;

                            // Count and icon use the active color for the current like state and
                            // the plain colors otherwise, as BindingAdapters decides from the item
                            // and actor.
                            BindingAdapters.setLikeItemCount(textLikeCount, eventItem, navigationActor, getResources().getColor(R.color.sfa_like_icon_active_color), getResources().getColor(R.color.sfa_item_like_count_color), false);
                            BindingAdapters.setLikeItemIcon(imageLikeIcon, eventItem, navigationActor, getResources().getColor(R.color.sfa_like_icon_active_color), getResources().getColor(R.color.sfa_like_icon_color), false);

                            likeContainer.setVisibility(View.VISIBLE);

                            // A tap only toggles the like through RatingsManager; this method does
                            // not redraw the count or icon afterwards.
                            likeContainer.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    RatingsManager.getInstance().toggleLikeState(eventItem);
                                }
                            });
                        }
                    });
                }
            });
        }
        else
        {
            likeContainer.setVisibility(View.GONE);
        }
    }

    private void setArea()
    {
        // Without an area the row is hidden; with one, tapping it opens that area's page.
        final AreaCatalogItem itemArea = navigationActor.getItemArea();
        if (itemArea != null)
        {
            eventAreaLayout.setVisibility(View.VISIBLE);
            eventAreaText.setText(itemArea.getTitle());
            eventAreaLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The area page receives its object id and the collection name as schema id in
                    // a JSON parameter string.
                    final JsonObject objectJson = new JsonObject();
                    objectJson.addProperty("objectId", itemArea.getId());
                    objectJson.addProperty("schemaId", itemArea.getCollectionName());
                    // An anonymous ActorConfiguration subclass whose instance initializer sets the
                    // actor name to AreasPageActor and passes the JSON; NavigationActorUtils
                    // builds the actor from it, and the actor's navigation controller opens it.
                    ActorConfiguration actorConfig = new ActorConfiguration()
                    {
                        {
                            setName(AreasPageActor.class.getSimpleName());
                            setParamsString(objectJson.toString());
                        }
                    };
                    BaseNavigationActor areasPageActor = NavigationActorUtils.getNavigationActor(actorConfig);
                    navigationActor.getNavigationController().navigateTo(areasPageActor);
                }
            });
        }
        else
        {
            eventAreaLayout.setVisibility(View.GONE);
        }
    }

    private void setTime(EventCatalogItem item)
    {
        // Without a begin time the time row is hidden, and setPageContent may then hide the whole
        // info block.
        if (item.getBeginAtAsDateTime() != null)
        {
            // Calendars are read in UTC and the formatter uses GMT; both have zero offset, so the
            // text shows UTC wall-clock times, not the device's local time.
            TimeZone timeZoneUTC = TimeZone.getTimeZone("UTC");
            TimeZone timeZoneGMT = TimeZone.getTimeZone("GMT");

            Calendar calendarBeginAtUTC = Calendar.getInstance(timeZoneUTC);
            Calendar now = Calendar.getInstance(timeZoneUTC);

            // The current instant, read in UTC, so the current year is compared on the same basis
            // as the event year.
            now.setTime(Calendar.getInstance().getTime());
            now.setTimeZone(timeZoneUTC);

            calendarBeginAtUTC.setTime(item.getBeginAtAsDateTime().toDate());
            calendarBeginAtUTC.setTimeZone(timeZoneUTC);

            int currentYear = now.get(Calendar.YEAR);
            int eventYear = calendarBeginAtUTC.get(Calendar.YEAR);

            StringBuilder timeText = new StringBuilder();
            // The year is left out when the event begins in the current year.
            String pattern = "d MMMM yyyy, HH:mm";
            if (currentYear == eventYear)
            {
                pattern = "d MMMM, HH:mm";
            }

            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, new Locale(AppConfigurationManager.getInstance().getSelectedLanguage()));
            dateFormat.setTimeZone(timeZoneGMT);

            String dateString = dateFormat.format(calendarBeginAtUTC.getTime());
            timeText.append(dateString);

            // An end time adds a separator and a second part. A one-day event shows only the end
            // clock time after an en dash; otherwise the end shows its date, without the year when
            // the end falls in the current year.
            if (item.getEndAtAsDateTime() != null)
            {
                Calendar calendarEndAtUTC = Calendar.getInstance(timeZoneUTC);
                calendarEndAtUTC.setTime(item.getEndAtAsDateTime().toDate());
                calendarEndAtUTC.setTimeZone(timeZoneUTC);

                pattern = "d MMMM yyyy, HH:mm";
                String separator = " — ";

                // Example: begin 10:00 and end 12:30 on the same UTC day of the current year give
                // the begin as "d MMMM, HH:mm" followed by "–12:30". Ends on a later day use " — "
                // with a full or year-less date.
                if ((calendarEndAtUTC.get(Calendar.DAY_OF_MONTH) == calendarBeginAtUTC.get(Calendar.DAY_OF_MONTH)) &&
                        (calendarEndAtUTC.get(Calendar.MONTH) == calendarBeginAtUTC.get(Calendar.MONTH)) &&
                        (calendarEndAtUTC.get(Calendar.YEAR) == calendarBeginAtUTC.get(Calendar.YEAR)))
                {
                    pattern = "HH:mm";
                    separator = "–";
                }
                else if (calendarEndAtUTC.get(Calendar.YEAR) == now.get(Calendar.YEAR))
                {
                    pattern = "d MMMM, HH:mm";
                }

                // A new formatter is needed because the pattern may differ from the begin one; it
                // uses the same language locale and GMT zone.
                dateFormat = new SimpleDateFormat(pattern, new Locale(AppConfigurationManager.getInstance().getSelectedLanguage()));
                dateFormat.setTimeZone(timeZoneGMT);

                dateString = dateFormat.format(calendarEndAtUTC.getTime());
                timeText.append(separator);
                timeText.append(dateString);
            }

            // Approximate times get the localized estimate note, after a comma when there is text
            // before it.
            if (item.getApproximateTime())
            {
                if (timeText.length() > 0)
                {
                    timeText.append(", ");
                }
                timeText.append(navigationActor.getActorLocalizedString(LOCALIZATION_TIME_ESTIMATED_KEY));
            }

            eventTimeText.setText(timeText);

            eventTimeLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            eventTimeLayout.setVisibility(View.GONE);
        }
    }

    private void setLogo(EventCatalogItem item)
    {
        // The logo is hidden when there is no image file id, or when the service client returns no
        // URI for it.
        Uri logoUri = null;

        if (item.getImageFileId() != null && !item.getImageFileId().isEmpty())
        {
            // The logo view's current measured height is passed as the requested image height,
            // with null for the other size argument.
            logoUri = GarnetecServiceClient.getBackendImageUri(item.getImageFileId(), null, eventLogo.getMeasuredHeight());
            if (logoUri != null)
            {
                eventLogo.setImageURI(logoUri);
                eventLogo.setVisibility(View.VISIBLE);
            }
            else
            {
                eventLogo.setVisibility(View.GONE);
            }
        }
        else
        {
            eventLogo.setVisibility(View.GONE);
        }
    }

    public void setToolbarTitle(@Nonnull String toolbarTitle)
    {
        // Stores the title, then the inherited no-argument setToolbarTitle applies it;
        // getToolbarTitle returns this stored value.
        this.toolbarTitle = toolbarTitle;
        setToolbarTitle();
    }


    @Nonnull
    private TextView createTagView(TagItem item)
    {
        // Builds one tag chip: wrap-content width, fixed height from a dimension, margins only on
        // the start and top so chips wrap with even gaps.
        TextView tagView = new TextView(getContext());

        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.npa_tag_view_height));
        params.setMargins(getResources().getDimensionPixelSize(R.dimen.npa_tag_view_margin), getResources().getDimensionPixelSize(R.dimen.npa_tag_view_margin), 0, 0);
        tagView.setLayoutParams(params);

        tagView.setPadding(getResources().getDimensionPixelSize(R.dimen.npa_tag_view_padding),
                getResources().getDimensionPixelSize(R.dimen.npa_tag_view_padding),
                getResources().getDimensionPixelSize(R.dimen.npa_tag_view_padding),
                getResources().getDimensionPixelSize(R.dimen.npa_tag_view_padding));

        // The size is given in pixels because getDimensionPixelSize has already converted the
        // dimension.
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.npa_tag_view_textSize));
        tagView.setTextColor(getResources().getColor(R.color.npa_tag_view_text));
        tagView.setTextAppearance(getContext(), R.style.GarnetecBaseTheme_TextView_Roboto);

        tagView.setBackground(getResources().getDrawable(R.drawable.npa_tag_view_background));

        tagView.setText(item.getTitle());

        return tagView;
    }

    /**
     * Written by setToolbar and read by onDetach to decide whether to hide the toolbar shadow
     * again.
     */
    public void setNeedHideShadow(boolean needHideShadow)
    {
        this.needHideShadow = needHideShadow;
    }

    public boolean isNeedHideShadow()
    {
        return needHideShadow;
    }

    /**
     * Builds a yes/no dialog from a shared two-button layout. Yes runs the caller's listener,
     * which must dismiss the dialog itself through the dialog field; No dismisses it here.
     */
    public void showConfirmDialog(@Nonnull String message, @Nonnull View.OnClickListener listener)
    {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_user_profile_logout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        TextView messageText = (TextView) dialogView.findViewById(R.id.text_user_profile_logout_dialog_message);
        TextView negativeButtonText = (TextView) dialogView.findViewById(R.id.text_user_profile_logout_dialog_negative_button);
        TextView positiveButtonText = (TextView) dialogView.findViewById(R.id.text_user_profile_logout_dialog_positive_button);

        RelativeLayout negativeButton = (RelativeLayout) dialogView.findViewById(R.id.relative_user_profile_logout_dialog_negative_button);
        RelativeLayout positiveButton = (RelativeLayout) dialogView.findViewById(R.id.relative_user_profile_logout_dialog_positive_button);

        messageText.setText(message);

        // Both button labels come from core localization and are tinted with the actor's accent
        // color.
        positiveButtonText.setText(navigationActor.getCoreLocalizedString(LOCALIZATION_YES_BUTTON_TITLE));
        positiveButtonText.setTextColor(navigationActor.getAccentColor());
        positiveButton.setOnClickListener(listener);
        negativeButtonText.setText(navigationActor.getCoreLocalizedString(LOCALIZATION_NO_BUTTON_TITLE));
        negativeButtonText.setTextColor(navigationActor.getAccentColor());
        // No reads the dialog field when tapped, so it dismisses whichever dialog was shown last.
        negativeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        builder.setView(dialogView);
        builder.create();

        // The shown dialog is stored in the field that the button listeners use to dismiss it.
        dialog = builder.show();
    }
}
