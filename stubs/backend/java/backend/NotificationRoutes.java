// Stand-in for the app's REST server: each user's notifications, from stubs/backend/data/notifications.json;
// acting on one (keyed by its dateCreated, a broadcast also by its broadcastId) marks it read.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public final class NotificationRoutes {
	private static final Map<String, JsonArray> lists = new HashMap<>();

	private NotificationRoutes() {
	}

	static synchronized void reset() {
		lists.clear();
	}

	/** The notifications of a user, as the stand-in holds them now. */
	public static synchronized JsonArray of(String userId) {
		if (!lists.containsKey(userId)) {
			JsonElement seed = BackendServer.data("notifications.json").getAsJsonObject().getAsJsonObject("users").get(userId);
			lists.put(userId, seed == null ? new JsonArray() : seed.getAsJsonArray());
		}
		return lists.get(userId);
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
			synchronized (NotificationRoutes.class) {
				for (JsonElement e : of(caller.get("id").getAsString())) {
					JsonObject n = e.getAsJsonObject();
					if (n.get("dateCreated").getAsString().equals(req.match.group(1))
							&& (broadcast == null || broadcast.equals(n.get("broadcastId")))) {
						n.addProperty("actionFlag", true);
						return ConfigRoutes.ok(new JsonObject());
					}
				}
			}
			return BackendServer.json(404, BackendServer.error("no such notification"));
		});
	}
}
