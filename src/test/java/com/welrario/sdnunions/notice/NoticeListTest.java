/*
 * Tests NoticeListActivity2, a two-page pager. Rows on page 0, the meeting news, open
 * NewsDetailActivity with pageType 1, and rows on page 1, the activity notices, open
 * DetailNoticeActivity. Rows are built straight from each adapter, and the second page is
 * refreshed after a notice is inserted into server.store. Both pages' lists, newsList and
 * noticelist, are checked to change only on the main thread, and the menu group must survive
 * recreation.
 */
package com.welrario.sdnunions.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.StubTestCase;
import com.welrario.sdnunions.news.NewsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class NoticeListTest extends StubTestCase {

	@Test
	public void meetingPageListsTheMeetingNewsAndARowOpensItsDetail() {
		NoticeListActivity2 list = Robolectric.buildActivity(NoticeListActivity2.class).setup().get();
		assertEquals("会议通知", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
		// The pager has not moved, so child 0 is taken as page 0's view.
		ListView news = (ListView) ((ViewPager) list.findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.list_notice);
		waitUntil(() -> news.getAdapter().getCount() > 0);
		View first = news.getAdapter().getView(0, null, news);
		first.performClick();
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		// A news row uses one of three layouts, so the passed title must match whichever of the
		// three title views holds it.
		assertEquals(1, detail.getIntExtra("pageType", 0));
		String title = detail.getStringExtra("Title");
		assertTrue(title.length() > 0 && (title.equals(((TextView) first.findViewById(R.id.news_title0)).getText().toString())
				|| title.equals(((TextView) first.findViewById(R.id.news_title1)).getText().toString())
				|| title.equals(((TextView) first.findViewById(R.id.news_title3)).getText().toString())));
	}

	@Test
	public void activityPageListsTheNoticesOpensOneAndReloadsOnPull() {
		logIn("u1001");
		NoticeListActivity2 list = Robolectric.buildActivity(NoticeListActivity2.class).setup().get();
		ViewPager pager = (ViewPager) list.findViewById(R.id.viewPager);
		pager.setCurrentItem(1);
		assertEquals("活动通知及反馈", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
		// After moving to page 1, child 1 is taken as that page's view; the title bar has switched
		// to the page's name.
		ListView notices = (ListView) pager.getChildAt(1).findViewById(R.id.list_notice);
		waitUntil(() -> notices.getAdapter().getCount() == 2);

		View first = notices.getAdapter().getView(0, null, notices);
		assertEquals("关于举办全区职工运动会的通知", ((TextView) first.findViewById(R.id.not_title)).getText().toString());
		assertEquals("2026-12-01", ((TextView) first.findViewById(R.id.not_time)).getText().toString());
		first.performClick();
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(DetailNoticeActivity.class.getName(), detail.getComponent().getClassName());
		// The first row is notice 2 by r3001, and both its ID and its author go to the detail.
		assertEquals(2, detail.getIntExtra("NoticeID", 0));
		assertEquals("r3001", detail.getStringExtra("AddedBy"));

		// Its CreateTime is later than the existing notices, so after the refresh it is the first
		// of three rows.
		JsonObject added = new JsonObject();
		added.addProperty("NoticeType", "会议通知");
		added.addProperty("Title", "关于开展安全生产月活动的通知");
		added.addProperty("Contents", "请各工会组织职工参加安全知识竞赛。");
		added.addProperty("CreateTime", "2026-12-03T08:00:00");
		added.addProperty("AddedBy", "s2001");
		server.store.insert("notices", added);
		list.onRefresh();
		waitUntil(() -> notices.getAdapter().getCount() == 3);
		assertEquals("关于开展安全生产月活动的通知", ((TextView) notices.getAdapter().getView(0, null, notices)
				.findViewById(R.id.not_title)).getText().toString());
	}

	@Test
	public void bothPagesChangeTheirListsOnTheMainThreadAndTheMenuOutlivesRecreation() {
		logIn("u1001");
		NoticeListActivity2 list = Robolectric.buildActivity(NoticeListActivity2.class).setup().get();
		// swipeRefreshLayout holds one layout per page in pager order, paired here with that
		// page's list field.
		SwipeRefreshLayout[] swipe = ReflectionHelpers.getField(list, "swipeRefreshLayout");
		String[] lists = { "newsList", "noticelist" };
		for (int page = 0; page < 2; page++) {
			((ViewPager) list.findViewById(R.id.viewPager)).setCurrentItem(page);
			String field = lists[page];
			SwipeRefreshLayout pull = swipe[page];
			// Each page's list is first waited on until it has items, then watched during the
			// pull.
			waitUntil(() -> ReflectionHelpers.<List<?>>getField(list, field).size() > 0);
			watchList(list, field);
			pull(pull, list);
			assertFalse(changedOffMainThread);
		}
		// A freshly built list is recreated, and its menu group must still be found.
		assertNotNull(Robolectric.buildActivity(NoticeListActivity2.class).setup().recreate().get().findViewById(R.id.menugroup));
	}
}
