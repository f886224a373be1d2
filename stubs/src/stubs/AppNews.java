/*
 * Part of the backend stand-in (see StubServer): AppNews.asmx - the news of one channel page
 * (table "news", by PageType and NewsType) and the photos of one news item (table "newsPhotos").
 */
package stubs;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppNews implements StubServer.Service {

	private final Store store;

	public AppNews(Store store) {
		this.store = store;
	}

	@Override
	public String call(String method, Map<String, String> f) {
		switch (method) {
		case "GetNewsInfoList": {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject n : store.where("news", "PageType", f.get("strPageType"))) {
				if (n.get("NewsType").getAsString().equals(f.get("strNewsType"))) {
					rows.add(n);
				}
			}
			return Store.list(1, "lstGH_BI_NEWS_INFO_DATA", Store.newestFirst(rows));
		}
		case "GetNewsInfoDetail": {
			// the app reads this list at the top level, not inside Content
			JsonObject o = new JsonObject();
			o.addProperty("Status", store.first("news", "ID", f.get("strNewsID")) == null ? 0 : 1);
			o.add("lstGH_BI_NEWS_PHOTOS_INFO_DATA", Store.array(store.where("newsPhotos", "NewsID", f.get("strNewsID"))));
			return o.toString();
		}
		default:
			return null;
		}
	}
}
