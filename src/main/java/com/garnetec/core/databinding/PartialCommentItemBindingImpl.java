/*
 * Binds one comment row: it holds a Comment and a CommentsRecyclerView, turns changes to either
 * into bits in mDirtyFlags, and executeBindings reads those bits on the next rebind pass to decide
 * which views to refresh. setComment registers a listener on the comment, so onFieldChange and
 * onChangeComment can flag single properties (author profile, author name, likes, like count text)
 * without rebinding the whole row. Sizes, margins and padding come from first-level or
 * second-level dimension resources, chosen by the comment's firstLevel flag. Three click listeners
 * pass through _internalCallbackOnClick to the recycler view's openAuthorProfile, reply and
 * toggleLikeState, using whatever comment and recycler view are set at click time.
 */
package com.garnetec.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.controls.comments.CommentsRecyclerView;
import com.garnetec.core.generated.callback.OnClickListener;
import com.garnetec.core.utilities.comments.CommentsManager;
import com.garnetec.core.utilities.comments.dto.Comment;

/**
 * Bits of mDirtyFlags: 0x1 is the comment object, 0x2 the recycler view, 0x4 authorProfile, 0x8
 * authorName, 0x10 likes, 0x20 likeCountText and 0x40 a full rebind. Every guard mask in
 * executeBindings contains 0x40, so a full rebind refreshes all views.
 */
public class PartialCommentItemBindingImpl extends PartialCommentItemBinding implements OnClickListener.Listener {

