/*
 * Renders one onboarding task page: a header image, a title, a points row, an HTML description in
 * a WebView that grows to fit its content, and a control area whose form depends on who is viewing
 * and how the task is confirmed. The navigation actor supplies the task item and calls back
 * through two closures, one after data loads and one after the task state refreshes, and both lead
 * into showCompleteButtonOrChanger, which picks a complete button, a test link, a hidden button or
 * a status changer. Completion changes go through completeTask, where a one-permit semaphore and a
 * boolean flag gate overlapping server requests and a Boolean closure reports the outcome. Several
 * of these paths run off the main thread, so view changes are posted with runOnUiThread.
 */
package com.garnetec.core.mvna.actorviews;

import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetec.core.R;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.binding.BindingAdapters;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.controls.webview.ExtendedWebViewClient;
import com.garnetec.core.dal.dto.OnboardingTaskItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingTaskListItem;
import com.garnetec.core.mvna.actorviews.base.BaseHtmlPageActorView;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.ContactsPageActor;
import com.garnetec.core.mvna.navigationactors.OnboardingTaskPageActor;
import com.garnetec.core.mvna.navigationactors.PhotoViewerActor;
import com.garnetec.core.mvna.navigationactors.WebBrowserActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.deeplinks.UrlResolver;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.joda.time.LocalDateTime;

public class OnboardingTaskPageActorView extends BaseHtmlPageActorView<OnboardingTaskPageActor> {
    private static final String TAG = OnboardingTaskPageActorView.class.getSimpleName();

    /**
     * Error code compared against the "code" field of a 400 response body in completeTask; a match
     * is reported to the caller as a successful change instead of raising the retry dialog.
     */
    private static final String ONBOARDING_ERROR_TASK_ALREADY_COMPLETED = "onboarding.CurentUserAlreadyCompleteThisTask";

    private RelativeLayout relativeScrollContent;
    private SimpleDraweeView taskImage;
    private TextView taskTitle;
    private ImageView taskPointsImage;
    private TextView taskPointsCount;
    private TextView taskDescriptionTitle;
    private RelativeLayout relativeTaskButton;
    private TextView taskCompleteButton;
    private RelativeLayout relativeTaskStateInfo;
    private TextView taskStateInfoTitle;
    private View taskStateInfoIndicator;
    private TextView taskStateInfoStatus;
    private TextView taskStateInfoButton;
    private TextView mentorInfoTitle;
    private RelativeLayout relativeMentorInfo;
    private SimpleDraweeView mentorInfoProfileIcon;
    private RelativeLayout relativeMentorInfoProfileStatusIcon;
    private TextView mentorInfoProfileName;
    private FrameLayout frameTaskStateSelector;
    private TextView taskStateSelectorTitle;
    private TextView taskStateSelectorNotCompleteTitle;
    private ImageView taskStateSelectorNotCompleteIndicator;
    private TextView taskStateSelectorCompleteTitle;
    private ImageView taskStateSelectorCompleteIndicator;
    private RelativeLayout relativeStateSelectorComplete;
    private RelativeLayout relativeStateSelectorNotComplete;
    private ImageView imageTaskState;
    private TextView textTaskState;

