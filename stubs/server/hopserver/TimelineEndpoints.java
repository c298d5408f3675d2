/*
 * Part of the stand-in for the app's web server: the timeline, every record of the chosen people
 * (user_id one id, or a comma list) read from the tables the other endpoints keep: the
 * measurement and tracker tables (mv_measure_*), the uploads (records), the lab receipts
 * (lab_receipts, with their lab_tests) and the optical records (optical). Each record goes under
 * its own key beside "response", newest first, with its "type" (the app's TimeLineModel numbers),
 * the person's name and relation.
 */
package hopserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class TimelineEndpoints {
	static final String NO_RECORD = "Sorry!! you dont have any record to view.";

	/** The measurement and tracker tables and their types. */
	static final Map<String, String> MEASURED = new LinkedHashMap<>();
	static {
		MEASURED.put("mv_measure_bmi", "1");
		MEASURED.put("mv_measure_bp", "2");
		MEASURED.put("mv_measure_ch", "3");
		MEASURED.put("mv_measure_bg", "4");
		MEASURED.put("mv_measure_temp", "5");
		MEASURED.put("mv_measure_weight", "9");
		MEASURED.put("mv_measure_exercise", "10");
	}
	static final String UPLOAD = "6";
	static final String OPTICAL = "7";
	static final String LAB = "8";

	static void register(StubServer server) {

		// Multipart: key, user_id (one id or a comma list), table_name (sent, not read).
		server.on("timeline", r -> {
			String ids = r.get("user_id");
			List<JSONObject> entries = new ArrayList<>();
			List<Date> dates = new ArrayList<>();
			for (Map.Entry<String, String> table : MEASURED.entrySet()) {
				for (JSONObject record : server.store.whereIn(table.getKey(), "user_id", ids)) {
					// placed at the date and time the user gave, else when it was stored
					Date date = parse(record.optString("timestamp"), "yyyy-MM-dd hh:mm a");
					if (date == null) {
						date = parse(record.optString("time_added"), "yyyy-MM-dd HH:mm:ss");
					}
					add(server, entries, dates, entry(record, table.getValue()), date);
				}
			}
			for (JSONObject record : server.store.whereIn("records", "user_id", ids)) {
				Date date = parse(record.optString("time_uploaded"), "yyyy-MM-dd HH:mm:ss");
				if (date == null) {
					date = parse(record.optString("report_date"), "yyyy-MM-dd");
				}
				add(server, entries, dates, entry(record, UPLOAD), date);
			}
			for (JSONObject receipt : server.store.whereIn("lab_receipts", "user_id", ids)) {
				// the receipt's tests by name, and how many have their report
				List<String> names = new ArrayList<>();
				int reports = 0;
				for (JSONObject test : server.store.whereIn("lab_tests", "receipt_id", receipt.optString("receipt_id"))) {
					names.add(test.optString("test_name"));
					JSONArray report = test.optJSONArray("report");
					if (report != null && report.length() > 0) {
						reports++;
					}
				}
				JSONObject entry = entry(receipt, LAB).put("tests", String.join(", ", names))
						.put("count", String.valueOf(reports));
				add(server, entries, dates, entry, parse(receipt.optString("receipt_date"), "yyyy-MM-dd"));
			}
			for (JSONObject record : server.store.whereIn("optical", "user_id", ids)) {
				add(server, entries, dates, entry(record, OPTICAL), parse(record.optString("optical_date"), "yyyy-MM-dd"));
			}
			if (entries.isEmpty()) {
				return StubServer.failure(NO_RECORD);
			}

			// newest first
			List<Integer> order = new ArrayList<>();
			for (int i = 0; i < entries.size(); i++) {
				order.add(i);
			}
			order.sort((a, b) -> dates.get(b).compareTo(dates.get(a)));
			JSONObject reply = StubServer.success();
			int key = 1;
			for (int i : order) {
				reply.put(String.valueOf(key++), entries.get(i));
			}
			return reply;
		});
	}

	/** A copy of the record with its type. */
	private static JSONObject entry(JSONObject record, String type) throws Exception {
		return new JSONObject(record.toString()).put("type", type);
	}

	/** Adds the entry with the person's name and relation, at its date (the epoch if unreadable). */
	private static void add(StubServer server, List<JSONObject> entries, List<Date> dates, JSONObject entry, Date date)
			throws Exception {
		JSONObject person = server.store.find("users", "user_id", entry.optString("user_id"));
		if (person != null) {
			entry.put("name", person.optString("name"));
			if (entry.optString("relation").isEmpty()) {
				entry.put("relation", person.optString("relation", "null"));
			}
		}
		entries.add(entry);
		dates.add(date == null ? new Date(0) : date);
	}

	private static Date parse(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
