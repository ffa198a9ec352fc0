/*
 * Shows a list of stored items of one type. It reads its settings from the actor's JSON
 * parameters. From them it builds a query out of search text, tag and field filters, group
 * visibility, favorites, paging and sort order, then loads the matching items on background
 * threads. initParams must run first, since it fills the schema id, order, filters and flags that
 * getOrderedQuery reads. Each load goes through backgroundLoadItems, which holds a one-permit
 * semaphore until its inner task ends and hands the results to the view through closures.
 */
package com.garnetec.core.mvna.navigationactors.base;

import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.controls.TagFilter;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.FavoritesManager;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.DataBaseItem;
import com.garnetec.core.dal.dto.SelectedTagsInfo;
import com.garnetec.core.dal.dto.TagItem;
import com.garnetec.core.dal.dto.UpdateInfo;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.interfaces.BackPressedHandler;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.queries.ConditionValue;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

/**
 * T must be both a Realm object and a DataBaseItem, so every loaded item supplies the id and
 * update time that change tracking keeps in loadedItemsInfo.
 */
public abstract class BaseCatalogActor<T extends RealmObject & DataBaseItem> extends BaseNavigationActor implements BackPressedHandler {
	public static final String JSON_SCHEMA_ID_KEY = "schemaId";
	public static final String JSON_SEARCH_ENABLED_KEY = "isSearchEnabled";
	public static final String JSON_INFINITY_SCROLL_ENABLED_KEY = "isInfinityScrollEnabled";
	public static final String JSON_PULL_TO_REFRESH_ENABLED_KEY = "isPullToRefreshEnabled";
	protected static final String JSON_ORDER_KEY = "order";
	private static final String JSON_FAVORITES_ONLY_KEY = "isFavoritesOnly";
	private static final String JSON_EMPTY_FAVORITES_KEY = "emptyFavorites";
	public static final String JSON_FILTERED_TAGS_KEY = "filteredTags";
	public static final String JSON_TAGS_ENABLED_KEY = "isTagsEnabled";
	private static final String JSON_FILTERED_FIELDS_KEY = "filteredFields";
	public static final String JSON_TITLE_KEY = "title";
	private static final String JSON_TAGS_FILTER_MODE_KEY = "tagsFilterMode";
	private static final String JSON_PRESELECTED_TAGS_KEY = "preselectedTags";
	public static final String JSON_SHOW_PRELOADED_ITEMS_KEY = "showPreloadedItems";

	/**
	 * generateOrderArray turns this into one FieldOrder on updatedAt with ascending false, so
	 * without an order key items are sorted descending by updatedAt.
	 */
	private static final String DEFAULT_ORDER = "[{\"updatedAt\":false}]";
	/**
	 * Page size that getLoadItemsCount falls back to when infinite scroll is on and no count, or a
	 * count of zero, was set.
	 */
	private static final int DEFAULT_INFINITY_SCROLL_LOAD_ITEMS_COUNT = 20;

	private static final String TAG = BaseCatalogActor.class.getSimpleName();

	/**
	 * Future of the inner load task; a new load cancels it if it is still running.
	 */
	private Future loadDataThreadFuture;

	private Class<T> itemsType;

	private String schemaId;
	private String searchString;
	private boolean isSearchEnabled = false;
	private boolean isInfinityScrollEnabled = false;
	private boolean isPullToRefreshEnabled = false;
	private boolean isTagsFilterModeAll = false;
	private boolean isFavoritesOnly = false;
	/**
	 * Starts true; initParams sets it false for favorites-only screens.
	 */
	private boolean refreshImmediatelyOnFavoritesChanged = true;
	/**
	 * Receives each loaded page; when null, a load still updates counters and flags but delivers
	 * nothing.
	 */
	private ExecuteWithParamOnViewClosure<CollectionItems<T>> onItemsLoadedClosure;
	private ExecuteOnViewClosure onBackPressedClosure;
	private ExecuteOnViewClosure clearAdapterClosure;

	/**
	 * Null means no paging, so getOrderedQuery adds no skip or take.
	 */
	private Integer loadItemsCount;

	private String toolbarTitle;

	private EmptyFavoritesParams emptyFavoritesParams;

	private ArrayList<FieldOrder> order = new ArrayList<>();
	private String tagsFieldName = "tagsIds";

	public static final String STRING_EMPTY_ARRAY = "[]";

	private boolean allItemsLoaded;

	/**
	 * Number of items fetched since the last reload, used as the skip offset of the next page.
	 */
	private int loadedItemCount;
	/**
	 * Maps id to updatedAt for every item fetched since the last reload;
	 * isActorCollectionDataChanged compares it with the store.
	 */
	private Map<String, String> loadedItemsInfo = new HashMap<>();
	/**
	 * Each query that returned items since the last reload, replayed later to fetch current update
	 * info.
	 */
	private LinkedList<OrderedQuery> loadQueries = new LinkedList<>();

	private boolean isTagsEnabled  = false;
	/**
	 * Tag ids fixed by the JSON parameters; they act as the tag filter only while the user has no
	 * selected tags.
	 */
	private List<String> filteredTags = null;
	private List<TagItem> filteredTagItems;
	private List<TagItem> preselectedTagItems;
	/**
	 * Tag ids that initParams gathers from the current user's groups, with duplicates skipped.
	 */
	private List<String> preselectedTags = new LinkedList<>();

