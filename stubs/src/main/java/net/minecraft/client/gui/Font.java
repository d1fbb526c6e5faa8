// Stand-in for Minecraft's font: every character is 6 px wide (5 px glyph and 1 px spacing), lines are
// 9 px high, and split wraps by words like the game's string splitter.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
	public static final int CHAR_WIDTH = 6;
	public final int lineHeight = 9;

	public int width(String text) {
		return text == null ? 0 : text.length() * CHAR_WIDTH;
	}

	public List<FormattedCharSequence> split(Component text, int maxWidth) {
		int maxChars = Math.max(1, maxWidth / CHAR_WIDTH);
		List<FormattedCharSequence> lines = new ArrayList<>();
		for (String paragraph : text.getString().split("\n", -1)) {
			StringBuilder line = new StringBuilder();
			for (String word : paragraph.split(" ")) {
				if (word.isEmpty())
					continue;
				if (line.length() > 0 && line.length() + 1 + word.length() > maxChars) {
					lines.add(FormattedCharSequence.forward(line.toString()));
					line.setLength(0);
				}
				// A word longer than a whole line is cut where the line ends.
				while (word.length() > maxChars) {
					if (line.length() > 0) {
						lines.add(FormattedCharSequence.forward(line.toString()));
						line.setLength(0);
					}
					lines.add(FormattedCharSequence.forward(word.substring(0, maxChars)));
					word = word.substring(maxChars);
				}
				if (line.length() > 0)
					line.append(' ');
				line.append(word);
			}
			lines.add(FormattedCharSequence.forward(line.toString()));
		}
		return lines;
	}
}
