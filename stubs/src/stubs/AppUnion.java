/*
 * Part of the backend stand-in (see StubServer): AppUnion.asmx - the union founding and re-election
 * applications with their review states, and the member tables.
 * Table "applys" holds term 1: the build application (Step 1) and the two-committee application
 * (Step 2). Table "rebuilds" holds the later terms: the re-election application (Step 1) and its
 * result application (Step 2). An application is named by UnionID + SeasonNumber + Step. States: 1
 * submitted, 2 approved by the street union, 3 rejected by it, 4 withdrawn, 5 approved by the
 * district union (final), 6 rejected by it. Table "members" holds the member tables (MemberType 1
 * preparatory group, 2/3 cadres and groups of term 1, 4/5 those of a re-election).
 */
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AppUnion implements StubServer.Service {

	/** Keys an edit doesn't overwrite: they name the application or are set by the review. */
	private static final List<String> FIXED = Arrays.asList("SPOC_NAME", "RowNum", "DATA_STATE", "ID", "UnionID",
			"SeasonNumber", "Step", "State", "isSuccess");

	private final Store store;
	private final AppBasic basic;

	public AppUnion(Store store) {
		this.store = store;
		this.basic = new AppBasic(store);
	}

	@Override
	public String call(String method, Map<String, String> f) {
		JsonObject user = basic.signedIn(f);
		switch (method) {
		case "GetUnionWithTwoCommitteApplyList":
			return applyList(user == null ? 0 : 1, list("applys", user, f));
		case "GetUnionWithTwoCommitteApplyListAsFuzzy": {
			// sent without a login: every application whose union name holds the typed text
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonElement e : store.table("applys")) {
				if (text(e.getAsJsonObject(), "UnionName").contains(f.getOrDefault("strSearchValue", ""))) {
					l.add(e.getAsJsonObject());
				}
			}
			return applyList(1, sorted(l));
		}
		case "GetUnionReBuildWithResultList":
			return user == null ? Store.reply(0, "")
					: Store.list(1, "lstGH_BI_UNION_NEXT_ELECTION_APPLY_LIST_INFO_DATA", list("rebuilds", user, f));
		case "GetUnionOrTwoCommitteApplyDetail": {
			if (user == null) {
				return Store.reply(0, "");
			}
			String unionId = f.get("strUnionID"), type = f.get("strMemberType");
			int season = num(f.get("intSeasonNumber"));
			List<JsonObject> apps = new ArrayList<JsonObject>(), members = new ArrayList<JsonObject>();
			if (type == null || type.isEmpty()) {
				JsonObject app = find("applys", unionId, season, 1);
				if (app != null) {
					apps.add(app);
				}
			} else {
				for (JsonObject m : store.where("members", "UnionID", unionId)) {
					if (m.get("SeasonNumber").getAsInt() == season && m.get("MemberType").getAsString().equals(type)) {
						members.add(m);
					}
				}
			}
			JsonObject c = new JsonObject();
			c.add("lstGH_BI_UNION_BUILD_APPLY_INFO_DATA", Store.array(apps));
			c.add("lstGH_BI_UNION_PREPARATORYGROUP_MEMBERS_DATA", Store.array(members));
			return Store.reply(apps.isEmpty() && members.isEmpty() && (type == null || type.isEmpty()) ? 0 : 1, c);
		}
		case "GetTwoCommitteApplyDetail": {
			int season = num(f.get("intSeasonNumber"));
			JsonObject app = user == null ? null : find(table(season), f.get("strUnionID"), season, 2);
			return app == null ? Store.reply(0, "") : Store.list(1, "lstGH_BI_TWOCOMMITTE_APPLY_INFO_DATA", Arrays.asList(app));
		}
		case "GetUnionReBuildApplyDetail": {
			JsonObject app = user == null ? null : store.first("rebuilds", "ID", num(f.get("strID")));
			return app == null || app.get("Step").getAsInt() != 1 ? Store.reply(0, "")
					: Store.list(1, "lstGH_BI_UNION_NEXT_ELECTION_APPLY_INFO_DATA", Arrays.asList(app));
		}
		case "CreateUnionBuildApply": {
			JsonObject doc = doc(f.get("strDataIn"));
			boolean ok = user != null;
			for (JsonObject r : rows(doc, "lstGH_BI_UNION_BUILD_APPLY_INFO_DATA")) {
				ok = ok && create("applys", r, 1, 1, user);
			}
			return Store.reply(ok && members(doc, "lstGH_BI_UNION_PREPARATORYGROUP_MEMBERS_DATA", user) ? 1 : 0, "");
		}
		case "CreateTwoCommitteApply": {
			boolean ok = user != null;
			for (JsonObject r : rows(doc(f.get("strDataIn")), "lstGH_BI_TWOCOMMITTE_APPLY_INFO_DATA")) {
				int season = num(r.get("SeasonNumber"));
				ok = ok && create(table(season), r, season, 2, user);
			}
			return Store.reply(ok ? 1 : 0, "");
		}
		case "CreateUnionRebuildApply": {
			boolean ok = user != null;
			for (JsonObject r : rows(doc(f.get("strDataIn01")), "lstGH_BI_UNION_NEXT_ELECTION_APPLY_INFO_DATA")) {
				int season = num(r.get("SeasonNumber"));
				JsonObject union = store.first("unions", "UnionID", text(r, "UnionID"));
				// the next term of the union, no other
				ok = ok && union != null && season == union.get("SeasonNumber").getAsInt() + 1
						&& create("rebuilds", r, season, 1, user);
			}
			return Store.reply(ok ? 1 : 0, "");
		}
		case "ChangeUnionBuildApply": {
			JsonObject doc = doc(f.get("strDataIn"));
			boolean ok = user != null;
			for (JsonObject r : rows(doc, "lstGH_BI_UNION_BUILD_APPLY_INFO_UPDATE_DATA")) {
				ok = ok && change(find("applys", text(r, "UnionID"), 1, 1), r, user);
			}
			return Store.reply(ok && members(doc, "lstGH_BI_UNION_PREPARATORYGROUP_MEMBERS_UPDATE_DATA", user) ? 1 : 0, "");
		}
		case "ChangeUnionTwoCommitteBuildApply": {
			JsonObject doc = doc(f.get("strDataIn"));
			boolean ok = user != null;
			for (JsonObject r : rows(doc, "lstGH_BI_TWOCOMMITTE_APPLY_INFO_UPDATE_DATA")) {
				int season = num(r.get("SeasonNumber"));
				// the record's ID travels in RowNum
				JsonObject app = num(r.get("RowNum")) > 0 ? store.first(table(season), "ID", num(r.get("RowNum")))
						: find(table(season), text(r, "UnionID"), season, 2);
				ok = ok && app != null && app.get("Step").getAsInt() == 2 && change(app, r, user);
			}
			return Store.reply(ok && members(doc, "lstGH_BI_UNION_PREPARATORYGROUP_MEMBERS_UPDATE_DATA", user) ? 1 : 0, "");
		}
		case "ChangeUnionRebuildApply": {
			boolean ok = user != null;
			for (JsonObject r : rows(doc(f.get("strDataIn01")), "lstGH_BI_UNION_NEXT_ELECTION_APPLY_INFO_UPDATE_DATA")) {
				ok = ok && change(find("rebuilds", text(r, "UnionID"), num(r.get("SeasonNumber")), 1), r, user);
			}
			return Store.reply(ok ? 1 : 0, "");
		}
		case "AgreeOrRejectBuildApply":
			return Store.reply(review("applys", 1, f, user, false) ? 1 : 0, "");
		case "UndoBuildApply":
			return Store.reply(review("applys", 1, f, user, true) ? 1 : 0, "");
		case "AgreeOrRejectTwoCommitteApply":
			return Store.reply(review(null, 2, f, user, false) ? 1 : 0, "");
		case "UndoTwoCommitteApply":
			return Store.reply(review(null, 2, f, user, true) ? 1 : 0, "");
		case "AgreeOrRejectRebuildApply":
			return Store.reply(review("rebuilds", 1, f, user, false) ? 1 : 0, "");
		case "UndoRebuildElectionApply":
			return Store.reply(review("rebuilds", 1, f, user, true) ? 1 : 0, "");
		default:
			return null;
		}
	}

	/** Term 1 lives in "applys", the later terms in "rebuilds". */
	static String table(int season) {
		return season > 1 ? "rebuilds" : "applys";
	}

	/**
	 * The applications a user sees, filtered as the request asks (empty filters ask for nothing),
	 * grouped by union, term and step. A street union sees its own and its child unions' ones.
	 */
	private List<JsonObject> list(String table, JsonObject user, Map<String, String> f) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		if (user == null) {
			return l;
		}
		for (JsonElement e : store.table(table)) {
			JsonObject a = e.getAsJsonObject();
			String addedBy = f.get("strAddedBy"), unionId = f.get("strUnionID");
			if (addedBy != null && !addedBy.isEmpty() && !addedBy.equals(text(a, "AddedBy"))
					|| unionId != null && !unionId.isEmpty() && !unionId.equals(text(a, "UnionID"))
					|| "STREET".equals(text(user, "UserType")) && !owns(user, a) && !childOf(user, a)) {
				continue;
			}
			l.add(a);
		}
		return sorted(l);
	}

	/** Grouped by union, term and step, numbered in RowNum. */
	private static List<JsonObject> sorted(List<JsonObject> l) {
		l.sort(Comparator.comparing((JsonObject a) -> text(a, "UnionID")).thenComparing(a -> a.get("SeasonNumber").getAsInt())
				.thenComparing(a -> a.get("Step").getAsInt()));
		for (int i = 0; i < l.size(); i++) {
			l.get(i).addProperty("RowNum", i + 1);
		}
		return l;
	}

	/** The founding lists are read at the top level of the reply. */
	private static String applyList(int status, List<JsonObject> rows) {
		JsonObject o = new JsonObject();
		o.addProperty("Status", status);
		o.add("lstGH_BI_UNION_BUILD_TWOCOMMITTE_APPLY_LIST_DATA", Store.array(rows));
		return o.toString();
	}

	/** A new application at State 1: one per union, term and step, and a Step 2 only once its Step 1 is at 5. */
	private boolean create(String table, JsonObject r, int season, int step, JsonObject user) {
		String unionId = text(r, "UnionID");
		JsonObject first = find(table, unionId, season, 1);
		if ("REVIEWER".equals(text(user, "UserType")) || find(table, unionId, season, step) != null
				|| step == 2 && (first == null || first.get("State").getAsInt() != 5)) {
			return false;
		}
		JsonObject parent = store.first("unions", "UnionID", text(r, "ParentID"));
		for (String k : FIXED) {
			r.remove(k);
		}
		r.addProperty("UnionID", unionId);
		r.addProperty("ParentUnionName", parent == null ? "" : text(parent, "UnionName"));
		r.addProperty("SeasonNumber", season);
		r.addProperty("Step", step);
		r.addProperty("State", 1);
		r.addProperty("Description", "");
		r.addProperty("AddedBy", text(user, "UserID"));
		store.insert(table, r);
		return true;
	}

	/** An edit by the applicant: overwrites the content and submits the application again (State 1). */
	private boolean change(JsonObject app, JsonObject r, JsonObject user) {
		if (app == null || !allowed(app, 1, user)) {
			return false;
		}
		for (Map.Entry<String, JsonElement> e : r.entrySet()) {
			if (!FIXED.contains(e.getKey())) {
				app.add(e.getKey(), e.getValue());
			}
		}
		app.addProperty("State", 1);
		return true;
	}

	/**
	 * A decision (AgreeOrReject*, moving to the State the request names) or a withdrawal (Undo*, to
	 * 4) on the application strDataIn01 names. A Step 1 can't be withdrawn while its Step 2 is
	 * active (not withdrawn). A re-election reaching 5 starts its union's new term; withdrawing that
	 * approval ends it again.
	 */
	private boolean review(String table, int step, Map<String, String> f, JsonObject user, boolean undo) {
		List<JsonObject> a = rows(doc(f.get("strDataIn01")), "lstGH_BI_UNION_BUILD_APPLY_AGREEMENTS_DATA");
		if (a.isEmpty()) {
			return false;
		}
		JsonObject rec = a.get(0);
		int season = num(rec.get("SeasonNumber")), to = num(rec.get("State"));
		String t = table == null ? table(season) : table, unionId = text(rec, "UnionID");
		JsonObject app = find(t, unionId, season, step), next = find(t, unionId, season, 2);
		if (app == null || undo != (to == 4) || !allowed(app, to, user)
				|| undo && step == 1 && next != null && next.get("State").getAsInt() != 4) {
			return false;
		}
		int from = app.get("State").getAsInt();
		app.addProperty("State", to);
		if (to == 3 || to == 6) {
			app.addProperty("Description", text(rec, "Description"));
		}
		JsonObject union = store.first("unions", "UnionID", unionId);
		if ("rebuilds".equals(t) && step == 1 && union != null) {
			if (to == 5) {
				union.addProperty("SeasonNumber", season);
			} else if (from == 5 && union.get("SeasonNumber").getAsInt() == season) {
				union.addProperty("SeasonNumber", season - 1);
			}
		}
		return true;
	}

	/**
	 * Who may move an application where: the street union decides (2 approve, 3 reject) on its child
	 * unions' submitted ones; the district union (REVIEWER) decides finally (5, 6) on submitted or
	 * street-approved ones; the applicant withdraws (4) its open ones (1, 3, 6) and resubmits (1) any
	 * not approved (2, 5); the street union withdraws its own decisions (from 1 to 3) and the
	 * REVIEWER its final ones (5, 6). The build approval carries no login: only the states count then.
	 */
	static boolean allowed(JsonObject app, int to, JsonObject user) {
		int from = app.get("State").getAsInt();
		boolean owner = owns(user, app);
		boolean street = user == null || "STREET".equals(text(user, "UserType")) && !owner && childOf(user, app);
		boolean reviewer = user == null || "REVIEWER".equals(text(user, "UserType"));
		switch (to) {
		case 1:
			return owner && from != 2 && from != 5;
		case 2:
		case 3:
			return street && from == 1;
		case 5:
		case 6:
			return reviewer && (from == 1 || from == 2);
		case 4:
			return owner && (from == 1 || from == 3 || from == 6) || street && from >= 1 && from <= 3
					|| reviewer && (from == 5 || from == 6);
		default:
			return false;
		}
	}

	static boolean owns(JsonObject user, JsonObject app) {
		return user != null && text(user, "UserID").equals(text(app, "AddedBy"));
	}

	/** Whether the application's union is one of the user's child unions. */
	private static boolean childOf(JsonObject user, JsonObject app) {
		return text(user, "UnionID").equals(text(app, "ParentID"));
	}

	/**
	 * Member rows of a create or change document: DATA_STATE "INSERT" adds one (with the name of its
	 * education level), "DELETED" removes the one with that ID.
	 */
	private boolean members(JsonObject doc, String key, JsonObject user) {
		for (JsonObject m : rows(doc, key)) {
			if (user == null) {
				return false;
			}
			if ("DELETED".equals(text(m, "DATA_STATE"))) {
				JsonObject old = store.first("members", "ID", num(m.get("ID")));
				if (old == null || !store.table("members").remove(old)) {
					return false;
				}
				continue;
			}
			JsonObject level = store.first("educationLevels", "EducationLevelID", text(m, "EducationLevelID"));
			m.addProperty("EducationName", level == null ? "" : text(level, "EducationName"));
			m.addProperty("MemberType", text(m, "MemberType"));
			m.addProperty("DATA_STATE", "");
			store.insert("members", m);
		}
		return true;
	}

	private JsonObject find(String table, String unionId, int season, int step) {
		for (JsonObject a : store.where(table, "UnionID", unionId)) {
			if (a.get("SeasonNumber").getAsInt() == season && a.get("Step").getAsInt() == step) {
				return a;
			}
		}
		return null;
	}

	private static JsonObject doc(String json) {
		try {
			return JsonParser.parseString(json).getAsJsonObject();
		} catch (RuntimeException e) {
			return new JsonObject();
		}
	}

	private static List<JsonObject> rows(JsonObject doc, String key) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		if (doc.has(key) && doc.get(key).isJsonArray()) {
			for (JsonElement e : doc.getAsJsonArray(key)) {
				l.add(e.getAsJsonObject());
			}
		}
		return l;
	}

	private static String text(JsonObject o, String key) {
		return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
	}

	private static int num(Object v) {
		try {
			return v instanceof JsonElement ? ((JsonElement) v).getAsInt() : Integer.parseInt(String.valueOf(v).trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
