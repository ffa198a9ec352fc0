/*
 * Declares the typed view holder for the news page layout (R.layout.fragment_news_page_actor). It
 * holds one final field per identified view, the included comment-edit and delete-indicator
 * layouts as nested bindings, and three bindable variables: a comments list view, a news item and
 * its page actor. Every static inflate and bind overload ends in ViewDataBinding.inflateInternal
 * or bind with that layout id. The variable setters are abstract, so a concrete subclass decides
 * how each change reaches the views. The views are fixed at construction, while the variables may
 * be set in any order at any time afterwards.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.controls.comments.CommentsNestedScrollView;
import com.garnetec.core.controls.comments.CommentsRecyclerView;
import com.garnetec.core.dal.dto.NewsCatalogItem;
import com.garnetec.core.mvna.navigationactors.NewsPageActor;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public abstract class FragmentNewsPageActorBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final CommentsRecyclerView commentsLayout;

  @NonNull
  public final FlexboxLayout flexboxTagsContainer;

  @NonNull
  public final View framePageLoading;

  @NonNull
  public final SimpleDraweeView imageHeaderBackground;

  @NonNull
  public final ImageView imageLikeIcon;

  @NonNull
  public final ImageView imageNewsPagePublishedAt;

  /**
   * Typed here as the AppCompat Toolbar, whereas the social post binding holds its included
   * toolbar as a plain View.
   */
  @NonNull
  public final Toolbar includeInternalToolbar;

  @NonNull
  public final LinearLayout linearAttachmentLayout;

  @NonNull
  public final LinearLayout linearViewCountLayout;

  @NonNull
  public final CommentsNestedScrollView nestedScrollView;

  /**
   * Included layouts are exposed as their own binding objects rather than as views, so their
   * variables are set through these fields.
   */
  @NonNull
  public final PartialCommentsDeleteIndicatorBinding partialCommentsDeleteIndicator;

  @NonNull
  public final PartialCommentsEditBinding partialCommentsEdit;

  @NonNull
  public final View partialForbiddenErrorPlaceholder;

  @NonNull
  public final RelativeLayout relativeLikeLayout;

  @NonNull
  public final RelativeLayout relativeNewsPagePublishedAt;

  @NonNull
  public final TextView textLikeCount;

  @NonNull
  public final TextView textNewsPagePublishedAtTime;

  @NonNull
  public final TextView textNewsPageTitle;

  @NonNull
  public final TextView textReadCount;

  @NonNull
  public final ImageView viewImageScrim;

  @NonNull
  public final View viewStatusBarShadow;

  @NonNull
  public final WebView webHtmlView;

  /**
   * The comments list that the concrete rebind pass hands to both included bindings; null is
   * accepted by the setter.
   */
  @Bindable
  protected CommentsRecyclerView mCommentsView;

  /**
   * The news item whose collection name and id configure the comments list; in the concrete
   * subclass a null item hides the nested scroll view.
   */
  @Bindable
  protected NewsCatalogItem mItem;

  /**
   * The page actor that supplies the comment id to open and whether to scroll to it on open.
   */
  @Bindable
  protected NewsPageActor mItemParent;

  /**
   * Views arrive already resolved and cast by the subclass. _localFieldCount tells the base class
   * how many observed objects (local field ids) this binding tracks; the shown subclass passes 3.
   */
  protected FragmentNewsPageActorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbarLayout,
      CommentsRecyclerView commentsLayout, FlexboxLayout flexboxTagsContainer,
      View framePageLoading, SimpleDraweeView imageHeaderBackground, ImageView imageLikeIcon,
      ImageView imageNewsPagePublishedAt, Toolbar includeInternalToolbar,
      LinearLayout linearAttachmentLayout, LinearLayout linearViewCountLayout,
      CommentsNestedScrollView nestedScrollView,
      PartialCommentsDeleteIndicatorBinding partialCommentsDeleteIndicator,
      PartialCommentsEditBinding partialCommentsEdit, View partialForbiddenErrorPlaceholder,
      RelativeLayout relativeLikeLayout, RelativeLayout relativeNewsPagePublishedAt,
      TextView textLikeCount, TextView textNewsPagePublishedAtTime, TextView textNewsPageTitle,
      TextView textReadCount, ImageView viewImageScrim, View viewStatusBarShadow,
      WebView webHtmlView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.commentsLayout = commentsLayout;
    this.flexboxTagsContainer = flexboxTagsContainer;
    this.framePageLoading = framePageLoading;
    this.imageHeaderBackground = imageHeaderBackground;
    this.imageLikeIcon = imageLikeIcon;
    this.imageNewsPagePublishedAt = imageNewsPagePublishedAt;
    this.includeInternalToolbar = includeInternalToolbar;
    this.linearAttachmentLayout = linearAttachmentLayout;
    this.linearViewCountLayout = linearViewCountLayout;
    this.nestedScrollView = nestedScrollView;
    this.partialCommentsDeleteIndicator = partialCommentsDeleteIndicator;
    // Marks the included binding as contained in this one, so rebind requests from the child are
    // routed through this binding instead of being scheduled on their own.
    setContainedBinding(this.partialCommentsDeleteIndicator);
    this.partialCommentsEdit = partialCommentsEdit;
    setContainedBinding(this.partialCommentsEdit);
    this.partialForbiddenErrorPlaceholder = partialForbiddenErrorPlaceholder;
    this.relativeLikeLayout = relativeLikeLayout;
    this.relativeNewsPagePublishedAt = relativeNewsPagePublishedAt;
    this.textLikeCount = textLikeCount;
    this.textNewsPagePublishedAtTime = textNewsPagePublishedAtTime;
    this.textNewsPageTitle = textNewsPageTitle;
    this.textReadCount = textReadCount;
    this.viewImageScrim = viewImageScrim;
    this.viewStatusBarShadow = viewStatusBarShadow;
    this.webHtmlView = webHtmlView;
  }

  /**
   * Each getter returns the last value stored in its field, which is null until the matching
   * setter has run.
   */
  public NewsCatalogItem getItem() {
    return mItem;
  }

  public NewsPageActor getItemParent() {
    return mItemParent;
  }

  public CommentsRecyclerView getCommentsView() {
    return mCommentsView;
  }

  /**
   * In the shown implementation each setter stores the value, marks a dirty bit and schedules a
   * rebind instead of touching views immediately.
   */
  public abstract void setCommentsView(@Nullable CommentsRecyclerView commentsView);

  public abstract void setItem(@Nullable NewsCatalogItem item);

  public abstract void setItemParent(@Nullable NewsPageActor itemParent);

  /**
   * Uses the default DataBindingComponent; when attachToRoot is false, root only supplies layout
   * params for the inflated root.
   */
  @NonNull
  public static FragmentNewsPageActorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that takes an explicit binding component; the root-taking overload
   * delegates here.
   */
  @NonNull
  @Deprecated
  public static FragmentNewsPageActorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNewsPageActorBinding>inflateInternal(inflater, R.layout.fragment_news_page_actor, root, attachToRoot, component);
  }

  /**
   * Inflates detached (null parent, attachToRoot false), so the root gets no parent-derived layout
   * params.
   */
  @NonNull
  public static FragmentNewsPageActorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewsPageActorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentNewsPageActorBinding>inflateInternal(inflater, R.layout.fragment_news_page_actor, null, false, component);
  }

  /**
   * Wraps an already inflated view, which is expected to be the root of fragment_news_page_actor.
   */
  public static FragmentNewsPageActorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form with an explicit component; the cast relies on the layout id resolving to this
   * binding type.
   */
  @Deprecated
  public static FragmentNewsPageActorBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentNewsPageActorBinding)bind(component, view, R.layout.fragment_news_page_actor);
  }
}
