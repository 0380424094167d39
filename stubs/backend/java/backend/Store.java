// Stand-in for the app's REST server: its in-memory state, seeded from stubs/backend/data/app.json, and
// the tokens it issues and checks.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Store {
	private static Store instance;

	public final JsonObject config;
	public final JsonObject translations;
	public final Map<Integer, JsonObject> users = new HashMap<>();
	private final Map<String, Integer> tokens = new HashMap<>();

	private Store() {
		JsonObject app = BackendServer.data("app.json").getAsJsonObject();
		config = app.getAsJsonObject("config");
		translations = app.getAsJsonObject("translations");
		for (JsonElement u : app.getAsJsonArray("users"))
			users.put(u.getAsJsonObject().get("id").getAsInt(), u.getAsJsonObject());
	}

	public static synchronized Store get() {
		if (instance == null)
			instance = new Store();
		return instance;
	}

	/** Drops all changes: the next get() reads the data file again. */
	public static synchronized void reset() {
		instance = null;
		LoginRoutes.reset();
		WhiteLabelRoutes.reset();
		SocialRoutes.reset();
		ProgramRoutes.reset();
		NotificationRoutes.reset();
		SwipeRoutes.reset();
		ChatRoutes.reset();
		ScanRoutes.reset();
		MeetingRoutes.reset();
		OnboardingRoutes.reset();
		CommunityRoutes.reset();
		ProfileRoutes.reset();
	}

	public synchronized String issueToken(int userId) {
		String token = UUID.randomUUID().toString();
		tokens.put(token, userId);
		return token;
	}

	/** The user whose token the request carries in X-Authorization, or null. */
	public synchronized JsonObject caller(BackendServer.Req req) {
		String token = req.header("X-Authorization");
		Integer id = token == null ? null : tokens.get(token);
		return id == null ? null : users.get(id);
	}

	/** The member as a string, or "" when it is missing or null. */
	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static int id(JsonObject user) {
		return user.get("id").getAsInt();
	}

	/** The user's first and last name with a space between, untrimmed. */
	static String name(JsonObject user) {
		return str(user, "firstName") + " " + str(user, "lastName");
	}
}