	private List<TagItem> allTags; // all tags of the collection

	/**
	 * Tags picked by the user; setSelectedFilterTags saves them per actor hash and
	 * getSelectedFilterTags restores them lazily.
	 */
	private List<TagItem> selectedFilterTags;
	private List<T> preloadedItems;

	/**
	 * Field name mapped to accepted values, filled from filteredFields in initParams.
	 */
	private HashMap<String, List<String>> filteredFields = new HashMap<>();

	private ExecuteWithParamOnViewClosure<Boolean> changeSwipeEnabledClosure;
	private ExecuteOnViewClosure closeKeyboardClosure;

	/**
	 * One fair permit: a load takes it in backgroundLoadItems and its inner task gives it back, so
	 * loads run one after another in the order they were asked for.
	 */
	private Semaphore loadItemsSemaphore = new Semaphore(1, true);

	public BaseCatalogActor(Class<T> streamType) {
		this.itemsType = streamType;
	}

	/**
	 * Resets the loading flags each time the screen is entered, so a fresh page can be requested.
	 */
	@Override
	public void onNavigatingTo() {

		setIsLoadingData(false);
		setAllItemsLoaded(false);
	}

	/**
	 * Each key is read only when present; a value that fails to parse is logged, and that setting
	 * keeps its current value.
	 */
	@Override
	protected boolean initParams() {
		super.initParams();

		boolean hasPreloadedItems = false;

		if (jsonDictionary.containsKey(JSON_SHOW_PRELOADED_ITEMS_KEY)) {
			try {
				hasPreloadedItems = Boolean.parseBoolean(jsonDictionary.get(JSON_SHOW_PRELOADED_ITEMS_KEY));
			} catch (Exception e) {

				GarnetecLogger.logError(TAG, e);

				hasPreloadedItems = false;
			}
		}

		if (jsonDictionary.containsKey(JSON_SCHEMA_ID_KEY)) {
			try {
				setSchemaId(jsonDictionary.get(JSON_SCHEMA_ID_KEY));

				// Any schemaId key makes the result true, even when showPreloadedItems is false or
				// missing.
				hasPreloadedItems = true;
			} catch (Exception e) {

				GarnetecLogger.logError(TAG, e);
			}
		}

		if (jsonDictionary.containsKey(JSON_SEARCH_ENABLED_KEY)) {
			try {
				setIsSearchEnabled(Boolean.parseBoolean(jsonDictionary.get(JSON_SEARCH_ENABLED_KEY)));
			} catch (Exception e) {

				GarnetecLogger.logError(TAG, e);
			}
		}

		if (jsonDictionary.containsKey(JSON_INFINITY_SCROLL_ENABLED_KEY)) {
			try {
				setIsInfinityScrollEnabled(Boolean.parseBoolean(jsonDictionary.get(JSON_INFINITY_SCROLL_ENABLED_KEY)));
			} catch (Exception e) {

				GarnetecLogger.logError(TAG, e);
			}
		}

		if (jsonDictionary.containsKey(JSON_PULL_TO_REFRESH_ENABLED_KEY)) {
			try {
				setPullToRefreshEnabled(Boolean.parseBoolean(jsonDictionary.get(JSON_PULL_TO_REFRESH_ENABLED_KEY)));
			} catch (Exception e) {

				GarnetecLogger.logError(TAG, e);
			}
		}

		// Without an order key the default order is used.
		if (jsonDictionary.containsKey(JSON_ORDER_KEY)) {
			try {
				setOrder(jsonDictionary.get(JSON_ORDER_KEY));
			} catch (Exception e) {

				GarnetecLogger.logError(TAG, e);
			}
		} else {

			setOrder(getDefaultOrder());
		}

		if (jsonDictionary.containsKey(JSON_TITLE_KEY)) {

			setToolbarTitle(jsonDictionary.get(JSON_TITLE_KEY));
		}

		if (jsonDictionary.containsKey(JSON_FAVORITES_ONLY_KEY)) {

			try {

				setFavoritesOnly(Boolean.parseBoolean(jsonDictionary.get(JSON_FAVORITES_ONLY_KEY)));

				// Favorites-only screens don't refresh at once when favorites change.
				if (isFavoritesOnly()) {

					setRefreshImmediatelyOnFavoritesChanged(false);
				}

				// The empty-favorites texts are parsed only for favorites-only screens.
				if (isFavoritesOnly() && jsonDictionary.containsKey(JSON_EMPTY_FAVORITES_KEY)) {

					setEmptyFavoritesParams(new Gson().fromJson(jsonDictionary.get(JSON_EMPTY_FAVORITES_KEY), EmptyFavoritesParams.class));
				}
			} catch (Exception e) {

				GarnetecLogger.logError(TAG, e);
			}
		}

		if (jsonDictionary.containsKey(JSON_FILTERED_TAGS_KEY)) {

			// A literal "[]" leaves filteredTags null, so no fixed tag filter applies.
			if (!jsonDictionary.get(JSON_FILTERED_TAGS_KEY).equals(STRING_EMPTY_ARRAY)) {

				try {
					setFilteredTags(new Gson().<List<String>>fromJson(jsonDictionary.get(JSON_FILTERED_TAGS_KEY), new TypeToken<List<String>>() {
					}.getType()));
				} catch (Exception e) {

					GarnetecLogger.logError(TAG, e);
				}
			}
		}

		if (jsonDictionary.containsKey(JSON_TAGS_ENABLED_KEY)) {

			try {
				setTagsEnabled(Boolean.parseBoolean(jsonDictionary.get(JSON_TAGS_ENABLED_KEY)));
			} catch (Exception e) {

				GarnetecLogger.logError(TAG, e);
			}
		}

		if (jsonDictionary.containsKey(JSON_FILTERED_FIELDS_KEY)) {

			try {
				setFilteredFields(new Gson().<HashMap<String, List<String>>>fromJson(jsonDictionary.get(JSON_FILTERED_FIELDS_KEY), new TypeToken<HashMap<String, List<String>>>() {
				}.getType()));
			} catch (Exception e) {

				GarnetecLogger.logError(TAG, e);
			}
		}

		if (jsonDictionary.containsKey(JSON_TAGS_FILTER_MODE_KEY)) {

			try {
				String tagsFilterMode = jsonDictionary.get(JSON_TAGS_FILTER_MODE_KEY);
				// Only the value "all", in any letter case, selects match-all mode; any other
				// value means match any tag.
				setTagsFilterModeAll(tagsFilterMode.equalsIgnoreCase("all"));
			} catch (Exception e) {

				GarnetecLogger.logError(TAG, e);
			}
		}

		// Example: the user's groups g1 and g2 map to [a, b] and [b, c], giving preselectedTags
		// [a, b, c]; entries for groups the user is not in are ignored.
		if (jsonDictionary.containsKey(JSON_PRESELECTED_TAGS_KEY)) {

			Map<String, List<String>> preselectedTags = new Gson().fromJson(jsonDictionary.get(JSON_PRESELECTED_TAGS_KEY), new TypeToken<HashMap<String, List<String>>>(){}.getType());

			UserProfileItem userProfileItem = UserProfileManager.getInstance().getCurrentUserProfile();

			if (userProfileItem != null && userProfileItem.getGroupIdsList() != null && !userProfileItem.getGroupIdsList().isEmpty()) {
				for (String groupId: userProfileItem.getGroupIdsList()) {
					if (preselectedTags.containsKey(groupId)) {
						List<String> tags = preselectedTags.get(groupId);
						for (String tag: tags) {
							if (!this.preselectedTags.contains(tag)) {
								this.preselectedTags.add(tag);
							}
						}
					}
				}
			}

		}

		return hasPreloadedItems;
	}

