// Stand-in for the app's REST server: the event program (stubs/backend/data/program.json), each user's
// schedule of sessions up to the event's session limit, skipped recommendations and session ratings.
// Session times are given in minutes from the moment the program is loaded, so the event is always
// under way; speakers name users of app.json, a sponsor a thing of SwipeRoutes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static backend.Store.str;

public final class ProgramRoutes {
	private static JsonObject program;
	private static long loadedAt;
	private static final Map<Integer, Set<String>> schedules = new HashMap<>();
	private static final Map<Integer, Set<String>> skipped = new HashMap<>();
	private static final Map<Integer, Map<String, Integer>> ratings = new HashMap<>();

	private ProgramRoutes() {
	}

	static synchronized void reset() {
		program = null;
		schedules.clear();
		skipped.clear();
		ratings.clear();
	}

	private static synchronized JsonObject program() {
		if (program == null) {
			program = BackendServer.data("program.json").getAsJsonObject();
			loadedAt = System.currentTimeMillis() / 1000L;
			for (Map.Entry<String, JsonElement> e : program.getAsJsonObject("schedules").entrySet())
				for (JsonElement id : e.getValue().getAsJsonArray())
					schedule(Integer.parseInt(e.getKey())).add(id.getAsString());
		}
		return program;
	}

	/** The ids of the sessions in the user's schedule (the live set). */
	public static synchronized Set<String> schedule(int userId) {
		return schedules.computeIfAbsent(userId, k -> new LinkedHashSet<>());
	}

	/** The user's rating of the session (0 didn't happen, 1 bad, 2 good), or null. */
	public static synchronized Integer rating(int userId, String sessionId) {
		Map<String, Integer> mine = ratings.get(userId);
		return mine == null ? null : mine.get(sessionId);
	}

	static void register(BackendServer s) {
		s.on("GET", "/1/containers/(\\d+)/sessions", req -> {
			JsonObject caller = Store.get().caller(req);
			if (caller == null)
				return BackendServer.json(401, BackendServer.error("not signed in"));
			if (!SocialRoutes.attends(caller, req.match.group(1)))
				return BackendServer.json(403, BackendServer.error("You are not attending this event"));
			JsonArray list = new JsonArray();
			if (req.match.group(1).equals(program().get("containerId").getAsString()))
				for (JsonElement e : program().getAsJsonArray("sessions"))
					if (matches(e.getAsJsonObject(), req.query("q")))
						list.add(session(e.getAsJsonObject(), caller));
			return ConfigRoutes.ok(list);
		});
		s.on("GET", "/1/sessions/([^/]+)", req -> withSession(req, (session, caller) -> ConfigRoutes.ok(session(session, caller))));
		s.on("PUT", "/1/sessions/([^/]+)/attend", req -> withSession(req, (session, caller) -> {
			synchronized (ProgramRoutes.class) {
				Set<String> mine = schedule(caller.get("id").getAsInt());
				String id = session.get("id").getAsString();
				if (!mine.contains(id)) {
					int limit = program().get("sessionLimit").getAsInt();
					if (mine.size() >= limit)
						return BackendServer.json(409, BackendServer.error("You can add at most " + limit + " sessions to your schedule."));
					if (session.has("maxParticipants") && participants(session) >= session.get("maxParticipants").getAsInt())
						return BackendServer.json(409, BackendServer.error("This session is full."));
					mine.add(id);
				}
			}
			return ConfigRoutes.ok(session(session, caller));
		}));
		s.on("DELETE", "/1/sessions/([^/]+)/attend", req -> withSession(req, (session, caller) -> {
			schedule(caller.get("id").getAsInt()).remove(session.get("id").getAsString());
			return ConfigRoutes.ok(session(session, caller));
		}));
		s.on("POST", "/1/sessions/([^/]+)/skip", req -> withSession(req, (session, caller) -> {
			synchronized (ProgramRoutes.class) {
				skipped.computeIfAbsent(caller.get("id").getAsInt(), k -> new LinkedHashSet<>()).add(session.get("id").getAsString());
			}
			return ConfigRoutes.message("Skipped");
		}));
		s.on("GET", "/1/sessions/([^/]+)/sponsor", req -> withSession(req, (session, caller) -> {
			JsonObject sponsor = sponsor(session);
			return sponsor == null ? BackendServer.json(404, BackendServer.error("This session has no sponsor.")) : ConfigRoutes.ok(sponsor);
		}));
		s.on("PUT", "/1/sessions/([^/]+)/rating", req -> withSession(req, (session, caller) -> {
			JsonElement feedback = req.json().get("feedback");
			if (feedback == null || feedback.getAsInt() < 0 || feedback.getAsInt() > 2)
				return BackendServer.json(400, BackendServer.error("Feedback is 0, 1 or 2."));
			synchronized (ProgramRoutes.class) {
				ratings.computeIfAbsent(caller.get("id").getAsInt(), k -> new HashMap<>()).put(session.get("id").getAsString(), feedback.getAsInt());
			}
			return ConfigRoutes.message("Rating saved");
		}));
	}

