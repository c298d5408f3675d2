/*
 * Part of the stand-in for the app's web server: what the signed-in home shows. The clients whose
 * banners scroll there, the notifications for everyone (each read or not per user) and the health
 * bulletins all come from seed.json; their images are served from the files kept beside it.
 */
package hopserver;

import org.json.JSONObject;

class HomeEndpoints {

	static void register(StubServer server) {

		server.on("clients/view", r -> {
			JSONObject reply = StubServer.success();
			for (JSONObject client : server.store.table("clients")) {
				reply.put(client.getString("client_id"), new JSONObject().put("client_id", client.getString("client_id"))
						.put("name", client.getString("name")).put("file_url", server.fileUrl(client.getString("image"))));
			}
			return reply.length() == 1 ? StubServer.failure("No clients found") : reply;
		});

		// Every notification, with status "1" when this user has read it and "0" when not; a
		// notification either opens a page (url) or a screen of the app (screen_id).
		server.on("notifications/view", r -> {
			JSONObject reply = StubServer.success();
			for (JSONObject notification : server.store.table("notifications")) {
				String id = notification.getString("notification_id");
				String page = notification.optString("page");
				reply.put(id, new JSONObject().put("notification_id", id).put("title", notification.getString("title"))
						.put("message", notification.getString("message"))
						.put("url", page.isEmpty() ? "" : server.fileUrl(page))
						.put("screen_id", notification.optString("screen_id"))
						.put("timestamp", notification.getString("timestamp"))
						.put("status", isRead(server, r.get("user_id"), id) ? "1" : "0"));
			}
			return reply.length() == 1 ? StubServer.failure("No notifications found") : reply;
		});

		server.on("notifications/read_notification", r -> {
			if (server.store.find("notifications", "notification_id", r.get("notification_id")) == null) {
				return StubServer.failure("Notification not found");
			}
			if (!isRead(server, r.get("user_id"), r.get("notification_id"))) {
				server.store.table("notification_reads").add(new JSONObject().put("user_id", r.get("user_id"))
						.put("notification_id", r.get("notification_id")));
			}
			return StubServer.success().put("message", "Notification read");
		});

		server.on("health_bulletin/view_health_bulletin", r -> {
			JSONObject reply = StubServer.success();
			for (JSONObject bulletin : server.store.table("health_bulletins")) {
				String id = bulletin.getString("health_bulletin_id");
				reply.put(id, new JSONObject().put("health_bulletin_id", id)
						.put("health_bulletin_txt", bulletin.getString("health_bulletin_txt"))
						.put("health_bulletin_image", server.fileUrl(bulletin.getString("image")))
						.put("health_bulletin_date", bulletin.getString("health_bulletin_date")));
			}
			return reply.length() == 1 ? StubServer.failure("No health bulletin found") : reply;
		});
	}

	/** Whether the user has read the notification: table notification_reads holds one record per read. */
	static boolean isRead(StubServer server, String userId, String notificationId) {
		for (JSONObject read : server.store.table("notification_reads")) {
			if (read.optString("user_id").equals(userId) && read.optString("notification_id").equals(notificationId)) {
				return true;
			}
		}
		return false;
	}
}
