/*
 * Adds helpers for the union application screens on top of StubTestCase. They read and seed
 * applications in the store, open a list screen and follow a row link to get the next intent, fill
 * the two-committee, re-election and member forms, and drive a submit through failed replies.
 * Season 1 applications live in the applys table and later seasons in rebuilds; app and putApp
 * choose the table the same way. The waiting helpers rely on waitUntil idling the main looper, so
 * they can be called straight after a click.
 */
package com.welrario.sdnunions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.welrario.sdnunions.changevote.InputChangeVoteActivity;
import com.welrario.sdnunions.createunion.InputTwoCommitActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.StubServer;

/** Steps the union founding and re-election screens share: their lists, rows and dialogs. */
public abstract class UnionTestCase extends StubTestCase {

	/** The stored application of that union, term and step. */
	protected static JsonObject app(String unionId, int season, int step) {
		// The season picks the table: 1 or less reads applys, above 1 reads rebuilds, so
		// app("OG_001", 2, 1) scans rebuilds. Returns null when no row matches both season and
		// step.
		for (JsonObject a : server.store.where(season > 1 ? "rebuilds" : "applys", "UnionID", unionId)) {
			if (a.get("SeasonNumber").getAsInt() == season && a.get("Step").getAsInt() == step) {
				return a;
			}
		}
		return null;
	}

	protected static int state(String unionId, int season, int step) {
		// Reads State as an int; with no matching application, app returns null and this throws a
		// NullPointerException.
		return app(unionId, season, step).get("State").getAsInt();
	}

	/** Stores an application as its form would have sent it, at the given state. */
	protected static JsonObject putApp(String unionId, int season, int step, int state, String addedBy) {
		// Everything except the arguments is fixed, so every seeded application has the same names
		// and parent union, an empty Description and the same CreateTime.
		JsonObject a = new JsonObject();
		a.addProperty("UnionID", unionId);
		a.addProperty("UnionName", "华新机械公司工会");
		a.addProperty("CompanyName", "华新机械公司");
		a.addProperty("ParentID", "OG_100");
		a.addProperty("ParentUnionName", "城东街道总工会");
		a.addProperty("SeasonNumber", season);
		a.addProperty("Step", step);
		a.addProperty("State", state);
		a.addProperty("AddedBy", addedBy);
		a.addProperty("Description", "");
		a.addProperty("CreateTime", "2026-12-01T00:00:00");
		// Uses the same table rule as app, so app finds this row again by its season and step.
		server.store.insert(season > 1 ? "rebuilds" : "applys", a);
		return a;
	}

	/**
	 * Taps OK on a filled-in form while the stand-in fails the method with HTTP 500, then while it
	 * answers it with plain text, then once more and waits until the form closes.
	 */
	protected static void submitAfterFailures(Activity form, String method) {
		View ok = form.findViewById(R.id.btn_ok);
		// Round one: the stub answers with HTTP 500. The form re-enables OK when the request ends,
		// and the toast reports the connection failure.
		server.replies.put("AppUnion.asmx/" + method, StubServer.SERVER_ERROR);
		ok.performClick();
		waitUntil(ok::isEnabled);
		assertEquals("连接失败", ShadowToast.getTextOfLatestToast());

		// Round two: a 200 reply that is not JSON, which must end in the submit-failed toast. The
		// wait is on the toast, not on isEnabled, because OK is already enabled from round one.
		server.replies.put("AppUnion.asmx/" + method, "服务器错误");
		ok.performClick();
		waitUntil(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		// Clearing the replies lets the stub answer normally, so the third click succeeds and the
		// form finishes.
		server.replies.clear();
		ok.performClick();
		waitUntil(form::isFinishing);
	}

	/** Waits until the screen's progress dialog (the field of that name) is gone. */
	protected static void waitUntilDone(Activity activity, String progressField) {
		// The field is read on each poll, so a dialog assigned after the call is still seen.
		waitUntil(() -> !ReflectionHelpers.<ProgressDialog>getField(activity, progressField).isShowing());
	}

	/** A view on a page of the pager of a CreateUnionActivity or ChangeVoteActivity. */
	@SuppressWarnings("unchecked")
	protected static <T extends View> T page(Activity activity, int id) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		// A one-element array lets the lambda keep what it finds. Pages are searched in child
		// order and the first match wins, and waitUntil retries until the pager has created the
		// page holding id.
		View[] found = new View[1];
		waitUntil(() -> {
			for (int i = 0; i < pager.getChildCount() && found[0] == null; i++) {
				found[0] = pager.getChildAt(i).findViewById(id);
			}
			return found[0] != null;
		});
		return (T) found[0];
	}

	/** The application list of a CreateUnionActivity or ChangeVoteActivity, once it holds that many rows. */
	protected static ListView applyList(Activity activity, int rows) {
		ListView list = page(activity, R.id.listview_apply);
		waitUntil(() -> list.getAdapter().getCount() == rows);
		return list;
	}

