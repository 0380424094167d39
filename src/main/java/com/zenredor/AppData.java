/*
 * Keeps the app's loaded lists, the user's filter selections and a few saved flags, tokens and
 * caches in one object, which App swaps out on sign-out. Screens store raw lists from backend
 * replies, then ask for derived views: event sessions grouped by calendar day, search hits, filter
 * options and filtered results. Each of these is recomputed from the stored list on every call.
 * Day grouping goes through zoneOf, which depends on App.shouldShowMeetingTimeInLocalTimezone, so
 * the same session can fall on a different day when the event format changes. Selections live in
 * per-key maps; unselecting a value leaves its key in place, so counts rather than map sizes tell
 * whether anything is selected.
 */
package com.zenredor;

import android.text.TextUtils;

import com.zenredor.metadata.OnboardingMetadata;
import com.zenredor.metadata.OnboardingMetadataValue;
import com.zenredor.util.DateUtil;
import com.zenredor.util.Properties;
import com.zenredor.util.model.CommunityList;
import com.zenredor.util.model.Translation;
import com.zenredor.util.retrofit.models.AvailableFilter;
import com.zenredor.util.retrofit.models.AvailableFilterFacet;
import com.zenredor.util.retrofit.models.ChatItem;
import com.zenredor.util.retrofit.models.ChatMessage;
import com.zenredor.util.retrofit.models.Container;
import com.zenredor.util.retrofit.models.EventProgramItem;
import com.zenredor.util.retrofit.models.IFilter;
import com.zenredor.util.retrofit.models.Interests;
import com.zenredor.util.retrofit.models.Matches;
import com.zenredor.util.retrofit.models.Notification;
import com.zenredor.util.retrofit.models.Scan;
import com.zenredor.util.retrofit.models.ScheduleItem;
import com.zenredor.util.retrofit.models.TutorialCards;
import com.zenredor.util.retrofit.models.User;
import com.zenredor.util.retrofit.models.UserLogged;
import com.zenredor.util.retrofit.models.userfeed.UserfeedItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The app's in-memory state (App.data). Fields not marked transient are written to the prefs by
 * App.saveDataAsync and read back at start; the rest is reloaded from the backend.
 */
public class AppData {

	/** Items keyed by their id, for lookups such as deep links. */
	public static class IdList<T> extends LinkedHashMap<Long, T> {
		/**
		 * Returns null when the id is absent; the long is boxed to a Long key. As a LinkedHashMap,
		 * it iterates in the order items were put.
		 */
		public T getById(long id) {
			return get(id);
		}
	}

	/**
	 * Ten colours that getTrackColor picks from by a name's hash.
	 */
	private static final int[] TRACK_PALETTE = {0xFF5C6BC0, 0xFF26A69A, 0xFFEF5350, 0xFFFFA726, 0xFF8D6E63,
			0xFFAB47BC, 0xFF42A5F5, 0xFF66BB6A, 0xFFEC407A, 0xFF78909C};

