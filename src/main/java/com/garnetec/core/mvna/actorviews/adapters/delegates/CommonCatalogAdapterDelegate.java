package com.garnetec.core.mvna.actorviews.adapters.delegates;

import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;

/**
 * Shows the items of one class in a catalog adapter with one item layout. The layout gets the item
 * as "item" and the adapter's parent model as "itemParent".
 */
public class CommonCatalogAdapterDelegate {
    private final Class<?> itemClass;
    private final int layoutId;

    public CommonCatalogAdapterDelegate(Class<?> itemClass, int layoutId) {
        this.itemClass = itemClass;
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Whether this delegate shows the item: by default every instance of the item class.
     */
    public boolean isForItem(Object item) {
        return itemClass.isInstance(item);
    }

    public void bind(ViewDataBinding binding, Object item, Object itemsParentModel) {
        binding.setVariable(BR.item, item);
        binding.setVariable(BR.itemParent, itemsParentModel);
    }
}
