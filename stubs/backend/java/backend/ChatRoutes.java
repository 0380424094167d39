// Stand-in for the app's REST server: chats between matched users (a conversation per pair, seeded in
// stubs/backend/data/chat.json, or opened once both answered "yes" in SwipeRoutes), their messages in
// order with their senders, and unread counts per user. A conversation offers "interested in you" while
// the other user said yes to the caller and the caller hasn't answered. A message tells the other user
// (NotificationRoutes).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.error;
import static backend.BackendServer.json;
import static backend.ConfigRoutes.ok;
import static backend.ConfigRoutes.signedOut;
import static backend.Store.id;

public final class ChatRoutes {
	private static JsonObject data;

	private ChatRoutes() {
	}

	static synchronized void reset() {
		data = null;
	}

	private static JsonObject data() {
		if (data == null)
			data = BackendServer.data("chat.json").getAsJsonObject();
		return data;
	}

	static void register(BackendServer s) {
		s.on("GET", "/1/chats", req -> {
			JsonObject caller = Store.get().caller(req);
			if (caller == null)
				return signedOut(req, "not signed in");
			return ok(chatList(caller));
		});
		s.on("GET", "/1/chats/(\\d+)/messages", req -> {
			JsonObject caller = Store.get().caller(req);
			if (caller == null)
				return signedOut(req, "not signed in");
			synchronized (ChatRoutes.class) {
				JsonObject chat = conversation(caller, Integer.parseInt(req.match.group(1)));
				if (chat == null)
					return json(403, error("You can only chat with your matches"));
				chat.getAsJsonObject("unread").addProperty(String.valueOf(id(caller)), 0);
				return ok(chat.getAsJsonArray("messages"));
			}
		});
		s.on("POST", "/1/chats/(\\d+)/messages", req -> {
			JsonObject caller = Store.get().caller(req);
			if (caller == null)
				return signedOut(req, "not signed in");
			int other = Integer.parseInt(req.match.group(1));
			String text = req.json().has("message") ? req.json().get("message").getAsString().trim() : "";
			if (text.isEmpty())
				return json(400, error("Please enter a message"));
			synchronized (ChatRoutes.class) {
				JsonObject chat = conversation(caller, other);
				if (chat == null)
					return json(403, error("You can only chat with your matches"));
				JsonObject message = new JsonObject();
				message.addProperty("senderId", id(caller));
				message.addProperty("message", text);
				message.addProperty("dateCreated", System.currentTimeMillis() / 1000);
				chat.getAsJsonArray("messages").add(message);
				JsonObject unread = chat.getAsJsonObject("unread");
				String key = String.valueOf(other);
				unread.addProperty(key, (unread.has(key) ? unread.get(key).getAsInt() : 0) + 1);
			}
			String sender = Store.name(caller).trim();
			NotificationRoutes.add(other, caller, sender + ": " + text, "chat_message", "view_chat", "thing_id", String.valueOf(id(caller)), "thing_name", sender);
			return ConfigRoutes.message("Message sent");
		});
	}

	/** The messages of the pair's conversation, oldest first, or null when they have none. */
	public static synchronized JsonArray messages(int userA, int userB) {
		JsonObject chat = conversation(userA, userB);
		return chat == null ? null : chat.getAsJsonArray("messages").deepCopy();
	}

	private static String event(JsonObject caller) {
		return caller.has("currentContainerId") ? caller.get("currentContainerId").getAsString() : "";
	}

	private static JsonObject conversation(int userA, int userB) {
		for (JsonElement e : data().getAsJsonArray("conversations")) {
			JsonArray users = e.getAsJsonObject().getAsJsonArray("users");
			int a = users.get(0).getAsInt(), b = users.get(1).getAsInt();
			if (a == userA && b == userB || a == userB && b == userA)
				return e.getAsJsonObject();
		}
		return null;
	}

	/** The caller's conversation with the other user; a new one once both said yes in the caller's event. */
	private static JsonObject conversation(JsonObject caller, int other) {
		JsonObject chat = conversation(id(caller), other);
		String event = event(caller);
		if (chat == null && "yes".equals(SwipeRoutes.answer(event, id(caller), other)) && "yes".equals(SwipeRoutes.answer(event, other, id(caller))))
			chat = openConversation(id(caller), other);
		return chat;
	}

	private static JsonObject openConversation(int userA, int userB) {
		JsonObject chat = new JsonObject();
		JsonArray users = new JsonArray();
		users.add(userA);
		users.add(userB);
		chat.add("users", users);
		chat.add("unread", new JsonObject());
		chat.add("messages", new JsonArray());
		data().getAsJsonArray("conversations").add(chat);
		return chat;
	}

	/** The caller's conversations as ChatItems, the latest message first, those without messages last. */
	private static synchronized JsonArray chatList(JsonObject caller) {
		int me = id(caller);
		String event = event(caller);
		List<JsonObject> items = new ArrayList<>();
		for (JsonElement e : data().getAsJsonArray("conversations")) {
			JsonObject chat = e.getAsJsonObject();
			JsonArray users = chat.getAsJsonArray("users");
			int other = users.get(0).getAsInt() == me ? users.get(1).getAsInt() : users.get(1).getAsInt() == me ? users.get(0).getAsInt() : -1;
			JsonObject user = Store.get().users.get(other);
			if (user == null)
				continue;
			JsonObject item = new JsonObject();
			item.addProperty("thingId", other);
			item.addProperty("name", Store.name(user));
			if (user.has("pictureUrl"))
				item.addProperty("pictureUrl", user.get("pictureUrl").getAsString());
			JsonArray messages = chat.getAsJsonArray("messages");
			JsonObject unread = chat.getAsJsonObject("unread");
			int count = unread.has(String.valueOf(me)) ? unread.get(String.valueOf(me)).getAsInt() : 0;
			if (messages.size() > 0) {
				JsonObject last = messages.get(messages.size() - 1).getAsJsonObject();
				item.addProperty("lastMessage", last.get("message").getAsString());
				item.addProperty("lastMessageDate", last.get("dateCreated").getAsLong());
			}
			item.addProperty("lastMessageIsRead", count == 0 ? 1 : 0);
			item.addProperty("newMessagesCount", count);
			if ("yes".equals(SwipeRoutes.answer(event, other, me)) && SwipeRoutes.answer(event, me, other) == null) {
				JsonObject interested = new JsonObject();
				interested.addProperty("id", other);
				interested.addProperty("name", item.get("name").getAsString());
				interested.addProperty("firstName", user.get("firstName").getAsString());
				item.add("interestedUser", interested);
			}
			items.add(item);
		}
		items.sort((a, b) -> Long.compare(date(b), date(a)));
		JsonArray list = new JsonArray();
		for (JsonObject item : items)
			list.add(item);
		return list;
	}

	private static long date(JsonObject item) {
		return item.has("lastMessageDate") ? item.get("lastMessageDate").getAsLong() : 0;
	}
}