	/**
	 * While a search string is set, even an empty one, the back closure runs and false is
	 * returned; with no search string the result is true.
	 */
	@Override
	public boolean onBackPressed() {

		if (getSearchString() != null) {

			onBackPressedClosure.execute();

			return false;
		}

		return true;
	}

	@Override
	public void reloadCollectionData() {

		reloadCollectionData(false);
	}

	/**
	 * Clears the view's list first, then loads from offset zero with reload set.
	 */
	public void reloadCollectionData(boolean ignoreCache) {

		if (clearAdapterClosure != null) {

			clearAdapterClosure.execute();
		}

		loadItems(true, ignoreCache);
	}

	/**
	 * Replays the stored queries and reports a change when the number of items differs, when an id
	 * is new, or when its updatedAt differs. Example: loaded {a: t1, b: t2} while the store now
	 * gives {a: t1, b: t3} returns true. Nothing is checked before the first load or while a load
	 * runs.
	 */
	@Override
	protected boolean isActorCollectionDataChanged() {

		if (loadedItemsInfo.size() > 0 && !isLoadingData()) {

			List<UpdateInfo> updateItemsInfo = CollectionManager.getItemsUpdateInfo(getSchemaId(), loadQueries);

			if (updateItemsInfo != null && updateItemsInfo.size() > 0) {

				if (updateItemsInfo.size() != loadedItemsInfo.size()) {

					return true;

				} else {

					for (UpdateInfo updateInfo : updateItemsInfo) {

						// Entries whose id or updatedAt is null are left out of the comparison.
						if (updateInfo.getId() != null && updateInfo.getUpdatedAt() != null &&
								(!loadedItemsInfo.containsKey(updateInfo.getId()) || !loadedItemsInfo.get(updateInfo.getId()).equals(updateInfo.getUpdatedAt()))) {

							return true;
						}
					}
				}
			}
		}

		return false;
	}

	public synchronized void loadItems(final boolean reload) {

		loadItems(reload, false);
	}

