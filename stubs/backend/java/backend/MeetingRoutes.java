// Stand-in for the app's REST server: meetings between attendees of an event and the "my schedule" list.
// Free slots are the event's meeting slots that neither side has booked (pending or accepted); a request
// stays pending until the other side accepts; reschedule asks the other side again; ratings are stored per
// user. The schedule adds the user's sessions of the program (ProgramRoutes), those attended as accepted.
// A request tells the invited user (NotificationRoutes).
// Seed data: stubs/backend/data/meetings.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static backend.BackendServer.error;

public final class MeetingRoutes {
	private static JsonObject seed;
	private static List<JsonObject> meetings;

	private MeetingRoutes() {
	}

	static synchronized void reset() {
		meetings = null;
	}

	/** meetings.json: the slots, places, feedback items and the meetings to start with; only read. */
	private static synchronized JsonObject seed() {
		if (seed == null)
			seed = BackendServer.data("meetings.json").getAsJsonObject();
		return seed;
	}

	private static synchronized List<JsonObject> meetings() {
		if (meetings == null) {
			meetings = new ArrayList<>();
			for (JsonElement m : seed().getAsJsonArray("meetings"))
				meetings.add(m.getAsJsonObject().deepCopy());
		}
		return meetings;
	}

	private static int id(JsonObject o, String key) {
		return o.get(key).getAsInt();
	}

	private static boolean party(JsonObject m, int userId) {
		return id(m, "requestorId") == userId || id(m, "recipientId") == userId;
	}

	/** The slot overlaps a pending or accepted meeting of the user, other than the one named. */
	private static boolean busy(int userId, long start, long end, JsonObject except) {
		for (JsonObject m : meetings())
			if (m != except && party(m, userId) && !"cancelled".equals(m.get("status").getAsString())
					&& start < m.get("dateEnd").getAsLong() && m.get("dateStart").getAsLong() < end)
				return true;
		return false;
	}

	private static JsonArray freeSlots(int a, int b, JsonObject except) {
		JsonArray free = new JsonArray();
		for (JsonElement e : seed().getAsJsonArray("timeslots")) {
			JsonObject slot = e.getAsJsonObject();
			long start = slot.get("date_start").getAsLong(), end = slot.get("date_end").getAsLong();
			if (end * 1000 > System.currentTimeMillis() && !busy(a, start, end, except) && !busy(b, start, end, except)) {
				JsonObject offered = slot.deepCopy(); // in the zone its meeting will get
				offered.addProperty("timezone", seed().get("timezone").getAsString());
				free.add(offered);
			}
		}
		return free;
	}

	private static boolean offered(JsonArray slots, long start, long end) {
		for (JsonElement e : slots)
			if (e.getAsJsonObject().get("date_start").getAsLong() == start && e.getAsJsonObject().get("date_end").getAsLong() == end)
				return true;
		return false;
	}

	private static String locationName(int locationId) {
		for (JsonElement l : seed().getAsJsonArray("locations"))
			if (id(l.getAsJsonObject(), "id") == locationId)
				return l.getAsJsonObject().get("name").getAsString();
		return "";
	}

	private static String name(int userId) {
		return Store.name(Store.get().users.get(userId));
	}

	private static JsonObject map(JsonObject m, String key) {
		if (!m.has(key))
			m.add(key, new JsonObject());
		return m.getAsJsonObject(key);
	}

	private static JsonObject meetingJson(JsonObject m) {
		JsonObject o = m.deepCopy();
		o.addProperty("requestor", name(id(m, "requestorId")));
		o.addProperty("recipient", name(id(m, "recipientId")));
		o.addProperty("location", locationName(id(m, "locationId")));
		o.addProperty("timezone", seed().get("timezone").getAsString());
		JsonObject types = new JsonObject();
		for (String key : new String[]{"requestorId", "recipientId"})
			types.add(m.get(key).getAsString(), seed().getAsJsonObject("partyTypeIds").get(m.get(key).getAsString()));
		o.add("partyTypeIds", types);
		return o;
	}

	private static JsonObject scheduleItem(JsonObject m, int callerId) {
		JsonObject o = new JsonObject();
		o.addProperty("id", m.get("meetingId").getAsString());
		o.addProperty("type", "meeting");
		for (String key : new String[]{"status", "dateStart", "dateEnd"})
			o.add(key, m.get(key));
		o.addProperty("timezone", seed().get("timezone").getAsString());
		o.addProperty("location", locationName(id(m, "locationId")));
		o.addProperty("otherPartyId", m.get(id(m, "requestorId") == callerId ? "recipientId" : "requestorId").getAsString());
		o.addProperty("requestor", id(m, "requestorId") == callerId);
		o.addProperty("attending", true);
		o.add("feedback", map(m, "feedback"));
		JsonArray attendees = new JsonArray();
		for (String key : new String[]{"requestorId", "recipientId"}) {
			JsonObject a = new JsonObject();
			a.addProperty("id", m.get(key).getAsString());
			a.addProperty("name", name(id(m, key)));
			a.addProperty("companyName", Store.get().users.get(id(m, key)).get("companyName").getAsString());
			attendees.add(a);
		}
		o.add("attendees", attendees);
		return o;
	}

