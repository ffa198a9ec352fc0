package com.garnetec.core.mvna.actorviews.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.garnetec.core.R;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ViewShowListener;
import com.garnetec.core.mvna.navigationactors.StackNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.ToolbarUtils;
import com.garnetec.core.utilities.ColorUtils;
import com.garnetec.core.utilities.analytics.GoogleAnalyticsUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Shows a navigation actor: inside its parent's view, or as a full screen dialog when the actor is
 * presented modally (dialog mode, with the view's own internal toolbar). Outside dialog mode the
 * activity's action bar is the toolbar of the screen really shown to the user.
 *
 * @param <T> the actor the view shows.
 */
public abstract class BaseNavigationActorView<T extends BaseNavigationActor> extends DialogFragment {

    private static final float SWITCH_TRACK_ALPHA = 0.5f;

    protected T navigationActor;

    /**
     * Common parts of the actors' layouts; each is null when the layout has none.
     */
    protected Toolbar internalToolbar;
    protected View loadingProgressFrame;
    protected View fallbackView;
    protected View refreshPanelLayout;
    private ImageView toolbarShadow;

    private Activity currentActivity;
    private boolean isDialogMode;
    private boolean isFragmentHidden;
    private boolean isVisibleToUser = true;
    private boolean actorHideShadow;
    private boolean navigatedTo;
    private int lastOrientation;
    private ColorStateList switchColors;
    private final List<ViewShowListener> viewShowListeners = new CopyOnWriteArrayList<>();

    /**
     * The title of the toolbar; null leaves the toolbar's title as it is.
     */
    @Nullable
    protected abstract String getToolbarTitle();

    /**
     * Gives the actor the closures through which it updates this view.
     */
    protected abstract void setNavigationActorClosures();

    /**
     * Takes the closures back from the actor, so it keeps no reference to a gone view.
     */
    protected abstract void removeNavigationActorClosures();

    public void setNavigationActor(@Nonnull T navigationActor) {
        this.navigationActor = navigationActor;
    }

    public T getNavigationActor() {
        return navigationActor;
    }

    @Override
    public void onAttach(@Nonnull Context context) {
        super.onAttach(context);
        setCurrentActivity(getActivity());
        lastOrientation = context.getResources().getConfiguration().orientation;
    }

    /**
     * A view shown with show() (as a dialog) is in dialog mode. The view puts its items in the
     * options menu when its actor owns them (inside segments the view decides by visibility).
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIsDialogMode(getShowsDialog());
        setHasOptionsMenu(navigationActor.isHasOptionsMenu());
    }

    @Override
    public void onStart() {
        super.onStart();
        // A modal actor covers the whole screen.
        if (isDialogMode() && getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * The actor hears it is shown when its view first resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!navigatedTo) {
            navigatedTo = true;
            navigationActor.onNavigatedTo();
        }
        navigationActor.notifyViewResumeListeners();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setFragmentHidden(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setVisibleToUser(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            setToolbar();
            setToolbarTitle();
        }
    }

    @Override
    public void onConfigurationChanged(@Nonnull final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Subclasses compare the new orientation with the last one after this call, so the
        // last one is updated afterwards.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setLastOrientation(newConfig.orientation);
            }
        });
    }

    @Override
    public void onDestroyView() {
        removeNavigationActorClosures();
        if (actorHideShadow && getCurrentToolbarShadow(true) != null) {
            getCurrentToolbarShadow(true).setVisibility(View.VISIBLE);
        }
        super.onDestroyView();
    }

    /**
     * Finds the common parts of the layout.
     */
    protected void getUiVariables(@Nonnull View view) {
        View toolbar = view.findViewById(R.id.include_internal_toolbar);
        internalToolbar = toolbar instanceof Toolbar ? (Toolbar) toolbar : null;
        loadingProgressFrame = view.findViewById(R.id.frame_page_loading);
        fallbackView = view.findViewById(R.id.partial_network_error_placeholder);
        refreshPanelLayout = view.findViewById(R.id.refresh_panel_layout);
        toolbarShadow = view.findViewById(R.id.image_toolbar_shadow);
    }

    /**
     * In dialog mode shows the internal toolbar with a close button, else hides it and sets up
     * the activity's action bar.
     */
    protected void setToolbar() {
        if (isDialogMode()) {
            if (internalToolbar != null) {
                internalToolbar.setVisibility(View.VISIBLE);
                internalToolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
                internalToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        } else {
            if (internalToolbar != null) {
                internalToolbar.setVisibility(View.GONE);
            }
            setNavigationButton();
        }
        setToolbarColor();
        // A screen that hid the shared toolbar's shadow asked for it back when it left.
        if (ToolbarUtils.isNeedRestoreCurrentShadow() && getCurrentToolbarShadow() != null) {
            getCurrentToolbarShadow().setVisibility(View.VISIBLE);
            ToolbarUtils.setNeedRestoreCurrentShadow(false);
        }
    }

    /**
     * Shows the action bar's up button when the actor's stack can go back.
     */
    protected void setNavigationButton() {
        ActionBar actionBar = getActivityActionBar();
        if (actionBar != null && !isDialogMode() && isRealyVisibleActor()) {
            boolean canGoBack = navigationActor.getNavigationController() instanceof StackNavigationActor
                    && ((StackNavigationActor) navigationActor.getNavigationController()).canNavigateBack();
            actionBar.setDisplayHomeAsUpEnabled(canGoBack);
        }
    }

    protected void setToolbarColor() {
        final int background = navigationActor.getPanelBackgroundColor();
        final int foreground = navigationActor.getPanelForegroundColor();
        if (isDialogMode()) {
            if (internalToolbar != null) {
                internalToolbar.setBackgroundColor(background);
                internalToolbar.setTitleTextColor(foreground);
                if (internalToolbar.getNavigationIcon() != null) {
                    internalToolbar.getNavigationIcon().mutate().setColorFilter(foreground, PorterDuff.Mode.SRC_IN);
                }
            }
        } else if (getActivityActionBar() != null && isRealyVisibleActor() && !ToolbarUtils.isLockToolbarChange()) {
            ToolbarUtils.changeForegroundColor(new Runnable() {
                @Override
                public void run() {
                    getActivityActionBar().setBackgroundDrawable(new ColorDrawable(background));
                    Toolbar toolbar = getActivity() != null ? getActivity().findViewById(androidx.appcompat.R.id.action_bar) : null;
                    if (toolbar != null) {
                        toolbar.setTitleTextColor(foreground);
                        if (toolbar.getNavigationIcon() != null) {
                            toolbar.getNavigationIcon().mutate().setColorFilter(foreground, PorterDuff.Mode.SRC_IN);
                        }
                        if (toolbar.getOverflowIcon() != null) {
                            toolbar.getOverflowIcon().mutate().setColorFilter(foreground, PorterDuff.Mode.SRC_IN);
                        }
                    }
                }
            });
        }
    }

    protected void setToolbarTitle() {
        String title = getToolbarTitle();
        if (title != null) {
            setTitle(title);
        }
    }

    protected void clearToolbarTitle() {
        setTitle("");
    }

    private void setTitle(@Nonnull String title) {
        if (isDialogMode()) {
            if (internalToolbar != null) {
                internalToolbar.setTitle(title);
            }
        } else if (getActivityActionBar() != null && isRealyVisibleActor() && !ToolbarUtils.isLockToolbarChange()) {
            getActivityActionBar().setTitle(title);
        }
    }

    /**
     * The screen's name for analytics: its title, else the actor's class name.
     */
    @Nonnull
    protected String getScreenTitle() {
        String title = getToolbarTitle();
        return title != null && !title.isEmpty() ? title : navigationActor.getClass().getSimpleName();
    }

    /**
     * The screen's name for analytics, with the part of the screen when one is given.
     */
    @Nonnull
    public String getAnalyticsScreenTitle(@Nullable String screenPart) {
        return screenPart != null ? getScreenTitle() + " / " + screenPart : getScreenTitle();
    }

    protected void analyticsSendOpenScreen() {
        GoogleAnalyticsUtils.getInstance().sendEvent("Screen", "Open", null, null,
                navigationActor.getClass().getSimpleName(), getAnalyticsScreenTitle(null));
    }

    /**
     * Shows the network error placeholder; touching it hides it and runs the retry closure.
     */
    protected void showNetworkErrorPlaceholder(@Nonnull final ExecuteOnViewClosure retryClosure) {
        if (fallbackView == null) {
            return;
        }
        fallbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fallbackView.setVisibility(View.GONE);
                retryClosure.execute();
            }
        });
        fallbackView.setVisibility(View.VISIBLE);
    }

    @Nullable
    protected ActionBar getActivityActionBar() {
        return getActivity() instanceof AppCompatActivity ? ((AppCompatActivity) getActivity()).getSupportActionBar() : null;
    }

    /**
     * The toolbar the screen shows: the internal one in dialog mode, else none (the action bar).
     */
    @Nullable
    protected Toolbar getCurrentInternalToolbar() {
        return isDialogMode() ? internalToolbar : null;
    }

    @Nullable
    protected ImageView getCurrentToolbarShadow() {
        return getCurrentToolbarShadow(false);
    }

    /**
     * The toolbar's shadow of this view; with fromScreen, else the one shown on the screen.
     */
    @Nullable
    protected ImageView getCurrentToolbarShadow(boolean fromScreen) {
        if (toolbarShadow == null && fromScreen && getActivity() != null) {
            return getActivity().findViewById(R.id.image_toolbar_shadow);
        }
        return toolbarShadow;
    }

    /**
     * Hides the shadow of the screen's toolbar until this view goes away.
     */
    protected void hideCurrentToolbarShadow() {
        ImageView shadow = getCurrentToolbarShadow(true);
        if (shadow != null) {
            shadow.setVisibility(View.GONE);
            setActorHideShadow(true);
        }
    }

    protected void setActorHideShadow(boolean actorHideShadow) {
        this.actorHideShadow = actorHideShadow;
    }

    protected void hideKeyboard() {
        Activity activity = getCurrentActivity();
        View focus = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : getView();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    protected int convertDipToPixels(int dip) {
        return Math.round(dip * getResources().getDisplayMetrics().density);
    }

    /**
     * A background that draws only a line of the given colour and height along the bottom.
     */
    @Nonnull
    protected Drawable createEditTextHighlightBackground(int color, int height) {
        GradientDrawable line = new GradientDrawable();
        line.setStroke(height, color);
        LayerDrawable background = new LayerDrawable(new Drawable[]{line});
        // The stroke's other three sides lie outside the bounds.
        background.setLayerInset(0, -height, -height, -height, 0);
        return background;
    }

    /**
     * Colours the selection of the field with the colour.
     */
    protected void setEditTextColors(@Nonnull EditText editText, int color) {
        editText.setHighlightColor(ColorUtils.setAlpha(color, SWITCH_TRACK_ALPHA));
    }

    /**
     * Prepares the switch colours: the actor's accent when on, grey when off.
     */
    protected void prepareSwitchColor() {
        switchColors = new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{navigationActor.getAccentColor(), Color.LTGRAY});
    }

    protected void setSwitchColor(@Nonnull Switch switchView) {
        changeSwitchColor(switchView, switchView.isChecked());
    }

    protected void changeSwitchColor(@Nonnull Switch switchView, boolean checked) {
        int color = switchColors.getColorForState(checked ? new int[]{android.R.attr.state_checked} : new int[]{}, Color.LTGRAY);
        switchView.getThumbDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        switchView.getTrackDrawable().setColorFilter(ColorUtils.setAlpha(color, SWITCH_TRACK_ALPHA), PorterDuff.Mode.SRC_IN);
    }

    public void addViewShowListener(@Nonnull ViewShowListener listener) {
        viewShowListeners.add(listener);
    }

    /**
     * Tells the listeners the view is shown; a listener returning false is dropped.
     */
    protected void notifyViewShowListeners() {
        for (ViewShowListener listener : viewShowListeners) {
            if (!listener.onShow()) {
                viewShowListeners.remove(listener);
            }
        }
    }

    protected void clearViewShowListeners() {
        viewShowListeners.clear();
    }

    /**
     * Whether the view is the one the user sees: shown, not hidden and, in a pager, the current page.
     */
    protected boolean isRealyVisibleActor() {
        return isVisible() && !isFragmentHidden() && isVisibleToUser();
    }

    /**
     * The activity the view was attached to (kept after detaching, for late closures), else the
     * running one.
     */
    @Nonnull
    public Activity getCurrentActivity() {
        return currentActivity != null ? currentActivity : GarnetecIoC.resolve(ApplicationLifecycleManager.class).getActivity();
    }

    public void setCurrentActivity(@Nullable Activity currentActivity) {
        if (currentActivity != null) {
            this.currentActivity = currentActivity;
        }
    }

    public boolean isDialogMode() {
        return isDialogMode;
    }

    public void setIsDialogMode(boolean isDialogMode) {
        this.isDialogMode = isDialogMode;
    }

    public boolean isFragmentHidden() {
        return isFragmentHidden;
    }

    public void setFragmentHidden(boolean fragmentHidden) {
        isFragmentHidden = fragmentHidden;
    }

    public boolean isVisibleToUser() {
        return isVisibleToUser;
    }

    public void setVisibleToUser(boolean visibleToUser) {
        isVisibleToUser = visibleToUser;
    }

    public int getLastOrientation() {
        return lastOrientation;
    }

    public void setLastOrientation(int lastOrientation) {
        this.lastOrientation = lastOrientation;
    }
}
