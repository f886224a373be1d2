package com.welrario.sdnunions.createunion;

import static org.junit.Assert.assertEquals;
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

	@Test
	public void showsTheBuildLetterWhichItsApplicantEditsOrWithdraws() {
		logIn("u1001");
		EditApplyActivity letter = start(EditApplyActivity.class, new Intent().putExtra("UnionID", "OG_001").putExtra("SeasonNumber", 1)
				.putExtra("Step", 1).putExtra("State", 1).putExtra("ID", 1).putExtra("AddedBy", "u1001"));
		TextView name = (TextView) letter.findViewById(R.id.union_name);
		waitUntil(() -> name.getText().length() > 0);
		assertEquals("关于成立华新机械公司工会工会组织的请示", name.getText().toString());
		assertEquals("城东街道总工会:", ((TextView) letter.findViewById(R.id.union_to)).getText().toString());
		assertTrue(((TextView) letter.findViewById(R.id.union_content)).getText().toString().contains("2026-10-08经区市场监督管理局批准成立"));
		assertEquals("华新机械公司", ((TextView) letter.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.VISIBLE, letter.findViewById(R.id.txt_cancle).getVisibility());

		letter.findViewById(R.id.txt_cancle).performClick();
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
}
