/*
 * Tests the middle-vote screen, which loads a flow page into a WebView, lists the user's
 * applications, hosts a sliding menu, and opens the input form. The second test checks row reuse
 * in the list adapter. A view whose committee link was hidden for one row must show it again when
 * reused for a row that has the link. The last test recreates the activity and expects the menu
 * view to exist in the new instance.
 */
package com.welrario.sdnunions.middlevote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.welrario.sdnunions.InputMiddleVoteActivity;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.UnionTestCase;
import com.welrario.sdnunions.commons.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class MiddleVoteActivityTest extends UnionTestCase {

	@Test
	public void showsTheFlowPageItsListAndItsMenuAndOpensTheInputFormWhoseCancelClosesIt() {
		logIn("u1001");
		MiddleVoteActivity activity = start(MiddleVoteActivity.class, new Intent());
		WebView web = (WebView) activity.findViewById(R.id.webView);
		// The flow page URL is already loaded when the screen starts, before the flow tab is
		// tapped.
		assertEquals(Constant.MiddleVoteUrl, shadowOf(web).getLastLoadedUrl());
		ListView list = (ListView) activity.findViewById(R.id.listview_apply);
		// Only the one seeded application is listed, and it arrives asynchronously.
		waitUntil(() -> list.getAdapter().getCount() == 1);
		activity.findViewById(R.id.txt_liucheng).performClick();
		assertEquals(View.VISIBLE, web.getVisibility());
		activity.findViewById(R.id.btn_ShowMenu).performClick();
		// The menu opens with an animation, so the looper is run for 300 ms before the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(activity.getSlidingMenu().isMenuShowing());

		activity.findViewById(R.id.btn_add).performClick();
		InputMiddleVoteActivity form = start(InputMiddleVoteActivity.class, shadowOf(activity).getNextStartedActivity());
		form.findViewById(R.id.btn_cancel).performClick();
		assertTrue(form.isFinishing());
	}

	@Test
	public void aRowShowsItsCommitteeLinkInAViewThatAnotherRowHid() {
		// Adds a second application for OG_001, season 1, step 2 by u1001, so the list shows two
		// rows.
		putApp("OG_001", 1, 2, 10, "u1001");
		logIn("u1001");
		MiddleVoteActivity activity = start(MiddleVoteActivity.class, new Intent());
		ListView list = (ListView) activity.findViewById(R.id.listview_apply);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		// Row 1 is built fresh and hides apply_prepare. Passing that view back for row 0 checks
		// that the adapter sets the visibility again instead of keeping the reused value.
		View hidden = list.getAdapter().getView(1, null, list);
		assertEquals(View.GONE, hidden.findViewById(R.id.apply_prepare).getVisibility());
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, hidden, list).findViewById(R.id.apply_prepare).getVisibility());
	}

	@Test
	public void keepsItsMenuWhenRecreated() {
		// recreate() destroys the activity and builds a new one, and the menu group must be
		// present again in that new instance.
		assertNotNull(Robolectric.buildActivity(MiddleVoteActivity.class, new Intent()).setup().recreate().get().findViewById(R.id.menugroup));
	}
}
