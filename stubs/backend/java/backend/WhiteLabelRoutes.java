// Stand-in for the app's REST server: the white-label logins (badge ID + email, badge recovery, SSO with a
// password, SSO through an identity provider), what they load next (the user, matches,
// tutorial cards), and a small identity provider whose sign-in page checks a user's credentials and
// redirects to the config's SSO callback URL. The matches are the event's other attendees (the users who
// joined it, SocialRoutes) the caller has not answered yet; the tutorial cards come from whitelabel.json;
// the skip after the badge login and the containers are SocialRoutes'.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import static backend.BackendServer.error;
import static backend.BackendServer.json;
import static backend.ConfigRoutes.ok;
import static backend.ConfigRoutes.refuse;
import static backend.Store.id;
import static backend.Store.name;
import static backend.Store.str;

public final class WhiteLabelRoutes {
	/** The addresses the server was asked to send a badge ID to, in order. */
	public static final List<String> recoveryEmails = new ArrayList<>();
	private static final Set<String> idpRequests = new HashSet<>();
	private static final Map<String, Integer> idpTokens = new HashMap<>();
	private static JsonObject data;

	private WhiteLabelRoutes() {
	}

	static synchronized void reset() {
		recoveryEmails.clear();
		idpRequests.clear();
		idpTokens.clear();
		data = null;
	}

	private static synchronized JsonObject data() {
		if (data == null)
			data = BackendServer.data("whitelabel.json").getAsJsonObject();
		return data;
	}

