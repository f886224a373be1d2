/*
 * Tests the message board screens: the list, a message's details, and the input form. row() builds
 * a row view through the adapter rather than through the ListView, so rows can be read before
 * layout. The tests cover listing and navigation, and a new message being stored and appearing
 * first once the board resumes. They also check that an empty title or content is refused with a
 * toast. Finally, a pull-to-refresh must change the list only on the main thread, and a non-JSON
 * reply must leave the list empty.
 */
package com.welrario.sdnunions.messageboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.StubTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MessageBoardTest extends StubTestCase {

	static View row(ListView list, int position) {
		// Asks the adapter for a row without offering a view to reuse. Each call therefore builds
		// its own row, independent of what the ListView has laid out.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void listsTheMessagesAndOpensOneOrTheInput() {
		logIn("u1001");
		MessageBoardActivity board = Robolectric.buildActivity(MessageBoardActivity.class).setup().get();
		ListView messages = (ListView) board.findViewById(R.id.listview_message);
		// The list loads asynchronously, and the seeded board holds two messages.
		waitUntil(() -> messages.getAdapter().getCount() == 2);
		assertEquals("工会会费缴纳咨询", text(row(messages, 0), R.id.message_title));
		assertEquals("2026-11-27 09:05:00", text(row(messages, 0), R.id.message_time));
		assertEquals("职工食堂的意见", text(row(messages, 1), R.id.message_title));

		// The click is sent to the row's message_line view, which starts the details screen.
		row(messages, 1).findViewById(R.id.message_line).performClick();
		Intent open = shadowOf(board).getNextStartedActivity();
		assertEquals(MessageDetailsActivity.class.getName(), open.getComponent().getClassName());
		MessageDetailsActivity details = Robolectric.buildActivity(MessageDetailsActivity.class, open).setup().get();
		assertEquals("希望食堂增加晚餐供应时间，方便加班的职工。", text(details.getWindow().getDecorView(), R.id.message_content));

		board.findViewById(R.id.linearlayout).performClick();
		assertEquals(MessageInputActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aNewMessageIsStoredAndListedOnReturn() {
		logIn("u1001");
		ActivityController<MessageBoardActivity> c = Robolectric.buildActivity(MessageBoardActivity.class).setup();
		ListView messages = (ListView) c.get().findViewById(R.id.listview_message);
		waitUntil(() -> messages.getAdapter().getCount() == 2);
		c.get().findViewById(R.id.linearlayout).performClick();
		MessageInputActivity input = Robolectric.buildActivity(MessageInputActivity.class,
				shadowOf(c.get()).getNextStartedActivity()).setup().get();
		// The board is paused and stopped, as it would be while the input screen is in front.
		// Restarting it later runs its return path.
		c.pause().stop();

		((EditText) input.findViewById(R.id.message_title)).setText("职工书屋开放时间");
		((EditText) input.findViewById(R.id.message_content)).setText("建议周末也开放职工书屋。");
		input.findViewById(R.id.txt_summit).performClick();
		waitUntil(input::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The stored record is found by its title. It must carry the content and the logged-in
		// user as AddedBy.
		JsonObject stored = server.store.first("leaveMessages", "Title", "职工书屋开放时间");
		assertEquals("建议周末也开放职工书屋。", stored.get("Contents").getAsString());
		assertEquals("u1001", stored.get("AddedBy").getAsString());

		c.restart().resume();
		// After the board returns, the list must reload and hold three messages, with the new one
		// in row 0.
		waitUntil(() -> messages.getAdapter().getCount() == 3);
		assertEquals("职工书屋开放时间", text(row(messages, 0), R.id.message_title));
	}

	@Test
	public void anEmptyTitleOrTextIsRefused() {
		logIn("u1001");
		MessageInputActivity input = Robolectric.buildActivity(MessageInputActivity.class).setup().get();
		((EditText) input.findViewById(R.id.message_content)).setText("建议周末也开放职工书屋。");
		input.findViewById(R.id.txt_summit).performClick();
		// With only the content filled in, the title check fails first. Nothing is sent, and the
		// form stays open.
		assertEquals("留言标题不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) input.findViewById(R.id.message_title)).setText("职工书屋开放时间");
		((EditText) input.findViewById(R.id.message_content)).setText("");
		input.findViewById(R.id.txt_summit).performClick();
		assertEquals("留言内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(input.isFinishing());
	}

	@Test
	public void aRefreshChangesTheListOnTheMainThreadAndAnUnreadableReplyEndsEmpty() {
		logIn("u1001");
		MessageBoardActivity board = Robolectric.buildActivity(MessageBoardActivity.class).setup().get();
		ListView messages = (ListView) board.findViewById(R.id.listview_message);
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) board.findViewById(R.id.swipeRefreshLayout);
		waitUntil(() -> messages.getAdapter().getCount() == 2);
		// watchList is set up on the mList field before the pull. changedOffMainThread must still
		// be false after the refresh has finished.
		watchList(board, "mList");
		pull(swipe, board);
		assertFalse(changedOffMainThread);

		server.replies.put("AppMeetingNotices.asmx/GetLeaveMessageList", "服务器错误");
		pull(swipe, board);
		// A non-JSON list reply leaves the list empty, rather than keeping the two messages shown
		// before.
		assertEquals(0, messages.getAdapter().getCount());
	}
}