	/**
	 * Transient, so Gson leaves it out when App.saveDataAsync writes the data. App stores the user
	 * separately and puts it back after loading.
	 */
	private transient UserLogged user;
	/**
	 * Carried across sign-out by App.setUser and created on first read by getTranslation, so
	 * callers never get null.
	 */
	private Translation translation;
	private Container container;
	private Container swipeActiveCommunity;
	/**
	 * Transient collections are not saved. When Gson restores the object it uses this class's
	 * no-argument constructor, so these start as the empty collections set here.
	 */
	private transient IdList<ChatItem> chatList = new IdList<>();
	private transient Map<Long, List<ChatMessage>> chatMessages = new HashMap<>();
	private transient List<EventProgramItem> eventProgram = new ArrayList<>();
	private transient Map<String, Set<String>> selectedEventFilterValues = new HashMap<>();
	private transient List<ScheduleItem> schedule = new ArrayList<>();
	private transient Map<String, Set<String>> selectedScheduleFilterValues = new HashMap<>();
	private transient List<AvailableFilter> availableFilters = new ArrayList<>();
	private transient List<AvailableFilterFacet> availableFacets = new ArrayList<>();
	private transient Map<String, Map<String, AvailableFilter.FilterValue>> selectedListFilterValues = new HashMap<>();
	private transient Map<String, Map<String, AvailableFilter.FilterValue>> selectedListFacetValues = new HashMap<>();
	private transient AvailableFilter selectedListSortKey;
	/**
	 * Not transient, so this list and the read time below survive restarts.
	 */
	private ArrayList<Notification> cachedNotifications = new ArrayList<>();
	private long lastNotificationsReadTime;
	/**
	 * Keyed by the user's id narrowed to int by idOf.
	 */
	private Map<Integer, User> cachedUsers = new HashMap<>();
	/**
	 * Scan id per container id. successfulScans maps a scan id to its Scan; all three scan stores
	 * are saved with the data.
	 */
	private Map<Integer, String> scanIds = new HashMap<>();
	private Map<String, Scan> successfulScans = new HashMap<>();
	private Set<String> scannedBadgeIds = new HashSet<>();
	private transient CommunityList userCommunities = new CommunityList(null);
	private transient CommunityList recommendedCommunities = new CommunityList(null);
	private transient List<Container> userJoinedContainers = new ArrayList<>();
	private transient List<User> userMatches = new ArrayList<>();
	private transient List<Interests> interests = new ArrayList<>();
	private transient List<Matches> matches = new ArrayList<>();
	private transient List<TutorialCards> tutorialCards = new ArrayList<>();
	private transient List<OnboardingMetadata> cachedOnboardingMetadata = new ArrayList<>();
	private transient Map<Integer, List<OnboardingMetadataValue>> metadataValues = new HashMap<>();
	private transient List<UserfeedItem> currentUserfeed = new ArrayList<>();
	private String hostedBuyerInfo;
	private boolean firstTimeRating = true;
	private boolean firstTimeOnMeetings = true;
	private String fbToken;
	private String gripToken;

	// region user, translation, container

	public UserLogged getUser() { return user; }
	public void setUser(UserLogged user) { this.user = user; }

	public Translation getTranslation() {
		if (translation == null) translation = new Translation();
		return translation;
	}
	public void setTranslation(Translation translation) { this.translation = translation; }

	public Container getContainer() { return container; }
	public void setContainer(Container container) { this.container = container; }

	public Container getSwipeActiveCommunity() { return swipeActiveCommunity; }
	public void setSwipeActiveCommunity(Container community) { this.swipeActiveCommunity = community; }

	public CommunityList getUserCommunities() { return userCommunities; }
	public void setUserCommunities(CommunityList list) { userCommunities = list; }
	public CommunityList getRecommendedCommunities() { return recommendedCommunities; }
	public void setRecommendedCommunities(CommunityList list) { recommendedCommunities = list; }
	public List<Container> getUserJoinedContainers() { return userJoinedContainers; }

	/** One event only: nothing to switch to. */
	public boolean isSingleEvent() { return userJoinedContainers.size() <= 1; }

	// endregion
	// region chat, find list, users, matches

	public IdList<ChatItem> getChatList() { return chatList; }

	/**
	 * Creates and stores an empty list for an unknown chat, so messages a caller adds to the
	 * returned list stay in the map.
	 */
	public List<ChatMessage> getChatMessages(long chatId) {
		List<ChatMessage> list = chatMessages.get(chatId);
		if (list == null) chatMessages.put(chatId, list = new ArrayList<>());
		return list;
	}
	/**
	 * Stores a copy, so later changes to the caller's list do not reach it; a null list throws
	 * from the ArrayList constructor.
	 */
	public void setChatMessages(long chatId, List<ChatMessage> messages) { chatMessages.put(chatId, new ArrayList<>(messages)); }

	/** The users offered to find (the match cards), by id. */
	public IdList<User> getFindList() {
		// Built fresh on each call from userMatches, skipping users without an id. A repeated id
		// keeps its first position but takes the later user as its value.
		IdList<User> list = new IdList<>();
		for (User user : userMatches) if (user.getId() != null) list.put(user.getId(), user);
		return list;
	}

	private static int idOf(User user) { return user.getId().intValue(); }

