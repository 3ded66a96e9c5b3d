// Stand-in for Minecraft (not the real game): the English texts of translation keys, read from the mod's
// assets/dorlalor/lang/en_us.json on the class path; vanilla item names are made from their ids.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Language {
	private static Map<String, String> texts;

	public static synchronized String translate(String key) {
		if (texts == null) {
			texts = new HashMap<>();
			try {
				for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets/dorlalor/lang/en_us.json")))
					try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
						texts.putAll(new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
					}
			} catch (Exception e) {
				throw new IllegalStateException("Cannot read the lang file", e);
			}
		}
		if (key.startsWith("item.minecraft.") || key.startsWith("block.minecraft."))
			return vanillaName(key.substring(key.lastIndexOf('.') + 1));
		return texts.getOrDefault(key, key);
	}

	// The game's own names are not shipped here: "golden_apple" shows as "Golden Apple".
	private static String vanillaName(String path) {
		StringBuilder sb = new StringBuilder();
		for (String word : path.split("_"))
			sb.append(sb.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
		return sb.toString();
	}
}
