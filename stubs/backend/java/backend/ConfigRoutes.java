// Stand-in for the app's REST server: the application config and the translations the splash loads.
package backend;

import com.google.gson.JsonObject;

public final class ConfigRoutes {
	/** The key the app sends as Authorization on the config call (R.string.app_authorization). */
	public static final String APP_KEY = "zenredor-app-key";

	private ConfigRoutes() {
	}

	static void register(BackendServer s) {
		s.on("GET", "/1/config", req -> {
			if (!APP_KEY.equals(req.header("Authorization")))
				return BackendServer.json(401, BackendServer.error("unknown application"));
			JsonObject data = new JsonObject();
			data.add("applicationConfig", Store.get().config);
			return ok(data);
		});
		s.on("GET", "/1/translations", req -> {
			BackendServer.Reply refused = refuse(req);
			return refused != null ? refused : ok(Store.get().translations);
		});
	}

	/**
	 * The check every call of the app's API gets: a user token the server doesn't know (a session it
	 * no longer has) and a call with neither a known token nor the app key are refused with 401. Null
	 * when the call may go on.
	 */
	public static BackendServer.Reply refuse(BackendServer.Req req) {
		JsonObject caller = Store.get().caller(req);
		if (req.header("X-Authorization") != null && caller == null)
			return BackendServer.json(401, BackendServer.error("Your session has expired. Please log in again."));
		if (caller == null && !APP_KEY.equals(req.header("Authorization")))
			return BackendServer.json(401, BackendServer.error("unknown application"));
		return null;
	}

	/** For a call without a user: refuse's reply, or else 401 with the message. */
	static BackendServer.Reply signedOut(BackendServer.Req req, String message) {
		BackendServer.Reply refused = refuse(req);
		return refused != null ? refused : BackendServer.error(401, message);
	}

	public static BackendServer.Reply ok(Object data) {
		JsonObject body = new JsonObject();
		body.add("data", BackendServer.GSON.toJsonTree(data));
		return BackendServer.json(200, body);
	}

	/** The ok reply whose data is {"message": text}. */
	static BackendServer.Reply message(String text) {
		return ok(BackendServer.error(text));
	}
}
