/*
 * Opens the page named by the URL extra in a WebView and uses the TITLE extra as the screen title.
 * JavaScript and pinch zoom are on, and the page is fitted to the screen width.
 */
package products.biglove.lh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

/**
 * Shows the page at the "URL" extra of an Old row, titled with the "TITLE" extra.
 */
public class Detail extends Activity {

	WebView wb;
	Button btn_link;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_new);

		btn_link = (Button)findViewById(R.id.btn_link);

		Intent it = getIntent();
		setTitle(it.getStringExtra("TITLE"));
		String URL = it.getStringExtra("URL");

		wb = (WebView)findViewById(R.id.webv2);
		// Setting a WebViewClient keeps links the user follows inside this view instead of handing
		// them to a browser app.
		wb.setWebViewClient(new WebViewClient());
		wb.getSettings().setJavaScriptEnabled(true);
		wb.getSettings().setSupportZoom(true);
		wb.getSettings().setBuiltInZoomControls(true);
		wb.getSettings().setDisplayZoomControls(false);
		wb.getSettings().setLoadWithOverviewMode(true);
		wb.getSettings().setUseWideViewPort(true);
		wb.loadUrl(URL);
		// The link button comes with the shared layout but is hidden on this screen.
		btn_link.setVisibility(View.GONE);
	}
}
