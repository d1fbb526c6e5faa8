// Stand-in for Minecraft's MutableComponent, written for this project: a literal text or a translation
// key (resolved from assets/<namespace>/lang/en_us.json on the classpath), with siblings; styles do not
// change the plain text.
package net.minecraft.network.chat;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
	private static final Map<String, Map<String, String>> LANGUAGES = new HashMap<>();

	private final String text;
	private final String key;
	private final List<Component> siblings = new ArrayList<>();

	MutableComponent(String text, String key) {
		this.text = text;
		this.key = key;
	}

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	/**
	 * Styles are dropped here and this is returned unchanged, unlike Minecraft, which stores them
	 * on the component; getString ignores styles in both.
	 */
	public MutableComponent withStyle(ChatFormatting... styles) {
		return this;
	}

	@Override
	public String getString() {
		StringBuilder result = new StringBuilder(text != null ? text : translate());
		for (Component sibling : siblings)
			result.append(sibling.getString());
		return result.toString();
	}

	private String translate() {
		String translation = lookup(key);
		if (translation != null)
			return translation;
		// An item or block key with no entry turns into a title-cased name, unlike Minecraft,
		// which shows an untranslated key as the raw key.
		return key.startsWith("item.minecraft.") || key.startsWith("block.minecraft.") ? vanillaName(key) : key;
	}

	// The stand-in ships no vanilla lang file: "item.minecraft.wheat_seeds" reads "Wheat Seeds".
	private static String vanillaName(String key) {
		StringBuilder name = new StringBuilder();
		for (String word : key.substring(key.lastIndexOf('.') + 1).split("_"))
			name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
		return name.toString();
	}

	// The namespace is the second part of the key, as in "block.craft.farm_block".
	private static String lookup(String key) {
		String[] parts = key.split("\\.");
		if (parts.length < 2)
			return null;
		return language(parts[1]).get(key);
	}

	private static synchronized Map<String, String> language(String namespace) {
		return LANGUAGES.computeIfAbsent(namespace, ns -> {
			Map<String, String> entries = new HashMap<>();
			InputStream stream = MutableComponent.class.getClassLoader().getResourceAsStream("assets/" + ns + "/lang/en_us.json");
			if (stream == null)
				return entries;
			try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
				JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
				for (Map.Entry<String, JsonElement> entry : json.entrySet())
					entries.put(entry.getKey(), entry.getValue().getAsString());
			} catch (Exception e) {
				throw new IllegalStateException("Cannot read the lang file of " + ns, e);
			}
			return entries;
		});
	}

	@Override
	public String toString() {
		return getString();
	}
}
