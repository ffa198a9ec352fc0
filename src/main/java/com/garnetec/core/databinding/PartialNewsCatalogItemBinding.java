/*
 * Abstract base for the binding of the partial_news_catalog_item layout. It holds nine views
 * passed in by a subclass and two bindable variables, a NewsCatalogItem and a NewsCatalogActor,
 * whose setters the subclass implements. Static inflate and bind methods create or attach a
 * binding for that layout; the overloads without a component use DataBindingUtil's default
 * component.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.garnetec.core.R;

public abstract class PartialNewsCatalogItemBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imageCommentsIcon;
    @NonNull
    public final android.widget.ImageView imageLikeIcon;
    @NonNull
    public final android.widget.ImageView imageNewsCatalogItemTags;
    @NonNull
    public final android.widget.LinearLayout linearNewsCatalogItemTags;
    @NonNull
    public final com.garnetec.core.controls.StatefullDraweeView simpledraweeNewsCatalogItemImage;
    @NonNull
    public final android.widget.TextView textNewsCatalogItemPublishedAtTime;
    @NonNull
    public final android.widget.TextView textNewsCatalogItemSubtitle;
    @NonNull
    public final android.widget.TextView textNewsCatalogItemTags;
    @NonNull
    public final android.widget.TextView textNewsCatalogItemTitle;
    @Nullable
    @Bindable
    protected com.garnetec.core.dal.dto.NewsCatalogItem mItem;
    @Nullable
    @Bindable
    protected com.garnetec.core.mvna.navigationactors.NewsCatalogActor mItemParent;

    /**
     * localFieldCount is the number of observable slots the subclass may register; the views
     * arrive already located by the subclass.
     */
    protected PartialNewsCatalogItemBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull android.widget.ImageView imageCommentsIcon
        , @NonNull android.widget.ImageView imageLikeIcon
        , @NonNull android.widget.ImageView imageNewsCatalogItemTags
        , @NonNull android.widget.LinearLayout linearNewsCatalogItemTags
        , @NonNull com.garnetec.core.controls.StatefullDraweeView simpledraweeNewsCatalogItemImage
        , @NonNull android.widget.TextView textNewsCatalogItemPublishedAtTime
        , @NonNull android.widget.TextView textNewsCatalogItemSubtitle
        , @NonNull android.widget.TextView textNewsCatalogItemTags
        , @NonNull android.widget.TextView textNewsCatalogItemTitle
    ) {
        // The base constructor receives the component, the root view and the slot count before the
        // view fields are stored.
        super(bindingComponent, root, localFieldCount);
        this.imageCommentsIcon = imageCommentsIcon;
        this.imageLikeIcon = imageLikeIcon;
        this.imageNewsCatalogItemTags = imageNewsCatalogItemTags;
        this.linearNewsCatalogItemTags = linearNewsCatalogItemTags;
        this.simpledraweeNewsCatalogItemImage = simpledraweeNewsCatalogItemImage;
        this.textNewsCatalogItemPublishedAtTime = textNewsCatalogItemPublishedAtTime;
        this.textNewsCatalogItemSubtitle = textNewsCatalogItemSubtitle;
        this.textNewsCatalogItemTags = textNewsCatalogItemTags;
        this.textNewsCatalogItemTitle = textNewsCatalogItemTitle;
    }
    public abstract void setItem(@Nullable com.garnetec.core.dal.dto.NewsCatalogItem Item);
    @Nullable
    public com.garnetec.core.dal.dto.NewsCatalogItem getItem() {
        return mItem;
    }
    public abstract void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.NewsCatalogActor ItemParent);
    @Nullable
    public com.garnetec.core.mvna.navigationactors.NewsCatalogActor getItemParent() {
        return mItemParent;
    }
    @NonNull
    public static PartialNewsCatalogItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the inflated view to root; a null root means no parent layout
        // parameters are applied.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PartialNewsCatalogItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<PartialNewsCatalogItemBinding>inflateInternal(inflater, R.layout.partial_news_catalog_item, root, attachToRoot, component);
    }
    @NonNull
    public static PartialNewsCatalogItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PartialNewsCatalogItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // This overload passes a null parent and false, so the inflated view is left unattached.
        return androidx.databinding.ViewDataBinding.<PartialNewsCatalogItemBinding>inflateInternal(inflater, R.layout.partial_news_catalog_item, null, false, component);
    }
    public static PartialNewsCatalogItemBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PartialNewsCatalogItemBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Looks up or creates the binding for a view inflated from partial_news_catalog_item and
        // casts it to this type.
        return (PartialNewsCatalogItemBinding)bind(component, view, R.layout.partial_news_catalog_item);
    }
}
