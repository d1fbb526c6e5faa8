// Stand-in for Minecraft's FormattedCharSequence: one line of text produced by Font.split.
package net.minecraft.util;

public interface FormattedCharSequence {
	// Stand-in: the plain text of the line.
	String text();

	static FormattedCharSequence forward(String text) {
		return () -> text;
	}
}
