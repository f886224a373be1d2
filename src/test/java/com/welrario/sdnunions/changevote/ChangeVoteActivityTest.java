/*
 * Checks ChangeVoteActivity with applications seeded in the rebuilds table. It covers the flow
 * page URL, the rows' texts and status icons, and the add dialog with both actions disabled. It
 * also covers refresh reloading user details and changing the list on the main thread, the menu
 * surviving recreation, and MainActivity's badge counting applications for a street user.
 */
package com.welrario.sdnunions.changevote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrario.sdnunions.MainActivity;
import com.welrario.sdnunions.MyApp;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.UnionTestCase;
import com.welrario.sdnunions.commons.Constant;
import com.welrario.sdnunions.commons.MySharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class ChangeVoteActivityTest extends UnionTestCase {

	@Test
	public void showsTheFlowPageAndTheReElectionsWithTheirResults() {
		// Season 2 sends both to rebuilds: step 1 at state 5 and step 2 at state 1, giving the two
		// rows checked below.
		putApp("OG_001", 2, 1, 5, "u1001");
		putApp("OG_001", 2, 2, 1, "u1001");
		logIn("u1001");
		ChangeVoteActivity activity = start(ChangeVoteActivity.class, new Intent());
		WebView web = page(activity, R.id.webView);
		waitUntil(() -> Constant.ChangeVoteUrl.equals(shadowOf(web).getLastLoadedUrl()));
		ListView list = applyList(activity, 2);
		View election = list.getAdapter().getView(0, null, list), result = list.getAdapter().getView(1, null, list);
		assertEquals("华新机械公司工会", text(election, R.id.apply_name));
		assertEquals("换届选举申请", text(election, R.id.apply_type2));
		// The status icon is identified by the drawable resource it was created from, read through
		// Robolectric's shadow.
		assertEquals(R.drawable.point_green, shadowOf(((ImageView) election.findViewById(R.id.apply_statue)).getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, result.findViewById(R.id.apply_name).getVisibility());
		assertEquals("换届选举结果申请", text(result, R.id.apply_type2));
		assertEquals("工会干部情况表", text(result, R.id.apply_prepare));
		assertEquals(R.drawable.point_red, shadowOf(((ImageView) result.findViewById(R.id.apply_statue)).getDrawable()).getCreatedFromResId());

		// the term's result is still under review: nothing new to file
		activity.findViewById(R.id.btn_add).performClick();
		// Each dialog() call returns the same latest dialog, the one the add button just opened.
		assertEquals("换届选举申请", ((Button) dialog().findViewById(R.id.btn_createUnion)).getText().toString());
		assertFalse(dialog().findViewById(R.id.btn_createUnion).isEnabled());
		assertFalse(dialog().findViewById(R.id.btn_secondMemberSelect).isEnabled());
	}

	@Test
	public void pullingTheListToRefreshReloadsTheUserDetails() {
		putApp("OG_001", 2, 1, 5, "u1001");
		logIn("u1001");
		// Raises the union's season in the store after logIn saved details with the old one, so
		// only a details reload triggered by the refresh can make the saved season 2.
		server.store.first("unions", "UnionID", "OG_001").addProperty("SeasonNumber", 2);
		ChangeVoteActivity activity = start(ChangeVoteActivity.class, new Intent());
		applyList(activity, 1);
		// onRefresh is called directly, without pull, so the wait is on the saved season instead
		// of the spinner.
		activity.onRefresh();
		waitUntil(() -> MySharedPreferences.getSeasonNumber(activity) == 2);
	}

	@Test
	public void aRefreshChangesTheListOnTheMainThreadAndSkipsUnreadableReplies() {
		putApp("OG_001", 2, 1, 5, "u1001");
		logIn("u1001");
		ChangeVoteActivity activity = start(ChangeVoteActivity.class, new Intent());
		applyList(activity, 1);
		// Swaps mList for a watched copy before refreshing, so a change made on a worker thread
		// sets changedOffMainThread.
		watchList(activity, "mList");
		// An unreadable details reply must neither change mList off the main thread nor leave a
		// log entry under the ThreadPoolManager tag.
		server.replies.put("AppBasic.asmx/GetUserDetailInfo", "服务器错误");
		pull(activity.swipeRefreshLayout2, activity);
		assertFalse(changedOffMainThread);
		assertTrue(ShadowLog.getLogsForTag("ThreadPoolManager").isEmpty());

		// A non-JSON list reply, with the details reply still failing, leaves the adapter empty.
		server.replies.put("AppUnion.asmx/GetUnionReBuildWithResultList", "服务器错误");
		pull(activity.swipeRefreshLayout2, activity);
		assertEquals(0, activity.listview_apply.getAdapter().getCount());
	}

	@Test
	public void keepsItsMenuWhenRecreated() {
		logIn("u1001");
		// recreate() rebuilds the activity; the menu group must exist in the new instance.
		assertNotNull(Robolectric.buildActivity(ChangeVoteActivity.class, new Intent()).setup().recreate().get().findViewById(R.id.menugroup));
	}

	@Test
	public void theBadgeCountsTheReElectionsWaitingForTheStreetUnion() {
		// A season-2 step-1 application at state 1, counted when the street user s2001 opens
		// MainActivity.
		putApp("OG_001", 2, 1, 1, "u1001");
		logIn("s2001");
		MainActivity main = start(MainActivity.class, new Intent());
		// The count is set by a background request, so it is polled; the grid's second cell then
		// shows it as its badge.
		waitUntil(() -> MyApp.instance.twocommit_select_num == 1);
		GridView grid = (GridView) main.findViewById(R.id.mygridview);
		assertEquals("1", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.text_tip)).getText().toString());
	}
}
