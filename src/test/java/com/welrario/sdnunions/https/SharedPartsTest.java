/*
 * Exercises helpers shared across screens against the stub server: URL status checks, GET queries
 * whose values need encoding, concurrent remote image loading, bitmap saving to a path blocked by
 * a directory, and the MessageService worker thread. Network results arrive on callbacks or views,
 * so each test polls, either with waitUntil or with a bounded sleep loop. The service test detects
 * the worker thread by scanning every live thread's stack for a frame from
 * MessageService$ThreadTick.
 */
package com.welrario.sdnunions.https;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.welrario.sdnunions.StubTestCase;
import com.welrario.sdnunions.commons.Constant;
import com.welrario.sdnunions.service.MessageService;
import com.welrario.sdnunions.utils.BitmapUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** The network, picture and service parts that the screens share. */
public class SharedPartsTest extends StubTestCase {

	@Test
	public void checkURLAsksTheAddressItIsGiven() {
		Map<String, String> answers = new HashMap<String, String>();
		// Each check reports the HTTP status as a string under its own key, so an existing path
		// gives 200 and a missing path gives 404.
		HttpUtils.checkURL("flow", server.url() + "/Flow/TransitionFlowView", answers::put);
		HttpUtils.checkURL("missing", server.url() + "/Flow/NoSuchFlowView", answers::put);
		waitUntil(() -> answers.size() == 2);
		assertEquals("200", answers.get("flow"));
		assertEquals("404", answers.get("missing"));
	}

	@Test
	public void aQueryValueWithSpacesAndAmpersandsArrivesWhole() {
		// The password contains a space and an ampersand. An unescaped ampersand would cut the
		// value to "12 34", and the user's details would then not come back.
		server.store.first("users", "UserID", "u1001").addProperty("Password", "12 34&56");
		Map<String, String> query = new HashMap<String, String>();
		query.put("strUserID", "u1001");
		query.put("strPassword", "12 34&56");
		assertTrue(HttpUtils.getByHttpClientNotSyn(Constant.GetUserDetailInfo, query).contains("张伟"));
	}

	@Test
	public void twoPicturesLoadingTogetherEachShowTheirOwn() throws InterruptedException {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImageView[] views = { new ImageView(activity), new ImageView(activity) };
		for (int i = 0; i < 2; i++) {
			RemoteImageHelper.loadImage(views[i], server.url() + "/Upload/Images/News/photo_" + (i + 1) + ".png");
		}
		// Both loads are started before this pause, so they run side by side before any view is
		// checked.
		Thread.sleep(1000);
		for (int i = 0; i < 2; i++) {
			Bitmap file = BitmapFactory.decodeFile("stubs/files/Upload/Images/News/photo_" + (i + 1) + ".png");
			// A copy of i is taken because the lambda needs an effectively final variable.
			int n = i;
			waitUntil(() -> views[n].getDrawable() instanceof BitmapDrawable);
			Bitmap shown = ((BitmapDrawable) views[i].getDrawable()).getBitmap();
			// Comparing each view's centre pixel with its own file's centre pixel catches one view
			// showing the other's picture.
			assertEquals(file.getPixel(file.getWidth() / 2, file.getHeight() / 2), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
		}
	}

	@Test
	public void aPictureThatCannotBeWrittenIsReportedOrSkipped() {
		Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		// Creating a directory at the target path makes the file write fail, so saveBitmap2file
		// must return false.
		assertTrue(new File(Constant.IMAGE_PATH + "/taken.jpg").mkdirs());
		assertFalse(BitmapUtil.saveBitmap2file(picture, "/taken.jpg"));
		// saveMyBitmap returns nothing, so this call only has to complete without throwing.
		new RemoteImageHelper().saveMyBitmap("picture.png", picture);
	}

	@Test
	public void theMessageServiceEndsItsThreadWhenDestroyed() throws InterruptedException {
		ServiceController<MessageService> service = Robolectric.buildService(MessageService.class).create();
		awaitTicking(true);
		service.destroy();
		awaitTicking(false);
	}

	private static void awaitTicking(boolean running) throws InterruptedException {
		// Polls for up to five seconds at 20 ms steps. It then asserts once more, so a timeout
		// fails showing the real state.
		long end = System.currentTimeMillis() + 5000;
		while (ticking() != running && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals(running, ticking());
	}

	private static boolean ticking() {
		// getAllStackTraces takes a snapshot of every live thread. Any frame from the ThreadTick
		// class counts as the worker still running.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().endsWith("MessageService$ThreadTick")) {
					return true;
				}
			}
		}
		return false;
	}
}
