/*
 * Serves event participant lists and user event memberships from a Realm-backed cache, asking the
 * server only for records that are missing or older than the catalog's cache valid period, which
 * is counted in minutes. The public getters build compound keys from the user id, the event id and
 * the catalog key, and split the requested ids into fresh, stale and missing ones. They pass the
 * stale and missing ids to one of the private loaders and write the replies back to the cache with
 * a new timestamp. Each loader sends an asynchronous request and then blocks the calling thread on
 * a private monitor until the listener clears a running flag, which can happen after a retry
 * dialog. init subscribes preload catalogs to collection updates, and clearCache removes those
 * subscriptions and all cached records; the singleton and the listener map are static and shared.
 */
package com.garnetec.core.eventmemberships;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.dto.CollectionType;
import com.garnetec.core.configuration.dto.DataCachingStrategy;
import com.garnetec.core.configuration.dto.DataSettings;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.DataSettingsManager;
import com.garnetec.core.dal.dto.CollectionUpdateListener;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.eventmemberships.dto.EventMemberships;
import com.garnetec.core.eventmemberships.dto.ParticipantsCacheInfo;
import com.garnetec.core.eventmemberships.dto.UserEventsCacheInfo;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

/**
 * Controls events participants and membership statuses
 */
public class EventMembershipsManager
{
	private static final String TAG = EventMembershipsManager.class.getSimpleName();
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static EventMembershipsManager instance;
	/**
	 * Localization key for the message shown when loadUserMemberships fails with fromChache set
	 * and no retry is offered.
	 */
	private static final String LOCALIZATION_LOAD_PARTICIPATION_ERROR = "NetworkIgnorableError.LoadParticipationStatus";
	/**
	 * Holds the listeners that init registered, keyed by collection name, so the same instances
	 * can later be removed from CollectionManager. A second listener for the same collection name
	 * replaces the first one in this map.
	 */
	private static HashMap<String, CollectionUpdateListener> collectionUpdateListeners = new HashMap<>();


	/**
	 * Gets instance of EventMembershipsManager singleton
	 * @return Instance of EventMembershipsManager
	 */
	public static EventMembershipsManager getInstance()
	{
		if (instance == null) {
			instance = new EventMembershipsManager();
		}

		return instance;
	}


	/**
	 * Inits manager instance
	 */
	public void init()
	{
		GarnetecLogger.logInfo(TAG, "Init");
		// Drops any listeners from an earlier init first, so calling init twice does not leave two
		// preload listeners registered for one collection.
		clearCollectionUpdateListeners();
		// Subscribe on events catalogs updates
		List<DataSettings> catalogs = DataSettingsManager.getDataSettings(new WhereQuery().equals(DataSettings.TYPE_FIELD, CollectionType.eventCatalogItem.toString()));
		for (final DataSettings dataSettings : catalogs) {
			// Only preload catalogs get a listener; catalogs with other strategies are fetched on
			// demand in getParticipants.
			if (dataSettings.getDataCachingStrategy() == DataCachingStrategy.preload) {
				CollectionUpdateListener listener = new CollectionUpdateListener() {
					@Override
					public void onCollectionUpdate()
					{
						// Reloads the whole participant set of the catalog. The true argument
						// reaches loadParticipants as fromChache, so a failure shows an error but
						// offers no retry dialog.
						preloadParticipants(dataSettings.getCollectionName(), true);
					}
				};
				// The same listener is registered for updates and for the first load, so the
				// preload runs in both cases.
				CollectionManager.addCollectionUpdateListener(dataSettings.getCollectionName(), listener);
				CollectionManager.addCollectionLoadedListener(dataSettings.getCollectionName(), listener);
				// Kept so that clearCollectionUpdateListeners can unregister exactly this
				// instance.
				collectionUpdateListeners.put(dataSettings.getCollectionName(), listener);
			}
		}
	}


	/**
	 * Clears event memberships cache
	 */
	public void clearCache()
	{
		GarnetecLogger.logInfo(TAG, "Clear cache");
		// Unsubscribes first, so no preload listener is still registered once the cache has been
		// emptied.
		clearCollectionUpdateListeners();
		Realm realm = null;
		try {
			realm = DataBaseManager.getInstance().getRealm();
			// deleteAllFromRealm on a RealmList deletes the linked profile objects from the
			// database, not just the links. These objects would be left behind if only the
			// cache-info records were deleted.
			realm.executeTransaction(new Realm.Transaction()
			{
				@Override
				public void execute(Realm realm)
				{
					RealmResults<ParticipantsCacheInfo> results = realm.where(ParticipantsCacheInfo.class).findAll();
					if (results != null) {
						for (ParticipantsCacheInfo cacheInfo : results) {
							RealmList<UserProfileItem> participants = cacheInfo.getParticipants();
							if (!participants.isEmpty()) {
								participants.deleteAllFromRealm();
							}
						}
					}
				}
			});
			// Clears the stored event ids of every user-events record in a separate transaction.
			realm.executeTransaction(new Realm.Transaction()
			{
				@Override
				public void execute(Realm realm)
				{
					RealmResults<UserEventsCacheInfo> results = realm.where(UserEventsCacheInfo.class).findAll();
					if (results != null) {
						for (UserEventsCacheInfo cacheInfo : results) {
							RealmList<String> eventsIds = cacheInfo.getEventObjectIds();
							if (!eventsIds.isEmpty()) {
								eventsIds.deleteAllFromRealm();
							}
						}
					}
				}
			});
		} finally {
			// The cache-info records are deleted through DataBaseManager after the local realm is
			// closed, and only when a realm was obtained.
			if (realm != null) {
				realm.close();
				DataBaseManager.getInstance().deleteAll(ParticipantsCacheInfo.class);
				DataBaseManager.getInstance().deleteAll(UserEventsCacheInfo.class);
			}
		}
		// Memberships are deleted even when the realm block above did not run.
		DataBaseManager.getInstance().deleteAll(EventMemberships.class);
	}


