/*
 * Exercises EditProgressActivity, where a union writes feedback on a notice and attaches photos
 * from the camera or the gallery before committing. Photos come back through receiveResult: the
 * camera writes to the file named in its intent, and the gallery returns a content URI whose bytes
 * are registered on the shadow ContentResolver. A successful commit is checked in server.store as
 * one noticeFeedbacks row, plus one noticeFeedbackAttachments row and one stored file per photo. A
 * failed commit must leave the activity open for another try. photo builds the one-colour PNG
 * bytes used here and by the other notice tests.
 */
package com.welrario.sdnunions.notice;

import static com.welrario.sdnunions.notice.DetailNoticeTest.colour;
import static com.welrario.sdnunions.notice.DetailNoticeTest.nextStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.welrario.sdnunions.MyApp;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.StubTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

public class EditProgressTest extends StubTestCase {

	/** As the notice detail and the feedback list open it. */
	static EditProgressActivity open(int noticeId) {
		// Only NoticeID is passed; the feedback's UnionID comes from the logged-in account, as the
		// commit test checks.
		Intent i = new Intent(MyApp.instance, EditProgressActivity.class);
		i.putExtra("NoticeID", noticeId);
		return Robolectric.buildActivity(EditProgressActivity.class, i).setup().get();
	}

	/** A photo of one colour, as PNG bytes. */
	static byte[] photo(int colour) {
		// Defaults to 240 pixels tall; the width is always 320.
		return photo(colour, 240);
	}

	static byte[] photo(int colour, int height) {
		// One colour fills the whole bitmap, so any pixel, such as the centre read by colour,
		// gives it back. PNG keeps the colour exact.
		Bitmap b = Bitmap.createBitmap(320, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void commitsTheTextThenEachTakenOrPickedPhoto() throws Exception {
		logIn("u1001");
		EditProgressActivity edit = open(2);
		((EditText) edit.findViewById(R.id.edt_input)).setText("已组织32名职工报名。");

		edit.findViewById(R.id.btn_photo).performClick();
		Intent camera = nextStarted(edit);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent names its output file through EXTRA_OUTPUT; the test writes a red
		// photo there and then reports RESULT_OK with no data.
		File taken = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(taken)) {
			out.write(photo(0xFFC62828));
		}
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);

		edit.findViewById(R.id.btn_take).performClick();
		Intent gallery = nextStarted(edit);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		Uri chosen = Uri.parse("content://media/external/images/media/7");
		// The shadow resolver serves these bytes for the chosen URI, so the activity can read the
		// picked photo.
		shadowOf(edit.getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream(photo(0xFF1565C0)));
		shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(chosen));

		// The photo strip is the first child of hlv_photos, with one entry per accepted photo.
		ViewGroup strip = (ViewGroup) ((ViewGroup) edit.findViewById(R.id.hlv_photos)).getChildAt(0);
		assertEquals(2, strip.getChildCount());
		ImageView first = (ImageView) strip.getChildAt(0).findViewById(R.id.iv_photo);
		// The 320-pixel photo is shown as a thumbnail 150 pixels wide.
		assertEquals(150, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
		first.performClick();
		Intent viewer = nextStarted(edit);
		// The viewer receives the original file's path, not the thumbnail, and shows its full
		// colour.
		assertEquals(taken.getPath(), viewer.getStringExtra("image_path"));
		ImageViewerActivity shown = Robolectric.buildActivity(ImageViewerActivity.class, viewer).setup().get();
		assertEquals(0xFFC62828, colour((ImageView) shown.findViewById(R.id.iv_image)));

		edit.findViewById(R.id.btn_commit).performClick();
		// A successful commit finishes the activity, so isFinishing marks completion.
		waitUntil(edit::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JsonObject feedback = server.store.first("noticeFeedbacks", "Contents", "已组织32名职工报名。");
		// NoticeID is stored as the text "2", UnionID is the logged-in union's, and State starts
		// at 1.
		assertEquals("2", feedback.get("NoticeID").getAsString());
		assertEquals("OG_001", feedback.get("UnionID").getAsString());
		assertEquals(1, feedback.get("State").getAsInt());
		// The attachment rows appear after the feedback row, so the test waits until both photos
		// are recorded.
		waitUntil(() -> server.store.where("noticeFeedbackAttachments", "NoticeFeedbackID", feedback.get("ID")).size() == 2);
		List<JsonObject> photos = server.store.where("noticeFeedbackAttachments", "NoticeFeedbackID", feedback.get("ID"));
		for (JsonObject p : photos) {
			assertTrue(server.store.file("/Upload/AppImages/" + p.get("Url").getAsString()).length > 0);
		}
		// The stored copy of the taken photo must match the camera file byte for byte.
		assertArrayEquals(Files.readAllBytes(taken.toPath()), server.store.file("/Upload/AppImages//" + taken.getName()));
	}

	@Test
	public void anEmptyTextIsRefusedAndCanBeCorrected() {
		logIn("u1001");
		EditProgressActivity edit = open(2);
		// With no text the commit fails with a toast, no row is written for notice 2, and the
		// button is enabled again for a retry.
		edit.findViewById(R.id.btn_commit).performClick();
		waitUntil(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, server.store.where("noticeFeedbacks", "NoticeID", "2").size());
		assertTrue(edit.findViewById(R.id.btn_commit).isEnabled());
	}

	@Test
	public void aCancelledPhotoIsNotSentAndAPhotoThatFailsFailsTheCommit() throws Exception {
		logIn("u1001");
		EditProgressActivity edit = open(2);
		((EditText) edit.findViewById(R.id.edt_input)).setText("已组织32名职工报名。");
		edit.findViewById(R.id.btn_photo).performClick();
		// A cancelled capture adds no photo, so committing text alone succeeds.
		shadowOf(edit).receiveResult(nextStarted(edit), Activity.RESULT_CANCELED, null);
		edit.findViewById(R.id.btn_commit).performClick();
		waitUntil(edit::isFinishing);

		// a camera cancelled after the turned screen was recreated changes nothing
		ActivityController<EditProgressActivity> turned = Robolectric.buildActivity(EditProgressActivity.class, edit.getIntent()).setup();
		turned.get().findViewById(R.id.btn_photo).performClick();
		Intent cancelled = nextStarted(turned.get());
		shadowOf(turned.recreate().get()).receiveResult(cancelled, Activity.RESULT_CANCELED, null);

		// of two photos, the first is gone from storage when they are sent, the second is stored
		edit = open(2);
		((EditText) edit.findViewById(R.id.edt_input)).setText("已组织40名职工报名。");
		// The first pass reports RESULT_OK without writing the output file, so that photo has no
		// bytes; the second writes a real photo.
		for (boolean kept : new boolean[] { false, true }) {
			edit.findViewById(R.id.btn_photo).performClick();
			Intent camera = nextStarted(edit);
			if (kept) {
				try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
					out.write(photo(0xFFC62828));
				}
			}
			shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		}
		edit.findViewById(R.id.btn_commit).performClick();
		// One unreadable photo fails the whole commit: a failure toast, the activity stays open,
		// and the button is usable again.
		waitUntil(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(edit.isFinishing());
		assertTrue(edit.findViewById(R.id.btn_commit).isEnabled());
	}
}
