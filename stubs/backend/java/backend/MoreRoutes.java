// Stand-in for the app's REST server: the More tab's data from stubs/backend/data/more.json. A user's
// people lists follow the swipe answers SwipeRoutes keeps (interested in you: said yes to the user, not yet
// answered; interested: yes; skipped: no); the scanned and scanned-you lists follow the scans ScanRoutes
// records; the members of an event are its users plus the people more.json adds; search pages through their
// names, companies and titles; a native tile's list comes with its filters and facets, whose values are
// counted from the things.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.name;
import static backend.Store.str;

public final class MoreRoutes {
	static final int PAGE_SIZE = 10;
	private static final List<String> LISTS = Arrays.asList("interested_in_you", "interested", "skipped", "scanned", "scanned_you");
	private static JsonObject data;

	private MoreRoutes() {
	}

	static void register(BackendServer s) {
		s.on("GET", "/1/containers/(\\d+)/users/me/(\\w+)", req -> {
			JsonObject caller = Store.get().caller(req);
			if (caller == null)
				return BackendServer.json(401, BackendServer.error("not signed in"));
			if (!LISTS.contains(req.match.group(2)))
				return BackendServer.json(404, BackendServer.error("No such list."));
			String container = req.match.group(1), list = req.match.group(2);
			int me = caller.get("id").getAsInt();
			JsonArray people = new JsonArray();
			if (list.startsWith("scanned")) {
				for (int id : ScanRoutes.list(Integer.parseInt(container), me, list))
					people.add(person(Store.get().users.get(id)));
				return ConfigRoutes.ok(people);
			}
			for (JsonObject user : Store.get().users.values()) {
				int other = user.get("id").getAsInt();
				String mine = SwipeRoutes.answer(container, me, other), theirs = SwipeRoutes.answer(container, other, me);
				if (list.equals("interested_in_you") ? "yes".equals(theirs) && mine == null : list.equals("interested") ? "yes".equals(mine) : "no".equals(mine))
					people.add(person(user));
			}
			return ConfigRoutes.ok(people);
		});
		s.on("GET", "/1/containers/(\\d+)/members", req -> {
			if (Store.get().caller(req) == null)
				return BackendServer.json(401, BackendServer.error("not signed in"));
			JsonArray people = new JsonArray();
			for (JsonObject member : members(Integer.parseInt(req.match.group(1))))
				people.add(person(member));
			return ConfigRoutes.ok(people);
		});
		s.on("GET", "/1/containers/(\\d+)/search", req -> {
			if (Store.get().caller(req) == null)
				return BackendServer.json(401, BackendServer.error("not signed in"));
			String q = req.query("q") == null ? "" : req.query("q").trim().toLowerCase();
			int page = req.query("page") == null ? 1 : Integer.parseInt(req.query("page"));
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject member : members(Integer.parseInt(req.match.group(1))))
				if (!q.isEmpty() && (name(member) + " " + str(member, "companyName") + " " + str(member, "jobTitle") + " " + str(member, "headline")).toLowerCase().contains(q))
					found.add(member);
			JsonArray people = new JsonArray();
			for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(found.size(), page * PAGE_SIZE); i++)
				people.add(person(found.get(i)));
			return ConfigRoutes.ok(people);
		});
		s.on("GET", "/1/containers/(\\d+)/things", req -> {
			if (Store.get().caller(req) == null)
				return BackendServer.json(401, BackendServer.error("not signed in"));
			String list = req.query("list");
			JsonElement things = list == null ? null : data().getAsJsonObject("things").get(list);
			if (things == null)
				return BackendServer.json(404, BackendServer.error("No such list."));
			JsonObject body = new JsonObject();
			body.add("data", things);
			body.add("filters", counted(data().getAsJsonObject("filters").get(list), "searchFilterKey", things.getAsJsonArray()));
			body.add("facets", counted(data().getAsJsonObject("facets").get(list), "id", things.getAsJsonArray()));
			return BackendServer.json(200, body);
		});
	}

	/** more.json, read once: its objects are only read, never changed. */
	private static synchronized JsonObject data() {
		if (data == null)
			data = BackendServer.data("more.json").getAsJsonObject();
		return data;
	}

	/** The event's users, then the people more.json adds to it. */
	private static List<JsonObject> members(int containerId) {
		List<JsonObject> members = new ArrayList<>();
		for (JsonObject user : Store.get().users.values())
			if (user.has("currentContainerId") && user.get("currentContainerId").getAsInt() == containerId)
				members.add(user);
		for (JsonElement p : data().getAsJsonArray("people"))
			if (p.getAsJsonObject().get("containerId").getAsInt() == containerId)
				members.add(p.getAsJsonObject());
		return members;
	}

	/** Each filter with its values and how many things have each, read from the field named by keyField. */
	private static JsonArray counted(JsonElement filters, String keyField, JsonArray things) {
		JsonArray result = new JsonArray();
		if (filters == null)
			return result;
		for (JsonElement f : filters.getAsJsonArray()) {
			JsonObject filter = f.getAsJsonObject().deepCopy();
			Map<String, Integer> counts = new LinkedHashMap<>();
			for (JsonElement t : things) {
				JsonObject fields = t.getAsJsonObject().getAsJsonObject("fieldValuesMap");
				if (fields != null && fields.has(filter.get(keyField).getAsString()))
					counts.merge(fields.get(filter.get(keyField).getAsString()).getAsString(), 1, Integer::sum);
			}
			JsonArray values = new JsonArray();
			for (Map.Entry<String, Integer> e : counts.entrySet()) {
				JsonObject value = new JsonObject();
				value.addProperty("value", e.getKey());
				value.addProperty("count", e.getValue());
				values.add(value);
			}
			filter.add("values", values);
			result.add(filter);
		}
		return result;
	}

	/** The user or person as the app's people lists read it. */
	static JsonObject person(JsonObject user) {
		JsonObject person = new JsonObject();
		person.addProperty("id", user.get("id").getAsLong());
		person.addProperty("name", name(user));
		person.addProperty("firstName", str(user, "firstName"));
		person.addProperty("companyName", str(user, "companyName"));
		person.addProperty("headline", str(user, "headline"));
		if (user.has("pictureUrl"))
			person.addProperty("pictureUrl", str(user, "pictureUrl"));
		return person;
	}
}
