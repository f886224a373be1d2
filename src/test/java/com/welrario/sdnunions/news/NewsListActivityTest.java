/*
 * Drives NewsListActivity through Robolectric against the data in server.store: opening a channel
 * from MainActivity, moving between pager pages, refreshing, and opening a news detail with its
 * photos. The static helpers turn the UI into plain values so assertions can compare strings and
 * ints. page finds a pager page's ListView by its horizontal offset, row reduces a row to its
 * title plus picture count, and shown reports the centre colour of a loaded picture. The login
 * test opens a second list after logIn, so the new login state is checked on a freshly built
 * activity.
 */
package com.welrario.sdnunions.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrario.sdnunions.LoginActivity;
import com.welrario.sdnunions.MainActivity;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.StubTestCase;
import com.welrario.sdnunions.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class NewsListActivityTest extends StubTestCase {

	/**
	 * Builds the intent with only the mainIndex extra; setup() takes the activity through create,
	 * start and resume, so its views and first page exist on return.
	 */
	static NewsListActivity open(int mainIndex) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class);
		intent.putExtra("mainIndex", mainIndex);
		return Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
	}

	/** The list of pager page i (pages are laid out side by side, one pager width each). */
	static ListView page(NewsListActivity activity, int i) {
		// Pager children are not kept in page order, so a page is found by where it sits. Page i
		// starts at i times the pager width; for example, page 1 of a 480-pixel pager has left
		// 480.
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		for (int c = 0; c < pager.getChildCount(); c++) {
			if (pager.getChildAt(c).getLeft() == i * pager.getWidth()) {
				return (ListView) pager.getChildAt(c).findViewById(R.id.listview);
			}
		}
		// Reached when that page has not been laid out yet, for example a page the pager has not
		// created.
		throw new AssertionError("no page " + i);
	}

	/** The title of the row's visible layout (0, 1 or 3 pictures) and its picture count. */
	static String row(ListView list, int position) {
		View row = list.getChildAt(position);
		// Each pair is a layout container and its title view; the first visible container decides
		// the row's kind.
		int[][] kinds = { { R.id.news_container_pic0, R.id.news_title0 }, { R.id.news_container_pic1, R.id.news_title1 },
				{ R.id.news_container_pic3, R.id.news_title3 } };
		for (int k = 0; k < 3; k++) {
			if (row.findViewById(kinds[k][0]).getVisibility() == View.VISIBLE) {
				// Index 2 is the three-picture layout, so k maps to 3 there. A visible pic3
				// container whose title is T gives "T 3".
				return ((TextView) row.findViewById(kinds[k][1])).getText() + " " + (k == 2 ? 3 : k);
			}
		}
		throw new AssertionError("no visible layout");
	}

	/** The image's centre colour once a downloaded picture (not the indicator) is shown, else 0. */
	static int shown(View view, int size) {
		Drawable d = ((ImageView) view).getDrawable();
		// A drawable that is not a bitmap, or a bitmap of another width, counts as not yet loaded,
		// so waitUntil conditions built on shown keep failing until the real picture arrives.
		if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap().getWidth() != size) {
			return 0;
		}
		// Alpha is masked off so callers compare against 0xRRGGBB constants; a black centre would
		// also give 0 and read as not shown.
		return ((BitmapDrawable) d).getBitmap().getPixel(size / 2, size / 2) & 0xFFFFFF;
	}

	@Test
	public void aChannelListsItsNewsAndARowOpensItsDetailWithItsPhotos() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView channels = (ListView) main.findViewById(R.id.mychannel_listview);
		// Clicks the fifth channel, whose title the new list shows below; the started intent is
		// only recorded, so it is built into an activity here.
		channels.performItemClick(channels.getChildAt(4), 4, 4);
		NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// One pager page per category of the channel, three here, with one indicator dot each.
		assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
		assertEquals(3, ((ViewGroup) activity.findViewById(R.id.dotContainer)).getChildCount());
		assertEquals("人物风采", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		ListView first = page(activity, 0);
		// Rows appear before their pictures download, so this waits for both the three rows and
		// the first row's one-picture image.
		waitUntil(() -> first.getChildCount() == 3 && shown(first.getChildAt(0).findViewById(R.id.news_icon1), 40) != 0);
		assertEquals("巾帼建功标兵李女士 1", row(first, 0));
		assertEquals("全国劳模张师傅的故事 3", row(first, 1));
		assertEquals("青年岗位能手王工程师 0", row(first, 2));
		assertEquals(0x1E88E5, shown(first.getChildAt(0).findViewById(R.id.news_icon1), 40));

		// the next page loads its category when first shown
		((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
		// Changing the current page also changes the title bar to that page's category.
		assertEquals("基层活动", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		ListView second = page(activity, 1);
		waitUntil(() -> second.getChildCount() == 3 && shown(second.getChildAt(0).findViewById(R.id.news_icon33), 40) != 0);
		assertEquals("城东街道职工登山活动 3", row(second, 0));
		assertEquals(0xFDD835, shown(second.getChildAt(0).findViewById(R.id.news_icon33), 40));

		// pull to refresh asks again and shows what is new
		JsonObject added = server.store.first("news", "ID", 43).deepCopy();
		added.addProperty("Title", "基层工会趣味运动会");
		added.addProperty("CreateTime", "2016-05-20T09:00:00");
		server.store.insert("news", added);
		// onRefresh is called directly instead of through a swipe gesture; the page grows from
		// three rows to four.
		activity.onRefresh();
		waitUntil(() -> second.getChildCount() == 4);
		assertEquals("基层工会趣味运动会 0", row(second, 0));

		// The added item pushed the earlier first row to position 1, so this opens that item's
		// detail.
		second.performItemClick(second.getChildAt(1), 1, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		NewsDetailActivity shown = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
		assertEquals("城东街道职工登山活动", ((TextView) shown.findViewById(R.id.txt_title)).getText().toString());
		assertEquals("2016-05-15", ((TextView) shown.findViewById(R.id.txt_time)).getText().toString());
		assertEquals("城东街道总工会组织职工登山健身活动。", ((TextView) shown.findViewById(R.id.txt_content)).getText().toString());
		// its two photos, from the 工会风采 folder, in a list sized to show both whole
		ListView photos = (ListView) shown.findViewById(R.id.inner_listview);
		// The photo list's height is derived from its images: 96 and 192 pixels for the two photos
		// plus one divider between them.
		waitUntil(() -> photos.getLayoutParams().height == 96 + 192 + photos.getDividerHeight());
		waitUntil(() -> photos.getChildCount() == 2 && shown(photos.getChildAt(1).findViewById(R.id.img_image), 96) != 0);
		assertEquals(0xEF6C00, shown(photos.getChildAt(0).findViewById(R.id.img_image), 96));
		assertEquals(0xFFCC80, shown(photos.getChildAt(1).findViewById(R.id.img_image), 96));

		// a pull loads the photos again, changing their list on the main thread
		List<?> watched = watchList(shown, "list");
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) shown.findViewById(R.id.swipeRefreshLayout);
		pull(swipe, shown);
		assertFalse(changedOffMainThread);
		// After the reload the list still holds exactly the two photos rather than a second copy
		// of them.
		assertEquals(2, watched.size());
	}

	@Test
	public void theTitleButtonsFollowTheLogin() {
		// No one is logged in yet, so the login button leads to LoginActivity.
		NewsListActivity activity = open(0);
		activity.findViewById(R.id.btn_login).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// logged out, the menu button leaves the screen instead of opening the menu
		activity.findViewById(R.id.btn_showMenu).performClick();
		assertFalse(activity.getSlidingMenu().isMenuShowing());
		// The activity finishes while the sliding menu stays closed.
		assertTrue(activity.isFinishing());

		// After logIn a newly opened list sends the same button to UserInfoActivity.
		logIn("u1001");
		activity = open(0);
		activity.findViewById(R.id.btn_login).performClick();
		assertEquals(UserInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRefreshedPageGetsItsReplyOnTheMainThreadAfterASwipeAndTheMenuOutlivesRecreation() {
		NewsListActivity activity = open(0);
		waitUntil(() -> page(activity, 0).getAdapter().getCount() == 3);
		// dataList holds one list per page; page 0's entry is replaced by the list watchedList
		// returns, so changes to it can be checked for the main thread.
		List<List<?>> dataList = ReflectionHelpers.getField(activity, "dataList");
		dataList.set(0, watchedList(dataList.get(0)));
		SwipeRefreshLayout swipe = ReflectionHelpers.<SwipeRefreshLayout[]>getField(activity, "swipeRefreshLayout")[0];
		// Marked refreshing by hand so the test can wait for the activity to clear it when the
		// reply is handled.
		swipe.setRefreshing(true);
		// the user pulls the first page, then swipes on before its reply (held by the stand-in) arrives
		synchronized (server.store) {
			// While this block holds server.store's lock, both the refresh request and the page
			// change happen before any reply, so the reply lands after page 1 is current.
			activity.onRefresh();
			((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
		}
		// The late reply must still stop page 0's indicator and give its own list three items,
		// even though page 0 is no longer shown.
		waitUntil(() -> !swipe.isRefreshing() && dataList.get(0).size() == 3);
		assertFalse(changedOffMainThread);

		logIn("u1001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class).putExtra("mainIndex", 0);
		// recreate() destroys and rebuilds the activity; the menu group must still be found in the
		// rebuilt one.
		assertNotNull(Robolectric.buildActivity(NewsListActivity.class, intent).setup().recreate().get().findViewById(R.id.menugroup));
	}
}
