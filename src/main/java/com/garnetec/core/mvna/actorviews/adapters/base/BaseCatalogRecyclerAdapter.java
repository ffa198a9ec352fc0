package com.garnetec.core.mvna.actorviews.adapters.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.adapters.delegates.CommonCatalogAdapterDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * Catalog list adapter. Each row is an item shown by the first delegate that takes it, with the
 * delegate's layout inflated through data binding; the item layouts get the parent model (an
 * actor, a view or a tile) as "itemParent". With infinite scroll a loading row can follow the
 * items.
 *
 * @param <T> the class of the main items.
 * @param <P> the class of the parent model.
 */
public class BaseCatalogRecyclerAdapter<T, P> extends RecyclerView.Adapter<BaseCatalogRecyclerAdapter.BindingViewHolder> {
    private static final int LOADING_VIEW_TYPE = -1;

    private final List<CommonCatalogAdapterDelegate> delegates = new ArrayList<>();
    private final List<BaseCatalogListItem> items = new ArrayList<>();
    private BaseCatalogListItem loadingItem;
    private P itemsParentModel;

    public BaseCatalogRecyclerAdapter(Class<T> itemClass, int itemLayoutId) {
        this(new CommonCatalogAdapterDelegate(itemClass, itemLayoutId));
    }

    public BaseCatalogRecyclerAdapter(CommonCatalogAdapterDelegate delegate) {
        delegates.add(delegate);
    }

    /**
     * Items of the given class are shown with the given layout.
     */
    public void addItemType(Class<?> itemClass, int layoutId) {
        addDelegate(new CommonCatalogAdapterDelegate(itemClass, layoutId));
    }

    public void addDelegate(CommonCatalogAdapterDelegate delegate) {
        delegates.add(delegate);
    }

    public boolean hasDelegate(CommonCatalogAdapterDelegate delegate) {
        return delegates.contains(delegate);
    }

    /**
     * The layout of the main items.
     */
    public int getItemLayoutId() {
        return delegates.get(0).getLayoutId();
    }

    public void setItemsParentModel(P itemsParentModel) {
        this.itemsParentModel = itemsParentModel;
    }

    protected P getItemsParentModel() {
        return itemsParentModel;
    }

    /**
     * The rows, the loading row included.
     */
    public List<BaseCatalogListItem> getItems() {
        return items;
    }

    /**
     * Appends the items before the loading row. Items that no delegate shows are skipped.
     */
    public void addChildItems(List<?> childItems) {
        int position = loadingItem != null ? items.size() - 1 : items.size();
        notifyItemRangeInserted(position, insertItems(position, childItems));
    }

    /**
     * Replaces all rows with the items.
     */
    public void setChildItems(List<?> childItems) {
        items.clear();
        loadingItem = null;
        insertItems(0, childItems);
        notifyDataSetChanged();
    }

    private int insertItems(int position, List<?> childItems) {
        int count = 0;
        for (Object childItem : childItems) {
            CommonCatalogAdapterDelegate delegate = findDelegate(childItem);
            if (delegate != null) {
                items.add(position + count++, new BaseCatalogListItem(childItem, delegate));
            }
        }
        return count;
    }

    public void clearChildItems() {
        items.clear();
        loadingItem = null;
        notifyDataSetChanged();
    }

    /**
     * Shows or hides the loading row after the items.
     */
    public void showLoading(boolean show) {
        if (show && loadingItem == null) {
            loadingItem = new BaseCatalogListItem(new InfiniteScrollItem(), null);
            items.add(loadingItem);
            notifyItemInserted(items.size() - 1);
        } else if (!show && loadingItem != null) {
            int position = items.indexOf(loadingItem);
            items.remove(position);
            loadingItem = null;
            notifyItemRemoved(position);
        }
    }

    private CommonCatalogAdapterDelegate findDelegate(Object item) {
        for (CommonCatalogAdapterDelegate delegate : delegates) {
            if (delegate.isForItem(item)) {
                return delegate;
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        BaseCatalogListItem item = items.get(position);
        return item == loadingItem ? LOADING_VIEW_TYPE : delegates.indexOf(item.getDelegate());
    }

    @NonNull
    @Override
    public BindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = viewType == LOADING_VIEW_TYPE ? R.layout.partial_base_catalog_loading_item_indicator : delegates.get(viewType).getLayoutId();
        return new BindingViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BindingViewHolder holder, int position) {
        BaseCatalogListItem item = items.get(position);
        if (item == loadingItem) {
            // The loading row's parent variable is typed for actors, and a parent model may be a
            // view, so only the item is set.
            holder.binding.setVariable(BR.item, item.getItem());
        } else {
            item.getDelegate().bind(holder.binding, item.getItem(), itemsParentModel);
        }
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The item of the loading row.
     */
    public static class InfiniteScrollItem {
    }

    /**
     * Holds the binding of a row's layout.
     */
    public static class BindingViewHolder extends RecyclerView.ViewHolder {
        public final ViewDataBinding binding;

        public BindingViewHolder(@NonNull ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
