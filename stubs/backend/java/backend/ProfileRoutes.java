// Stand-in for the app's REST server: the signed-in user's own profile (fields and phone by PATCH, the
// uploaded picture stored and served under /pictures/), the "interested in" and "looking to meet" words,
// the contact-sharing setting, and a scan ID per user and container. Seeds come from profile.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static backend.BackendServer.error;
import static backend.BackendServer.json;
import static backend.ConfigRoutes.ok;

public final class ProfileRoutes {
	private static final String[][] FIELDS = {{"first_name", "firstName"}, {"last_name", "lastName"}, {"headline", "headline"},
			{"job_title", "jobTitle"}, {"company_name", "companyName"}, {"location", "location"}, {"summary", "summary"},
			{"phone_number", "phoneNumber"}};
	/** Uploaded pictures by file name. */
	public static final Map<String, byte[]> pictures = new HashMap<>();
	private static JsonObject data;

	private ProfileRoutes() {
	}

	static synchronized void reset() {
		pictures.clear();
		data = null;
	}

	/** The state of one area ("interests", "matches", "contactSharing", "scanIds"), keyed by user id. */
	public static synchronized JsonObject area(String name) {
		if (data == null)
			data = BackendServer.data("profile.json").getAsJsonObject();
		return data.getAsJsonObject(name);
	}

	static void register(BackendServer s) {
		s.on("PATCH", "/1/users/me", req -> {
			JsonObject user = Store.get().caller(req);
			if (user == null)
				return json(401, error("Not logged in"));
			JsonObject b = req.json();
			synchronized (ProfileRoutes.class) {
				for (String[] f : FIELDS)
					if (b.has(f[0]) && !b.get(f[0]).isJsonNull())
						user.addProperty(f[1], b.get(f[0]).getAsString());
			}
			return ok(WhiteLabelRoutes.userLogged(user, req.header("X-Authorization"), null));
		});
		s.on("POST", "/1/users/me/picture", req -> {
			JsonObject user = Store.get().caller(req);
			if (user == null)
				return json(401, error("Not logged in"));
			byte[] picture = part(req, "picture");
			if (picture == null || picture.length == 0)
				return json(400, error("No picture"));
			String name = user.get("id").getAsInt() + "-" + UUID.randomUUID() + ".jpg";
			String url = "http://" + req.header("Host") + "/pictures/" + name;
			synchronized (ProfileRoutes.class) {
				pictures.put(name, picture);
				user.addProperty("pictureUrl", url);
			}
			JsonObject r = new JsonObject();
			r.addProperty("pictureUrl", url);
			return ok(r);
		});
		s.on("GET", "/pictures/([^/]+)", req -> {
			byte[] picture;
			synchronized (ProfileRoutes.class) {
				picture = pictures.get(req.match.group(1));
			}
			return picture == null ? json(404, error("No such picture")) : BackendServer.bytes(200, "image/jpeg", picture);
		});
		words(s, "interests", "subjects");
		words(s, "matches", "matches");
		s.on("GET", "/1/users/me/contact-sharing", req -> {
			String id = callerId(req);
			if (id == null)
				return json(401, error("Not logged in"));
			JsonElement v = area("contactSharing").get(id);
			JsonObject r = new JsonObject();
			r.addProperty("contact_sharing", v == null ? "private" : v.getAsString());
			return ok(r);
		});
		s.on("PUT", "/1/users/me/contact-sharing", req -> {
			String id = callerId(req);
			if (id == null)
				return json(401, error("Not logged in"));
			JsonElement v = req.json().get("contact_sharing");
			String value = v == null || v.isJsonNull() ? "" : v.getAsString();
			if (!value.matches("private|connection|public"))
				return json(400, error("Unknown contact sharing value"));
			synchronized (ProfileRoutes.class) {
				area("contactSharing").addProperty(id, value);
			}
			return ok(req.json());
		});
		s.on("GET", "/1/containers/(\\d+)/scan-id", req -> {
			String id = callerId(req);
			if (id == null)
				return json(401, error("Not logged in"));
			JsonObject scan = new JsonObject();
			synchronized (ProfileRoutes.class) {
				JsonObject ofUser = area("scanIds").getAsJsonObject(id);
				if (ofUser == null)
					area("scanIds").add(id, ofUser = new JsonObject());
				if (!ofUser.has(req.match.group(1)))
					ofUser.addProperty(req.match.group(1), "ZR-" + req.match.group(1) + "-" + UUID.randomUUID().toString().substring(0, 8).toUpperCase());
				scan.addProperty("scanId", ofUser.get(req.match.group(1)).getAsString());
			}
			scan.addProperty("thingId", Long.parseLong(id));
			return ok(scan);
		});
	}

	/** GET gives the user's words as {word, type}; PUT replaces them with the body's list under the key. */
	private static void words(BackendServer s, String area, String key) {
		s.on("GET", "/1/users/me/" + area, req -> {
			String id = callerId(req);
			if (id == null)
				return json(401, error("Not logged in"));
			JsonArray out = new JsonArray();
			synchronized (ProfileRoutes.class) {
				JsonArray words = area(area).getAsJsonArray(id);
				for (JsonElement w : words == null ? new JsonArray() : words) {
					JsonObject o = new JsonObject();
					o.addProperty("word", w.getAsString());
					o.addProperty("type", "");
					out.add(o);
				}
			}
			return ok(out);
		});
		s.on("PUT", "/1/users/me/" + area, req -> {
			String id = callerId(req);
			if (id == null)
				return json(401, error("Not logged in"));
			JsonElement words = req.json().get(key);
			if (words == null || !words.isJsonArray())
				return json(400, error("No " + key));
			synchronized (ProfileRoutes.class) {
				area(area).add(id, words);
			}
			return ConfigRoutes.message("Saved");
		});
	}

	private static String callerId(BackendServer.Req req) {
		JsonObject user = Store.get().caller(req);
		return user == null ? null : user.get("id").getAsString();
	}

	/** The body of the multipart form field of that name, or null. */
	private static byte[] part(BackendServer.Req req, String name) {
		String type = req.header("Content-Type");
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (b < 0)
			return null;
		String delimiter = "--" + type.substring(b + 9).replace("\"", "");
		String body = new String(req.raw, StandardCharsets.ISO_8859_1);
		for (int at = body.indexOf(delimiter); at >= 0; ) {
			int next = body.indexOf("\r\n" + delimiter, at + delimiter.length());
			int headersEnd = body.indexOf("\r\n\r\n", at);
			if (next < 0 || headersEnd < 0 || headersEnd > next)
				return null;
			if (body.substring(at, headersEnd).contains("name=\"" + name + "\""))
				return body.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
			at = next + 2;
		}
		return null;
	}
}