	private static JsonObject find(String meetingId, int callerId) {
		for (JsonObject m : meetings())
			if (m.get("meetingId").getAsString().equals(meetingId) && party(m, callerId))
				return m;
		return null;
	}

	private interface MeetingRoute {
		BackendServer.Reply handle(BackendServer.Req req, int callerId, JsonObject meeting) throws Exception;
	}

	/** A route on one meeting of the signed-in caller; 401 without a token, 404 for others' meetings. */
	private static BackendServer.Route onMeeting(MeetingRoute route) {
		return req -> {
			JsonObject caller = Store.get().caller(req);
			if (caller == null)
				return error(401, "not signed in");
			synchronized (MeetingRoutes.class) {
				JsonObject m = find(req.match.group(1), id(caller, "id"));
				return m == null ? error(404, "No such meeting") : route.handle(req, id(caller, "id"), m);
			}
		};
	}

	static void register(BackendServer s) {
		s.on("GET", "/1/users/(\\d+)/meeting-timeslots", req -> {
			JsonObject caller = Store.get().caller(req);
			if (caller == null)
				return error(401, "not signed in");
			synchronized (MeetingRoutes.class) {
				return ConfigRoutes.ok(freeSlots(id(caller, "id"), Integer.parseInt(req.match.group(1)), null));
			}
		});
		s.on("GET", "/1/containers/(\\d+)/meeting-locations", req -> {
			if (Store.get().caller(req) == null)
				return error(401, "not signed in");
			return ConfigRoutes.ok(seed().getAsJsonArray("locations"));
		});
		s.on("POST", "/1/meetings", req -> {
			JsonObject caller = Store.get().caller(req);
			if (caller == null)
				return error(401, "not signed in");
			JsonObject body = req.json();
			int recipientId = id(body, "recipientId");
			if (recipientId == id(caller, "id") || !Store.get().users.containsKey(recipientId))
				return error(400, "No such attendee");
			if (!body.has("locationId"))
				return error(400, "Choose a place for the meeting");
			synchronized (MeetingRoutes.class) {
				long start = body.get("dateStart").getAsLong(), end = body.get("dateEnd").getAsLong();
				if (!offered(freeSlots(id(caller, "id"), recipientId, null), start, end))
					return error(409, "This time slot is no longer available");
				JsonObject m = new JsonObject();
				int next = 1;
				for (JsonObject other : meetings())
					next = Math.max(next, id(other, "meetingId") + 1);
				m.addProperty("meetingId", next);
				m.addProperty("requestorId", id(caller, "id"));
				m.addProperty("recipientId", recipientId);
				m.addProperty("dateStart", start);
				m.addProperty("dateEnd", end);
				m.add("locationId", body.get("locationId"));
				m.addProperty("status", "pending");
				m.add("message", body.get("message"));
				meetings().add(m);
				String requestor = name(id(caller, "id")).trim();
				NotificationRoutes.add(recipientId, caller, requestor + " asked you to meet", "meeting_requested", "view_meeting",
						"meeting_id", m.get("meetingId").getAsString(), "meeting_thing_id", caller.get("id").getAsString(), "meeting_thing_name", requestor);
				return ConfigRoutes.ok(meetingJson(m));
			}
		});
		s.on("GET", "/1/meetings/(\\d+)", onMeeting((req, callerId, m) -> ConfigRoutes.ok(meetingJson(m))));
		s.on("PUT", "/1/meetings/(\\d+)/accept", onMeeting((req, callerId, m) -> {
			if (id(m, "recipientId") != callerId || !"pending".equals(m.get("status").getAsString()))
				return error(403, "Only the invited attendee can accept a pending meeting");
			m.addProperty("status", "accepted");
			return ConfigRoutes.ok(meetingJson(m));
		}));
		s.on("PUT", "/1/meetings/(\\d+)/reschedule", onMeeting((req, callerId, m) -> {
			JsonObject body = req.json();
			if (!body.has("locationId"))
				return error(400, "Choose a place for the meeting");
			int other = id(m, "requestorId") == callerId ? id(m, "recipientId") : id(m, "requestorId");
			long start = body.get("dateStart").getAsLong(), end = body.get("dateEnd").getAsLong();
			if (!offered(freeSlots(callerId, other, m), start, end))
				return error(409, "This time slot is no longer available");
			m.addProperty("requestorId", callerId);
			m.addProperty("recipientId", other);
			m.addProperty("dateStart", start);
			m.addProperty("dateEnd", end);
			m.add("locationId", body.get("locationId"));
			m.add("message", body.get("message"));
			m.addProperty("status", "pending");
			return ConfigRoutes.ok(meetingJson(m));
		}));
		s.on("DELETE", "/1/meetings/(\\d+)", onMeeting((req, callerId, m) -> {
			m.addProperty("status", "cancelled");
			return ConfigRoutes.message("Meeting cancelled");
		}));
		s.on("PUT", "/1/meetings/(\\d+)/rating", onMeeting((req, callerId, m) -> {
			JsonObject body = req.json();
			int feedback = body.get("feedback").getAsInt();
			if (!"accepted".equals(m.get("status").getAsString()) || m.get("dateEnd").getAsLong() * 1000 > System.currentTimeMillis())
				return error(403, "Only past meetings can be rated");
			if (feedback < 0 || feedback > 2)
				return error(400, "Feedback is 0, 1 or 2");
			JsonArray ids = body.has("extendedFeedbackIds") ? body.getAsJsonArray("extendedFeedbackIds") : new JsonArray();
			JsonArray labels = new JsonArray();
			for (JsonElement item : seed().getAsJsonArray("extendedFeedback"))
				if (ids.contains(item.getAsJsonObject().get("extended_feedback_id")))
					labels.add(item.getAsJsonObject().get("label"));
			String user = String.valueOf(callerId);
			map(m, "feedback").addProperty(user, feedback);
			map(m, "extendedFeedbackIds").add(user, ids);
			map(m, "extendedFeedback").add(user, labels);
			return ConfigRoutes.message("Rating saved");
		}));
		s.on("GET", "/1/extended-feedback", req -> {
			if (Store.get().caller(req) == null)
				return error(401, "not signed in");
			Set<String> types = new HashSet<>();
			String raw = req.exchange.getRequestURI().getRawQuery();
			if (raw != null)
				for (String pair : raw.split("&"))
					if (pair.startsWith("typeId="))
						types.add(URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8));
			JsonArray items = new JsonArray();
			for (JsonElement e : seed().getAsJsonArray("extendedFeedback"))
				for (JsonElement type : e.getAsJsonObject().getAsJsonArray("typeIds"))
					if (types.isEmpty() || types.contains(type.getAsString())) {
						items.add(e);
						break;
					}
			return ConfigRoutes.ok(items);
		});
		s.on("GET", "/1/containers/(\\d+)/schedule", req -> {
			JsonObject caller = Store.get().caller(req);
			if (caller == null)
				return error(401, "not signed in");
			if (!SocialRoutes.attends(caller, req.match.group(1)))
				return error(403, "You are not attending this event");
			// The meetings and the program are of the seed's event; another event's schedule is empty.
			if (!req.match.group(1).equals(seed().get("containerId").getAsString()))
				return ConfigRoutes.ok(new JsonArray());
			int callerId = id(caller, "id");
			synchronized (MeetingRoutes.class) {
				JsonArray items = new JsonArray();
				for (JsonObject m : meetings())
					if (party(m, callerId) && !"cancelled".equals(m.get("status").getAsString()))
						items.add(scheduleItem(m, callerId));
				for (JsonElement e : ProgramRoutes.scheduleOf(caller)) {
					JsonObject session = e.getAsJsonObject(), o = new JsonObject();
					o.add("id", session.get("id"));
					o.addProperty("type", "session");
					o.add("title", session.get("name"));
					for (String key : new String[]{"dateStart", "dateEnd", "timezone", "recommended"})
						o.add(key, session.get(key));
					o.add("location", session.get("sessionLocation"));
					if (session.has("waveSession"))
						o.add("waveSession", session.get("waveSession"));
					o.addProperty("attending", session.get("isAttending").getAsInt() == 1);
					if (session.get("isAttending").getAsInt() == 1)
						o.addProperty("status", "accepted");
					if (session.has("feedback")) {
						JsonObject feedback = new JsonObject();
						feedback.add(String.valueOf(callerId), session.get("feedback"));
						o.add("feedback", feedback);
					}
					items.add(o);
				}
				List<JsonElement> sorted = new ArrayList<>();
				items.forEach(sorted::add);
				sorted.sort((a, b) -> Long.compare(a.getAsJsonObject().get("dateStart").getAsLong(), b.getAsJsonObject().get("dateStart").getAsLong()));
				JsonArray out = new JsonArray();
				sorted.forEach(out::add);
				return ConfigRoutes.ok(out);
			}
		});
	}

	/** The meetings between the two users that are not cancelled, as the app's Meeting reads them. */
	public static synchronized JsonArray between(int a, int b) {
		JsonArray out = new JsonArray();
		for (JsonObject m : meetings())
			if (a != b && party(m, a) && party(m, b) && !"cancelled".equals(m.get("status").getAsString()))
				out.add(meetingJson(m));
		return out;
	}

	/** True when a slot of the event is free for both people. */
	static synchronized boolean freeForBoth(int a, int b) {
		return freeSlots(a, b, null).size() > 0;
	}

	/** The user's pending meetings, asked by or of the user, as GET /1/meetings/{id} gives them. */
	static synchronized List<JsonObject> pending(int userId) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject m : meetings())
			if (party(m, userId) && "pending".equals(m.get("status").getAsString()))
				out.add(meetingJson(m));
		return out;
	}

	/** A copy of a stored meeting, for tests that read what was stored. */
	public static synchronized JsonObject meeting(int meetingId) {
		for (JsonObject m : meetings())
			if (id(m, "meetingId") == meetingId)
				return m.deepCopy();
		return null;
	}
}
