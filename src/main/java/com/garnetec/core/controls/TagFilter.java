/*
 * Runs a tag filter panel: a full-screen layout holding a RecyclerView of selectable tags,
 * optional group headings and an optional row of single-choice custom value chips, plus a menu
 * item whose icon gains an accent dot while a filter is in force. State has two layers:
 * selectedTags and selectedCustomValue hold the choice being edited while the panel is open, and
 * filteredTags and filteredCustomValue hold the committed filter. showTagsMenu copies the
 * committed layer into the editing layer and builds the list. Apply copies it back and Reset
 * clears both; each then updates the icon, hides the panel and runs the caller's closure, while
 * the close button or a backdrop tap drops the edits only. Callers feed data through
 * setAvailableTags, setAvailableCustomValues and setFilteredTags, and must call setFilterMenuItem
 * before the icon methods do anything.
 */
package com.garnetec.core.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.OnScrollListener;

import com.garnetec.core.R;
import com.garnetec.core.dal.dto.TagItem;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.utilities.ColorUtils;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.analytics.GoogleAnalyticsUtils;
import com.google.android.flexbox.FlexboxLayout;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.Equator;
import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

public class TagFilter {

    /**
     * Root of the panel; its visibility is the open or closed state, and its own click handler
     * serves as the backdrop tap.
     */
    private final View tagFilterLayout;
    /**
     * Fill of the dot drawn on the menu icon while a filter is active.
     */
    private final int panelAccentColor;
    /**
     * Tints the menu icon through SRC_IN and colours the Apply button text.
     */
    private final int panelForegroundColor;
    /**
     * Fill of the Apply button's background shape.
     */
    private final int panelBackgroundColor;
    /**
     * Tints the tick on selected tag rows and fills the chosen custom value chip.
     */
    private final int accentColor;
    /**
     * Stays null until setFilterMenuItem; showTagsMenuButton and both icon methods do nothing
     * while it is null.
     */
    private MenuItem filterMenuItem;
    private TextView tagFilterTitle;
    private TextView tagFilterResetButton;
    private Button tagFilterApplyButton;
    private View tagFilterCloseButton;
    private RecyclerView tagFilterRecyclerView;
    /**
     * Sticky heading that shows the parent title of the first visible tag row when the list is
     * grouped.
     */
    private TextView tagFilterPreviousGroup;
    private TagRecyclerAdapter tagRecyclerAdapter;

    /**
     * Optional closures, run last in the Reset and Apply handlers, after the state is updated and
     * the panel is hidden.
     */
    private ExecuteOnViewClosure onResetButtonListener;
    private ExecuteOnViewClosure onApplyButtonListener;

    /**
     * Read only to build the analytics event fields in the Reset and Apply handlers.
     */
    private final BaseNavigationActorView parentView;

    /**
     * Per-class keys passed to LocalizationManager each time the panel opens.
     */
    public static final String LOCALIZATION_TITLE_KEY = "Title";
    public static final String LOCALIZATION_RESET_BUTTON_KEY = "ResetButton";
    public static final String LOCALIZATION_APPLY_BUTTON_KEY = "ApplyButton";

    /**
     * Keyed by tag id, so among tags sharing an id only the last one added is kept.
     */
    public Map<String, TagItem> availableTags = new HashMap<>();
    // Selecting items
    public Map<String, TagItem> selectedTags = new HashMap<>();
    // Selected items
    public Map<String, TagItem> filteredTags = new HashMap<>();
    /**
     * Cache for getGroupedOrderedAvailableTags; null means the next call rebuilds it.
     */
    private List<RecyclerTagItem> availableGroupedTagsList;
    /**
     * Three states: null means not yet worked out for the current available tags; setAvailableTags
     * resets it to null.
     */
    private Boolean isGroupedTags;
    /**
     * Heading text placed above the custom values row in both list builders.
     */
    private String customValuesTitle;

    /**
     * Replaced by reference in setAvailableCustomValues and may become null; both list builders
     * and showTagsMenuButton check for null.
     */
    public List<String> availableCustomValues = new LinkedList<>();
    /**
     * Custom value being edited; written by chip taps and committed only by Apply.
     */
    public String selectedCustomValue;
    public String filteredCustomValue;


    /**
     * getUiVariables must run first, because setUiEventHandlers and setUiValues use the views it
     * looks up.
     */
    public TagFilter(@Nonnull BaseNavigationActorView parentView, @Nonnull View tagFilterLayout,
                     int panelAccentColor, int panelForegroundColor, int panelBackgroundColor, int accentColor) {
        this.tagFilterLayout = tagFilterLayout;
        this.panelAccentColor = panelAccentColor;
        this.panelForegroundColor = panelForegroundColor;
        this.panelBackgroundColor = panelBackgroundColor;
        this.accentColor = accentColor;
        this.parentView = parentView;
        getUiVariables();
        setUiEventHandlers();
        setUiValues();
    }

