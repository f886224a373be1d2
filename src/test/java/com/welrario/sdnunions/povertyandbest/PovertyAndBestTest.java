/*
 * Covers PovertyAndBestActivity from end to end against the test server. The screen is reached
 * from a main-grid tile or from a "function" intent, and holds the flow web page at pager index 0
 * and the list at index 1. From there the tests go through ApplyHelpPoorActivity and
 * ReadHelpPoorActivity, check what reaches the povertyAndBestApplys table, and check that feeding
 * result code 20 back reloads the list. Signing in as u1001, s2001 or r3001 shows how the user
 * decides whether the add button shows and what a row opens. Other tests replace server replies to
 * check that the screens fail without finishing and hide their spinners.
 */
package com.welrario.sdnunions.povertyandbest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrario.sdnunions.MainActivity;
import com.welrario.sdnunions.MyApp;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.StubTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

public class PovertyAndBestTest extends StubTestCase {

	/**
	 * The table name used in the server store queries.
	 */
	private static final String TABLE = "povertyAndBestApplys";

	/** The intent the main screen's tile with this title starts. */
	private static Intent fromTile(String title) {
		// A fresh MainActivity is built on each call. Every tile whose label equals the title is
		// clicked, and getNextStartedActivity returns the first started intent, or null if no tile
		// matched.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = (GridView) main.findViewById(R.id.mygridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View tile = grid.getAdapter().getView(i, null, grid);
			if (title.equals(((TextView) tile.findViewById(R.id.text_status)).getText().toString())) {
				// The row ID is passed as the position, so the grid is assumed to use positions as
				// IDs.
				grid.performItemClick(tile, i, i);
			}
		}
		return shadowOf(main).getNextStartedActivity();
	}

	/** Opens the list screen and waits for its applications. */
	private static PovertyAndBestActivity openList(Intent intent) {
		PovertyAndBestActivity list = Robolectric.buildActivity(PovertyAndBestActivity.class, intent).setup().get();
		waitUntil(() -> list.findViewById(R.id.btn_add).isEnabled());
		return list;
	}

	private static Intent withFunction(int function) {
		return new Intent(MyApp.instance, PovertyAndBestActivity.class).putExtra("function", function);
	}

	private static ListView rows(PovertyAndBestActivity list) {
		// viewList holds the pager's pages; index 1 is the list page, and index 0 holds the web
		// view.
		return (ListView) list.viewList.get(1).findViewById(R.id.listview_apply);
	}

	private static View row(PovertyAndBestActivity list, int i) {
		return rows(list).getAdapter().getView(i, null, rows(list));
	}

	/** Taps a row's link and returns what it started (null if nothing). */
	private static Intent tapRow(PovertyAndBestActivity list, int i) {
		// The link is the apply_type2 view, not the row itself.
		row(list, i).findViewById(R.id.apply_type2).performClick();
		// This is null when the tap starts nothing, as it does for s2001.
		return shadowOf(list).getNextStartedActivity();
	}

	/**
	 * Robolectric's WebView only records URLs and renders nothing, so the page is fetched directly
	 * and decoded as UTF-8 to check its text.
	 */
	private static String flowPage(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Any status other than 200 fails the test here, before the body is read.
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void aidTileShowsTheFlowPageAndTheApplicationsGroupedByUnion() throws Exception {
		logIn("u1001");
		Intent intent = fromTile("扶贫帮困");
		assertEquals(1, intent.getIntExtra("function", 0));
		PovertyAndBestActivity list = openList(intent);
		WebView web = (WebView) list.viewList.get(0).findViewById(R.id.webView);
		// The page URL is set apart from the list load, so it has to be waited for separately.
		waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);

		assertEquals("扶贫帮困", text(list.getWindow().getDecorView(), R.id.txt_liucheng));
		assertEquals("审批列表", text(list.getWindow().getDecorView(), R.id.tv_title));
		assertEquals(server.url() + "/Flow/PovertyAlleviationFlowView", shadowOf(web).getLastLoadedUrl());
		assertTrue(flowPage(shadowOf(web).getLastLoadedUrl()).contains("扶贫帮困办理流程"));
		// The pager moves to the list page because there are rows; with none it stays on page 0.
		assertEquals(1, ((ViewPager) list.findViewById(R.id.viewPager)).getCurrentItem());
		assertEquals(3, rows(list).getAdapter().getCount());
		String[][] expected = { { "华新机械公司工会", "撤销" }, { "华新机械公司工会", "未阅" }, { "城东街道总工会", "已阅" } };
		// The union name is set on every row but shown only when it differs from the row before:
		// row 1 repeats row 0's union, so it is GONE.
		int[] nameShown = { View.VISIBLE, View.GONE, View.VISIBLE };
		for (int i = 0; i < 3; i++) {
			View row = row(list, i);
			assertEquals(expected[i][0], text(row, R.id.apply_name));
			assertEquals(nameShown[i], row.findViewById(R.id.apply_name).getVisibility());
			assertEquals(expected[i][1], text(row, R.id.apply_type));
			assertEquals("扶贫帮困回报文件", text(row, R.id.apply_type2));
		}

		list.findViewById(R.id.btn_add).performClick();
		Intent add = shadowOf(list).getNextStartedActivity();
		assertEquals(ApplyHelpPoorActivity.class.getName(), add.getComponent().getClassName());
		assertEquals(1, add.getIntExtra("function", 0));
		// No strID means the apply screen opens for a new application.
		assertFalse(add.hasExtra("strID"));
	}

	@Test
	public void userAddsAnApplicationAndTheListShowsIt() {
		logIn("u1001");
		PovertyAndBestActivity list = openList(withFunction(2));
		// Function 2 starts with one stored application.
		assertEquals(1, rows(list).getAdapter().getCount());
		list.findViewById(R.id.btn_add).performClick();
		Intent add = shadowOf(list).getNextStartedActivity();

		ApplyHelpPoorActivity apply = Robolectric.buildActivity(ApplyHelpPoorActivity.class, add).setup().get();
		assertEquals("劳模待遇申办", text(apply.getWindow().getDecorView(), R.id.txt_title));
		((EditText) apply.findViewById(R.id.edt_input)).setText("省级劳模钱某申请体检待遇。");
		apply.findViewById(R.id.btn_commit).performClick();
		// The commit waits for the server's reply, and the screen finishes only after it.
		waitUntil(apply::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(20, shadowOf(apply).getResultCode());
		// The row is found by its text. ApplyType is stored as the function in string form, and
		// State 1 is the state that the list shows as 未阅.
		JsonObject stored = server.store.first(TABLE, "Description", "省级劳模钱某申请体检待遇。");
		assertEquals("2", stored.get("ApplyType").getAsString());
		assertEquals("OG_001", stored.get("UnionID").getAsString());
		assertEquals("u1001", stored.get("AddedBy").getAsString());
		assertEquals(1, stored.get("State").getAsInt());

		// The result is fed back by hand, because Robolectric does not deliver it between
		// separately built activities.
		shadowOf(list).receiveResult(add, 20, null);
		// The new application is expected to appear after the existing one, at index 1.
		waitUntil(() -> rows(list).getAdapter().getCount() == 2);
		assertEquals("未阅", text(row(list, 1), R.id.apply_type));
	}

	@Test
	public void userOpensItsApplicationToViewIt() {
		logIn("u1001");
		PovertyAndBestActivity list = openList(withFunction(1));
		// Row 1 holds the application with ID 1; row 0 holds ID 3.
		Intent view = tapRow(list, 1);
		assertEquals(1, view.getIntExtra("strID", 0));

		ApplyHelpPoorActivity apply = Robolectric.buildActivity(ApplyHelpPoorActivity.class, view).setup().get();
		EditText input = (EditText) apply.findViewById(R.id.edt_input);
		waitUntil(() -> input.getText().length() > 0);
		assertEquals("职工周某家中老人重病，申请困难补助。", input.getText().toString());
		assertEquals("扶贫帮困", text(apply.getWindow().getDecorView(), R.id.txt_title));
		// When an existing application is viewed, commit is disabled, so it cannot be submitted
		// again.
		assertFalse(apply.findViewById(R.id.btn_commit).isEnabled());
	}

	@Test
	public void reviewerMarksAnApplicationReadAndTheListShowsIt() {
		logIn("r3001");
		PovertyAndBestActivity list = openList(withFunction(1));
		Intent read = tapRow(list, 1);

		ReadHelpPoorActivity reader = Robolectric.buildActivity(ReadHelpPoorActivity.class, read).setup().get();
		EditText content = (EditText) reader.findViewById(R.id.txt_content);
		waitUntil(() -> content.getText().length() > 0);
		assertEquals("职工周某家中老人重病，申请困难补助。", content.getText().toString());
		assertEquals("扶贫帮困", text(reader.getWindow().getDecorView(), R.id.txt_title));
		// Marking the application read moves its stored State from 1 to 2, records the reviewer in
		// ChangedBy, and turns the row's 未阅 into 已阅.
		reader.findViewById(R.id.button_read).performClick();
		waitUntil(reader::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(20, shadowOf(reader).getResultCode());
		JsonObject stored = server.store.first(TABLE, "ID", 1);
		assertEquals(2, stored.get("State").getAsInt());
		assertEquals("r3001", stored.get("ChangedBy").getAsString());

		shadowOf(list).receiveResult(read, 20, null);
		waitUntil(() -> "已阅".equals(text(row(list, 1), R.id.apply_type)));
	}

	@Test
	public void userTypeDecidesTheAddButtonAndWhatARowOpens() {
		// Each case pairs a user with the screen a row tap should start; null means the tap starts
		// nothing.
		String[][] cases = { { "u1001", ApplyHelpPoorActivity.class.getName() }, { "s2001", null },
				{ "r3001", ReadHelpPoorActivity.class.getName() } };
		for (String[] c : cases) {
			logIn(c[0]);
			PovertyAndBestActivity list = openList(withFunction(1));
			// Only r3001 loses the add button.
			assertEquals(c[0], "r3001".equals(c[0]) ? View.GONE : View.VISIBLE, list.findViewById(R.id.btn_add).getVisibility());
			Intent opened = tapRow(list, 0);
			if (c[1] == null) {
				assertNull(c[0], opened);
			} else {
				assertEquals(c[0], c[1], opened.getComponent().getClassName());
				// Whatever screen a row opens gets the row's ID, 3 here, and the list's function.
				assertEquals(3, opened.getIntExtra("strID", 0));
				assertEquals(1, opened.getIntExtra("function", 0));
			}
		}
	}

	@Test
	public void anApplicationWithoutTextIsRefused() {
		logIn("u1001");
		Intent add = new Intent(MyApp.instance, ApplyHelpPoorActivity.class).putExtra("function", 1);
		ApplyHelpPoorActivity apply = Robolectric.buildActivity(ApplyHelpPoorActivity.class, add).setup().get();
		// The toasts are reset so that an earlier toast cannot satisfy the wait below.
		ShadowToast.reset();
		apply.findViewById(R.id.btn_commit).performClick();
		waitUntil(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(apply.isFinishing());
		assertTrue(apply.findViewById(R.id.btn_commit).isEnabled());
		// The three function 1 applications are still the only ones, so the refused application
		// stored nothing.
		assertEquals(3, server.store.where(TABLE, "ApplyType", "1").size());
	}

	@Test
	public void eachMenuRowOpensItsFunctionWithItsTitleFlowPageAndApplications() {
		logIn("s2001");
		MyApp.instance.pageIndex = 0;
		PovertyAndBestActivity first = openList(withFunction(1));
		first.findViewById(R.id.btn_ShowMenu).performClick();
		// The main looper is advanced 300 ms so the work that the menu button posts runs before
		// back_color is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(View.VISIBLE, first.findViewById(R.id.back_color).getVisibility());
		ListView menu = (ListView) first.findViewById(R.id.menugroup);
		// Both arrays are indexed by function minus 1; functions 1 and 5 share a flow page.
		String[] titles = { "扶贫帮困", "劳模待遇申办", "届中选举", "法人更名", "文件公示", "会员评家" };
		String[] pages = { "PovertyAlleviationFlowView", "ModelWorkerTreatmentFlowView", "ThisElectionFlowView",
				"CorporateRenamedFlowView", "PovertyAlleviationFlowView", "MemberEvaluationFlowView" };
		for (int f = 1; f <= 6; f++) {
			Intent intent = null;
			// The search stops at the first item with a matching title.
			for (int i = 0; i < menu.getAdapter().getCount() && intent == null; i++) {
				View item = menu.getAdapter().getView(i, null, menu);
				if (titles[f - 1].equals(text(item, R.id.text_oa_name))) {
					// The click goes to relativeLayout1 inside the item, not to the list item
					// itself.
					item.findViewById(R.id.relativeLayout1).performClick();
					intent = shadowOf(first).getNextStartedActivity();
				}
			}
			// If no menu title matched, intent is still null here and this line fails with a
			// NullPointerException rather than an assertion message.
			assertEquals(f, intent.getIntExtra("function", 0));
			PovertyAndBestActivity list = openList(intent);
			WebView web = (WebView) list.viewList.get(0).findViewById(R.id.webView);
			waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
			View screen = list.getWindow().getDecorView();

			assertEquals(titles[f - 1], text(screen, R.id.txt_liucheng));
			assertEquals(server.url() + "/Flow/" + pages[f - 1], shadowOf(web).getLastLoadedUrl());
			// Function 5 hides both the flow page and its tab label.
			int shown = f == 5 ? View.GONE : View.VISIBLE;
			assertEquals(shown, web.getVisibility());
			assertEquals(shown, screen.findViewById(R.id.txt_liucheng).getVisibility());
			List<JsonObject> stored = server.store.where(TABLE, "ApplyType", f);
			assertEquals(stored.size(), rows(list).getAdapter().getCount());
			// The pager shows the list page only when the function has stored applications.
			assertEquals(stored.isEmpty() ? 0 : 1, ((ViewPager) list.findViewById(R.id.viewPager)).getCurrentItem());
			for (int i = 0; i < stored.size(); i++) {
				// The link text is 扶贫帮困回报文件 for function 1 and 劳模待遇申办 for every other function.
				assertEquals(f == 1 ? "扶贫帮困回报文件" : "劳模待遇申办", text(row(list, i), R.id.apply_type2));
			}

			list.findViewById(R.id.btn_add).performClick();
			Intent add = shadowOf(list).getNextStartedActivity();
			ApplyHelpPoorActivity apply = Robolectric.buildActivity(ApplyHelpPoorActivity.class, add).setup().get();
			// The apply screen's title follows the function, so it matches the menu title.
			assertEquals(titles[f - 1], text(apply.getWindow().getDecorView(), R.id.txt_title));
		}
	}

	@Test
	public void keepsItsMenuWhenRecreated() {
		logIn("u1001");
		assertNotNull(Robolectric.buildActivity(PovertyAndBestActivity.class, withFunction(1)).setup().recreate().get().findViewById(R.id.menugroup));
	}

	@Test
	public void aRefreshChangesTheListOnTheMainThreadAndAnUnreadableReplyEmptiesIt() {
		logIn("u1001");
		PovertyAndBestActivity list = openList(withFunction(1));
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.viewList.get(1).findViewById(R.id.swipeRefreshLayout);
		watchList(list, "mList");
		// The refresh goes through the swipe layout on the list page, and the watch on mList
		// checks that the change happened on the main thread.
		pull(swipe, list);
		assertFalse(changedOffMainThread);

		server.replies.put("AppPovertyAndBest.asmx/GetPovertyAndBestInfoList", "服务器错误");
		pull(swipe, list);
		assertEquals(0, rows(list).getAdapter().getCount());
		// After the failed refresh the pager must show the page that the screen's tab field names.
		assertEquals(list.tab, ((ViewPager) list.findViewById(R.id.viewPager)).getCurrentItem());
	}

	@Test
	public void applicationScreensEndTheirSpinnerAndReportFailureOnAnUnreadableReply() {
		logIn("u1001");
		String service = "AppPovertyAndBest.asmx/";
		// This reply is valid JSON with Status 1, but its State is text where a number is read, so
		// parsing fails differently from the non-JSON reply.
		String badlyTyped = "{\"Status\":1,\"Content\":{\"lstGH_BI_POVERTY_BEST_APPLY_DATA\":[{\"State\":\"未阅\"}]}}";
		for (String reply : new String[] { "服务器错误", badlyTyped }) {
			server.replies.put(service + "GetPovertyAndBestInfoByID", reply);
			Intent view = new Intent().putExtra("function", 1).putExtra("strID", 1);
			ApplyHelpPoorActivity apply = Robolectric.buildActivity(ApplyHelpPoorActivity.class, view).setup().get();
			ReadHelpPoorActivity reader = Robolectric.buildActivity(ReadHelpPoorActivity.class, view).setup().get();
			// Both screens are built in the same pass, and the wait ends only when both spinners
			// are hidden.
			waitUntil(() -> !apply.mProgress.isShowing() && !reader.mProgress.isShowing());
		}

		server.replies.put(service + "AddPovertyAndBestDataToDB", "服务器错误");
		server.replies.put(service + "UndoAndReadPovertyAndBestInfo", "服务器错误");
		// The apply screen is built without a strID, so it submits a new application; the reader
		// gets strID 1 so it has an application to mark read.
		Activity[] screens = { Robolectric.buildActivity(ApplyHelpPoorActivity.class, new Intent().putExtra("function", 1)).setup().get(),
				Robolectric.buildActivity(ReadHelpPoorActivity.class, new Intent().putExtra("function", 1).putExtra("strID", 1)).setup().get() };
		for (int i = 0; i < 2; i++) {
			ShadowToast.reset();
			// Index 0 presses commit on the apply screen; index 1 presses read on the reader.
			screens[i].findViewById(i == 0 ? R.id.btn_commit : R.id.button_read).performClick();
			waitUntil(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
			// A failed submission leaves the screen open, so the user can try again.
			assertFalse(screens[i].isFinishing());
		}
	}
}
