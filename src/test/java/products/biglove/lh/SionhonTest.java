/*
 * Drives the Sionhon list screen against answers put into the FakeHosts rule, checking the form
 * each request sent, the rows shown, the toasts, and where taps lead. The tests cover the region
 * filter and the detail WebView's POST, paging through the scroll listener, a failed status and
 * keyword search, and an unreachable host. Each test loads hosts.answers before its request goes
 * out and then awaits the running request count before asserting.
 */
package products.biglove.lh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static products.biglove.lh.FakeHosts.row;
import static products.biglove.lh.FakeHosts.rows;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostWebView.class)
public class SionhonTest {
	/**
	 * The tests expect hosts.last() to be this URL, a space, and the form fields that were sent.
	 */
	static final String SINHON = "http://housing-feed.example/lh/2018-12-28/get_list_sinhon.php";
	static final String PAGE = "http://lh-board.example/page.html";
	@Rule
	public FakeHosts hosts = new FakeHosts();

	/**
	 * Builds count rows with seq numbers counting up from 1001, so notices(3) gives seqs 1001,
	 * 1002 and 1003 with titles "공고 0" to "공고 2".
	 */
	static String[] notices(int count) {
		String[] rows = new String[count];
		for (int i = 0; i < count; i++)
			rows[i] = row("신혼희망타운", "2026-12-01", "서울특별시", "공고 " + i, "" + (1001 + i), "접수중");
		return rows;
	}

	@Test
	public void listFiltersByRegionOpensDetailNewAndApttu() {
		hosts.answers.put("get_list_sinhon.php", rows(row("신혼희망타운", "2026-12-28", "서울특별시", "서울 신혼 공고", "1001", "접수중")));
		Sionhon activity = Robolectric.buildActivity(Sionhon.class).setup().get();
		hosts.await(1);

		// The first load asks for page 1 with an empty location.
		assertEquals(SINHON + " page=1&location=", hosts.last());
		ListView list = activity.findViewById(R.id.listView);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("서울 신혼 공고", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		assertEquals("신혼희망타운", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
		assertEquals("서울특별시", ((TextView) row.findViewById(R.id.textView3)).getText().toString());
		assertEquals("2026-12-28", ((TextView) row.findViewById(R.id.textView4)).getText().toString());

		// The second answer has one row without a seq and one with it; the list is expected to
		// hold only 1 row, so the row without a seq is expected to be left out.
		hosts.answers.put("get_list_sinhon.php", rows(row("신혼희망타운", "2026-12-28", "서울특별시", "번호 없는 공고"), row("신혼희망타운", "2026-12-28", "서울특별시", "서울 신혼 공고", "1001")));
		activity.findViewById(R.id.button_location).performClick();
		// Choosing item 2 of the region dialog is expected to send location=2.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		hosts.await(2);
		assertEquals(SINHON + " page=1&location=2", hosts.last());
		assertEquals(1, list.getCount());

		// Taps a row view built from the first answer; the screen records the started intent
		// instead of opening it.
		list.performItemClick(row, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		DetailNew detail = Robolectric.buildActivity(DetailNew.class, next).setup().get();
		PostWebView web = Shadow.extract(detail.findViewById(R.id.webv2));
		assertEquals(DetailNew.URL_GET_DETAIL, web.postedUrl);
		// The body carries the row's seq field and gubun S.
		assertEquals("seq=1001&gubun=S", new String(web.postData));
		// A link followed inside the detail page is expected to load in the same WebView.
		web.getWebViewClient().shouldOverrideUrlLoading(detail.findViewById(R.id.webv2), PAGE);
		assertEquals(PAGE, web.getLastLoadedUrl());

		activity.findViewById(R.id.button_type).performClick();
		AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("아파트투유", types.getListView().getAdapter().getItem(3));
		shadowOf(types).clickOnItem(3);
		// Item 3 of the type menu is expected to start Apttu instead of reloading this list.
		assertEquals(Apttu.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fullPageLetsTheScrollAskForTheNextOne() {
		hosts.answers.put("get_list_sinhon.php", rows(notices(10)));
		Sionhon activity = Robolectric.buildActivity(Sionhon.class).setup().get();
		hosts.await(1);
		ListView list = activity.findViewById(R.id.listView);

		hosts.answers.put("get_list_sinhon.php", rows(notices(3)));
		// First 0, 10 visible and 10 in total means the end of a full page is on screen, which is
		// expected to ask for page 2.
		shadowOf(list).getOnScrollListener().onScroll(list, 0, 10, 10);
		hosts.await(2);
		assertEquals(SINHON + " page=2&location=", hosts.last());
		// The 3 rows of page 2 are appended to the 10 already shown: 10 + 3 = 13.
		assertEquals(13, list.getCount());

		shadowOf(list).getOnScrollListener().onScroll(list, 0, 13, 13);
		// Gives a third request up to 500 to appear; page 2 held 3 rows, fewer than a full page of
		// 10, so none is expected.
		FakeHosts.settle(() -> hosts.requests.size() > 2, 500);
		assertEquals(2, hosts.requests.size());
	}

	@Test
	public void failedStatusToastsAndSearchShowsKeywordInTitle() {
		hosts.answers.put("get_list_sinhon.php", "{\"status\":\"fail\"}");
		Sionhon activity = Robolectric.buildActivity(Sionhon.class).setup().get();
		hosts.await(1);
		// A fail status is expected to show the no-data toast.
		assertEquals("데이타가 없습니다.", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.button_search).performClick();
		AlertDialog search = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(search).getView()).setText("서울 강남");
		search.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		hosts.await(2);
		// The keyword shows in the title with its space removed, while the request still carries
		// only the page and an empty location.
		assertEquals("서울강남", ((TextView) activity.findViewById(R.id.textView_title)).getText().toString());
		assertEquals(SINHON + " page=1&location=", hosts.last());
	}

	@Test
	public void unreachableHostShowsErrorAndClosesTheLoadingDialog() {
		// With the proxy port set to 1 the request is expected to fail to connect.
		System.setProperty("http.proxyPort", "1");
		Robolectric.buildActivity(Sionhon.class).setup();
		// settle returns whether the condition held, so loading must finish even after the
		// failure, which means the loading dialog closed.
		assertTrue(FakeHosts.settle(FakeHosts::loaded, 10000));
		assertEquals("ERROR", ShadowToast.getTextOfLatestToast());
	}
}
