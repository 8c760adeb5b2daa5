/*
 * Runs Old under Robolectric against FakeHosts, always in sale mode. The first test checks the
 * list request, the row text, and that the Detail screen loads the row's fourth field as its URL.
 * The second test checks paging after a full page of ten rows. It also checks that a search and a
 * region pick post their values percent-encoded as EUC-KR, that paging restarts at page 1, and
 * that the keyword is kept across the region change.
 */
package products.biglove.lh;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OldTest {
	static final String LIST_BUN = "http://lh-board.example/app/lh/2018-12-28/list_bun.php";
	static final String PAGE_URL = "http://lh-board.example/app/lh/2018-12-28/detail.php?no=7";
	@Rule
	public FakeHosts hosts = new FakeHosts();

	Old open() {
		// MODE 2 selects the sale list, and one request is awaited before each test goes on.
		Old activity = Robolectric.buildActivity(Old.class, new Intent().putExtra("MODE", 2)).setup().get();
		hosts.await(1);
		return activity;
	}

	@Test
	public void bunyangListOpensDetailOfRow() {
		hosts.answers.put("list_bun.php", rows(row("2026-12-28", "서울 분양 공고", "공공분양", PAGE_URL)));
		Old activity = open();

		assertEquals("LH 분양주택(old)", activity.getTitle().toString());
		assertEquals(LIST_BUN + " page=1&KeyFild=&KeyWord=&SchYear=&SchMonth=", hosts.last());
		ListView list = activity.findViewById(R.id.listView);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("서울 분양 공고", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		assertEquals("2026-12-28", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
		assertEquals("공공분양", ((TextView) row.findViewById(R.id.textView4)).getText().toString());

		list.performItemClick(row, 0, 0);
		Detail detail = Robolectric.buildActivity(Detail.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("서울 분양 공고", detail.getTitle().toString());
		// The page URL comes from the row's fourth field and is passed through the intent to
		// Detail.
		assertEquals(PAGE_URL, shadowOf(detail.<android.webkit.WebView>findViewById(R.id.webv2)).getLastLoadedUrl());
	}

	@Test
	public void searchAndRegionPostEucKrAndFullPageLoadsNext() {
		String[] ten = new String[10];
		for (int i = 0; i < 10; i++)
			ten[i] = row("2026-12-01", "공고 " + i, "공공분양", PAGE_URL);
		hosts.answers.put("list_bun.php", rows(ten));
		Old activity = open();

		ListView list = activity.findViewById(R.id.listView);
		// Reporting the last of ten rows as visible, after a full page, triggers a request for
		// page 2.
		shadowOf(list).getOnScrollListener().onScroll(list, 0, 10, 10);
		hosts.await(2);
		assertEquals(LIST_BUN + " page=2&KeyFild=&KeyWord=&SchYear=&SchMonth=", hosts.last());

		activity.findViewById(R.id.button_search).performClick();
		AlertDialog search = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(search).getView()).setText("서울 강남");
		search.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		hosts.await(3);
		assertEquals(LIST_BUN + " page=1&KeyFild=&KeyWord=%BC%AD%BF%EF%B0%AD%B3%B2&SchYear=&SchMonth=", hosts.last());
		// The header shows the keyword with its space removed.
		assertEquals("서울강남", ((TextView) activity.findViewById(R.id.textView_title)).getText().toString());

		activity.findViewById(R.id.button_location).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		hosts.await(4);
		// The region pick restarts at page 1, sends an encoded KeyFild, and keeps the earlier
		// keyword.
		assertEquals(LIST_BUN + " page=1&KeyFild=%BA%CE%BB%EA&KeyWord=%BC%AD%BF%EF%B0%AD%B3%B2&SchYear=&SchMonth=", hosts.last());
	}
}