	public void addOpenedUserToCache(User user) {
		// Keyed by int id; opening the same user again replaces the earlier entry.
		if (user != null) cachedUsers.put(idOf(user), user);
	}
	public User getCachedUser(int id) { return cachedUsers.get(id); }

	public List<User> getUserMatches() { return userMatches; }
	public List<Interests> getInterests() { return interests; }
	/**
	 * Copies the list and turns null into an empty list, so getInterests never returns null;
	 * setMatches follows the same rule.
	 */
	public void setInterests(List<Interests> list) { interests = list == null ? new ArrayList<Interests>() : new ArrayList<>(list); }
	public List<Matches> getMatches() { return matches; }
	public void setMatches(List<Matches> list) { matches = list == null ? new ArrayList<Matches>() : new ArrayList<>(list); }

	// endregion
	// region notifications, userfeed, tutorial, metadata, misc

	public ArrayList<Notification> getCachedNotifications() { return cachedNotifications; }
	/**
	 * Unlike the other list setters, this keeps null as null, so getCachedNotifications can return
	 * null.
	 */
	public void setCachedNotifications(List<Notification> list) { cachedNotifications = list == null ? null : new ArrayList<>(list); }
	public long getLastNotificationsReadTime() { return lastNotificationsReadTime; }
	public void setLastNotificationsReadTime(long time) { lastNotificationsReadTime = time; }

	public List<UserfeedItem> getCurrentUserfeed() { return currentUserfeed; }
	/**
	 * Keeps the passed list itself rather than a copy, so the caller's later changes show here;
	 * null becomes an empty list. The tutorial, metadata, filter and facet setters behave the same
	 * way.
	 */
	public void setCurrentUserfeed(List<UserfeedItem> feed) { currentUserfeed = feed == null ? new ArrayList<UserfeedItem>() : feed; }

	public List<TutorialCards> getTutorialCards() { return tutorialCards; }
	public void setTutorialCards(List<TutorialCards> cards) { tutorialCards = cards == null ? new ArrayList<TutorialCards>() : cards; }

	public List<OnboardingMetadata> getCachedOnboardingMetadata() { return cachedOnboardingMetadata; }
	public void setCachedOnboardingMetadata(List<OnboardingMetadata> list) { cachedOnboardingMetadata = list == null ? new ArrayList<OnboardingMetadata>() : list; }
	/**
	 * Returns null until setMetadataValues has stored values for that id.
	 */
	public List<OnboardingMetadataValue> getMetadataValues(int metadataId) { return metadataValues.get(metadataId); }
	public void setMetadataValues(int metadataId, List<OnboardingMetadataValue> values) { metadataValues.put(metadataId, values); }

	public String getHostedBuyerInfo() { return hostedBuyerInfo; }
	public void setHostedBuyerInfo(String info) { hostedBuyerInfo = info; }
	public boolean isFirstTimeRating() { return firstTimeRating; }
	public void setFirstTimeRating(boolean b) { firstTimeRating = b; }
	public boolean isFirstTimeOnMeetings() { return firstTimeOnMeetings; }
	public void setFirstTimeOnMeetings(boolean b) { firstTimeOnMeetings = b; }
	public String getFbToken() { return fbToken; }
	public void setFbToken(String token) { fbToken = token; }
	public String getGripToken() { return gripToken; }

	// endregion
	// region scans

	public String getScanId(int containerId) { return scanIds.get(containerId); }
	/**
	 * One scan id per container; saving again for the same container replaces it.
	 */
	public void saveScanId(String scanId, int containerId) { scanIds.put(containerId, scanId); }
	public Scan getSuccessfulScan(String scanId) { return successfulScans.get(scanId); }
	/**
	 * Keyed by the scan's own id, so a second scan with that id replaces the first.
	 */
	public void addSuccessfulScan(Scan scan) { successfulScans.put(scan.getScanId(), scan); }
	public void addScannedBadgeId(String badgeId) { scannedBadgeIds.add(badgeId); }
	public void removeScannedBadgeId(String badgeId) { scannedBadgeIds.remove(badgeId); }

	// endregion
	// region event program

