/*
 * Loads a detail page by POSTing the NO extra as the form body "no=<NO>" into a WebView set up for
 * JavaScript and zoom. Unlike the URL-based detail screen, it sets no title from the intent.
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
 * Shows the apt2u detail page of an Apttu row, posting its "NO" extra.
 */
public class DetailNewapt extends Activity {

	WebView wb;
	Button btn_link;
	static final String API_VERSION = "2018-12-28";
	/**
	 * The API version is part of the request path, so changing API_VERSION moves every detail
	 * request.
	 */
	static final String URL_GET_DETAIL = "http://lh-data.example/app/lh/" + API_VERSION + "/apt2u/get_detail.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_new);

		btn_link = (Button)findViewById(R.id.btn_link);

		Intent it = getIntent();
		String NO = it.getStringExtra("NO");

		wb = (WebView)findViewById(R.id.webv2);
		wb.setWebViewClient(new WebViewClient());
		wb.getSettings().setJavaScriptEnabled(true);
		wb.getSettings().setSupportZoom(true);
		wb.getSettings().setBuiltInZoomControls(true);
		wb.getSettings().setDisplayZoomControls(false);
		wb.getSettings().setLoadWithOverviewMode(true);
		wb.getSettings().setUseWideViewPort(true);
		// NO is joined in without encoding. For example, NO "2001" gives the body "no=2001".
		String strReferer = "no" + "=" + NO;
		wb.postUrl(URL_GET_DETAIL, strReferer.getBytes());
		btn_link.setVisibility(View.GONE);
	}
}