	/**
	 * Only the submission is synchronized; the load runs on a background thread, so this returns
	 * at once.
	 */
	public synchronized void loadItems(final boolean reload, boolean ignoreCache) {

		ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {

			@Override
			public void run() {

				backgroundLoadItems(reload, ignoreCache);
			}
		});
	}

	/**
	 * Runs on a background thread. The permit taken here is released by the load task below once
	 * it finishes, so a second load waits until the previous task has ended. If the wait is
	 * interrupted, the interrupt is only logged and setup continues.
	 */
	private void backgroundLoadItems(final boolean reload, boolean ignoreCache) {
		GarnetecLogger.logInfo("GFA DBG", "Acquire load semaphore for:" + this);
		// A search for other words, asked for before this load ends, loads after it. This load's
		// items then belong to an old query, so they don't reach the view.
		final String[] searchWords = getSearchWorldsArray();
		try {

			loadItemsSemaphore.acquire();

		} catch (InterruptedException e) {

			GarnetecLogger.logError(TAG, e);
		}

		// An earlier load task that is still running is cancelled and handed to the executor's
		// cancelling list before this one starts.
		if (isLoadingData() && loadDataThreadFuture != null && !loadDataThreadFuture.isDone() && !loadDataThreadFuture.isCancelled()) {

			ThreadExecutorManager.getInstance().addCancelingThread(loadDataThreadFuture);

			loadDataThreadFuture.cancel(true);

			loadDataThreadFuture = null;
		}

		// A reload drops paging and change-tracking state, so the next query starts at offset
		// zero.
		if (reload) {

			setAllItemsLoaded(false);

			loadedItemCount = 0;

			loadedItemsInfo.clear();

			loadQueries.clear();

			notifyViewDestroyListeners();
		}

		setIsLoadingData(true);

		// Swipe is turned off while loading and turned back on after the items are delivered.
		if (changeSwipeEnabledClosure != null) {

			changeSwipeEnabledClosure.execute(false);
		}

		loadDataThreadFuture = ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {

			@Override
			public void run() {

				try {

				CollectionItems<T> collectionItems = new CollectionItems<>();

				// Preloaded items are shown as they are when there is no search text; no query
				// runs and the paging counters stay as they are.
				if (preloadedItems != null && preloadedItems.size() > 0 && onItemsLoadedClosure != null && (getSearchString() == null || getSearchString().isEmpty())) {

					collectionItems.setItems(preloadedItems);

					onItemsLoadedClosure.execute(collectionItems);

					setIsLoadingData(false);

				} else {

					// A null query, as when a favorites-only screen has no favorites, fetches
					// nothing, and an empty CollectionItems is delivered.
					OrderedQuery query = getOrderedQuery();

					if (query != null) {

						collectionItems = CollectionManager.getItems(itemsType, getSchemaId(), query, ignoreCache);

						// A non-empty page advances the skip offset. It also records each item's
						// id and updatedAt before preprocessLoadedItems runs, so change tracking
						// sees the raw items.
						if (collectionItems.getItems() != null && collectionItems.getItems().size() != 0) {

							loadedItemCount += collectionItems.getItems().size();

							setActorCollectionDataNotLoaded(false);

							for (T item : collectionItems.getItems()) {
								loadedItemsInfo.put(item.getId(), item.getUpdatedAt());
							}

							List<T> preprocessedItems = preprocessLoadedItems(collectionItems.getItems());


							collectionItems.setItems(preprocessedItems);

							loadQueries.add(query);

						} else {

							// An empty page marks the end of the list; if nothing was loaded since
							// the last reload, the collection is also flagged as not loaded.
							setAllItemsLoaded(true);

							if (loadedItemCount == 0) {

								setActorCollectionDataNotLoaded(true);
							}
						}

					}

					// Arrays.equals treats two nulls as equal, so loads made without search text
					// always deliver.
					if (onItemsLoadedClosure != null && Arrays.equals(searchWords, getSearchWorldsArray())) {

						onItemsLoadedClosure.execute(collectionItems);
					}

					if (changeSwipeEnabledClosure != null) {

						changeSwipeEnabledClosure.execute(true);
					}

					setIsLoadingData(false);
				}
				} finally {

					// Released only when no permit is free, which keeps the count at one even if
					// the acquire above was interrupted and took nothing.
					if (loadItemsSemaphore.availablePermits() == 0) {

						loadItemsSemaphore.release();
					}
				}
			}
		});
	}

	/**
	 * Builds the query in this order: title search, tag and field filters as the global condition,
	 * the favorites restriction, then paging and sort order. Example with infinite scroll on and
	 * 40 items loaded: skip 40, take 20, sorted by updatedAt descending under the default order.
	 */
	@Nullable
	protected OrderedQuery getOrderedQuery() {

		WhereQuery query = null;

		query = setWhereCondition(new WhereQuery());

		query = setFilterCondition(query);

		query = setFavoritesOnlyCondition(query);

		if (query != null) {

			if (getLoadItemsCount() != null) {
				query = query.skip(loadedItemCount).take(getLoadItemsCount());
			}

			return setOrderByCondition(query);
		}

		return null;
	}

	/**
	 * Fetched once and cached, limited to the fixed tag ids and to tags visible to the user's
	 * groups. It stays null when there are no fixed tags or the fetch gives null, so a later call
	 * tries again.
	 */
	@Nullable
	public List<TagItem> getFilteredTagItems() {

		if (filteredTagItems == null && getFilteredTags() != null && getFilteredTags().size() > 0) {

			Class<TagItem> tagClass = TagItem.class;
			WhereQuery whereQuery = new WhereQuery().in("id", getFilteredTags().toArray(new String[0])).and(getGroupsFilterCondition());

			CollectionItems<TagItem> tagsList = CollectionManager.getRefCollectionItems(tagClass, getSchemaId(), getTagsFieldName(), whereQuery);
			if (tagsList != null) {
				this.filteredTagItems = tagsList.getItems();
			}
		}

		return filteredTagItems;
	}

	/**
	 * Same lazy caching as getFilteredTagItems, but for preselected ids and without the group
	 * condition.
	 */
	@Nullable
	public List<TagItem> getPreselectedTagItems() {

		if (preselectedTagItems == null && !preselectedTags.isEmpty()) {

			Class<TagItem> tagClass = TagItem.class;
			WhereQuery whereQuery = new WhereQuery().in("id", preselectedTags.toArray(new String[0]));

			CollectionItems<TagItem> preselectedTagsList = CollectionManager.getRefCollectionItems(tagClass, getSchemaId(), getTagsFieldName(), whereQuery);
			if (preselectedTagsList != null) {
				this.preselectedTagItems = preselectedTagsList.getItems();
			}
		}

		return preselectedTagItems;
	}

	/**
	 * In the default mode an item matches when it carries any of the tag ids; in all mode contains
	 * receives the whole array. With no tag ids the condition is returned unchanged.
	 */
	@Nonnull
	private WhereQuery getFilterCondition(@Nullable WhereQuery globalCondition){
		String[] filterTags = getFilterTagsIds();

		WhereQuery result = globalCondition != null ? globalCondition : new WhereQuery();

		if (filterTags.length != 0) {

			if (!isTagsFilterModeAll()) {

				result = result.containsAny(getTagsFieldName(), filterTags);

			} else {

				result = result.contains(getTagsFieldName(), filterTags);
			}
		}

		return result;
	}

	/**
	 * Adds the tag condition, then one containsAny per filtered field whose value list is not
	 * empty; fields with empty lists are skipped.
	 */
	@Nonnull
	public WhereQuery getFieldFilterCondition(@Nullable WhereQuery globalCondition) {

		WhereQuery query = globalCondition != null ? globalCondition : new WhereQuery();

		query = getFilterCondition(query);

		if (getFilteredFields() != null && getFilteredFields().size() != 0) {

			Set<String> fields = getFilteredFields().keySet();

			for (String field : fields) {

				String[] values = getFilteredFields().get(field).toArray(new String[getFilteredFields().get(field).size()]);

				if (values.length != 0) {

					query = query.containsAny(field, values);
				}
			}
		}

		return query;
	}

	/**
	 * Matches items with no groupIds or an empty groupIds list; if the current user has groups,
	 * items sharing any of them match too.
	 */
	@Nonnull
	public static WhereQuery getGroupsFilterCondition() {

		WhereQuery query = new WhereQuery();

		UserProfileItem userProfileItem = UserProfileManager.getInstance().getCurrentUserProfile();

		if (userProfileItem == null || userProfileItem.getGroupIdsList() == null || userProfileItem.getGroupIdsList().isEmpty()) {

			query.notExists("groupIds").or().equals("groupIds", ConditionValue.EMPTY_ARRAY);

		} else {

			query.containsAny("groupIds", userProfileItem.getGroupIdsList().toArray()).or().notExists("groupIds").or().equals("groupIds", ConditionValue.EMPTY_ARRAY);
		}

		return query;
	}

	/**
	 * With a group id, notEmpty keeps only items listing that group, while false also lets items
	 * without groups through. A null group id falls back to the current user's groups, as in
	 * getGroupsFilterCondition.
	 */
	@Nonnull
	public WhereQuery getGroupFilterCondition(@Nullable String groupId, boolean notEmpty) {

		WhereQuery query = new WhereQuery();

		if (groupId != null) {

			if (notEmpty) {

				query.contains("groupIds", new String[]{groupId});

			} else {

				query.contains("groupIds", new String[]{groupId}).or().notExists("groupIds").or().equals("groupIds", ConditionValue.EMPTY_ARRAY);
			}

		} else {

			UserProfileItem userProfileItem = UserProfileManager.getInstance().getCurrentUserProfile();

			if (userProfileItem == null || userProfileItem.getGroupIdsList() == null || userProfileItem.getGroupIdsList().isEmpty()) {

				query.notExists("groupIds").or().equals("groupIds", ConditionValue.EMPTY_ARRAY);

			} else {

				query.containsAny("groupIds", userProfileItem.getGroupIdsList().toArray()).or().notExists("groupIds").or().equals("groupIds", ConditionValue.EMPTY_ARRAY);
			}
		}

		return query;
	}

	@Nonnull
	protected OrderedQuery setOrderByCondition(WhereQuery query) {
		return setOrderByCondition(query, order);
	}

	/**
	 * Each FieldOrder adds a further sort key, in list order. Example: [{title: true}, {updatedAt:
	 * false}] sorts by title ascending, then by updatedAt descending.
	 */
	@Nonnull
	public static OrderedQuery setOrderByCondition(WhereQuery query, ArrayList<FieldOrder> orderList) {

		OrderedQuery result = new OrderedQuery(query);

		for(FieldOrder fieldOrder: orderList) {

			if (fieldOrder.getAscending()) {
				result = result.thenBy(fieldOrder.getFieldName());
			} else {
				result = result.thenByDescending(fieldOrder.getFieldName());
			}

		}

		return result;
	}

	/**
	 * Field and tag filters go into the global condition, apart from the where clause built from
	 * the search text.
	 */
	@Nonnull
	protected WhereQuery setFilterCondition(WhereQuery query) {

		WhereQuery globalCondition = getFieldFilterCondition(null);

		return query.setGlobalCondition(globalCondition);
	}

	/**
	 * Returns null when a favorites-only screen has no favorite ids, which makes getOrderedQuery
	 * return null. Otherwise the id list joins the existing global condition, and the field filter
	 * is ANDed in only when it has conditions.
	 */
	@Nullable
	private WhereQuery setFavoritesOnlyCondition(WhereQuery query) {

		if (!isFavoritesOnly()) {

			return query;
		}

		String[] favoritesIds = FavoritesManager.getInstance().getFavoriteItems(getSchemaId());

		if (favoritesIds != null && favoritesIds.length > 0) {

			WhereQuery filterCondition = getFieldFilterCondition(null);

			filterCondition = filterCondition.getConditions().isEmpty() ? null : filterCondition;

			WhereQuery globalCondition = query.getGlobalCondition();

			globalCondition = globalCondition != null ? globalCondition : new WhereQuery();

			globalCondition.in("id", favoritesIds);

			globalCondition.and(filterCondition);

			query.setGlobalCondition(globalCondition);

			return query;
		}

		return null;
	}

	/**
	 * Selected tags take precedence over fixed ones. Fixed [a, b] with selected c gives [c]; with
	 * no selection it gives [a, b]; with neither, the array is empty.
	 */
	protected String[] getFilterTagsIds() {

		List<String> filterTagsIdsList = new ArrayList<>();

		if (filteredTags != null && (getSelectedFilterTags() == null || getSelectedFilterTags().isEmpty())) {

			filterTagsIdsList.addAll(filteredTags);

		} else if (getSelectedFilterTags() != null && !getSelectedFilterTags().isEmpty()) {

			for (TagItem tagItem : getSelectedFilterTags()) {

				filterTagsIdsList.add(tagItem.getId());
			}
		}

		return filterTagsIdsList.toArray(new String[0]);
	}

	/**
	 * Search text is matched against the title field with like; null or empty text adds nothing.
	 */
	@Nonnull
	protected WhereQuery setWhereCondition(WhereQuery query) {

		if (getSearchString() != null && !getSearchString().isEmpty()) {
			return query.like("title", getSearchString());
		}

		return query;
	}

	protected String getTagsFieldName() {

		return tagsFieldName;
	}

	protected void setSchemaId(String schemaId) {
		this.schemaId = schemaId;
	}

	protected void setIsSearchEnabled(boolean isSearchEnabled) {
		this.isSearchEnabled = isSearchEnabled;
	}

	protected void setIsInfinityScrollEnabled(boolean isInfinityScrollEnabled) {
		this.isInfinityScrollEnabled = isInfinityScrollEnabled;
	}

	private void setIsPullToRefreshEnabled(boolean isPullToRefreshEnabled) {
		this.isPullToRefreshEnabled = isPullToRefreshEnabled;
	}

	public String getSchemaId() {
		return schemaId;
	}

	public boolean isSearchEnabled() {
		return isSearchEnabled;
	}

	public boolean isInfinityScrollEnabled() {
		return isInfinityScrollEnabled;
	}

	public void setLoadItemsCount(@Nullable Integer loadItemsCount) {
		this.loadItemsCount = loadItemsCount;
	}

	public void setOnItemsLoadedClosure(@Nullable ExecuteWithParamOnViewClosure<CollectionItems<T>> onItemsLoadedClosure) {
		this.onItemsLoadedClosure = onItemsLoadedClosure;
	}

	public void setOnBackPressedClosure(@Nullable ExecuteOnViewClosure onBackPressedClosure) {
		this.onBackPressedClosure = onBackPressedClosure;
	}

	public void setClearAdapterClosure(@Nullable ExecuteOnViewClosure clearAdapterClosure) {
		this.clearAdapterClosure = clearAdapterClosure;
	}

	/**
	 * The fallback of 20 is stored, so later calls keep returning it even if infinite scroll is
	 * turned off afterwards.
	 */
	@Nullable
	public Integer getLoadItemsCount() {

		if ((loadItemsCount == null || loadItemsCount == 0) && isInfinityScrollEnabled) {

			loadItemsCount = DEFAULT_INFINITY_SCROLL_LOAD_ITEMS_COUNT;
		}

		return loadItemsCount;
	}

	@Nullable
	public String getSearchString() {
		return searchString;
	}

	/**
	 * Splits on single spaces, so "red  car" gives [red, , car]; null or empty text gives null.
	 * The load compares this before and after fetching to spot a changed search.
	 */
	@Nullable
	public String[] getSearchWorldsArray() {

		if (searchString != null && !searchString.isEmpty()) {

			return searchString.split(" ");
		}

		return null;
	}

	public void setSearchString(@Nullable String searchString) {
		this.searchString = searchString;
	}

	public void setToolbarTitle(@Nonnull String toolbarTitle) {
		this.toolbarTitle = toolbarTitle;
	}

	/**
	 * A null title is replaced by an empty string, and that string is kept.
	 */
	@Nonnull
	public String getToolbarTitle() {
		if (toolbarTitle == null) {
			toolbarTitle = "";
		}

		return toolbarTitle;
	}

	public void setAllItemsLoaded(boolean allItemsLoaded) {
		this.allItemsLoaded = allItemsLoaded;
	}

	public boolean isAllItemsLoaded() {
		return allItemsLoaded;
	}

	public void setPullToRefreshEnabled(boolean isPullToRefreshEnabled) {
        this.isPullToRefreshEnabled = isPullToRefreshEnabled;
    }

	public boolean isPullToRefreshEnabled() {
		return isPullToRefreshEnabled;
	}

	public boolean isFavoritesOnly() {
		return isFavoritesOnly;
	}

	public void setFavoritesOnly(boolean favoritesOnly) {
		isFavoritesOnly = favoritesOnly;
	}

	private void setEmptyFavoritesParams(@Nonnull EmptyFavoritesParams emptyFavoritesParams) {
		this.emptyFavoritesParams = emptyFavoritesParams;
	}

	@Nullable
	public EmptyFavoritesParams getEmptyFavoritesParams() {

		return emptyFavoritesParams;
	}

	public void setRefreshImmediatelyOnFavoritesChanged(boolean refreshImmediatelyOnFavoritesChanged) {

		this.refreshImmediatelyOnFavoritesChanged = refreshImmediatelyOnFavoritesChanged;
	}

	public boolean isRefreshImmediatelyOnFavoritesChanged() {

		return refreshImmediatelyOnFavoritesChanged;
	}

	/**
	 * Loaded once from the tags referenced by this schema and visible to the user's groups; a null
	 * result leaves the cache unset, so the next call fetches again.
	 */
	public List<TagItem> getAllTags() {

		if (allTags == null) {

			Class<TagItem> tagClass = TagItem.class;
			CollectionItems<TagItem> tagsList = CollectionManager.getRefCollectionItems(tagClass, getSchemaId(), getTagsFieldName(), getGroupsFilterCondition());

			if (tagsList != null) {

				this.allTags = tagsList.getItems();
			}
		}

		return allTags;
	}

	/**
	 * Appends to the current list rather than replacing it.
	 */
	protected void setOrder(String orderStr) {
		order.addAll(generateOrderArray(orderStr));
	}

	protected ArrayList<FieldOrder> getOrder() {
		return order;
	}

	public boolean isTagsEnabled() {
		return isTagsEnabled;
	}

	private boolean isTagsFilterModeAll() {
		return isTagsFilterModeAll;
	}

	private void setTagsFilterModeAll(boolean tagsFilterModeAll) {
		 isTagsFilterModeAll = tagsFilterModeAll;
	}

	protected void setTagsEnabled(boolean tagsEnabled) {
		isTagsEnabled = tagsEnabled;
	}

	/**
	 * Saves the selection in the database under this actor's hash, where it stays until
	 * clearSelectedFilterTagsCache removes every saved selection.
	 */
	public void setSelectedFilterTags(@Nullable List<TagItem> selectedFilterTags) {

		this.selectedFilterTags = selectedFilterTags;

		SelectedTagsInfo selectedTagsInfo = new SelectedTagsInfo();
		selectedTagsInfo.setActorHash(getActorHash());
		selectedTagsInfo.setTagItems(selectedFilterTags);

		DataBaseManager.getInstance().addOrUpdate(selectedTagsInfo);
	}

	/**
	 * On first use, a saved selection is restored as a copy; with none saved, the preselected
	 * tags, filtered by filterPreselectedTags, become the selection. Later calls return the cached
	 * list.
	 */
	@Nullable
	public List<TagItem> getSelectedFilterTags() {

		if (selectedFilterTags == null) {

			SelectedTagsInfo selectedTagsInfo = DataBaseManager.getInstance().getObject(SelectedTagsInfo.class, SelectedTagsInfo.REALM_KEY_TITLE, getActorHash());

			if (selectedTagsInfo != null && selectedTagsInfo.getTagItems() != null) {

				selectedFilterTags = new LinkedList<>();
				selectedFilterTags.addAll(selectedTagsInfo.getTagItems());

			} else {

				List<TagItem> preselected = getPreselectedTagItems();

				if (preselected != null) {

					selectedFilterTags = filterPreselectedTags(preselected);
				}
			}
		}

		return selectedFilterTags;
	}

	/**
	 * Keeps only preselected tags that exist among the collection's tags; with grouped tags, a tag
	 * counts only if its parent is also present. Example: parent P, child x under P, child y under
	 * a missing Q; preselected [x, y] becomes [x]. Removes items from the given list itself and
	 * returns that list.
	 */
	private List<TagItem> filterPreselectedTags(List<TagItem> tagItems) {
		if (tagItems.isEmpty()) return tagItems;

		List<TagItem> mainGroupTags = new LinkedList<>();
		List<TagItem> allTags = new LinkedList<>(getAllTags());

		if (!allTags.isEmpty()) {
			if (TagFilter.checkTagsIsGrouped(allTags)) {
				List<String> checkedGroups = new LinkedList<>();
				for (final TagItem tag : allTags) {
					if (tag.getParentId() != null) {
						final String parentId = tag.getParentId();
						if (checkedGroups.contains(parentId)) {
							mainGroupTags.add(tag);
						} else {
							TagItem parentGroup = IterableUtils.find(allTags, new Predicate<TagItem>() {
								@Override
								public boolean evaluate(TagItem tagItem) {
									return tagItem.getId().equals(parentId);
								}
							});
							if (parentGroup != null) {
								checkedGroups.add(parentGroup.getId());
								mainGroupTags.add(tag);
							}
						}
					}
				}
			} else {
				mainGroupTags.addAll(allTags);
			}

			Iterator<TagItem> iterator = tagItems.iterator();
			while (iterator.hasNext()) {
				final TagItem preselectedTag = iterator.next();
				TagItem matchedTag = IterableUtils.find(mainGroupTags, new Predicate<TagItem>() {
					@Override
					public boolean evaluate(TagItem tagItem) {
						return tagItem.getId().equals(preselectedTag.getId());
					}
				});

				if (matchedTag == null) {
					iterator.remove();
				}
			}
		}

		return tagItems;
	}

	/**
	 * Static, so it deletes the saved selections of every actor, not just this one.
	 */
	public static void clearSelectedFilterTagsCache() {

		DataBaseManager.getInstance().deleteAll(SelectedTagsInfo.class);
	}

	protected void setFilteredTags(@Nullable List<String> filteredTags) {
		this.filteredTags = filteredTags;
	}

	@Nullable
	private List<String> getFilteredTags() {
		return filteredTags;
	}

	@Nullable
	protected HashMap<String, List<String>> getFilteredFields() {

		return filteredFields;
	}

	private void setFilteredFields(@Nullable HashMap<String, List<String>> filteredFields) {

		this.filteredFields = filteredFields;
	}

	public void setChangeSwipeEnabledClosure(ExecuteWithParamOnViewClosure<Boolean> changeSwipeEnabledClosure) {
		this.changeSwipeEnabledClosure = changeSwipeEnabledClosure;
	}

	/**
	 * Showing a fixed list turns off infinite scroll, pull-to-refresh, search and tags.
	 */
	public void setPreloadedItems(List<T> preloadedItems) {
		this.preloadedItems = preloadedItems;

		setIsInfinityScrollEnabled(false);
		setPullToRefreshEnabled(false);
		setIsSearchEnabled(false);
		setTagsEnabled(false);
	}

	public List<T> getPreloadedItems() {
		return preloadedItems;
	}

	public void setCloseKeyboardClosure(ExecuteOnViewClosure closeKeyboardClosure) {
		this.closeKeyboardClosure = closeKeyboardClosure;
	}

	public ExecuteOnViewClosure getCloseKeyboardClosure() {
		return closeKeyboardClosure;
	}

	public static class FieldOrder {
		private String fieldName;
		private Boolean isAscending;

		public FieldOrder(String fieldName, Boolean isAscending) {

			this.fieldName = fieldName;
			this.isAscending = isAscending;
		}

		public Boolean getAscending() {
			return isAscending;
		}

		public String getFieldName() {
			return fieldName;
		}
	}

	/**
	 * Reads a JSON array of objects and uses only the first entry of each. The entry's value text
	 * goes through Boolean.parseBoolean, so only true in any letter case means ascending.
	 */
	public static ArrayList<FieldOrder> generateOrderArray(String orderStr) {
		ArrayList<FieldOrder> result = new ArrayList<>();

		List<JsonObject> orderObjects = new Gson().fromJson(orderStr, new TypeToken<List<JsonObject>>(){}.getType());

		for(JsonObject jsonObject: orderObjects) {
			Map.Entry<String, JsonElement> jsonEntry = jsonObject.entrySet().iterator().next();

			Boolean isAscending = Boolean.parseBoolean(jsonEntry.getValue().getAsString());

			result.add(new FieldOrder(jsonEntry.getKey(), isAscending));
		}

		return result;
	}

	/**
	 * Subclasses may override this to change the order used when no order key is given.
	 */
	protected String getDefaultOrder() {
		return DEFAULT_ORDER;
	}

	/**
	 * Hook applied to each non-empty page after its ids are recorded; here it returns the list
	 * unchanged.
	 */
	public List<T> preprocessLoadedItems(List<T> loadedItems) {
		return  loadedItems;
	}

	/**
	 * Filled by Gson from the emptyFavorites JSON; the text getters turn the literal string "null"
	 * into a real null and keep it.
	 */
	public class EmptyFavoritesParams {

		private static final String STRING_NULL_VALUE = "null";

		private String title;
		private String text;
		private String button;
		private Integer actorId;

		@Nullable
		public String getTitle() {

			if (title != null && title.equals(STRING_NULL_VALUE)) {

				title = null;
			}

			return title;
		}

		@Nullable
		public String getText() {

			if (text != null && text.equals(STRING_NULL_VALUE)) {

				text = null;
			}

			return text;
		}

		@Nullable
		public String getButton() {

			if (button != null && button.equals(STRING_NULL_VALUE)) {

				button = null;
			}

			return button;
		}

		@Nullable
		public Integer getActorId() {

			if (actorId != null && actorId.equals(STRING_NULL_VALUE)) {

				actorId = null;
			}

			return actorId;
		}
	}
}
