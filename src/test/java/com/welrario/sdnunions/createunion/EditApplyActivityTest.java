/*
 * Drives the build-application letter screen for applicant u1001 against the stub server. open()
 * starts it with the extras of the season-1, step-1 application of OG_001, and each test waits for
 * the asynchronous load before reading any view. The first test checks the rendered letter and
 * then both choices behind the cancel button: editing hands the union name to the input form with
 * isEdit set, and withdrawing finishes the screen and leaves the stored state at 4. The second
 * test covers a record without an approval time, a withdrawal whose reply is not JSON, and detail
 * replies that are empty or unreadable.
 */
package com.welrario.sdnunions.createunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welrario.sdnunions.R;
import com.welrario.sdnunions.UnionTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EditApplyActivityTest extends UnionTestCase {

	private static EditApplyActivity open() {
		logIn("u1001");
		// The union, season and step in these extras are the same keys that state() and app() use
		// later. AddedBy equals the logged-in user, which is the case where the first test expects
		// the cancel button to be visible.
		return start(EditApplyActivity.class, new Intent().putExtra("UnionID", "OG_001").putExtra("SeasonNumber", 1)
				.putExtra("Step", 1).putExtra("State", 1).putExtra("ID", 1).putExtra("AddedBy", "u1001"));
	}

	@Test
	public void showsTheBuildLetterWhichItsApplicantEditsOrWithdraws() {
		EditApplyActivity letter = open();
		TextView name = (TextView) letter.findViewById(R.id.union_name);
		// The letter is filled in by an asynchronous load, so the title is polled rather than read
		// straight after start.
		waitUntil(() -> name.getText().length() > 0);
		assertEquals("关于成立华新机械公司工会工会组织的请示", name.getText().toString());
		assertEquals("城东街道总工会:", ((TextView) letter.findViewById(R.id.union_to)).getText().toString());
		assertTrue(((TextView) letter.findViewById(R.id.union_content)).getText().toString().contains("2026-10-08经区市场监督管理局批准成立"));
		assertEquals("华新机械公司", ((TextView) letter.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.VISIBLE, letter.findViewById(R.id.txt_cancle).getVisibility());

		letter.findViewById(R.id.txt_cancle).performClick();
		// One cancel button opens a dialog offering both edit and withdraw. The edit branch has to
		// be checked first, because the withdraw branch finishes the activity.
		dialog().findViewById(R.id.btn_edit).performClick();
		Intent edit = shadowOf(letter).getNextStartedActivity();
		assertEquals(InputUnionInfoActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("华新机械公司工会", edit.getStringExtra("UnionName"));
		assertTrue(edit.getBooleanExtra("isEdit", false));

		letter.findViewById(R.id.txt_cancle).performClick();
		dialog().findViewById(R.id.btn_cancel).performClick();
		waitUntil(letter::isFinishing);
		assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
		assertEquals(4, state("OG_001", 1, 1));
	}

	@Test
	public void aLetterWithoutApprovalTimeShowsAndOneThatCannotBeReadStaysBlankWhileAWithdrawalOnItFails() {
		// Removing ApproveTime from the stored record makes the letter text run on without a date
		// before the approving body's name.
		app("OG_001", 1, 1).remove("ApproveTime");
		EditApplyActivity letter = open();
		TextView content = (TextView) letter.findViewById(R.id.union_content);
		waitUntil(() -> content.getText().length() > 0);
		assertTrue(content.getText().toString().contains("我单位于经区市场监督管理局批准成立"));
		// When the withdrawal reply is not JSON, the result must be the failure toast, and the
		// screen has to stay open.
		server.replies.put("AppUnion.asmx/UndoBuildApply", "服务器错误");
		letter.findViewById(R.id.txt_cancle).performClick();
		dialog().findViewById(R.id.btn_cancel).performClick();
		waitUntil(() -> "撤销失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(letter.isFinishing());

		// A Status 0 reply with empty Content leaves the title blank. The test only waits until
		// the mProgress field reports the load as done.
		server.replies.put("AppUnion.asmx/GetUnionOrTwoCommitteApplyDetail", "{\"Status\":0,\"Content\":\"\"}");
		letter = open();
		waitUntilDone(letter, "mProgress");
		assertEquals("", ((TextView) letter.findViewById(R.id.union_name)).getText().toString());
		server.replies.put("AppUnion.asmx/GetUnionOrTwoCommitteApplyDetail", "服务器错误");
		// A non-JSON detail reply must also let loading end rather than leave the progress
		// showing.
		waitUntilDone(open(), "mProgress");
	}
}