	public void setEventProgram(List<EventProgramItem> items) { eventProgram = items == null ? new ArrayList<EventProgramItem>() : new ArrayList<>(items); }
	/**
	 * True before any program is set and after a null or empty one, since setEventProgram turns
	 * null into an empty list.
	 */
	public boolean isEventProgramEmpty() { return eventProgram.isEmpty(); }

	/** The zone an item's day is counted in: the device's, or the event's when times show in event time. */
	private static TimeZone zoneOf(String tz) {
		// Uses the device zone when meetings show in local time or the item has no zone; otherwise
		// it uses the item's zone. Changing the event format can therefore move a session to
		// another day.
		return App.shouldShowMeetingTimeInLocalTimezone() || TextUtils.isEmpty(tz) ? TimeZone.getDefault() : TimeZone.getTimeZone(tz);
	}

	/** Local midnight of the calendar day the time falls on in the given zone. */
	private static Date dayOf(long millis, String tz) {
		// Reads year, month and day in the item's zone, then builds midnight of that day in the
		// device zone, so each day gets one Date key whichever zone produced it. A session at
		// 23:30 UTC, in a zone nine hours ahead, reads as 08:30 the next day and is filed under
		// that next day.
		Calendar c = Calendar.getInstance(zoneOf(tz));
		c.setTimeInMillis(millis);
		Calendar day = Calendar.getInstance();
		// clear() zeroes the hour, minute, second and millisecond, which set(year, month, date)
		// would otherwise carry over from now.
		day.clear();
		day.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
		return day.getTime();
	}

	/**
	 * A null zone falls through zoneOf to the device zone, so a date passed in from a screen is
	 * read as a device-local day.
	 */
	private static Date dayOf(Date date) { return dayOf(date.getTime(), null); }

	private static String dateLabel(long millis, String tz) {
		// Gives the weekday, day, month name and year in the device locale, in the same zone that
		// dayOf uses. These labels are shown as filter options and also compared against
		// selections.
		SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy", Locale.getDefault());
		format.setTimeZone(zoneOf(tz));
		return format.format(new Date(millis));
	}

	private Map<Date, List<EventProgramItem>> eventProgramByDay() {
		// A TreeMap orders the days ascending, and feeding it sorted sessions keeps each day's
		// list in start order. It is rebuilt on every call, so it always reflects the current
		// program.
		Map<Date, List<EventProgramItem>> days = new TreeMap<>();
		for (EventProgramItem item : sortedEventProgram()) {
			Date day = dayOf(DateUtil.millis(item.getDateStart()), item.getTimezone());
			if (!days.containsKey(day)) days.put(day, new ArrayList<EventProgramItem>());
			days.get(day).add(item);
		}
		return days;
	}

	private List<EventProgramItem> sortedEventProgram() {
		// Sorts a copy so eventProgram keeps its stored order. Collections.sort is stable, so
		// sessions with equal start times stay in stored order.
		List<EventProgramItem> items = new ArrayList<>(eventProgram);
		Collections.sort(items, (a, b) -> Long.compare(DateUtil.millis(a.getDateStart()), DateUtil.millis(b.getDateStart())));
		return items;
	}

	public List<Date> getEventProgramDates() { return new ArrayList<>(eventProgramByDay().keySet()); }

	/** The sessions of the day holding date, or null when that day has none. */
	public List<EventProgramItem> getEventProgram(Date date) {
		// The day is taken in the device zone and looked up among the keys built by dayOf, so it
		// matches only when both produce the same midnight.
		return date == null ? null : eventProgramByDay().get(dayOf(date));
	}

	private static boolean contains(String text, String query) {
		return text != null && text.toLowerCase(Locale.getDefault()).contains(query);
	}

