// Stand-in for the app's REST server: badge scans. A badge string of an event (stubs/backend/data/scan.json)
// names one of its users, as does the QR code id issued to a user for that event (ProfileRoutes' "scan-id");
// a scan of it answers that person and is recorded (event, scanner, scanned person).
// The recorded scans start as scan.json's "scans" and give the More tab's "scanned" and "scanned you" lists.
// An unknown badge is answered as an error.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ScanRoutes {
	private static List<JsonObject> scans;

	private ScanRoutes() {
	}

	static synchronized void reset() {
		scans = null;
	}

	/** The recorded scans, each {containerId, by, of}: scan.json's to start with, then each one posted. */
	private static synchronized List<JsonObject> scans() {
		if (scans == null) {
			scans = new ArrayList<>();
			for (JsonElement s : BackendServer.data("scan.json").getAsJsonObject().getAsJsonArray("scans"))
				scans.add(s.getAsJsonObject().deepCopy());
		}
		return scans;
	}

	private static synchronized void record(int containerId, int by, int of) {
		JsonObject scan = new JsonObject();
		scan.addProperty("containerId", containerId);
		scan.addProperty("by", by);
		scan.addProperty("of", of);
		scans().add(scan);
	}

	/**
	 * At the event, the people the user has scanned ("scanned"), or those who have scanned the user
	 * ("scanned_you"), each once, in scan order.
	 */
	static synchronized Set<Integer> list(int containerId, int userId, String list) {
		boolean mine = list.equals("scanned");
		Set<Integer> people = new LinkedHashSet<>();
		for (JsonObject s : scans())
			if (s.get("containerId").getAsInt() == containerId && s.get(mine ? "by" : "of").getAsInt() == userId)
				people.add(s.get(mine ? "of" : "by").getAsInt());
		return people;
	}

	/** The user to whom the QR code id was issued at the event, or null. */
	private static JsonElement issued(String containerId, String scanId) {
		synchronized (ProfileRoutes.class) {
			for (Map.Entry<String, JsonElement> ofUser : ProfileRoutes.area("scanIds").entrySet())
				if (new JsonPrimitive(scanId).equals(ofUser.getValue().getAsJsonObject().get(containerId)))
					return new JsonPrimitive(Integer.parseInt(ofUser.getKey()));
		}
		return null;
	}

	static void register(BackendServer s) {
		s.on("POST", "/1/containers/(\\d+)/users/(\\d+)/scans", req -> {
			JsonObject caller = Store.get().caller(req);
			if (caller == null || !caller.get("id").getAsString().equals(req.match.group(2)))
				return BackendServer.json(401, BackendServer.error("not signed in"));
			JsonObject badges = BackendServer.data("scan.json").getAsJsonObject().getAsJsonObject("badges").getAsJsonObject(req.match.group(1));
			JsonElement scanId = req.json().get("scanId");
			JsonElement id = badges == null || scanId == null || scanId.isJsonNull() ? null : badges.get(scanId.getAsString());
			if (id == null && scanId != null && !scanId.isJsonNull())
				id = issued(req.match.group(1), scanId.getAsString());
			JsonObject user = id == null ? null : Store.get().users.get(id.getAsInt());
			if (user == null || !req.match.group(1).equals(user.get("currentContainerId").getAsString()))
				return BackendServer.json(404, BackendServer.error("Badge not recognized."));
			record(Integer.parseInt(req.match.group(1)), caller.get("id").getAsInt(), id.getAsInt());
			JsonObject scan = new JsonObject();
			scan.addProperty("scanId", scanId.getAsString());
			scan.addProperty("thingId", id.getAsInt());
			scan.addProperty("name", Store.name(user));
			JsonArray data = new JsonArray();
			data.add(scan);
			return ConfigRoutes.ok(data);
		});
	}
}
