/*
 * Declares the typed view holder for the social post page layout
 * (R.layout.fragment_social_post_page_actor), shaped like the news page binding. It holds final
 * fields for the identified views, the included comment-edit and delete-indicator layouts as
 * nested bindings, and bindable comments-view, post-item and page-actor variables. Every inflate
 * and bind overload resolves through that one layout id. The abstract setters leave it to a
 * subclass to decide when the views are updated. It has a smaller set of views, with a plain
 * NestedScrollView and a URI-aware subtitle view.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.controls.TextViewWithUriSupport;
import com.garnetec.core.controls.comments.CommentsRecyclerView;
import com.garnetec.core.dal.dto.SocialFeedPostItem;
import com.garnetec.core.mvna.navigationactors.SocialPostPageActor;
import com.facebook.drawee.view.SimpleDraweeView;

public abstract class FragmentSocialPostPageActorBinding extends ViewDataBinding {
  @NonNull
  public final CommentsRecyclerView commentsLayout;

  @NonNull
  public final View framePageLoading;

  @NonNull
  public final ImageView imageLikeIcon;

  @NonNull
  public final SimpleDraweeView imageUserProfileIcon;

  /**
   * Held as a plain View rather than a Toolbar, so toolbar methods need a cast by the caller.
   */
  @NonNull
  public final View includeInternalToolbar;

  @NonNull
  public final LinearLayout linearAttachmentLayout;

  @NonNull
  public final LinearLayout linearPageContent;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Included layouts are exposed as binding objects, so their variables are set through these
   * fields rather than through views.
   */
  @NonNull
  public final PartialCommentsDeleteIndicatorBinding partialCommentsDeleteIndicator;

  @NonNull
  public final PartialCommentsEditBinding partialCommentsEdit;

  @NonNull
  public final View partialForbiddenErrorPlaceholder;

  @NonNull
  public final TextView textReadCount;

  @NonNull
  public final TextView textSocialFeedItemPublishedAtTime;

  @NonNull
  public final TextViewWithUriSupport textSocialFeedItemSubtitle;

  @NonNull
  public final TextView textSocialFeedItemTitle;

  /**
   * The three bindable fields are what the getters below return; each is null until something
   * assigns it.
   */
  @Bindable
  protected CommentsRecyclerView mCommentsView;

  @Bindable
  protected SocialFeedPostItem mItem;

  @Bindable
  protected SocialPostPageActor mItemParent;

  /**
   * Views arrive already resolved and cast by a subclass; _localFieldCount tells the base class
   * how many observed objects (local field ids) this binding tracks.
   */
  protected FragmentSocialPostPageActorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CommentsRecyclerView commentsLayout, View framePageLoading,
      ImageView imageLikeIcon, SimpleDraweeView imageUserProfileIcon, View includeInternalToolbar,
      LinearLayout linearAttachmentLayout, LinearLayout linearPageContent,
      NestedScrollView nestedScrollView,
      PartialCommentsDeleteIndicatorBinding partialCommentsDeleteIndicator,
      PartialCommentsEditBinding partialCommentsEdit, View partialForbiddenErrorPlaceholder,
      TextView textReadCount, TextView textSocialFeedItemPublishedAtTime,
      TextViewWithUriSupport textSocialFeedItemSubtitle, TextView textSocialFeedItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentsLayout = commentsLayout;
    this.framePageLoading = framePageLoading;
    this.imageLikeIcon = imageLikeIcon;
    this.imageUserProfileIcon = imageUserProfileIcon;
    this.includeInternalToolbar = includeInternalToolbar;
    this.linearAttachmentLayout = linearAttachmentLayout;
    this.linearPageContent = linearPageContent;
    this.nestedScrollView = nestedScrollView;
    this.partialCommentsDeleteIndicator = partialCommentsDeleteIndicator;
    // Marks each included binding as contained in this one, so rebind requests from the child are
    // routed through this binding.
    setContainedBinding(this.partialCommentsDeleteIndicator);
    this.partialCommentsEdit = partialCommentsEdit;
    setContainedBinding(this.partialCommentsEdit);
    this.partialForbiddenErrorPlaceholder = partialForbiddenErrorPlaceholder;
    this.textReadCount = textReadCount;
    this.textSocialFeedItemPublishedAtTime = textSocialFeedItemPublishedAtTime;
    this.textSocialFeedItemSubtitle = textSocialFeedItemSubtitle;
    this.textSocialFeedItemTitle = textSocialFeedItemTitle;
  }

  /**
   * Each getter returns the current field value with no checks or copying.
   */
  public SocialFeedPostItem getItem() {
    return mItem;
  }

  public SocialPostPageActor getItemParent() {
    return mItemParent;
  }

  public CommentsRecyclerView getCommentsView() {
    return mCommentsView;
  }

  /**
   * Each abstract setter accepts null, as its annotation declares.
   */
  public abstract void setCommentsView(@Nullable CommentsRecyclerView commentsView);

  public abstract void setItem(@Nullable SocialFeedPostItem item);

  public abstract void setItemParent(@Nullable SocialPostPageActor itemParent);

  /**
   * Uses the default DataBindingComponent; when attachToRoot is false, root only supplies layout
   * params.
   */
  @NonNull
  public static FragmentSocialPostPageActorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that takes an explicit component; the root-taking overload delegates here.
   */
  @NonNull
  @Deprecated
  public static FragmentSocialPostPageActorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSocialPostPageActorBinding>inflateInternal(inflater, R.layout.fragment_social_post_page_actor, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the root is returned detached.
   */
  @NonNull
  public static FragmentSocialPostPageActorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSocialPostPageActorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSocialPostPageActorBinding>inflateInternal(inflater, R.layout.fragment_social_post_page_actor, null, false, component);
  }

  /**
   * Wraps an already inflated view, which is expected to be the root of
   * fragment_social_post_page_actor.
   */
  public static FragmentSocialPostPageActorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form with an explicit component; the cast relies on the layout id resolving to this
   * binding type.
   */
  @Deprecated
  public static FragmentSocialPostPageActorBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentSocialPostPageActorBinding)bind(component, view, R.layout.fragment_social_post_page_actor);
  }
}
