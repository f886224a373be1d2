/*
 * Checks the sliding menu hosted by the news list screen. The static helpers read a row's name and
 * visible badge and click a row's layout. Because they use getChildAt, a row must already be laid
 * out before it is read. The single test opens the menu, waits for the pending-count badges on the
 * OA tab, and follows one row. It then switches to the channel tab and follows a channel, and
 * finally taps the shown tab again to go home.
 */
package com.welrario.sdnunions.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welrario.sdnunions.MainActivity;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.StubTestCase;
import com.welrario.sdnunions.news.NewsListActivity;
import com.welrario.sdnunions.notice.NoticeListActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class LeftCategoryFragmentTest extends StubTestCase {

	static String name(ListView menu, int row) {
		// getChildAt indexes the rows currently laid out, so row must be within the visible part
		// of the list.
		return ((TextView) menu.getChildAt(row).findViewById(R.id.text_oa_name)).getText().toString();
	}

	static String badge(ListView menu, int row) {
		TextView t = (TextView) menu.getChildAt(row).findViewById(R.id.text_oa_tip_number);
		// A hidden badge reads as an empty string, so a row with nothing pending compares equal to
		// "".
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
	}

	static void click(ListView menu, int row) {
		menu.getChildAt(row).findViewById(R.id.relativeLayout1).performClick();
	}

	@Test
	public void theMenuButtonOpensTheMenuWhoseRowsStartTheirScreens() {
		logIn("s2001");
		// one re-election waiting for this street union too
		server.store.table("rebuilds").add(server.store.first("applys", "ID", 1).deepCopy());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class);
		intent.putExtra("mainIndex", 0);
		NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
		activity.findViewById(R.id.btn_showMenu).performClick();
		// The menu slides open over time, so the main looper is advanced by 300 ms before
		// isMenuShowing is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(activity.getSlidingMenu().isMenuShowing());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.back_color).getVisibility());

		// the OA tab first, with the pending counts on its first two rows
		ListView menu = (ListView) activity.findViewById(R.id.menugroup);
		assertEquals(12, menu.getAdapter().getCount());
		// The badge counts arrive asynchronously, hence the wait. Row 2 has nothing pending, so
		// its badge stays hidden.
		waitUntil(() -> "1".equals(badge(menu, 0)) && "1".equals(badge(menu, 1)));
		assertEquals("工会组建", name(menu, 0));
		assertEquals("", badge(menu, 2));
		click(menu, 6);
		assertEquals(NoticeListActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// the channel tab lists the five channels, each opening its news list
		activity.findViewById(R.id.img_channel_center).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The same ListView is reused for the channel tab, so its adapter count changes from 12 to
		// 5.
		assertEquals(5, menu.getAdapter().getCount());
		assertEquals("政策法规", name(menu, 3));
		click(menu, 3);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsListActivity.class.getName(), next.getComponent().getClassName());
		// The row's position is passed on as the mainIndex of the news list that the row opens.
		assertEquals(3, next.getIntExtra("mainIndex", -1));

		// tapping the shown tab again goes home
		activity.findViewById(R.id.img_channel_center).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