    /**
     * The menu item is shown if there are ungrouped tags, a non-empty grouped list, or any custom
     * values.
     */
    public void showTagsMenuButton() {
        if (filterMenuItem != null) {
            boolean isVisible = false;

            // Example: no tags and two custom values; isGroupedTags() is false because the map is
            // empty, so the first branch fails on size 0, the second fails on grouping, and the
            // third makes the item visible.
            if(!isGroupedTags() && availableTags != null && availableTags.size() > 0) {
                isVisible = true;
            } else if(isGroupedTags() && getGroupedOrderedAvailableTags() != null && getGroupedOrderedAvailableTags().size() > 0) {
                isVisible = true;
            } else if(availableCustomValues != null && availableCustomValues.size() > 0) {
                isVisible = true;
            }

            filterMenuItem.setVisible(isVisible);
        }
    }

    /**
     * Tests membership by id alone, ignoring TagItem equality; the constant hash never contradicts
     * equate. Example: a list holding id "a" titled X matches a probe with id "a" titled Y.
     */
    public static boolean containsAnyTag(@Nonnull List<TagItem> tagItems, @Nonnull TagItem tagItem) {
        return IterableUtils.contains(tagItems, tagItem, new Equator<TagItem>() {
            @Override
            public boolean equate(TagItem object1, TagItem object2) {
                return object1.getId().equals(object2.getId());
            }

            @Override
            public int hash(TagItem o) {
                return 0;
            }
        });
    }

    public void showTagsMenu() { // Show the tag filter dialog.

        // Editing starts from the committed filter, so closing without Apply throws away only this
        // session's changes.
        selectedTags.clear();
        selectedTags.putAll(filteredTags);
        selectedCustomValue = filteredCustomValue;

        // Set Title and buttons names.
        tagFilterTitle.setText(LocalizationManager.getClassLocalizedString(this.getClass(), LOCALIZATION_TITLE_KEY));
        tagFilterResetButton.setText(LocalizationManager.getClassLocalizedString(this.getClass(), LOCALIZATION_RESET_BUTTON_KEY));
        tagFilterApplyButton.setText(LocalizationManager.getClassLocalizedString(this.getClass(), LOCALIZATION_APPLY_BUTTON_KEY));

        // Fill the list; grouped tags also show the current group title
        availableGroupedTagsList = null;
        // Grouping is worked out once per set of available tags and cached in isGroupedTags.
        if(isGroupedTags()) {
            // Removing first keeps exactly one listener attached when the menu is opened
            // repeatedly; removing a listener that was never added does nothing.
            tagFilterRecyclerView.removeOnScrollListener(groupedScrollListener);
            tagFilterRecyclerView.addOnScrollListener(groupedScrollListener);

            // The cache was just cleared, so the list is rebuilt and its custom values row carries
            // the current committed value.
            tagRecyclerAdapter.setChildItems(getGroupedOrderedAvailableTags());
            // The heading is shown only when no custom value is committed; its text and alpha are
            // then driven by groupedScrollListener.
            if(getFilteredCustomValue() == null || getFilteredCustomValue().isEmpty()) {
                tagFilterPreviousGroup.setVisibility(View.VISIBLE);
            }
        } else {
            // The flat list is built fresh on each opening.
            tagRecyclerAdapter.setChildItems(getOrderedAvailableTags());
        }

        tagFilterLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The dot appears when any tag is committed, or when a custom value is committed while more
     * than one value is offered. Example: no tags, committed value "x", offered values ["x"]: 1 <=
     * 1, so the plain icon is used.
     */
    public void setFilterIconIndicator() { // Set icon indicator filter dialog.

        if(filterMenuItem == null) { return; }

        Drawable icon = ContextCompat.getDrawable(tagFilterLayout.getContext(), R.drawable.ic_filter_list_white_24dp);
        
        if(filteredTags.size() <= 0 && (filteredCustomValue == null || availableCustomValues.size() <= 1)) {
            hideFilterIconIndicator();
        } else {
            // Sizes are read from dimension resources in pixels, so the dot scales with screen
            // density.
            int radius = tagFilterLayout.getResources().getDimensionPixelSize(R.dimen.tag_filter_selected_indicator_radius);
            int marginTop = tagFilterLayout.getResources().getDimensionPixelSize(R.dimen.tag_filter_selected_indicator_marginTop);
            int marginRight = tagFilterLayout.getResources().getDimensionPixelSize(R.dimen.tag_filter_selected_indicator_marginEnd);
            // Drawing Accent color circle in corner
            Paint circlePaint = new Paint();
            circlePaint.setColor(panelAccentColor);

            Paint paint = new Paint();
            // SRC_IN keeps the icon's shape and replaces its colour with the panel foreground.
            ColorFilter filter = new PorterDuffColorFilter(panelForegroundColor, Mode.SRC_IN);
            paint.setColorFilter(filter);

            // The cast requires the filter icon resource to resolve to a BitmapDrawable.
            Bitmap bmp = ((BitmapDrawable) icon).getBitmap();
            // Bitmaps decoded from resources are immutable, and a Canvas can only draw on a
            // mutable bitmap, so an ARGB_8888 copy is made.
            Bitmap mutBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);

            Canvas canvas = new Canvas(mutBitmap);
            canvas.drawBitmap(mutBitmap, 0, 0, paint);
            // The circle sits in the top-right corner, inset by the margins. Example: width 72,
            // marginEnd 4, radius 6 gives centre x 72-4-6 = 62 and centre y marginTop+6.
            canvas.drawCircle(mutBitmap.getWidth() - marginRight - radius, marginTop + radius, radius, circlePaint);
            icon.draw(canvas);
            
            // The menu item gets a new drawable wrapping the edited copy, so the shared resource
            // bitmap stays unchanged.
            filterMenuItem.setIcon(new BitmapDrawable(tagFilterLayout.getContext().getResources(), mutBitmap));
        }

    }

