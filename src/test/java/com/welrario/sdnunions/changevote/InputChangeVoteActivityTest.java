/*
 * Exercises the re-election form in new and edit modes. A new form opened from the list's add
 * dialog is prefilled from the union's current term. It refuses an incomplete entry or a rate that
 * is not a whole number with a toast, before any request is made. A valid filing creates an
 * application at state 1 for the next term. In edit mode the form loads the existing record: if
 * that load fails, saving is refused, and if it succeeds, a resubmission returns a rejected
 * application to state 1 and keeps its applicant.
 */
package com.welrario.sdnunions.changevote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.UnionTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class InputChangeVoteActivityTest extends UnionTestCase {

	/**
	 * Returns the current text of the form's EditText with the given id.
	 */
	private static String field(InputChangeVoteActivity form, int id) {
		return ((EditText) form.findViewById(id)).getText().toString();
	}

	@Test
	public void aNewReElectionIsRefusedUntilFilledInThenFiledForTheNextTerm() {
		logIn("u1001");
		ChangeVoteActivity list = start(ChangeVoteActivity.class, new Intent());
		applyList(list, 0);
		list.findViewById(R.id.btn_add).performClick();
		dialog().findViewById(R.id.btn_createUnion).performClick();
		InputChangeVoteActivity form = start(InputChangeVoteActivity.class, shadowOf(list).getNextStartedActivity());
		// A union at term 1 gives a prefill of 1 for the last term and 2 for the new one.
		assertEquals("1", field(form, R.id.LastSeasonNumber));
		assertEquals("2", field(form, R.id.SeasonNumber));
		assertEquals("华新机械公司工会", field(form, R.id.CompanyName));
		form.findViewById(R.id.btn_ok).performClick();
		// The refusal toast is checked without waiting, so it is shown within the click itself.
		assertEquals("输入不合法，请检查", ShadowToast.getTextOfLatestToast());

		fillChangeVote(form);
		form.findViewById(R.id.btn_ok).performClick();
		waitUntil(form::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// The filed record is term 2, step 1, and it carries the applicant and the parent union's
		// name.
		JsonObject app = app("OG_001", 2, 1);
		assertEquals(1, app.get("State").getAsInt());
		assertEquals("u1001", app.get("AddedBy").getAsString());
		assertEquals("城东街道总工会", app.get("ParentUnionName").getAsString());
	}

	@Test
	public void aRateThatIsNotAWholeNumberIsRefusedAndAnUnreadableReplyFailsTheFiling() {
		logIn("u1001");
		InputChangeVoteActivity form = start(InputChangeVoteActivity.class, new Intent().putExtra("isEdit", false));
		fillChangeVote(form);
		((EditText) form.findViewById(R.id.UnionManagerRate)).setText("12.5");
		form.findViewById(R.id.btn_ok).performClick();
		assertEquals("输入不合法，请检查", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.UnionManagerRate)).setText("12");
		// With the rate set to 12 the form passes validation, so the reply that is not JSON
		// reaches the filing call. The screen toasts the failure and stays open.
		server.replies.put("AppUnion.asmx/CreateUnionRebuildApply", "服务器错误");
		form.findViewById(R.id.btn_ok).performClick();
		waitUntil(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(form.isFinishing());
	}

	@Test
	public void anEditWhoseRecordDoesNotLoadEndsTheSpinnerAndIsNotSaved() {
		logIn("u1001");
		server.replies.put("AppUnion.asmx/GetUnionReBuildApplyDetail", "服务器错误");
		InputChangeVoteActivity edit = start(InputChangeVoteActivity.class, new Intent().putExtra("isEdit", true));
		// The progress dialog field is private, so it is read by reflection.
		waitUntil(() -> !ReflectionHelpers.<ProgressDialog>getField(edit, "myProgress").isShowing());
		fillChangeVote(edit);
		// Even after these four fields are filled with 2, saving is refused, because the record
		// never loaded.
		for (int id : new int[] { R.id.LastSeasonNumber, R.id.CompanyName, R.id.SeasonNumber, R.id.CommitteeSeasonNumber }) {
			((EditText) edit.findViewById(id)).setText("2");
		}
		edit.findViewById(R.id.btn_ok).performClick();
		assertEquals("输入不合法，请检查", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editingLoadsTheReElectionAndResubmitsItKeepingItsApplicant() {
		fileReElection();
		JsonObject app = app("OG_001", 2, 1);
		// State 3 with a description makes the detail screen show the rejection reason as its
		// title, and the wait below relies on that.
		app.addProperty("State", 3);
		app.addProperty("Description", "代表比例不符");

		ChangeVoteDetailActivity detail = start(ChangeVoteDetailActivity.class, fromList(ChangeVoteActivity.class, 1, 0, R.id.apply_type2));
		TextView letter = (TextView) detail.findViewById(R.id.union_name);
		waitUntil(() -> "驳回理由：代表比例不符".equals(letter.getText().toString()));
		detail.findViewById(R.id.txt_cancle).performClick();
		dialog().findViewById(R.id.btn_edit).performClick();
		InputChangeVoteActivity edit = start(InputChangeVoteActivity.class, shadowOf(detail).getNextStartedActivity());
		assertEquals("编辑换届选举请示", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
		// Waiting for the value that was filed earlier proves the edit form has loaded before the
		// value is overwritten with 150.
		waitUntil(() -> "7".equals(field(edit, R.id.TotalMemberNumber)));
		((EditText) edit.findViewById(R.id.TotalMemberNumber)).setText("150");
		edit.findViewById(R.id.btn_ok).performClick();
		waitUntil(edit::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Resubmission returns the record to state 1, stores the new member count and keeps the
		// original applicant.
		assertEquals(1, app.get("State").getAsInt());
		assertEquals(150, app.get("TotalMemberNumber").getAsInt());
		assertEquals("u1001", app.get("AddedBy").getAsString());
	}
}
