// Stand-in for the app's REST server: badge scans. A badge string of an event (stubs/backend/data/scan.json)
// names one of its users; a scan of it answers that person and adds them to the scanner's scanned list.
// An unknown badge is answered as an error.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScanRoutes {
	private static final Map<Integer, List<Integer>> scanned = new HashMap<>();

	private ScanRoutes() {
	}

	static synchronized void reset() {
		scanned.clear();
	}

	/** The people a user has scanned, in scan order, one entry per scan. */
	public static synchronized List<Integer> scanned(int userId) {
		return scanned.computeIfAbsent(userId, id -> new ArrayList<>());
	}

	static void register(BackendServer s) {
		s.on("POST", "/1/containers/(\\d+)/users/(\\d+)/scans", req -> {
			JsonObject caller = Store.get().caller(req);
			if (caller == null || !caller.get("id").getAsString().equals(req.match.group(2)))
				return BackendServer.json(401, BackendServer.error("not signed in"));
			JsonObject badges = BackendServer.data("scan.json").getAsJsonObject().getAsJsonObject("badges").getAsJsonObject(req.match.group(1));
			JsonElement scanId = req.json().get("scanId");
			JsonElement id = badges == null || scanId == null || scanId.isJsonNull() ? null : badges.get(scanId.getAsString());
			JsonObject user = id == null ? null : Store.get().users.get(id.getAsInt());
			if (user == null || !req.match.group(1).equals(user.get("currentContainerId").getAsString()))
				return BackendServer.json(404, BackendServer.error("Badge not recognized."));
			scanned(caller.get("id").getAsInt()).add(id.getAsInt());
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
