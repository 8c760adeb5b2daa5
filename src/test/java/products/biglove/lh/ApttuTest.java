/*
 * Runs Apttu under Robolectric against FakeHosts, with PostWebView recording what the detail
 * screen posts. The first test checks the startup order (search options, then the list for the
 * first month), the row text, filtering by housing type and back, and the detail request sent for
 * a row. The second test checks that an empty answer shows the "ERROR" toast.
 */
package products.biglove.lh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static products.biglove.lh.FakeHosts.row;
import static products.biglove.lh.FakeHosts.rows;

import android.view.View;
import android.widget.Button;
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
public class ApttuTest {
	static final String APT2U = "http://lh-data.example/app/lh/2018-12-28/apt2u/";
	@Rule
	public FakeHosts hosts = new FakeHosts();

	@Test
	public void listOfFirstDateFiltersByTypeAndOpensDetail() {
		hosts.answers.put("get_search_info.php", "{\"status\":\"success\","
				+ "\"data_date\":[[\"2026년 12월\",\"202612\"],[\"2026년 11월\",\"202611\"]],"
				+ "\"data_type\":[[\"전체\",\"\"],[\"민영주택\",\"1\"]],"
				+ "\"data_sido\":[[\"전체\",\"\"],[\"서울특별시\",\"2\"]]}");
		hosts.answers.put("apt2u.php", rows(row("민영주택", "서울 아파트", "2001", "서울특별시", "2026-12-01 ~ 2026-12-03", "2026-12-28"),
				row("국민주택", "경기 아파트", "2002", "경기도", "2026-12-02 ~ 2026-12-04")));
		Apttu activity = Robolectric.buildActivity(Apttu.class).setup().get();
		// Two requests are expected here: the search options first, then the list.
		hosts.await(2);

		assertEquals(APT2U + "get_search_info.php date=&type=&sido=", hosts.requests.get(0));
		// The first data_date entry's code, 202612, is used as the date, while type and region
		// stay empty.
		assertEquals(APT2U + "apt2u.php date=202612&type=&sido=", hosts.last());
		assertEquals("2026년 12월", ((Button) activity.findViewById(R.id.button_location2)).getText().toString());
		ListView list = activity.findViewById(R.id.listView2);
		assertEquals(2, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		// The row text joins the title and the application period from the fifth field, and
		// textView4 shows the sixth field.
		assertEquals("서울 아파트\n\n(청약기간 : 2026-12-01 ~ 2026-12-03)", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		assertEquals("민영주택", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
		assertEquals("당첨자발표일 : 2026-12-28", ((TextView) row.findViewById(R.id.textView4)).getText().toString());

		Button type = activity.findViewById(R.id.button);
		type.performClick();
		// Picking item 1 posts its code "1" and labels the button with that item's name.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		hosts.await(3);
		assertEquals(APT2U + "apt2u.php date=202612&type=1&sido=", hosts.last());
		assertEquals("민영주택", type.getText().toString());
		type.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		hosts.await(4);
		assertEquals(APT2U + "apt2u.php date=202612&type=&sido=", hosts.last());
		// Item 0, whose code is empty, removes the type filter and restores the button's default
		// label.
		assertEquals("주택구분", type.getText().toString());

		list.performItemClick(row, 0, 0);
		// The detail screen is built from the intent Apttu started. Clicking row 0 posts that
		// row's third field as "no".
		DetailNewapt detail = Robolectric.buildActivity(DetailNewapt.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		PostWebView web = Shadow.extract(detail.findViewById(R.id.webv2));
		assertEquals(APT2U + "get_detail.php", web.postedUrl);
		assertEquals("no=2001", new String(web.postData));
	}

	@Test
	public void emptyBodyShowsError() {
		// No answer is registered, so the server replies with an empty body.
		Robolectric.buildActivity(Apttu.class).setup();
		hosts.await(1);
		assertEquals("ERROR", ShadowToast.getTextOfLatestToast());
	}
}
