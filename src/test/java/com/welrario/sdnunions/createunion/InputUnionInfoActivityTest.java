/*
 * Tests the build-application input form, both for a new union and for re-editing a rejected one.
 * type() and fill() write values straight into the EditTexts. The OK button then either shows the
 * invalid-input toast or submits asynchronously and finishes the form. A new application from
 * street user s2001 is stored under OG_100 in state 1. An edited one returns to state 1 with its
 * changed employee count, and a submission that first meets failing or unreadable replies can
 * still succeed.
 */
package com.welrario.sdnunions.createunion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.UnionTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InputUnionInfoActivityTest extends UnionTestCase {

	/**
	 * Writes the text directly into the view with the given id. The cast throws if that id is not
	 * an EditText.
	 */
	private static void type(InputUnionInfoActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Fills enough fields for the form to accept a submission. The date entered here is later read
	 * back from the stored record as ApproveTime.
	 */
	private static void fill(InputUnionInfoActivity input) {
		type(input, R.id.edit_input_time, "2026-09-01");
		type(input, R.id.edit_approved_by, "区民政局");
		type(input, R.id.edit_employee_number, "60");
		type(input, R.id.edit_femalMemberNumber, "20");
		type(input, R.id.edit_preparatoryGroupMembers, "李娜、赵刚");
		type(input, R.id.edit_preparatoryGroupMembersNumber, "2");
		type(input, R.id.edit_leader, "李娜");
		type(input, R.id.edit_deputyLeader, "赵刚");
	}

	@Test
	public void aNewBuildApplicationIsRefusedUntilFilledInThenStored() {
		logIn("s2001");
		InputUnionInfoActivity input = start(InputUnionInfoActivity.class, new Intent().putExtra("isEdit", false));
		// For a new application the form starts pre-filled with the logged-in user's union and its
		// parent union, so fill() does not set those two fields.
		assertEquals("城东街道总工会", ((EditText) input.findViewById(R.id.edt_union_name)).getText().toString());
		assertEquals("区总工会", ((EditText) input.findViewById(R.id.spinner_input_up_union_name)).getText().toString());
		input.findViewById(R.id.btn_ok).performClick();
		assertEquals("输入不合法，请检查", ShadowToast.getTextOfLatestToast());

		fill(input);
		input.findViewById(R.id.btn_ok).performClick();
		waitUntil(input::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// The new record is looked up as OG_100, season 1, step 1. It must carry the parent union
		// name that the form showed.
		JsonObject app = app("OG_100", 1, 1);
		assertEquals(1, app.get("State").getAsInt());
		assertEquals("s2001", app.get("AddedBy").getAsString());
		assertEquals("区总工会", app.get("ParentUnionName").getAsString());
		assertEquals("2026-09-01", app.get("ApproveTime").getAsString());
	}

	@Test
	public void editingARejectedApplicationSubmitsItAgain() {
		JsonObject seed = app("OG_001", 1, 1);
		seed.addProperty("State", 3);
		seed.addProperty("Description", "职工人数有误");
		logIn("u1001");
		// The applicant opens the rejected application through the list. Its detail screen shows
		// the rejection reason where the title would be.
		ApplyDetailActivity detail = start(ApplyDetailActivity.class, fromList(CreateUnionActivity.class, 1, 0, R.id.apply_type2));
		TextView title = (TextView) detail.findViewById(R.id.union_name);
		waitUntil(() -> "驳回理由：职工人数有误".equals(title.getText().toString()));
		detail.findViewById(R.id.txt_cancle).performClick();
		dialog().findViewById(R.id.btn_edit).performClick();

		InputUnionInfoActivity input = start(InputUnionInfoActivity.class, shadowOf(detail).getNextStartedActivity());
		// Edit mode loads the stored values, so the approving body and the date come from the
		// seeded record.
		assertEquals("区市场监督管理局", ((EditText) input.findViewById(R.id.edit_approved_by)).getText().toString());
		assertEquals("2026-10-08", ((EditText) input.findViewById(R.id.edit_input_time)).getText().toString());
		// An employee count written in words is refused. " 130 " with blanks is accepted and
		// stored as 130.
		type(input, R.id.edit_employee_number, "一百三十");
		input.findViewById(R.id.btn_ok).performClick();
		assertEquals("输入不合法，请检查", ShadowToast.getTextOfLatestToast());
		type(input, R.id.edit_employee_number, " 130 ");
		input.findViewById(R.id.btn_ok).performClick();
		waitUntil(input::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, state("OG_001", 1, 1));
		assertEquals(130, seed.get("EmployeeNumber").getAsInt());
	}

	@Test
	public void aFailedOrUnreadableSubmissionCanBeSentAgain() {
		logIn("s2001");
		InputUnionInfoActivity input = start(InputUnionInfoActivity.class, new Intent().putExtra("isEdit", false));
		fill(input);
		submitAfterFailures(input, "CreateUnionBuildApply");
		// The final state of 1 shows that the application was stored despite the earlier failed
		// attempts.
		assertEquals(1, state("OG_100", 1, 1));
	}
}
