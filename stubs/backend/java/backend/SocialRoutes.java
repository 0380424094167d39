// Stand-in for the app's REST server: email/password login, the social sign-ins (Facebook, LinkedIn)
// and skipping them, and joining a container. Social tokens and codes the stand-in knows name a social
// profile (stubs/backend/data/social.json); a login hands out a registration id that a social sign-in
// or a skip completes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class SocialRoutes {
	private static final Map<String, Integer> registrations = new HashMap<>();
	private static final Map<String, Integer> linkedProfiles = new HashMap<>();
	static final Set<String> joined = new HashSet<>();

	private SocialRoutes() {
	}

	/** Drops all changes; the joined lists start as communities.json gives them. */
	static synchronized void reset() {
		registrations.clear();
		linkedProfiles.clear();
		joined.clear();
		for (Map.Entry<String, JsonElement> e : CommunityRoutes.data().getAsJsonObject("joined").entrySet())
			for (JsonElement id : e.getValue().getAsJsonArray())
				joined.add(e.getKey() + ":" + id.getAsInt());
	}

	static void register(BackendServer s) {
		s.on("POST", "/1/login", req -> {
			BackendServer.Reply refused = ConfigRoutes.refuse(req);
			if (refused != null)
				return refused;
			JsonObject body = req.json();
			JsonObject user = userByEmail(str(body, "email"));
			if (user == null)
				return BackendServer.json(404, BackendServer.error("No account for this email."));
			if (user.get("password").isJsonNull() || !user.get("password").getAsString().equals(str(body, "password")))
				return BackendServer.json(401, BackendServer.error("Wrong password."));
			String registrationId = newRegistration(user.get("id").getAsInt());
			JsonObject logged = logged(user);
			logged.addProperty("registrationId", registrationId);
			return ConfigRoutes.ok(logged);
		});
		s.on("POST", "/1/login/skip", req -> {
			BackendServer.Reply refused = ConfigRoutes.refuse(req);
			if (refused != null)
				return refused;
			JsonObject caller = Store.get().caller(req);
			Integer id = registered(str(req.json(), "registrationId"));
			if (caller == null || id == null || id != caller.get("id").getAsInt())
				return BackendServer.json(404, BackendServer.error("Unknown registration."));
			return ConfigRoutes.ok(logged(caller));
		});
		s.on("POST", "/1/login/facebook", req -> social(req, "facebook"));
		s.on("POST", "/1/login/linkedin", req -> social(req, "linkedin"));
		s.on("GET", "/1/containers/(\\d+)", req -> {
			BackendServer.Reply refused = ConfigRoutes.refuse(req);
			if (refused != null)
				return refused;
			JsonObject container = container(Integer.parseInt(req.match.group(1)), Store.get().caller(req));
			return container == null ? BackendServer.json(404, BackendServer.error("No such container.")) : ConfigRoutes.ok(container);
		});
		s.on("PUT", "/1/containers/(\\d+)/join", req -> {
			BackendServer.Reply refused = ConfigRoutes.refuse(req);
			if (refused != null)
				return refused;
			JsonObject caller = Store.get().caller(req);
			if (caller == null)
				return BackendServer.json(401, BackendServer.error("Please log in."));
			int id = Integer.parseInt(req.match.group(1));
			if (container(id, caller) == null)
				return BackendServer.json(404, BackendServer.error("No such container."));
			if (CommunityRoutes.providedPassword(caller, id) == 0)
				return BackendServer.json(400, BackendServer.error("Enter the community's code first."));
			synchronized (SocialRoutes.class) {
				joined.add(caller.get("id").getAsInt() + ":" + id);
			}
			caller.addProperty("currentContainerId", id);
			return ConfigRoutes.ok(container(id, caller));
		});
	}

	/** Signs in with a social token: connects the profile to the user of the registration id, or without one finds the user the profile belongs to. */
	private static BackendServer.Reply social(BackendServer.Req req, String provider) {
		BackendServer.Reply refused = ConfigRoutes.refuse(req);
		if (refused != null)
			return refused;
		String token = req.header("X-Social-Token");
		JsonElement profile = token == null ? null : BackendServer.data("social.json").getAsJsonObject().getAsJsonObject(provider).get(token);
		if (profile == null)
			return BackendServer.json(401, BackendServer.error("The " + provider + " sign-in was refused."));
		String key = provider + ":" + profile.getAsJsonObject().get("id").getAsString();
		String registrationId = str(req.json(), "registrationId");
		Integer id;
		synchronized (SocialRoutes.class) {
			if (registrationId != null) {
				id = registrations.get(registrationId);
				if (id == null)
					return BackendServer.json(404, BackendServer.error("Unknown registration."));
				linkedProfiles.put(key, id);
			} else {
				id = linkedProfiles.get(key);
			}
		}
		JsonObject user = id != null ? Store.get().users.get(id) : userByEmail(profile.getAsJsonObject().get("email").getAsString());
		if (user == null)
			return BackendServer.json(404, BackendServer.error("No account for this " + provider + " profile."));
		return ConfigRoutes.ok(logged(user));
	}

	/** A registration id for the user, which a social sign-in or a skip completes. */
	static synchronized String newRegistration(int userId) {
		String registrationId = UUID.randomUUID().toString();
		registrations.put(registrationId, userId);
		return registrationId;
	}

	private static synchronized Integer registered(String registrationId) {
		return registrationId == null ? null : registrations.get(registrationId);
	}

	/** The caller attends the event: it is their current one or one they joined (the app names the event it switched to). */
	static synchronized boolean attends(JsonObject caller, String containerId) {
		return containerId.equals(caller.get("currentContainerId").getAsString()) || joined.contains(caller.get("id").getAsInt() + ":" + containerId);
	}

	static JsonObject container(int id, JsonObject caller) {
		JsonArray containers = BackendServer.data("social.json").getAsJsonObject().getAsJsonArray("containers");
		if (CommunityRoutes.find(id) != null)
			containers.add(CommunityRoutes.find(id));
		for (JsonElement c : containers) {
			if (c.getAsJsonObject().get("id").getAsInt() == id) {
				JsonObject container = c.getAsJsonObject().deepCopy();
				container.remove("code");
				container.addProperty("alreadyProvidedPassword", CommunityRoutes.providedPassword(caller, id));
				synchronized (SocialRoutes.class) {
					container.addProperty("hasJoined", caller != null && joined.contains(caller.get("id").getAsInt() + ":" + id));
				}
				return container;
			}
		}
		return null;
	}

	private static JsonObject userByEmail(String email) {
		for (JsonObject u : Store.get().users.values())
			if (u.get("email").getAsString().equalsIgnoreCase(email == null ? "" : email.trim()))
				return u;
		return null;
	}

	/** The user as the app's UserLogged reads it, with a fresh access token. */
	private static JsonObject logged(JsonObject user) {
		JsonObject logged = user.deepCopy();
		logged.remove("password");
		logged.addProperty("name", Store.name(user));
		logged.addProperty("accessToken", Store.get().issueToken(user.get("id").getAsInt()));
		return logged;
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}
}
