// Stand-in for the app's REST server: the communities (containers) of communities.json beside the event
// of social.json, the codes that unlock the protected ones, each user's joined list, leaving one, and
// deleting one's account.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

public final class CommunityRoutes {
	private static final Set<String> unlocked = new HashSet<>();
	private static JsonObject data;

	private CommunityRoutes() {
	}

	static synchronized void reset() {
		unlocked.clear();
	}

	static void register(BackendServer s) {
		s.on("GET", "/1/containers", req -> {
			JsonObject caller = Store.get().caller(req);
			if (caller == null)
				return ConfigRoutes.signedOut(req, "Please log in.");
			JsonArray all = new JsonArray();
			all.add(SocialRoutes.container(1, caller));
			for (JsonElement c : data().getAsJsonArray("containers"))
				all.add(SocialRoutes.container(c.getAsJsonObject().get("id").getAsInt(), caller));
			return ConfigRoutes.ok(all);
		});
		s.on("POST", "/1/containers/(\\d+)/code", req -> {
			JsonObject caller = Store.get().caller(req);
			if (caller == null)
				return ConfigRoutes.signedOut(req, "Please log in.");
			int id = Integer.parseInt(req.match.group(1));
			JsonObject c = find(id);
			if (c == null)
				return BackendServer.json(404, BackendServer.error("No such container."));
			JsonElement code = req.json().get("code");
			if (c.has("code") && (code == null || !c.get("code").getAsString().equalsIgnoreCase(code.getAsString().trim())))
				return BackendServer.json(400, BackendServer.error("Wrong code."));
			synchronized (CommunityRoutes.class) {
				unlocked.add(key(caller, id));
			}
			return ConfigRoutes.ok(SocialRoutes.container(id, caller));
		});
		s.on("DELETE", "/1/containers/(\\d+)/join", req -> {
			JsonObject caller = Store.get().caller(req);
			if (caller == null)
				return ConfigRoutes.signedOut(req, "Please log in.");
			int id = Integer.parseInt(req.match.group(1));
			synchronized (SocialRoutes.class) {
				if (!SocialRoutes.joined.remove(key(caller, id)))
					return BackendServer.json(404, BackendServer.error("You are not a member."));
			}
			return ConfigRoutes.ok(SocialRoutes.container(id, caller));
		});
		s.on("POST", "/1/users/me/delete", req -> {
			JsonObject caller = Store.get().caller(req);
			if (caller == null)
				return ConfigRoutes.signedOut(req, "Please log in.");
			Store.get().users.remove(caller.get("id").getAsInt());
			return ConfigRoutes.message("Your account was deleted.");
		});
	}

	/** A community of communities.json, or null. */
	static JsonObject find(int id) {
		for (JsonElement c : data().getAsJsonArray("containers"))
			if (c.getAsJsonObject().get("id").getAsInt() == id)
				return c.getAsJsonObject();
		return null;
	}

	/** 1 when the caller may join without a code: none is needed, or the caller gave it. */
	static synchronized int providedPassword(JsonObject caller, int id) {
		JsonObject c = find(id);
		return c == null || !c.has("code") || caller != null && unlocked.contains(key(caller, id)) ? 1 : 0;
	}

	private static String key(JsonObject caller, int id) {
		return caller.get("id").getAsInt() + ":" + id;
	}

	/** communities.json, read once: its objects are only read, never changed. */
	static synchronized JsonObject data() {
		if (data == null)
			data = BackendServer.data("communities.json").getAsJsonObject();
		return data;
	}
}
