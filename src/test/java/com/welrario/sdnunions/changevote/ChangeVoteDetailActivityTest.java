/*
 * Drives the re-election letter screen through its review path against the test server. A
 * re-election is filed before each test. Each test then logs in a user, opens the letter from row
 * 0 of the re-election list and clicks its buttons. The resulting application state and the
 * union's term number are read back from the server store. The last test chains several steps in
 * order: final approval, a refused withdrawal, withdrawal of the paired result application, and
 * then withdrawal of the letter itself.
 */
package com.welrario.sdnunions.changevote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welrario.sdnunions.R;
import com.welrario.sdnunions.UnionTestCase;
import com.welrario.sdnunions.createunion.RejectActivity;
import com.welrario.sdnunions.createunion.TwoCommitDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChangeVoteDetailActivityTest extends UnionTestCase {

	@Before
	public void fileTheReElection() {
		fileReElection();
	}

	/**
	 * Logs in and starts the detail screen with the intent made by tapping the letter cell of row
	 * 0, in a list expected to hold the given number of rows. It then blocks until the title view
	 * is filled, because the record arrives asynchronously and the later clicks and assertions
	 * need it loaded.
	 */
	private static ChangeVoteDetailActivity open(String user, int rows) {
		logIn(user);
		ChangeVoteDetailActivity detail = start(ChangeVoteDetailActivity.class, fromList(ChangeVoteActivity.class, rows, 0, R.id.apply_type2));
		TextView letter = (TextView) detail.findViewById(R.id.union_name);
		waitUntil(() -> letter.getText().length() > 0);
		return detail;
	}

	/**
	 * Withdrawal takes two clicks: the cancel link opens a dialog, and that dialog's cancel button
	 * confirms it.
	 */
	private static void withdraw(android.app.Activity screen) {
		screen.findViewById(R.id.txt_cancle).performClick();
		dialog().findViewById(R.id.btn_cancel).performClick();
	}

	/**
	 * Reads the union's current term number straight from the store, so a test can see whether an
	 * approval or a withdrawal moved it.
	 */
	private static int term() {
		return server.store.first("unions", "UnionID", "OG_001").get("SeasonNumber").getAsInt();
	}

	@Test
	public void theStreetUnionApprovesTheLetter() {
		ChangeVoteDetailActivity detail = open("s2001", 1);
		assertEquals("关于华新机械公司工会公司工会进行换届选举的请示", ((TextView) detail.findViewById(R.id.union_name)).getText().toString());
		assertEquals("城东街道总工会:", ((TextView) detail.findViewById(R.id.union_to)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btns_bottom).getVisibility());
		detail.findViewById(R.id.btn_tongguo).performClick();
		waitUntil(detail::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// State 2 is what the street union's approval leaves. The term stays at 1, because the
		// last test shows that it moves only on the reviewer's final approval.
		assertEquals(2, state("OG_001", 2, 1));
		assertEquals(1, term());
	}

	@Test
	public void anUnreadableReplyFailsTheApprovalOrEndsTheSpinnerOfTheLetter() {
		// Only the approve call gets a reply that is not JSON, so the letter itself still loads.
		// The screen must toast the failure and stay open.
		server.replies.put("AppUnion.asmx/AgreeOrRejectRebuildApply", "服务器错误");
		ChangeVoteDetailActivity detail = open("s2001", 1);
		detail.findViewById(R.id.btn_tongguo).performClick();
		waitUntil(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(detail.isFinishing());

		// Now the detail request itself fails. The only check is that the progress dialog is
		// dismissed rather than left showing.
		server.replies.put("AppUnion.asmx/GetUnionReBuildApplyDetail", "服务器错误");
		ChangeVoteDetailActivity unread = start(ChangeVoteDetailActivity.class, fromList(ChangeVoteActivity.class, 1, 0, R.id.apply_type2));
		waitUntil(() -> !unread.mProgress.isShowing());
	}

	@Test
	public void keepsItsMenuWhenRecreated() {
		// Recreating the screen after setup must rebuild the menu group view.
		assertNotNull(Robolectric.buildActivity(ChangeVoteDetailActivity.class, fromList(ChangeVoteActivity.class, 1, 0, R.id.apply_type2))
				.setup().recreate().get().findViewById(R.id.menugroup));
	}

	@Test
	public void theReviewerRejectsItWithAReason() {
		ChangeVoteDetailActivity detail = open("r3001", 1);
		detail.findViewById(R.id.btn_bohui).performClick();
		RejectActivity reject = start(RejectActivity.class, shadowOf(detail).getNextStartedActivity());
		((EditText) reject.findViewById(R.id.edt_reseaon)).setText("届满时间未到");
		reject.findViewById(R.id.btn_bohui).performClick();
		waitUntil(reject::isFinishing);
		assertEquals(6, state("OG_001", 2, 1));
		assertEquals("届满时间未到", app("OG_001", 2, 1).get("Description").getAsString());
	}

	@Test
	public void theFinalApprovalStartsTheNewTermUntilItIsWithdrawnWhichWaitsForTheResult() {
		ChangeVoteDetailActivity detail = open("r3001", 1);
		detail.findViewById(R.id.btn_tongguo).performClick();
		waitUntil(detail::isFinishing);
		// The reviewer's approval is the final one: it leaves state 5 and moves the term from 1 to
		// 2.
		assertEquals(5, state("OG_001", 2, 1));
		assertEquals(2, term());

		// the result application of the new term pairs with its re-election
		putApp("OG_001", 2, 2, 1, "u1001");
		// With the result application beside it, the letter is now row 0 of two rows. Withdrawing
		// it is refused with a toast while the result application is active, and the term stays at
		// 2.
		detail = open("r3001", 2);
		withdraw(detail);
		waitUntil(() -> "请先撤销换届选举结果申请".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, term());

		logIn("u1001");
		TwoCommitDetailActivity result = start(TwoCommitDetailActivity.class, fromList(ChangeVoteActivity.class, 2, 1, R.id.apply_type2));
		// its withdrawal sends the loaded record, so the record must be in first
		waitUntilDone(result, "mProgress");
		assertEquals(View.VISIBLE, result.findViewById(R.id.txt_cancle).getVisibility());
		withdraw(result);
		waitUntil(result::isFinishing);
		// State 4 marks the withdrawn result application.
		assertEquals(4, state("OG_001", 2, 2));

		detail = open("r3001", 2);
		withdraw(detail);
		waitUntil(detail::isFinishing);
		assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
		// Once the result application is withdrawn, the letter's withdrawal goes through and the
		// term rolls back from 2 to 1.
		assertEquals(4, state("OG_001", 2, 1));
		assertEquals(1, term());
	}
}
