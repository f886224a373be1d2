/*
 * Part of the backend stand-in (see StubServer): the in-memory state. Every stubs/data/*.json file
 * is an object of tables (arrays of row objects); they are merged here and changed by the services.
 * Files come from stubs/files, or from what the app uploaded.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

	static final File ROOT = new File("stubs");

	private final Map<String, JsonArray> tables = new HashMap<String, JsonArray>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

	public Store() {
		reset();
	}

	/** Back to the seed data. */
	public synchronized void reset() {
		tables.clear();
		uploads.clear();
		File[] files = new File(ROOT, "data").listFiles();
		for (File f : files == null ? new File[0] : files) {
			if (!f.getName().endsWith(".json")) {
				continue;
			}
			try {
				JsonObject o = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
				for (Map.Entry<String, JsonElement> e : o.entrySet()) {
					tables.put(e.getKey(), e.getValue().getAsJsonArray());
				}
			} catch (IOException e) {
				throw new IllegalStateException(f.getPath(), e);
			}
		}
	}

	public synchronized JsonArray table(String name) {
		JsonArray t = tables.get(name);
		if (t == null) {
			t = new JsonArray();
			tables.put(name, t);
		}
		return t;
	}

	/** The rows whose field key holds value (compared as text). */
	public synchronized List<JsonObject> where(String table, String key, Object value) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : table(table)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(String.valueOf(value))) {
				l.add(o);
			}
		}
		return l;
	}

	public JsonObject first(String table, String key, Object value) {
		List<JsonObject> l = where(table, key, value);
		return l.isEmpty() ? null : l.get(0);
	}

	/** Adds a row with the next free ID and returns that ID. */
	public synchronized int insert(String table, JsonObject row) {
		int id = 0;
		for (JsonElement e : table(table)) {
			JsonElement v = e.getAsJsonObject().get("ID");
			if (v != null) {
				id = Math.max(id, v.getAsInt());
			}
		}
		row.addProperty("ID", id + 1);
		table(table).add(row);
		return id + 1;
	}

	public synchronized byte[] file(String path) throws IOException {
		if (uploads.containsKey(path)) {
			return uploads.get(path);
		}
		File f = new File(new File(ROOT, "files"), path);
		return f.isFile() && f.getCanonicalPath().startsWith(new File(ROOT, "files").getCanonicalPath())
				? Files.readAllBytes(f.toPath()) : null;
	}

	public synchronized void putFile(String path, byte[] data) {
		uploads.put(path, data);
	}

	/** {"Status":status,"Content":content} */
	public static String reply(int status, Object content) {
		JsonObject o = new JsonObject();
		o.addProperty("Status", status);
		if (content instanceof JsonElement) {
			o.add("Content", (JsonElement) content);
		} else {
			o.addProperty("Content", String.valueOf(content));
		}
		return o.toString();
	}

	/** {"Status":status,"Content":{listKey:[rows]}} */
	public static String list(int status, String listKey, List<JsonObject> rows) {
		JsonObject c = new JsonObject();
		c.add(listKey, array(rows));
		return reply(status, c);
	}

	public static JsonArray array(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject r : rows) {
			a.add(r);
		}
		return a;
	}

	/** Sorts the rows by CreateTime, the newest first. */
	public static List<JsonObject> newestFirst(List<JsonObject> rows) {
		rows.sort((a, b) -> b.get("CreateTime").getAsString().compareTo(a.get("CreateTime").getAsString()));
		return rows;
	}
}
