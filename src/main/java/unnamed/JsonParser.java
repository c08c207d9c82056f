/*
 * One shared Gson behind a process-wide instance, made when the class loads, turns JSON text into
 * objects of a given class.
 */
package unnamed;

import com.google.gson.Gson;

/**
 * 描述：JSON解析（Gson）
 */
public final class JsonParser {

	private static final JsonParser instance = new JsonParser();

	private final Gson gson = new Gson();

	public static JsonParser getInstance() {
		return instance;
	}

	public <T> T fromJson(String json, Class<T> type) {
		return gson.fromJson(json, type);
	}
}
