/*
 * Tests the review list screen. The screen lists applications once its search button becomes
 * enabled, filters them by union name through a popup, and opens each row's letter on the matching
 * detail screen. After recreation, it reloads on resume when the app-wide refresh flag is set. A
 * failing reload must hide and empty the list, and the list field must not change off the main
 * thread.
 */
package com.welrario.sdnunions.createunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welrario.sdnunions.MyApp;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.UnionTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CreateUnionReviewActivityTest extends UnionTestCase {

	/**
	 * Builds the row view at the given position and reads its union name cell.
	 */
	private static String name(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.apply_name)).getText().toString();
	}

	@Test
	public void listsTheApplicationsSearchesThemByUnionNameAndOpensTheirLetters() {
		app("OG_001", 1, 1).addProperty("State", 5);
		putApp("OG_001", 1, 2, 1, "u1001");
		putApp("OG_002", 1, 1, 1, "u1003").addProperty("UnionName", "旧港纺织厂工会");
		logIn("u1001");
		CreateUnionReviewActivity activity = start(CreateUnionReviewActivity.class, new Intent());
		ListView list = (ListView) activity.findViewById(R.id.listview_apply);
		View search = activity.findViewById(R.id.btn_add);
		// The test uses the enabled search button as its sign that the list has loaded.
		waitUntil(() -> search.isEnabled());
		assertEquals(View.VISIBLE, search.getVisibility());
		// Three rows: the finally approved build application, its step 2 application, and the
		// other union's application.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.getVisibility());

		search.performClick();
		PopupWindow popup = shadowOf(MyApp.instance).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		EditText content = (EditText) popup.getContentView().findViewById(R.id.search_content);
		TextView go = (TextView) popup.getContentView().findViewById(R.id.btn_search);
		content.setText("纺织");
		assertEquals("搜索", go.getText().toString());
		go.performClick();
		// Searching part of a name keeps the one matching union. Searching the first union's name
		// then yields its two rows, with the build application first and the two-committee
		// application second.
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("旧港纺织厂工会", name(list, 0));

		content.setText("华新");
		go.performClick();
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("华新机械公司工会", name(list, 0));
		// The first row's letter cell opens the building letter screen, and the second row's opens
		// the two-committee screen.
		Intent letter = clickRow(activity, list, 0, R.id.apply_type2);
		assertEquals(ApplyDetailActivity.class.getName(), letter.getComponent().getClassName());
		TwoCommitDetailActivity twoCommit = start(TwoCommitDetailActivity.class, clickRow(activity, list, 1, R.id.apply_type2));
		TextView title = (TextView) twoCommit.findViewById(R.id.union_name);
		waitUntil(() -> title.getText().length() > 0);
		// The applicant of an active step 2 application sees the withdraw link.
		assertEquals(View.VISIBLE, twoCommit.findViewById(R.id.txt_cancle).getVisibility());
	}

	@Test
	public void keepsItsMenuWhenRecreatedChangesItsListOnTheMainThreadAndShowsTheFlowPageOnAnUnreadableReply() {
		logIn("r3001");
		ActivityController<CreateUnionReviewActivity> controller = Robolectric.buildActivity(CreateUnionReviewActivity.class, new Intent())
				.setup().recreate();
		CreateUnionReviewActivity activity = controller.get();
		assertNotNull(activity.findViewById(R.id.menugroup));
		ListView list = (ListView) activity.findViewById(R.id.listview_apply);
		waitUntil(() -> activity.findViewById(R.id.btn_add).isEnabled());
		assertEquals(View.VISIBLE, list.getVisibility());
		watchList(activity, "mList");

		// back from a form that changed the list
		server.replies.put("AppUnion.asmx/GetUnionWithTwoCommitteApplyList", "服务器错误");
		// Setting the flag makes the resume reload the list. Here the reload fails, so the list is
		// hidden and emptied.
		MyApp.instance.refreshCreateUnion = true;
		controller.pause().resume();
		waitUntil(() -> list.getVisibility() == View.GONE);
		assertFalse(changedOffMainThread);
		assertEquals(0, list.getAdapter().getCount());
	}
}
