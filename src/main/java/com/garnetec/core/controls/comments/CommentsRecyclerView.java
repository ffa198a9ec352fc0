/*
 * Network work runs on background threads through ThreadExecutorManager. reload blocks on
 * CommentsManager there, builds the threaded order off the UI thread and posts only the swap of
 * the shown list to the UI thread. Each of setSchemaId, setObjectId and setEnabledForItem calls
 * loadComments, which does nothing until all three are set, so they may come in any order; later
 * calls load again. Long-press state passes from onCreateContextMenu to onContextItemSelected
 * through menuComment.
 */
package com.garnetec.core.controls.comments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ViewResumeListener;
import com.garnetec.core.mvna.navigationactors.ContactsPageActor;
import com.garnetec.core.mvna.navigationactors.EditCommentActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.comments.CommentsManager;
import com.garnetec.core.utilities.comments.dto.Comment;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * The comments of one object (schemaId + objectId), each first-level comment followed by its
 * replies. It loads them through CommentsManager once the object is known and comments are
 * enabled for it, and again whenever the page resumes. A long press on a comment offers copying
 * it and, for the user's own, editing (EditCommentActor, after which they load again) and
 * deleting it. The edit panel sends new comments and replies through sendComment.
 */
public class CommentsRecyclerView extends RecyclerView {

    /**
     * These are the item ids of the long-press menu. The menu's group id is this view's id, so
     * onContextItemSelected can ignore menus opened by other views.
     */
    private static final int MENU_COPY = 1;
    private static final int MENU_EDIT = 2;
    private static final int MENU_DELETE = 3;

    /**
     * The list the adapter shows. It is changed only in the Runnable that reload posts, and
     * getComments returns it directly, not a copy.
     */
    private final List<Comment> comments = new ArrayList<>();
    private String schemaId;
    private String objectId;
    private String commentId;
    /**
     * Cleared once the comment is found, so later reloads do not jump to it again.
     */
    private boolean scrollToCommentOnOpen;
    private boolean enabledForItem;
    private BaseNavigationActor navigationActor;
    /**
     * Set by reply() and cleared by sendComment.
     */
    private Comment replyComment;
    /**
     * Set when a comment's menu opens and cleared when one of its items is chosen.
     */
    private Comment menuComment;

    public CommentsRecyclerView(Context context) {
        this(context, null);
    }