	/** Sessions whose name, description, track, location or a speaker's name holds the text, ignoring case. */
	public List<EventProgramItem> searchInEventProgram(String text) {
		List<EventProgramItem> found = new ArrayList<>();
		// Null or blank text becomes an empty query, which every non-null field contains. In that
		// case each session with at least one non-null searched field is returned. Both sides are
		// lower-cased in the device locale.
		String query = text == null ? "" : text.trim().toLowerCase(Locale.getDefault());
		for (EventProgramItem item : sortedEventProgram()) {
			boolean match = contains(item.getName(), query) || contains(item.getDescription(), query)
					|| contains(item.getSessionTrackName(), query) || contains(item.getSessionLocation(), query);
			// Speakers come as plain objects, and only User entries are searched by name.
			if (!match && item.getSpeakers() != null)
				for (Object speaker : item.getSpeakers())
					if (speaker instanceof User && contains(((User) speaker).getName(), query)) match = true;
			if (match) found.add(item);
		}
		return found;
	}

	/**
	 * An unknown key gives null, which no selection holds, so filterEventProgram drops every
	 * session when such a key has a non-empty selection.
	 */
	private static String filterValueOf(EventProgramItem item, String key) {
		switch (key) {
			case "track": return item.getSessionTrackName();
			case "location": return item.getSessionLocation();
			case "date": return dateLabel(DateUtil.millis(item.getDateStart()), item.getTimezone());
		}
		return null;
	}

	/** Values offered by the event filter: "track", "location" and "date" (in date order). */
	public Map<String, Set<String>> getEventProgramFilterValues() {
		// Tracks and locations are TreeSets, so they come out in alphabetical order. Dates use a
		// LinkedHashSet filled in start order, so each label appears once, in date order. Null or
		// empty values are skipped.
		Map<String, Set<String>> values = new HashMap<>();
		values.put("track", new TreeSet<String>());
		values.put("location", new TreeSet<String>());
		values.put("date", new LinkedHashSet<String>());
		for (EventProgramItem item : sortedEventProgram())
			for (String key : values.keySet()) {
				String value = filterValueOf(item, key);
				if (!TextUtils.isEmpty(value)) values.get(key).add(value);
			}
		return values;
	}

	/** Sessions matching one of the selected values of every key that has a selection. */
	public List<EventProgramItem> filterEventProgram() {
		List<EventProgramItem> found = new ArrayList<>();
		for (EventProgramItem item : sortedEventProgram()) {
			boolean match = true;
			// Keys combine with AND and the values within a key with OR; a key whose set is empty
			// is ignored. With track {A, B} and an empty date set, sessions in track A or B pass.
			for (Map.Entry<String, Set<String>> entry : selectedEventFilterValues.entrySet())
				if (!entry.getValue().isEmpty() && !entry.getValue().contains(filterValueOf(item, entry.getKey()))) match = false;
			if (match) found.add(item);
		}
		return found;
	}

	/** A colour per track (or schedule status), the same for a name every time. */
	public int getTrackColor(String trackName) {
		if (TextUtils.isEmpty(trackName)) return Properties.getInstance().getGlobalColor();
		// Masking the sign bit keeps the index non-negative: a hash of -7 becomes 2147483641,
		// which gives index 1. A null or empty name gets the global colour instead.
		return TRACK_PALETTE[(trackName.hashCode() & 0x7fffffff) % TRACK_PALETTE.length];
	}

	// endregion
	// region key/value filter selections

	private static void add(Map<String, Set<String>> map, String key, String value) {
		// The LinkedHashSet keeps values in the order they were selected.
		if (!map.containsKey(key)) map.put(key, new LinkedHashSet<String>());
		map.get(key).add(value);
	}

	private static boolean has(Map<String, Set<String>> map, String key, String value) {
		return map.containsKey(key) && map.get(key).contains(value);
	}

	private static void remove(Map<String, Set<String>> map, String key, String value) {
		// Removing a value leaves its key behind, possibly with an empty set, which is why the
		// checks below count values instead of using the map size.
		if (map.containsKey(key)) map.get(key).remove(value);
	}

	private static int count(Map<String, Set<String>> map) {
		int n = 0;
		for (Set<String> set : map.values()) n += set.size();
		return n;
	}

