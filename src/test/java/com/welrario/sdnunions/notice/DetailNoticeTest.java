/*
 * Checks DetailNoticeActivity, which loads a notice's time and content from the server, shows its
 * attached picture and its downloadable document, reloads on a pull, and routes the feedback
 * button by who is logged in and who wrote the notice. open builds the intent the way the notice
 * list does, nextStarted waits for the next started activity, and colour reads the centre pixel of
 * a shown bitmap. The other notice tests import these last two helpers.
 */
package com.welrario.sdnunions.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrario.sdnunions.MyApp;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.StubTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class DetailNoticeTest extends StubTestCase {

	/** As NoticeAdapter opens a notice. */
	static DetailNoticeActivity open(int id, String title, String addedBy) {
		// Contents and CreateTime go out empty, so the time and content asserted later can only
		// come from the activity's own load.
		Intent i = new Intent(MyApp.instance, DetailNoticeActivity.class);
		i.putExtra("NoticeID", id);
		i.putExtra("Title", title);
		i.putExtra("Contents", "");
		i.putExtra("CreateTime", "");
		i.putExtra("AddedBy", addedBy);
		return Robolectric.buildActivity(DetailNoticeActivity.class, i).setup().get();
	}

	static Intent nextStarted(android.app.Activity a) {
		// A one-element array lets the lambda keep the intent it found, since a lambda cannot
		// assign a local; getNextStartedActivity removes the intent it returns, so the one seen
		// has to be stored.
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The colour in the middle of the bitmap an image view shows, 0 if it shows none. */
	static int colour(ImageView v) {
		Drawable d = v.getDrawable();
		// Halving width and height gives the centre pixel; alpha is kept, so callers compare with
		// 0xFF… values, and 0 means the view shows no bitmap.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(((BitmapDrawable) d).getBitmap().getWidth() / 2, ((BitmapDrawable) d).getBitmap().getHeight() / 2) : 0;
	}

	@Test
	public void showsTheNoticeItsPictureAndDocumentAndLetsANewUnionWriteFeedback() throws Exception {
		logIn("u1001");
		DetailNoticeActivity detail = open(2, "关于举办全区职工运动会的通知", "r3001");
		View document = detail.findViewById(R.id.document);
		// The document row only becomes visible once the notice's attachments have loaded, so it
		// marks the load as finished.
		waitUntil(() -> document.getVisibility() == View.VISIBLE);
		assertEquals("关于举办全区职工运动会的通知", ((TextView) detail.findViewById(R.id.not_title)).getText().toString());
		assertEquals("2026-12-01", ((TextView) detail.findViewById(R.id.not_time)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.not_content)).getText().toString().contains("区体育中心"));
		assertEquals("运动会议程", ((TextView) detail.findViewById(R.id.document_title)).getText().toString());

		ListView pictures = (ListView) detail.findViewById(R.id.inner_listview);
		waitUntil(() -> pictures.getChildCount() == 1);
		ImageView picture = (ImageView) pictures.getChildAt(0).findViewById(R.id.img_image);
		// Waits on the colour because the row appears before its image is decoded.
		waitUntil(() -> colour(picture) == 0xFF2E7D32);

		// a pull loads it again with a taller picture added, rebuilding the picture list on the main
		// thread, and sizes the list to show both whole
		JsonObject added = server.store.first("noticeAttachments", "ID", 1).deepCopy();
		added.addProperty("Url", "venue2.png");
		server.store.insert("noticeAttachments", added);
		server.store.putFile("/Upload/Images/Notice/venue2.png", EditProgressTest.photo(0xFF2E7D32, 240));
		List<?> watched = watchList(detail, "picList");
		pull((SwipeRefreshLayout) detail.findViewById(R.id.swipeRefreshLayout), detail);
		waitUntil(() -> watched.size() == 2);
		assertFalse(changedOffMainThread);
		// Expected height: 48 for the first picture, 240 for the new one, and one divider between
		// them.
		waitUntil(() -> pictures.getLayoutParams().height == 48 + 240 + pictures.getDividerHeight());

		// Tapping the document saves it under its title plus .txt and opens it with ACTION_VIEW;
		// the saved bytes must equal the served agenda file.
		document.performClick();
		Intent view = nextStarted(detail);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("text/plain", view.getType());
		File saved = new File(view.getData().getPath());
		assertEquals("运动会议程.txt", saved.getName());
		assertEquals(new String(Files.readAllBytes(new File("stubs/files/UpLoad/Files/agenda.txt").toPath()), "UTF-8"),
				new String(Files.readAllBytes(saved.toPath()), "UTF-8"));

		// Here the logged-in union has no feedback on notice 2 yet, so the button opens the editor
		// for that notice.
		detail.findViewById(R.id.txt_execute).performClick();
		Intent write = nextStarted(detail);
		assertEquals(EditProgressActivity.class.getName(), write.getComponent().getClassName());
		assertEquals(2, write.getIntExtra("NoticeID", 0));
	}

	@Test
	public void feedbackOpensTheListForAUnionThatAnsweredAndForAStreetReviewer() {
		logIn("u1001");
		// For notice 1 the same union's button opens the feedback list instead, passing the notice
		// ID as strNoticeID along with the author.
		DetailNoticeActivity answered = open(1, "关于召开第一季度工会工作会议的通知", "s2001");
		TextView title = (TextView) answered.findViewById(R.id.not_title);
		waitUntil(() -> title.getText().length() > 0);
		answered.findViewById(R.id.txt_execute).performClick();
		Intent list = nextStarted(answered);
		assertEquals(NoiceExcuteListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(1, list.getIntExtra("strNoticeID", 0));
		assertEquals("s2001", list.getStringExtra("AddedBy"));

		// A street-level account viewing a reviewer's notice is also sent to the feedback list,
		// not the editor.
		logIn("s2001");
		DetailNoticeActivity street = open(2, "关于举办全区职工运动会的通知", "r3001");
		TextView streetTitle = (TextView) street.findViewById(R.id.not_title);
		waitUntil(() -> streetTitle.getText().toString().equals("关于举办全区职工运动会的通知"));
		street.findViewById(R.id.txt_execute).performClick();
		list = nextStarted(street);
		assertEquals(NoiceExcuteListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(2, list.getIntExtra("strNoticeID", 0));
	}
}
