/*
 * Tests NoiceExcuteListActivity, the list of unions' feedback on a notice. open waits until the
 * activity has resolved the notice author's type into mAddedByUserType, then sleeps briefly and
 * drains the main looper so the views that depend on that type are settled. The tests cover who
 * sees the add-feedback button, that a reviewer's tap marks a feedback read on the server while a
 * union's tap does not, and that a pull updates mList on the main thread. An unreadable reply must
 * leave the list empty.
 */
package com.welrario.sdnunions.notice;

import static com.welrario.sdnunions.notice.DetailNoticeTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welrario.sdnunions.MyApp;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.StubTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FeedbackListTest extends StubTestCase {

	/** As DetailNoticeActivity opens the feedback of a notice; waits until the author's level is applied. */
	static ActivityController<NoiceExcuteListActivity> open(int noticeId, String addedBy, String addedByType) throws InterruptedException {
		Intent i = new Intent(MyApp.instance, NoiceExcuteListActivity.class);
		i.putExtra("strNoticeID", noticeId);
		i.putExtra("AddedBy", addedBy);
		ActivityController<NoiceExcuteListActivity> c = Robolectric.buildActivity(NoiceExcuteListActivity.class, i).setup();
		// mAddedByUserType is set once the author's type comes back; the sleep and idle let
		// main-thread work that depends on it run before the caller checks any view.
		waitUntil(() -> c.get().mAddedByUserType.equals(addedByType));
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	static String state(ListView rows) {
		// Builds row 0 fresh from the adapter, so the label reflects the adapter's current data
		// even before the ListView lays out again.
		return ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.apply_type)).getText().toString();
	}

	@Test
	public void aReviewersTapMarksTheUnionsFeedbackReadAndOpensIt() throws InterruptedException {
		logIn("r3001");
		ActivityController<NoiceExcuteListActivity> c = open(1, "s2001", "STREET");
		NoiceExcuteListActivity list = c.get();
		ListView rows = (ListView) list.findViewById(R.id.listview_apply);
		waitUntil(() -> rows.getAdapter().getCount() == 1);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("华新机械公司工会", ((TextView) row.findViewById(R.id.apply_name)).getText().toString());
		// A new feedback starts with the unread label; 已阅 below is the read label.
		assertEquals("未阅", state(rows));

		rows.performItemClick(row, 0, 0);
		Intent details = nextStarted(list);
		assertEquals(NoticeFeedBackDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(1, details.getIntExtra("id", 0));
		assertEquals("已收到通知，工会主席将准时参会。", details.getStringExtra("Contents"));
		// The tap marks the feedback read in the background, so the test waits for State 2 on
		// feedback 1.
		waitUntil(() -> server.store.first("noticeFeedbacks", "ID", 1).get("State").getAsInt() == 2);

		// Pausing and resuming reloads the list, after which row 0 shows the read label.
		c.pause().resume();
		waitUntil(() -> state(rows).equals("已阅"));
	}

	@Test
	public void theAuthorsLevelDecidesWhoMayAddFeedbackAndAUnionNeverMarksRead() throws InterruptedException {
		logIn("s2001");
		// The author never gets the add button on their own notice, while a street account sees it
		// on a reviewer's notice.
		assertEquals(View.GONE, open(1, "s2001", "STREET").get().findViewById(R.id.btn_search).getVisibility());
		assertEquals(View.VISIBLE, open(2, "r3001", "REVIEWER").get().findViewById(R.id.btn_search).getVisibility());
		logIn("r3001");
		assertEquals(View.GONE, open(2, "r3001", "REVIEWER").get().findViewById(R.id.btn_search).getVisibility());

		logIn("u1001");
		NoiceExcuteListActivity list = open(1, "s2001", "STREET").get();
		View add = list.findViewById(R.id.btn_search);
		// A union sees the add button on a street author's notice, and it opens the editor for
		// that notice.
		assertEquals(View.VISIBLE, add.getVisibility());
		add.performClick();
		Intent write = nextStarted(list);
		assertEquals(EditProgressActivity.class.getName(), write.getComponent().getClassName());
		assertEquals(1, write.getIntExtra("NoticeID", 0));

		ListView rows = (ListView) list.findViewById(R.id.listview_apply);
		waitUntil(() -> rows.getAdapter().getCount() == 1);
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		nextStarted(list);
		// A union's tap must leave State at 1; the sleep gives any background write time to land
		// before the check.
		Thread.sleep(300);
		assertEquals(1, server.store.first("noticeFeedbacks", "ID", 1).get("State").getAsInt());
	}

	@Test
	public void aPullChangesTheListOnTheMainThreadAndAnUnreadableReplyShowsNoRows() throws InterruptedException {
		logIn("r3001");
		NoiceExcuteListActivity list = open(1, "s2001", "STREET").get();
		ListView rows = (ListView) list.findViewById(R.id.listview_apply);
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.findViewById(R.id.swipeRefreshLayout);
		waitUntil(() -> rows.getAdapter().getCount() == 1);
		watchList(list, "mList");
		pull(swipe, list);
		assertFalse(changedOffMainThread);

		// With this service answering with text that is not the expected data, the refreshed
		// adapter ends up with no rows.
		server.replies.put("AppMeetingNotices.asmx/GetMeetingNoticeFeedbackList", "服务器错误");
		pull(swipe, list);
		assertEquals(0, rows.getAdapter().getCount());
	}
}
