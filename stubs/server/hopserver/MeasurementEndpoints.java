/*
 * Part of the stand-in for the app's web server: health measurements (BMI, blood pressure,
 * cholesterol, blood glucose, temperature). Each kind lives in the table the app names in
 * table_name (mv_measure_bmi, _bp, _ch, _bg, _temp); a record holds id, user_id, the fields the
 * app's list parsers read, timestamp ("yyyy-MM-dd hh:mm AM", the date and time the user gave),
 * time_added ("yyyy-MM-dd HH:mm:ss", when it was stored), deleted, added_by and the person's name.
 * Shares are kept in table "shares".
 */
package hopserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

class MeasurementEndpoints {

	static void register(StubServer server) {

		server.on("measurement/view_reports", r -> {
			List<JSONObject> found = server.store.whereIn(r.get("table_name"), "user_id", r.get("user_id"));
			if (found.isEmpty()) {
				// the app's parsers turn this into "Sorry!! you dont have any record to view."
				return StubServer.failure("No record found");
			}
			JSONObject reply = StubServer.success();
			for (JSONObject record : found) {
				reply.put(record.getString("id"), record);
			}
			return reply;
		});

		server.on("measurement/add_bmi", r -> {
			double weight, height;
			try {
				weight = Double.parseDouble(r.get("weight").trim());
				height = Double.parseDouble(r.get("height").trim());
			} catch (NumberFormatException e) {
				return StubServer.failure("Invalid weight or height");
			}
			// units as the app's pickers give them (AppConstant.weight_UNIT, AppConstant.heightUnit)
			double kg = r.get("w_unit").equalsIgnoreCase("lbs") ? weight * 0.45359237 : weight;
			double metres = r.get("h_unit").equalsIgnoreCase("inch") ? height * 0.0254 : height / 100;
			if (kg <= 0 || metres <= 0) {
				return StubServer.failure("Invalid weight or height");
			}
			double bmi = Math.round(kg / (metres * metres) * 100) / 100.0;
			return add(server, r, "mv_measure_bmi", new JSONObject().put("weight", r.get("weight"))
					.put("height", r.get("height")).put("w_unit", r.get("w_unit")).put("h_unit", r.get("h_unit"))
					.put("bmi", String.valueOf(bmi)));
		});

		server.on("measurement/add_bp", r -> add(server, r, "mv_measure_bp", new JSONObject()
				.put("systolic", r.get("systolic")).put("diastolic", r.get("diastolic")).put("pulse", r.get("pulse"))
				.put("irregular_heart_beat", r.get("irregular_heart_beat")).put("context", r.get("context"))));

		server.on("measurement/add_ch", r -> add(server, r, "mv_measure_ch", new JSONObject().put("ldl", r.get("ldl"))
				.put("hdl", r.get("hdl")).put("tg", r.get("tg")).put("tc", r.get("tc")).put("unit", r.get("unit"))));

		server.on("measurement/add_bg", r -> add(server, r, "mv_measure_bg", new JSONObject().put("value", r.get("value"))
				.put("unit", r.get("unit")).put("context", r.get("context")).put("insulin", r.get("insulin"))));

		server.on("measurement/add_temp", r -> add(server, r, "mv_measure_temp", new JSONObject()
				.put("value", r.get("value")).put("unit", r.get("unit"))));

		server.on("measurement/share_measurement", r -> {
			List<String> ids = ids(r.get("report_ids"));
			if (ids.isEmpty()) {
				return StubServer.failure("No record selected");
			}
			server.store.insert("shares", "id", new JSONObject().put("user_id", r.get("user_id"))
					.put("report_ids", String.join(",", ids)).put("send_to", r.get("send_to")).put("type", r.get("type"))
					.put("time_added", now()));
			return StubServer.success().put("message", "Shared");
		});

		// Also serves the trackers' exercise records (mv_measure_exercise), which the app deletes here.
		server.on("measurement/delete", r -> {
			String table = r.get("table_name");
			if (!table.startsWith("mv_measure_")) {
				return StubServer.failure("Unknown table");
			}
			List<String> ids = ids(r.get("report_id"));
			List<JSONObject> gone = new ArrayList<>();
			for (JSONObject record : server.store.table(table)) {
				if (ids.contains(record.optString("id"))) {
					gone.add(record);
				}
			}
			if (gone.isEmpty()) {
				return StubServer.failure("No record deleted");
			}
			server.store.table(table).removeAll(gone);
			return StubServer.success().put("message", "Deleted");
		});
	}

	/** Stores one measurement with the fields common to all kinds, and answers as the add forms expect. */
	private static JSONObject add(StubServer server, Request r, String table, JSONObject record) throws Exception {
		JSONObject user = server.store.find("users", "user_id", r.get("user_id"));
		if (user == null) {
			return StubServer.failure("User not found");
		}
		String date = isoDate(r.get("report_date"));
		if (date == null) {
			return StubServer.failure("Invalid date");
		}
		record.put("user_id", r.get("user_id")).put("comment", r.get("comment"))
				.put("timestamp", date + " " + r.get("report_time").trim()).put("time_added", now())
				.put("deleted", "0").put("added_by", r.get("added_by")).put("name", user.optString("name"));
		server.store.insert(table, "id", record);
		return StubServer.success().put("message", "Successfully Added");
	}

	/**
	 * report_date comes day-first ("07-3-2024", BMI and temperature forms) or year-first
	 * ("2024-3-07", the others); both become "yyyy-MM-dd". Null when it is neither.
	 */
	static String isoDate(String reportDate) {
		String[] parts = reportDate.trim().split("-");
		if (parts.length != 3) {
			return null;
		}
		try {
			boolean yearFirst = parts[0].length() == 4;
			int year = Integer.parseInt(yearFirst ? parts[0] : parts[2]);
			int month = Integer.parseInt(parts[1]);
			int day = Integer.parseInt(yearFirst ? parts[2] : parts[0]);
			if (month < 1 || month > 12 || day < 1 || day > 31) {
				return null;
			}
			return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The ids of a comma list as the app sends them ("4,9,"), without the empty last one. */
	static List<String> ids(String commaList) {
		List<String> ids = new ArrayList<>();
		for (String id : Arrays.asList(commaList.split(","))) {
			if (!id.trim().isEmpty()) {
				ids.add(id.trim());
			}
		}
		return ids;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
