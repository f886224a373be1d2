/*
 * Checks the union-building list screen: its row cells, the flow page loaded into its web view,
 * the add dialog, the rows each user type is shown, the reviewer's badge on the main grid, and how
 * a refresh behaves. After a pull to refresh, the test checks that the list data did not change
 * off the main thread. A failing list reply must leave the list empty rather than keep the earlier
 * rows.
 */
package com.welrario.sdnunions.createunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrario.sdnunions.MainActivity;
import com.welrario.sdnunions.MyApp;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.UnionTestCase;
import com.welrario.sdnunions.commons.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class CreateUnionActivityTest extends UnionTestCase {

	@Test
	public void showsTheFlowPageAndTheApplicationsAndOffersANewBuildApplication() {
		logIn("s2001");
		CreateUnionActivity activity = start(CreateUnionActivity.class, new Intent());
		ListView list = applyList(activity, 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("华新机械公司工会", ((TextView) row.findViewById(R.id.apply_name)).getText().toString());
		assertEquals("申请建会", ((TextView) row.findViewById(R.id.apply_type)).getText().toString());
		assertEquals("建会请示", ((TextView) row.findViewById(R.id.apply_type2)).getText().toString());
		assertEquals("工会筹备组成员情况表", ((TextView) row.findViewById(R.id.apply_prepare)).getText().toString());
		// The check compares the resource id that the row's status drawable was created from.
		assertEquals(R.drawable.point_red, shadowOf(((android.widget.ImageView) row.findViewById(R.id.apply_statue)).getDrawable()).getCreatedFromResId());
		WebView web = page(activity, R.id.webView);
		// The flow page loads asynchronously, so the test waits for the URL instead of asserting
		// it at once.
		waitUntil(() -> Constant.CreateUnionUrl.equals(shadowOf(web).getLastLoadedUrl()));

		assertTrue(activity.findViewById(R.id.btn_add).isEnabled());
		activity.findViewById(R.id.btn_add).performClick();
		// The street union's dialog disables the two-committee choice while still offering a build
		// application.
		assertFalse(dialog().findViewById(R.id.btn_secondMemberSelect).isEnabled());
		dialog().findViewById(R.id.btn_createUnion).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(InputUnionInfoActivity.class.getName(), next.getComponent().getClassName());
		// The default passed here is true, so a false result proves the extra was set to false.
		assertFalse(next.getBooleanExtra("isEdit", true));
	}

	@Test
	public void theBadgeCountsTheBuildAndTwoCommitteeApplicationsWaitingForTheReviewer() {
		app("OG_001", 1, 1).addProperty("State", 5);
		putApp("OG_001", 1, 2, 2, "u1001");
		putApp("OG_100", 1, 1, 1, "s2001").addProperty("ParentID", "OG_900");
		logIn("r3001");
		MainActivity main = start(MainActivity.class, new Intent());
		// The test waits until the app-wide counter reaches 2 from the three records set up above,
		// and only then reads the grid badge.
		waitUntil(() -> MyApp.instance.union_build_num == 2);
		GridView grid = (GridView) main.findViewById(R.id.mygridview);
		TextView badge = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.text_tip);
		assertEquals("2", badge.getText().toString());
	}

	@Test
	public void theApplicantListsItsOwnTheStreetUnionItsChildUnionsAndTheReviewerAll() {
		// The two extra records belong under another parent union. The expected row counts are 1,
		// 2 and 3 for the applicant, the street union and the reviewer.
		putApp("OG_100", 1, 1, 1, "s2001").addProperty("ParentID", "OG_900");
		putApp("OG_300", 1, 1, 1, "u3009").addProperty("ParentID", "OG_900");
		String[] users = { "u1001", "s2001", "r3001" };
		int[] rows = { 1, 2, 3 };
		for (int i = 0; i < users.length; i++) {
			logIn(users[i]);
			applyList(start(CreateUnionActivity.class, new Intent()), rows[i]);
		}
	}

	@Test
	public void keepsItsMenuWhenRecreatedChangesItsListOnTheMainThreadAndEndsEmptyOnAnUnreadableReply() {
		logIn("s2001");
		CreateUnionActivity activity = Robolectric.buildActivity(CreateUnionActivity.class, new Intent()).setup().recreate().get();
		assertNotNull(activity.findViewById(R.id.menugroup));
		ListView list = applyList(activity, 1);
		// The refresh layout is private and is read by reflection so the test can trigger a pull.
		SwipeRefreshLayout swipe = ReflectionHelpers.getField(activity, "swipeRefreshLayout2");
		// The list field is watched so that the flag checked below can report a change made off
		// the main thread.
		watchList(activity, "mList");
		pull(swipe, activity);
		assertFalse(changedOffMainThread);

		server.replies.put("AppUnion.asmx/GetUnionWithTwoCommitteApplyList", "服务器错误");
		pull(swipe, activity);
		// A failing list reply empties the adapter instead of leaving the earlier row in place.
		assertEquals(0, list.getAdapter().getCount());
	}
}