	/**
	 * Removes every stored listener from both the update and the loaded lists of
	 * CollectionManager, then empties the map.
	 */
	private void clearCollectionUpdateListeners()
	{
		for (Map.Entry<String, CollectionUpdateListener> entry : collectionUpdateListeners.entrySet()) {
			CollectionManager.removeCollectionUpdateListener(entry.getKey(), entry.getValue());
			CollectionManager.removeCollectionLoadedListener(entry.getKey(), entry.getValue());
		}
		collectionUpdateListeners.clear();
	}


	/**
	 * Gets list of event participants, ordered by their index
	 * @param availableViewKey  Unique key of newly collected data
	 * @return                  List of participants
	 */
	@Nonnull
	public List<UserProfileItem> getParticipantsList(@Nonnull String availableViewKey, @Nonnull String eventId)
	{
		Map<String, List<UserProfileItem>> participants;

		// Wraps the single event id in a list so that the batch lookup in getParticipants can be
		// reused.
		participants = getParticipants(availableViewKey, new LinkedList<String>()
		{
			{
				add(eventId);
			}
		});
		// An event with no entry in the result gives an empty list. Otherwise the list is sorted
		// in place; it is a list built by getParticipants, either a copy of the cache or the
		// server reply.
		if (participants.containsKey(eventId) && participants.get(eventId) != null) {
			return orderParticipants(participants.get(eventId));
		} else {
			return new LinkedList<>();
		}
	}


	/**
	 * Orders collection of UserProfileItem by OrderIndex, Lastname and Firstname properties
	 * @param participants  Collection of participants
	 * @return              Ordered by conditions collection of participants
	 */
	@Nonnull
	private List<UserProfileItem> orderParticipants(@Nonnull List<UserProfileItem> participants)
	{
		// Empty lists are returned as they are, without sorting.
		if (participants.size() > 0) {
			Collections.sort(participants, new Comparator<UserProfileItem>()
			{
				// Items with an order index come before items without one, and a smaller index
				// comes first. Equal indexes, or two null indexes, fall through to a
				// case-insensitive comparison of last name and then first name. For example, index
				// 1 against null gives -1; two items with index 2 named "adams" and "Baker" give a
				// negative result.
				@Override
				public int compare(UserProfileItem lhs, UserProfileItem rhs)
				{
					// By index
					if (rhs.getOrderIndex() == null && lhs.getOrderIndex() != null || lhs.getOrderIndex() != null && rhs.getOrderIndex() != null && lhs.getOrderIndex() < rhs.getOrderIndex())
						return -1;
					if (lhs.getOrderIndex() == null && rhs.getOrderIndex() != null || rhs.getOrderIndex() != null && lhs.getOrderIndex() != null && lhs.getOrderIndex() > rhs.getOrderIndex())
						return 1;
					// By Last name
					int result = 0;
					// A null last name on either side counts as equal here, so the first names
					// decide.
					if (lhs.getLastName() != null && rhs.getLastName() != null) {
						result = lhs.getLastName().compareToIgnoreCase(rhs.getLastName());
					}
					if (result == 0) {
						// By First name
						if (lhs.getFirstName() != null && rhs.getFirstName() != null) {
							result = lhs.getFirstName().compareToIgnoreCase(rhs.getFirstName());
						}
					}
					return result;
				}
			});
		}
		return participants;
	}


	/**
	 * Gets list of participants ids
	 * @param availableViewKey  Area of available data
	 * @param eventsIds         List of events
	 * @return                  List of user ids
	 */
	@Nonnull
	public List<Integer> getParticipantsIdsList(@Nonnull String availableViewKey, @Nonnull List<String> eventsIds)
	{
		List<Integer> participantsIds = new LinkedList<>();
		Map<String, List<UserProfileItem>> eventsParticipants = getParticipants(availableViewKey, eventsIds);
		// Merges the participants of every requested event into one list of user ids.
		for (List<UserProfileItem> participants : eventsParticipants.values()) {
			for (UserProfileItem userProfile : participants) {
				// A linear contains check on the LinkedList drops duplicates and keeps first-seen
				// order, so a user who takes part in two events is listed once.
				if (!participantsIds.contains(userProfile.getUserId())) {
					participantsIds.add(userProfile.getUserId());
				}
			}
		}
		return participantsIds;
	}


