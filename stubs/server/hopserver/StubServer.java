/*
 * Stand-in for the app's web server (WebServices.mainUrl), which can't be had. It listens on
 * 127.0.0.1 only, keeps its state in memory, reads the requests as the app sends them (multipart
 * forms, or url-encoded for records/view) and answers in the JSON that the app's parsers read.
 * What only the server side creates comes from seed.json. Each group of endpoints lives in its
 * own *Endpoints class and is registered in the constructor.
 */
package hopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StubServer {
	/** The path under which the app's URLs live: WebServices.mainUrl minus its host. */
	public static final String BASE = "/android/2.0/";

	public interface Endpoint {
		JSONObject handle(Request request) throws Exception;
	}

	private static StubServer running;

	public Store store = new Store();
	private final Map<String, Endpoint> endpoints = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private HttpServer http;
	private int port;

	public StubServer() {
		AuthEndpoints.register(this);
		RelativeEndpoints.register(this);
		AccountEndpoints.register(this);
		HomeEndpoints.register(this);
		RecordEndpoints.register(this);
		LabEndpoints.register(this);
		MeasurementEndpoints.register(this);
		TrackerEndpoints.register(this);
		TimelineEndpoints.register(this);
		MedicationEndpoints.register(this);
	}

	/** Forgets all that was stored and starts again from the seed data. */
	public synchronized void reset() {
		store = new Store();
		files.clear();
	}

	public void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	/** Keeps a file and returns the URL that serves it back. */
	public String keepFile(String name, byte[] data) {
		files.put(name, data);
		return "http://127.0.0.1:" + port + "/files/" + name;
	}

	public String fileUrl(String name) {
		return "http://127.0.0.1:" + port + "/files/" + name;
	}

	public byte[] file(String name) {
		return files.get(name);
	}

	/** The one server of this JVM, started on the port that the setting hop.serverPort names. */
	public static synchronized StubServer get() throws IOException {
		if (running == null) {
			StubServer server = new StubServer();
			server.start(Integer.parseInt(System.getProperty("hop.serverPort", "18080")));
			running = server;
		}
		return running;
	}

	public void start(int port) throws IOException {
		this.port = port;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		int status = 200;
		String type = "application/json";
		try {
			if (path.startsWith("/files/")) {
				String name = path.substring("/files/".length());
				body = files.get(name);
				if (body == null && StubServer.class.getResource("/files/" + name) != null) {
					// seed images, kept in stubs/server/files
					body = StubServer.class.getResourceAsStream("/files/" + name).readAllBytes();
				}
				type = "image/png";
				if (body == null) {
					status = 404;
					body = new byte[0];
				}
			} else {
				Endpoint endpoint = path.startsWith(BASE) ? endpoints.get(path.substring(BASE.length())) : null;
				if (endpoint == null) {
					status = 404;
					body = failure("Unknown service " + path).toString().getBytes(StandardCharsets.UTF_8);
				} else {
					Request request = new Request(exchange);
					JSONObject reply;
					synchronized (this) {
						reply = endpoint.handle(request);
					}
					body = reply.toString().getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			body = failure(String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static JSONObject success() throws Exception {
		return new JSONObject().put("response", "Success");
	}

	public static JSONObject failure(String message) {
		try {
			return new JSONObject().put("response", "failure").put("message", message);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
