/*
 * Drives the five secondary list screens, PovertyAndBestActivity2 to 6, against the test server
 * after signing in as u1001. Each test opens a screen with a "function" extra and waits until
 * btn_add is enabled, which these tests use as the sign that the applications have arrived. It
 * then checks the tab label, the flow page URL, whether the web page or the list is visible, and
 * the rows, which it builds straight from the list's adapter. Some tests first change a server
 * reply or a stored row, so the same screens are also checked on bad and edge-case data.
 */
package com.welrario.sdnunions.povertyandbest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welrario.sdnunions.MemberListActivity;
import com.welrario.sdnunions.MyApp;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.StubTestCase;
import com.welrario.sdnunions.adapter.ApplyAdapter;
import com.welrario.sdnunions.commons.PopViewForBackground;
import com.welrario.sdnunions.entity.Applys;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/** The list screens nothing starts (PovertyAndBestActivity2..6), InputHelpPoorInfoActivity, ApplyAdapter and PopViewForBackground. */
public class PovertyAndBestScreensTest extends StubTestCase {

	/**
	 * The screens looped over by tests that must hold for every list screen; tests that hold only
	 * for some screens build their own subsets instead.
	 */
	private static final List<Class<? extends Activity>> LISTS = Arrays.asList(PovertyAndBestActivity2.class,
			PovertyAndBestActivity3.class, PovertyAndBestActivity4.class, PovertyAndBestActivity5.class,
			PovertyAndBestActivity6.class);

	/** Opens the screen with the function extra and waits for its applications. */
	private static Activity open(Class<? extends Activity> screen, int function) {
		// Signing in has to come first, because setup() below runs the screen's lifecycle and the
		// screen's loading starts from there.
		logIn("u1001");
		Intent intent = new Intent(MyApp.instance, screen).putExtra("function", function);
		// setup() takes the activity through create, start, postCreate, resume and visible, so the
		// views exist when the wait begins.
		Activity list = Robolectric.buildActivity(screen, intent).setup().get();
		// Nothing may be asserted about rows before this returns, because the list is filled only
		// after the reply arrives.
		waitUntil(() -> list.findViewById(R.id.btn_add).isEnabled());
		return list;
	}

	private static ListView rows(Activity list) {
		return (ListView) list.findViewById(R.id.listview_apply);
	}

	private static View row(Activity list, int i) {
		// A null convertView makes the adapter inflate a fresh row on every call, so each call
		// returns a new view and not the one the ListView is showing.
		return rows(list).getAdapter().getView(i, null, rows(list));
	}

	/** Checks the tab, the flow page and which of page and list shows; returns the row count. */
	private static int check(Activity list, String tab, String page, boolean listShown) {
		// The decor view is the window's root, so text() finds txt_liucheng and tv_title wherever
		// they sit in the layout.
		View screen = list.getWindow().getDecorView();
		WebView web = (WebView) list.findViewById(R.id.webView);
		assertEquals(tab, text(screen, R.id.txt_liucheng));
		// getLastLoadedUrl keeps only the last loadUrl call; for function 1 the expected value is
		// server.url() + "/Flow/PovertyAlleviationFlowView".
		assertEquals(server.url() + "/Flow/" + page, shadowOf(web).getLastLoadedUrl());
		// The list and the web page must be exclusive: listShown true needs the list VISIBLE and
		// the web page GONE, and false needs the reverse.
		assertEquals(listShown ? View.VISIBLE : View.GONE, rows(list).getVisibility());
		assertEquals(listShown ? View.GONE : View.VISIBLE, web.getVisibility());
		return rows(list).getAdapter().getCount();
	}

	@Test
	public void secondListShowsTheAidApplicationsUnderTheirMonths() {
		Activity list = open(PovertyAndBestActivity2.class, 1);
		assertEquals(3, check(list, "扶贫帮困", "PovertyAlleviationFlowView", true));
		assertEquals("审批列表", text(list.getWindow().getDecorView(), R.id.tv_title));
		// A null month means the row's apply_time is expected to be GONE. The third row falls in
		// the same month as the second, and the adapter test below shows that a row in the same
		// month as the row before it hides its month.
		String[][] expected = { { "华新机械公司工会", "撤销", "2015年02月" }, { "华新机械公司工会", "未阅", "2015年03月" },
				{ "城东街道总工会", "已阅", null } };
		for (int i = 0; i < 3; i++) {
			View row = row(list, i);
			assertEquals(expected[i][0], text(row, R.id.apply_name));
			assertEquals(expected[i][1], text(row, R.id.apply_type));
			assertEquals("扶贫帮困回报文件", text(row, R.id.apply_type2));
			assertEquals(expected[i][2] == null ? View.GONE : View.VISIBLE, row.findViewById(R.id.apply_time).getVisibility());
			// The month text is compared only when the row shows it.
			if (expected[i][2] != null) {
				assertEquals(expected[i][2], text(row, R.id.apply_time));
			}
		}
	}