    /**
     * Both tables are null, so mapBindings is given no included layouts and no extra id lookups.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * mboundView8 has no field in the parent binding; it is the area that receives the like-toggle
     * click.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback62;
    /**
     * mCallback62 forwards clicks with source id 2 (reply on the response area), mCallback63 with
     * id 3 (like toggle) and mCallback61 with id 1 (author profile).
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback63;
    @Nullable
    private final android.view.View.OnClickListener mCallback61;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Collects the 11 tagged views of the inflated root into an array, index 0 being the root
     * layout, and passes it to the private constructor.
     */
    public PartialCommentItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private PartialCommentItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed objects; the comment uses local field id 0 in
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[9]
                , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
                , (android.widget.RelativeLayout) bindings[6]
                , (android.widget.TextView) bindings[2]
                , (com.garnetec.core.controls.TextViewWithUriSupport) bindings[3]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[10]
        );
        // Tags are cleared once the views are found, and setRootTag then links the root back to
        // this binding.
        this.imageLikeIcon.setTag(null);
        this.imageUserProfileIcon.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.relativeCommentResponse.setTag(null);
        this.textAuthorName.setTag(null);
        this.textComment.setTag(null);
        this.textCommentDate.setTag(null);
        this.textCommentResponse.setTag(null);
        this.textExpandButton.setTag(null);
        this.textLikeCount.setTag(null);
        setRootTag(root);
        // listeners
        mCallback62 = new OnClickListener(this, 2);
        mCallback63 = new OnClickListener(this, 3);
        mCallback61 = new OnClickListener(this, 1);
        // Starts with the full-rebind bit, so the first pass fills every view and attaches the
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing into them, because 0x40 alone already matches
            // every guard mask in executeBindings.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including 0x2 from setCommentsRecyclerView, which no
            // view depends on.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns false for ids this layout does not declare, so the caller can tell the variable
        // was ignored.
        if (BR.comment == variableId) {
            setComment((com.garnetec.core.utilities.comments.dto.Comment) variable);
        }
        else if (BR.commentsRecyclerView == variableId) {
            setCommentsRecyclerView((CommentsRecyclerView) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setComment(@Nullable com.garnetec.core.utilities.comments.dto.Comment Comment) {
        // Moves the property listener from the previous comment to this one in slot 0, so later
        // property changes on the new comment reach onFieldChange.
        updateRegistration(0, Comment);
        this.mComment = Comment;
        synchronized (this) {
            // Bit 0x1 is part of every mask used for comment data, so a new comment refreshes all
            // comment-dependent views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.comment);
        super.requestRebind();
    }
    public void setCommentsRecyclerView(@Nullable CommentsRecyclerView commentsRecyclerView) {
        this.mCommentsRecyclerView= commentsRecyclerView;
        synchronized (this) {
            // 0x2 appears in no mask in executeBindings, so this only schedules a pass; the new
            // recycler view matters when a click handler reads the field.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.commentsRecyclerView);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeComment((com.garnetec.core.utilities.comments.dto.Comment) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a changed property id to its own bit so that only views using that property are
     * refreshed. Returns true to ask for a rebind, and false for properties this row ignores. For
     * example, a likes change sets 0x10, and mask 0x51 then rebinds only the like icon and like
     * count text.
     */
    private boolean onChangeComment(com.garnetec.core.utilities.comments.dto.Comment Comment, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == BR.authorProfile) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == BR.authorName) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        if (fieldId == BR.likes) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        if (fieldId == BR.likeCountText) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the flags under the lock, so a change arriving while views are
        // being set marks fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads each variable once, so the whole pass works with a single comment and recycler
        // view.
        Comment mComment = this.mComment;
        CommentsRecyclerView commentsRecyclerView = this.mCommentsRecyclerView;

        // The group-access check runs only on a full rebind; the 0x1000 or 0x800 bit it adds lives
        // only in this pass's local copy.
        if ((dirtyFlags & 0x40L) != 0) {
            if((dirtyFlags & 0x40L) != 0) {
                dirtyFlags |= CommentsManager.getInstance().isAccessibleForUserGroup() ? 0x1000L : 0x800L;
            }
        }

        // Locals keep these defaults when the comment is null, so a null comment binds null texts,
        // a null date, no likes and second-level sizes.
        com.garnetec.core.dal.dto.UserProfileItem CommentAuthorProfile = null;
        boolean commentFirstLevel = false;
        float authorNameTopMarginValue = 0;
        float datatopMarginprofile_icon = 0;
        float datasizeprofile_icon = 0;
        java.util.Date CommentCreatedAt = null;
        boolean commentisExpandOnBinding = false;
        com.garnetec.core.utilities.comments.dto.Like commentLikes = null;
        float datacommentCellPaddingStart = 0;
        java.lang.String commentAuthorName = null;
        java.lang.String commentResponseText = null;
        float datatextSizeprofile_icon = 0;
        java.lang.String commentText = null;
        java.lang.String datareadMoreText = null;
        java.lang.String datalikeCountText = null;
        float dataendMarginprofile_icon = 0;

        // 0x7d is the union of 0x1, 0x4, 0x8, 0x10, 0x20 and 0x40; when only 0x2 is set, nothing
        // is read and no view is touched.
        if ((dirtyFlags & 0x7dL) != 0) {

        // Text, date, response text, read-more text and the expand flag are reread only when the
        // comment object changed or on a full rebind.
        if ((dirtyFlags & 0x41L) != 0) {

                    if (mComment != null) {
                        CommentCreatedAt = mComment.getCreatedAt();
                        commentResponseText = mComment.getResponseText();
                        datareadMoreText = mComment.getReadMoreText();
                        commentText = mComment.getText();
                        commentisExpandOnBinding = mComment.isExpandOnBinding();
                    }
        }

        // Profile and firstLevel are also reread when only authorProfile (0x4) changed, because
        // setUserProfileIcon needs the profile together with the level-dependent sizes.
        if ((dirtyFlags & 0x45L) != 0) {

                    if (mComment != null) {
                        CommentAuthorProfile = mComment.getAuthorProfile();
                        // read comment.firstLevel
                        commentFirstLevel = mComment.isFirstLevel();
                    }
            if((dirtyFlags & 0x41L) != 0) {
                if(commentFirstLevel) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x80000L;
                }
            }
            if((dirtyFlags & 0x45L) != 0) {
                if(commentFirstLevel) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x8000L;
                }
            }

            // Margins and padding depend only on firstLevel, so they are resolved under 0x41. Icon
            // size and icon text size below are resolved whenever any bit in 0x7d is set, since
            // the 0x41 and 0x45 groups both use them. Example: firstLevel true selects the
            // ccv_first_level_* dimensions; false, or a null comment, selects ccv_second_level_*.
            if ((dirtyFlags & 0x41L) != 0) {
                    // read imageUserProfileIcon.getResources().getDimension(comment.firstLevel ? R.dimen.ccv_first_level_profile_icon_marginTop : R.dimen.ccv_second_level_profile_icon_marginTop)
                    datatopMarginprofile_icon = imageUserProfileIcon.getResources().getDimension(commentFirstLevel ? R.dimen.ccv_first_level_profile_icon_marginTop : R.dimen.ccv_second_level_profile_icon_marginTop);
                    // read imageUserProfileIcon.getResources().getDimension(comment.firstLevel? R.dimen.ccv_first_level_profile_icon_marginEnd: R.dimen.ccv_second_level_profile_icon_marginEnd)
                    dataendMarginprofile_icon = imageUserProfileIcon.getResources().getDimension(commentFirstLevel? R.dimen.ccv_first_level_profile_icon_marginEnd: R.dimen.ccv_second_level_profile_icon_marginEnd);
                    // read comment.firstLevel? textAuthorName.getResources().getDimension(R.dimen.ccv_first_level_profile_icon_marginTop): textAuthorName.getResources().getDimension(R.dimen.ccv_second_level_profile_icon_marginTop)
                    authorNameTopMarginValue = commentFirstLevel? textAuthorName.getResources().getDimension(R.dimen.ccv_first_level_profile_icon_marginTop): textAuthorName.getResources().getDimension(R.dimen.ccv_second_level_profile_icon_marginTop);
                    // read mboundView0.getResources().getDimension(comment.firstLevel? R.dimen.ccv_first_level_paddingStart: R.dimen.ccv_second_level_paddingStart)
                    datacommentCellPaddingStart = mboundView0.getResources().getDimension(commentFirstLevel? R.dimen.ccv_first_level_paddingStart: R.dimen.ccv_second_level_paddingStart);
            }

                // read imageUserProfileIcon.getResources().getDimension(comment.firstLevel? R.dimen.ccv_first_level_profile_icon_textSize: R.dimen.ccv_second_level_profile_icon_textSize)
                datatextSizeprofile_icon = imageUserProfileIcon.getResources().getDimension(commentFirstLevel? R.dimen.ccv_first_level_profile_icon_textSize: R.dimen.ccv_second_level_profile_icon_textSize);
                // read imageUserProfileIcon.getResources().getDimension(comment.firstLevel? R.dimen.ccv_first_level_profile_iconSize: R.dimen.ccv_second_level_profile_iconSize)
                datasizeprofile_icon = imageUserProfileIcon.getResources().getDimension(commentFirstLevel? R.dimen.ccv_first_level_profile_iconSize: R.dimen.ccv_second_level_profile_iconSize);
        }

        // Mask 0x49 is authorName (0x8), the comment (0x1) or a full rebind (0x40).
        if ((dirtyFlags & 0x49L) != 0) {

                    if (mComment != null) {
                        // read comment.authorName
                        commentAuthorName = mComment.getAuthorName();
                    }


        }

        // Mask 0x51 is likes (0x10), the comment or a full rebind; the same mask guards both like
        // adapters below.
        if ((dirtyFlags & 0x51L) != 0) {

                    if (mComment != null) {
                        // read comment.likes
                        commentLikes = mComment.getLikes();
                    }
        }

        // Mask 0x61 is likeCountText (0x20), the comment or a full rebind.
        if ((dirtyFlags & 0x61L) != 0) {

                    if (mComment != null) {
                        // read comment.likeCountText
                        datalikeCountText = mComment.getLikeCountText();
                    }
        }
        }
        // batch finished


        if ((dirtyFlags & 0x51L) != 0) {

            // The likes value is passed with both colors and both drawables, the active color and
            // full like drawable first and the plain ones second.
            com.garnetec.core.binding.BindingAdapters.setCommentLikeItemIcon(this.imageLikeIcon, commentLikes, getColorFromResource(this.imageLikeIcon, R.color.sfa_like_icon_active_color), getColorFromResource(this.imageLikeIcon, R.color.sfa_like_icon_color), getDrawableFromResource(this.imageLikeIcon, R.drawable.ic_comment_like_full), getDrawableFromResource(this.imageLikeIcon, R.drawable.ic_comment_like));
            com.garnetec.core.binding.BindingAdapters.setCommentLikeItemText(this.textLikeCount, commentLikes, getColorFromResource(this.textLikeCount, R.color.sfa_like_icon_active_color), getColorFromResource(this.textLikeCount, R.color.sfa_item_like_count_color));
        }
        // Height and width both take datasizeprofile_icon, so the icon gets the same size on both
        // sides.
        if ((dirtyFlags & 0x41L) != 0) {

            com.garnetec.core.binding.BindingAdapters.setTopMargin(this.imageUserProfileIcon, datatopMarginprofile_icon);
            com.garnetec.core.binding.BindingAdapters.setEndMargin(this.imageUserProfileIcon, dataendMarginprofile_icon);
            com.garnetec.core.binding.BindingAdapters.setHeight(this.imageUserProfileIcon, datasizeprofile_icon);
            com.garnetec.core.binding.BindingAdapters.setWidth(this.imageUserProfileIcon, datasizeprofile_icon);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.mboundView0, datacommentCellPaddingStart);
            com.garnetec.core.binding.BindingAdapters.setTopMargin(this.textAuthorName, authorNameTopMarginValue);
            // Comment text is bound with two resource integers, ccv_collapsed_text_lines and
            // ccv_text_lines_to_collapse, plus the comment's expand-on-binding flag.
            com.garnetec.core.binding.BindingAdapters.bindExpandingText(this.textComment, commentText, this.textComment.getResources().getInteger(R.integer.ccv_collapsed_text_lines), this.textComment.getResources().getInteger(R.integer.ccv_text_lines_to_collapse), commentisExpandOnBinding);
            com.garnetec.core.binding.BindingAdapters.setCommentPublishedDate(this.textCommentDate, CommentCreatedAt);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textCommentResponse, commentResponseText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textExpandButton, datareadMoreText);
        }
        // Listeners and the response area's visibility are set only on a full rebind. The response
        // area is VISIBLE when the user's group has access and GONE otherwise, and a later change
        // in access shows only after invalidateAll.
        if ((dirtyFlags & 0x40L) != 0) {

            this.imageUserProfileIcon.setOnClickListener(mCallback61);
            this.mboundView8.setOnClickListener(mCallback63);
            this.relativeCommentResponse.setOnClickListener(mCallback62);
            this.relativeCommentResponse.setVisibility(CommentsManager.getInstance().isAccessibleForUserGroup() ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        // Uses the icon size and text size resolved earlier in this same pass, together with the
        // author profile.
        if ((dirtyFlags & 0x45L) != 0) {

            com.garnetec.core.binding.BindingAdapters.setUserProfileIcon(this.imageUserProfileIcon, CommentAuthorProfile, datasizeprofile_icon, datatextSizeprofile_icon);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textAuthorName, commentAuthorName);
        }
        // textLikeCount gets its colors from setCommentLikeItemText under the likes mask, and its
        // text here from likeCountText.
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textLikeCount, datalikeCountText);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source ids come from the listeners made in the constructor: 1 is the profile icon, 2 the
        // response area and 3 the like area.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // commentsRecyclerView != null
                boolean commentsRecyclerViewJavaLangObjectNull = false;
                // commentsRecyclerView
                CommentsRecyclerView commentsRecyclerView = this.mCommentsRecyclerView;
                // comment
                com.garnetec.core.utilities.comments.dto.Comment comment = this.mComment;


                // A click before setCommentsRecyclerView, or after it was set to null, does
                // nothing; the comment is passed on even if it is null.
                commentsRecyclerViewJavaLangObjectNull = (commentsRecyclerView) != (null);
                if (commentsRecyclerViewJavaLangObjectNull) {
                    commentsRecyclerView.openAuthorProfile(comment);
                }
                break;

            }
            case 3: {
                // localize variables for thread safety
                // commentsRecyclerView != null
                boolean commentsRecyclerViewJavaLangObjectNull = false;
                // commentsRecyclerView
                CommentsRecyclerView commentsRecyclerView = this.mCommentsRecyclerView;
                // comment
                com.garnetec.core.utilities.comments.dto.Comment comment = this.mComment;


                // This handler changes no view itself; the like icon and text refresh only when a
                // likes or comment change is flagged.
                commentsRecyclerViewJavaLangObjectNull = (commentsRecyclerView) != (null);
                if (commentsRecyclerViewJavaLangObjectNull) {
                    commentsRecyclerView.toggleLikeState(comment);
                }
                break;

            }
            case 2: {
                // localize variables for thread safety
                // commentsRecyclerView != null
                boolean commentsRecyclerViewJavaLangObjectNull = false;
                // commentsRecyclerView
                CommentsRecyclerView commentsRecyclerView = this.mCommentsRecyclerView;
                // comment
                com.garnetec.core.utilities.comments.dto.Comment comment = this.mComment;


                // Same null rule as the profile click: without a recycler view, the reply click is
                // ignored.
                commentsRecyclerViewJavaLangObjectNull = (commentsRecyclerView) != (null);
                if (commentsRecyclerViewJavaLangObjectNull) {
                    commentsRecyclerView.reply(comment);
                }
                break;

            }
        }
    }


}
