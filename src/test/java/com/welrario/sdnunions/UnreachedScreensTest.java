/*
 * Opens FilesShowListActivity, ChangeNameListActivity and MemberCommentListActivity directly and
 * checks what each does alone. Each must show its local detail page in a WebView and its title,
 * and its add button must start the matching form, which back and cancel finish. Also covered are
 * the sliding menu, switching between page and list by the titles, and keeping the menu after
 * recreation. UploadDataActivity must stay open and start nothing when its button is pressed.
 */
package com.welrario.sdnunions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welrario.sdnunions.slidingmenu.SlidingFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

/** The screens that nothing starts yet: each opens on its own and does what its code does. */
public class UnreachedScreensTest extends StubTestCase {

	@Test
	public void listScreensShowThePageAndTheirAddButtonOpensTheFormWhoseButtonsCloseIt() {
		// Each row holds the list screen class, its expected title and the form class its add
		// button starts.
		Object[][] screens = {
				{ FilesShowListActivity.class, "文件公示", FilesShowActivity.class },
				{ ChangeNameListActivity.class, "法人更名", ChangeNameActivity.class },
				{ MemberCommentListActivity.class, "会员评家", MemberCommentActivity.class } };
		for (Object[] s : screens) {
			@SuppressWarnings("unchecked")
			SlidingFragmentActivity list = Robolectric.buildActivity((Class<SlidingFragmentActivity>) s[0]).setup().get();
			WebView page = (WebView) list.findViewById(R.id.webView);
			// The URL is read from the WebView's shadow, which records the last requested page.
			assertEquals("file:///android_asset/detail_0.html", shadowOf(page).getLastLoadedUrl());
			assertEquals(View.VISIBLE, page.getVisibility());
			assertEquals(s[1], ((TextView) list.findViewById(R.id.tv_title)).getText().toString());

			list.findViewById(R.id.btn_add).performClick();
			// Only the class name of the started intent is compared; the form below is built on
			// its own, not from that intent.
			assertEquals(((Class<?>) s[2]).getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
			for (int button : new int[] { R.id.btn_back, R.id.btn_cancel }) {
				@SuppressWarnings("unchecked")
				Activity form = Robolectric.buildActivity((Class<Activity>) s[2]).setup().get();
				form.findViewById(button).performClick();
				assertTrue(form.isFinishing());
			}
		}
	}

	@Test
	public void theMenuButtonOpensTheLeftMenu() {
		FilesShowListActivity list = Robolectric.buildActivity(FilesShowListActivity.class).setup().get();
		list.findViewById(R.id.btn_ShowMenu).performClick();
		// Advances the main looper clock by 300 ms so delayed work posted by the click runs before
		// the menu state is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(list.getSlidingMenu().isMenuShowing());
		assertNotNull(list.findViewById(R.id.menugroup));
	}

	@Test
	public void theTitlesSwitchBetweenThePageAndTheList() {
		// ChangeNameListActivity and MemberCommentListActivity switch the same way
		ChangeNameListActivity list = Robolectric.buildActivity(ChangeNameListActivity.class).setup().get();
		View page = list.findViewById(R.id.webView), rows = list.findViewById(R.id.listview_apply);
		// txt_liucheng switches to the list and tv_title switches back to the page; each click
		// flips both views' visibility.
		list.findViewById(R.id.txt_liucheng).performClick();
		assertEquals(View.GONE, page.getVisibility());
		assertEquals(View.VISIBLE, rows.getVisibility());
		list.findViewById(R.id.tv_title).performClick();
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals(View.GONE, rows.getVisibility());
	}

	@Test
	public void listScreensKeepTheirMenuWhenRecreated() {
		for (Class<? extends SlidingFragmentActivity> screen : Arrays.asList(FilesShowListActivity.class,
				ChangeNameListActivity.class, MemberCommentListActivity.class)) {
			// recreate() destroys the activity and rebuilds it from saved state; the menu group
			// must be found in the new instance.
			assertNotNull(Robolectric.buildActivity(screen).setup().recreate().get().findViewById(R.id.menugroup));
		}
	}

	@Test
	public void uploadDataOpensAndItsButtonStaysOnTheScreen() {
		UploadDataActivity upload = Robolectric.buildActivity(UploadDataActivity.class).setup().get();
		upload.findViewById(R.id.btn_upload_data).performClick();
		// No finish and no started activity mean the button's effect stays within the screen.
		assertFalse(upload.isFinishing());
		assertNull(shadowOf(upload).getNextStartedActivity());
	}
}
