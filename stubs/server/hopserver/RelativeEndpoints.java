/*
 * Part of the stand-in for the app's web server: a user's relatives. A relative is kept as a user
 * of its own whose parent_id is the user who added it, so records can be filed under its id.
 */
package hopserver;

import org.json.JSONObject;

class RelativeEndpoints {

	static void register(StubServer server) {

		server.on("relative/view_relative", r -> {
			JSONObject reply = StubServer.success();
			for (JSONObject relative : server.store.whereIn("users", "parent_id", r.get("user_id"))) {
				reply.put(relative.getString("user_id"), new JSONObject().put("user_id", relative.getString("user_id"))
						.put("name", relative.getString("name")).put("relation", relative.getString("relation")));
			}
			return reply;
		});

		server.on("relative/add_relative", r -> {
			if (server.store.find("users", "user_id", r.get("user_id")) == null) {
				return StubServer.failure("User not found");
			}
			JSONObject relative = new JSONObject().put("parent_id", r.get("user_id")).put("name", r.get("name"))
					.put("relation", r.get("relation")).put("gender", r.get("gender")).put("dob", r.get("dob"))
					.put("blood_group", "").put("mobile", "").put("email", "").put("added_by", r.get("added_by"));
			server.store.insert("users", "user_id", relative);
			return StubServer.success().put("message", "Relative added");
		});

		server.on("relative/delete_relative", r -> {
			JSONObject relative = server.store.find("users", "user_id", r.get("relative_id"));
			if (relative == null || !relative.optString("parent_id").equals(r.get("user_id"))) {
				return StubServer.failure("Relative not found");
			}
			server.store.table("users").remove(relative);
			return StubServer.success().put("message", "Relative deleted");
		});
	}
}
