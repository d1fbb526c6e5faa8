/*
 * Read-only panel showing a farm employee's level, work cycle, description, per-cycle output and
 * chest contents, with an upgrade button. The constructor takes a snapshot of the values and
 * replaces null strings with defaults. init and render each derive the same panel geometry from
 * the screen size: a main column on the left and a 142-pixel column on the right. Pressing upgrade
 * sends "city farm employee upgrade" and closes the screen, so updated values only appear when the
 * screen is opened again.
 */
package net.mcreator.craft.client.gui;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class FarmEmployeeScreen extends Screen {
	private final double money;
	private final int employeeLevel;
	private final int maxLevel;
	private final int intervalSeconds;
	private final double nextCost;
	private final String employeeName;
	private final String description;
	private final String outputText;
	private final String storageText;

	public FarmEmployeeScreen(double money, int employeeLevel, int maxLevel, int intervalSeconds, double nextCost,
			String employeeName, String description, String outputText, String storageText) {
		super(Component.literal("Employe de Ferme"));
		this.money = money;
		this.employeeLevel = employeeLevel;
		this.maxLevel = maxLevel;
		this.intervalSeconds = intervalSeconds;
		this.nextCost = nextCost;
		// Null strings are replaced here so that render and drawLines can split and measure them
		// without null checks.
		this.employeeName = employeeName == null ? "Employe agricole" : employeeName;
		this.description = description == null ? "" : description;
		this.outputText = outputText == null ? "" : outputText;
		this.storageText = storageText == null ? "" : storageText;
	}

	@Override
	protected void init() {
		// The panel shrinks on small windows: with a width of 400, the panel is min(420, 370) =
		// 370 pixels wide.
		int panelWidth = Math.min(420, this.width - 30);
		int panelHeight = Math.min(286, this.height - 28);
		int left = (this.width - panelWidth) / 2;
		int top = (this.height - panelHeight) / 2;
		// Left edge of the right-hand column, which is 132 pixels wide plus a 10-pixel margin to
		// the panel edge.
		int rightLeft = left + panelWidth - 142;

		Button upgrade = Button.builder(Component.literal(this.upgradeLabel()), button -> this.sendCommand("city farm employee upgrade"))
				.bounds(rightLeft + 12, top + panelHeight - 58, 118, 22)
				.build();
		// The button is enabled only below max level and when the snapshot balance covers the next
		// cost; with 100 coins and a cost of 150, it stays greyed out.
		upgrade.active = this.employeeLevel < this.maxLevel && money >= this.nextCost;
		this.addRenderableWidget(upgrade);

		this.addRenderableWidget(Button.builder(Component.literal("Fermer"), button -> this.onClose())
				.bounds(rightLeft + 12, top + panelHeight - 30, 118, 20)
				.build());
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		guiGraphics.fill(0, 0, this.width, this.height, 0x8F000000);

		// This geometry must match init exactly, otherwise the buttons would no longer line up
		// with the drawn column.
		int panelWidth = Math.min(420, this.width - 30);
		int panelHeight = Math.min(286, this.height - 28);
		int left = (this.width - panelWidth) / 2;
		int top = (this.height - panelHeight) / 2;
		int rightLeft = left + panelWidth - 142;
		// Width of the main text column, which is the space left of the right column minus 24
		// pixels of padding.
		int mainWidth = rightLeft - left - 24;

		guiGraphics.fill(left, top, left + panelWidth, top + panelHeight, 0xF0141715);
		guiGraphics.fill(left + 1, top + 1, left + panelWidth - 1, top + 30, 0xFF3F4A2D);
		guiGraphics.fill(left + 12, top + 44, rightLeft - 8, top + panelHeight - 16, 0xFF202620);
		guiGraphics.fill(rightLeft, top + 44, rightLeft + 132, top + panelHeight - 68, 0xFF202620);

		guiGraphics.drawString(this.font, "Employe de Ferme", left + 16, top + 11, 0xFFFFFFFF, false);
		String moneyText = "Solde: " + formatMoney(this.money) + " coins";
		guiGraphics.drawString(this.font, moneyText, left + panelWidth - 16 - this.font.width(moneyText), top + 11, 0xFFF2D16B, false);

		guiGraphics.drawString(this.font, this.employeeName, left + 24, top + 54, 0xFFFFFFFF, false);
		guiGraphics.drawString(this.font, "Niveau: " + this.employeeLevel + " / " + this.maxLevel + "   Cycle: " + this.intervalSeconds + "s",
				left + 24, top + 68, 0xFFB8D878, false);

		int y = top + 88;
		// Wraps the description to the column width and stops at the first line whose y passes top
		// + 126, so at most four lines are drawn (y 88, 98, 108 and 118).
		for (FormattedCharSequence line : this.font.split(Component.literal(this.description), mainWidth - 16)) {
			if (y > top + 126)
				break;
			guiGraphics.drawString(this.font, line, left + 24, y, 0xFFC9D6C6, false);
			y += 10;
		}

		guiGraphics.drawString(this.font, "Production par cycle", left + 24, top + 142, 0xFF9EB59D, false);
		// Output text can hold several lines; drawLines wraps each one and stops 28 pixels above
		// the panel bottom.
		this.drawLines(guiGraphics, this.outputText, left + 30, top + 156, mainWidth - 20, top + panelHeight - 28, 0xFFE6E6E6);

		guiGraphics.drawString(this.font, "Coffre", rightLeft + 10, top + 54, 0xFF9EB59D, false);
		this.drawLines(guiGraphics, this.storageText, rightLeft + 12, top + 70, 112, top + panelHeight - 78, 0xFFE6E6E6);

		if (this.employeeLevel < this.maxLevel) {
			String cost = "Prix: " + formatMoney(this.nextCost) + " coins";
			// The price is drawn gold when affordable and red otherwise, using the same comparison
			// that enables the button.
			guiGraphics.drawString(this.font, cost, rightLeft + 12, top + panelHeight - 82,
					this.money >= this.nextCost ? 0xFFF2D16B : 0xFFE46B6B, false);
		} else {
			guiGraphics.drawString(this.font, "Niveau maximum", rightLeft + 12, top + panelHeight - 82, 0xFFF2D16B, false);
		}

		super.render(guiGraphics, mouseX, mouseY, partialTick);
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	/**
	 * Splits text on newlines, wraps each piece to the given width, and draws 10-pixel rows. It
	 * returns from both loops as soon as y passes bottom, so overflowing text is cut off rather
	 * than spilling outside the panel. An empty string still yields one empty row.
	 */
	private void drawLines(GuiGraphics guiGraphics, String text, int x, int y, int width, int bottom, int color) {
		for (String rawLine : text.split("\\n")) {
			for (FormattedCharSequence line : this.font.split(Component.literal(rawLine), width)) {
				if (y > bottom)
					return;
				guiGraphics.drawString(this.font, line, x, y, color, false);
				y += 10;
			}
		}
	}

	private String upgradeLabel() {
		if (this.employeeLevel >= this.maxLevel)
			return "Maximum";
		// Compact button text, for example a cost of 250 becomes "Ameliorer 250c".
		return "Ameliorer " + shortMoney(this.nextCost);
	}

	private void sendCommand(String command) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.player != null && minecraft.player.connection != null) {
			minecraft.player.connection.sendCommand(command);
		}
		// Closes after sending so the player does not keep looking at stale values.
		this.onClose();
	}

	private static String formatMoney(double amount) {
		// Rounds to a whole number with no grouping; Locale.ROOT keeps the output the same across
		// client locales, so 1234.5 gives "1235".
		return String.format(Locale.ROOT, "%.0f", amount);
	}

	private static String shortMoney(double amount) {
		return formatMoney(amount) + "c";
	}
}
