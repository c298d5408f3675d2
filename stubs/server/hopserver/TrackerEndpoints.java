/*
 * Part of the stand-in for the app's web server: the trackers (weight and exercise). Records live
 * in the tables named as the app's table_name, mv_measure_weight and mv_measure_exercise, each with
 * id, user_id, the fields that WeightAsync / ExerciseAsync read, timestamp ("yyyy-MM-dd hh:mm AM",
 * the date and time the user gave), time_added ("yyyy-MM-dd HH:mm:ss", when it was stored),
 * deleted, added_by and the person's name. Shares are kept in the table shares.
 */
package hopserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

class TrackerEndpoints {

	static final String WEIGHT = "mv_measure_weight";
	static final String EXERCISE = "mv_measure_exercise";

	static void register(StubServer server) {

		server.on("tracker/view_tracker", r -> {
			String table = r.get("table_name");
			if (!table.equals(WEIGHT) && !table.equals(EXERCISE)) {
				return StubServer.failure("Unknown tracker " + table);
			}
			List<JSONObject> found = server.store.whereIn(table, "user_id", r.get("user_id"));
			if (found.isEmpty()) {
				return StubServer.failure("No record found");
			}
			JSONObject reply = StubServer.success();
			for (JSONObject record : found) {
				reply.put(record.getString("id"), record);
			}
			return reply;
		});

		server.on("tracker/add_weight", r -> {
			JSONObject record = newRecord(server, r);
			if (record == null) {
				return StubServer.failure("User not found");
			}
			record.put("weight", r.get("weight")).put("w_unit", r.get("w_unit"));
			server.store.insert(WEIGHT, "id", record);
			return StubServer.success().put("message", "Weight added");
		});

		server.on("tracker/add_exercise", r -> {
			JSONObject record = newRecord(server, r);
			if (record == null) {
				return StubServer.failure("User not found");
			}
			record.put("activity", r.get("activity")).put("duration", r.get("duration"))
					.put("dur_unit", r.get("dur_unit")).put("distance", r.get("distance"))
					.put("dis_unit", r.get("dis_unit")).put("step", r.get("step"))
					.put("calories_burned", r.get("calories_burned"));
			server.store.insert(EXERCISE, "id", record);
			return StubServer.success().put("message", "Exercise added");
		});

		server.on("tracker/share_tracker", r -> {
			String ids = trimList(r.get("report_ids"));
			if (ids.isEmpty() || r.get("send_to").trim().isEmpty()) {
				return StubServer.failure("Nothing to share");
			}
			String type = r.get("type");
			JSONObject share = new JSONObject().put("user_id", trimList(r.get("user_id"))).put("report_ids", ids)
					.put("send_to", r.get("send_to")).put("type", type)
					.put("table_name", type.equals("weight") ? WEIGHT : type.equals("exercise") ? EXERCISE : type)
					.put("time_added", now());
			server.store.insert("shares", "id", share);
			return StubServer.success().put("message", "Shared");
		});

		server.on("tracker/delete", r -> deleteRecords(server, r));
	}

	/**
	 * Removes the records of table_name (one of the measurement or tracker tables) whose id is in
	 * the comma list report_id.
	 */
	static JSONObject deleteRecords(StubServer server, Request r) throws Exception {
		String table = r.get("table_name");
		if (!table.startsWith("mv_measure_")) {
			return StubServer.failure("Unknown table " + table);
		}
		List<String> ids = Arrays.asList(trimList(r.get("report_id")).split(","));
		List<JSONObject> gone = new ArrayList<>();
		for (JSONObject record : server.store.table(table)) {
			if (ids.contains(record.optString("id"))) {
				gone.add(record);
			}
		}
		if (gone.isEmpty()) {
			return StubServer.failure("No record found");
		}
		server.store.table(table).removeAll(gone);
		return StubServer.success().put("message", "Deleted");
	}

	/** The fields every tracker record shares, or null when the person is not known. */
	static JSONObject newRecord(StubServer server, Request r) throws Exception {
		JSONObject user = server.store.find("users", "user_id", r.get("user_id"));
		if (user == null) {
			return null;
		}
		return new JSONObject().put("user_id", r.get("user_id")).put("comment", r.get("comment"))
				.put("timestamp", reportDate(r.get("report_date")) + " " + reportTime(r.get("report_time")))
				.put("time_added", now()).put("deleted", "0").put("added_by", r.get("added_by"))
				.put("name", user.optString("name"));
	}

	/** "5-3-2024" (day first) or "2024-3-5" (year first) as "2024-03-05". */
	static String reportDate(String date) {
		String[] parts = date.trim().split("-");
		if (parts.length != 3) {
			return date.trim();
		}
		boolean yearFirst = parts[0].length() == 4;
		String year = yearFirst ? parts[0] : parts[2];
		String day = yearFirst ? parts[2] : parts[0];
		return year + "-" + pad(parts[1]) + "-" + pad(day);
	}

	/** "9:5 pm" or "09:05 PM" as "09:05 PM". */
	static String reportTime(String time) {
		String[] parts = time.trim().split("[: ]+");
		if (parts.length != 3) {
			return time.trim();
		}
		return pad(parts[0]) + ":" + pad(parts[1]) + " " + parts[2].toUpperCase(Locale.US);
	}

	static String pad(String n) {
		n = n.trim();
		return n.length() == 1 ? "0" + n : n;
	}

	/** A comma list without blanks or the app's trailing comma: "3,8," gives "3,8". */
	static String trimList(String list) {
		StringBuilder out = new StringBuilder();
		for (String part : list.split(",")) {
			if (!part.trim().isEmpty()) {
				out.append(out.length() == 0 ? "" : ",").append(part.trim());
			}
		}
		return out.toString();
	}

	/** Last time_added handed out, in whole seconds. */
	private static long lastAdded;

	/**
	 * The time of storing, "yyyy-MM-dd HH:mm:ss". The app orders the lists by this field, which
	 * has whole seconds only, so records stored within one second are given the following seconds
	 * to keep their order.
	 */
	static synchronized String now() {
		long seconds = Math.max(System.currentTimeMillis() / 1000, lastAdded + 1);
		lastAdded = seconds;
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(seconds * 1000));
	}
}
