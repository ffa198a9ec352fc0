/*
 * Fragment for writing or editing a social feed post. In edit mode, onCreateView loads the post on
 * a background thread and fills the text field when it arrives. The save item sits in the options
 * menu or, in dialog mode, on the internal toolbar. Saving trims the text, skips empty input, runs
 * the actor's savePost in the background and dismisses on success. The toolbar title and the Save
 * label come from the actor's localized strings, and no actor closures are used.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.navigationactors.NewSocialPostActor;
import com.garnetec.core.utilities.ThreadExecutorManager;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The editor of a social feed post, shown modally: a text field, filled with the edited post's
 * text in edit mode, and a save button that closes the editor once the post is saved.
 */
public class NewSocialPostActorView extends BaseNavigationActorView<NewSocialPostActor> {

    private EditText postEditText;

    @Nullable
    @Override
    protected String getToolbarTitle() {
        // Edit mode uses the "EditTitle" string, and otherwise "Title".
        return navigationActor.getActorLocalizedString(navigationActor.isEditMode() ? "EditTitle" : "Title");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_new_social_post_actor, container, false);
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
        // The views are looked up first because the edit-mode branch and the save handler use
        // postEditText and loadingProgressFrame.
        getUiVariables(fragmentView);
        setToolbar();
        if (navigationActor.isEditMode()) {
            // The edited post is loaded off the UI thread, and its text shown when it arrives.
            loadingProgressFrame.setVisibility(View.VISIBLE);
            ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    // loadPostItem blocks the background thread, and getPostText is read
                    // afterwards on the UI thread.
                    navigationActor.loadPostItem();
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            postEditText.setText(navigationActor.getPostText());
                            loadingProgressFrame.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle();
    }

    @Override
    public void onResume() {
        super.onResume();
        analyticsSendOpenScreen();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // In dialog mode the save item lives in the internal toolbar.
        if (isDialogMode()) {
            // The menu is cleared before inflating so that repeated onCreateOptionsMenu calls
            // don't stack duplicate save items.
            internalToolbar.getMenu().clear();
            internalToolbar.inflateMenu(R.menu.menu_new_social_post);
            internalToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return onOptionsItemSelected(item);
                }
            });
            // Reassigning the local parameter makes the label line below target the internal
            // toolbar's item, and the passed-in menu is left alone.
            menu = internalToolbar.getMenu();
        } else {
            inflater.inflate(R.menu.menu_new_social_post, menu);
        }
        // Runs for both branches; findItem succeeds because both of them inflate
        // menu_new_social_post.
        menu.findItem(R.id.menu_save_social_post).setTitle(navigationActor.getActorLocalizedString("Save"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save_social_post) {
            // Text such as "   " trims to empty, so nothing starts, but true is still returned, so
            // the click counts as handled.
            final String text = postEditText.getText().toString().trim();
            // An empty post is not sent; a failed save keeps the editor open with the text.
            if (!text.isEmpty() && isAdded()) {
                hideKeyboard();
                loadingProgressFrame.setVisibility(View.VISIBLE);
                ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        // Blocks the background thread, and only a true result closes the editor.
                        final boolean saved = navigationActor.savePost(text);
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingProgressFrame.setVisibility(View.GONE);
                                if (saved) {
                                    dismiss();
                                }
                            }
                        });
                    }
                });
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void getUiVariables(@Nonnull View fragmentView) {
        super.getUiVariables(fragmentView);
        postEditText = (EditText) fragmentView.findViewById(R.id.edittext_post_text);
    }

    @Override
    protected void setNavigationActorClosures() {

    }

    @Override
    protected void removeNavigationActorClosures() {

    }
}
