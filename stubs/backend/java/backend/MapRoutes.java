// Stand-in for the indoor-map server, which can't be had here: the map API paths the SDK calls, under
// "/map/v1/" (the SDK's serverUrl is baseUrl()+"/map"), plus telemetry at "/v1/telemetry" where the SDK
// posts it. Everything is worked out from stubs/backend/data/venue.json: filters, search, routing
// through the floor connectors, per-floor content and offline packages, each of the venue asked for. A
// venue's floors, graph nodes, places, layers and placelists name it (venueId); its direction modes are
// those its graph's edges have durations for.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.PriorityQueue;

public final class MapRoutes {
	private static final String PREFIX = "/map/v1/";
	private static final List<JsonObject> telemetry = Collections.synchronizedList(new ArrayList<>());
	private static JsonObject data;

	private MapRoutes() {
	}

	/** The telemetry events received so far, oldest first. */
	public static List<JsonObject> telemetryEvents() {
		return new ArrayList<>(telemetry);
	}

	private static synchronized JsonObject venueData() {
		if (data == null) data = BackendServer.data("venue.json").getAsJsonObject();
		return data;
	}

	private static JsonArray arr(String key) {
		return venueData().getAsJsonArray(key);
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static Double num(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsDouble();
	}

	private static JsonObject byId(String key, String id) {
		for (JsonElement e : arr(key))
			if (id.equals(str(e.getAsJsonObject(), "_id"))) return e.getAsJsonObject();
		return null;
	}

	private static boolean hasUniverse(JsonObject o, String universeId) {
		if (universeId == null || !o.has("universes")) return true;
		for (JsonElement u : o.getAsJsonArray("universes"))
			if (universeId.equals(u.isJsonObject() ? str(u.getAsJsonObject(), "_id") : u.getAsString())) return true;
		return false;
	}

	/** The objects of one kind that pass the query's venueId(s), universeId, alias, name and floor filters. */
	private static JsonArray filter(String key, BackendServer.Req req) {
		JsonArray out = new JsonArray();
		String venueIds = req.query("venueIds");
		for (JsonElement e : arr(key)) {
			JsonObject o = e.getAsJsonObject();
			String venueId = key.equals("venues") ? str(o, "_id") : str(o, "venueId");
			if (req.query("venueId") != null && !req.query("venueId").equals(venueId)) continue;
			if (venueIds != null && !List.of(venueIds.split(",")).contains(venueId)) continue;
			if (!hasUniverse(o, req.query("universeId"))) continue;
			if (req.query("alias") != null && !req.query("alias").equals(str(o, "alias"))) continue;
			if (req.query("name") != null && !req.query("name").equals(str(o, "name"))) continue;
			if (req.query("floor") != null && !Objects.equals(Double.valueOf(req.query("floor")), num(o, "floor"))) continue;
			out.add(o);
		}
		return out;
	}

	private static BackendServer.Reply ok(JsonElement body) {
		return BackendServer.json(200, body);
	}

	private static BackendServer.Reply found(JsonObject o, String what) {
		return o == null ? BackendServer.json(404, BackendServer.error(what + " not found")) : ok(o);
	}

	private static JsonObject requestedVenue(BackendServer.Req req) {
		return byId("venues", req.match.group(1));
	}

	public static void register(BackendServer s) {
		// Venues as map features (marker and outline per venue), their metadata and per-floor content.
		s.on("GET", PREFIX + "sdk/venues", req -> {
			JsonArray features = new JsonArray();
			for (JsonElement e : filter("venues", req)) {
				JsonObject v = e.getAsJsonObject();
				JsonObject props = new JsonObject();
				props.addProperty("_id", str(v, "_id"));
				props.addProperty("title", str(v.getAsJsonArray("translations").get(0).getAsJsonObject(), "title"));
				props.add("default-center", v.get("defaultCenter"));
				props.add("default-zoom", v.get("defaultZoom"));
				props.add("default-floor", v.get("defaultFloor"));
				props.add("default-bearing", v.get("defaultBearing"));
				props.add("default-pitch", v.get("defaultPitch"));
				props.add("icon-url", v.get("icon"));
				JsonObject marker = v.getAsJsonObject("marker");
				features.add(feature(point(num(marker, "latitude"), num(marker, "longitude")), props));
				features.add(feature(v.getAsJsonObject("geometry"), props));
			}
			JsonObject body = new JsonObject();
			body.add("icons", new JsonObject());
			body.addProperty("featureCollection", collection(features).toString());
			return ok(body);
		});
		s.on("GET", PREFIX + "sdk/venues/([^/]+)", req -> {
			JsonObject v = requestedVenue(req);
			return v == null ? found(null, "Venue") : ok(metadata(v));
		});
		s.on("GET", PREFIX + "sdk/venues/([^/]+)/content", req -> {
			JsonObject v = requestedVenue(req);
			if (v == null) return found(null, "Venue");
			Double floor = req.query("floor") == null ? null : Double.valueOf(req.query("floor"));
			String universeId = req.query("universeId");
			return ok(content(v, universeId, floor));
		});

		// Plain lookups.
		s.on("GET", PREFIX + "venues", req -> ok(filter("venues", req)));
		s.on("GET", PREFIX + "venues/([^/]+)", req -> found(requestedVenue(req), "Venue"));
		s.on("GET", PREFIX + "venues/([^/]+)/universes", req -> {
			JsonObject v = requestedVenue(req);
			return v == null ? found(null, "Venue") : ok(v.get("universes"));
		});
		s.on("GET", PREFIX + "venues/([^/]+)/mainSearches", req -> requestedVenue(req) == null ? found(null, "Venue") : ok(resolve(arr("mainSearches"), req.match.group(1))));
		s.on("GET", PREFIX + "venues/([^/]+)/mainFroms", req -> requestedVenue(req) == null ? found(null, "Venue") : ok(resolve(arr("mainFroms"), req.match.group(1))));
		s.on("GET", PREFIX + "universes", req -> ok(arr("universes")));
		s.on("GET", PREFIX + "places", req -> ok(filter("places", req)));
		s.on("GET", PREFIX + "places/([^/]+)", req -> found(byId("places", req.match.group(1)), "Place"));
		s.on("GET", PREFIX + "places/([^/]+)/details", req -> {
			JsonObject p = byId("places", req.match.group(1));
			if (p == null) return found(null, "Place");
			JsonObject details = p.deepCopy();
			JsonObject venue = new JsonObject();
			venue.addProperty("_id", str(p, "venueId"));
			venue.addProperty("name", str(byId("venues", str(p, "venueId")), "name"));
			details.add("venue", venue);
			return ok(details);
		});
		s.on("GET", PREFIX + "placeLists", req -> ok(filter("placelists", req)));
		s.on("GET", PREFIX + "placeLists/([^/]+)", req -> found(byId("placelists", req.match.group(1)), "Placelist"));
		s.on("GET", PREFIX + "placeLists/([^/]+)/places", req -> {
			JsonObject list = byId("placelists", req.match.group(1));
			return list == null ? found(null, "Placelist") : ok(resolve(list.getAsJsonArray("placeIds"), null));
		});
		s.on("GET", PREFIX + "layers", req -> ok(filter("layers", req)));
		s.on("GET", PREFIX + "layers/([^/]+)", req -> found(byId("layers", req.match.group(1)), "Layer"));
		s.on("GET", PREFIX + "sdk/config", req -> {
			JsonObject config = new JsonObject();
			config.addProperty("whiteLabel", false);
			return ok(config);
		});
		s.on("GET", PREFIX + "access/([^/]+)", req -> {
			JsonObject access = new JsonObject();
			access.addProperty("access", false);
			return ok(access);
		});

		// Search by name or title, directions and distances.
		s.on("POST", PREFIX + "search", req -> ok(search(req.json())));
		s.on("POST", PREFIX + "directions", req -> {
			JsonObject body = req.json();
			JsonObject mode = mode(body);
			double[] from = point(body.getAsJsonObject("from"));
			if (from == null) return BackendServer.json(400, BackendServer.error("Unknown departure"));
			Path best = null;
			JsonObject bestTo = null;
			for (JsonElement t : body.getAsJsonArray("to")) {
				double[] to = point(t.getAsJsonObject());
				Path path = to == null ? null : solve(from, to, str(mode, "_id"));
				if (path != null && (best == null || path.cost < best.cost)) {
					best = path;
					bestTo = t.getAsJsonObject();
				}
			}
			if (best == null) return BackendServer.json(404, BackendServer.error("No route found"));
			return ok(direction(body.getAsJsonObject("from"), bestTo, best, mode));
		});
		s.on("POST", PREFIX + "distances", req -> {
			JsonObject body = req.json();
			JsonObject mode = mode(body);
			double[] from = point(body.getAsJsonObject("from"));
			JsonArray distances = new JsonArray();
			for (JsonElement t : body.getAsJsonArray("to")) {
				double[] to = point(t.getAsJsonObject());
				Path path = from == null || to == null ? null : solve(from, to, str(mode, "_id"));
				if (path == null) continue;
				JsonObject d = new JsonObject();
				d.add("point", t);
				d.addProperty("distance", path.distance);
				d.addProperty("traveltime", path.cost);
				distances.add(d);
			}
			if (body.has("sortByTravelTime") && body.get("sortByTravelTime").getAsBoolean()) {
				List<JsonElement> list = new ArrayList<>();
				distances.forEach(list::add);
				list.sort((a, b) -> Double.compare(a.getAsJsonObject().get("traveltime").getAsDouble(), b.getAsJsonObject().get("traveltime").getAsDouble()));
				distances = new JsonArray();
				list.forEach(distances::add);
			}
			JsonObject reply = new JsonObject();
			reply.add("from", body.get("from"));
			reply.add("distances", distances);
			return ok(reply);
		});

		// Offline packages of a universe.
		s.on("GET", PREFIX + "offline/venues/([^/]+)/universes/([^/]+)", req -> {
			if (requestedVenue(req) == null) return found(null, "Venue");
			String v = req.match.group(1), u = req.match.group(2);
			JsonObject pack = new JsonObject();
			pack.add("layers", universeFilter("layers", v, u));
			pack.add("placelists", universeFilter("placelists", v, u));
			pack.add("graph", graph(v));
			pack.add("mainSearches", ids(resolve(arr("mainSearches"), v)));
			pack.add("mainFroms", ids(resolve(arr("mainFroms"), v)));
			return ok(pack);
		});
		s.on("GET", PREFIX + "offline/venues/([^/]+)/universes/([^/]+)/content", req ->
				requestedVenue(req) == null ? found(null, "Venue") : ok(universeFilter("places", req.match.group(1), req.match.group(2))));
		s.on("GET", PREFIX + "offline/venues/([^/]+)/universes/([^/]+)/updated", req -> {
			JsonObject reply = new JsonObject();
			reply.addProperty("updateAvailable", Long.parseLong(req.query("since")) < venueData().get("updated").getAsLong());
			return ok(reply);
		});

		// Telemetry: the SDK posts a JSON array of events.
		s.on("POST", "/v1/telemetry", req -> {
			if (req.query("api_key") == null) return BackendServer.json(401, BackendServer.error("api_key required"));
			for (JsonElement e : com.google.gson.JsonParser.parseString(req.body).getAsJsonArray()) telemetry.add(e.getAsJsonObject());
			return ok(new JsonObject());
		});
	}

	/** The objects of one kind in the venue and the universe. */
	private static JsonArray universeFilter(String key, String venueId, String universeId) {
		JsonArray out = new JsonArray();
		for (JsonElement e : arr(key))
			if (venueId.equals(str(e.getAsJsonObject(), "venueId")) && hasUniverse(e.getAsJsonObject(), universeId)) out.add(e);
		return out;
	}

	private static JsonArray ids(JsonArray objects) {
		JsonArray out = new JsonArray();
		for (JsonElement o : objects) out.add(o.getAsJsonObject().get("_id"));
		return out;
	}

	/** The places and placelists with those ids, in the venue unless venueId is null. */
	private static JsonArray resolve(JsonArray ids, String venueId) {
		JsonArray out = new JsonArray();
		for (JsonElement id : ids) {
			JsonObject o = byId("places", id.getAsString());
			if (o != null) {
				o = o.deepCopy();
				o.addProperty("objectClass", "place");
			} else if ((o = byId("placelists", id.getAsString())) != null) {
				o = o.deepCopy();
				o.addProperty("objectClass", "placeList");
			}
			if (o != null && (venueId == null || venueId.equals(str(o, "venueId")))) out.add(o);
		}
		return out;
	}

	/** The venue's part of the routing graph: its nodes and the edges that leave them. */
	private static JsonObject graph(String venueId) {
		JsonArray nodes = new JsonArray(), edges = new JsonArray();
		List<String> ids = new ArrayList<>();
		for (JsonElement n : venueData().getAsJsonObject("graph").getAsJsonArray("nodes"))
			if (venueId.equals(str(n.getAsJsonObject(), "venueId"))) {
				nodes.add(n);
				ids.add(str(n.getAsJsonObject(), "_id"));
			}
		for (JsonElement e : venueData().getAsJsonObject("graph").getAsJsonArray("edges"))
			if (ids.contains(str(e.getAsJsonObject(), "source"))) edges.add(e);
		JsonObject graph = new JsonObject();
		graph.add("nodes", nodes);
		graph.add("edges", edges);
		return graph;
	}

	/** The venue's floors per universe, and the direction modes its graph has durations for. */
	private static JsonObject metadata(JsonObject venue) {
		JsonObject floors = new JsonObject();
		JsonObject modes = new JsonObject();
		JsonArray venueModes = new JsonArray(), edges = graph(str(venue, "_id")).getAsJsonArray("edges");
		for (JsonElement m : arr("modes"))
			for (JsonElement e : edges)
				if (e.getAsJsonObject().getAsJsonObject("durationByMode").has(str(m.getAsJsonObject(), "_id"))) {
					venueModes.add(m);
					break;
				}
		for (JsonElement u : venue.getAsJsonArray("universes")) {
			floors.add(str(u.getAsJsonObject(), "_id"), universeFilter("floors", str(venue, "_id"), str(u.getAsJsonObject(), "_id")));
			modes.add(str(u.getAsJsonObject(), "_id"), venueModes);
		}
		JsonObject m = new JsonObject();
		m.add("icons", new JsonObject());
		m.add("venue", venue);
		m.add("accessibleUniverses", venue.get("universes"));
		m.add("floorsByUniverse", floors);
		m.add("styleSheets", arr("styleSheets"));
		m.add("modesByUniverse", modes);
		return m;
	}

	private static JsonObject content(JsonObject venue, String universeId, Double floor) {
		JsonArray layers = new JsonArray();
		for (JsonElement e : universeFilter("layers", str(venue, "_id"), universeId))
			if (Objects.equals(floor, num(e.getAsJsonObject(), "floor"))) layers.add(e);
		JsonArray features = new JsonArray();
		for (JsonElement e : universeFilter("places", str(venue, "_id"), universeId)) {
			JsonObject p = e.getAsJsonObject();
			if (!Objects.equals(floor, num(p, "floor"))) continue;
			JsonObject props = new JsonObject();
			props.addProperty("_id", str(p, "_id"));
			props.addProperty("name", str(p, "name"));
			props.addProperty("title", str(p.getAsJsonArray("translations").get(0).getAsJsonObject(), "title"));
			props.add("floor", p.get("floor"));
			props.add("order", p.get("order"));
			props.add("min-zoom", p.get("minZoom"));
			if (!p.get("icon").isJsonNull()) props.add("icon-url", p.get("icon"));
			props.add("is-clickable", p.get("isClickable"));
			props.add("default-center", p.get("marker"));
			JsonObject style = p.getAsJsonObject("style");
			for (String key : style.keySet()) props.add(key.replaceAll("([A-Z])", "-$1").toLowerCase(Locale.ROOT), style.get(key));
			features.add(feature(p.getAsJsonObject("geometry"), props));
			JsonObject marker = p.getAsJsonObject("marker");
			features.add(feature(point(num(marker, "latitude"), num(marker, "longitude")), props));
		}
		JsonObject c = new JsonObject();
		c.add("layers", layers);
		c.addProperty("featureCollection", collection(features).toString());
		c.addProperty("venueId", str(venue, "_id"));
		c.addProperty("universeId", universeId);
		c.addProperty("floorNumber", floor);
		return c;
	}

	private static JsonObject point(Double lat, Double lng) {
		JsonObject g = new JsonObject();
		g.addProperty("type", "Point");
		JsonArray c = new JsonArray();
		c.add(lng);
		c.add(lat);
		g.add("coordinates", c);
		return g;
	}

	private static JsonObject feature(JsonObject geometry, JsonObject props) {
		JsonObject f = new JsonObject();
		f.addProperty("type", "Feature");
		f.add("geometry", geometry);
		f.add("properties", props);
		return f;
	}

	private static JsonObject collection(JsonArray features) {
		JsonObject c = new JsonObject();
		c.addProperty("type", "FeatureCollection");
		c.add("features", features);
		return c;
	}

	private static JsonArray search(JsonObject params) {
		String query = params.has("query") ? params.get("query").getAsString().trim().toLowerCase(Locale.ROOT) : "";
		String venueId = params.has("venueId") ? params.get("venueId").getAsString() : null;
		String universeId = params.has("universeId") ? params.get("universeId").getAsString() : null;
		String classes = params.has("objectClass") ? params.get("objectClass").toString() : "";
		JsonArray out = new JsonArray();
		String[][] kinds = {{"venues", "venue"}, {"places", "place"}, {"placelists", "placeList"}};
		for (String[] kind : kinds) {
			if (!classes.isEmpty() && !classes.toLowerCase(Locale.ROOT).contains("\"" + kind[1].toLowerCase(Locale.ROOT) + "\"")) continue;
			for (JsonElement e : arr(kind[0])) {
				JsonObject o = e.getAsJsonObject();
				String objectVenue = kind[0].equals("venues") ? str(o, "_id") : str(o, "venueId");
				if (venueId != null && !venueId.equals(objectVenue)) continue;
				if (!hasUniverse(o, universeId) || (o.has("isSearchable") && !o.get("isSearchable").getAsBoolean())) continue;
				boolean match = str(o, "name").toLowerCase(Locale.ROOT).contains(query);
				for (JsonElement t : o.getAsJsonArray("translations"))
					match |= String.valueOf(str(t.getAsJsonObject(), "title")).toLowerCase(Locale.ROOT).contains(query);
				if (!match) continue;
				JsonObject result = o.deepCopy();
				result.addProperty("objectClass", kind[1]);
				out.add(result);
			}
		}
		return out;
	}

	// Routing on the venue graph: a point joins the nearest node of its floor, then Dijkstra by
	// the mode's edge durations; the connector edges are the only way between floors.

	private static final class Path {
		final List<double[]> points = new ArrayList<>(); // lat, lng, floor, cost to here
		final List<String> connectors = new ArrayList<>();
		double cost, distance;
	}

	private static JsonObject mode(JsonObject body) {
		String modeId = body.has("modeId") ? body.get("modeId").getAsString() : null;
		boolean accessible = body.has("accessible") && body.get("accessible").getAsBoolean();
		for (JsonElement m : arr("modes")) {
			JsonObject o = m.getAsJsonObject();
			if (modeId != null ? modeId.equals(str(o, "_id")) : accessible == "ACCESSIBLE".equals(str(o, "type"))) return o;
		}
		return arr("modes").get(0).getAsJsonObject();
	}

	/** lat, lng, floor of a direction point: explicit coordinates or a place's entrance. */
	private static double[] point(JsonObject p) {
		if (p.has("latitude") && p.has("longitude"))
			return new double[]{p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble(), p.has("floor") ? p.get("floor").getAsDouble() : 0};
		JsonObject place = p.has("placeId") ? byId("places", p.get("placeId").getAsString()) : null;
		if (place == null) return null;
		JsonObject at = place.has("entrance") && !place.get("entrance").isJsonNull() ? place.getAsJsonObject("entrance") : place.getAsJsonObject("marker");
		return new double[]{num(at, "latitude"), num(at, "longitude"), num(place, "floor")};
	}

	static double haversine(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371008.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static Path solve(double[] from, double[] to, String modeId) {
		JsonObject graph = venueData().getAsJsonObject("graph");
		Map<String, JsonObject> nodes = new HashMap<>();
		for (JsonElement n : graph.getAsJsonArray("nodes")) nodes.put(str(n.getAsJsonObject(), "_id"), n.getAsJsonObject());
		String start = nearest(nodes, from), end = nearest(nodes, to);
		if (start == null || end == null) return null;
		Map<String, Double> cost = new HashMap<>();
		Map<String, String> prev = new HashMap<>();
		PriorityQueue<String> queue = new PriorityQueue<>((a, b) -> Double.compare(cost.get(a), cost.get(b)));
		cost.put(start, 0.0);
		queue.add(start);
		while (!queue.isEmpty()) {
			String n = queue.poll();
			for (JsonElement e : graph.getAsJsonArray("edges")) {
				JsonObject edge = e.getAsJsonObject();
				if (!n.equals(str(edge, "source"))) continue;
				JsonObject durations = edge.getAsJsonObject("durationByMode");
				if (!durations.has(modeId)) continue;
				String dest = str(edge, "destination");
				double c = cost.get(n) + durations.get(modeId).getAsDouble();
				if (!cost.containsKey(dest) || c < cost.get(dest)) {
					cost.put(dest, c);
					prev.put(dest, n);
					queue.add(dest);
				}
			}
		}
		if (!cost.containsKey(end)) return null;
		List<String> ids = new ArrayList<>();
		for (String n = end; n != null; n = prev.get(n)) ids.add(0, n);
		double speed = 5 / 3.6;
		Path path = new Path();
		path.points.add(new double[]{from[0], from[1], from[2], 0});
		path.connectors.add(null);
		for (String id : ids) {
			JsonObject n = nodes.get(id);
			path.points.add(new double[]{num(n, "latitude"), num(n, "longitude"), num(n, "floor"), 0});
			path.connectors.add(n.has("connector") ? str(n.getAsJsonObject("connector"), "type") : null);
		}
		path.points.add(new double[]{to[0], to[1], to[2], 0});
		path.connectors.add(null);
		double first = haversine(from[0], from[1], path.points.get(1)[0], path.points.get(1)[1]) / speed;
		for (int i = 1; i < path.points.size(); i++) {
			double[] p = path.points.get(i), q = path.points.get(i - 1);
			path.distance += haversine(q[0], q[1], p[0], p[1]);
			p[3] = i == path.points.size() - 1 ? cost.get(end) + first + haversine(q[0], q[1], p[0], p[1]) / speed : cost.get(ids.get(i - 1)) + first;
		}
		path.cost = path.points.get(path.points.size() - 1)[3];
		return path;
	}

	private static String nearest(Map<String, JsonObject> nodes, double[] p) {
		String best = null;
		double bestDistance = 200;
		for (JsonObject n : nodes.values()) {
			if (num(n, "floor") != p[2]) continue;
			double d = haversine(p[0], p[1], num(n, "latitude"), num(n, "longitude"));
			if (d <= bestDistance) {
				bestDistance = d;
				best = str(n, "_id");
			}
		}
		return best;
	}

	/** The path cut into one route per floor; a route ends where the floor changes. */
	private static JsonObject direction(JsonObject from, JsonObject to, Path path, JsonObject mode) {
		JsonArray routes = new JsonArray();
		int startIndex = 0;
		for (int i = 1; i <= path.points.size(); i++) {
			if (i < path.points.size() && path.points.get(i)[2] == path.points.get(startIndex)[2]) continue;
			JsonObject r = new JsonObject();
			JsonArray line = new JsonArray();
			double distance = 0;
			for (int j = startIndex; j < i; j++) {
				double[] p = path.points.get(j);
				JsonArray c = new JsonArray();
				c.add(p[1]);
				c.add(p[0]);
				line.add(c);
				if (j > startIndex) distance += haversine(path.points.get(j - 1)[0], path.points.get(j - 1)[1], p[0], p[1]);
			}
			r.addProperty("floor", path.points.get(startIndex)[2]);
			r.add("path", line);
			r.addProperty("distance", distance);
			r.addProperty("traveltime", path.points.get(i - 1)[3] - path.points.get(startIndex)[3]);
			r.addProperty("timeToEnd", path.cost - path.points.get(startIndex)[3]);
			r.addProperty("isStart", startIndex == 0);
			r.addProperty("isEnd", i == path.points.size());
			if (startIndex > 0) {
				r.addProperty("fromFloor", path.points.get(startIndex - 1)[2]);
				r.addProperty("connectorTypeFrom", path.connectors.get(startIndex));
			}
			if (i < path.points.size()) {
				r.addProperty("toFloor", path.points.get(i)[2]);
				r.addProperty("connectorTypeTo", path.connectors.get(i));
			}
			routes.add(r);
			startIndex = i;
		}
		JsonObject dir = new JsonObject();
		dir.add("from", withPoint(from, path.points.get(0)));
		dir.add("to", withPoint(to, path.points.get(path.points.size() - 1)));
		dir.addProperty("distance", path.distance);
		dir.addProperty("traveltime", path.cost);
		dir.add("routes", routes);
		dir.add("waypoints", new JsonArray());
		dir.add("subdirections", new JsonArray());
		dir.add("mode", mode);
		return dir;
	}

	private static JsonObject withPoint(JsonObject wrapper, double[] p) {
		JsonObject o = wrapper.deepCopy();
		o.addProperty("latitude", p[0]);
		o.addProperty("longitude", p[1]);
		o.addProperty("floor", p[2]);
		if (o.has("placeId")) o.addProperty("venueId", str(byId("places", o.get("placeId").getAsString()), "venueId"));
		return o;
	}
}
