/*
 * Checks NoticeFeedBackDetailsActivity, which shows one feedback's text and date from its intent
 * and loads that feedback's photos from noticeFeedbackAttachments. Two photos 240 and 480 pixels
 * tall are stored first, and the photo list's height is checked against them. A refresh must then
 * change the photo list only on the main thread and clear both the progress dialog and the swipe
 * indicator.
 */
package com.welrario.sdnunions.notice;

import static com.welrario.sdnunions.notice.DetailNoticeTest.colour;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrario.sdnunions.MyApp;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.StubTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class FeedbackDetailsTest extends StubTestCase {

	@Test
	public void showsTheFeedbackTextTimeAndItsUploadedPhotos() {
		// two photos of different heights
		int[] heights = {240, 480};
		// Each file is stored under the AppImages folder followed by the same string saved as the
		// attachment's Url, and both rows belong to feedback 1.
		for (int n = 0; n < 2; n++) {
			server.store.putFile("/Upload/AppImages//N20261129142000123" + n + ".jpg", EditProgressTest.photo(0xFF6A1B9A, heights[n]));
			JsonObject photo = new JsonObject();
			photo.addProperty("NoticeFeedbackID", 1);
			photo.addProperty("Url", "/N20261129142000123" + n + ".jpg");
			server.store.insert("noticeFeedbackAttachments", photo);
		}
		logIn("r3001");

		Intent i = new Intent(MyApp.instance, NoticeFeedBackDetailsActivity.class);
		i.putExtra("id", 1);
		i.putExtra("Contents", "已收到通知，工会主席将准时参会。");
		i.putExtra("CreateTime", "2026-11-29T14:20:00");
		NoticeFeedBackDetailsActivity details = Robolectric.buildActivity(NoticeFeedBackDetailsActivity.class, i).setup().get();
		// The content is shown after eight leading spaces, and the time keeps only the date part
		// before the T.
		assertEquals("        已收到通知，工会主席将准时参会。", ((TextView) details.findViewById(R.id.not_content)).getText().toString());
		assertEquals("2026-11-29", ((TextView) details.findViewById(R.id.not_time)).getText().toString());
		ListView photos = (ListView) details.findViewById(R.id.inner_listview);
		// the list is sized to show every photo whole: their heights, 80 and the dividers
		waitUntil(() -> photos.getLayoutParams().height == 240 + 480 + 80 + photos.getDividerHeight());
		assertEquals(2, photos.getChildCount());
		ImageView shown = (ImageView) photos.getChildAt(1).findViewById(R.id.img_image);
		// Child 1 is the second, taller photo; its colour shows that its image loaded.
		waitUntil(() -> colour(shown) == 0xFF6A1B9A);

		// a pull loads it again, changing the photo list on the main thread
		watchList(details, "picList");
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) details.findViewById(R.id.swipeRefreshLayout);
		// Set refreshing by hand because onRefresh is called directly, so the test can check that
		// the reload clears the indicator.
		swipe.setRefreshing(true);
		details.onRefresh();
		// The progress dialog is read by reflection; once it stops showing, the reload has
		// finished.
		ProgressDialog progress = ReflectionHelpers.getField(details, "progress");
		waitUntil(() -> !progress.isShowing());
		assertFalse(changedOffMainThread);
		assertFalse(swipe.isRefreshing());
	}
}