	private interface SessionRoute {
		BackendServer.Reply handle(JsonObject session, JsonObject caller);
	}

	private static BackendServer.Reply withSession(BackendServer.Req req, SessionRoute route) {
		JsonObject caller = Store.get().caller(req);
		if (caller == null)
			return BackendServer.json(401, BackendServer.error("not signed in"));
		for (JsonElement e : program().getAsJsonArray("sessions"))
			if (e.getAsJsonObject().get("id").getAsString().equals(req.match.group(1)))
				return route.handle(e.getAsJsonObject(), caller);
		return BackendServer.json(404, BackendServer.error("No such session."));
	}

	private static boolean matches(JsonObject session, String q) {
		if (q == null || q.trim().isEmpty())
			return true;
		String query = q.trim().toLowerCase(Locale.ROOT);
		return str(session, "name").toLowerCase(Locale.ROOT).contains(query) || str(session, "description").toLowerCase(Locale.ROOT).contains(query);
	}

	private static synchronized int participants(JsonObject session) {
		int n = session.has("participants") ? session.get("participants").getAsInt() : 0;
		for (Set<String> mine : schedules.values())
			if (mine.contains(session.get("id").getAsString()))
				n++;
		return n;
	}

	/** The session's sponsor, a thing of SwipeRoutes, as the sponsor call gives it; or null. */
	private static JsonObject sponsor(JsonObject session) {
		JsonObject thing = session.has("sponsor") ? SwipeRoutes.thing(session.get("sponsor").getAsInt()) : null;
		if (thing == null)
			return null;
		JsonObject sponsor = new JsonObject();
		sponsor.add("id", thing.get("id"));
		sponsor.add("name", thing.get("name"));
		sponsor.add("image", thing.get("pictureUrl"));
		return sponsor;
	}

	/** The session as EventProgramItem reads it, seen by the caller. */
	private static JsonObject session(JsonObject s, JsonObject caller) {
		int userId = caller.get("id").getAsInt();
		String id = s.get("id").getAsString();
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("name", str(s, "name"));
		o.addProperty("description", str(s, "description"));
		long start = loadedAt + s.get("startMinutes").getAsLong() * 60;
		o.addProperty("dateStart", start);
		o.addProperty("dateEnd", start + s.get("minutes").getAsLong() * 60);
		o.addProperty("timezone", program().get("timezone").getAsString());
		o.addProperty("sessionTrackName", str(s, "track"));
		o.addProperty("sessionLocation", str(s, "location"));
		for (String key : new String[]{"floorplanLocationId", "websiteUrl", "livestreamVideoUrl", "recordingVideoUrl", "downloadableContentUrl", "maxParticipants", "waveSession"})
			if (s.has(key))
				o.add(key, s.get(key));
		if (s.has("tags"))
			o.add("tags", s.get("tags"));
		o.addProperty("participantsCount", participants(s));
		o.addProperty("isAttending", schedule(userId).contains(id) ? 1 : 0);
		JsonArray recommended = program().getAsJsonObject("recommended").getAsJsonArray(String.valueOf(userId));
		boolean isRecommended = recommended != null && recommended.contains(s.get("id"));
		synchronized (ProgramRoutes.class) {
			if (skipped.containsKey(userId) && skipped.get(userId).contains(id))
				isRecommended = false;
		}
		o.addProperty("recommended", isRecommended ? 1 : 0);
		Integer feedback = rating(userId, id);
		if (feedback != null)
			o.addProperty("feedback", feedback);
		JsonArray speakers = new JsonArray();
		for (JsonElement speakerId : s.getAsJsonArray("speakers"))
			speakers.add(MoreRoutes.person(Store.get().users.get(speakerId.getAsInt())));
		o.add("speakers", speakers);
		JsonArray sponsors = new JsonArray();
		JsonObject sponsor = sponsor(s);
		if (sponsor != null) {
			JsonObject row = new JsonObject();
			row.add("thingId", sponsor.get("id"));
			row.add("name", sponsor.get("name"));
			row.add("pictureUrl", sponsor.get("image"));
			sponsors.add(row);
		}
		o.add("sessionSponsors", sponsors);
		return o;
	}

	/** The sessions of the container's program the user speaks at, as the caller sees them. */
	public static JsonArray sessionsOf(int speakerId, JsonObject caller, String container) {
		JsonArray out = new JsonArray();
		if (container.equals(program().get("containerId").getAsString()))
			for (JsonElement e : program().getAsJsonArray("sessions"))
				if (e.getAsJsonObject().getAsJsonArray("speakers").contains(new JsonPrimitive(speakerId)))
					out.add(session(e.getAsJsonObject(), caller));
		return out;
	}

	/** The caller's sessions as the program shows them: those in the schedule and the recommended ones not skipped. */
	public static JsonArray scheduleOf(JsonObject caller) {
		JsonArray out = new JsonArray();
		for (JsonElement e : program().getAsJsonArray("sessions")) {
			JsonObject o = session(e.getAsJsonObject(), caller);
			if (o.get("isAttending").getAsInt() == 1 || o.get("recommended").getAsInt() == 1)
				out.add(o);
		}
		return out;
	}
}