	/**
	 * Gets events participants by ids
	 * @param availableViewKey  Unique key of newly collected data
	 * @param eventsIds         Events objects ids
	 * @return                  Map by eventId-participantsList
	 */
	@Nonnull
	public Map<String, List<UserProfileItem>> getParticipants(@Nonnull String availableViewKey, @Nonnull List<String> eventsIds)
	{
		// Result map from event object id to participant list.
		Map<String, List<UserProfileItem>> participants = new HashMap<>();

		// Without settings no cached record is trusted, and every id is fetched from the server.
		DataSettings dataSettings = DataSettingsManager.getDataSettings(availableViewKey);
		// Stays true while every missed event still has a cached record, and becomes false as soon
		// as one event has none. It is passed on as fromChache, so a retry dialog is offered only
		// when some event has no cached data at all.
		boolean isOfflineMode = true;
		List<String> missedParticipantsEventIds = new LinkedList<>();
		// Stale cached lists that are used as a fallback when the server does not return the
		// event.
		Map<String, List<UserProfileItem>> outdatedParticipants = new HashMap<>();
		if (dataSettings != null) {
			for (String eventId : eventsIds) {
				// The cache key is the compound of the user id with the compound of the event id
				// and the view key.
				ParticipantsCacheInfo participantsCacheInfo = DataBaseManager.getInstance().getObject(
						ParticipantsCacheInfo.class, ParticipantsCacheInfo.PRIMARY_KEY, DataBaseItemsUtils.getCompoundKeyValue(
								String.valueOf(AuthenticationManager.getInstance().getUserId()),
								DataBaseItemsUtils.getCompoundKeyValue(eventId, availableViewKey)));
				// Checking data outdation
				if (participantsCacheInfo != null && participantsCacheInfo.getCacheUpdatedAt() != null) {
					// The record is fresh while now is before updatedAt + period × 60 000 ms. For
					// example, a record updated at 10:00 with a 15-minute period is used until
					// 10:15. Preload catalogs accept a record of any age, because the collection
					// listener refreshes them.
					if (new Date().getTime() < (new Date(participantsCacheInfo.getCacheUpdatedAt().getTime() + (dataSettings.getCacheValidPeriod() * 60L * 1000L))).getTime()
							|| dataSettings.getDataCachingStrategy() == DataCachingStrategy.preload) {
						// Copied into a plain LinkedList, which callers then sort or read.
						LinkedList<UserProfileItem> participantsList = new LinkedList<>(participantsCacheInfo.getParticipants());
						participants.put(participantsCacheInfo.getEventObjectId(), participantsList);
						continue;
					}
					// A stale record is kept as a fallback, and the event is still requested from
					// the server.
					LinkedList<UserProfileItem> outdatedParticipantsList = new LinkedList<>(participantsCacheInfo.getParticipants());
					outdatedParticipants.put(participantsCacheInfo.getEventObjectId(), outdatedParticipantsList);
				} else {
					// For a preload catalog, a missing record means the event had no participants
					// in the last preload. It yields an empty list without a request.
					if (dataSettings.getDataCachingStrategy() == DataCachingStrategy.preload) {
						participants.put(eventId, new LinkedList<UserProfileItem>());
						continue;
					}
					isOfflineMode = false;
				}
				// Reached only for events whose cached record was stale or missing.
				missedParticipantsEventIds.add(eventId);
			}
		} else {
			missedParticipantsEventIds.addAll(eventsIds);
			isOfflineMode = false;
		}
		// Loads data
		Map<String, List<UserProfileItem>> receivedParticipants;
		// No network call is made when every event was served from the cache.
		if (missedParticipantsEventIds.isEmpty()) {
			receivedParticipants = new HashMap<>();
		} else {
			// ignoreError is true for preload catalogs, so a failed request for them ends silently
			// with an empty map.
			receivedParticipants = loadParticipants(availableViewKey, missedParticipantsEventIds, isOfflineMode, dataSettings != null && dataSettings.getDataCachingStrategy() == DataCachingStrategy.preload);
		}
		// Prepares data to return
		List<UserProfileItem> participantsList;
		Integer userId = AuthenticationManager.getInstance().getUserId();
		// For each missed event the list is picked in this order: the server reply, then the stale
		// cache, then an empty list.
		for (String missedParticipantsEventId : missedParticipantsEventIds) {
			if (receivedParticipants.containsKey(missedParticipantsEventId)) {
				participantsList = receivedParticipants.get(missedParticipantsEventId);
			} else if (outdatedParticipants.containsKey(missedParticipantsEventId)) {
				participantsList = outdatedParticipants.get(missedParticipantsEventId);
			} else {
				participantsList = new LinkedList<>();
			}
			// Adds missed data items to cache
			if (receivedParticipants.containsKey(missedParticipantsEventId)) {
				ParticipantsCacheInfo cacheInfo = new ParticipantsCacheInfo();
				cacheInfo.setUserId(userId);
				cacheInfo.setEventSchemaId(availableViewKey);
				cacheInfo.setEventObjectId(missedParticipantsEventId);
				cacheInfo.setParticipants(participantsList);
				cacheInfo.setCacheUpdatedAt(new Date());
				DataBaseManager.getInstance().addOrUpdate(cacheInfo);
			} else {
				participants.put(missedParticipantsEventId, participantsList);
			}
		}
		// Added after caching. putAll also brings in any events that the server returned but that
		// were not requested.
		if (!receivedParticipants.isEmpty()) {
			participants.putAll(receivedParticipants);
		}
		return participants;
	}


