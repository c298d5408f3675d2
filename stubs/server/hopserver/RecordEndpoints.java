/*
 * Part of the stand-in for the app's web server: uploaded report photos ("records"). An upload
 * keeps the file and serves it back at its file_url; the list and delete work on the table
 * "records", and every share (of reports, and of optical records, which post here too) is kept in
 * the table "shares".
 */
package hopserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

class RecordEndpoints {

	static void register(StubServer server) {

		// Multipart: key, user_id, report_name, report_type, comment, added_by, report_time
		// ("yyyy-M-dd") and the file report_image.
		server.on("records/upload", r -> {
			JSONObject person = server.store.find("users", "user_id", r.get("user_id"));
			if (person == null) {
				return StubServer.failure("User not found");
			}
			byte[] image = r.files.get("report_image");
			if (image == null) {
				return StubServer.failure("Please select report image");
			}
			JSONObject record = new JSONObject().put("user_id", r.get("user_id")).put("report_name", r.get("report_name"))
					.put("report_type", r.get("report_type")).put("comment", r.get("comment"))
					.put("report_date", dateOnly(r.get("report_time")))
					.put("time_uploaded", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
					.put("added_by", r.get("added_by")).put("name", person.optString("name"))
					.put("relation", person.optString("relation", "null"));
			server.store.insert("records", "report_ids", record);
			String fileName = "report_" + record.getString("report_ids") + extension(r.fileNames.get("report_image"));
			record.put("file_url", server.keepFile(fileName, image));
			return StubServer.success().put("message", "Report uploaded successfully");
		});

		// Url-encoded: key, user_id (one id, or a comma list for several people). Each record under
		// its own key, in the order they were uploaded; none is a "Failure", which the app's
		// parser turns into its "no record" message.
		server.on("records/view", r -> {
			List<JSONObject> records = server.store.whereIn("records", "user_id", r.get("user_id"));
			if (records.isEmpty()) {
				return new JSONObject().put("response", "Failure").put("message", "No record found");
			}
			JSONObject reply = StubServer.success();
			for (JSONObject record : records) {
				reply.put(record.getString("report_ids"), new JSONObject(record.toString()));
			}
			return reply;
		});

		// Multipart: key, user_id and report_id, comma lists (with a trailing comma) of the ticked
		// records' owners and ids.
		server.on("records/delete", r -> {
			List<String> owners = Arrays.asList(r.get("user_id").split(","));
			int deleted = 0;
			for (JSONObject record : server.store.whereIn("records", "report_ids", r.get("report_id"))) {
				if (owners.contains(record.getString("user_id"))) {
					server.store.table("records").remove(record);
					deleted++;
				}
			}
			if (deleted == 0) {
				return StubServer.failure("Record not found");
			}
			return StubServer.success().put("message", "Successfully deleted.");
		});

		// Multipart: key, user_id, send_to and report_ids (report ids from the reports screen,
		// optical ids from the optical screen), each followed by a comma. A share that names no
		// record is refused; every posted field of another is kept as one share.
		server.on("records/share", r -> {
			if (r.get("report_ids").replace(",", "").isEmpty()) {
				return StubServer.failure("Please Select at least one");
			}
			JSONObject share = new JSONObject(r.fields);
			share.put("time_shared", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			server.store.insert("shares", "share_id", share);
			return StubServer.success().put("message", "Successfully shared.");
		});
	}

	/** The report date as a date column keeps it: "2024-3-05" becomes "2024-03-05". */
	static String dateOnly(String date) {
		try {
			SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d");
			in.setLenient(false);
			return new SimpleDateFormat("yyyy-MM-dd").format(in.parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	/** The uploaded file's extension with its dot, or ".jpg" when it has none. */
	static String extension(String fileName) {
		if (fileName == null || fileName.lastIndexOf('.') < 0) {
			return ".jpg";
		}
		return fileName.substring(fileName.lastIndexOf('.'));
	}
}
