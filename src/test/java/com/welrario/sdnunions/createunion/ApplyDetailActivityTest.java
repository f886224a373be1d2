/*
 * Tests the union-building letter screen across users and states. Each open logs in, builds the
 * screen from a list row and waits for the title to load. Clicks on approve, reject and withdraw
 * then send requests, and their effect is read back as the stored state of the term 1 application.
 * A table pins which controls each user type sees in each state. The other tests check refusals:
 * an empty reject reason, a decision on an application whose state changed after loading,
 * withdrawal while a two-committee application is active, and replies that cannot be read.
 */
package com.welrario.sdnunions.createunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welrario.sdnunions.R;
import com.welrario.sdnunions.UnionTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ApplyDetailActivityTest extends UnionTestCase {

	/**
	 * Opens the screen and waits for its title, for tests that do not need the controller
	 * afterwards.
	 */
	private static ApplyDetailActivity openBuildApplication(String user, int rows) {
		return loaded(open(user, rows).get());
	}

	/**
	 * Returns the controller so a caller can later pause and resume the same screen to make it
	 * reload.
	 */
	private static ActivityController<ApplyDetailActivity> open(String user, int rows) {
		logIn(user);
		return Robolectric.buildActivity(ApplyDetailActivity.class, fromList(CreateUnionActivity.class, rows, 0, R.id.apply_type2)).setup();
	}

	/**
	 * Blocks until the title text is non-empty.
	 */
	private static ApplyDetailActivity loaded(ApplyDetailActivity detail) {
		TextView letter = (TextView) detail.findViewById(R.id.union_name);
		waitUntil(() -> letter.getText().length() > 0);
		return detail;
	}

	private static int visibility(ApplyDetailActivity detail, int id) {
		return detail.findViewById(id).getVisibility();
	}

	@Test
	public void theStreetUnionApprovesTheLetter() {
		ApplyDetailActivity detail = openBuildApplication("s2001", 1);
		assertEquals("关于成立华新机械公司工会工会组织的请示", ((TextView) detail.findViewById(R.id.union_name)).getText().toString());
		assertEquals("城东街道总工会工会：", ((TextView) detail.findViewById(R.id.union_to)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.union_content)).getText().toString().contains("2026-10-08经区市场监督管理局批准成立，现有职工120名"));
		assertEquals(View.VISIBLE, visibility(detail, R.id.btns_bottom));
		// For a state 1 application, the street union sees the approve and reject bar but not the
		// withdraw link.
		assertEquals(View.GONE, visibility(detail, R.id.txt_cancle));

		detail.findViewById(R.id.btn_tongguo).performClick();
		waitUntil(detail::isFinishing);
		assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, state("OG_001", 1, 1));
	}

	@Test
	public void theReviewerRejectsWithAReasonThatTheLetterThenShows() {
		ActivityController<ApplyDetailActivity> controller = open("r3001", 1);
		ApplyDetailActivity detail = loaded(controller.get());
		detail.findViewById(R.id.btn_bohui).performClick();
		ActivityController<RejectActivity> reject = Robolectric.buildActivity(RejectActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
		reject.get().findViewById(R.id.btn_bohui).performClick();
		// An empty reason is refused with a toast, before any request is made.
		assertEquals("请输入驳回理由！", ShadowToast.getTextOfLatestToast());
		((EditText) reject.get().findViewById(R.id.edt_reseaon)).setText("筹备组人数不足");
		// The reply that is not JSON makes the reject call fail. The screen stays open, so the
		// same reason can be sent again after the replies are cleared.
		server.replies.put("AppUnion.asmx/AgreeOrRejectBuildApply", "服务器错误");
		reject.get().findViewById(R.id.btn_bohui).performClick();
		waitUntil(() -> "操作失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reject.get().isFinishing());
		server.replies.clear();
		reject.get().findViewById(R.id.btn_bohui).performClick();
		waitUntil(reject.get()::isFinishing);
		assertEquals("操作成功，已驳回！", ShadowToast.getTextOfLatestToast());
		assertEquals(6, state("OG_001", 1, 1));

		// Pause and resume reload the letter. Now that it is rejected, it shows the reason as its
		// title and hides the body and the bar.
		controller.pause().resume();
		TextView letter = (TextView) detail.findViewById(R.id.union_name);
		waitUntil(() -> "驳回理由：筹备组人数不足".equals(letter.getText().toString()));
		assertEquals(View.GONE, visibility(detail, R.id.union_content));
		assertEquals(View.GONE, visibility(detail, R.id.btns_bottom));
	}

	@Test
	public void theApplicantWithdrawsItsSubmittedApplication() {
		ApplyDetailActivity detail = openBuildApplication("u1001", 1);
		assertEquals(View.GONE, visibility(detail, R.id.btns_bottom));
		detail.findViewById(R.id.txt_cancle).performClick();
		// The dialog's edit button is enabled for the applicant of a state 1 application.
		assertTrue(dialog().findViewById(R.id.btn_edit).isEnabled());
		dialog().findViewById(R.id.btn_cancel).performClick();
		waitUntil(detail::isFinishing);
		assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(4, state("OG_001", 1, 1));
	}

	@Test
	public void eachUserTypeSeesTheActionsItsStateAllows() {
		// {user, state, approve/reject bar, withdraw link}
		Object[][] cases = { { "u1001", 1, View.GONE, View.VISIBLE }, { "u1001", 2, View.GONE, View.GONE },
				{ "u1001", 6, View.GONE, View.VISIBLE }, { "s2001", 1, View.VISIBLE, View.GONE },
				{ "s2001", 2, View.GONE, View.VISIBLE }, { "s2001", 5, View.GONE, View.GONE },
				{ "r3001", 2, View.VISIBLE, View.GONE }, { "r3001", 5, View.GONE, View.VISIBLE },
				{ "r3001", 4, View.GONE, View.GONE } };
		// Each case rewrites the stored state before opening, so the screen must follow the store
		// on every open. For example, the street union at state 2 has no bar but may withdraw,
		// while the reviewer at state 2 gets the bar.
		for (Object[] c : cases) {
			app("OG_001", 1, 1).addProperty("State", (Integer) c[1]);
			ApplyDetailActivity detail = openBuildApplication((String) c[0], 1);
			String which = c[0] + " at " + c[1];
			assertEquals(which, c[2], visibility(detail, R.id.btns_bottom));
			assertEquals(which, c[3], visibility(detail, R.id.txt_cancle));
		}
	}

	@Test
	public void decisionsOnAnApplicationThatMovedMeanwhileAreRefused() {
		ApplyDetailActivity detail = openBuildApplication("s2001", 1);
		detail.findViewById(R.id.btn_bohui).performClick();
		RejectActivity reject = start(RejectActivity.class, shadowOf(detail).getNextStartedActivity());
		// meanwhile the district union approves it finally
		app("OG_001", 1, 1).addProperty("State", 5);

		// The state moved to 5 after loading, so both the approve click on the open letter and the
		// reject from the reject screen started earlier are refused with the failure toast.
		// Neither screen closes, and the stored state stays 5.
		detail.findViewById(R.id.btn_tongguo).performClick();
		waitUntil(() -> "操作失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(detail.isFinishing());
		// The toast history is cleared so the second wait sees the reject screen's own toast.
		ShadowToast.reset();
		((EditText) reject.findViewById(R.id.edt_reseaon)).setText("材料不全");
		reject.findViewById(R.id.btn_bohui).performClick();
		waitUntil(() -> "操作失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reject.isFinishing());
		assertEquals(5, state("OG_001", 1, 1));
	}

	@Test
	public void theBuildApplicationCannotBeWithdrawnWhileItsTwoCommitteeApplicationIsActive() {
		app("OG_001", 1, 1).addProperty("State", 5);
		// A step 2 application at state 1 now sits beside the finally approved build application,
		// so the list has two rows.
		putApp("OG_001", 1, 2, 1, "u1001");
		ApplyDetailActivity detail = openBuildApplication("r3001", 2);
		detail.findViewById(R.id.txt_cancle).performClick();
		dialog().findViewById(R.id.btn_cancel).performClick();
		// Withdrawal of the build application is refused while the step 2 application is still
		// active.
		waitUntil(() -> "请先撤销两委选举申请！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(5, state("OG_001", 1, 1));

		logIn("u1001");
		TwoCommitDetailActivity twoCommit = start(TwoCommitDetailActivity.class, fromList(CreateUnionActivity.class, 2, 1, R.id.apply_type2));
		// its withdrawal sends the loaded record, so the record must be in first
		waitUntilDone(twoCommit, "mProgress");
		assertEquals(View.VISIBLE, twoCommit.findViewById(R.id.txt_cancle).getVisibility());
		twoCommit.findViewById(R.id.txt_cancle).performClick();
		dialog().findViewById(R.id.btn_cancel).performClick();
		waitUntil(twoCommit::isFinishing);
		// Withdrawing the step 2 application leaves it at state 4, after which the build
		// application can be withdrawn.
		assertEquals(4, state("OG_001", 1, 2));

		detail = openBuildApplication("r3001", 2);
		detail.findViewById(R.id.txt_cancle).performClick();
		dialog().findViewById(R.id.btn_cancel).performClick();
		waitUntil(detail::isFinishing);
		assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(4, state("OG_001", 1, 1));
	}

	@Test
	public void aLetterWithoutApprovalTimeShowsAndOneThatCannotBeReadStaysBlankWhileDecisionsOnItFail() {
		// Without an approval time the letter still renders, with the date simply left out of the
		// sentence.
		app("OG_001", 1, 1).remove("ApproveTime");
		assertTrue(((TextView) openBuildApplication("s2001", 1).findViewById(R.id.union_content)).getText().toString().contains("我单位于经区市场监督管理局批准成立"));

		// A reply with status 0 and empty content is read without error, but the title stays blank
		// once the progress dialog is gone.
		server.replies.put("AppUnion.asmx/GetUnionOrTwoCommitteApplyDetail", "{\"Status\":0,\"Content\":\"\"}");
		ApplyDetailActivity detail = open("s2001", 1).get();
		waitUntilDone(detail, "mProgress");
		assertEquals("", ((TextView) detail.findViewById(R.id.union_name)).getText().toString());

		// Both the detail call and the decision call fail. Approving the unloaded letter toasts
		// the failure, keeps the screen open and leaves state 1.
		server.replies.put("AppUnion.asmx/GetUnionOrTwoCommitteApplyDetail", "服务器错误");
		server.replies.put("AppUnion.asmx/AgreeOrRejectBuildApply", "服务器错误");
		ApplyDetailActivity unread = open("s2001", 1).get();
		waitUntilDone(unread, "mProgress");
		unread.findViewById(R.id.btn_tongguo).performClick();
		waitUntil(() -> "操作失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(unread.isFinishing());
		assertEquals(1, state("OG_001", 1, 1));
	}
}
