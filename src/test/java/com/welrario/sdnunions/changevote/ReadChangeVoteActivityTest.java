/*
 * Covers the read-only re-election letter screen. The screen is opened directly with an intent
 * naming the union, term, step, state and record id, rather than through a list row. A re-election
 * is filed before each test. A street-union user or a reviewer then opens the letter, waits for
 * the approve button to become enabled, and approves or rejects it. A failed detail load and a
 * recreation of the screen are checked as well.
 */
package com.welrario.sdnunions.changevote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welrario.sdnunions.R;
import com.welrario.sdnunions.UnionTestCase;
import com.welrario.sdnunions.createunion.RejectActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ReadChangeVoteActivityTest extends UnionTestCase {

	@Before
	public void fileTheReElection() {
		fileReElection();
	}

	/**
	 * The record id is looked up in the store when the intent is built, so it matches the
	 * application filed in setup.
	 */
	private static Intent letter() {
		return new Intent().putExtra("UnionID", "OG_001").putExtra("SeasonNumber", 2).putExtra("Step", 1).putExtra("State", 1)
				.putExtra("strID", app("OG_001", 2, 1).get("ID").getAsInt());
	}

	private static ReadChangeVoteActivity open(String user) {
		logIn(user);
		ReadChangeVoteActivity letter = start(ReadChangeVoteActivity.class, letter());
		// The wait treats the enabled approve button as the sign that the letter has loaded.
		waitUntil(() -> letter.findViewById(R.id.btn_tongguo).isEnabled());
		return letter;
	}

	@Test
	public void anUnreadableLetterEndsTheSpinner() {
		logIn("s2001");
		server.replies.put("AppUnion.asmx/GetUnionReBuildApplyDetail", "服务器错误");
		ReadChangeVoteActivity letter = start(ReadChangeVoteActivity.class, letter());
		waitUntil(() -> !letter.mProgress.isShowing());
	}

	@Test
	public void keepsItsMenuWhenRecreated() {
		logIn("s2001");
		assertNotNull(Robolectric.buildActivity(ReadChangeVoteActivity.class, letter()).setup().recreate().get().findViewById(R.id.menugroup));
	}

	@Test
	public void theStreetUnionReadsTheLetterAndApprovesIt() {
		ReadChangeVoteActivity letter = open("s2001");
		assertEquals("关于华新机械公司工会公司工会进行换届选举的请示", ((TextView) letter.findViewById(R.id.union_name)).getText().toString());
		assertTrue(((TextView) letter.findViewById(R.id.union_content)).getText().toString().contains("公司工会第2届会员代表大会第一次会议"));
		assertEquals(View.VISIBLE, letter.findViewById(R.id.btns_bottom).getVisibility());
		// The toast history is cleared so that an earlier toast cannot satisfy the wait below.
		ShadowToast.reset();
		letter.findViewById(R.id.btn_tongguo).performClick();
		waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, state("OG_001", 2, 1));
	}

	@Test
	public void theReviewerRejectsItWithAReason() {
		ReadChangeVoteActivity letter = open("r3001");
		letter.findViewById(R.id.btn_bohui).performClick();
		RejectActivity reject = start(RejectActivity.class, shadowOf(letter).getNextStartedActivity());
		((EditText) reject.findViewById(R.id.edt_reseaon)).setText("届满时间未到");
		reject.findViewById(R.id.btn_bohui).performClick();
		waitUntil(reject::isFinishing);
		// Rejection leaves state 6, the same as on the detail screen opened from the list.
		assertEquals(6, state("OG_001", 2, 1));
	}
}