    /**
     * Restores the plain icon, tinted with the panel foreground colour.
     */
    public void hideFilterIconIndicator() { // Hide icon indicator filter dialog.

        if(filterMenuItem == null) { return; }

        Drawable icon = ContextCompat.getDrawable(tagFilterLayout.getContext(), R.drawable.ic_filter_list_white_24dp);

        // Mutating first gives this drawable its own state, so the colour filter does not reach
        // other users of the same resource.
        icon.mutate();
        icon.setColorFilter(panelForegroundColor, Mode.SRC_IN);

        filterMenuItem.setIcon(icon);
    }

    /**
     * Each id must exist inside tagFilterLayout; the other setup steps use these fields directly.
     */
    private void getUiVariables() { // Get UI variables.
        tagFilterTitle = tagFilterLayout.findViewById(R.id.text_filter_title);
        tagFilterResetButton = tagFilterLayout.findViewById(R.id.text_reset_filter);
        tagFilterApplyButton = tagFilterLayout.findViewById(R.id.button_apply_filter);
        tagFilterCloseButton = tagFilterLayout.findViewById(R.id.view_filter_close);
        tagFilterRecyclerView = tagFilterLayout.findViewById(R.id.recycler_tags_filter);
        tagFilterPreviousGroup = tagFilterLayout.findViewById(R.id.text_tags_previews_group);
    }