	@Test
	public void thirdListShowsTheModelWorkerApplication() {
		Activity list = open(PovertyAndBestActivity3.class, 2);
		assertEquals(1, check(list, "劳模待遇申办", "ModelWorkerTreatmentFlowView", true));
		assertEquals("未阅", text(row(list, 0), R.id.apply_type));
		assertEquals("2015年04月", text(row(list, 0), R.id.apply_time));
	}

	@Test
	public void fourthListShowsTheRenameApplication() {
		Activity list = open(PovertyAndBestActivity4.class, 4);
		assertEquals(1, check(list, "法人更名", "CorporateRenamedFlowView", true));
		assertEquals("城东街道总工会", text(row(list, 0), R.id.apply_name));
		assertEquals("已阅", text(row(list, 0), R.id.apply_type));
		// For every function other than 1 the link text is 劳模待遇申办, so the rename screen shows it
		// too.
		assertEquals("劳模待遇申办", text(row(list, 0), R.id.apply_type2));
	}

	@Test
	public void fifthListShowsThePublishedDocumentsWithoutAFlowTab() {
		Activity list = open(PovertyAndBestActivity5.class, 5);
		// Function 5 loads the same flow page as function 1, and the list stays shown.
		assertEquals(1, check(list, "文件公示", "PovertyAlleviationFlowView", true));
		// The tab label is still set for function 5, but the label view itself is hidden.
		assertEquals(View.GONE, list.findViewById(R.id.txt_liucheng).getVisibility());
		assertEquals("2015年05月", text(row(list, 0), R.id.apply_time));
	}

	@Test
	public void sixthListWithoutApplicationsShowsTheFlowPage() {
		Activity list = open(PovertyAndBestActivity6.class, 6);
		assertEquals(0, check(list, "会员评家", "MemberEvaluationFlowView", false));
		// With no rows the flow page shows first, and tapping the title switches to the list.
		list.findViewById(R.id.tv_title).performClick();
		assertEquals(View.VISIBLE, rows(list).getVisibility());
	}

	@Test
	public void listsKeepTheirMenuWhenRecreated() {
		logIn("u1001");
		for (Class<? extends Activity> screen : LISTS) {
			Intent intent = new Intent(MyApp.instance, screen).putExtra("function", 1);
			// recreate() destroys the activity and rebuilds it from the same intent; the screen's
			// class name is the failure message, so a failure names the screen.
			assertNotNull(screen.getName(), Robolectric.buildActivity(screen, intent).setup().recreate().get().findViewById(R.id.menugroup));
		}
	}

