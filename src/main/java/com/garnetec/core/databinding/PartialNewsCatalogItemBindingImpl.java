/*
 * Binds one news catalog entry, a NewsCatalogItem plus the NewsCatalogActor hosting the list, onto
 * a card layout of 18 views. Setters and invalidateAll record what changed as bits in mDirtyFlags
 * and request a rebind. executeBindings later takes and clears those bits. It derives texts,
 * visibilities and counter states from the item, the parent and the comments and view-tracking
 * singletons, and writes only the view groups whose inputs changed. Three click callbacks created
 * in the constructor all lead into _internalCallbackOnClick, which tells them apart by source id
 * to open the news page or toggle the like.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.binding.BindingAdapters;
import com.garnetec.core.dal.RatingsManager;
import com.garnetec.core.dal.dto.NewsCatalogItem;
import com.garnetec.core.mvna.navigationactors.NewsCatalogActor;
import com.garnetec.core.mvna.navigationactors.NewsPageActor;
import com.garnetec.core.utilities.comments.CommentsManager;
import com.garnetec.core.utilities.viewtracking.ObjectViewsManager;

import java.util.Date;

public class PartialNewsCatalogItemBindingImpl extends PartialNewsCatalogItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views carry an id but no binding expression. mapBindings stores them at indices 16
        // and 17 of the bindings array, so the superclass constructor can receive them from there.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_news_catalog_item_tags, 16);
        sViewsWithIds.put(R.id.image_comments_icon, 17);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView10;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.RelativeLayout mboundView13;
    @NonNull
    private final android.widget.TextView mboundView14;
    @NonNull
    private final android.widget.TextView mboundView15;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.view.View mboundView8;
    @NonNull
    private final android.widget.LinearLayout mboundView9;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback94;
    /**
     * mCallback92 (source id 1), mCallback93 (id 2) and mCallback94 (id 3) are built once in the
     * constructor and each forwards clicks to _internalCallbackOnClick with its id.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback92;
    @Nullable
    private final android.view.View.OnClickListener mCallback93;
    // dirty flags, all set until the first binding pass
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks the root and collects the 18 bound or id-carrying views into an array
     * indexed by their layout binding tags; the private constructor then casts the entries into
     * fields.
     */
    public PartialNewsCatalogItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private PartialNewsCatalogItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable fields this binding tracks: only itemParent,
        // registered as local field 0 in setItemParent. The remaining arguments are the views the
        // superclass exposes as named fields.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[6]
            , (com.garnetec.core.controls.StatefullDraweeView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            );
        // The layout marks bound views with tags so mapBindings can find them; once the views are
        // cast into fields those tags are cleared, and setRootTag then links the root view to this
        // binding.
        this.imageLikeIcon.setTag(null);
        this.linearNewsCatalogItemTags.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.RelativeLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.RelativeLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView8 = (android.view.View) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.simpledraweeNewsCatalogItemImage.setTag(null);
        this.textNewsCatalogItemPublishedAtTime.setTag(null);
        this.textNewsCatalogItemSubtitle.setTag(null);
        this.textNewsCatalogItemTags.setTag(null);
        this.textNewsCatalogItemTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback94 = new com.garnetec.core.generated.callback.OnClickListener(this, 3);
        mCallback92 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        mCallback93 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        // invalidateAll runs last so the first pass sees every view field and callback already
        // assigned; it also replaces the initial all-ones flags with the single full-refresh bit
        // 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 0x4 means a full refresh. Every input mask tested in executeBindings (0x7, 0x6, 0x5,
        // 0x4) includes it, so all view groups are rewritten, and it is the only bit that attaches
        // click listeners and the aspect ratio.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means a setter or invalidateAll has marked work that executeBindings
            // has not yet taken.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches a variable by its id. It returns false for any id other than item and
        // itemParent, so the caller can tell the variable does not belong to this layout.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.NewsCatalogItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.NewsCatalogActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.garnetec.core.dal.dto.NewsCatalogItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x2 marks the item as changed. The item is not registered for change
            // notifications, so edits inside the same NewsCatalogItem reach the views only through
            // another setItem call or invalidateAll.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.NewsCatalogActor ItemParent) {
        // Registering the actor at local field 0 routes its change notifications to onFieldChange
        // and replaces any registration of a previous parent; bit 0x1 then marks the parent as
        // changed.
        updateRegistration(0, ItemParent);
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only registered observable, the itemParent actor; any other id is
        // reported as unhandled.
        switch (localFieldId) {
            case 0 :
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.NewsCatalogActor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.NewsCatalogActor ItemParent, int fieldId) {
        // Only a whole-object notification (BR._all) marks the parent dirty. A notification naming
        // a single property is ignored here, so parent values refresh only after such a
        // notification, a new setItemParent call or invalidateAll.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so a setter running during this pass
        // sets its bit for the next pass instead of being lost. Bits 0x1 (parent), 0x2 (item) and
        // 0x4 (full refresh) are inputs. Higher bits are set only on the local copy to record
        // which branch of each condition was taken, and later blocks test them to skip work.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NewsCatalogItem Item = mItem;
        NewsCatalogActor ItemParent = mItemParent;
        String collectionName = null;
        String ItemTagTitles = null;
        String ItemSubtitle = null;
        String ItemTitle = null;
        String ItemImageFileId = null;
        Date ItemPublishedAtDate = null;
        int itemParentAccentColor = 0;
        boolean itemParentRatingEnabled = false;
        boolean commentsEnabled = false;
        boolean ItemTagTitlesNotNull = false;
        boolean ItemSubtitleNull = false;
        boolean ItemTitleNull = false;
        boolean ItemImageFileIdNull = false;
        boolean ItemPublishedAtDateNull = false;
        boolean itemPublishedAtDateNotNull = false;
        boolean ItemSubtitleEmpty = false;
        boolean ItemTitleEmpty = false;
        boolean ItemSubtitleNullOrEmpty = false;
        boolean ItemTitleNullOrEmpty = false;
        boolean ratingOrCommentsEnabled = false;
        boolean showEnabledForCollection = false;
        boolean countersVisible = false;
        int commentsVisibility = 0;
        int tagsVisibility = 0;
        int imageVisibility = 0;
        int publishedAtVisibility = 0;
        int likesVisibility = 0;
        int subtitleVisibility = 0;
        int titleVisibility = 0;
        int countersVisibility = 0;

        // Mask 0x7 means anything changed. Inside it, 0x6 means the item changed or a full
        // refresh, and 0x5 means the parent changed or a full refresh.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {

                // With a null item every string stays null, which later hides the tags, image,
                // title and subtitle.
                if (Item != null) {
                    // read Item.collectionName
                    collectionName = Item.getCollectionName();
                    // read Item.tagTitles
                    ItemTagTitles = Item.getTagTitles();
                    // read Item.subtitle
                    ItemSubtitle = Item.getSubtitle();
                    // read Item.title
                    ItemTitle = Item.getTitle();
                    // read Item.imageFileId
                    ItemImageFileId = Item.getImageFileId();
                }
                // The CommentsManager singleton is asked with the collection name and the item,
                // either of which may be null.
                commentsEnabled = CommentsManager.getInstance().isEnabledForCollectionAndItem(collectionName, Item);
                ItemTagTitlesNotNull = ItemTagTitles != null;
                ItemSubtitleNull = ItemSubtitle == null;
                ItemTitleNull = ItemTitle == null;
                ItemImageFileIdNull = ItemImageFileId == null;
                // Each branch bit records an outcome for later blocks. For example, a non-null
                // subtitle sets 0x800, which later allows the isEmpty check, while a null one sets
                // 0x1000.
                if((dirtyFlags & 0x6L) != 0) {
                    if(commentsEnabled) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(ItemTagTitlesNotNull) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(ItemSubtitleNull) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(ItemTitleNull) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(ItemImageFileIdNull) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                commentsVisibility = commentsEnabled ? View.VISIBLE : View.GONE;
                tagsVisibility = ItemTagTitlesNotNull ? View.VISIBLE : View.GONE;
                imageVisibility = ItemImageFileIdNull ? View.GONE : View.VISIBLE;
            }

            // The publication date is read whenever anything changed, not only the item, because
            // setObjectReadIndicator in the 0x7 group needs its null state on parent-only passes
            // too.
            if (Item != null) {
                // read Item.publishedAtDate
                ItemPublishedAtDate = Item.getPublishedAtDate();
            }
            // A null parent leaves rating disabled and the accent color at 0.
            if (ItemParent != null) {
                // read ItemParent.ratingEnabled
                itemParentRatingEnabled = ItemParent.isRatingEnabled();
                // read ItemParent.accentColor
                itemParentAccentColor = ItemParent.getAccentColor();
            }
            // Bit 0x8000 (rating off) triggers the comments lookup below. With rating on, the
            // comments state is not needed for the counters, since rating alone makes them
            // visible.
            if((dirtyFlags & 0x7L) != 0) {
                if(itemParentRatingEnabled) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemParentRatingEnabled) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                ItemPublishedAtDateNull = ItemPublishedAtDate == null;
                if((dirtyFlags & 0x6L) != 0) {
                    if(ItemPublishedAtDateNull) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                publishedAtVisibility = ItemPublishedAtDateNull ? View.GONE : View.VISIBLE;
            }
            itemPublishedAtDateNotNull = ItemPublishedAtDate != null;
            if ((dirtyFlags & 0x5L) != 0) {
                likesVisibility = itemParentRatingEnabled ? View.VISIBLE : View.GONE;
            }
        }
        // batch finished

        // comments state is only needed here when rating is disabled
        if ((dirtyFlags & 0x8000L) != 0) {
            // On a parent-only pass (flags 0x1) the item block above was skipped, so
            // collectionName and commentsEnabled still hold their defaults; reloading them here
            // keeps ratingOrCommentsEnabled correct. Example: the parent turns rating off while
            // the item has comments enabled, so commentsEnabled becomes true and the counters stay
            // visible.
            if (Item != null) {
                collectionName = Item.getCollectionName();
            }
            commentsEnabled = CommentsManager.getInstance().isEnabledForCollectionAndItem(collectionName, Item);
            if((dirtyFlags & 0x6L) != 0) {
                if(commentsEnabled) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        // isEmpty is called only when bit 0x800 recorded a non-null subtitle; a null subtitle
        // already counts as empty through ItemSubtitleNull below.
        if ((dirtyFlags & 0x800L) != 0) {
            if(ItemSubtitle != null) {
                // read Item.subtitle.empty
                ItemSubtitleEmpty = ItemSubtitle.isEmpty();
            }
        }
        // Same gate for the title: bit 0x200000 means the title is non-null.
        if ((dirtyFlags & 0x200000L) != 0) {
            if(ItemTitle != null) {
                // read Item.title.empty
                ItemTitleEmpty = ItemTitle.isEmpty();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Null or empty text hides the view. Example: title "" is non-null and sets 0x200000,
            // isEmpty gives true, so ItemTitleNullOrEmpty is true and the title view becomes GONE;
            // title "News" stays VISIBLE.
            ItemSubtitleNullOrEmpty = ItemSubtitleNull ? true : ItemSubtitleEmpty;
            ItemTitleNullOrEmpty = ItemTitleNull ? true : ItemTitleEmpty;
            if((dirtyFlags & 0x6L) != 0) {
                if(ItemSubtitleNullOrEmpty) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(ItemTitleNullOrEmpty) {
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
            }
            titleVisibility = ItemTitleNullOrEmpty ? View.GONE : View.VISIBLE;
            subtitleVisibility = ItemSubtitleNullOrEmpty ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Rating enabled on the parent short-circuits the comments state. On a parent-only
            // pass with rating on, commentsEnabled was never computed, but it is not needed.
            ratingOrCommentsEnabled = itemParentRatingEnabled ? true : commentsEnabled;
            if((dirtyFlags & 0x7L) != 0) {
                if(ratingOrCommentsEnabled) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }
        }
        // The view-tracking singleton is asked only when rating and comments are both off (bit
        // 0x800000); otherwise the counters show anyway. A null item passes a null collection
        // name.
        if ((dirtyFlags & 0x800000L) != 0) {
            showEnabledForCollection = ObjectViewsManager.getInstance().isShowEnabledForCollection(Item != null ? Item.getCollectionName() : collectionName);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The counters show when rating, comments or view tracking is enabled. Example: rating
            // off, comments off and tracking on gives VISIBLE; all three off gives GONE for both
            // counter views.
            countersVisible = ratingOrCommentsEnabled ? true : showEnabledForCollection;
            if((dirtyFlags & 0x7L) != 0) {
                if(countersVisible) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            countersVisibility = countersVisible ? View.VISIBLE : View.GONE;
        }

        // These views depend on both item and parent: like icon and count, read count, read
        // indicator (accent color plus whether a publication date exists) and the two counter
        // views. The active and normal colors are resolved from resources on each pass.
        if ((dirtyFlags & 0x7L) != 0) {
            BindingAdapters.setLikeItemIcon(this.imageLikeIcon, Item, ItemParent, getColorFromResource(imageLikeIcon, R.color.sfa_like_icon_active_color), getColorFromResource(imageLikeIcon, R.color.sfa_like_icon_color), (java.lang.Boolean) null);
            BindingAdapters.setLikeItemCount(this.mboundView12, Item, ItemParent, getColorFromResource(mboundView12, R.color.sfa_like_icon_active_color), getColorFromResource(mboundView12, R.color.sfa_item_like_count_color), (java.lang.Boolean) null);
            BindingAdapters.setObjectReadCount(this.mboundView15, Item, ItemParent, (java.lang.Boolean) null);
            BindingAdapters.setObjectReadIndicator(this.mboundView2, Item, ItemParent, itemParentAccentColor, itemPublishedAtDateNotNull);
            this.mboundView8.setVisibility(countersVisibility);
            this.mboundView9.setVisibility(countersVisibility);
        }
        // These views depend only on the item and are rewritten when it is set or on a full
        // refresh. A parent-only change leaves them as they are, including the comments container
        // visibility.
        if ((dirtyFlags & 0x6L) != 0) {
            this.linearNewsCatalogItemTags.setVisibility(tagsVisibility);
            this.mboundView13.setVisibility(commentsVisibility);
            BindingAdapters.setCommentsItemCount(this.mboundView14, Item, (java.lang.Boolean) null);
            this.simpledraweeNewsCatalogItemImage.setVisibility(imageVisibility);
            BindingAdapters.setImageId(this.simpledraweeNewsCatalogItemImage, ItemImageFileId, (java.lang.Boolean) null, (java.lang.Boolean) null);
            this.textNewsCatalogItemPublishedAtTime.setVisibility(publishedAtVisibility);
            BindingAdapters.setPublishedAtDate(this.textNewsCatalogItemPublishedAtTime, ItemPublishedAtDate);
            TextViewBindingAdapter.setText(this.textNewsCatalogItemSubtitle, ItemSubtitle);
            this.textNewsCatalogItemSubtitle.setVisibility(subtitleVisibility);
            TextViewBindingAdapter.setText(this.textNewsCatalogItemTags, ItemTagTitles);
            TextViewBindingAdapter.setText(this.textNewsCatalogItemTitle, ItemTitle);
            this.textNewsCatalogItemTitle.setVisibility(titleVisibility);
        }
        // Only a full refresh attaches the card, likes and comments click listeners and sets the
        // image aspect ratio to 1.776. None of these depend on data, so item or parent changes
        // skip them.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback92);
            this.mboundView10.setOnClickListener(mCallback93);
            this.mboundView13.setOnClickListener(mCallback94);
            BindingAdapters.setAspectRatio(this.simpledraweeNewsCatalogItemImage, 1.776F);
        }
        // The likes container is visible only while the parent has rating enabled, so it follows
        // parent changes and full refreshes.
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView10.setVisibility(likesVisibility);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        NewsCatalogActor itemParent = mItemParent;
        NewsCatalogItem item = mItem;
        // ItemParent != null
        boolean itemParentNotNull = false;
        // RatingsManager.getInstance() != null
        boolean ratingsManagerInstanceNotNull = false;

        // Source ids match the listeners attached in the 0x4 group: 1 is the whole card, 2 the
        // likes container, 3 the comments container.
        switch(sourceId) {
            // A comments container tap opens the news page through the parent's navigation
            // controller with an extra true argument; nothing happens without a parent.
            case 3: {
                itemParentNotNull = (itemParent) != (null);
                if (itemParentNotNull) {
                    NewsPageActor.navigate(itemParent.getNavigationController(), item, true);
                }
                break;
            }
            // A card tap opens the news page for the item; it is ignored while no parent is set.
            case 1: {
                itemParentNotNull = (itemParent) != (null);
                if (itemParentNotNull) {
                    NewsPageActor.navigate(itemParent.getNavigationController(), item);
                }
                break;
            }
            // A likes tap toggles the like through the RatingsManager singleton whether or not a
            // parent is set; the item passed may be null.
            case 2: {
                ratingsManagerInstanceNotNull = (RatingsManager.getInstance()) != (null);
                if (ratingsManagerInstanceNotNull) {
                    RatingsManager.getInstance().toggleLikeState(item);
                }
                break;
            }
        }
    }
}
