/*
 * Runs MainActivity under Robolectric against FakeHosts. The first test covers a sale list: the
 * request body, the row text, filtering by region with a short row dropped, and the extras passed
 * to the detail screen. The second test covers the default rental list and shows that the type
 * dialog and the menu start other lists, and that the current screen finishes.
 */
package products.biglove.lh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static products.biglove.lh.FakeHosts.row;
import static products.biglove.lh.FakeHosts.rows;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static final String BUN = "http://housing-feed.example/lh/2018-12-28/get_list_bun.php";
	@Rule
	public FakeHosts hosts = new FakeHosts();

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void bunyangListFiltersByRegionAndOpensDetail() {
		hosts.answers.put("get_list_bun.php", rows(row("공공분양", "2026-12-28", "서울특별시", "서울 분양 공고", "1001", "접수중")));
		// MODE 2 selects the sale list address and its titles.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("MODE", 2)).setup().get();
		hosts.await(1);

		assertEquals("LH 분양주택", activity.getTitle().toString());
		assertEquals("LH 분양주택", ((Button) activity.findViewById(R.id.button_type)).getText().toString());
		assertEquals(BUN + " page=1&location=", hosts.last());
		ListView list = activity.findViewById(R.id.listView);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("[공공분양] 서울 분양 공고", text(row, R.id.textView1));
		assertEquals("서울특별시", text(row, R.id.textView2));
		assertEquals("2026-12-28", text(row, R.id.textView3));

		// The first row has only four fields, so the handler drops it, leaving one row.
		hosts.answers.put("get_list_bun.php", rows(row("분양전환", "2026-12-01", "경기도", "번호 없는 공고"), row("분양전환", "2026-12-01", "경기도", "경기 분양 공고", "1002")));
		activity.findViewById(R.id.button_location).performClick();
		// Region position 10 is posted as its index, "location=10".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(10);
		hosts.await(2);
		assertEquals(BUN + " page=1&location=10", hosts.last());
		assertEquals(1, list.getCount());
		assertEquals("경기 분양 공고", ((list_cell) list.getItemAtPosition(0)).GET_STR4());

		list.performItemClick(row, 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailNew.class.getName(), detail.getComponent().getClassName());
		// SEQ comes from the fifth field of the one row that was kept, and GUBUN is the mode as
		// text.
		assertEquals("1002", detail.getStringExtra("SEQ"));
		assertEquals("2", detail.getStringExtra("GUBUN"));
	}

	@Test
	public void typeChoicesAndMenuOpenTheOtherLists() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		hosts.await(1);
		assertEquals("http://housing-feed.example/lh/2018-12-28/get_list_imdae.php page=1&location=", hosts.last());
		assertEquals("LH 임대주택", activity.getTitle().toString());

		activity.findViewById(R.id.button_type).performClick();
		// Type item 3 opens Apttu and finishes this screen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals(Apttu.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// The sale menu item starts a new MainActivity with MODE 2.
		shadowOf(activity).clickMenuItem(R.id.action_bunyangnew);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("MODE", 0));
	}
}
