/*
 * Robolectric tests of HelpLineActivity. They check that the help page is loaded into its WebView
 * as HTML, that the menu button opens the sliding menu, and that the menu views are still there
 * after recreation.
 */
package com.welrario.sdnunions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class HelpLineTest extends StubTestCase {

	@Test
	public void showsTheHelpLinePageAndOpensTheLeftMenu() {
		HelpLineActivity help = Robolectric.buildActivity(HelpLineActivity.class).setup().get();
		WebView page = (WebView) help.findViewById(R.id.webView);
		// The page is not loaded yet when setup returns, so the test waits for loadDataWithBaseURL
		// before reading it.
		waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("12351"));
		assertEquals("text/html", shadowOf(page).getLastLoadDataWithBaseURL().mimeType);

		help.findViewById(R.id.btn_showMenu).performClick();
		// 300 ms covers SlidingMenu's 250 ms slide animation.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(help.getSlidingMenu().isMenuShowing());
		assertEquals(View.VISIBLE, help.findViewById(R.id.back_color).getVisibility());
		// Found through SlidingFragmentActivity.findViewById, which also searches the menu.
		assertNotNull(help.findViewById(R.id.menugroup));
	}

	@Test
	public void keepsItsMenuWhenRecreated() {
		// The recreated activity builds its menu again, and the menu's views are still reachable
		// by id.
		assertNotNull(Robolectric.buildActivity(HelpLineActivity.class).setup().recreate().get().findViewById(R.id.menugroup));
	}
}