    public CommentsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        // Turned off so the list does not take part in nested scrolling with its parent.
        setNestedScrollingEnabled(false);
        setAdapter(new CommentsAdapter());
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
        loadComments();
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
        loadComments();
    }

    /**
     * The comment to bring into sight once loaded, when scrolling to it on open is asked for.
     */
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setScrollToCommentOnOpen(boolean scrollToCommentOnOpen) {
        this.scrollToCommentOnOpen = scrollToCommentOnOpen;
    }

    public void setEnabledForItem(boolean enabledForItem) {
        this.enabledForItem = enabledForItem;
        loadComments();
    }

    public void setNavigationActor(BaseNavigationActor navigationActor) {
        this.navigationActor = navigationActor;
        // This listener reloads the comments each time the page resumes. navigationActor must not
        // be null here.
        navigationActor.addViewResumeListener(new ViewResumeListener() {
            @Override
            public boolean onResume() {
                loadComments();
                return true;
            }
        });
    }

    public List<Comment> getComments() {
        return comments;
    }

    /**
     * The first-level comment the next sent comment answers; null for a new comment.
     */
    @Nullable
    public Comment getReplyComment() {
        return replyComment;
    }

    /**
     * The next sent comment answers this one, or its first-level comment for a reply.
     */
    public void reply(Comment comment) {
        // A null comment clears the reply target.
        if (comment == null || comment.isFirstLevel()) {
            replyComment = comment;
        } else {
            // A reply's parent is looked up among the loaded comments. If none matches, the
            // previous reply target stays.
            for (Comment candidate : comments) {
                if (candidate.getId().equals(comment.getParentId())) {
                    replyComment = candidate;
                }
            }
        }
    }

    /**
     * Posts the text as a comment (a reply after reply()) in the background and shows the list
     * with it; false right away when there is nothing to post.
     */
    public boolean sendComment(final String text) {
        // On this early return replyComment is kept, so a retry still answers the same comment.
        if (text == null || text.trim().isEmpty() || schemaId == null || objectId == null) {
            return false;
        }
        // The parent id is read before clearing, so the background task still has it. The target
        // is cleared at once, even if posting later fails.
        final String parentId = replyComment != null ? replyComment.getId() : null;
        replyComment = null;
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // The text is sent trimmed, so "  hi " is posted as "hi". A non-null result
                // triggers reload on this background thread, which then posts the new list.
                if (CommentsManager.getInstance().addComment(schemaId, objectId, parentId, text.trim()) != null) {
                    reload();
                }
            }
        });
        return true;
    }

    public void openAuthorProfile(Comment comment) {
        if (comment != null && navigationActor != null) {
            ContactsPageActor.navigate(navigationActor.getNavigationController(), comment.getAuthorProfile());
        }
    }

    public void toggleLikeState(Comment comment) {
        if (comment != null) {
            CommentsManager.getInstance().toggleLikeState(comment);
        }
    }

    /**
     * Handles the choice from a comment's long-press menu; false for any other menu item.
     */
    public boolean onContextItemSelected(MenuItem item) {
        final Comment comment = menuComment;
        // menuComment is null when this view opened no menu, and other views' items carry a
        // different group id.
        if (comment == null || item.getGroupId() != getId()) {
            return false;
        }
        // Cleared so that a second selection from the same menu does nothing.
        menuComment = null;
        if (item.getItemId() == MENU_COPY) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, comment.getText()));
        } else if (item.getItemId() == MENU_EDIT) {
            final JsonObject params = new JsonObject();
            // The schema id comes from CommentsManager's comments schema, not from this view's
            // schemaId.
            params.addProperty("schemaId", CommentsManager.getInstance().getCommentsSchemaId());
            params.addProperty("commentId", comment.getId());
            params.addProperty("text", comment.getText());
            // The cast requires NavigationActorUtils to return an EditCommentActor for that name;
            // any other type throws ClassCastException.
            EditCommentActor editActor = (EditCommentActor) NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                setName(EditCommentActor.class.getSimpleName());
                setParamsString(params.toString());
            }});
            // The saved text shows once the comments are loaded again.
            editActor.setOnCommentSavedClosure(new ExecuteWithParamOnViewClosure<String>() {
                @Override
                public void execute(@Nullable String text) {
                    loadComments();
                }
            });
            // navigationActor must be set for editing.
            navigationActor.presentModalActor(editActor);
        } else {
            ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    // The list is reloaded only when the delete succeeds.
                    if (CommentsManager.getInstance().deleteComment(comment)) {
                        reload();
                    }
                }
            });
        }
        return true;
    }

    private void loadComments() {
        if (schemaId != null && objectId != null && enabledForItem) {
            ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    reload();
                }
            });
        }
    }

    /**
     * Loads the comments (blocking) and shows them ordered as threads on the UI thread.
     */
    private void reload() {
        // A null result leaves the shown list as it is.
        final List<Comment> loaded = CommentsManager.getInstance().loadComments(schemaId, objectId);
        if (loaded == null) {
            return;
        }
        // Each first-level comment is followed by its replies, both in loaded order; a comment
        // whose parent is not a first-level comment in the list is left out. For example, [R1 of
        // A, A, B, R2 of A] becomes [A, R1, R2, B].
        final List<Comment> ordered = new ArrayList<>();
        for (Comment comment : loaded) {
            if (comment.isFirstLevel()) {
                ordered.add(comment);
                for (Comment reply : loaded) {
                    if (comment.getId().equals(reply.getParentId())) {
                        ordered.add(reply);
                    }
                }
            }
        }
        // Posted because reload runs on a background thread, while the adapter's list must change
        // on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                comments.clear();
                comments.addAll(ordered);
                getAdapter().notifyDataSetChanged();
                // This runs after notifyDataSetChanged, so the adapter already knows the new
                // positions.
                if (scrollToCommentOnOpen && commentId != null) {
                    scrollToComment();
                }
            }
        });
    }

    private void scrollToComment() {
        for (int i = 0; i < comments.size(); i++) {
            if (commentId.equals(comments.get(i).getId())) {
                // If the comment is not found, the flag stays set and the next load tries again.
                scrollToCommentOnOpen = false;
                final int position = i;
                // Posted again so the list lays out its new rows first; if the row still has no
                // holder, nothing scrolls.
                post(new Runnable() {
                    @Override
                    public void run() {
                        ViewHolder holder = findViewHolderForAdapterPosition(position);
                        // Walks up to the nearest CommentsNestedScrollView ancestor; without one,
                        // nothing scrolls.
                        for (ViewParent parent = getParent(); holder != null && parent != null; parent = parent.getParent()) {
                            if (parent instanceof CommentsNestedScrollView) {
                                ((CommentsNestedScrollView) parent).scrollToDescendant(holder.itemView);
                                return;
                            }
                        }
                    }
                });
            }
        }
    }

    private class CommentsAdapter extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.partial_comment_item, parent, false);
            // Each row's binding gets this view, so the item layout can call its public methods.
            binding.setVariable(BR.commentsRecyclerView, CommentsRecyclerView.this);
            // The body is empty because ViewHolder is abstract.
            final ViewHolder holder = new ViewHolder(binding.getRoot()) {
            };
            holder.itemView.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                    // The position is read when the menu opens, so it matches the comment the row
                    // shows at that moment.
                    menuComment = comments.get(holder.getAdapterPosition());
                    menu.add(getId(), MENU_COPY, 0, navigationActor.getCoreLocalizedString("Comments", "Copy"));
                    // Edit and delete are offered only when the author id is not null and matches
                    // the signed-in user's id.
                    if (menuComment.getAuthorId() != null && menuComment.getAuthorId() == AuthenticationManager.getInstance().getUserId()) {
                        menu.add(getId(), MENU_EDIT, 1, navigationActor.getCoreLocalizedString("Comments", "Edit"));
                        menu.add(getId(), MENU_DELETE, 2, navigationActor.getCoreLocalizedString("Comments", "Delete"));
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Reuses the binding made in onCreateViewHolder. executePendingBindings applies it at
            // once, so a recycled row does not briefly show its old comment.
            ViewDataBinding binding = DataBindingUtil.getBinding(holder.itemView);
            binding.setVariable(BR.comment, comments.get(position));
            binding.executePendingBindings();
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }
    }
}
