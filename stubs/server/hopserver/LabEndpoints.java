/*
 * Part of the stand-in for the app's web server: the receipts that a lab filed for a user, their
 * tests and each test's report, and the optical records that an optical center filed. They come
 * from seed.json (tables lab_receipts, lab_tests, optical), as only the server side makes them; a
 * test's report is its "report" array, empty while the report is not ready. Shares of receipts
 * are recorded in table shares.
 */
package hopserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class LabEndpoints {
	static final String NO_RECORD = "Sorry!! you dont have any record to view.";

	static void register(StubServer server) {

		// The receipts of one person or of a comma list of people, each with its tests' names and
		// the number of tests whose report is ready.
		server.on("lab/records", r -> {
			JSONObject reply = StubServer.success();
			for (JSONObject receipt : server.store.whereIn("lab_receipts", "user_id", r.get("user_id"))) {
				String receiptId = receipt.getString("receipt_id");
				List<String> names = new ArrayList<>();
				int reports = 0;
				for (JSONObject test : server.store.whereIn("lab_tests", "receipt_id", receiptId)) {
					names.add(test.getString("test_name"));
					if (test.getJSONArray("report").length() > 0) {
						reports++;
					}
				}
				JSONObject person = person(server, receipt.getString("user_id"));
				reply.put(receiptId, new JSONObject().put("receipt_id", receiptId)
						.put("user_id", receipt.getString("user_id"))
						.put("center_name", receipt.getString("center_name"))
						.put("tests", String.join(", ", names)).put("count", String.valueOf(reports))
						.put("receipt_date", receipt.getString("receipt_date"))
						.put("name", person.optString("name")).put("relation", person.optString("relation", "null")));
			}
			return reply.length() == 1 ? StubServer.failure(NO_RECORD) : reply;
		});

		// The tests of one receipt of the person.
		server.on("lab/tests", r -> {
			JSONObject reply = StubServer.success();
			for (JSONObject test : server.store.whereIn("lab_tests", "receipt_id", r.get("receipt_id"))) {
				if (test.getString("user_id").equals(r.get("user_id"))) {
					reply.put(test.getString("test_id"), new JSONObject().put("test_id", test.getString("test_id"))
							.put("receipt_id", test.getString("receipt_id")).put("user_id", test.getString("user_id"))
							.put("test_name", test.getString("test_name")).put("test_date", test.getString("test_date"))
							.put("status", test.getJSONArray("report").length() > 0 ? "Report ready" : "Report awaited"));
				}
			}
			return reply.length() == 1 ? StubServer.failure(NO_RECORD) : reply;
		});

		// One test's report, a row under its place (1, 2, ...) each.
		server.on("lab/report", r -> {
			JSONObject test = server.store.find("lab_tests", "test_id", r.get("test_id"));
			if (test == null || !test.getString("user_id").equals(r.get("user_id"))) {
				return StubServer.failure(NO_RECORD);
			}
			JSONArray rows = test.getJSONArray("report");
			if (rows.length() == 0) {
				return StubServer.failure("The report of this test is not ready yet.");
			}
			JSONObject reply = StubServer.success();
			for (int i = 0; i < rows.length(); i++) {
				reply.put(String.valueOf(i + 1), rows.getJSONObject(i));
			}
			return reply;
		});

		// report_ids: receipt ids, each followed by a comma.
		server.on("lab/share", r -> {
			List<String> ids = new ArrayList<>();
			for (String id : r.get("report_ids").split(",")) {
				if (!id.isEmpty()) {
					ids.add(id);
				}
			}
			if (ids.isEmpty()) {
				return StubServer.failure("Please Select at least one");
			}
			for (String id : ids) {
				if (server.store.find("lab_receipts", "receipt_id", id) == null) {
					return StubServer.failure("Receipt not found");
				}
			}
			server.store.table("shares").add(new JSONObject(r.fields).put("service", "lab/share"));
			return StubServer.success().put("message", "Successfully shared.");
		});

		// The optical records of one person or of a comma list of people.
		server.on("optical/view", r -> {
			JSONObject reply = StubServer.success();
			for (JSONObject record : server.store.whereIn("optical", "user_id", r.get("user_id"))) {
				JSONObject person = person(server, record.getString("user_id"));
				reply.put(record.getString("optical_id"), new JSONObject(record.toString())
						.put("name", person.optString("name")).put("relation", person.optString("relation", "null")));
			}
			return reply.length() == 1 ? StubServer.failure(NO_RECORD) : reply;
		});
	}

	/** The user or relative with this id, whose name and relation go with a record. */
	private static JSONObject person(StubServer server, String userId) {
		JSONObject person = server.store.find("users", "user_id", userId);
		return person == null ? new JSONObject() : person;
	}
}
