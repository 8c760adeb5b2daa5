package products.biglove.lh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test side (a rule): a local server that the app's unchanged URLs reach through the JVM proxy setting.
 * It records each request as "URL body" and answers with the body a test set for the URL's file
 * name ("" when none).
 */
class FakeHosts extends ExternalResource {
	/**
	 * Synchronized because the server thread adds entries while the test thread reads them.
	 */
	final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	final Map<String, String> answers = new ConcurrentHashMap<>();
	HttpServer server;

	@Override
	protected void before() throws IOException {
		// Port 0 lets the system choose a free port.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// Through a proxy the request line holds the absolute URL, so entries include the
			// scheme and host.
			String uri = ex.getRequestURI().toString();
			// The key is the text after the last '/', e.g. ".../list_bun.php" gives
			// "list_bun.php".
			byte[] out = answers.getOrDefault(uri.substring(uri.lastIndexOf('/') + 1), "").getBytes(StandardCharsets.UTF_8);
			requests.add(uri + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// With HttpServer, -1 means no body, while 0 would mean a chunked body of any length.
			ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		// HttpURLConnection sends plain http URLs through this proxy, so the app's hosts never
		// have to resolve.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	/** A list answer: {"status":"success","data":[rows]}. */
	static String rows(String... rows) {
		return "{\"status\":\"success\",\"data\":[" + String.join(",", rows) + "]}";
	}

	/** One row: a JSON array of the fields as strings. */
	static String row(String... fields) {
		return "[\"" + String.join("\",\"", fields) + "\"]";
	}

	@Override
	protected void after() {
		server.stop(0);
	}

	String last() {
		return requests.get(requests.size() - 1);
	}

	/** Runs the main looper until n requests were made and the app's loading dialog closed again. */
	void await(int n) {
		if (!settle(() -> requests.size() >= n && loaded(), 10000))
			throw new AssertionError("no answer handled; requests: " + requests);
	}

	/**
	 * The app closes its loading dialog only after posting the handler message.
	 */
	static boolean loaded() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof ProgressDialog && !dialog.isShowing();
	}

	/** Idles the main looper until done holds on both sides of an idle, for at most millis. */
	static boolean settle(BooleanSupplier done, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			boolean before = done.getAsBoolean();
			shadowOf(Looper.getMainLooper()).idle();
			if (before && done.getAsBoolean())
				return true;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}
}