	/**
	 * Preloads participants
	 */
	@Nonnull
	public void preloadParticipants(@Nonnull String sourceCode, final boolean isOfflineMode)
	{
		GarnetecLogger.logInfo(TAG, "Preload speakers for shemaId:" + sourceCode);
		// Removes all cached records of this catalog first, so events missing from the new reply
		// do not keep old participant lists.
		clearPartipiantsCache(sourceCode);
		// A null id list makes loadParticipants send a null array to the request builder, covering
		// the whole catalog. ignoreError is false, so failures are reported.
		Map<String, List<UserProfileItem>> receivedParticipants = loadParticipants(sourceCode, null, isOfflineMode, false);
		Integer userId = AuthenticationManager.getInstance().getUserId();
		// Writes one cache record per event in the reply, all stamped with the current time.
		for (Map.Entry<String, List<UserProfileItem>> entry : receivedParticipants.entrySet()) {
			ParticipantsCacheInfo cacheInfo = new ParticipantsCacheInfo();
			cacheInfo.setUserId(userId);
			cacheInfo.setEventSchemaId(sourceCode);
			cacheInfo.setEventObjectId(entry.getKey());
			cacheInfo.setParticipants(entry.getValue());
			cacheInfo.setCacheUpdatedAt(new Date());
			DataBaseManager.getInstance().addOrUpdate(cacheInfo);
		}
	}


	/**
	 * Does the same two-step cleanup as clearCache, but only for records whose schema id equals
	 * sourceCode; the records themselves are deleted after the realm is closed.
	 */
	private void clearPartipiantsCache(@Nonnull String sourceCode)
	{
		Realm realm = null;
		try {
			realm = DataBaseManager.getInstance().getRealm();
			final String finalEventSchemaIdField = sourceCode;
			realm.executeTransaction(new Realm.Transaction()
			{
				@Override
				public void execute(Realm realm)
				{
					RealmResults<ParticipantsCacheInfo> results = realm.where(ParticipantsCacheInfo.class).equalTo(ParticipantsCacheInfo.EVENT_SCHEMAID_KEY, finalEventSchemaIdField).findAll();
					if (results != null) {
						for (ParticipantsCacheInfo cacheInfo : results) {
							RealmList<UserProfileItem> participants = cacheInfo.getParticipants();
							if (!participants.isEmpty()) {
								participants.deleteAllFromRealm();
							}
						}
					}
				}
			});
		} finally {
			if (realm != null) {
				realm.close();
				DataBaseManager.getInstance().deleteAll(ParticipantsCacheInfo.class, ParticipantsCacheInfo.EVENT_SCHEMAID_KEY, sourceCode);
			}
		}
	}


	/**
	 * Gets list of events which user subscribed to
	 * @param eventsCatalogs    Catalogs of events
	 * @param userId            Id of user
	 * @return                  Map by EventSchemaId-EventsIds
	 */
	@Nonnull
	public HashMap<String, List<String>> getUserEventsIds(@Nonnull List<String> eventsCatalogs, @Nonnull int userId)
	{
		// Catalogs whose cached event ids cannot be used and must be fetched from the server.
		List<String> missedEventsCodes = new LinkedList<>();
		HashMap<String, List<String>> eventsMemberships = new HashMap<>();
		for (String eventCatalogSchemaId : eventsCatalogs) {
			DataSettings dataSettings = DataSettingsManager.getDataSettings(eventCatalogSchemaId);
			if (dataSettings != null) {
				UserEventsCacheInfo cacheInfo = DataBaseManager.getInstance().getObject(
						UserEventsCacheInfo.class,
						UserEventsCacheInfo.PRIMARY_KEY,
						DataBaseItemsUtils.getCompoundKeyValue(String.valueOf(userId), eventCatalogSchemaId));
				// Checks data integrity
				if (cacheInfo != null && cacheInfo.getCacheUpdatedAt() != null && cacheInfo.getEventObjectIds() != null && !cacheInfo.getEventObjectIds().isEmpty() &&
						new Date().getTime() < (new Date(cacheInfo.getCacheUpdatedAt().getTime() + (dataSettings.getCacheValidPeriod() * 60L * 1000L))).getTime()) {
					eventsMemberships.put(cacheInfo.getEventSchemaId(), cacheInfo.getEventObjectIds());
				} else {
					missedEventsCodes.add(eventCatalogSchemaId);
				}
			} else {
				missedEventsCodes.add(eventCatalogSchemaId);
			}
		}
		// Gets missed events
		List<EventMemberships> resultEventsMemberships = loadMemberships(userId, missedEventsCodes.toArray(new String[missedEventsCodes.size()]), true);
		Map<String, UserEventsCacheInfo> missedMemberships = new HashMap<>();
		if (resultEventsMemberships != null && !resultEventsMemberships.isEmpty()) {
			// Prepares collections to response
			for (EventMemberships eventMemberships : resultEventsMemberships) {
				// Each membership is also stored on its own, with a new timestamp.
				eventMemberships.setCacheUpdatedAt(new Date());
				DataBaseManager.getInstance().addOrUpdate(eventMemberships);
				if (!eventsMemberships.containsKey(eventMemberships.getEventSchemaId())) {
					eventsMemberships.put(eventMemberships.getEventSchemaId(), new LinkedList<String>());
				}
				// Builds one new user-events record per catalog found in the reply, for the userId
				// passed in rather than the signed-in user.
				if (!missedMemberships.containsKey(eventMemberships.getEventSchemaId())) {
					UserEventsCacheInfo cacheInfo = new UserEventsCacheInfo();
					cacheInfo.setUserId(userId);
					cacheInfo.setEventSchemaId(eventMemberships.getEventSchemaId());
					missedMemberships.put(eventMemberships.getEventSchemaId(), cacheInfo);
				}
				// The event id goes both into the new cache record and into the returned list for
				// that catalog.
				missedMemberships.get(eventMemberships.getEventSchemaId()).getEventObjectIds().add(eventMemberships.getEventObjectId());
				missedMemberships.get(eventMemberships.getEventSchemaId()).setCacheUpdatedAt(new Date());
				eventsMemberships.get(eventMemberships.getEventSchemaId()).add(eventMemberships.getEventObjectId());
			}
			// All new records are saved in one batch. A requested catalog that is absent from the
			// reply gets neither a result entry nor a cache record.
			DataBaseManager.getInstance().addOrUpdateItems(new LinkedList<>(missedMemberships.values()));
		}
		return eventsMemberships;
	}


