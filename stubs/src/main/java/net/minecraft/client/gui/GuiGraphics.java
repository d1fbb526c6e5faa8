// Stand-in for Minecraft's GuiGraphics: nothing is painted, every draw call is recorded (texts with
// position and colour, fills, item icons, widgets with their text and active state) so that the
// stand-in console and the tests can read what a screen or hud layer shows. The scissor clips texts
// and icons like the game's.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
	public record Text(String text, int x, int y, int color) {
	}

	public record Fill(int x1, int y1, int x2, int y2, int color) {
	}

	public record Icon(ItemStack stack, int x, int y, String countText) {
	}

	public record Widget(String text, int x, int y, int width, int height, boolean active) {
	}

	private final List<Object> drawn = new ArrayList<>();
	private final Deque<int[]> scissors = new ArrayDeque<>();

	public void fill(int x1, int y1, int x2, int y2, int color) {
		drawn.add(new Fill(x1, y1, x2, y2, color));
	}

	public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
		if (text != null && visible(x, y, font.width(text), font.lineHeight))
			drawn.add(new Text(text, x, y, color));
		return x + font.width(text);
	}

	public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
		return drawString(font, text.getString(), x, y, color, dropShadow);
	}

	public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
		return drawString(font, text.text(), x, y, color, dropShadow);
	}

	public void renderItem(ItemStack stack, int x, int y) {
		if (!stack.isEmpty() && visible(x, y, 16, 16))
			drawn.add(new Icon(stack, x, y, null));
	}

	// The count text goes on the icon drawn at the same place.
	public void renderItemDecorations(Font font, ItemStack stack, int x, int y, String countText) {
		if (countText == null)
			return;
		for (int i = drawn.size() - 1; i >= 0; i--) {
			if (drawn.get(i) instanceof Icon icon && icon.x() == x && icon.y() == y) {
				drawn.set(i, new Icon(icon.stack(), x, y, countText));
				return;
			}
		}
	}

	public void enableScissor(int x1, int y1, int x2, int y2) {
		scissors.push(new int[] {x1, y1, x2, y2});
	}

	public void disableScissor() {
		scissors.pop();
	}

	// Stand-in: how a widget (button) is drawn.
	public void renderWidget(AbstractWidget widget) {
		drawn.add(new Widget(widget.getMessage().getString(), widget.getX(), widget.getY(), widget.getWidth(), widget.getHeight(), widget.active));
	}

	private boolean visible(int x, int y, int width, int height) {
		int[] box = scissors.peek();
		return box == null || (x < box[2] && x + width > box[0] && y < box[3] && y + height > box[1]);
	}

	// Stand-in: the recorded texts, icons and widgets as lines, fills left out.
	public List<String> describe() {
		List<String> lines = new ArrayList<>();
		for (Object o : drawn) {
			if (o instanceof Text t)
				lines.add(t.text());
			else if (o instanceof Icon i)
				lines.add("[icon " + BuiltInRegistries.ITEM.getKey(i.stack().getItem()) + (i.countText() != null ? " x" + i.countText() : "") + "]");
			else if (o instanceof Widget w)
				lines.add("[button " + w.text() + (w.active() ? "" : " (inactive)") + "]");
		}
		return lines;
	}
}