    private void setUiEventHandlers() { // Set event handlers.

        // Reset clears both the edited and the committed filter, then behaves like Apply with an
        // empty choice.
        tagFilterResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Analytics
                    String screenKey = parentView.getAnalyticsScreenTitle(null);
                    // Logged with value 0, as opposed to the tag count that Apply sends.
                    GoogleAnalyticsUtils.getInstance().sendEvent("Catalog", "Filter Set",
                            0L, null, parentView.getNavigationActor().getClass().getSimpleName(), screenKey);

                selectedTags.clear();
                filteredTags.clear();
                filteredCustomValue = selectedCustomValue = null;

                // With both layers empty, setFilterIconIndicator falls through to
                // hideFilterIconIndicator.
                setFilterIconIndicator();
                tagFilterLayout.setVisibility(View.GONE);

                if(onResetButtonListener != null) {
                    onResetButtonListener.execute();
                }
            }
        });

        // Apply commits the edited choice as the new filter.
        tagFilterApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Analytics
                    String screenKey = parentView.getAnalyticsScreenTitle(null);
                    // The event value is the number of tags chosen; the custom value is not
                    // counted.
                    GoogleAnalyticsUtils.getInstance().sendEvent("Catalog", "Filter Set",
                            (long) selectedTags.size(), null, parentView.getNavigationActor().getClass().getSimpleName(), screenKey);

                // The maps are copied, not shared, so later edits to selectedTags don't change the
                // committed filter until the next Apply.
                filteredTags.clear();
                filteredTags.putAll(selectedTags);

                filteredCustomValue = selectedCustomValue;

                // Called after the commit, so the icon reflects the new filter.
                setFilterIconIndicator();

                tagFilterLayout.setVisibility(View.GONE);

                if(onApplyButtonListener != null) {
                    onApplyButtonListener.execute();
                }
            }
        });

        // A backdrop tap drops only the edits; the committed filter, the icon and both closures
        // are left alone.
        tagFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTags.clear();
                selectedCustomValue = null;
                tagFilterLayout.setVisibility(View.GONE);
            }
        });

        // The close button does the same as a backdrop tap.
        tagFilterCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTags.clear();
                selectedCustomValue = null;
                tagFilterLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The heading starts hidden; showTagsMenu shows it for grouped lists.
     */
    private void setUiValues() { // Set UI values.
        tagFilterLayout.setBackgroundResource(R.color.tag_filter_background);
        tagFilterPreviousGroup.setVisibility(View.GONE);
        tagFilterRecyclerView.setLayoutManager(new LinearLayoutManager(tagFilterLayout.getContext()));
        tagRecyclerAdapter = new TagRecyclerAdapter();
        tagFilterRecyclerView.setAdapter(tagRecyclerAdapter);

        // Besides drawing dividers, the decoration adds space after the last row so it can scroll
        // clear of the Apply button.
        tagFilterRecyclerView.addItemDecoration(new SimpleDividerTagDecoration(tagFilterLayout.getContext()));

        tagFilterApplyButton.setTextColor(panelForegroundColor);

        // The cast requires the button background's current drawable to be a GradientDrawable;
        // only its fill colour is changed.
        GradientDrawable shape = (GradientDrawable) tagFilterApplyButton.getBackground().getCurrent();
        shape.setColor(panelBackgroundColor);
    }

    /**
     * A null or empty list leaves an empty map; tags that share an id keep only the last one.
     */
    public void setAvailableTags(@Nullable List<TagItem> newAvailableTags) { // Set list available Tags.
        availableTags = new HashMap<>();
        if(newAvailableTags != null && !newAvailableTags.isEmpty() ) {
            for (TagItem tag: newAvailableTags) {
                availableTags.put(tag.getId(), tag);
            }
        }

        // Both caches are reset so grouping and the grouped list are recomputed for the new tags;
        // setAvailableCustomValues resets neither.
        availableGroupedTagsList = null;
        isGroupedTags = null;
    }

    @Nullable
    public List<TagItem> getAvailableTags() { // Get list available Tags.
        // Each call returns a new list in HashMap iteration order, which the ordering methods then
        // sort in place.
        return new LinkedList<>(availableTags.values());
    }

    public void setAvailableCustomValues(List<String> availableCustomValues) {
        // Keeps the caller's list object itself, so later changes the caller makes to it show up
        // here.
        this.availableCustomValues = availableCustomValues;
    }
    public List<String> getAvailableCustomValues() {
        return this.availableCustomValues;
    }

    @Nullable
    public List<RecyclerTagItem> getOrderedAvailableTags() { // Get ordered list available Tags.

        List<TagItem> orderedTags = getAvailableTags();

        if(orderedTags == null) {
            return null;
        }

        if(orderedTags.size() > 0) {
            // Tags with an order index come first in rising order, tags without one follow, and
            // ties are broken by title ignoring case. Example: A(2), B(none), C(1) sorts to C, A,
            // B.
            Collections.sort(orderedTags, new Comparator<TagItem>() {
                @Override
                public int compare(TagItem o1, TagItem o2) {
                    if (o2.getOrderIndex() == null && o1.getOrderIndex() != null ||
                            o1.getOrderIndex() != null && o2.getOrderIndex() != null && o1.getOrderIndex() < o2.getOrderIndex()) {
                        return -1;
                    }
                    if (o1.getOrderIndex() == null && o2.getOrderIndex() != null ||
                            o2.getOrderIndex() != null && o1.getOrderIndex() != null && o1.getOrderIndex() > o2.getOrderIndex()) {
                        return 1;
                    }
                    return o1.getTitle().compareToIgnoreCase(o2.getTitle());
                }
            });
        }

        List<RecyclerTagItem> result = new LinkedList<>();

        // The custom values section always leads the list: a heading row, then one row holding all
        // the chips.
        if(getAvailableCustomValues() != null && getAvailableCustomValues().size() > 0) {
            // The double-brace form builds an anonymous TitleTagItem and sets its title in the
            // initializer.
            result.add(new TitleTagItem() {{
                setTitle(getCustomValuesTitle());
            }});
            result.add(new CustomValuesRecyclerTagItem(getAvailableCustomValues(), getFilteredCustomValue()));
        }

        // Tag rows come after the custom values section, in sorted order.
        result.addAll(orderedTags);

        return result;
    }

    /**
     * Builds heading rows for parent tags, each followed by its sorted children, with the custom
     * values section first.
     */
    @Nullable
    public List<RecyclerTagItem> getGroupedOrderedAvailableTags() { // Get ordered grouped list available Tags.

        // The grouped list is cached until setAvailableTags or showTagsMenu clears it.
        if(availableGroupedTagsList != null) {
            return availableGroupedTagsList;
        }

        List<TagItem> orderedTags = getAvailableTags();

        // Assigned before filling, so this same list is what later calls get back from the cache.
        availableGroupedTagsList = new LinkedList<>();

        if(getAvailableCustomValues() != null && getAvailableCustomValues().size() > 0) {
            availableGroupedTagsList.add(new TitleTagItem() {{
                setTitle(getCustomValuesTitle());
            }});
            availableGroupedTagsList.add(new CustomValuesRecyclerTagItem(getAvailableCustomValues(), getFilteredCustomValue()));
        }

        // With no tags, the result is the custom values rows alone, or null when there are none
        // either.
        if(orderedTags == null || orderedTags.size() == 0) {
            if(availableGroupedTagsList == null || availableGroupedTagsList.isEmpty()) {
                return null;
            } else {
                return availableGroupedTagsList;
            }
        }

        // parentTags maps a parent id to its tag; tagChildren maps that parent to its children in
        // the order they were met.
        final Map<String, TagItem> parentTags = new HashMap<>();
        final Map<TagItem, List<TagItem>> tagChildren = new HashMap<>();

        // Only tags that have a parent become rows; a parent shows only as a heading, and a child
        // whose parent id matches no available tag is dropped.
        for (final TagItem tag: orderedTags ) {
            if(tag.getParentId() == null) { continue; }
            String parentId = tag.getParentId();

            TagItem parentItem = null;

            if(parentTags.containsKey(parentId)) {
                parentItem = parentTags.get(parentId);
            } else {
                 // Linear search the first time a parent id comes up; later children with the same
                 // parent read it from the map. Example: P, c1(P), c2(P): c1 runs the search, c2
                 // hits the map.
                 parentItem = IterableUtils.find(orderedTags, new Predicate<TagItem>() {
                    @Override
                    public boolean evaluate(TagItem object) {
                        return object.getId().equals(parentId);
                    }
                });
                if(parentItem != null) {
                    parentTags.put(parentItem.getId(), parentItem);
                    tagChildren.put(parentItem, new LinkedList<TagItem>());
                }
            }

            if(parentItem != null) {
                // Looked up with the same instance stored above, so the child list is found.
                tagChildren.get(parentItem).add(tag);
            }
        }

        // Parent headings are ordered by the same index-then-title rule as the flat list.
        List<TagItem> sortedParentTags = new LinkedList<>(parentTags.values());

        Collections.sort(sortedParentTags, new Comparator<TagItem>() {
            @Override
            public int compare(TagItem o1, TagItem o2) {
                if (o2.getOrderIndex() == null && o1.getOrderIndex() != null ||
                        o1.getOrderIndex() != null && o2.getOrderIndex() != null && o1.getOrderIndex() < o2.getOrderIndex()) {
                    return -1;
                }
                if (o1.getOrderIndex() == null && o2.getOrderIndex() != null ||
                        o2.getOrderIndex() != null && o1.getOrderIndex() != null && o1.getOrderIndex() > o2.getOrderIndex()) {
                    return 1;
                }
                return o1.getTitle().compareToIgnoreCase(o2.getTitle());
            }
        });

        for (final TagItem parentTag: sortedParentTags) {
            List<TagItem> childrenTags = tagChildren.get(parentTag);

            if(childrenTags.size() > 0) {
                if(availableGroupedTagsList != null) {
                    availableGroupedTagsList.add(new TitleTagItem() {{
                        setTitle(parentTag.getTitle());
                    }});

                    // Children inside each group are sorted by the same rule before they are
                    // appended under their heading.
                    Collections.sort(childrenTags, new Comparator<TagItem>() {
                        @Override
                        public int compare(TagItem o1, TagItem o2) {
                            if (o2.getOrderIndex() == null && o1.getOrderIndex() != null ||
                                    o1.getOrderIndex() != null && o2.getOrderIndex() != null && o1.getOrderIndex() < o2.getOrderIndex()) {
                                return -1;
                            }
                            if (o1.getOrderIndex() == null && o2.getOrderIndex() != null ||
                                    o2.getOrderIndex() != null && o1.getOrderIndex() != null && o1.getOrderIndex() > o2.getOrderIndex()) {
                                return 1;
                            }
                            return o1.getTitle().compareToIgnoreCase(o2.getTitle());
                        }
                    });

                    availableGroupedTagsList.addAll(childrenTags);
                }
            }
        }

        return availableGroupedTagsList;
    }

    /**
     * Commits the given tags and mirrors them into the edited layer, so the ticks match if the
     * panel is already open; a repeated id keeps the last tag.
     */
    public void setFilteredTags(@Nonnull List<TagItem> newTags) { // Set list Tags for filtering.
        filteredTags = new HashMap<>();
        for (TagItem tag: newTags) {
            filteredTags.put(tag.getId(), tag);
        }

        selectedTags.clear();
        selectedTags.putAll(filteredTags);
    }

    @Nullable
    public List<TagItem> getFilteredTags() { // Get list Tags for filtering.
        // A new list each call, in HashMap iteration order.
        return new LinkedList<>(filteredTags.values());
    }

    public String getFilteredCustomValue() {
        return filteredCustomValue;
    }

    /**
     * Sets the committed and the edited value together.
     */
    public void setFilteredCustomValue(String filteredCustomValue) {
        this.selectedCustomValue = filteredCustomValue;
        this.filteredCustomValue = this.selectedCustomValue;
    }

    public void setFilterMenuItem(@Nonnull MenuItem menuItem) { // Set Menu item for filter.
        filterMenuItem = menuItem;
    }

    /**
     * Holds a single closure; a later call replaces the earlier one.
     */
    public void setOnResetButtonListener(@Nonnull ExecuteOnViewClosure closure) {
        onResetButtonListener = closure;
    }

    public ExecuteOnViewClosure getOnResetButtonListener() {
        return onResetButtonListener;
    }


    /**
     * Holds a single closure; a later call replaces the earlier one.
     */
    public void setOnApplyButtonListener(@Nonnull ExecuteOnViewClosure closure) {
        onApplyButtonListener = closure;
    }

    public ExecuteOnViewClosure getOnApplyButtonListener() {
        return onApplyButtonListener;
    }

    /**
     * Computed on first use from the current available tags and cached until setAvailableTags
     * resets it.
     */
    private boolean isGroupedTags() {

        if (isGroupedTags != null) {
            return isGroupedTags;
        }

        isGroupedTags = false;

        isGroupedTags = checkTagsIsGrouped(getAvailableTags());

        return isGroupedTags;
    }

    /**
     * Returns true as soon as any tag has a non-empty parent id; a null list, or one made only of
     * top-level tags, gives false.
     */
    public static boolean checkTagsIsGrouped(List<TagItem> tags) {
        if(tags != null) {
            for (TagItem tag: tags) {
                if(tag.getParentId() != null && !tag.getParentId().isEmpty()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Keeps the sticky heading in step with the first visible row while a grouped list scrolls.
     */
    private OnScrollListener groupedScrollListener = new OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            LinearLayoutManager manager = (LinearLayoutManager)tagFilterRecyclerView.getLayoutManager();
            // Returns -1 when there is no visible item, which the check below skips.
            int firstItemPosition = manager.findFirstVisibleItemPosition();

            if(firstItemPosition >= 0) {
                RecyclerTagItem tagItem = tagRecyclerAdapter.getItem(firstItemPosition);

                // A tag row at the top shows its parent's title; a heading or custom values row at
                // the top hides the heading by alpha, so it stays in the layout.
                if(tagItem instanceof TagItem) {
                    // The parent is found in availableTags by the child's parent id.
                    TagItem parentTag = availableTags.get(((TagItem) tagItem).getParentId());
                    String parentTitle = parentTag.getTitle();

                    // An empty parent title leaves the heading as it was.
                    if(!parentTitle.isEmpty()) {
                        tagFilterPreviousGroup.setText(parentTitle);
                        if(tagFilterPreviousGroup.getVisibility() != View.VISIBLE) {
                            tagFilterPreviousGroup.setVisibility(View.VISIBLE);
                        }
                        if(tagFilterPreviousGroup.getAlpha() == 0) {
                            tagFilterPreviousGroup.setAlpha(1);
                        }
                    }

                } else {
                    tagFilterPreviousGroup.setAlpha(0);
                }
            }
        }
    };

    /**
     * Heading row with no selection behaviour; the adapter gives it its own view type.
     */
    private class TitleTagItem implements RecyclerTagItem {
        private String title;
        public String getTitle() {
            return title;
        }
        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Holds the offered values and the chosen one when the list is built; chip taps update its
     * chosen value so a rebind keeps the highlight.
     */
    private class CustomValuesRecyclerTagItem implements RecyclerTagItem {
        private List<String> availableCustomValues;
        private String filteredCustomValue;

        public CustomValuesRecyclerTagItem(List<String> availableCustomValues, String filteredCustomValue) {
            this.availableCustomValues = availableCustomValues;
            this.filteredCustomValue = filteredCustomValue;
        }

        public List<String> getAvailableCustomValues() {
            return availableCustomValues;
        }
        public String getFilteredCustomValue() {
            return filteredCustomValue;
        }
        public void setFilteredCustomValue(String filteredCustomValue) {
            this.filteredCustomValue = filteredCustomValue;
        }
    }

    /**
     * Plain tag rows use the default view type from the superclass, which differs from the two
     * types defined here.
     */
    protected class TagRecyclerAdapter extends RecyclerView.Adapter {

        private List<RecyclerTagItem> childItems = new LinkedList<>();
        public static final int TITLE_TAG_VIEW_TYPE = 2;
        public static final int TITLE_CUSTOM_VALUES_VIEW_TYPE = 3;

        @Override
        public int getItemViewType(int position) {
            // Checks the item's class here, and onBindViewHolder makes the same checks, so each
            // holder is cast to the type it was created with.
            if (childItems.get(position) instanceof TitleTagItem) {
                return TITLE_TAG_VIEW_TYPE;
            }
            if (childItems.get(position) instanceof CustomValuesRecyclerTagItem) {
                return TITLE_CUSTOM_VALUES_VIEW_TYPE;
            }
            return super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if(viewType == TITLE_TAG_VIEW_TYPE) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.partial_tag_title_item, parent, false);
                return new TitleTagViewHolder(itemView);
            }
            if (viewType == TITLE_CUSTOM_VALUES_VIEW_TYPE) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.partial_tag_custom_values_item, parent, false);
                return new CustomValuesViewHolder(itemView);
            }

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.partial_tag_item, parent, false);
            return new TagViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(childItems.get(position) instanceof TitleTagItem) {
                ((TitleTagViewHolder)holder).setDataObject((TitleTagItem)childItems.get(position));
            } else if(childItems.get(position) instanceof CustomValuesRecyclerTagItem) {
                ((CustomValuesViewHolder)holder).setDataObject((CustomValuesRecyclerTagItem)childItems.get(position));
            } else {
                ((TagViewHolder)holder).setDataObject((TagItem)childItems.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return childItems.size();
        }

        public RecyclerTagItem getItem(int position) {
            return childItems.get(position);
        }

        /**
         * Copies the items into the adapter's own list and rebinds every row.
         */
        public void setChildItems(List<RecyclerTagItem> items) {
            childItems.clear();
            childItems.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * Row for one selectable tag; tapping it toggles that tag in the edited selection.
         */
        protected class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private final View tagColorView;
            private final TextView tagTitle;
            private final ImageView tagSelectedIndicator;
            private TagItem tagItem;

            public TagViewHolder(@Nonnull View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                tagColorView =  itemView.findViewById(R.id.view_tag_color);
                tagTitle = itemView.findViewById(R.id.text_tag_title);
                tagSelectedIndicator = itemView.findViewById(R.id.image_tag_selected_indicator);
                // The tick always uses the accent colour; only its visibility changes.
                tagSelectedIndicator.setColorFilter(accentColor, Mode.SRC_IN);
            }

            /**
             * The colour strip shows only when the tag has a non-empty colour string; the tick
             * follows selectedTags, the edited layer, not the committed one.
             */
            public void setDataObject(@Nonnull TagItem tagItem) {
                this.tagItem = tagItem;
                if(tagItem.getColor() != null && !tagItem.getColor().isEmpty()) {
                    tagColorView.setVisibility(View.VISIBLE);
                    tagColorView.setBackgroundColor(ColorUtils.parseColor(tagItem.getColor()));
                } else {
                    tagColorView.setVisibility(View.GONE);
                }
                tagTitle.setText(tagItem.getTitle());
                if(selectedTags.containsKey(tagItem.getId())) {
                    tagSelectedIndicator.setVisibility(View.VISIBLE);
                } else {
                    tagSelectedIndicator.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onClick(View view) {
                // Toggles both the map and the tick in place without notifying the adapter; the
                // change stays in the edited layer until Apply.
                if(selectedTags.containsKey(tagItem.getId())) {
                    tagSelectedIndicator.setVisibility(View.INVISIBLE);
                    selectedTags.remove(tagItem.getId());
                } else {
                    tagSelectedIndicator.setVisibility(View.VISIBLE);
                    selectedTags.put(tagItem.getId(), tagItem);
                }
            }
        }

        /**
         * Heading row; the null listener leaves it unclickable, and its onClick is empty.
         */
        protected class TitleTagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private final TextView tagTitle;
            private TitleTagItem tagItem;

            public TitleTagViewHolder(@Nonnull View itemView) {
                super(itemView);
                itemView.setOnClickListener(null);
                tagTitle = itemView.findViewById(R.id.text_tag_group_title);
            }

            public void setDataObject(@Nonnull TitleTagItem tagItem) {
                this.tagItem = tagItem;
                tagTitle.setText(tagItem.getTitle());
            }

            @Override
            public void onClick(View view) {
            }
        }

        /**
         * Row that lays out every custom value as a chip in a FlexboxLayout and lets exactly one
         * be chosen.
         */
        protected class CustomValuesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private final FlexboxLayout flexboxTagsContainer;
            private CustomValuesRecyclerTagItem customValuesRecyclerTagItem;
            private List<TextView> tagViews = new LinkedList<>();
            private final View view;

            public CustomValuesViewHolder(@Nonnull View itemView) {
                super(itemView);
                itemView.setOnClickListener(null);
                flexboxTagsContainer = itemView.findViewById(R.id.flexbox_tags_container);
                view = itemView;
            }

            /**
             * Chips are rebuilt on each bind and the old views and references removed, so a
             * recycled holder doesn't pile up chips.
             */
            public void setDataObject(@Nonnull CustomValuesRecyclerTagItem  customValuesRecyclerTagItem) {
                this.customValuesRecyclerTagItem = customValuesRecyclerTagItem;
                flexboxTagsContainer.removeAllViews();
                tagViews.clear();
                if(customValuesRecyclerTagItem.getAvailableCustomValues() == null || customValuesRecyclerTagItem.getAvailableCustomValues().isEmpty()) {
                    return;
                }
                for (String value: customValuesRecyclerTagItem.getAvailableCustomValues()) {
                    TextView textViewTag = createTagView(value);
                    tagViews.add(textViewTag);
                    flexboxTagsContainer.addView(textViewTag);
                }
            }

            private TextView createTagView(final String title) {
                final TextView textView = new TextView(view.getContext());

                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                                    view.getResources().getDimensionPixelSize(R.dimen.tag_filter_custom_value_width),
                                    view.getResources().getDimensionPixelSize(R.dimen.tag_filter_custom_value_height));
                int margin = view.getResources().getDimensionPixelSize(R.dimen.tag_filter_custom_value_margin);
                // Margins go on the top and left only, so chips are spaced from their neighbours
                // but not from the trailing edges.
                params.setMargins(margin, margin, 0, 0);
                textView.setLayoutParams(params);

                // The dimension is already in pixels, so the size is set in PX units to avoid
                // scaling it twice.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getResources().getDimensionPixelSize(R.dimen.tag_filter_custom_value_textSize));
                textView.setGravity(Gravity.CENTER);
                textView.setTextAppearance(view.getContext(), R.style.GarnetecBaseTheme_TextView_Roboto);

                // mutate gives each chip its own shape state; without it, setColor on one chip
                // would recolour every chip sharing the resource.
                GradientDrawable shape = (GradientDrawable) view.getResources().getDrawable(R.drawable.npa_tag_view_background).getCurrent().mutate();
                // The chip whose text equals the chosen value gets the accent fill and the
                // selected text colour.
                if(title.equals(customValuesRecyclerTagItem.getFilteredCustomValue())) {
                    shape.setColor(accentColor);
                    textView.setTextColor(view.getResources().getColor(R.color.tag_filter_custom_value_selected_text));
                } else {
                    shape.setColor(view.getResources().getColor(R.color.tag_filter_custom_value_background));
                    textView.setTextColor(view.getResources().getColor(R.color.tag_filter_custom_value_text));
                }
                textView.setBackground(shape);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectCustomView(title);
                    }
                });

                textView.setText(title);

                return textView;
            }

            private void selectCustomView(String value) {
                // Tapping the chosen chip again does nothing, so a custom value can't be cleared
                // here, only by Reset.
                if(value.equals(customValuesRecyclerTagItem.getFilteredCustomValue())) {
                    return;
                }
                customValuesRecyclerTagItem.setFilteredCustomValue(value);
                // Writes the outer edited value, which Apply commits.
                selectedCustomValue = value;

                // Recolours every chip, matching them by their shown text against the new value.
                for (TextView textView: tagViews) {
                    // Reuses each chip's own mutated shape made in createTagView, so the other
                    // chips are not affected.
                    GradientDrawable shape = (GradientDrawable) textView.getBackground().getCurrent();

                    if(textView.getText().equals(value)) {
                        shape.setColor(accentColor);
                        textView.setTextColor(view.getResources().getColor(R.color.tag_filter_custom_value_selected_text));
                    } else {
                        shape.setColor(view.getResources().getColor(R.color.tag_filter_custom_value_background));
                        textView.setTextColor(view.getResources().getColor(R.color.tag_filter_custom_value_text));
                    }
                    textView.setBackground(shape);
                }
            }

            @Override
            public void onClick(View view) {
            }
        }
    }

    /**
     * Adds room after the last row and draws dividers between rows, leaving none next to headings.
     */
    public class SimpleDividerTagDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;

        /**
         * Leaves mDivider null, so onDrawOver draws nothing while the bottom spacing still
         * applies.
         */
        public SimpleDividerTagDecoration() {
        }

        public SimpleDividerTagDecoration(@Nonnull Context context) {
            mDivider = ContextCompat.getDrawable(context, R.drawable.tags_decorator_line_divider);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // Counts adapter items, so only the true last item gets the extra space, not just the
            // last visible one.
            int itemCount = state.getItemCount();

            int itemPosition = parent.getChildAdapterPosition(view);
            // A view being removed has no adapter position, so it gets no offset.
            if (itemPosition == RecyclerView.NO_POSITION) {
                return;
            }
            if (itemCount > 0 &&
                    itemPosition == itemCount - 1) {
                // Example: with 10 items, only position 9 gets a bottom offset equal to the Apply
                // button height.
                outRect.bottom = view.getResources().getDimensionPixelSize(R.dimen.tag_filter_apply_height);
            } else {
                super.getItemOffsets(outRect, view, parent, state);
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            if (mDivider == null) {
                return;
            }
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            LinearLayoutManager manager = (LinearLayoutManager)parent.getLayoutManager();
            int firstItemPosition = manager.findFirstVisibleItemPosition();

            // Child i is treated as adapter position firstItemPosition + i.
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                int currentViewType;
                // Stays 0 for the last visible child, which no heading type equals, so that child
                // still gets a divider unless it is a heading itself.
                int nextViewType = 0;

                currentViewType = parent.getAdapter().getItemViewType(firstItemPosition + i);

                if(i < childCount - 1) {
                    nextViewType = parent.getAdapter().getItemViewType(firstItemPosition + i + 1);
                }

                // No divider next to a group title
                if(currentViewType != TagRecyclerAdapter.TITLE_TAG_VIEW_TYPE &&  nextViewType != TagRecyclerAdapter.TITLE_TAG_VIEW_TYPE) {
                    final View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
                    // The divider starts just below the child, after its bottom margin, and is as
                    // tall as the drawable's intrinsic height.
                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = mDivider.getIntrinsicHeight() + top;

                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
            }
        }
    }

    /**
     * Common type that lets tags, heading rows and custom values rows share one adapter list.
     */
    public interface RecyclerTagItem {

    }

    public String getCustomValuesTitle() {
        return customValuesTitle;
    }

    /**
     * Read when the lists are built, so it must be set before showTagsMenu to appear in the
     * heading.
     */
    public void setCustomValuesTitle(String customValuesTitle) {
        this.customValuesTitle = customValuesTitle;
    }
}
