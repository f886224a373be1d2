/*
 * Part of the backend stand-in (see StubServer): AppHelpline.asmx - the help-line page, an HTML
 * text kept in the helpline table.
 */
package stubs;

import java.util.Map;

public class AppHelpline implements StubServer.Service {

	private final Store store;

	public AppHelpline(Store store) {
		this.store = store;
	}

	@Override
	public String call(String method, Map<String, String> f) {
		if (!"GetHelplineInfo".equals(method)) {
			return null;
		}
		return store.table("helpline").size() == 0 ? Store.reply(0, "")
				: Store.reply(1, store.table("helpline").get(0).getAsJsonObject().get("Content").getAsString());
	}
}
