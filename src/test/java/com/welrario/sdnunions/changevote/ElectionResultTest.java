/*
 * Follows a re-election result application from filing to its member tables. A finally approved
 * re-election and a union already moved to term 2 are put in the store. The applicant files the
 * result form from the list's add dialog, and the street union approves it. The applicant then
 * adds a cadre through the member table reached from the same list row. The saved member record
 * must carry term 2 and member type 4, which ties the table to the new term.
 */
package com.welrario.sdnunions.changevote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrario.sdnunions.InputMemberDetails;
import com.welrario.sdnunions.MemberListActivity;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.UnionTestCase;
import com.welrario.sdnunions.createunion.InputTwoCommitActivity;
import com.welrario.sdnunions.createunion.TwoCommitDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ElectionResultTest extends UnionTestCase {

	@Test
	public void theNewTermsResultIsFiledReviewedAndKeepsItsMemberTables() {
		// The re-election is placed at state 5 and the union's term is raised by hand, matching
		// what a final approval leaves, so the test need not replay that approval.
		putApp("OG_001", 2, 1, 5, "u1001");
		server.store.first("unions", "UnionID", "OG_001").addProperty("SeasonNumber", 2);
		logIn("u1001");
		ChangeVoteActivity list = start(ChangeVoteActivity.class, new Intent());
		// One row is expected: the approved re-election.
		applyList(list, 1);
		list.findViewById(R.id.btn_add).performClick();
		dialog().findViewById(R.id.btn_secondMemberSelect).performClick();
		Intent filing = shadowOf(list).getNextStartedActivity();
		assertEquals("OG_001", filing.getStringExtra("UnionID"));
		InputTwoCommitActivity form = start(InputTwoCommitActivity.class, filing);
		assertEquals("换届选举结果申请", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
		fillTwoCommit(form);
		form.findViewById(R.id.btn_ok).performClick();
		waitUntil(form::isFinishing);
		// The result application is step 2 of term 2 and starts at state 1.
		assertEquals(1, state("OG_001", 2, 2));

		logIn("s2001");
		// The list now holds two rows, and the result application is the second one.
		TwoCommitDetailActivity detail = start(TwoCommitDetailActivity.class, fromList(ChangeVoteActivity.class, 2, 1, R.id.apply_type2));
		TextView letter = (TextView) detail.findViewById(R.id.union_name);
		waitUntil(() -> letter.getText().length() > 0);
		detail.findViewById(R.id.btn_tongguo).performClick();
		waitUntil(detail::isFinishing);
		assertEquals(2, state("OG_001", 2, 2));

		logIn("u1001");
		ActivityController<MemberListActivity> cadres = Robolectric.buildActivity(MemberListActivity.class,
				fromList(ChangeVoteActivity.class, 2, 1, R.id.apply_prepare)).setup();
		assertEquals("换届选举工会干部情况表", ((TextView) cadres.get().findViewById(R.id.tv_title)).getText().toString());
		cadres.get().findViewById(R.id.btn_add).performClick();
		InputMemberDetails input = start(InputMemberDetails.class, shadowOf(cadres.get()).getNextStartedActivity());
		fillMember(input, "刘洋");
		input.findViewById(R.id.btn_ok).performClick();
		waitUntil(input::isFinishing);
		// The pause and resume let the list pick up the member just saved, and the test then waits
		// for a count of 1.
		cadres.pause().resume();
		ListView members = (ListView) cadres.get().findViewById(R.id.list_member);
		waitUntil(() -> members.getAdapter().getCount() == 1);
		JsonObject member = server.store.first("members", "Name", "刘洋");
		assertEquals(2, member.get("SeasonNumber").getAsInt());
		assertEquals("4", member.get("MemberType").getAsString());

		// The second prepare cell of the same row opens the group table instead of the cadre
		// table.
		MemberListActivity groups = start(MemberListActivity.class, fromList(ChangeVoteActivity.class, 2, 1, R.id.apply_prepare2));
		assertEquals("换届选举工会小组情况表", ((TextView) groups.findViewById(R.id.tv_title)).getText().toString());
	}
}
