/*
 * Exercises MemberListActivity against the stub server. Rows come from the store's members table,
 * and the header and row columns scroll sideways together. The applicant deletes a row by long
 * press unless its application is at state 2, and an added member appears once the screen resumes.
 * Reloads that fail keep the rows, and reloads that succeed change the adapter data only on the
 * main thread. Each test reaches the screen through fromList, clicking a link on a
 * CreateUnionActivity row, so the intent carries whatever that row passes.
 */
package com.welrario.sdnunions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrario.sdnunions.createunion.CreateUnionActivity;
import com.welrario.sdnunions.widget.HVListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MemberListTest extends UnionTestCase {

	/**
	 * Inserts a member of union OG_001, season 1, with Sex fixed at 2 and MemberType stored as a
	 * string. The type decides which table shows the row: in the first test, type 2 appears in the
	 * cadre table and the two type-3 members in the group table.
	 */
	private static void putMember(String name, int type) {
		JsonObject m = new JsonObject();
		m.addProperty("UnionID", "OG_001");
		m.addProperty("SeasonNumber", 1);
		m.addProperty("MemberType", String.valueOf(type));
		m.addProperty("Name", name);
		m.addProperty("Sex", 2);
		server.store.insert("members", m);
	}

	/**
	 * Loading runs in the background, so this polls until the adapter holds exactly rows items;
	 * any other count ends in waitUntil's timeout failure.
	 */
	private static HVListView members(MemberListActivity activity, int rows) {
		HVListView list = (HVListView) activity.findViewById(R.id.list_member);
		waitUntil(() -> list.getAdapter().getCount() == rows);
		return list;
	}

	/**
	 * Builds a fresh row view with no recycled view, so it reads what the adapter binds for that
	 * position now, not what is on screen.
	 */
	private static String cell(HVListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * Sends one down, then moves every 20 pixels from fromX down to toX inclusive, then one up,
	 * all at y 40. For example, 300 to 100 gives eleven moves at 300, 280 and so on down to 100.
	 * If toX is greater than fromX, no moves are sent.
	 */
	private static void drag(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 40, 0));
		for (float x = fromX; x >= toX; x -= 20) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 40, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 40, 0));
	}

	@Test
	public void eachTableListsItsMembersAndItsColumnsScrollSidewaysTogether() {
		// Puts the seeded step-1 application at state 5 and adds a step-2 application. The create
		// list then holds the two rows that fromList(…, 2, …) waits for.
		app("OG_001", 1, 1).addProperty("State", 5);
		putApp("OG_001", 1, 2, 1, "u1001");
		putMember("王芳", 2);
		putMember("李明", 3);
		putMember("孙丽", 3);
		logIn("u1001");
		// The same link opens a different table on row 0 and on row 1, and a second link on row 1
		// opens a third. The member types put above decide what each table shows.
		MemberListActivity prepare = start(MemberListActivity.class, fromList(CreateUnionActivity.class, 2, 0, R.id.apply_prepare));
		HVListView list = members(prepare, 1);
		assertEquals("工会筹备组情况表", ((TextView) prepare.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("张伟", cell(list, 0, R.id.hv_name));
		assertEquals("男", cell(list, 0, R.id.hv_sex));
		assertEquals("本科", cell(list, 0, R.id.hv_education));
		assertEquals("13905310001", cell(list, 0, R.id.hv_teletphone));

		// The adapter count can be reached before layout adds the row views, and the drag needs a
		// laid-out row to compare against.
		waitUntil(() -> list.getChildCount() == 1);
		drag(list, 300, 100);
		// A leftward drag scrolls the header right. The row's second child must then carry the
		// same scrollX, which keeps the columns aligned.
		int scrolled = list.getHeadScrollX();
		assertTrue(scrolled > 0);
		assertEquals(scrolled, ((ViewGroup) list.getChildAt(0)).getChildAt(1).getScrollX());

		MemberListActivity cadres = start(MemberListActivity.class, fromList(CreateUnionActivity.class, 2, 1, R.id.apply_prepare));
		assertEquals("工会干部情况表", ((TextView) cadres.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("王芳", cell(members(cadres, 1), 0, R.id.hv_name));
		MemberListActivity groups = start(MemberListActivity.class, fromList(CreateUnionActivity.class, 2, 1, R.id.apply_prepare2));
		assertEquals("工会小组情况表", ((TextView) groups.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("女", cell(members(groups, 2), 1, R.id.hv_sex));
	}

	@Test
	public void theApplicantDeletesAMemberByALongPressUnlessItsApplicationIsApproved() {
		logIn("u1001");
		MemberListActivity activity = start(MemberListActivity.class, fromList(CreateUnionActivity.class, 1, 0, R.id.apply_prepare));
		HVListView list = members(activity, 1);
		// The listener is called directly with a null view. The looper is then idled so the dialog
		// it shows gets created.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		dialog().findViewById(R.id.btn_delete).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 0);
		// Checks that the row left the server store too, not only the adapter.
		assertNull(server.store.first("members", "Name", "张伟"));

		putMember("王芳", 1);
		// State 2 on the step-1 application makes the screen read-only: the add button is hidden
		// and a long press opens no dialog.
		app("OG_001", 1, 1).addProperty("State", 2);
		activity = start(MemberListActivity.class, fromList(CreateUnionActivity.class, 1, 0, R.id.apply_prepare));
		HVListView approved = members(activity, 1);
		// Clears the dialog recorded in the first half, so the null check below can only see a
		// dialog opened by this long press.
		ShadowAlertDialog.reset();
		assertEquals(View.GONE, activity.findViewById(R.id.btn_add).getVisibility());
		approved.getOnItemLongClickListener().onItemLongClick(approved, null, 0, 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void anAddedMemberShowsInTheListOnReturn() {
		logIn("u1001");
		// The controller is kept so the same activity instance can be paused and resumed after the
		// form closes.
		ActivityController<MemberListActivity> controller = Robolectric.buildActivity(MemberListActivity.class,
				fromList(CreateUnionActivity.class, 1, 0, R.id.apply_prepare)).setup();
		HVListView list = members(controller.get(), 1);
		controller.get().findViewById(R.id.btn_add).performClick();
		// Starts the form from the exact intent the add button sent, extras included.
		InputMemberDetails input = start(InputMemberDetails.class, shadowOf(controller.get()).getNextStartedActivity());
		// A first click with the name still empty must show the toast and not submit.
		input.findViewById(R.id.btn_ok).performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		fillMember(input, "周强");
		input.findViewById(R.id.btn_ok).performClick();
		waitUntil(input::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		// Resuming reloads the list, and members(…, 2) waits for the new row. The birthday cell
		// only has to be non-empty, since its format is the app's.
		controller.pause().resume();
		members(controller.get(), 2);
		assertEquals("周强", cell(list, 1, R.id.hv_name));
		assertEquals("大专", cell(list, 1, R.id.hv_education));
		assertNotEquals("", cell(list, 1, R.id.hv_birthday));
	}

	@Test
	public void aFailedReloadKeepsTheRowsAndAReloadChangesThemOnTheMainThread() {
		logIn("u1001");
		ActivityController<MemberListActivity> controller = Robolectric.buildActivity(MemberListActivity.class,
				fromList(CreateUnionActivity.class, 1, 0, R.id.apply_prepare)).setup();
		HVListView list = members(controller.get(), 1);
		// The private progress dialog is read by field name so each reload can be awaited until
		// the dialog hides.
		ProgressDialog progress = ReflectionHelpers.getField(controller.get(), "myProgress");
		// Tries a Status 0 reply and then a non-JSON body; in both cases the single existing row
		// must survive.
		for (String reply : new String[] { "{\"Status\":0,\"Content\":\"\"}", "服务器错误" }) {
			server.replies.put("AppUnion.asmx/GetUnionOrTwoCommitteApplyDetail", reply);
			// Each reload is requested by setting refreshMemberList before the pause/resume cycle.
			MyApp.instance.refreshMemberList = true;
			controller.pause().resume();
			waitUntil(() -> !progress.isShowing());
			assertEquals(1, list.getAdapter().getCount());
		}

		// With the replies cleared, the stub answers normally, so this reload really replaces
		// listDatas. watchList has swapped in a list that flags any change made off the main
		// thread.
		server.replies.clear();
		watchList(controller.get(), "listDatas");
		MyApp.instance.refreshMemberList = true;
		controller.pause().resume();
		waitUntil(() -> !progress.isShowing());
		assertFalse(changedOffMainThread);
	}
}
