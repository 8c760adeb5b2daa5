/*
 * Run.run opens the chosen screen, waits until it has list rows, prints its visible state and
 * draws it to a PNG; with a row number it goes on to the screen that row starts. open resolves an
 * activity by simple class name and drives it through setup, find walks a view tree depth-first to
 * collect views of one type, and texts flattens a row through find. The detail step reads the
 * fields PostWebView stored when the WebView was handed its page, then fetch replays that request
 * over plain HTTP so the printed page is the one the server sends back.
 */
package products.biglove.lh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command's launcher (./run [Activity] [MODE] [ROW]): opens one screen under
 * Robolectric, with the proxy setting pointing its URLs at the server in stubs/, prints what it
 * shows and saves it to target/<Activity>.png. With ROW it then taps that row and prints the
 * page that the detail screen's WebView was handed. Not one of the tests: surefire leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PostWebView.class, qualifiers = "w360dp-h640dp-xhdpi")
public class Run {

	@Test
	public void run() throws Exception {
		String name = System.getProperty("activity", "MainActivity");
		// The MODE extra comes from the mode property, 1 when it is unset; a value that is not an
		// integer throws NumberFormatException before anything opens.
		Activity activity = open(name, new Intent().putExtra("MODE", Integer.parseInt(System.getProperty("mode", "1"))));
		// Takes the first ListView in depth-first order; a screen without one throws
		// IndexOutOfBoundsException here.
		ListView list = find(activity.getWindow().getDecorView(), ListView.class).get(0);
		// Both parts must hold, so an answer with no rows never meets the condition even after
		// loading ends.
		FakeHosts.settle(() -> FakeHosts.loaded() && list.getCount() > 0, 10000);

		System.out.println("title: " + activity.getTitle());
		List<String> labels = new ArrayList<>();
		// Searches only under the content view, so views the decor adds around it are left out,
		// and isShown drops buttons hidden directly or through a parent.
		for (Button button : find(activity.findViewById(android.R.id.content), Button.class)) {
			if (button.isShown())
				labels.add(button.getText().toString());
		}
		System.out.println("buttons: " + String.join(" | ", labels));
		TextView title = activity.findViewById(R.id.textView_title);
		// findViewById gives null when this screen's layout has no such id.
		if (title != null)
			System.out.println("textView_title: " + title.getText());
		// Null when no toast has been shown, which is why the line is skipped then.
		if (ShadowToast.getTextOfLatestToast() != null)
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < list.getCount(); i++)
			System.out.println("row " + i + ": " + texts(list.getAdapter().getView(i, null, list)));

		View screen = activity.getWindow().getDecorView();
		// The qualifiers give 360x640 dp at xhdpi, a scale of 2, so the bitmap is 720x1280 pixels;
		// the NATIVE graphics mode is what makes draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream throws if target/ does not exist.
		try (OutputStream out = new FileOutputStream("target/" + name + ".png")) {
			// PNG is lossless, so Android ignores the quality argument of 100.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/" + name + ".png");

		String row = System.getProperty("row", "");
		if (!row.isEmpty()) {
			int position = Integer.parseInt(row);
			// The position doubles as the id; Robolectric records the activity the click starts
			// instead of launching it.
			list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
			// Null if the tap started nothing, which then fails with a NullPointerException on the
			// next line.
			Intent next = shadowOf(activity).getNextStartedActivity();
			System.out.println("tap row " + position + " opens " + next.getComponent().getShortClassName() + " " + next.getExtras());
			// For a class in the app's package the short name is ".Name", and substring(1) strips
			// the dot so that open can resolve it.
			Activity detail = open(next.getComponent().getShortClassName().substring(1), next);
			// Gives the PostWebView shadow because the @Config annotation registers it for
			// WebView.
			PostWebView web = Shadow.extract((WebView) detail.findViewById(R.id.webv2));
			String data = web.postData == null ? null : new String(web.postData, StandardCharsets.UTF_8);
			// A posted page takes precedence; otherwise the last loadUrl target is used and data
			// stays null, so fetch sends a GET.
			String url = web.postedUrl == null ? web.getLastLoadedUrl() : web.postedUrl;
			System.out.println("detail title: " + detail.getTitle());
			System.out.println("webview " + (data == null ? "loads " + url : "posts " + data + " to " + url));
			// Tags become spaces and whitespace runs collapse: "<h2>A</h2><p>B</p>" prints as "A
			// B".
			System.out.println("page: " + fetch(url, data).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
		}
	}

	static Activity open(String name, Intent intent) throws Exception {
		// A name outside products.biglove.lh throws ClassNotFoundException, and a class that is
		// not an Activity throws ClassCastException.
		Class<? extends Activity> screen = Class.forName("products.biglove.lh." + name).asSubclass(Activity.class);
		// setClass replaces any component the intent already names; setup drives the activity
		// through create, start and resume before it is returned.
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	static String fetch(String url, String data) throws Exception {
		// The JVM proxy properties apply here too, so a fake host name reaches the same server the
		// app used.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (data != null) {
			// Enabling output turns the request into a POST carrying the form body.
			conn.setDoOutput(true);
			conn.getOutputStream().write(data.getBytes(StandardCharsets.UTF_8));
		}
		// A 404 or other error status makes getInputStream throw an IOException instead of
		// returning the body.
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static String texts(View row) {
		List<String> texts = new ArrayList<>();
		for (TextView text : find(row, TextView.class)) {
			if (text.getText().length() > 0)
				texts.add(text.getText().toString().replace("\n", " "));
		}
		return String.join(" / ", texts);
	}

	/**
	 * Pre-order: the view itself comes first, then each child subtree in child order.
	 */
	static <T extends View> List<T> find(View view, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(view))
			found.add(type.cast(view));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				found.addAll(find(((ViewGroup) view).getChildAt(i), type));
		}
		return found;
	}
}