	public Map<String, Set<String>> getSelectedEventFilterValues() { return selectedEventFilterValues; }
	public void addSelectedFilterValue(String key, String value) { add(selectedEventFilterValues, key, value); }
	public boolean hasFilterValueSelected(String key, String value) { return has(selectedEventFilterValues, key, value); }
	public void removeFilterValue(String key, String value) { remove(selectedEventFilterValues, key, value); }
	public void clearAllFilterValues() { selectedEventFilterValues.clear(); }
	/**
	 * True when at least one value is selected under any key, even though emptied keys remain in
	 * the map.
	 */
	public boolean isAnyFilterValuesSelected() { return count(selectedEventFilterValues) > 0; }
	public int getSelectedFilterValuesCount() { return count(selectedEventFilterValues); }

	public List<ScheduleItem> getSchedule() { return schedule; }
	public void setSchedule(List<ScheduleItem> items) { schedule = items == null ? new ArrayList<ScheduleItem>() : new ArrayList<>(items); }

	/** Values offered by the schedule filter: "status" (the known three first) and "date". */
	public Map<String, Set<String>> getScheduleFilterValues() {
		Map<String, Set<String>> values = new HashMap<>();
		Set<String> statuses = new LinkedHashSet<>();
		// The three known statuses are seeded so they always come first, in this order, even when
		// no item has them. Other statuses follow in the order first met, lower-cased with
		// Locale.US so the result does not change with the device language.
		Collections.addAll(statuses, "accepted", "pending", "awaiting response");
		TreeMap<Date, String> dates = new TreeMap<>();
		for (ScheduleItem item : schedule) {
			if (!TextUtils.isEmpty(item.getStatus())) statuses.add(item.getStatus().toLowerCase(Locale.US));
			long start = DateUtil.millis(item.getDateStart());
			// Keyed by dayOf so the labels come out in date order. Items on the same day share one
			// entry, and the LinkedHashSet below drops any label that repeats across keys.
			dates.put(dayOf(start, item.getTimezone()), dateLabel(start, item.getTimezone()));
		}
		values.put("status", statuses);
		values.put("date", new LinkedHashSet<>(dates.values()));
		return values;
	}

	public Map<String, Set<String>> getSelectedScheduleFilterValues() { return selectedScheduleFilterValues; }
	public void addSelectedScheuleFilterValue(String key, String value) { add(selectedScheduleFilterValues, key, value); }
	public boolean hasScheduleFilterValueSelected(String key, String value) { return has(selectedScheduleFilterValues, key, value); }
	public void removeScheduleFilterValue(String key, String value) { remove(selectedScheduleFilterValues, key, value); }
	public void clearAllScheduleFilterValues() { selectedScheduleFilterValues.clear(); }
	public boolean isAnyScheduleFilterValuesSelected() { return count(selectedScheduleFilterValues) > 0; }
	public int getSelectedScheduleFilterValuesCount() { return count(selectedScheduleFilterValues); }

	// endregion
	// region list filters, facets and sort

	public List<AvailableFilter> getAvailableFilters() { return availableFilters; }
	public void setAvailableFilters(List<AvailableFilter> filters) { availableFilters = filters == null ? new ArrayList<AvailableFilter>() : filters; }
	public List<AvailableFilterFacet> getAvailableFacets() { return availableFacets; }
	public void setAvailableFacets(List<AvailableFilterFacet> facets) { availableFacets = facets == null ? new ArrayList<AvailableFilterFacet>() : facets; }

	private static Collection<AvailableFilter.FilterValue> selected(Map<String, Map<String, AvailableFilter.FilterValue>> map, IFilter filter) {
		// Returns a new list of the selected values in selection order, or an empty list when the
		// filter has none, so callers can change it without touching the selection.
		Map<String, AvailableFilter.FilterValue> values = map.get(filter.getName());
		return values == null ? new ArrayList<AvailableFilter.FilterValue>() : new ArrayList<>(values.values());
	}

	private static void select(Map<String, Map<String, AvailableFilter.FilterValue>> map, IFilter filter, AvailableFilter.FilterValue value) {
		if (!map.containsKey(filter.getName())) map.put(filter.getName(), new LinkedHashMap<String, AvailableFilter.FilterValue>());
		// Values are keyed by their value string, so selecting an equal value again replaces the
		// stored one instead of adding a second.
		map.get(filter.getName()).put(value.getValue(), value);
	}

