/*
 * Part of the stand-in for the app's web server: its tables, held in memory, each a list of JSON
 * records, filled at start from seed.json with what only the server side creates.
 */
package hopserver;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Store {
	private final Map<String, List<JSONObject>> tables = new HashMap<>();
	private int lastId = 1000;

	Store() {
		try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
			JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			for (Iterator<String> names = seed.keys(); names.hasNext();) {
				String name = names.next();
				JSONArray rows = seed.getJSONArray(name);
				for (int i = 0; i < rows.length(); i++) {
					table(name).add(rows.getJSONObject(i));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("seed.json", e);
		}
	}

	public synchronized List<JSONObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	public synchronized String nextId() {
		return String.valueOf(++lastId);
	}

	/** Adds the record under a new id kept in idField, and returns it. */
	public JSONObject insert(String table, String idField, JSONObject record) throws Exception {
		record.put(idField, nextId());
		table(table).add(record);
		return record;
	}

	/** The first record whose field equals value, or null. */
	public JSONObject find(String table, String field, String value) {
		for (JSONObject record : table(table)) {
			if (record.optString(field).equals(value)) {
				return record;
			}
		}
		return null;
	}

	/** The records whose field is one of a comma list of values, as the app sends several people. */
	public List<JSONObject> whereIn(String table, String field, String commaList) {
		List<String> values = Arrays.asList(commaList.split(","));
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject record : table(table)) {
			if (values.contains(record.optString(field))) {
				found.add(record);
			}
		}
		return found;
	}
}
