/*
 * Part of the backend stand-in (see StubServer): AppMeetingNotices.asmx - the notices with their
 * attachments, the unions' feedback on a notice (unread until a reviewer marks it read) with its
 * uploaded photos (served under /Upload/AppImages/), and the message board.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AppMeetingNotices implements StubServer.Service {

	private final Store store;

	public AppMeetingNotices(Store store) {
		this.store = store;
	}

	@Override
	public String call(String method, Map<String, String> f) {
		if ("CommitNoticeFecdbackDataToDB".equals(method)) {
			// this call signs in with the union's id and the password of one of its users
			JsonObject user = null;
			for (JsonObject u : store.where("users", "UnionID", f.get("strUserID"))) {
				if (new AppBasic(store).signedIn(form(u.get("UserID").getAsString(), f.get("strPassword"))) != null) {
					user = u;
				}
			}
			return user == null ? Store.reply(-1, "") : commit(user, JsonParser.parseString(f.get("strDataIn")).getAsJsonObject(), f);
		}
		JsonObject user = new AppBasic(store).signedIn(f);
		if (user == null) {
			return Store.reply(-1, "");
		}
		switch (method) {
		case "GetMeetingNoticesInfoList":
			return Store.list(1, "lstGH_BI_NOTICES_INFO_DATA", Store.newestFirst(store.where("notices", "NoticeType", f.get("strNoticeType"))));
		case "GetMeetingNoticesInfoDetail": {
			JsonObject c = new JsonObject();
			c.add("lstGH_BI_NOTICES_INFO_DATA", Store.array(store.where("notices", "ID", f.get("strID"))));
			c.add("lstGH_BI_NOTICES_ATTACHEMENT_INFO_DATA", Store.array(store.where("noticeAttachments", "NoticeID", f.get("strID"))));
			return Store.reply(1, c);
		}
		case "GetMeetingNoticeFeedbackList": {
			// a union's user sees its own union's feedback, the street and district reviewers all of it
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject r : store.where("noticeFeedbacks", "NoticeID", f.get("strNoticeID"))) {
				if (!"USER".equals(user.get("UserType").getAsString()) || r.get("UnionID").equals(user.get("UnionID"))) {
					rows.add(r);
				}
			}
			return Store.list(1, "lstGH_BI_NOTICES_FEEDBACK_LIST_DATA", Store.newestFirst(rows));
		}
		case "ChangeNoticeFecdbackState":
			for (JsonElement e : JsonParser.parseString(f.get("strDataIn")).getAsJsonObject().getAsJsonArray("lstGH_BI_NOTICES_FEEDBACK_STATE_UPDATE_DATA")) {
				JsonObject row = store.first("noticeFeedbacks", "ID", e.getAsJsonObject().get("ID").getAsString());
				if (row != null) {
					row.add("State", e.getAsJsonObject().get("State"));
					row.addProperty("ChangedBy", user.get("UserID").getAsString());
				}
			}
			return Store.reply(1, "1");
		case "GetNoticeFeedbackDetail": {
			JsonObject c = new JsonObject();
			c.add("lstGH_BI_NOTICES_FEEDBACK_DETAIL_DATA", Store.array(store.where("noticeFeedbacks", "ID", f.get("strID"))));
			c.add("lstGH_BI_NOTICES_FEEDBACK_ATTACHEMENT_INFO_DATA", Store.array(store.where("noticeFeedbackAttachments", "NoticeFeedbackID", f.get("strID"))));
			return Store.reply(1, c);
		}
		case "GetLeaveMessageList":
			return Store.list(1, "lstGH_BI_LEAVE_MESSAGE_LIST_DATA", Store.newestFirst(store.where("leaveMessages", "Disable", 0)));
		case "AddLeaveMessageToDB": {
			JsonObject m = JsonParser.parseString(f.get("strDataIn")).getAsJsonObject().getAsJsonArray("lstGH_BI_LEAVE_MESSAGE_DATA").get(0).getAsJsonObject();
			if (text(m, "Title").isEmpty() || text(m, "Contents").isEmpty()) {
				return Store.reply(0, "");
			}
			JsonObject row = new JsonObject();
			row.addProperty("Title", text(m, "Title"));
			row.addProperty("Contents", text(m, "Contents"));
			row.addProperty("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			row.add("AddedBy", user.get("UserID"));
			row.addProperty("IsRead", 0);
			row.addProperty("Disable", 0);
			return Store.reply(1, store.insert("leaveMessages", row));
		}
		default:
			return null;
		}
	}

	/** A feedback record (reply: its new ID), or one photo of a record, stored and served under /Upload/AppImages/. */
	private String commit(JsonObject user, JsonObject data, Map<String, String> f) {
		JsonArray records = data.getAsJsonArray("lstGH_BI_NOTICES_FEEDBACK_INFO_DATA");
		if (records.size() > 0) {
			JsonObject r = records.get(0).getAsJsonObject();
			if (text(r, "Contents").isEmpty() || store.first("notices", "ID", text(r, "NoticeID")) == null) {
				return Store.reply(0, "");
			}
			JsonObject row = new JsonObject();
			row.addProperty("NoticeID", text(r, "NoticeID"));
			row.add("UnionID", user.get("UnionID"));
			row.add("UnionName", store.first("unions", "UnionID", user.get("UnionID").getAsString()).get("UnionName"));
			row.addProperty("Contents", text(r, "Contents"));
			row.addProperty("Description", "");
			row.addProperty("State", 1);
			row.addProperty("CreateTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
			row.add("AddedBy", user.get("UserID"));
			return Store.reply(1, store.insert("noticeFeedbacks", row));
		}
		JsonObject a = data.getAsJsonArray("lstGH_BI_NOTICES_FEEDBACK_ATTACHEMENT_INFO_DATA").get(0).getAsJsonObject();
		JsonObject record = store.first("noticeFeedbacks", "ID", text(a, "NoticeFeedbackID"));
		String image = f.get("strImage") == null ? "" : f.get("strImage");
		if (record == null || !record.get("UnionID").equals(user.get("UnionID")) || image.isEmpty()) {
			return Store.reply(0, "");
		}
		store.putFile("/Upload/AppImages/" + f.get("strFileName"), Base64.getMimeDecoder().decode(image));
		JsonObject row = new JsonObject();
		row.add("NoticeFeedbackID", record.get("ID"));
		row.addProperty("Url", f.get("strFileName"));
		row.addProperty("Title", text(a, "Title"));
		row.addProperty("IsFileOrPhoto", 1);
		return Store.reply(1, store.insert("noticeFeedbackAttachments", row));
	}

	private static String text(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
	}

	private static Map<String, String> form(String userId, String password) {
		Map<String, String> m = new java.util.HashMap<String, String>();
		m.put("strUserID", userId);
		m.put("strPassword", password);
		return m;
	}
}