    /**
     * Raised on a background thread just before a completion request is sent and cleared once the
     * response is resolved, either directly in the response handler or by a button of the retry
     * dialog; while it is true, completeTask sends nothing.
     */
    private boolean changingTaskStatus;
    /**
     * Fair semaphore with a single permit: completeTask takes it on the caller's thread and the
     * background task gives it back after checking or raising the flag, so a second call waits in
     * acquire until the previous background task has made its decision.
     */
    private Semaphore changingTaskStatusSemaphore = new Semaphore(1, true);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_task_page_actor, container, false);

        // Fields must be looked up first, because the closures, the web view setup and the toolbar
        // all read them.
        getUiVariables(view);

        setNavigationActorClosures();

        prepareWebView();
        setToolbar();

        // The progress frame stays visible until the web view client hides it after the
        // description page finishes loading.
        loadingProgressFrame.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each way the page can become visible (resume, un-hiding, or becoming the visible page of
        // a pager) asks the actor to refresh the task state and refreshes the toolbar title and
        // the analytics screen event.
        navigationActor.updateTaskState();

        setToolbarTitle();
        analyticsSendOpenScreen();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        setFragmentHidden(hidden);

        if (!hidden) {
            navigationActor.updateTaskState();

            setToolbar();
            setToolbarTitle();

            analyticsSendOpenScreen();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        setVisibleToUser(isVisibleToUser);

        if (isVisibleToUser) {
            navigationActor.updateTaskState();

            setToolbar();
            setToolbarTitle();

            analyticsSendOpenScreen();
        }

        // Menu items are contributed only while this page is visible to the user, so a page off
        // screen in a pager adds nothing to the options menu.
        setHasOptionsMenu(isVisibleToUser);
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);

        this.relativeScrollContent = (RelativeLayout) view.findViewById(R.id.relative_scroll_content);
        this.taskImage = (SimpleDraweeView) view.findViewById(R.id.image_task);
        this.taskTitle = (TextView) view.findViewById(R.id.text_task_title);
        this.taskPointsImage = (ImageView) view.findViewById(R.id.image_task_points);
        this.taskPointsCount = (TextView) view.findViewById(R.id.text_task_points_count);
        this.taskDescriptionTitle = (TextView) view.findViewById(R.id.text_task_description_title);
        this.relativeTaskButton = (RelativeLayout) view.findViewById(R.id.relative_task_button);
        this.taskCompleteButton = (TextView) view.findViewById(R.id.text_task_complete_button);
        this.relativeTaskStateInfo = (RelativeLayout) view.findViewById(R.id.relative_task_state_info);
        this.taskStateInfoTitle = (TextView) view.findViewById(R.id.text_task_state_info_title);
        this.taskStateInfoIndicator = view.findViewById(R.id.view_task_state_info_indicator);
        this.taskStateInfoStatus = (TextView) view.findViewById(R.id.text_task_state_info_status);
        this.taskStateInfoButton = (TextView) view.findViewById(R.id.text_task_select_state_button);
        this.mentorInfoTitle = (TextView) view.findViewById(R.id.text_mentor_title);
        this.relativeMentorInfo = (RelativeLayout) view.findViewById(R.id.relative_mentor_info);
        this.mentorInfoProfileIcon = (SimpleDraweeView) view.findViewById(R.id.image_user_profile_icon);
        this.relativeMentorInfoProfileStatusIcon =
                (RelativeLayout) view.findViewById(R.id.relative_user_profile_status_icon_layout);
        this.mentorInfoProfileName = (TextView) view.findViewById(R.id.user_profile_names);
        this.frameTaskStateSelector = (FrameLayout) view.findViewById(R.id.frame_state_selector);
        this.taskStateSelectorTitle = (TextView) view.findViewById(R.id.text_state_selector_title);
        this.taskStateSelectorNotCompleteTitle =
                (TextView) view.findViewById(R.id.text_state_selector_not_complete);
        this.taskStateSelectorNotCompleteIndicator =
                (ImageView) view.findViewById(R.id.image_state_selector_not_complete);
        this.taskStateSelectorCompleteTitle =
                (TextView) view.findViewById(R.id.text_state_selector_complete);
        this.taskStateSelectorCompleteIndicator =
                (ImageView) view.findViewById(R.id.image_state_selector_complete);
        this.relativeStateSelectorComplete =
                (RelativeLayout) view.findViewById(R.id.relative_state_selector_complete);
        this.relativeStateSelectorNotComplete =
                (RelativeLayout) view.findViewById(R.id.relative_state_selector_not_complete);
        this.imageTaskState = (ImageView) view.findViewById(R.id.image_task_state);
        this.textTaskState = (TextView) view.findViewById(R.id.text_task_state);
    }

    @Override
    protected void removeNavigationActorClosures() {
        // The closures are anonymous instances that capture this fragment; clearing them means the
        // actor holds no reference back to a view that is being removed and cannot call into it.
        navigationActor.setOnDataLoadedClosure(null);
        navigationActor.setOnTaskStateUpdatedClosure(null);
    }

    @Override
    protected void setNavigationActorClosures() {
        navigationActor.setOnDataLoadedClosure(onDataLoadedClosure);
        navigationActor.setOnTaskStateUpdatedClosure(onTaskStateUpdatedClosure);
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return navigationActor.getActorLocalizedString("ActorTitle");
    }

    @Override
    protected void prepareWebView() {
        super.prepareWebView();

        webHtmlView.getSettings().setJavaScriptEnabled(true);
        webHtmlView.getSettings().setSupportZoom(false);
        webHtmlView.setHorizontalScrollBarEnabled(false);
        // The page's JavaScript reaches resizeWebView through this name; the script injected after
        // each load calls OnboardingTaskPageActorView.resizeWebView, so both spellings must match.
        webHtmlView.addJavascriptInterface(this, "OnboardingTaskPageActorView");
    }

    @Override
    protected void loadCollectionData() {
        navigationActor.loadData();
    }

    @Override
    protected void setWebViewClient() {
        webHtmlView.setWebViewClient(new ExtendedWebViewClient() {
            @Override
            protected void onPageLoadingFinished(WebView view, final String url) {
                // After a successful load the progress frame is hidden and a script computes the
                // largest of the body and document scroll, offset and client heights, passing it
                // to resizeWebView so the web view is sized to the whole description rather than
                // scrolling inside the outer layout.
                if (!this.pageLoadingError) {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingProgressFrame.setVisibility(View.GONE);

                            webHtmlView.loadUrl("javascript:OnboardingTaskPageActorView"
                                    + ".resizeWebView(Math.max(\n"
                                    + "  document.body.scrollHeight, document.documentElement.scrollHeight,\n"
                                    + "  document.body.offsetHeight, document.documentElement.offsetHeight,\n"
                                    + "  document.body.clientHeight, document.documentElement.clientHeight\n"
                                    + "))");
                        }
                    });
                } else {
                    GarnetecLogger.logInfo(TAG, "onPageLoadingFinished with pageLoadingError "
                            + "url:" + url + " pageErrorDescription:" + this.pageErrorDescription);
                    // For error code -555 a fresh client is installed through setWebViewClient and
                    // the progress frame is left as it is; any other error still hides the
                    // progress frame and measures the page exactly as a successful load does.
                    if (this.pageErrorCode == -555) {
                        setWebViewClient();
                    } else {
                        loadingProgressFrame.setVisibility(View.GONE);

                        webHtmlView.loadUrl("javascript:OnboardingTaskPageActorView"
                                + ".resizeWebView(Math.max(\n"
                                + "  document.body.scrollHeight, document.documentElement.scrollHeight,\n"
                                + "  document.body.offsetHeight, document.documentElement.offsetHeight,\n"
                                + "  document.body.clientHeight, document.documentElement.clientHeight\n"
                                + "))");
                    }
                }
            }

            @Override
            protected void onPageLoadingStarted(WebView view, String url) {
                loadingProgressFrame.setVisibility(View.VISIBLE);
            }

            @Override
            protected boolean onOverrideUrlLoading(WebView view, String url) {
                // Links whose protocol is registered with UrlResolver, intent links and market
                // links are each opened through UrlResolver and return false; every other URL
                // returns true.
                if (UrlResolver.getRegisteredProtocol(url) != null) {
                    UrlResolver.openUrl(url);
                    return false;
                } else if (UrlResolver.isIntentProtocol(url)) {
                    UrlResolver.openRequiredIntent(url);
                    return false;
                } else if (UrlResolver.isMarketProtocol(url)) {
                    UrlResolver.openRequiredMarket(url);
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Invoked from page JavaScript on a WebView background thread, so the layout change is posted
     * to the UI thread. The height arrives in CSS pixels and is scaled by display density; for
     * example 640.5 at density 2.0 gives 1281 pixels, and at density 1.5 a height of 500.7 gives
     * 751.05, truncated to 751 by the int cast.
     */
    @JavascriptInterface
    public void resizeWebView(final float height) {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The callback can arrive after the fragment's view has been destroyed or
                // detached, in which case there is nothing to resize.
                if (getView() == null || !getView().isAttachedToWindow()) {
                    return;
                }

                int heightInPixels = (int) (height * getResources().getDisplayMetrics().density);

                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)
                        webHtmlView.getLayoutParams();

                relativeParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                relativeParams.height = heightInPixels;

                webHtmlView.setLayoutParams(relativeParams);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // On a real orientation change the web view is first collapsed to the one-unit dimension
        // and the description is reloaded. The measuring script includes the document client
        // height, which tracks the current view height, so leaving the old height in place would
        // keep the reported height from ever shrinking when wider lines need less space; the
        // reload then triggers a fresh measurement.
        if (newConfig.orientation != this.getLastOrientation()) {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)
                    webHtmlView.getLayoutParams();

            relativeParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            relativeParams.height = getResources().getDimensionPixelSize(R.dimen.one);

            webHtmlView.setLayoutParams(relativeParams);

            // Without a task item the description has not been rendered yet, and
            // onDataLoadedClosure will render it when data arrives.
            if (navigationActor.getTaskItem() != null) {
                setWebViewContent(navigationActor.getTaskItem().getOnboardingTaskItem().getDescription(),
                        navigationActor.getCurrentCommonCSS());
            }

            // The stored orientation changes only here, so repeated configuration changes that
            // keep the same orientation leave the web view alone.
            this.setLastOrientation(newConfig.orientation);
        }
    }

    //region Page content

    private ExecuteOnViewClosure onDataLoadedClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            // Rendering is posted to the UI thread because the actor may call this from another
            // thread; with no task item the page is left unchanged.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (navigationActor.getTaskItem() != null) {
                        setPageContent();
                        setToolbarTitle();
                    }
                }
            });
        }
    };

    private ExecuteOnViewClosure onTaskStateUpdatedClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            // showCompleteButtonOrChanger is called on the current thread because it posts its own
            // view changes, while the points row is updated directly and so needs an explicit post
            // here.
            if (navigationActor.getTaskItem() != null) {
                showCompleteButtonOrChanger(navigationActor.getTaskItem());

                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setTaskPointsCount(navigationActor.getTaskItem());
                    }
                });
            }
        }
    };

    /**
     * Assumes a non-null task item; its only caller, onDataLoadedClosure, checks for that before
     * calling.
     */
    private void setPageContent() {
        final OnboardingTaskListItem taskItem = navigationActor.getTaskItem();

        // Task image.
        if (taskItem.getOnboardingTaskItem().getImageFileId() != null
                && !taskItem.getOnboardingTaskItem().getImageFileId().isEmpty()) {
            // The image request is sized to the view's current measured width, and the header
            // becomes visible only when a URI is returned; the height follows the width through
            // the fixed 1.776 width-to-height ratio. The photo viewer listener is attached
            // whenever a file id exists, even if no URI came back.
            Uri backendImageUri =
                    GarnetecServiceClient.getBackendImageUri(taskItem.getOnboardingTaskItem().getImageFileId(),
                            taskImage.getMeasuredWidth(), null);
            if (backendImageUri != null) {
                taskImage.setImageURI(backendImageUri);
                taskImage.setAspectRatio(1.776f);
                taskImage.setVisibility(View.VISIBLE);
            }
            taskImage.setOnClickListener(new HeaderImageClickListener());
        } else {
            taskImage.setVisibility(View.GONE);
        }
        taskTitle.setText(taskItem.getOnboardingTaskItem().getSubtitle());
        taskDescriptionTitle.setText(navigationActor.getActorLocalizedString("DescriptionTitle"));

        // Showing complete button or changer.
        showCompleteButtonOrChanger(taskItem);

        setWebViewContent(taskItem.getOnboardingTaskItem().getDescription(),
                navigationActor.getCurrentCommonCSS(), true);

        setTaskPointsCount(taskItem);

        // Tasks whose getRequired is false show a tinted marker and the AdditionalTask label;
        // required tasks hide both views.
        if (!taskItem.getOnboardingTaskItem().getRequired()) {
            textTaskState.setText(navigationActor.getActorLocalizedString("AdditionalTask"));
            imageTaskState.setColorFilter(getResources().getColor(R.color.otpa_additional_icon_color),
                    PorterDuff.Mode.SRC_IN);

            imageTaskState.setVisibility(View.VISIBLE);
            textTaskState.setVisibility(View.VISIBLE);
        } else {
            imageTaskState.setVisibility(View.GONE);
            textTaskState.setVisibility(View.GONE);
        }
    }

    //endregion

    //region Task points

    private void setTaskPointsCount(OnboardingTaskListItem taskItem) {
        // An empty points string hides both the icon and the count. Otherwise the icon is the
        // completed drawable tinted in the accent color or the plain drawable in the passive
        // color, and the text shown comes from getFullTaskPointsCount rather than the string
        // tested here.
        if (!taskItem.getTaskPointsCount().isEmpty()) {
            if (taskItem.isComplete()) {
                taskPointsImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_onboarding_points_icon_completed_24));
                taskPointsImage.setColorFilter(navigationActor.getAccentColor(), PorterDuff.Mode.SRC_ATOP);
            } else {
                taskPointsImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_onboarding_points_icon_24));
                taskPointsImage.setColorFilter(getResources().getColor(R.color.otla_passive_task_points_color),
                        PorterDuff.Mode.SRC_ATOP);
            }
            taskPointsCount.setText(taskItem.getFullTaskPointsCount());

            taskPointsImage.setVisibility(View.VISIBLE);
            taskPointsCount.setVisibility(View.VISIBLE);
        } else {
            taskPointsImage.setVisibility(View.GONE);
            taskPointsCount.setVisibility(View.GONE);
        }
    }

    //endregion

    //region Task fields through options

    private void showCompleteButtonOrChanger(final OnboardingTaskListItem taskItem) {
        // Callers include background network callbacks that may fire after the fragment has left
        // its activity; the same check is repeated inside the posted runnables because the state
        // can change before they run.
        if (!isAdded() || isDetached()) {
            return;
        }

        // The start date and the current time are captured once on the calling thread and compared
        // later inside the posted runnable.
        final LocalDateTime beginLocalDate = taskItem.getBeginLocalDate();
        final LocalDateTime localDateNow = new LocalDateTime();

        // getCurrent returns the drawable currently shown when the background is a state
        // container, so the color change applies to the drawable actually on screen.
        final GradientDrawable taskCompleteButtonDrawable =
                (GradientDrawable) taskCompleteButton.getBackground().getCurrent();
        // When the viewer is the task's own user the control area is a button chosen by
        // confirmation type; anyone else gets the status block with a changer in the outer else
        // branch.
        if (taskItem.getOnboardingTaskItem().getUserId() ==
                AuthenticationManager.getInstance().getUserId().intValue()) {
            // A completed task shows the completed label with its listener removed, except for
            // form-confirmed tasks, which skip this branch and keep their test button after
            // completion.
            if (taskItem.getOnboardingTaskItem().isCompleted()
                    && taskItem.getOnboardingTaskItem()
                    .getConfirmationType() != OnboardingTaskItem.ConfirmationTypes.byForm) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && !isDetached()) {
                            taskCompleteButton.setText(navigationActor.getActorLocalizedString("CompletedTitle"));
                            taskCompleteButtonDrawable.setColor(
                                    getResources().getColor(R.color.otpa_complete_task_button_color));
                            taskCompleteButton.setOnClickListener(null);

                            relativeTaskButton.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else {
                String completeButtonTitle = "";
                View.OnClickListener completeButtonClickListener = null;
                // The switch chooses a title and a click listener per confirmation type. byMentor
                // first shows the mentor block and then continues into the byAdministrator case,
                // since it has no break; that case hides the button, shrinks the bottom padding
                // and returns before the common rendering below.
                switch (taskItem.getOnboardingTaskItem().getConfirmationType()) {
                    case byPerformer:
                        completeButtonTitle = navigationActor.getActorLocalizedString("CompleteTitle");
                        completeButtonClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The button is hidden while the request runs so it cannot
                                        // be pressed again; a false result reveals it again, while
                                        // a true result marks the local model completed,
                                        // re-renders the control area and asks the actor to
                                        // refresh the task state.
                                        relativeTaskButton.setVisibility(View.GONE);
                                    }
                                });
                                completeTask(true, new ExecuteWithParamOnViewClosure<Boolean>() {
                                    @Override
                                    public void execute(@Nullable final Boolean completedResult) {
                                        if (completedResult) {
                                            navigationActor.getTaskItem().getOnboardingTaskItem().setCompleted(true);
                                            showCompleteButtonOrChanger(navigationActor.getTaskItem());
                                            navigationActor.updateTaskState(true);
                                        } else {
                                            getCurrentActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    relativeTaskButton.setVisibility(View.VISIBLE);
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        };
                        break;
                    case byForm:
                        completeButtonTitle = navigationActor.getActorLocalizedString("CompleteTestTitle");
                        completeButtonClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The click already runs on the UI thread, so hiding the button
                                // needs no post, while building and starting the browser actor is
                                // moved to a background thread.
                                relativeTaskButton.setVisibility(View.GONE);
                                ThreadExecutorManager.getInstance().submitBackgroundThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                // The form page is addressed by appending the task's
                                                // confirmation form id as the formId query
                                                // parameter.
                                                String formUrl = "https://static.forms.example/forms/?formId=" +
                                                        taskItem.getOnboardingTaskItem().getConfirmationFormId();

                                                // Browser actor parameters: the form URL, the task
                                                // title, and kiosk mode and session sharing given as
                                                // the string "true"; the object is serialized into
                                                // the actor configuration's params string.
                                                final JsonObject configurationParamsJson = new JsonObject();
                                                configurationParamsJson.addProperty("url", formUrl);
                                                configurationParamsJson.addProperty("title", taskItem.getTaskTitle());
                                                configurationParamsJson.addProperty("kioskMode", "true");
                                                configurationParamsJson.addProperty("shareSessionInfo", "true");
                                                configurationParamsJson.addProperty("shareSessionInfo", "true");
                                                BaseNavigationActor newNavigationActor =
                                                        NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                                                    setName(WebBrowserActor.class.getSimpleName());
                                                    setParamsString(configurationParamsJson.toString());
                                                }});
                                                navigationActor.getNavigationController().navigateTo(newNavigationActor);
                                            }
                                        });
                            }
                        };
                        break;
                    case byMentor:
                        showMentorInfo();
                    case byAdministrator:
                        navigationActor.getActorLocalizedString("SendToCheckTitle");
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                relativeTaskButton.setVisibility(View.GONE);
                                relativeScrollContent.setPadding(0, 0, 0,
                                        getResources().getDimensionPixelSize(
                                                R.dimen.otpa_scroll_view_small_paddingBottom));
                            }
                        });
                        return;
                }

                // The values chosen in the switch are copied into final locals so the anonymous
                // Runnable below can capture them.
                final String finalCompleteButtonTitle = completeButtonTitle;
                final View.OnClickListener finalCompleteButtonClickListener = completeButtonClickListener;

                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && !isDetached()) {
                            // If the task starts in the future, say the begin date is tomorrow
                            // while now is today, isAfter is true and the button shows the title
                            // in the completed-button color with no listener attached here. With a
                            // null or past begin date it uses the accent color and gets the chosen
                            // listener.
                            if (beginLocalDate != null && beginLocalDate.isAfter(localDateNow)) {
                                taskCompleteButton.setText(finalCompleteButtonTitle);
                                taskCompleteButtonDrawable.setColor(
                                        getResources().getColor(R.color.otpa_complete_task_button_color));
                            } else {
                                taskCompleteButton.setText(finalCompleteButtonTitle);
                                taskCompleteButtonDrawable.setColor(navigationActor.getAccentColor());
                                if (finalCompleteButtonClickListener != null) {
                                    taskCompleteButton.setOnClickListener(finalCompleteButtonClickListener);
                                }
                            }

                            // Both branches end by revealing the button, which undoes the hide
                            // performed by a click when the area is re-rendered.
                            relativeTaskButton.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        } else {
            // For a viewer other than the task's user the button is hidden, the scroll content
            // gets the small bottom padding and the status block with the changer is shown;
            // showStateInfo runs inside this posted runnable, so it touches views on the UI
            // thread.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    relativeTaskButton.setVisibility(View.GONE);
                    relativeScrollContent.setPadding(0, 0, 0,
                            getResources().getDimensionPixelSize(R.dimen.otpa_scroll_view_small_paddingBottom));

                    showStateInfo(taskItem);
                }
            });
        }
    }

    //endregion

    //region Task state info

    private void showStateInfo(OnboardingTaskListItem taskItem) {
        // The points icon is set the same way setTaskPointsCount sets it, and the status text and
        // indicator color both follow isComplete: completed shows the MentorCompletedTitle text in
        // the completed color, otherwise MentorCompleteTitle in the not-completed color. The
        // ChangeStatus button opens the selector overlay.
        int stateIndicatorColor;
        String stateText;

        if (taskItem.isComplete()) {
            taskPointsImage.setImageDrawable(getResources().getDrawable(
                    R.drawable.ic_onboarding_points_icon_completed_24));
            taskPointsImage.setColorFilter(navigationActor.getAccentColor(),
                    PorterDuff.Mode.SRC_ATOP);
        } else {
            taskPointsImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_onboarding_points_icon_24));
            taskPointsImage.setColorFilter(getResources().getColor(R.color.otla_passive_task_points_color),
                    PorterDuff.Mode.SRC_ATOP);
        }

        relativeTaskStateInfo.setVisibility(View.VISIBLE);

        taskStateInfoTitle.setText(navigationActor.getActorLocalizedString("Status"));

        if (taskItem.isComplete()) {
            stateText = navigationActor.getActorLocalizedString("MentorCompletedTitle");
            stateIndicatorColor = getResources().getColor(R.color.otpa_task_state_completed);
        } else {
            stateText = navigationActor.getActorLocalizedString("MentorCompleteTitle");
            stateIndicatorColor = getResources().getColor(R.color.otpa_task_state_not_completed);
        }
        ((GradientDrawable) taskStateInfoIndicator.getBackground().getCurrent()).setColor(stateIndicatorColor);
        taskStateInfoStatus.setTextColor(stateIndicatorColor);
        taskStateInfoStatus.setText(stateText);

        ((GradientDrawable) taskStateInfoButton.getBackground().getCurrent())
                .setColor(navigationActor.getAccentColor());
        taskStateInfoButton.setText(navigationActor.getActorLocalizedString("ChangeStatus"));
        taskStateInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStateSelector();
            }
        });
    }

    /**
     * Opens the status overlay with the current state marked by its visible indicator; all
     * listeners are set again on each opening, replacing those from the previous one.
     */
    private void showStateSelector() {
        OnboardingTaskListItem taskItem = navigationActor.getTaskItem();

        taskStateSelectorTitle.setText(navigationActor.getActorLocalizedString("Status"));
        taskStateSelectorNotCompleteTitle.setText(navigationActor.getActorLocalizedString("MentorCompleteTitle"));
        taskStateSelectorCompleteTitle.setText(navigationActor.getActorLocalizedString("MentorCompletedTitle"));

        taskStateSelectorCompleteIndicator.setColorFilter(navigationActor.getAccentColor(),
                PorterDuff.Mode.SRC_ATOP);
        taskStateSelectorNotCompleteIndicator.setColorFilter(navigationActor.getAccentColor(),
                PorterDuff.Mode.SRC_ATOP);

        if (taskItem.isComplete()) {
            taskStateSelectorCompleteIndicator.setVisibility(View.VISIBLE);
            taskStateSelectorNotCompleteIndicator.setVisibility(View.GONE);
        } else {
            taskStateSelectorCompleteIndicator.setVisibility(View.GONE);
            taskStateSelectorNotCompleteIndicator.setVisibility(View.VISIBLE);
        }

        relativeStateSelectorComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing an option requests that state through completeTask. On success the
                // local model is updated, the control area re-rendered and the overlay closed; on
                // failure the overlay stays open. Choosing the state the task already has sends
                // nothing and the closure is not called, so the overlay also stays open.
                completeTask(true, new ExecuteWithParamOnViewClosure<Boolean>() {
                    @Override
                    public void execute(@Nullable final Boolean completedResult) {
                        if (completedResult) {
                            navigationActor.getTaskItem().getOnboardingTaskItem().setCompleted(true);
                            showCompleteButtonOrChanger(navigationActor.getTaskItem());
                            getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    frameTaskStateSelector.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                });
            }
        });

        relativeStateSelectorNotComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                completeTask(false, new ExecuteWithParamOnViewClosure<Boolean>() {
                    @Override
                    public void execute(@Nullable final Boolean completedResult) {
                        if (completedResult) {
                            navigationActor.getTaskItem().getOnboardingTaskItem().setCompleted(false);
                            showCompleteButtonOrChanger(navigationActor.getTaskItem());
                            getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    frameTaskStateSelector.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                });
            }
        });

        // Tapping the overlay frame itself, outside the two options, closes it without any change.
        frameTaskStateSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameTaskStateSelector.setVisibility(View.GONE);
            }
        });

        frameTaskStateSelector.setVisibility(View.VISIBLE);
    }

    //endregion

    //region Mentor info

    private void showMentorInfo() {
        // Can run on a background thread, since the confirmation switch calls it from the caller's
        // thread; the profile lookup happens there and only the view updates are posted. With no
        // mentor id or no matching profile it returns and leaves the mentor block untouched.
        final String mentorId = UserProfileManager.getInstance().getCurrentUserProfile().getMentorId();
        if (mentorId == null || mentorId.isEmpty()) {
            return;
        }

        List<UserProfileItem> userProfileItems = UserProfileManager.getInstance()
                .getUserProfiles(new String[]{mentorId});
        if (userProfileItems == null || userProfileItems.isEmpty()) {
            return;
        }

        // The first returned profile is used; the block shows its icon, activity indicator and
        // name, and tapping it opens the contacts page for that profile.
        final UserProfileItem mentorProfile = userProfileItems.get(0);
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mentorInfoTitle.setText(navigationActor.getActorLocalizedString("MentorInfoTitle"));

                BindingAdapters.setUserProfileIcon(
                        mentorInfoProfileIcon,
                        mentorProfile,
                        getResources().getDimensionPixelSize(R.dimen.cca_user_profile_icon_size),
                        getResources().getDimensionPixelSize(R.dimen.cca_user_profile_generated_icon_textSize));
                BindingAdapters.setActivityIndicatorItem(
                        relativeMentorInfoProfileStatusIcon,
                        mentorProfile,
                        navigationActor.getAccentColor(),
                        null);
                mentorInfoProfileName.setText(mentorProfile.getNameText());

                relativeMentorInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ContactsPageActor.navigate(
                                navigationActor.getNavigationController(), mentorProfile);
                    }
                });
                relativeMentorInfo.setVisibility(View.VISIBLE);
            }
        });
    }

    //endregion

    //region Methods

    private void completeTask(final boolean completed,
                              @Nonnull final ExecuteWithParamOnViewClosure<Boolean> resultClosure) {
        // The permit is taken on the caller's thread before the background work is submitted; if
        // the wait is interrupted, the error is logged and the call carries on without a permit.
        try {
            changingTaskStatusSemaphore.acquire();
        } catch (InterruptedException ex) {
            GarnetecLogger.logError(TAG, ex);
        }

        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // A request is sent only when no change is pending and the requested state differs
                // from the local one. For example, with the task already completed locally,
                // completeTask(true) skips the request, only returns the permit and never calls
                // resultClosure.
                if (changingTaskStatus == false && navigationActor.getTaskItem().getOnboardingTaskItem().isCompleted()!=completed) {
                    changingTaskStatus = true;
                    // The permit is returned as soon as the flag is raised, so a caller waiting in
                    // acquire goes on and then sees the flag; releasing only when no permit is
                    // available keeps the count from rising above one through these calls.
                    if (changingTaskStatusSemaphore.availablePermits() == 0) {
                        changingTaskStatusSemaphore.release();
                    }

                    // The request carries the task id, block id and the task's own user id rather
                    // than the viewer's, so a viewer other than the task's user changes that
                    // user's task.
                    final RestServiceRequest request = GarnetecServiceClient.getOnboardingCompleteTaskRequest(
                            navigationActor.getTaskItem().getOnboardingTaskItem().getId(),
                            navigationActor.getTaskItem().getOnboardingTaskItem().getBlockId(),
                            navigationActor.getTaskItem().getOnboardingTaskItem().getUserId(),
                            completed);
                    AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
                        @Override
                        public void requestResult(@Nonnull String requestTag,
                                                  @Nonnull RestServiceRequestResult result) {
                            // Outcomes: success reports true; 401 or 404 report false with no
                            // dialog; a 400 carrying the already-completed code reports true;
                            // anything else is logged and raises the retry dialog. The closure
                            // runs before the flag is cleared, so a completeTask call made from
                            // inside it would be skipped.
                            if (result.getSuccess()) {
                                resultClosure.execute(true);
                                changingTaskStatus = false;
                            } else if (result.getResponseCode() == 401 || result.getResponseCode() == 404) {
                                resultClosure.execute(false);
                                changingTaskStatus = false;
                            } else {
                                GarnetecLogger.logError(TAG, result.getWebException());

                                if (result.getResponseCode() == 400) {
                                    // Ignore error if task is already completed
                                    String errorCode = "";
                                    // A body that fails to parse or is not a JSON object is logged
                                    // and leaves errorCode empty, so the response goes on to the
                                    // retry dialog.
                                    JsonParser parser = new JsonParser();
                                    try {
                                        JsonElement root = parser.parse(result.getResponse());
                                        JsonObject errorObj = root.getAsJsonObject();

                                        if (errorObj.has("code")) {
                                            errorCode = errorObj.get("code").getAsString();
                                        }
                                    } catch (Exception ex) {
                                        GarnetecLogger.logError(TAG, ex);
                                    }
                                    if (errorCode.equals(ONBOARDING_ERROR_TASK_ALREADY_COMPLETED)) {
                                        resultClosure.execute(true);
                                        changingTaskStatus = false;
                                        return;
                                    }
                                }

                                // Retrying clears the flag and calls completeTask again with the
                                // same target and closure, taking the semaphore anew; cancelling
                                // reports false.
                                NetworkErrorHandlingUtils
                                        .getInstance()
                                        .showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                                            @Override
                                            public void onPositive() {
                                                changingTaskStatus = false;
                                                completeTask(completed, resultClosure);
                                            }

                                            @Override
                                            public void onNegative() {
                                                resultClosure.execute(false);
                                                changingTaskStatus = false;
                                            }
                                        }, request, result);
                            }
                        }
                    });
                } else {
                    if (changingTaskStatusSemaphore.availablePermits() == 0) {
                        changingTaskStatusSemaphore.release();
                    }
                }
            }
        });
    }

    @Override
    @Nonnull
    protected String getScreenTitle() {
        // A fixed literal rather than a localized actor string as getToolbarTitle uses.
        return "Задача";
    }

    //endregion

    private class HeaderImageClickListener implements View.OnClickListener {
        /**
         * Debounces taps: with a tap accepted at 1000 ms of elapsed realtime, a tap at 1400 ms is
         * ignored (400 < 600) and one at 1700 ms opens the viewer (700 ≥ 600). The timestamp
         * starts at 0 and is set only when a tap is accepted.
         */
        private static final int HEADER_IMAGE_CLICK_DELAY_IN_MILLISECONDS = 600;
        private long headerImageClickTime = 0;

        @Override
        public void onClick(View view) {
            if ((SystemClock.elapsedRealtime() - headerImageClickTime)
                    >= HEADER_IMAGE_CLICK_DELAY_IN_MILLISECONDS) {
                // The image id is checked again at tap time because the actor's task item may have
                // changed since the listener was attached.
                if (navigationActor.getTaskItem() != null
                        && navigationActor.getTaskItem().getOnboardingTaskItem() != null
                        && navigationActor.getTaskItem().getOnboardingTaskItem().getImageFileId() != null
                        && !navigationActor.getTaskItem().getOnboardingTaskItem().getImageFileId().isEmpty()) {
                    headerImageClickTime = SystemClock.elapsedRealtime();
                    ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                        @Override
                        public void run() {
                            final JsonObject configurationParamsJson = new JsonObject();
                            // The photo viewer gets the task's image file id under "fileIds" and
                            // is presented modally from the root actor found through GarnetecIoC,
                            // not pushed onto this page's navigation controller.
                            configurationParamsJson.addProperty("fileIds", navigationActor.getTaskItem().getOnboardingTaskItem().getImageFileId());
                            BaseNavigationActor newNavigationActor =
                                    NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                                        setName(PhotoViewerActor.class.getSimpleName());
                                        setParamsString(configurationParamsJson.toString());
                                    }});
                            GarnetecIoC.resolve(ApplicationLifecycleManager.class).getRootActor().presentModalActor(newNavigationActor);
                        }
                    });
                }
            }
        }
    }
}
