/*
 * Base for the Robolectric tests. One StubServer is shared by every test class loaded in the JVM.
 * Its URL goes into the two system properties for the server and picture hosts, and before each
 * test the store is reset and canned replies are dropped. Background requests deliver their
 * results through the main looper, so waitUntil idles that looper between polls. watchedList and
 * watchList detect adapter data changed off the main thread, and logIn stores a login and user
 * details the way a sign-in does.
 */
package com.welrario.sdnunions;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrario.sdnunions.commons.MySharedPreferences;
import com.welrario.sdnunions.entity.UserInfoEntity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.AppBasic;
import stubs.StubServer;

/** Starts the backend stand-in once, points the app at it, and waits for the app's requests. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTestCase {

	protected static final StubServer server;

	static {
		try {
			// Created once in the static initializer and reused by every test. An IOException here
			// aborts class initialization, so every test in the subclass fails.
			server = new StubServer(0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// Set only after the server exists, so url() is known; both keys get the same address.
		System.setProperty("sdnunions.IP", server.url());
		System.setProperty("sdnunions.picIP", server.url());
	}

	@Before
	public void resetServer() {
		server.store.reset();
		server.replies.clear();
	}

	/** Runs the main looper until the condition holds (the background requests post their results there). */
	protected static void waitUntil(BooleanSupplier condition) {
		// Uses a 10-second wall-clock deadline. The looper is idled before every check so posted
		// results land first, and the condition is checked at least once even if the deadline has
		// already passed. The 20 ms sleeps give background threads time to post.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Set when a list from watchedList() was changed off the main thread, where an adapter's data must not change. */
	protected static volatile boolean changedOffMainThread;

	/** A copy of items that sets changedOffMainThread when it is changed off the main thread. */
	protected static <T> ArrayList<T> watchedList(Collection<T> items) {
		// Resetting here clears any flag left by an earlier list. The flag is static, so only the
		// most recent watched list gives a meaningful answer.
		changedOffMainThread = false;
		return new ArrayList<T>(items) {
			private void check() {
				// With |=, the flag stays set once any change happens off the main looper. Only
				// clear, add and addAll report; other mutators go straight to ArrayList.
				changedOffMainThread |= Looper.myLooper() != Looper.getMainLooper();
			}

			@Override
			public void clear() {
				check();
				super.clear();
			}

			@Override
			public boolean add(T item) {
				check();
				return super.add(item);
			}

			@Override
			public boolean addAll(Collection<? extends T> more) {
				check();
				return super.addAll(more);
			}
		};
	}

	/** Puts a watchedList copy of the list in that field of owner, and returns the copy. */
	protected static List<?> watchList(Object owner, String field) {
		// The field now holds the copy, so changes are seen only when the owner reads the field
		// again rather than a reference taken before the swap.
		List<?> watched = watchedList(ReflectionHelpers.<List<?>>getField(owner, field));
		ReflectionHelpers.setField(owner, field, watched);
		return watched;
	}

	/** Pulls the list down to refresh it, as the user does, and waits until its spinner stops. */
	protected static void pull(SwipeRefreshLayout swipe, SwipeRefreshLayout.OnRefreshListener screen) {
		// The spinner is set first so the wait below has something to watch stop; onRefresh is
		// called directly instead of through a touch gesture.
		swipe.setRefreshing(true);
		screen.onRefresh();
		waitUntil(() -> !swipe.isRefreshing());
	}

	/** The text of a TextView within view. */
	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Stores a login with the user's details from the stand-in, as a successful sign-in in MainActivity does. */
	protected static void logIn(String userId) {
		// The password and remember flag are fixed. The details come from calling AppBasic
		// directly on the store, not over HTTP, so entries in server.replies never affect logIn.
		MySharedPreferences.saveLoginInfo(userId, "123456", true, MyApp.instance);
		Map<String, String> form = new HashMap<String, String>();
		form.put("strUserID", userId);
		form.put("strPassword", "123456");
		JsonObject reply = JsonParser.parseString(new AppBasic(server.store).call("GetUserDetailInfo", form)).getAsJsonObject();
		// Maps the first entry of lstGET_USER_DETAIL_INFO_DATA onto UserInfoEntity with Gson.
		MySharedPreferences.saveUserInfo(MyApp.instance, new Gson().fromJson(
				reply.getAsJsonObject("Content").getAsJsonArray("lstGET_USER_DETAIL_INFO_DATA").get(0), UserInfoEntity.class));
	}
}
