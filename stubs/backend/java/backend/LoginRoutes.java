// Stand-in for the app's REST server: the new login flow's paths (email check, badge claim, account
// creation, emailed links) over the users of app.json (email, password, badgeId, activated). The password
// login itself, POST /1/login, is SocialRoutes'.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.error;
import static backend.ConfigRoutes.message;

public final class LoginRoutes {
	/** Each link the server has sent: {kind ("password-reset" or "badge-reminder"), email}. */
	public static final List<String[]> sentLinks = new ArrayList<>();

	private LoginRoutes() {
	}

	static void reset() {
		synchronized (sentLinks) {
			sentLinks.clear();
		}
	}

	static void register(BackendServer s) {
		on(s, "/1/login/email", req -> {
			JsonObject u = find("email", req.json());
			if (u == null)
				return error(404, "unknown email");
			if (!u.get("activated").getAsBoolean())
				return error(409, "account not activated");
			JsonObject user = new JsonObject();
			for (String field : new String[]{"id", "firstName", "companyName", "headline"})
				user.add(field, u.get(field));
			return ConfigRoutes.ok(user);
		});
		on(s, "/1/login/badge/verify", req -> {
			JsonObject u = find("badgeId", req.json());
			if (u == null)
				return error(404, "unknown badge");
			if (!u.get("activated").getAsBoolean())
				return message("verified");
			return message(hasPassword(u) ? "claimed" : "claimed_no_password");
		});
		on(s, "/1/login/account", req -> {
			JsonObject body = req.json();
			JsonObject u = find("badgeId", body);
			synchronized (Store.get()) {
				if (u == null || hasPassword(u) || !u.get("email").getAsString().equalsIgnoreCase(text(body, "email")))
					return error(404, "no account for this badge and email");
				u.addProperty("password", text(body, "password"));
				u.addProperty("activated", true);
			}
			return ConfigRoutes.ok(signedIn(u));
		});
		on(s, "/1/login/password-reset", req -> {
			JsonObject u = find("email", req.json());
			return u == null ? error(404, "unknown email") : sent("password-reset", u);
		});
		on(s, "/1/login/badge-reminder", req -> {
			JsonObject u = find("email", req.json());
			if (u == null)
				return error(404, "unknown email");
			return u.get("activated").getAsBoolean() && hasPassword(u) ? error(409, "badge already claimed") : sent("badge-reminder", u);
		});
	}

	private static void on(BackendServer s, String path, BackendServer.Route route) {
		s.on("POST", path, req -> {
			BackendServer.Reply refused = ConfigRoutes.refuse(req);
			return refused != null ? refused : route.handle(req);
		});
	}

	private static String text(JsonObject body, String field) {
		return body.has(field) && !body.get(field).isJsonNull() ? body.get(field).getAsString().trim() : "";
	}

	/** The user whose field (email ignoring case, or badge ID) equals the body's. */
	private static JsonObject find(String field, JsonObject body) {
		String value = text(body, field);
		if (value.isEmpty())
			return null;
		for (JsonObject u : Store.get().users.values())
			if (u.has(field) && !u.get(field).isJsonNull() && u.get(field).getAsString().equalsIgnoreCase(value))
				return u;
		return null;
	}

	private static boolean hasPassword(JsonObject u) {
		return u.has("password") && !u.get("password").isJsonNull();
	}

	/** The user as the app keeps it: without the credentials, with a new token. */
	public static JsonObject signedIn(JsonObject u) {
		JsonObject user = u.deepCopy();
		for (String secret : new String[]{"password", "badgeId", "activated"})
			user.remove(secret);
		user.addProperty("name", Store.name(u));
		user.addProperty("accessToken", Store.get().issueToken(u.get("id").getAsInt()));
		return user;
	}

	private static BackendServer.Reply sent(String kind, JsonObject u) {
		synchronized (sentLinks) {
			sentLinks.add(new String[]{kind, u.get("email").getAsString()});
		}
		return message("sent");
	}
}
