// Stand-in for the app's REST server: swipe answers (kept per container and user; a match only when both
// said yes, or by hand for a scanned badge), the profile of a person or exhibitor and meeting availability
// (a slot MeetingRoutes has free for both). A person's profile, as the caller sees it, adds the connection
// between them, the person's sessions as a speaker, the meetings between them, and phone and email as the
// person's contact sharing allows the caller. Seeds in stubs/backend/data/swipe.json; the cards are
// WhiteLabelRoutes' matches, less the people the caller already answered. The match dialog's message goes
// to ChatRoutes. A yes tells the person it is for (NotificationRoutes): interest, or a match.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import static backend.BackendServer.error;
import static backend.BackendServer.json;
import static backend.ConfigRoutes.ok;

public final class SwipeRoutes {
	/** Answers by "container/from/to": "yes" or "no". */
	private static final Map<String, String> answers = new HashMap<>();
	private static JsonObject data;

	private SwipeRoutes() {
	}

	static synchronized void reset() {
		answers.clear();
		data = null;
	}

	private static synchronized JsonObject data() {
		if (data == null) {
			data = BackendServer.data("swipe.json").getAsJsonObject();
			for (JsonElement a : data.getAsJsonArray("answers")) {
				JsonObject o = a.getAsJsonObject();
				answers.put(key(o.get("container").getAsString(), o.get("from").getAsInt(), o.get("to").getAsInt()), o.get("answer").getAsString());
			}
		}
		return data;
	}

	private static String key(String container, int from, int to) {
		return container + "/" + from + "/" + to;
	}

	public static synchronized String answer(String container, int from, int to) {
		data();
		return answers.get(key(container, from, to));
	}

	/** 1 when the user takes meeting requests. */
	static int canMeet(int id) {
		JsonElement profile = data().getAsJsonObject("profiles").get(String.valueOf(id));
		return profile != null && profile.getAsJsonObject().has("canMeet") ? profile.getAsJsonObject().get("canMeet").getAsInt() : 0;
	}

	static boolean answered(String container, int from, int to) {
		return answer(container, from, to) != null;
	}

	static void register(BackendServer s) {
		s.on("POST", "/1/containers/(\\d+)/things/(\\d+)/answer", req -> answer(req, false));
		s.on("POST", "/1/containers/(\\d+)/things/(\\d+)/manual-answer", req -> answer(req, true));
		s.on("GET", "/1/containers/(\\d+)/things/(\\d+)", req -> {
			if (Store.get().caller(req) == null)
				return json(401, error("Not logged in"));
			JsonObject thing = thing(Integer.parseInt(req.match.group(2)), Store.get().caller(req), req.match.group(1));
			return thing == null ? json(404, error("No such profile")) : ok(thing);
		});
		s.on("GET", "/1/users/(\\d+)/meeting-availability", req -> {
			JsonObject caller = Store.get().caller(req);
			if (caller == null)
				return json(401, error("Not logged in"));
			JsonObject o = new JsonObject();
			o.addProperty("meetingAvailable", MeetingRoutes.freeForBoth(Store.id(caller), Integer.parseInt(req.match.group(1))));
			return ok(o);
		});
	}

	private static BackendServer.Reply answer(BackendServer.Req req, boolean manual) {
		JsonObject caller = Store.get().caller(req);
		if (caller == null)
			return json(401, error("Not logged in"));
		String container = req.match.group(1), answer = req.body.replaceFirst("^answer=", "");
		int from = caller.get("id").getAsInt(), to = Integer.parseInt(req.match.group(2));
		if (!"yes".equals(answer) && !"no".equals(answer))
			return json(400, error("The answer is yes or no"));
		if (thing(to) == null || to == from)
			return json(404, error("No such profile"));
		synchronized (SwipeRoutes.class) {
			data();
			answers.put(key(container, from, to), answer);
		}
		boolean match = "yes".equals(answer) && (manual || "yes".equals(answer(container, to, from)));
		if ("yes".equals(answer) && Store.get().users.containsKey(to))
			NotificationRoutes.add(to, caller, Store.name(caller).trim() + (match ? " matched with you" : " is interested in you"), match ? "match" : "interested",
					"view_profile", "thing_id", String.valueOf(from));
		JsonObject o = new JsonObject();
		o.addProperty("thingId", to);
		o.addProperty("answer", answer);
		o.addProperty("match", match);
		return ok(o);
	}

	/** A user's public profile with its card details, or an exhibitor with its representatives. */
	static JsonObject thing(int id) {
		JsonObject user = Store.get().users.get(id);
		if (user == null) {
			JsonElement t = data().getAsJsonObject("things").get(String.valueOf(id));
			if (t == null)
				return null;
			JsonObject thing = t.getAsJsonObject().deepCopy();
			JsonArray represents = new JsonArray();
			for (JsonElement r : thing.getAsJsonArray("representatives"))
				if (Store.get().users.get(r.getAsInt()) != null)
					represents.add(card(Store.get().users.get(r.getAsInt())));
			thing.remove("representatives");
			thing.add("represents", represents);
			return thing;
		}
		JsonObject thing = card(user);
		for (String key : new String[]{"firstName", "companyName", "location", "summary", "pictureUrl"})
			if (user.has(key))
				thing.add(key, user.get(key));
		JsonElement profile = data().getAsJsonObject("profiles").get(String.valueOf(id));
		if (profile != null)
			for (Map.Entry<String, JsonElement> e : profile.getAsJsonObject().entrySet())
				thing.add(e.getKey(), e.getValue());
		return thing;
	}

	/** The profile as the caller sees it in the container: for a person, what their answers, meetings and contact sharing give. */
	private static JsonObject thing(int id, JsonObject caller, String container) {
		JsonObject thing = thing(id), person = Store.get().users.get(id);
		if (thing == null || person == null)
			return thing;
		int viewer = Store.id(caller);
		boolean connected = "yes".equals(answer(container, viewer, id)) && "yes".equals(answer(container, id, viewer));
		thing.addProperty("connectionStatus", connected ? 2 : answered(container, viewer, id) ? 1 : 0);
		JsonElement sharing = ProfileRoutes.area("contactSharing").get(String.valueOf(id));
		String setting = sharing == null ? "private" : sharing.getAsString();
		boolean visible = id == viewer || "public".equals(setting) || "connection".equals(setting) && connected;
		if (visible) {
			thing.add("phoneNumber", person.get("phoneNumber"));
			thing.add("email", person.get("email"));
		}
		thing.addProperty("contactsPrivate", !visible);
		thing.add("sessions", ProgramRoutes.sessionsOf(id, caller, container));
		thing.add("meetings", MeetingRoutes.between(viewer, id));
		return thing;
	}

	private static JsonObject card(JsonObject user) {
		JsonObject card = new JsonObject();
		card.addProperty("id", user.get("id").getAsInt());
		card.addProperty("name", Store.name(user).trim());
		card.add("headline", user.get("headline"));
		return card;
	}
}
