package products.biglove.lh;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Test side: ShadowWebView records loadUrl; this records postUrl as well.
 */
@Implements(WebView.class)
public class PostWebView extends ShadowWebView {
	String postedUrl;
	byte[] postData;

	/**
	 * Only the last post is kept: each call overwrites both the URL and the data.
	 */
	@Implementation
	protected void postUrl(String url, byte[] data) {
		postedUrl = url;
		postData = data;
	}
}