	private static boolean isSelected(Map<String, Map<String, AvailableFilter.FilterValue>> map, IFilter filter, AvailableFilter.FilterValue value) {
		return map.containsKey(filter.getName()) && map.get(filter.getName()).containsKey(value.getValue());
	}

	private static void unselect(Map<String, Map<String, AvailableFilter.FilterValue>> map, IFilter filter, AvailableFilter.FilterValue value) {
		if (map.containsKey(filter.getName())) map.get(filter.getName()).remove(value.getValue());
	}

	private static int countValues(Map<String, Map<String, AvailableFilter.FilterValue>> map) {
		int n = 0;
		for (Map<String, AvailableFilter.FilterValue> values : map.values()) n += values.size();
		return n;
	}

	public Collection<AvailableFilter.FilterValue> getSelectedListFilterValues(AvailableFilter filter) { return selected(selectedListFilterValues, filter); }
	public void addSelectedListFilterValue(AvailableFilter filter, AvailableFilter.FilterValue value) { select(selectedListFilterValues, filter, value); }
	public boolean hasListFilterValueSelected(AvailableFilter filter, AvailableFilter.FilterValue value) { return isSelected(selectedListFilterValues, filter, value); }
	public void removeListFilterValue(AvailableFilter filter, AvailableFilter.FilterValue value) { unselect(selectedListFilterValues, filter, value); }

	public Collection<AvailableFilter.FilterValue> getSelectedListFacetValues(AvailableFilterFacet facet) { return selected(selectedListFacetValues, facet); }
	public void addSelectedListFilterFacets(AvailableFilterFacet facet, AvailableFilter.FilterValue value) { select(selectedListFacetValues, facet, value); }
	public boolean hasListFacetValueSelected(AvailableFilterFacet facet, AvailableFilter.FilterValue value) { return isSelected(selectedListFacetValues, facet, value); }
	public void removeListFacetValue(AvailableFilterFacet facet, AvailableFilter.FilterValue value) { unselect(selectedListFacetValues, facet, value); }

	/**
	 * Facets and filters live in separate maps, so a facet and a filter with the same name do not
	 * clash. The whole entry for the name is removed.
	 */
	public void clearSelectedListFilterValues(IFilter filter) {
		(filter instanceof AvailableFilterFacet ? selectedListFacetValues : selectedListFilterValues).remove(filter.getName());
	}

	public void clearSelectedListFilters() {
		selectedListFilterValues.clear();
		selectedListFacetValues.clear();
	}

	public boolean isAnyListFilterValuesSelected() { return getTotalSelectedListFiltersCount() > 0; }
	/**
	 * Sums the values in both maps; names whose values were all unselected add 0.
	 */
	public int getTotalSelectedListFiltersCount() { return countValues(selectedListFilterValues) + countValues(selectedListFacetValues); }

	public AvailableFilter getSelectedListSortKey() { return selectedListSortKey; }
	public void setSelectedListSortKey(AvailableFilter key) { selectedListSortKey = key; }

	// endregion

	/** Schedule items matching one selected value of every filter key; a request the user sent and is waiting on counts as "awaiting response". */
	public List<ScheduleItem> filterSchedule() {
		List<ScheduleItem> found = new ArrayList<>();
		// The selections are read once. A missing or empty set for a key lets every item through
		// on that key.
		Set<String> statuses = selectedScheduleFilterValues.get("status"), dates = selectedScheduleFilterValues.get("date");
		for (ScheduleItem item : schedule) {
			// A pending item that the user requested is relabelled "awaiting response", matching
			// the option seeded in getScheduleFilterValues. A null status becomes the text "null".
			String status = item.isRequestor() && "pending".equalsIgnoreCase(item.getStatus()) ? "awaiting response" : String.valueOf(item.getStatus()).toLowerCase(Locale.US);
			// Dates match by label text, built the same way as the options, so a selected label
			// matches only items whose label is identical.
			if ((statuses == null || statuses.isEmpty() || statuses.contains(status))
					&& (dates == null || dates.isEmpty() || dates.contains(dateLabel(DateUtil.millis(item.getDateStart()), item.getTimezone()))))
				found.add(item);
		}
		return found;
	}
}