	/**
	 * Gets event membership object
	 * @param eventSchemaId Id of events collection
	 * @param eventObjectId Id of event
	 * @return              Membership of user to event
	 */
	@Nullable
	public EventMemberships getUserEventMembership(@Nonnull String eventSchemaId, @Nonnull String eventObjectId)
	{
		// Uses the signed-in user's id with the compound of the event id and the schema id as the
		// key.
		EventMemberships eventMemberships = DataBaseManager.getInstance().getObject(
				EventMemberships.class,
				EventMemberships.PRIMARY_KEY,
				DataBaseItemsUtils.getCompoundKeyValue(String.valueOf(AuthenticationManager.getInstance().getUserId()), DataBaseItemsUtils.getCompoundKeyValue(eventObjectId, eventSchemaId)));
		// Checks data integrity
		if (eventMemberships == null || eventMemberships.getCacheUpdatedAt() == null ||
				isMembershipsDataOutdated(eventSchemaId, eventMemberships)) {
			// Asks only for the user's own membership with fromChache true, so a failure shows an
			// error and offers no retry.
			List<EventMemberships> eventsMemberships = loadUserMemberships(eventSchemaId, new String[]{eventObjectId}, true, true);
			// A null reply means the request failed or could not be parsed; the stale record is
			// then returned unchanged, or null when nothing was cached.
			if (eventsMemberships != null) {
				// An empty reply with no cached record creates an object holding only the ids, so
				// the absence is cached too. An empty reply with a cached record just re-stamps
				// the old record.
				if (!eventsMemberships.isEmpty()) {
					eventMemberships = eventsMemberships.get(0);
				} else if (eventMemberships == null) {
					eventMemberships = new EventMemberships();
					eventMemberships.setUserId(AuthenticationManager.getInstance().getUserId());
					eventMemberships.setEventObjectId(eventObjectId);
					eventMemberships.setEventSchemaId(eventSchemaId);
				}
				eventMemberships.setCacheUpdatedAt(new Date());
				// generateCompoundKey is called before every membership save in this class.
				eventMemberships.generateCompoundKey();
				DataBaseManager.getInstance().addOrUpdate(eventMemberships);
			} else if (eventMemberships == null) {
				return null;
			}
		}
		return eventMemberships;
	}


	/**
	 * Gets list of events memberships
	 * @param eventSchemaId     Id of events collection
	 * @param eventsObjectIds   List of events ids
	 * @return                  List of events memberships
	 */
	@Nonnull
	public List<EventMemberships> getUserEventsMemberships(@Nonnull String eventSchemaId, @Nonnull List<String> eventsObjectIds)
	{
		List<String> finalMissedEventIds = new LinkedList<>();
		List<EventMemberships> eventsMemberships = new LinkedList<>();
		// Loads every cached membership of the signed-in user in this catalog, then matches the
		// requested ids against it.
		List<EventMemberships> missedEventsMemberships = DataBaseManager.getInstance().getObjects(
				EventMemberships.class,
				new HashMap<String, Object>()
				{
					{
						put(EventMemberships.USER_ID_KEY, AuthenticationManager.getInstance().getUserId());
						put(EventMemberships.EVENT_SCHEMA_ID_KEY, eventSchemaId);
					}
                });
		if (missedEventsMemberships != null &&
				missedEventsMemberships.size() > 0) {
			for (final String eventId : eventsObjectIds) {
				// Linear search for the cached membership of this event.
				EventMemberships eventMemberships = IterableUtils.find(missedEventsMemberships, new Predicate<EventMemberships>()
				{
					@Override
					public boolean evaluate(EventMemberships object)
					{
						return object.getEventObjectId().equals(eventId);
					}
				});
				// Checks data integrity
				if (eventMemberships == null || eventMemberships.getCacheUpdatedAt() == null ||
						isMembershipsDataOutdated(eventSchemaId, eventMemberships)) {
					finalMissedEventIds.add(eventId);
				} else {
					eventsMemberships.add(eventMemberships);
				}
			}
		} else {
			finalMissedEventIds.addAll(eventsObjectIds);
		}
		// Called even when nothing is missing, with an empty array, because loadUserMemberships
		// has no empty-input shortcut.
		missedEventsMemberships = loadUserMemberships(eventSchemaId, finalMissedEventIds.toArray(new String[finalMissedEventIds.size()]), true, true);
		// Saves received items to cache
		if (missedEventsMemberships != null && !missedEventsMemberships.isEmpty()) {
			for (EventMemberships eventMemberships : missedEventsMemberships) {
				eventMemberships.setCacheUpdatedAt(new Date());
				eventMemberships.generateCompoundKey();
				DataBaseManager.getInstance().addOrUpdate(eventMemberships);
				eventsMemberships.add(eventMemberships);
			}
		}
		return eventsMemberships;
	}


