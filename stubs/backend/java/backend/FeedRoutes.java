// Stand-in for the app's REST server: the home feed of an event, per user, from stubs/backend/data/feed.json.
// People rows name a user by thingId; their name, headline and picture come from the users.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class FeedRoutes {
	private FeedRoutes() {
	}

	static void register(BackendServer s) {
		s.on("GET", "/1/containers/(\\d+)/homefeed", req -> {
			JsonObject caller = Store.get().caller(req);
			if (caller == null)
				return BackendServer.json(401, BackendServer.error("not signed in"));
			String containerId = req.match.group(1);
			if (!containerId.equals(caller.get("currentContainerId").getAsString()))
				return BackendServer.json(403, BackendServer.error("You are not attending this event"));
			JsonObject event = BackendServer.data("feed.json").getAsJsonObject().getAsJsonObject("containers").getAsJsonObject(containerId);
			JsonElement cards = event == null ? null : event.get(caller.get("id").getAsString());
			JsonArray feed = cards == null ? new JsonArray() : cards.getAsJsonArray();
			for (JsonElement card : feed)
				if (card.getAsJsonObject().has("items"))
					for (JsonElement item : card.getAsJsonObject().getAsJsonArray("items"))
						fillPerson(item.getAsJsonObject());
			return ConfigRoutes.ok(feed);
		});
	}

	private static void fillPerson(JsonObject item) {
		if (!item.has("thingId")) return;
		JsonObject user = Store.get().users.get(item.get("thingId").getAsInt());
		if (user == null) return;
		item.addProperty("id", user.get("id").getAsString());
		item.addProperty("name", Store.name(user));
		item.addProperty("headline", user.get("headline").getAsString());
		if (user.has("pictureUrl"))
			item.addProperty("pictureUrl", user.get("pictureUrl").getAsString());
	}
}
