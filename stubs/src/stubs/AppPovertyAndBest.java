/*
 * Part of the backend stand-in (see StubServer): AppPovertyAndBest.asmx - the applications of the
 * six kinds (ApplyType 1 扶贫帮困, 2 劳模待遇申办, 3 届中选举, 4 法人更名, 5 文件公示, 6 会员评家),
 * kept in the table povertyAndBestApplys: listed per kind, added, shown one by one, and marked read.
 */
package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AppPovertyAndBest implements StubServer.Service {

	static final String TABLE = "povertyAndBestApplys";
	static final String LIST = "lstGH_BI_POVERTY_BEST_APPLY_DATA";

	private final Store store;

	public AppPovertyAndBest(Store store) {
		this.store = store;
	}

	@Override
	public String call(String method, Map<String, String> f) {
		switch (method) {
		case "GetPovertyAndBestInfoList": {
			// one kind's applications, each union's together
			List<JsonObject> rows = store.where(TABLE, "ApplyType", f.get("strApplyType"));
			rows.sort(Comparator.comparing((JsonObject r) -> r.get("UnionID").getAsString())
					.thenComparing(r -> r.get("CreateTime").getAsString()));
			for (int i = 0; i < rows.size(); i++) {
				rows.get(i).addProperty("RowNum", i + 1);
			}
			return Store.list(1, LIST, rows);
		}
		case "AddPovertyAndBestDataToDB": {
			if (signedIn(f) == null) {
				return Store.reply(-1, "");
			}
			JsonObject row;
			try {
				row = JsonParser.parseString(f.get("strDataIn01")).getAsJsonObject().getAsJsonArray(LIST).get(0).getAsJsonObject();
				// an application without text is refused
				if (row.get("Description").getAsString().trim().isEmpty()) {
					return Store.reply(0, "");
				}
			} catch (RuntimeException e) {
				return Store.reply(0, "");
			}
			for (String k : new String[] { "CreateTime", "AddTime" }) {
				row.addProperty(k, row.get(k).getAsString().replace(' ', 'T'));
			}
			row.addProperty("ApplyType", row.get("ApplyType").getAsString());
			row.addProperty("ChangeTime", "");
			row.addProperty("ChangedBy", "");
			row.addProperty("SPOC_NAME", "");
			row.remove("isSuccess");
			return Store.reply(1, store.insert(TABLE, row));
		}
		case "GetPovertyAndBestInfoByID": {
			JsonObject row = store.first(TABLE, "ID", f.get("strID"));
			return signedIn(f) == null || row == null ? Store.reply(0, "") : Store.list(1, LIST, Collections.singletonList(row));
		}
		case "UndoAndReadPovertyAndBestInfo": {
			JsonObject row = store.first(TABLE, "ID", f.get("strID"));
			if (signedIn(f) == null || row == null) {
				return Store.reply(0, "");
			}
			row.addProperty("State", Integer.parseInt(f.get("strState")));
			row.addProperty("ChangedBy", f.get("strChangeBy"));
			row.addProperty("ChangeTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
			return Store.reply(1, "");
		}
		default:
			return null;
		}
	}

	private JsonObject signedIn(Map<String, String> f) {
		return new AppBasic(store).signedIn(f);
	}
}
