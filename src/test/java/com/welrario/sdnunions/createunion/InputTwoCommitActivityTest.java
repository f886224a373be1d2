/*
 * Exercises the two-committee input form from both entry points: offered from the union list, and
 * reached by editing a rejected application from its detail screen. Each path ends in submit(),
 * which clicks OK and waits for the form to finish, and then the stored step-2 record is checked.
 * Invalid input is answered with a toast without closing the form. Failing or non-JSON stub
 * replies show that loading still ends and that a submission can be sent again.
 */
package com.welrario.sdnunions.createunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.UnionTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InputTwoCommitActivityTest extends UnionTestCase {

	/**
	 * The submission completes asynchronously, so the caller must read the result toast only after
	 * this wait returns.
	 */
	private static void submit(InputTwoCommitActivity form) {
		form.findViewById(R.id.btn_ok).performClick();
		waitUntil(form::isFinishing);
	}

	@Test
	public void theTwoCommitteeApplicationIsOfferedOnceTheBuildApplicationIsApproved() {
		logIn("u1001");
		CreateUnionActivity list = start(CreateUnionActivity.class, new Intent());
		applyList(list, 1);
		list.findViewById(R.id.btn_add).performClick();
		// With the seeded step-1 application in its starting state, both choices in the add dialog
		// stay disabled.
		assertFalse(dialog().findViewById(R.id.btn_createUnion).isEnabled());
		assertFalse(dialog().findViewById(R.id.btn_secondMemberSelect).isEnabled());

		// Once state 5 is stored on the step-1 record, a freshly started list offers the
		// two-committee choice. The old list is replaced so that the data is loaded again.
		app("OG_001", 1, 1).addProperty("State", 5);
		list = start(CreateUnionActivity.class, new Intent());
		applyList(list, 1);
		list.findViewById(R.id.btn_add).performClick();
		assertTrue(dialog().findViewById(R.id.btn_secondMemberSelect).isEnabled());
		dialog().findViewById(R.id.btn_secondMemberSelect).performClick();
		// The form is started from the intent the list fired, which is how it receives the union
		// name checked next.
		InputTwoCommitActivity form = start(InputTwoCommitActivity.class, shadowOf(list).getNextStartedActivity());
		assertEquals("华新机械公司工会", ((EditText) form.findViewById(R.id.UnionName)).getText().toString());
		// Submitting the empty form must be refused with the invalid-input toast before
		// fillTwoCommit supplies the fields.
		form.findViewById(R.id.btn_ok).performClick();
		assertEquals("输入不合法，请检查", ShadowToast.getTextOfLatestToast());
		fillTwoCommit(form);
		submit(form);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JsonObject app = app("OG_001", 1, 2);
		assertEquals(1, app.get("State").getAsInt());
		assertEquals("u1001", app.get("AddedBy").getAsString());
		assertEquals("张伟", app.get("UnionChairman").getAsString());
	}

	@Test
	public void editingLoadsTheApplicationAndResubmitsItWithItsCounts() {
		fileTwoCommit();
		JsonObject app = app("OG_001", 1, 2);
		// State 3 together with a Description is the case the detail screen shows as a rejection
		// with its reason.
		app.addProperty("State", 3);
		app.addProperty("Description", "委员人数不符");

		TwoCommitDetailActivity detail = start(TwoCommitDetailActivity.class, fromList(CreateUnionActivity.class, 2, 1, R.id.apply_type2));
		TextView letter = (TextView) detail.findViewById(R.id.union_name);
		waitUntil(() -> "驳回理由：委员人数不符".equals(letter.getText().toString()));
		detail.findViewById(R.id.txt_cancle).performClick();
		dialog().findViewById(R.id.btn_edit).performClick();
		InputTwoCommitActivity form = start(InputTwoCommitActivity.class, shadowOf(detail).getNextStartedActivity());
		EditText funding = (EditText) form.findViewById(R.id.FundingCommitteeMemberNumber);
		// The edit form loads the stored counts asynchronously, so the funding count is polled
		// before the other counts are read.
		waitUntil(() -> "5".equals(funding.getText().toString()));
		assertEquals("3", ((EditText) form.findViewById(R.id.FundingReviewCommitteeMemberNumber)).getText().toString());
		EditText total = (EditText) form.findViewById(R.id.TotalMemberNumber);
		// A count written in words is refused. The same field given as " 100 " must be accepted
		// and stored as 100, so surrounding blanks do not make input invalid.
		total.setText("一百");
		form.findViewById(R.id.btn_ok).performClick();
		assertEquals("输入不合法，请检查", ShadowToast.getTextOfLatestToast());
		total.setText(" 100 ");
		submit(form);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Resubmitting moves the record from state 3 back to 1 and keeps the loaded funding count
		// of 5.
		assertEquals(1, app.get("State").getAsInt());
		assertEquals(5, app.get("FundingCommitteeMemberNumber").getAsInt());
		assertEquals(100, app.get("TotalMemberNumber").getAsInt());
	}

	@Test
	public void anUnreadableLoadEndsAndAFailedOrUnreadableSubmissionCanBeSentAgain() {
		app("OG_001", 1, 1).addProperty("State", 5);
		logIn("u1001");
		server.replies.put("AppUnion.asmx/GetTwoCommitteApplyDetail", "服务器错误");
		// Only the load is checked here. With a non-JSON detail reply, the myProgress field must
		// still reach its done state.
		waitUntilDone(start(InputTwoCommitActivity.class, new Intent().putExtra("isEdit", true).putExtra("UnionID", "OG_001")), "myProgress");

		InputTwoCommitActivity form = start(InputTwoCommitActivity.class, new Intent().putExtra("isEdit", false));
		fillTwoCommit(form);
		submitAfterFailures(form, "CreateTwoCommitteApply");
		// State 1 at the end shows that one of the repeated attempts stored the application.
		assertEquals(1, state("OG_001", 1, 2));
	}
}