	/**
	 * Registers to event
	 * @param collectionName    Events catalog collection name
	 * @param eventObjectId     Id of event object
	 * @return                  Items of current memebership status
	 */
	@Nullable
	public EventMemberships registerToEvent(String collectionName, String eventObjectId)
	{
		// A non-null reply is stamped and saved over any cached membership. Null means the request
		// failed, returned 401, or a retry was declined.
		EventMemberships eventMemberships = sendEventRegistrationRequest(collectionName, eventObjectId, true);
		if (eventMemberships != null) {
			eventMemberships.setCacheUpdatedAt(new Date());
			eventMemberships.generateCompoundKey();
			DataBaseManager.getInstance().addOrUpdate(eventMemberships);
		}
		return eventMemberships;
	}


	/**
	 * Unregisters from event
	 * @param collectionName    Events catalog collection name
	 * @param eventObjectId     Id of event object
	 * @return                  Items of current memebership status
	 */
	@Nullable
	public EventMemberships unregisterFromEvent(String collectionName, String eventObjectId)
	{
		// On success the result is the object built locally by sendEventRegistrationRequest,
		// holding only the ids and the user id. It is saved over the cached membership.
		EventMemberships eventMemberships = sendEventRegistrationRequest(collectionName, eventObjectId, false);
		if (eventMemberships != null) {
			eventMemberships.setCacheUpdatedAt(new Date());
			eventMemberships.generateCompoundKey();
			DataBaseManager.getInstance().addOrUpdate(eventMemberships);
		}
		return eventMemberships;
	}


