/*
 * Shows a detail page in a WebView by POSTing a sequence number and a category code, taken from
 * the launching Intent, to the server's detail script, and renders whatever page comes back. The
 * WebView runs JavaScript, allows pinch zoom without on-screen controls and fits wide pages to the
 * screen, and each link the page follows is loaded in the same view.
 */
package products.biglove.lh;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class DetailNew extends Activity {

	WebView wb;
	LinearLayout lin;
	Button btn_link;
	private static final String APP_CODE = "YOUR_APP_CODE";
	ProgressDialog progress;
	InterstitialAd mInterstitialAd;
	private InterstitialAd interstitialAd;
	static final String API_VERSION = "2018-12-28";
	static final String URL_GET_DETAIL = "http://lh-board.example/app/lh/" + API_VERSION + "/get_detail.php";
	TextView textViewintro;
	String LOGTAG = "ads";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_new);
		
		btn_link = (Button)findViewById(R.id.btn_link);
	
		Intent it = getIntent();
		String TITLE = it.getStringExtra("TITLE");
		String GUBUN = it.getStringExtra("GUBUN");
		String GUBUNSTR = it.getStringExtra("GUBUNSTR");
		String DATE = it.getStringExtra("DATE");
		String LOCATION = it.getStringExtra("LOCATION");
		String SEQ = it.getStringExtra("SEQ");

		lin = (LinearLayout)findViewById(R.id.adView_detail2);
	
		wb = (WebView)findViewById(R.id.webv2);
		wb.setWebViewClient(new WebViewClientClass());
		wb.getSettings().setJavaScriptEnabled(true);
		wb.getSettings().setSupportZoom(true);
		wb.getSettings().setBuiltInZoomControls(true);
		wb.getSettings().setDisplayZoomControls(false);
		wb.getSettings().setLoadWithOverviewMode(true);
		wb.getSettings().setUseWideViewPort(true);
		// The form body is plain string concatenation, so a missing extra becomes the text "null":
		// SEQ "15" with no GUBUN gives "seq=15&gubun=null".
		String strReferer = "seq" + "=" + SEQ + "&" + "gubun" + "=" + GUBUN;
		// postUrl sends the bytes as the body of a POST rather than appending them to the address.
		wb.postUrl(URL_GET_DETAIL, strReferer.getBytes());
		// The link button is hidden at once, and nothing in this class makes it visible again.
		btn_link.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private class WebViewClientClass extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}
	

}
