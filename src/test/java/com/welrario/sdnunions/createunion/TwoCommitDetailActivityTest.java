/*
 * Tests the two-committee letter screen from the reviewers' side. Before each test fileTwoCommit()
 * stores a step-2 application for OG_001. open() logs a user in, starts the detail with the list's
 * intent, and waits for the title to load. Street user s2001 approves the letter, leaving state 2.
 * Reviewer r3001 rejects it through RejectActivity, which leaves state 6 and the reason stored as
 * Description. Non-JSON replies must produce a failure toast and leave the record in state 1.
 */
package com.welrario.sdnunions.createunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welrario.sdnunions.R;
import com.welrario.sdnunions.UnionTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TwoCommitDetailActivityTest extends UnionTestCase {

	/**
	 * Runs before every test, so each case starts from a newly filed application in state 1.
	 */
	@Before
	public void fileTheTwoCommitteeApplication() {
		fileTwoCommit();
	}

	private static TwoCommitDetailActivity open(String user) {
		logIn(user);
		TwoCommitDetailActivity detail = start(TwoCommitDetailActivity.class, fromList(CreateUnionActivity.class, 2, 1, R.id.apply_type2));
		TextView letter = (TextView) detail.findViewById(R.id.union_name);
		// The title is filled in by the asynchronous load, so it is polled before the caller
		// asserts anything.
		waitUntil(() -> letter.getText().length() > 0);
		return detail;
	}

	@Test
	public void theStreetUnionApprovesTheLetter() {
		TwoCommitDetailActivity detail = open("s2001");
		assertEquals("关于成立华新机械公司工会工会成立暨第一届工会委员会和经费审查委员会选举结果的请示",
				((TextView) detail.findViewById(R.id.union_name)).getText().toString());
		String content = ((TextView) detail.findViewById(R.id.union_content)).getText().toString();
		assertEquals(true, content.contains("由张伟、王芳、李明等7位同志组成华新机械公司（单位）工会第一届委员会"));
		// The approve and reject bar is visible to this street-union user.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btns_bottom).getVisibility());
		detail.findViewById(R.id.btn_tongguo).performClick();
		waitUntil(detail::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, state("OG_001", 1, 2));
	}

	@Test
	public void theReviewerRejectsItWithAReason() {
		TwoCommitDetailActivity detail = open("r3001");
		detail.findViewById(R.id.btn_bohui).performClick();
		// RejectActivity is started from the intent the detail screen fired. That intent is how it
		// knows which application to reject.
		RejectActivity reject = start(RejectActivity.class, shadowOf(detail).getNextStartedActivity());
		((EditText) reject.findViewById(R.id.edt_reseaon)).setText("女职工委员会未选出");
		reject.findViewById(R.id.btn_bohui).performClick();
		waitUntil(reject::isFinishing);
		assertEquals(6, state("OG_001", 1, 2));
		assertEquals("女职工委员会未选出", app("OG_001", 1, 2).get("Description").getAsString());
	}

	@Test
	public void anUnreadableLetterOrDecisionReplyIsNoSuccess() {
		server.replies.put("AppUnion.asmx/GetTwoCommitteApplyDetail", "服务器错误");
		server.replies.put("AppUnion.asmx/AgreeOrRejectTwoCommitteApply", "服务器错误");
		logIn("s2001");
		TwoCommitDetailActivity detail = start(TwoCommitDetailActivity.class, fromList(CreateUnionActivity.class, 2, 1, R.id.apply_type2));
		// Even with an unreadable detail, the screen must clear mProgress. The approve button
		// still sends the decision, and the non-JSON reply to it yields the failure toast.
		waitUntilDone(detail, "mProgress");
		detail.findViewById(R.id.btn_tongguo).performClick();
		waitUntil(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(detail.isFinishing());
		assertEquals(1, state("OG_001", 1, 2));
	}
}