	static void register(BackendServer s) {
		s.on("POST", "/1/login/badge", req -> {
			if (!appAuthorized(req))
				return json(401, error("unknown application"));
			JsonObject b = req.json();
			String refid = str(b, "refid").trim(), email = str(b, "email").trim();
			if (refid.isEmpty())
				return json(400, error("Please enter your badge ID"));
			JsonObject user = userBy("badgeId", refid);
			if (user == null)
				return json(404, error("Unknown badge ID"));
			if ("1".equals(setting("loginSettings", "email_in_login"))) {
				if (email.isEmpty())
					return json(400, error("Please enter your email"));
				if (!email.equalsIgnoreCase(str(user, "email")))
					return json(401, error("Badge ID and email do not match"));
			}
			return ok(userLogged(user, Store.get().issueToken(id(user)), SocialRoutes.newRegistration(id(user))));
		});
		s.on("GET", "/1/users/me", req -> {
			BackendServer.Reply refused = needUser(req);
			return refused != null ? refused : ok(userLogged(Store.get().caller(req), req.header("X-Authorization"), null));
		});
		s.on("POST", "/1/login/badge-recovery", req -> {
			BackendServer.Reply refused = refuse(req);
			if (refused != null)
				return refused;
			String email = str(req.json(), "email").trim();
			if (email.isEmpty())
				return json(400, error("Please enter your email"));
			if (userBy("email", email) == null)
				return json(404, error("No badge ID is registered for this email"));
			synchronized (WhiteLabelRoutes.class) {
				recoveryEmails.add(email);
			}
			return ConfigRoutes.message("Your badge ID has been sent to " + email);
		});
		s.on("POST", "/1/login/sso", req -> {
			BackendServer.Reply refused = refuse(req);
			if (refused != null)
				return refused;
			JsonObject b = req.json();
			if (!knownIdp(str(b, "protocol"), str(b, "idpName")))
				return json(400, error("Unknown identity provider"));
			JsonObject d = b.has("data") ? b.getAsJsonObject("data") : new JsonObject();
			JsonObject user = signIn(str(d, "username"), str(d, "password"));
			return user == null ? json(401, error("Wrong username or password")) : ok(userLogged(user, Store.get().issueToken(id(user)), null));
		});
		s.on("GET", "/1/login/sso/info", req -> {
			BackendServer.Reply refused = refuse(req);
			if (refused != null)
				return refused;
			if (!"1".equals(setting("ssoSettings", "sso")))
				return json(400, error("Single sign-on is off"));
			String request = UUID.randomUUID().toString();
			synchronized (WhiteLabelRoutes.class) {
				idpRequests.add(request);
			}
			JsonObject info = new JsonObject(), params = new JsonObject();
			params.addProperty("request", request);
			info.add("ssoIdentityQueryParams", params);
			info.add("ssoIdentityQueryHeaders", new JsonObject());
			return ok(info);
		});
		s.on("POST", "/1/login/sso/token", req -> {
			BackendServer.Reply refused = refuse(req);
			if (refused != null)
				return refused;
			Integer id;
			synchronized (WhiteLabelRoutes.class) {
				id = idpTokens.remove(str(req.json(), "token"));
			}
			JsonObject user = id == null ? null : Store.get().users.get(id);
			return user == null ? json(401, error("Invalid SSO token")) : ok(userLogged(user, Store.get().issueToken(id), null));
		});
		// The identity provider: its sign-in page, and the sign-in that answers with the redirect.
		s.on("GET", "/idp/sso", req -> {
			String request = req.query("request");
			synchronized (WhiteLabelRoutes.class) {
				if (request == null || !idpRequests.contains(request))
					return json(400, error("Unknown sign-in request"));
			}
			String page = "<html><body><form method=\"post\" action=\"/idp/sso\">"
					+ "<input type=\"hidden\" name=\"request\" value=\"" + request + "\">"
					+ "<input name=\"username\"><input name=\"password\" type=\"password\">"
					+ "<button type=\"submit\">Sign in</button></form></body></html>";
			return BackendServer.bytes(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
		});
		s.on("POST", "/idp/sso", req -> {
			Map<String, String> form = BackendServer.decodePairs(req.body, false);
			String callback = setting("ssoSettings", "sso_callback_url");
			if (callback == null || callback.isEmpty())
				return json(400, error("No callback URL configured"));
			synchronized (WhiteLabelRoutes.class) {
				if (!idpRequests.remove(String.valueOf(form.get("request"))))
					return json(400, error("Unknown sign-in request"));
			}
			JsonObject user = signIn(form.get("username"), form.get("password"));
			if (user == null)
				return BackendServer.redirect(callback + "?error=access_denied");
			String token = UUID.randomUUID().toString();
			synchronized (WhiteLabelRoutes.class) {
				idpTokens.put(token, id(user));
			}
			return BackendServer.redirect(callback + "?token=" + URLEncoder.encode(token, "UTF-8"));
		});
		s.on("GET", "/1/containers/(\\d+)/matches", req -> {
			BackendServer.Reply refused = needUser(req);
			if (refused != null)
				return refused;
			JsonObject user = Store.get().caller(req);
			List<JsonObject> attendees = new ArrayList<>();
			synchronized (SocialRoutes.class) {
				for (JsonObject other : new TreeMap<>(Store.get().users).values())
					if (id(other) != id(user) && SocialRoutes.joined.contains(id(other) + ":" + req.match.group(1)))
						attendees.add(other);
			}
			JsonArray cards = new JsonArray();
			for (JsonObject other : attendees) {
				if (!SwipeRoutes.answered(req.match.group(1), id(user), id(other))) {
					JsonObject card = new JsonObject();
					card.addProperty("id", id(other));
					card.addProperty("name", name(other).trim());
					card.addProperty("profileImage", str(other, "pictureUrl"));
					card.addProperty("headline", str(other, "headline"));
					card.addProperty("canMeet", SwipeRoutes.canMeet(id(other)));
					cards.add(card);
				}
			}
			return ok(cards);
		});
		s.on("GET", "/1/tutorial-cards", req -> {
			BackendServer.Reply refused = needUser(req);
			return refused != null ? refused : ok(data().getAsJsonArray("tutorialCards"));
		});
	}

	/** The shared check, then 401 for a call that carries no user token. Null when a user calls. */
	private static BackendServer.Reply needUser(BackendServer.Req req) {
		return Store.get().caller(req) != null ? null : ConfigRoutes.signedOut(req, "Not logged in");
	}

	private static boolean appAuthorized(BackendServer.Req req) {
		String auth = req.header("Authorization");
		return ConfigRoutes.APP_KEY.equals(auth) || (auth != null && auth.equals(setting("generalSettings", "token")));
	}

	private static boolean knownIdp(String protocol, String idpName) {
		return "1".equals(setting("ssoSettings", "sso")) && protocol.equals(setting("ssoSettings", "sso_protocol"))
				&& idpName.equals(setting("ssoSettings", "sso_idp_name"));
	}

	private static JsonObject signIn(String username, String password) {
		JsonObject user = username == null || username.trim().isEmpty() ? null : userBy("email", username.trim());
		return user != null && !str(user, "password").isEmpty() && str(user, "password").equals(password) ? user : null;
	}

	private static String setting(String group, String key) {
		JsonObject g = Store.get().config.getAsJsonObject(group);
		return g == null ? null : str(g, key);
	}

	private static JsonObject userBy(String field, String value) {
		for (JsonObject u : Store.get().users.values())
			if (value.equalsIgnoreCase(str(u, field)))
				return u;
		return null;
	}

	static JsonObject userLogged(JsonObject user, String token, String registrationId) {
		JsonObject u = user.deepCopy();
		u.remove("password");
		u.remove("badgeId");
		u.remove("activated");
		u.addProperty("name", name(user).trim());
		u.addProperty("accessToken", token);
		u.addProperty("registrationId", registrationId);
		return u;
	}
}