	/**
	 * Loads user memberships to events
	 * @param shemaId       Id of event collection
	 * @param objectIds     List of events ids
	 * @param onlyOwn       Return only current user memberships or all users memberships
	 * @param fromChache    If true, a network error is only shown, without a retry dialog
	 * @return              List of memberships
	 */
	@Nullable
	private List<EventMemberships> loadUserMemberships(@Nonnull final String shemaId, @Nullable final String[] objectIds, @Nullable final Boolean onlyOwn, final boolean fromChache)
	{
		// Single-element arrays let the anonymous listener store the result and clear the flag for
		// the waiting thread.
		final List[] resultHolder = new List[]{null};
		final Object requestMonitor = new Object();
		final boolean[] isRequestRunning = new boolean[]{false};
		final RestServiceRequest membershipsRequest = GarnetecServiceClient.getMembershipsRequest(shemaId, objectIds, onlyOwn);
		// The flag is set before sending, so a callback that arrives before the wait loop starts
		// still ends the wait correctly.
		isRequestRunning[0] = true;
		AuthenticationManager.getInstance().sendRequestWithGarnetecSession(membershipsRequest, new RequestListener()
		{
			@Override
			public void requestResult(@Nonnull String sender, @Nonnull RestServiceRequestResult result)
			{
				synchronized (requestMonitor) {
					// A reply that cannot be parsed is logged, and the result stays null, but the
					// wait still ends.
					if (result.getSuccess()) {
						try {
							JsonElement jsonElement = new JsonParser().parse(result.getResponse());
							resultHolder[0] = new Gson().fromJson(jsonElement, new TypeToken<List<EventMemberships>>()
							{
							}.getType());
						} catch (Exception e) {
							GarnetecLogger.logError(TAG, e);
						}
						isRequestRunning[0] = false;
						requestMonitor.notifyAll();
					} else if (result.getResponseCode() != 401) {
						GarnetecLogger.logError(EventMembershipsManager.TAG, result.getWebException());
						// With fromChache set, only a localized error is shown and the wait ends
						// with a null result.
						if (fromChache) {
							NetworkErrorHandlingUtils.getInstance().showNetworkError(LocalizationManager.getCoreLocalizedString(LOCALIZATION_LOAD_PARTICIPATION_ERROR));
							isRequestRunning[0] = false;
							requestMonitor.notifyAll();
						} else {
							// Confirming the dialog reruns the whole load with fromChache false,
							// so a later failure again offers a retry. The nested call waits on
							// its own monitor and flag. Declining ends the wait with null.
							NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure()
							{
								@Override
								public void onPositive()
								{
									synchronized (requestMonitor) {
										resultHolder[0] = loadUserMemberships(shemaId, objectIds, onlyOwn, false);
										isRequestRunning[0] = false;
										requestMonitor.notifyAll();
									}
								}


								@Override
								public void onNegative()
								{
									synchronized (requestMonitor) {
										isRequestRunning[0] = false;
										requestMonitor.notifyAll();
									}
								}
							}, true, true, membershipsRequest, result, false);
						}
					} else {
						// A 401 ends the wait with a null result and shows no dialog.
						isRequestRunning[0] = false;
						requestMonitor.notifyAll();
					}
				}
			}
		});
		// The loop protects against spurious wakeups. An interrupt is only logged and waiting goes
		// on, so the method returns only after the listener clears the flag.
		synchronized (requestMonitor) {
			while (isRequestRunning[0]) {
				try {
					requestMonitor.wait();
				} catch (InterruptedException e) {
					GarnetecLogger.logError(TAG, e);
				}
			}
		}
		return resultHolder[0];
	}


	/**
	 * Loads memberships for user
	 * @param userId                User id
	 * @param eventsSchemasIds      List of events catalog
	 * @param isOnlyActual          Indicates if only active memberships should be returned
	 * @return                      List of user events memberships
	 */
	private List<EventMemberships> loadMemberships(final int userId, @Nullable final String[] eventsSchemasIds, @Nullable final Boolean isOnlyActual)
	{
		// Starts as an empty list, so a 401, a declined retry or a parse failure returns an empty
		// list instead of null.
		final List[] resultHolder = new List[]{new LinkedList<EventMemberships>()};
		final Object requestMonitor = new Object();
		final boolean[] isRequestRunning = new boolean[]{false};
		final RestServiceRequest membershipsRequest = GarnetecServiceClient.getMembershipsForUserRequest(userId, eventsSchemasIds, isOnlyActual);
		isRequestRunning[0] = true;
		AuthenticationManager.getInstance().sendRequestWithGarnetecSession(membershipsRequest, new RequestListener()
		{
			@Override
			public void requestResult(@Nonnull String sender, @Nonnull RestServiceRequestResult result)
			{
				synchronized (requestMonitor) {
					if (result.getSuccess()) {
						try {
							JsonElement jsonElement = new JsonParser().parse(result.getResponse());
							resultHolder[0] = new Gson().fromJson(jsonElement, new TypeToken<List<EventMemberships>>()
							{
							}.getType());
						} catch (Exception e) {
							GarnetecLogger.logError(TAG, e);
						}
						isRequestRunning[0] = false;
						requestMonitor.notifyAll();
					} else if (result.getResponseCode() != 401) {
						GarnetecLogger.logError(EventMembershipsManager.TAG, result.getWebException());
						// Every non-401 failure offers a retry dialog, because this loader has no
						// show-only option.
						NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure()
						{
							@Override
							public void onPositive()
							{
								synchronized (requestMonitor) {
									// The nested retry keeps the same arguments, and its result
									// replaces this call's result.
									resultHolder[0] = loadMemberships(userId, eventsSchemasIds, isOnlyActual);
									isRequestRunning[0] = false;
									requestMonitor.notifyAll();
								}
							}


							@Override
							public void onNegative()
							{
								synchronized (requestMonitor) {
									isRequestRunning[0] = false;
									requestMonitor.notifyAll();
								}
							}
						}, true, true, membershipsRequest, result, false);
					} else {
						isRequestRunning[0] = false;
						requestMonitor.notifyAll();
					}
				}
			}
		});
		synchronized (requestMonitor) {
			while (isRequestRunning[0]) {
				try {
					requestMonitor.wait();
				} catch (InterruptedException e) {
					GarnetecLogger.logError(TAG, e);
				}
			}
		}
		return resultHolder[0];
	}


	/**
	 * Loads participants by events ids
	 * @param shemaId       Id of event collection
	 * @param objectIds     List of events ids
	 * @param fromChache    If true, a network error is only shown, without a retry dialog
	 * @param ignoreError   Indicates, what is should ignore network error
	 * @return              Map by eventId-participants(UserProfileItem)
	 */
	@Nonnull
	private HashMap<String, List<UserProfileItem>> loadParticipants(@Nonnull final String shemaId, @Nullable final List<String> objectIds, final boolean fromChache, final boolean ignoreError)
	{
		// Starts as an empty map, which is returned on any failure that ends the wait.
		final HashMap[] resultHolder = new HashMap[]{new HashMap<String, List<UserProfileItem>>()};
		final Object requestMonitor = new Object();
		final boolean[] isRequestRunning = new boolean[]{false};
		// An empty id list returns at once without a request, while a null list asks for the whole
		// catalog.
		if (objectIds != null && objectIds.isEmpty()) {
			return resultHolder[0];
		}
		final RestServiceRequest participantsRequest = GarnetecServiceClient.getParticipantsRequest(shemaId, objectIds != null ? objectIds.toArray(new String[objectIds.size()]) : null);
		isRequestRunning[0] = true;
		AuthenticationManager.getInstance().sendRequestWithGarnetecSession(participantsRequest, new RequestListener()
		{
			@Override
			public void requestResult(@Nonnull String sender, @Nonnull RestServiceRequestResult result)
			{
				synchronized (requestMonitor) {
					if (result.getSuccess()) {
						try {
							JsonElement jsonElement = new JsonParser().parse(result.getResponse());
							// The reply is parsed as a map from event id to participant profiles.
							resultHolder[0] = new Gson().fromJson(jsonElement, new TypeToken<HashMap<String, List<UserProfileItem>>>()
							{
							}.getType());
						} catch (Exception e) {
							GarnetecLogger.logError(TAG, e);
						}
						isRequestRunning[0] = false;
						requestMonitor.notifyAll();
					} else {
						// A 401 or ignoreError ends the wait with the empty map and logs nothing.
						if (result.getResponseCode() != 401 && !ignoreError) {
							GarnetecLogger.logError(EventMembershipsManager.TAG, result.getWebException());
							if (fromChache) {
								// With fromChache set, the generic network error is shown with no
								// retry.
								NetworkErrorHandlingUtils.getInstance().showNetworkError();
								isRequestRunning[0] = false;
								requestMonitor.notifyAll();
							} else {
								NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure()
								{
									@Override
									public void onPositive()
									{
										synchronized (requestMonitor) {
											// A retry always reports errors and offers further
											// retries, whatever the original flags were.
											resultHolder[0] = loadParticipants(shemaId, objectIds, false, false);
											isRequestRunning[0] = false;
											requestMonitor.notifyAll();
										}
									}


									@Override
									public void onNegative()
									{
										synchronized (requestMonitor) {
											isRequestRunning[0] = false;
											requestMonitor.notifyAll();
										}
									}
								}, true, true, participantsRequest, result, false);
							}
						} else {
							isRequestRunning[0] = false;
							requestMonitor.notifyAll();
						}
					}
				}
			}
		});
		synchronized (requestMonitor) {
			while (isRequestRunning[0]) {
				try {
					requestMonitor.wait();
				} catch (InterruptedException e) {
					GarnetecLogger.logError(TAG, e);
				}
			}
		}
		return resultHolder[0];
	}


	/**
	 * Sends registration or unregistration request
	 * @param eventCatalogSchemaId  Id of events catalog
	 * @param eventObjectId         Id of event
	 * @param isRegistration        Indicates what should event do
	 * @return                      Items of current membership status
	 */
	@Nullable
	private EventMemberships sendEventRegistrationRequest(String eventCatalogSchemaId, String eventObjectId, final boolean isRegistration)
	{
		final EventMemberships[] resultHolder = new EventMemberships[]{null};
		final Object requestMonitor = new Object();
		final boolean[] isRequestRunning = new boolean[]{false};
		final RestServiceRequest membershipsRequest = GarnetecServiceClient.getEventRegistrationRequest(eventCatalogSchemaId, eventObjectId, isRegistration);
		isRequestRunning[0] = true;
		AuthenticationManager.getInstance().sendRequestWithGarnetecSession(membershipsRequest, new RequestListener()
		{
			@Override
			public void requestResult(@Nonnull String sender, @Nonnull RestServiceRequestResult result)
			{
				synchronized (requestMonitor) {
					if (result.getSuccess()) {
						// Registration parses the membership returned by the server.
						// Unregistration does not read the body and builds an object with only the
						// ids and the signed-in user's id.
						if (isRegistration) {
							try {
								JsonElement jsonElement = new JsonParser().parse(result.getResponse());
								resultHolder[0] = new Gson().fromJson(jsonElement, new TypeToken<EventMemberships>()
								{
								}.getType());
							} catch (Exception e) {
								GarnetecLogger.logError(TAG, e);
							}
						} else {
							resultHolder[0] = new EventMemberships();
							resultHolder[0].setEventObjectId(eventObjectId);
							resultHolder[0].setEventSchemaId(eventCatalogSchemaId);
							resultHolder[0].setUserId(AuthenticationManager.getInstance().getUserId());
						}
						isRequestRunning[0] = false;
						requestMonitor.notifyAll();
					} else if (result.getResponseCode() != 401) {
						GarnetecLogger.logError(EventMembershipsManager.TAG, result.getWebException());
						// Every non-401 failure offers a retry dialog. Confirming resends the same
						// request and takes its result, while declining returns null.
						NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure()
						{
							@Override
							public void onPositive()
							{
								synchronized (requestMonitor) {
									resultHolder[0] = sendEventRegistrationRequest(eventCatalogSchemaId, eventObjectId, isRegistration);
									isRequestRunning[0] = false;
									requestMonitor.notifyAll();
								}
							}


							@Override
							public void onNegative()
							{
								synchronized (requestMonitor) {
									isRequestRunning[0] = false;
									requestMonitor.notifyAll();
								}
							}
						}, true, true, membershipsRequest, result, false);
					} else {
						// A 401 ends the wait with a null result.
						isRequestRunning[0] = false;
						requestMonitor.notifyAll();
					}
				}
			}
		});
		synchronized (requestMonitor) {
			while (isRequestRunning[0]) {
				try {
					requestMonitor.wait();
				} catch (InterruptedException e) {
					GarnetecLogger.logError(TAG, e);
				}
			}
		}
		return resultHolder[0];
	}


	// Cached data integrity checks
	// ============================================================================================


	/**
	 * Indicates, if membership cache is allowable
	 * @param eventSchemaId     Id of events collection
	 * @param eventMemberships  Current memberships status
	 * @return                  True, if membership cache is requires update, false if cache is allowable
	 */
	private boolean isMembershipsDataOutdated(@Nonnull String eventSchemaId, @Nonnull EventMemberships eventMemberships)
	{
		// The caller must pass a membership with a non-null cacheUpdatedAt; both callers check
		// this first.
		DataSettings dataSettings = DataSettingsManager.getDataSettings(eventSchemaId);
		boolean isMembershipsDataOutdated = false;
		// Outdated when the catalog has no settings, or once now reaches updatedAt + period × 60
		// 000 ms. For example, with a 30-minute period a record stamped at 12:00 counts as
		// outdated from exactly 12:30.
		if (dataSettings == null ||
				new Date().getTime() >= (new Date(eventMemberships.getCacheUpdatedAt().getTime() + (dataSettings.getCacheValidPeriod() * 60L * 1000L))).getTime()) {
			isMembershipsDataOutdated = true;
		}
		return isMembershipsDataOutdated;
	}
}
