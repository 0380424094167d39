// Stand-in for the app's REST server: the home feed of an event, per user, built from the live state: the
// event's blocks (stubs/backend/data/feed.json) with the people who said yes to the user and whom the user
// hasn't answered (SwipeRoutes), the user's sessions not yet over (ProgramRoutes) and the user's pending
// meetings, asked by or of the user and named by the other side (MeetingRoutes). Such a block with no rows
// is left out; a block without rows (a link) is shown as it is. People rows name a user by thingId; their
// name, headline and picture come from the users. Times are in seconds.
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
			if (!SocialRoutes.attends(caller, containerId))
				return BackendServer.json(403, BackendServer.error("You are not attending this event"));
			JsonElement blocks = BackendServer.data("feed.json").getAsJsonObject().getAsJsonObject("containers").get(containerId);
			JsonArray feed = new JsonArray();
			if (blocks != null)
				for (JsonElement b : blocks.getAsJsonArray()) {
					JsonObject block = b.getAsJsonObject();
					JsonArray items = items(block.get("content_type").getAsString(), containerId, caller);
					if (items != null && items.size() > 0)
						block.add("items", items);
					if (items == null || items.size() > 0)
						feed.add(block);
				}
			return ConfigRoutes.ok(feed);
		});
	}

	/** The block's rows for the caller, or null for a block of a kind without rows. */
	private static JsonArray items(String contentType, String containerId, JsonObject caller) {
		int me = Store.id(caller);
		JsonArray items = new JsonArray();
		switch (contentType) {
			case "thing":
				for (JsonObject user : Store.get().users.values())
					if ("yes".equals(SwipeRoutes.answer(containerId, Store.id(user), me)) && SwipeRoutes.answer(containerId, me, Store.id(user)) == null)
						items.add(person(user));
				return items;
			case "session":
				for (JsonElement e : ProgramRoutes.scheduleOf(caller))
					if (e.getAsJsonObject().get("dateEnd").getAsLong() * 1000 > System.currentTimeMillis()) {
						JsonObject item = new JsonObject();
						item.addProperty("contentType", "session");
						for (String key : new String[]{"id", "name", "dateStart", "dateEnd", "timezone"})
							item.add(key, e.getAsJsonObject().get(key));
						items.add(item);
					}
				return items;
			case "meeting":
				for (JsonObject m : MeetingRoutes.pending(me)) {
					JsonObject item = new JsonObject();
					item.addProperty("id", m.get("meetingId").getAsString());
					item.addProperty("contentType", "meeting");
					item.add("title", m.get(m.get("requestorId").getAsInt() == me ? "recipient" : "requestor"));
					for (String key : new String[]{"status", "dateStart", "dateEnd", "timezone"})
						item.add(key, m.get(key));
					item.addProperty("requestorId", m.get("requestorId").getAsString());
					item.addProperty("recipientId", m.get("recipientId").getAsString());
					items.add(item);
				}
				return items;
			default:
				return null;
		}
	}

	private static JsonObject person(JsonObject user) {
		JsonObject item = new JsonObject();
		item.addProperty("contentType", "thing_network");
		item.addProperty("thingId", Store.id(user));
		item.addProperty("id", user.get("id").getAsString());
		item.addProperty("name", Store.name(user));
		item.addProperty("headline", user.get("headline").getAsString());
		if (user.has("pictureUrl"))
			item.addProperty("pictureUrl", user.get("pictureUrl").getAsString());
		return item;
	}
}
