// Stand-in for the app's REST server: an event's onboarding questions (metadata) and their values from
// stubs/backend/data/onboarding.json, each user's answers, GDPR consent (which completes the user's
// onboarding), and social profiles filling a signed-in user's profile.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OnboardingRoutes {
	/** "userId:metadataId" to the user's answers. */
	private static final Map<String, List<String>> answers = new HashMap<>();
	private static final Map<Integer, Boolean> consents = new HashMap<>();

	private OnboardingRoutes() {
	}

	static synchronized void reset() {
		answers.clear();
		consents.clear();
	}

	public static synchronized List<String> answers(int userId, int metadataId) {
		return answers.get(userId + ":" + metadataId);
	}

	public static synchronized Boolean consent(int userId) {
		return consents.get(userId);
	}

	static void register(BackendServer s) {
		s.on("GET", "/1/containers/(\\d+)/metadata", req -> {
			if (Store.get().caller(req) == null)
				return BackendServer.json(401, BackendServer.error("Your session has expired. Please log in again."));
			JsonArray list = new JsonArray();
			for (JsonElement m : metadata())
				if (m.getAsJsonObject().get("containerId").getAsString().equals(req.match.group(1)))
					list.add(m);
			return ConfigRoutes.ok(list);
		});
		s.on("GET", "/1/metadata/(\\d+)/values", req -> {
			if (Store.get().caller(req) == null)
				return BackendServer.json(401, BackendServer.error("Your session has expired. Please log in again."));
			JsonObject m = metadata(Integer.parseInt(req.match.group(1)));
			return m == null ? BackendServer.json(404, BackendServer.error("No such question.")) : ConfigRoutes.ok(m.get("values"));
		});
		BackendServer.Route answer = req -> {
			JsonObject caller = Store.get().caller(req);
			if (caller == null)
				return BackendServer.json(401, BackendServer.error("Your session has expired. Please log in again."));
			JsonObject m = metadata(Integer.parseInt(req.match.group(1)));
			if (m == null)
				return BackendServer.json(404, BackendServer.error("No such question."));
			String key = caller.get("id").getAsInt() + ":" + m.get("id").getAsInt();
			if (req.method.equals("GET")) {
				synchronized (OnboardingRoutes.class) {
					return ConfigRoutes.ok(answers.containsKey(key) ? answers.get(key) : new ArrayList<String>());
				}
			}
			if (req.method.equals("DELETE")) {
				synchronized (OnboardingRoutes.class) {
					answers.remove(key);
				}
				return ConfigRoutes.message("deleted");
			}
			List<String> values = new ArrayList<>();
			JsonObject body = req.json();
			if (body.has("values"))
				for (JsonElement v : body.getAsJsonArray("values"))
					values.add(v.getAsString());
			if (m.get("singleChoice").getAsBoolean() && values.size() > 1)
				return BackendServer.json(400, BackendServer.error("Only one answer is allowed."));
			if (!m.get("freeform").getAsBoolean() && !m.get("freeformAllowed").getAsBoolean())
				for (String v : values)
					if (!offered(m, v))
						return BackendServer.json(400, BackendServer.error("Please pick one of the answers."));
			synchronized (OnboardingRoutes.class) {
				answers.put(key, values);
			}
			return ConfigRoutes.ok(values);
		};
		s.on("GET", "/1/users/me/metadata/(\\d+)", answer);
		s.on("PUT", "/1/users/me/metadata/(\\d+)", answer);
		s.on("DELETE", "/1/users/me/metadata/(\\d+)", answer);
		s.on("PUT", "/1/users/me/consent", req -> {
			BackendServer.Reply refused = ConfigRoutes.refuse(req);
			if (refused != null)
				return refused;
			JsonObject caller = Store.get().caller(req);
			JsonObject body = req.json();
			if (caller == null || !body.has("consent"))
				return BackendServer.json(caller == null ? 401 : 400, BackendServer.error(caller == null ? "Please log in." : "No consent given."));
			synchronized (OnboardingRoutes.class) {
				consents.put(caller.get("id").getAsInt(), body.get("consent").getAsBoolean());
			}
			caller.addProperty("onboardingCompleted", true);
			return ConfigRoutes.ok(body);
		});
		s.on("PUT", "/1/users/me/social/(facebook|linkedin)", req -> {
			BackendServer.Reply refused = ConfigRoutes.refuse(req);
			if (refused != null)
				return refused;
			JsonObject caller = Store.get().caller(req);
			if (caller == null)
				return BackendServer.json(401, BackendServer.error("Please log in."));
			String provider = req.match.group(1);
			String token = req.header("X-Social-Token");
			JsonElement profile = token == null ? null : BackendServer.data("social.json").getAsJsonObject().getAsJsonObject(provider).get(token);
			if (profile == null)
				return BackendServer.json(403, BackendServer.error("The " + provider + " sign-in was refused."));
			caller.addProperty(provider + "Id", profile.getAsJsonObject().get("id").getAsString());
			JsonObject user = caller.deepCopy();
			user.remove("password");
			return ConfigRoutes.ok(user);
		});
	}

	private static JsonArray metadata() {
		return BackendServer.data("onboarding.json").getAsJsonObject().getAsJsonArray("metadata");
	}

	private static JsonObject metadata(int id) {
		for (JsonElement m : metadata())
			if (m.getAsJsonObject().get("id").getAsInt() == id)
				return m.getAsJsonObject();
		return null;
	}

	private static boolean offered(JsonObject metadata, String value) {
		for (JsonElement v : metadata.getAsJsonArray("values"))
			if (v.getAsJsonObject().get("value").getAsString().equals(value))
				return true;
		return false;
	}
}
