/*
 * Part of the stand-in for the app's web server: one request's form fields and files, read from
 * a multipart or url-encoded body.
 */
package hopserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Request {
	public final Map<String, String> fields = new HashMap<>();
	public final Map<String, byte[]> files = new HashMap<>();
	public final Map<String, String> fileNames = new HashMap<>();

	Request(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
			parseMultipart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
		} else {
			for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
	}

	private void parseMultipart(byte[] body, byte[] boundary) {
		int start = indexOf(body, boundary, 0);
		while (start >= 0) {
			int headerStart = start + boundary.length + 2;
			int next = indexOf(body, boundary, headerStart);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
			String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			content.write(body, headerEnd + 4, next - 2 - (headerEnd + 4));
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			if (fileName != null) {
				files.put(name, content.toByteArray());
				fileNames.put(name, fileName);
			} else {
				fields.put(name, new String(content.toByteArray(), StandardCharsets.UTF_8));
			}
			start = next;
		}
	}

	private static String attribute(String headers, String key) {
		int i = headers.indexOf(" " + key + "=\"");
		if (i < 0) {
			return null;
		}
		int from = i + key.length() + 3;
		return headers.substring(from, headers.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** The field's value, or "" when the app did not send it. */
	public String get(String name) {
		String value = fields.get(name);
		return value == null ? "" : value;
	}
}
