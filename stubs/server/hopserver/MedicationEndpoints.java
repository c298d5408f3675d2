/*
 * Part of the stand-in for the app's web server: a user's medications, in the table medication
 * (id, user_id, medicine_name, dose_quantity, frequency, duration, remarks, time_added
 * "yyyy-MM-dd HH:mm:ss"). A medication is active (status "1") while its duration ("5 Days",
 * "1 Month", ...) has not run out since it was added, and inactive ("0") after.
 */
package hopserver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

class MedicationEndpoints {

	static void register(StubServer server) {

		// Multipart: key, user_id. Each medication of the user under its id, in the order they were
		// added, with its status and the user's name, mobile, email and counts. With no medication
		// the reply is "Success" alone, which the app takes as an empty list.
		server.on("medication/show_medication", r -> {
			JSONObject user = server.store.find("users", "user_id", r.get("user_id"));
			if (user == null) {
				return StubServer.failure("User not found");
			}
			String relatives = String.valueOf(server.store.whereIn("users", "parent_id", r.get("user_id")).size());
			String records = String.valueOf(server.store.whereIn("records", "user_id", r.get("user_id")).size());
			JSONObject reply = StubServer.success();
			for (JSONObject medication : server.store.whereIn("medication", "user_id", r.get("user_id"))) {
				reply.put(medication.getString("id"), new JSONObject(medication.toString())
						.put("status", isActive(medication, new Date()) ? "1" : "0").put("name", user.optString("name"))
						.put("mobile", user.optString("mobile")).put("email", user.optString("email"))
						.put("total_relative", relatives).put("total_records", records));
			}
			return reply;
		});

		// Multipart: key, user_id, medicine_name, dose_quantity, frequency, duration, remarks.
		server.on("medication/add_medication", r -> {
			if (server.store.find("users", "user_id", r.get("user_id")) == null) {
				return StubServer.failure("User not found");
			}
			JSONObject medication = new JSONObject().put("user_id", r.get("user_id"));
			fill(medication, r);
			medication.put("time_added", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
			server.store.insert("medication", "id", medication);
			return StubServer.success().put("message", "Medication added successfully.");
		});

		// Multipart: key, user_id, id and the same fields as add_medication. The medication keeps
		// the time it was added.
		server.on("medication/update_medication", r -> {
			JSONObject medication = server.store.find("medication", "id", r.get("id"));
			if (medication == null || !medication.getString("user_id").equals(r.get("user_id"))) {
				return StubServer.failure("Medication not found");
			}
			fill(medication, r);
			return StubServer.success().put("message", "Medication updated successfully.");
		});
	}

	private static void fill(JSONObject medication, Request r) throws Exception {
		for (String field : new String[] { "medicine_name", "dose_quantity", "frequency", "duration", "remarks" }) {
			medication.put(field, r.get(field));
		}
	}

	/** Whether the medication's duration ("N Day(s)" or "N Month(s)") runs past now. */
	static boolean isActive(JSONObject medication, Date now) throws Exception {
		Calendar end = Calendar.getInstance();
		end.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(medication.getString("time_added")));
		String[] duration = medication.getString("duration").split(" ");
		int amount = Integer.parseInt(duration[0]);
		end.add(duration[1].startsWith("Month") ? Calendar.MONTH : Calendar.DAY_OF_MONTH, amount);
		return now.before(end.getTime());
	}
}
