/*
 * Part of the stand-in for the app's web server: a person's profile (the user's own, or one of
 * his relatives', who are users with a parent_id), its update, and the change of password.
 */
package hopserver;

import org.json.JSONObject;

class AccountEndpoints {

	/** The tables whose records count as the person's records in the profile. */
	static final String[] RECORD_TABLES = { "records", "mv_measure_bmi", "mv_measure_bp", "mv_measure_ch",
			"mv_measure_bg", "mv_measure_temp", "mv_measure_weight", "mv_measure_exercise", "lab_receipts",
			"optical" };

	/** The fields that account/update_profile takes over when the app sends them. */
	static final String[] PROFILE_FIELDS = { "name", "dob", "gender", "blood_group", "relation" };

	static void register(StubServer server) {

		server.on("account/user_profile", r -> {
			JSONObject user = server.store.find("users", "user_id", r.get("user_id"));
			if (user == null) {
				return StubServer.failure("User not found");
			}
			int records = 0;
			for (String table : RECORD_TABLES) {
				records += server.store.whereIn(table, "user_id", user.getString("user_id")).size();
			}
			int relatives = server.store.whereIn("users", "parent_id", user.getString("user_id")).size();
			// The app shows the number after the country code's dash; every account is an Indian one.
			String mobile = user.optString("mobile");
			JSONObject users = new JSONObject().put("user_id", user.getString("user_id"))
					.put("name", user.optString("name")).put("mobile", mobile.isEmpty() ? "" : "91-" + mobile)
					.put("email", user.optString("email")).put("city", user.optString("city"))
					.put("user_pic", user.optString("user_pic")).put("address", user.optString("address"))
					.put("gender", user.optString("gender")).put("relation", user.optString("relation"))
					.put("DOB", dayMonthYear(user.optString("dob")))
					.put("blood_group", user.optString("blood_group"))
					.put("location", user.optString("location", "India"))
					.put("total_records", String.valueOf(records)).put("total_relatives", String.valueOf(relatives));
			return StubServer.success().put("users", users);
		});

		// My Account sends name, dob (year-month-day), gender and blood_group; a relative's edit
		// sends the relative's user_id with name, relation, gender and dob.
		server.on("account/update_profile", r -> {
			JSONObject user = server.store.find("users", "user_id", r.get("user_id"));
			if (user == null) {
				return StubServer.failure("User not found");
			}
			for (String field : PROFILE_FIELDS) {
				if (r.fields.containsKey(field)) {
					user.put(field, r.get(field));
				}
			}
			return StubServer.success().put("message", "Profile updated");
		});

		server.on("auth/change_password", r -> {
			JSONObject user = server.store.find("users", "user_id", r.get("user_id"));
			if (user == null) {
				return StubServer.failure("User not found");
			}
			user.put("password", r.get("new_password")).put("change_pswd", "0");
			return StubServer.success().put("message", "Password changed");
		});
	}

	/** The stored year-month-day as day-month-year, the order My Account reads. */
	static String dayMonthYear(String dob) {
		String[] parts = dob.split("-");
		if (parts.length != 3) {
			return "";
		}
		return parts[2] + "-" + parts[1] + "-" + parts[0];
	}
}
