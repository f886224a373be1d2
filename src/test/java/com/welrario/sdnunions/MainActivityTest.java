/*
 * Checks MainActivity under Robolectric in two cases. A start with no stored login lands on pager
 * page 1 with fixed channel list and grid contents. A stored street-user login still loads its
 * pending count when the user-details request returns empty content.
 */
package com.welrario.sdnunions;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrario.sdnunions.commons.MySharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends StubTestCase {

	@Test
	public void opensOnTheChannelPageWhenLoggedOut() {
		// setup() takes the activity through create, start and resume, so the pager and adapters
		// are already built when the asserts run.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPagerMain)).getCurrentItem());
		assertEquals(View.GONE, main.findViewById(R.id.txt_moveOA).getVisibility());
		ListView channels = (ListView) main.findViewById(R.id.mychannel_listview);
		assertEquals(5, channels.getAdapter().getCount());
		// Builds row 0 fresh from the adapter, with no recycled view, to read the title it binds.
		View first = channels.getAdapter().getView(0, null, channels);
		assertEquals("新闻中心", ((TextView) first.findViewById(R.id.main_title)).getText().toString());
		GridView grid = (GridView) main.findViewById(R.id.mygridview);
		assertEquals(12, grid.getAdapter().getCount());
	}

	@Test
	public void aStoredLoginWhoseDetailsDoNotComeStillLoadsItsPendingCounts() {
		logIn("s2001");
		// Only the details reply is overridden, with Status 1 and empty Content; every other
		// request gets the stub's normal answer.
		server.replies.put("AppBasic.asmx/GetUserDetailInfo", "{\"Status\":1,\"Content\":\"\"}");
		Robolectric.buildActivity(MainActivity.class).setup();
		// The count arrives from a background request posted to the main looper, so it is polled
		// rather than read at once. The user type must stay STREET even though the live details
		// reply carried nothing.
		waitUntil(() -> MyApp.instance.union_build_num == 1);
		assertEquals("STREET", MySharedPreferences.getUserType(MyApp.instance));
	}
}
