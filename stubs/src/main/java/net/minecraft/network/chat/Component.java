// Stand-in for Minecraft's Component, written for this project: chat text, literal or translated.
package net.minecraft.network.chat;

public interface Component {
	/** The plain text of this component and its siblings, translations resolved. */
	String getString();

	static MutableComponent literal(String text) {
		return new MutableComponent(text, null, new Object[0]);
	}

	static MutableComponent translatable(String key, Object... args) {
		return new MutableComponent(null, key, args);
	}

	static MutableComponent empty() {
		return literal("");
	}
}