	/** Clicks a link of a list row and returns the intent it starts. */
	protected static Intent clickRow(Activity activity, ListView list, int position, int linkId) {
		// Building the row fresh makes the click run the listener that getView binds. The intent
		// comes from the activity's shadow and is null if the click started nothing.
		list.getAdapter().getView(position, null, list).findViewById(linkId).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Opens the list screen of that type and clicks a link of one of its rows; returns the intent it starts. */
	protected static Intent fromList(Class<? extends Activity> type, int rows, int position, int linkId) {
		// Starts the screen with an empty intent, waits for exactly rows items, then clicks. Only
		// the resulting intent is returned, not the activity.
		Activity activity = start(type, new Intent());
		return clickRow(activity, applyList(activity, rows), position, linkId);
	}

	/** Fills in the fields of a two-committee (or election result) form that its check requires. */
	protected static void fillTwoCommit(Activity form) {
		// Each pair is a view id and the text to set in it; every id is cast to EditText.
		Object[][] fields = { { R.id.CompanyName, "华新机械公司" }, { R.id.TotalMemberNumber, "100" },
				{ R.id.AttendencesMemberNumber, "96" }, { R.id.UnionCommitteeMembers, "张伟、王芳、李明" },
				{ R.id.UnionCommitteeMemberNumber, "7" }, { R.id.FundingReviewCommitteeMembers, "赵刚、孙丽、周强" },
				{ R.id.FundingReviewCommitteeMemberNumber, "3" }, { R.id.TotalCommitteeMemberNumbe, "7" },
				{ R.id.AttendencesCommitteeMemberNumber, "7" }, { R.id.UnionChairman, "张伟" }, { R.id.UnionViceChairman, "王芳" },
				{ R.id.FundingCommitteeMemberNumber, "5" }, { R.id.AttendencesFundingCommitteeMemberNumber, "5" },
				{ R.id.FundingReviewCommitteeDirector, "赵刚" }, { R.id.FundingReviewCommitteeViceDirector, "孙丽" },
				{ R.id.FemaleEmployeeCommitteeMembers, "王芳、孙丽" }, { R.id.FemaleEmployeeCommitteeMemberNumber, "2" },
				{ R.id.FemaleEmployeeCommitteeDirector, "王芳" } };
		for (Object[] f : fields) {
			((EditText) form.findViewById((Integer) f[0])).setText((String) f[1]);
		}
	}

	/** Files the two-committee application of u1001's union through its form, its build application being at 5. */
	protected static void fileTwoCommit() {
		// Puts the season-1 step-1 application at state 5 before logging in and opening the form
		// with isEdit false.
		app("OG_001", 1, 1).addProperty("State", 5);
		logIn("u1001");
		InputTwoCommitActivity form = start(InputTwoCommitActivity.class, new Intent().putExtra("isEdit", false));
		fillTwoCommit(form);
		form.findViewById(R.id.btn_ok).performClick();
		// A finishing form shows the submit went through; a rejected submit leaves it open until
		// waitUntil times out.
		waitUntil(form::isFinishing);
	}

	/** Files the re-election application of u1001's union through its form. */
	protected static void fileReElection() {
		logIn("u1001");
		InputChangeVoteActivity form = start(InputChangeVoteActivity.class, new Intent().putExtra("isEdit", false));
		fillChangeVote(form);
		form.findViewById(R.id.btn_ok).performClick();
		waitUntil(form::isFinishing);
	}

	/** Fills in the fields of a re-election form that the app doesn't fill in itself. */
	protected static void fillChangeVote(Activity form) {
		int[] counts = { R.id.YearNumber, R.id.SubUnionNumber, R.id.TotalMemberNumber, R.id.FormalCommitteeMemberNumber,
				R.id.SpecialCommitteeMemberNumber, R.id.AttendenceCommitteeMemberNumber, R.id.UnionManagerNumber,
				R.id.UnionManagerRate, R.id.UnionActivistNumber, R.id.UnionActivistRate, R.id.UnionBestEmployeeNumber,
				R.id.UnionBestEmployeeRate, R.id.UnionFrontLineWorkersNumber, R.id.UnionFrontLineWorkersNumberRate,
				R.id.UnionTechnologyEmployeeNumber, R.id.UnionTechnologyEmployeeNumberRate, R.id.UnionElseNumber,
				R.id.UnionElseNumberRate, R.id.UnionNotCommunistNumber, R.id.UnionNotCommunistNumberRate,
				R.id.UnionFemaleNotCommunistNumber, R.id.UnionFemaleNotCommunistNumberRate, R.id.UnionThirtyFiveUnderNumber,
				R.id.UnionThirtyFiveUnderNumberRate, R.id.CommitteeMemberNumber, R.id.FundingAuditingCommitteeNumber };
		// Field i gets 5 + i, so YearNumber is 5, SubUnionNumber 6, and so on up to
		// FundingAuditingCommitteeNumber at 30.
		for (int i = 0; i < counts.length; i++) {
			((EditText) form.findViewById(counts[i])).setText(String.valueOf(5 + i));
		}
	}

	/** Fills in a member's form once its education levels have loaded. */
	protected static void fillMember(Activity form, String name) {
		Spinner education = (Spinner) form.findViewById(R.id.spinner_userEducation);
		// A background request fills the education spinner, so index 3 is only selected once all
		// five entries are there.
		waitUntil(() -> education.getAdapter() != null && education.getAdapter().getCount() == 5);
		((EditText) form.findViewById(R.id.edt_userName)).setText(name);
		((Spinner) form.findViewById(R.id.spinner_userSex)).setSelection(1);
		education.setSelection(3);
		((EditText) form.findViewById(R.id.edt_userBirthday)).setText("1988-06-01");
		((EditText) form.findViewById(R.id.edt_userParty)).setText("群众");
		((EditText) form.findViewById(R.id.edt_userPosition)).setText("技术员");
		((EditText) form.findViewById(R.id.edt_userPhone)).setText("0531-8861299");
		((EditText) form.findViewById(R.id.edt_userTelePhone)).setText("13905310002");
		// An always-true condition just idles the main looper once, letting anything posted by the
		// edits and selections run before the caller clicks.
		waitUntil(() -> true);
	}

	/** The dialog window the last click opened. */
	protected static View dialog() {
		// Returns whichever dialog Robolectric recorded last, which can be one from an earlier
		// step unless ShadowAlertDialog.reset() ran. With none recorded, this throws a
		// NullPointerException.
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		return dlg.getWindow().getDecorView();
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() drives the activity through create, start, postCreate, resume and visible before
		// returning it.
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