	@Test
	public void aReloadAfterAnApplicationChangesTheRowsOnTheMainThread() {
		// Activity4 is left out of this reload check.
		for (Class<? extends Activity> screen : Arrays.asList(PovertyAndBestActivity2.class, PovertyAndBestActivity3.class,
				PovertyAndBestActivity5.class, PovertyAndBestActivity6.class)) {
			Activity list = open(screen, 1);
			// The old adapter is kept so the wait below can detect the reload by identity; the
			// check passes only if the screen sets a new adapter.
			ListAdapter before = rows(list).getAdapter();
			// The watch is set before the click so any change to the screen's mList during the
			// reload is seen, and changedOffMainThread must then stay false.
			watchList(list, "mList");
			list.findViewById(R.id.btn_add).performClick();
			// Result code 20 is the code the apply and read screens set on success; the result is
			// fed back by hand because Robolectric does not pass it between separately built
			// activities.
			shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), 20, null);
			waitUntil(() -> rows(list).getAdapter() != before);
			assertFalse(screen.getName(), changedOffMainThread);
			// Nothing was stored, so the reload returns the same three function 1 applications.
			assertEquals(3, rows(list).getAdapter().getCount());
		}
	}

	@Test
	public void anUnreadableListReplyShowsTheFlowPage() {
		// A reply that is not JSON must leave every screen with zero rows and the function 1 flow
		// page shown.
		server.replies.put("AppPovertyAndBest.asmx/GetPovertyAndBestInfoList", "服务器错误");
		for (Class<? extends Activity> screen : LISTS) {
			assertEquals(0, check(open(screen, 1), "扶贫帮困", "PovertyAlleviationFlowView", false));
		}
	}

	@Test
	public void publishedDocumentsWithoutEntriesShowTheEmptyList() {
		// Moving stored row 7 to ApplyType "6" leaves function 5 with no entries. Unlike the sixth
		// list, the screen must still show the empty list, because function 5 hides its flow page.
		server.store.first("povertyAndBestApplys", "ID", 7).addProperty("ApplyType", "6");
		for (Class<? extends Activity> screen : LISTS) {
			assertEquals(0, check(open(screen, 5), "文件公示", "PovertyAlleviationFlowView", true));
		}
	}

	@Test
	public void aYearMonthCreateTimeShowsItsMonth() {
		// Row 0 is the application with ID 3. Giving it a CreateTime of only year and month must
		// still produce the label 2015年02月, and the next row, being in another month, keeps
		// 2015年03月.
		server.store.first("povertyAndBestApplys", "ID", 3).addProperty("CreateTime", "2015-02");
		for (Class<? extends Activity> screen : Arrays.asList(PovertyAndBestActivity2.class, PovertyAndBestActivity3.class,
				PovertyAndBestActivity4.class, PovertyAndBestActivity6.class)) {
			Activity list = open(screen, 1);
			assertEquals(screen.getName(), "2015年02月", text(row(list, 0), R.id.apply_time));
			assertEquals(screen.getName(), "2015年03月", text(row(list, 1), R.id.apply_time));
		}
	}

	@Test
	public void inputScreenClosesOnCommitAndOnCancel() {
		// A new input screen is built for each button, because a screen that has finished cannot
		// be reused for the second click.
		for (int button : new int[] { R.id.btn_commit, R.id.btn_cancel }) {
			InputHelpPoorInfoActivity input = Robolectric.buildActivity(InputHelpPoorInfoActivity.class).setup().get();
			assertTrue(input.findViewById(R.id.edt_input).isShown());
			input.findViewById(button).performClick();
			assertTrue(input.isFinishing());
		}
	}

	@Test
	public void applyAdapterShowsApplicationsUnderTheirMonthsAndOpensTheMembers() {
		Activity host = open(PovertyAndBestActivity2.class, 1);
		Applys founding = new Applys();
		founding.setUnionName("华新机械公司工会");
		founding.setUnionID("OG_001");
		founding.setCreateTime("2015-03-02T09:15:00");
		// State 11 is expected to be shown as 申请建会, and Step 2 with State 20 as 两会选举, so the type
		// label comes from the application's own fields.
		founding.setState(11);
		Applys election = new Applys();
		election.setUnionName("城东街道总工会");
		election.setCreateTime("2015-03-20T10:00:00");
		election.setStep(2);
		election.setState(20);
		// The constructor takes a PovertyAndBestActivity2, so the opened screen is cast to that
		// type.
		ApplyAdapter adapter = new ApplyAdapter((PovertyAndBestActivity2) host, Arrays.asList(founding, election));
		ListView parent = rows(host);

		View first = adapter.getView(0, null, parent);
		assertEquals("华新机械公司工会", text(first, R.id.apply_name));
		assertEquals("2015年03月", text(first, R.id.apply_time));
		assertEquals("申请建会", text(first, R.id.apply_type));
		View second = adapter.getView(1, null, parent);
		assertEquals("两会选举", text(second, R.id.apply_type));
		// Both dates fall in March 2015, so the second row hides its month; it also hides
		// apply_nums.
		assertEquals(View.GONE, second.findViewById(R.id.apply_time).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.apply_nums).getVisibility());

		// Tapping the count on the first row starts MemberListActivity, which gets the union's ID
		// and intStep as the string "1".
		first.findViewById(R.id.apply_nums).performClick();
		Intent members = shadowOf(host).getNextStartedActivity();
		assertEquals(MemberListActivity.class.getName(), members.getComponent().getClassName());
		assertEquals("OG_001", members.getStringExtra("UnionID"));
		assertEquals("1", members.getStringExtra("intStep"));
	}

	@Test
	public void backgroundPopupDimsAndClosesOnTap() {
		Activity host = open(PovertyAndBestActivity2.class, 1);
		new PopViewForBackground(host).showPopView();
		// The popup is taken from the application's shadow, since showPopView does not return it.
		PopupWindow popup = shadowOf(MyApp.instance).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(200, popup.getWidth());
		// An alpha below 255 on the back_color background is what makes the window behind look
		// dimmed.
		assertTrue(popup.getContentView().findViewById(R.id.back_color).getBackground().getAlpha() < 255);
		popup.getContentView().performClick();
		assertFalse(popup.isShowing());
	}
}
