// Stand-in for the app's REST server: a user's notifications, newest first: what happened to them (another
// user asked them to meet, said yes to or matched them, or wrote to them: MeetingRoutes, SwipeRoutes and
// ChatRoutes add one, with the action that opens it) and the broadcasts of the events they joined. Seeds
// in stubs/backend/data/notifications.json: the broadcasts per event, each user's earlier notifications
// and the broadcasts they read. Acting on one (keyed by its dateCreated, a broadcast also by its
// broadcastId) marks it read for the user.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NotificationRoutes {
	private static final Map<String, JsonArray> lists = new HashMap<>();
	/** The broadcasts read, by "user:broadcastId". */
	private static final Set<String> read = new HashSet<>();
	private static JsonObject data;

	private NotificationRoutes() {
	}

	static synchronized void reset() {
		lists.clear();
		read.clear();
		data = null;
	}

	private static synchronized JsonObject data() {
		if (data == null) {
			data = BackendServer.data("notifications.json").getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("read").entrySet())
				for (JsonElement b : e.getValue().getAsJsonArray())
					read.add(e.getKey() + ":" + b.getAsString());
		}
		return data;
	}

	/** The notifications about what happened to the user. */
	private static synchronized JsonArray own(String userId) {
		if (!lists.containsKey(userId)) {
			JsonElement seed = data().getAsJsonObject("users").get(userId);
			lists.put(userId, seed == null ? new JsonArray() : seed.getAsJsonArray());
		}
		return lists.get(userId);
	}

	/** The notifications of a user, as the stand-in holds them now: their own and their events' broadcasts, newest first. */
	public static synchronized JsonArray of(String userId) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : own(userId))
			all.add(e.getAsJsonObject());
		for (JsonElement e : data().getAsJsonArray("broadcasts")) {
			JsonObject n = e.getAsJsonObject().deepCopy();
			synchronized (SocialRoutes.class) {
				if (!SocialRoutes.joined.contains(userId + ":" + n.get("containerId").getAsInt()))
					continue;
			}
			n.addProperty("actionFlag", read.contains(userId + ":" + n.get("broadcastId").getAsString()));
			all.add(n);
		}
		all.sort((a, b) -> Long.compare(b.get("dateCreated").getAsLong(), a.get("dateCreated").getAsLong()));
		JsonArray out = new JsonArray();
		all.forEach(out::add);
		return out;
	}

	/**
	 * Tells the user what another user did: the message, why, and the notification action that opens it
	 * with its parameters as name, value pairs. Its dateCreated, the key the app marks it read by, is now,
	 * after their latest.
	 */
	static synchronized void add(int userId, JsonObject from, String message, String reason, String action, String... parameters) {
		JsonArray list = own(String.valueOf(userId));
		long date = System.currentTimeMillis() / 1000;
		for (JsonElement e : list)
			date = Math.max(date, e.getAsJsonObject().get("dateCreated").getAsLong() + 1);
		JsonObject n = new JsonObject();
		n.addProperty("dateCreated", date);
		n.addProperty("message", message);
		n.addProperty("pictureUrl", Store.str(from, "pictureUrl"));
		n.addProperty("reason", reason);
		n.addProperty("action", action);
		JsonObject actionParameters = new JsonObject();
		for (int i = 0; i < parameters.length; i += 2)
			actionParameters.addProperty(parameters[i], parameters[i + 1]);
		n.add("actionParameters", actionParameters);
		n.addProperty("actionFlag", false);
		list.add(n);
	}

	static void register(BackendServer s) {
		s.on("GET", "/1/notifications", req -> {
			JsonObject caller = Store.get().caller(req);
			if (caller == null)
				return BackendServer.json(401, BackendServer.error("not signed in"));
			JsonObject data = new JsonObject();
			data.add("notifications", of(caller.get("id").getAsString()));
			return ConfigRoutes.ok(data);
		});
		s.on("POST", "/1/notifications/(\\d+)/action", req -> {
			JsonObject caller = Store.get().caller(req);
			if (caller == null)
				return BackendServer.json(401, BackendServer.error("not signed in"));
			JsonElement broadcast = req.json().get("broadcastId");
			String user = caller.get("id").getAsString();
			synchronized (NotificationRoutes.class) {
				for (JsonElement e : of(user)) {
					JsonObject n = e.getAsJsonObject();
					if (n.get("dateCreated").getAsString().equals(req.match.group(1))
							&& (broadcast == null ? !n.has("broadcastId") : broadcast.equals(n.get("broadcastId")))) {
						if (broadcast == null)
							n.addProperty("actionFlag", true);
						else
							read.add(user + ":" + broadcast.getAsString());
						return ConfigRoutes.ok(new JsonObject());
					}
				}
			}
			return BackendServer.json(404, BackendServer.error("no such notification"));
		});
	}
}
