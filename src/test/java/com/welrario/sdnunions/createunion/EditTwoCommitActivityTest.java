/*
 * Checks the two-committee letter screen after fileTwoCommit() has stored a step-2 application for
 * OG_001. open() passes that record's stored ID, so it can only be called after the filing. One
 * test shows the letter and withdraws it, which leaves state 4. The other feeds non-JSON replies
 * to the detail and withdrawal calls. It expects loading to end, a failure toast to appear, and
 * the record to stay in state 1.
 */
package com.welrario.sdnunions.createunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.welrario.sdnunions.R;
import com.welrario.sdnunions.UnionTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EditTwoCommitActivityTest extends UnionTestCase {

	private static EditTwoCommitActivity open() {
		// The ID is read from the stored record rather than fixed, because the record exists only
		// once fileTwoCommit has run.
		return start(EditTwoCommitActivity.class, new Intent().putExtra("UnionID", "OG_001")
				.putExtra("SeasonNumber", 1).putExtra("Step", 2).putExtra("State", 1).putExtra("ID", app("OG_001", 1, 2).get("ID").getAsInt())
				.putExtra("AddedBy", "u1001"));
	}

	@Test
	public void showsTheTwoCommitteeLetterWhichItsApplicantWithdraws() {
		fileTwoCommit();

		EditTwoCommitActivity letter = open();
		TextView content = (TextView) letter.findViewById(R.id.union_content);
		// Waiting for the cancel button to become enabled serves as the signal that the detail has
		// loaded before its text is read.
		waitUntil(() -> letter.findViewById(R.id.txt_cancle).isEnabled());
		assertEquals("城东街道总工会:", ((TextView) letter.findViewById(R.id.union_to)).getText().toString());
		assertTrue(content.getText().toString().contains("赵刚同志当选为经费审查委员会主任"));

		letter.findViewById(R.id.txt_cancle).performClick();
		dialog().findViewById(R.id.btn_cancel).performClick();
		waitUntil(letter::isFinishing);
		assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
		assertEquals(4, state("OG_001", 1, 2));
	}

	@Test
	public void anUnreadableLetterOrWithdrawalReplyIsNoSuccess() {
		fileTwoCommit();
		server.replies.put("AppUnion.asmx/GetTwoCommitteApplyDetail", "服务器错误");
		waitUntilDone(open(), "mProgress");

		// Clearing the overrides lets this second open load normally, so that only the withdrawal
		// reply fails.
		server.replies.clear();
		EditTwoCommitActivity letter = open();
		waitUntil(() -> letter.findViewById(R.id.txt_cancle).isEnabled());
		server.replies.put("AppUnion.asmx/UndoTwoCommitteApply", "服务器错误");
		letter.findViewById(R.id.txt_cancle).performClick();
		dialog().findViewById(R.id.btn_cancel).performClick();
		waitUntil(() -> "撤销失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(letter.isFinishing());
		assertEquals(1, state("OG_001", 1, 2));
	}
}
