/*
 * Part of the backend stand-in (see StubServer): AppBasic.asmx - the login check, the user's
 * details, the pending-review counts, a user's type and the education levels.
 */
package stubs;

import com.google.gson.JsonObject;

import java.util.Map;

public class AppBasic implements StubServer.Service {

	private final Store store;

	public AppBasic(Store store) {
		this.store = store;
	}

	@Override
	public String call(String method, Map<String, String> f) {
		switch (method) {
		case "HasAccessRight":
			return Store.reply(1, accessRight(f.get("strUserID"), f.get("strPassword")));
		case "GetUserDetailInfo": {
			JsonObject user = signedIn(f);
			if (user == null) {
				return Store.reply(-1, "");
			}
			JsonObject u = user.deepCopy();
			u.remove("Password");
			JsonObject union = store.first("unions", "UnionID", u.get("UnionID").getAsString());
			JsonObject parent = store.first("unions", "UnionID", union.get("ParentUnionID").getAsString());
			u.add("UnionName", union.get("UnionName"));
			u.add("ParentUnionID", union.get("ParentUnionID"));
			u.addProperty("ParentUnionName", parent == null ? "" : parent.get("UnionName").getAsString());
			u.add("SeasonNumber", union.get("SeasonNumber"));
			return Store.list(0, "lstGET_USER_DETAIL_INFO_DATA", java.util.Collections.singletonList(u));
		}
		case "GetPendingCheckNumber": {
			JsonObject user = signedIn(f);
			return user == null ? Store.reply(-1, "")
					: Store.reply(1, pending(user, "NEXT_ELECTION".equals(f.get("strPendingType")) ? "rebuilds" : "applys"));
		}
		case "GetUserUnionLevelID": {
			JsonObject other = store.first("users", "UserID", f.get("strUserID01"));
			return signedIn(f) == null || other == null ? Store.reply(-1, "") : Store.reply(1, other.get("UserType").getAsString());
		}
		case "GetEdeucationLevelData":
			return signedIn(f) == null ? Store.reply(0, "")
					: Store.list(1, "lstGET_EDUCATION_LEVEL_DATA", store.where("educationLevels", "Disable", 0));
		default:
			return null;
		}
	}

	/** "2" right password, "1" wrong password, "-1" no such user, "-2" user disabled, "-3" union missing, "-4" union disabled. */
	String accessRight(String userId, String password) {
		JsonObject user = store.first("users", "UserID", userId);
		if (user == null) {
			return "-1";
		}
		if (!user.get("Password").getAsString().equals(password)) {
			return "1";
		}
		if (user.get("State").getAsInt() != 1) {
			return "-2";
		}
		JsonObject union = store.first("unions", "UnionID", user.get("UnionID").getAsString());
		if (union == null) {
			return "-3";
		}
		return union.get("State").getAsInt() == 1 ? "2" : "-4";
	}

	/** The user the form's strUserID / strPassword name, if they may sign in. */
	JsonObject signedIn(Map<String, String> f) {
		return "2".equals(accessRight(f.get("strUserID"), f.get("strPassword"))) ? store.first("users", "UserID", f.get("strUserID")) : null;
	}

	/**
	 * Applications waiting for this user: a STREET user reviews its child unions' submitted ones
	 * (State 1), a REVIEWER the submitted and street-approved ones (State 1, 2).
	 */
	int pending(JsonObject user, String table) {
		String type = user.get("UserType").getAsString();
		int n = 0;
		for (com.google.gson.JsonElement e : store.table(table)) {
			JsonObject a = e.getAsJsonObject();
			int state = a.get("State").getAsInt();
			JsonObject union = store.first("unions", "UnionID", a.get("UnionID").getAsString());
			if ("STREET".equals(type) && state == 1 && union != null
					&& union.get("ParentUnionID").getAsString().equals(user.get("UnionID").getAsString())) {
				n++;
			} else if ("REVIEWER".equals(type) && (state == 1 || state == 2)) {
				n++;
			}
		}
		return n;
	}
}
