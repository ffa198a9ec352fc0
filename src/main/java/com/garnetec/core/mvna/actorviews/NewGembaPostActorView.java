/*
 * Fragment for writing a new gemba post. onCreateView inflates the layout through data binding,
 * looks up the four text fields, gives them localized hints from the actor and puts the save item
 * on the internal toolbar. Clicks on that item are routed to onOptionsItemSelected. Saving reads
 * and trims the fields on the UI thread and runs the actor's savePost on a background thread. It
 * then returns to the UI thread to hide the progress frame and dismisses on success. No actor
 * closures are registered.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.garnetec.core.R;
import com.garnetec.core.databinding.FragmentNewGembaPostActorBinding;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.navigationactors.NewGembaPostActor;
import com.garnetec.core.utilities.ThreadExecutorManager;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The new gemba post editor: title, area, task and report fields and a save button, which closes
 * the editor once the post is saved.
 */
public class NewGembaPostActorView extends BaseNavigationActorView<NewGembaPostActor> {

    private EditText titleEdit;
    private EditText areaEdit;
    private EditText taskEdit;
    private EditText reportEdit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the root view is kept; getUiVariables finds the fields by id.
        View view = FragmentNewGembaPostActorBinding.inflate(inflater, container, false).getRoot();
        // The fields must be found before their hints are set below.
        getUiVariables(view);
        titleEdit.setHint(navigationActor.getActorLocalizedString("TitlePlaceholder"));
        areaEdit.setHint(navigationActor.getActorLocalizedString("AreaPlaceholder"));
        taskEdit.setHint(navigationActor.getActorLocalizedString("TaskPlaceholder"));
        reportEdit.setHint(navigationActor.getActorLocalizedString("ReportPlaceholder"));
        setToolbar();
        // The editor is shown modally: its save button sits on the internal toolbar.
        internalToolbar.inflateMenu(R.menu.menu_new_gemba_post);
        internalToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Routing through onOptionsItemSelected keeps one handler for the save id, and
                // other ids go to the superclass.
                return onOptionsItemSelected(item);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the title from the actor's localized "Title" string.
        setToolbarTitle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_new_gemba_post_save) {
            savePost();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);
        titleEdit = view.findViewById(R.id.edit_gemba_post_title);
        areaEdit = view.findViewById(R.id.edit_gemba_post_area);
        taskEdit = view.findViewById(R.id.edit_gemba_post_task);
        reportEdit = view.findViewById(R.id.edit_gemba_post_report);
    }

    /**
     * Saves off the UI thread behind the loading frame; the editor closes when the post is saved
     * and stays open (the error shown) when not.
     */
    private void savePost() {
        final String title = titleEdit.getText().toString().trim();
        final String area = areaEdit.getText().toString().trim();
        final String task = taskEdit.getText().toString().trim();
        final String report = reportEdit.getText().toString().trim();
        hideKeyboard();
        // The progress frame stays up until the background save returns.
        loadingProgressFrame.setVisibility(View.VISIBLE);
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // savePost blocks this background thread, and its result decides whether the
                // editor closes.
                final boolean saved = navigationActor.savePost(title, area, task, report);
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The frame is hidden either way; when the save fails, the editor keeps
                        // the user's text.
                        loadingProgressFrame.setVisibility(View.GONE);
                        if (saved) {
                            dismiss();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected String getToolbarTitle() {
        return navigationActor.getActorLocalizedString("Title");
    }

    @Override
    protected void setNavigationActorClosures() {
    }

    @Override
    protected void removeNavigationActorClosures() {
    }
}
