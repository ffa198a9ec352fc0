/*
 * Lets the user edit one comment's text, working either as a dialog with its own toolbar menu or
 * inside the host app bar. On creation the field is filled from the actor, focused and the soft
 * keyboard is shown. A text watcher enables the save item only when the text is non-empty and
 * differs from the original. Save passes the text to the actor and closes the screen when the
 * actor returns true. The open-screen analytics event is sent from several visibility callbacks.
 */
package com.garnetec.core.mvna.actorviews;

import android.content.Context;
import android.content.DialogInterface;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.navigationactors.EditCommentActor;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class EditCommentActorView extends BaseNavigationActorView<EditCommentActor> {

    private EditText commentEditText;
    @Nullable
    private Menu menu;
    private MenuItem saveCommentButton;

    @Nullable
    @Override
    protected String getToolbarTitle(){
        return navigationActor.getLocalizedString("Comments", "Comment");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_edit_comment_actor, container, false);
        setHasOptionsMenu(true);
        // Dialog mode is decided by whether a Dialog exists, and it picks which menu
        // onCreateOptionsMenu fills.
        setIsDialogMode(getDialog() != null);

        getUiVariables(fragmentView);
        // Values are set before handlers are attached, so filling in the original text does not
        // fire the watcher.
        setUiValues();
        setUiEventHandlers();

        setToolbar();

        // Nothing is loaded on open, so the progress frame starts hidden.
        loadingProgressFrame.setVisibility(View.GONE);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume, un-hiding and becoming the visible page each report the screen, covering the
        // different ways it can appear.
        analyticsSendOpenScreen();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Fragment is shown from hidden
            analyticsSendOpenScreen();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fragment is shown
        if (isVisibleToUser) {
            analyticsSendOpenScreen();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (isDialogMode()) {
            if (internalToolbar.getMenu() != null) {
                internalToolbar.getMenu().clear();
            }

            internalToolbar.inflateMenu(R.menu.menu_edit_comment);
            internalToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return onOptionsItemSelected(item);
                }
            });
            // From here menu is the toolbar's menu, so the save item is looked up where it was
            // inflated.
            menu = internalToolbar.getMenu();
        }
        else {
            inflater.inflate(R.menu.menu_edit_comment, menu);
        }

        if (menu != null) {
            saveCommentButton = menu.findItem(R.id.menu_save_changed_comment);
            Drawable saveIcon = saveCommentButton.getIcon();
            if (saveIcon != null) {
                saveIcon.mutate();
                saveIcon.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
            }
        }
        // Storing menu lets changeSaveButton tell whether the save item exists. Save starts
        // disabled because the text still equals the original.
        this.menu = menu;
        changeSaveButton(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_save_changed_comment) {
            // isAdded keeps a late click from touching a detached fragment.
            if (isAdded()) {
                hideKeyboard();
                loadingProgressFrame.setVisibility(View.VISIBLE);
                // The actor's boolean decides the outcome. On true the screen closes, and on false
                // it stays open with the typed text kept.
                if (navigationActor.saveComment(commentEditText.getText().toString())) {
                    dismiss();
                }
                loadingProgressFrame.setVisibility(View.GONE);
            }
        } else if (itemId == android.R.id.home && isDialogMode()) {
            dismiss();
        }

        // The base handler runs for every item, including after a save.
        return super.onOptionsItemSelected(item);
    }

    //region UI Widgets
    @Override
    protected void getUiVariables(@Nonnull View fragmentView) {
        super.getUiVariables(fragmentView);

        commentEditText = (EditText) fragmentView.findViewById(R.id.edittext_comment);
    }

    private void setUiValues(){
        commentEditText.setText(navigationActor.getCommentText());
        commentEditText.setFocusableInTouchMode(true);
        commentEditText.setFocusable(true);
        commentEditText.requestFocus();

        InputMethodManager inputMethodManager = (InputMethodManager) getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 requests the keyboard with no extra options, for the field focused just above.
        inputMethodManager.showSoftInput(commentEditText, 0);
    }

    private void setUiEventHandlers(){
        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Example: with original text "ok", typing "ok!" enables save, while deleting back
                // to "ok" or to nothing disables it.
                if (commentEditText.getText() == null || commentEditText.getText().length() <= 0 || commentEditText.getText().toString().equals(navigationActor.getCommentText())) {
                    changeSaveButton(false);
                } else {
                    changeSaveButton(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    private void changeSaveButton(final boolean isEnable) {
        // The update is posted to the UI thread so it can be called from any thread. It is skipped
        // until a menu has been stored.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (menu != null) {
                    saveCommentButton.setEnabled(isEnable);
                    Drawable icon = saveCommentButton.getIcon();
                    if (icon != null) {
                        icon.mutate();
                        // Enabled shows the icon fully opaque at 255. Disabled dims it to alpha 97
                        // of 255.
                        icon.setAlpha(isEnable? 255 : 97);
                    }
                }
            }
        });
    }

    //endregion

    //region NavigationActor Closure Handlers
    @Override
    protected void setNavigationActorClosures(){

    }

    /**
     * No actor closures are registered here, so there is nothing to detach.
     */
    @Override
    protected void removeNavigationActorClosures() {

    }
    //endregion

    //region Utilities
    @Override
    @Nonnull
    protected String getScreenTitle() {
        // A fixed literal is returned, independent of the actor's localized strings.
        return  "Изменение комментария";
    }
    //endregion
}
