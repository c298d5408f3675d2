/*
 * Part of the stand-in for the app's web server: sign up, login, forgotten password, verification
 * of an account that was opened for the user, feedback, support and the app's error reports.
 */
package hopserver;

import org.json.JSONObject;

/**
 * Registers the sign-up, login, password and verification handlers on the server, all working on
 * the shared users table: sign_up adds records there that login, forgot_password and user_varify
 * later look up by mobile, email or user_id. Feedback, support and exception reports are only
 * appended to their own tables.
 */
class AuthEndpoints {

	static void register(StubServer server) {
		server.on("auth/sign_up", r -> {
			// Mobile is checked before email, so when both are taken the reply names the mobile
			// number.
			if (server.store.find("users", "mobile", r.get("mobile")) != null) {
				return StubServer.failure("Mobile number already registered");
			}
			if (server.store.find("users", "email", r.get("email")) != null) {
				return StubServer.failure("Email already registered");
			}
			// Only a birth year arrives, so dob is fixed to January 1st: year 1990 gives
			// "1990-01-01".
			JSONObject user = new JSONObject().put("name", r.get("name")).put("first_name", r.get("name"))
					.put("mobile", r.get("mobile")).put("email", r.get("email")).put("password", r.get("password"))
					.put("gender", r.get("gender")).put("dob", r.get("year") + "-01-01").put("blood_group", "")
					.put("check_name", "0").put("change_pswd", "0").put("relation", "Me");
			// The record is stored under key field user_id, which login later reads back from it.
			server.store.insert("users", "user_id", user);
			// The app's sign-up parser reads this one status in lower case.
			return new JSONObject().put("response", "success");
		});

		server.on("auth/login", r -> {
			// An empty mobile means login by email; when a mobile is given, any email sent is
			// ignored.
			JSONObject user = r.get("mobile").isEmpty() ? server.store.find("users", "email", r.get("email"))
					: server.store.find("users", "mobile", r.get("mobile"));
			if (user == null) {
				return StubServer.failure("Invalid Username");
			}
			if (!user.getString("password").equals(r.get("password"))) {
				return StubServer.failure("Invalid Password");
			}
			// The request's token_id replaces any earlier one, so the record keeps the last
			// login's token.
			user.put("token_id", r.get("token_id"));
			JSONObject users = new JSONObject();
			// optString gives "" for a field the record lacks, so the reply always carries these
			// seven keys.
			for (String field : new String[] { "user_id", "name", "mobile", "email", "first_name", "change_pswd",
					"check_name" }) {
				users.put(field, user.optString(field));
			}
			return StubServer.success().put("users", users);
		});

		server.on("auth/forgot_password", r -> {
			boolean byMobile = !r.get("mobile").isEmpty();
			JSONObject user = byMobile ? server.store.find("users", "mobile", r.get("mobile"))
					: server.store.find("users", "email", r.get("email"));
			if (user == null) {
				return StubServer.failure(byMobile ? "Mobile number not registered" : "Email not registered");
			}
			// Nothing is sent; the reminder is only recorded with the channel chosen.
			server.store.table("password_reminders").add(new JSONObject().put("user_id", user.getString("user_id"))
					.put("sent_to", byMobile ? "mobile" : "email"));
			return StubServer.success().put("message", "Password sent");
		});

		server.on("auth/user_varify", r -> {
			JSONObject user = server.store.find("users", "user_id", r.get("user_id"));
			if (user == null) {
				return StubServer.failure("User not found");
			}
			// check_name goes back to "0", the value sign_up gives a new account.
			user.put("name", r.get("name")).put("check_name", "0");
			return StubServer.success();
		});

		server.on("auth/feedback_form", r -> {
			// Every request field is kept as it came, with no check.
			server.store.table("feedback").add(new JSONObject(r.fields));
			return StubServer.success();
		});

		server.on("support", r -> {
			server.store.table("support").add(new JSONObject(r.fields));
			return StubServer.success();
		});

		server.on("exceptions/", r -> {
			server.store.table("exceptions").add(new JSONObject(r.fields));
			return new JSONObject().put("response", "success");
		});
	}
}
