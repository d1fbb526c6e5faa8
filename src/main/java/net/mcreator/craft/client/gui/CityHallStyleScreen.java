/*
 * Modal picker for the city hall style, built from a fixed table of four style rows. Each row
 * becomes a button in init and a colour swatch, label and description line in render. Both methods
 * recompute the same centred 390x224 panel from the screen size. Clicking a button sends a "city
 * style <id>" chat command to the server and closes the screen.
 */
package net.mcreator.craft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CityHallStyleScreen extends Screen {
	/**
	 * Row order sets the vertical slot of each entry, the id is what the command sends, and the
	 * colour is used for both the swatch and the label text.
	 */
	private static final StyleRow[] STYLES = new StyleRow[] {
			new StyleRow("classic", "Classique", "Pierre, toit simple, style mairie robuste.", 0xD8D8D8),
			new StyleRow("wood", "Bois", "Chene, chene noir, ambiance village.", 0xD99A4A),
			new StyleRow("luxury", "Luxe", "Quartz, or, salle plus prestigieuse.", 0xF2D16B),
			new StyleRow("industrial", "Industriel", "Fer, cuivre, style ville productive.", 0x7FC7D8)
	};

	public CityHallStyleScreen() {
		super(Component.literal("Style de l'Hotel de Ville"));
	}

	@Override
	protected void init() {
		int panelWidth = 390;
		int panelHeight = 224;
		int left = (this.width - panelWidth) / 2;
		int top = (this.height - panelHeight) / 2;

		for (int i = 0; i < STYLES.length; i++) {
			StyleRow style = STYLES[i];
			// Rows are 34 pixels apart, and the button sits at y - 4, two pixels above the
			// matching label drawn in render; with top = 20, the second row's button is at y 104
			// and its label at 106.
			int y = top + 54 + i * 34;
			this.addRenderableWidget(Button.builder(Component.literal(style.label), button -> chooseStyle(style.id))
					.bounds(left + 268, y - 4, 98, 20)
					.build());
		}
	}

	private void chooseStyle(String styleId) {
		Minecraft minecraft = Minecraft.getInstance();
		// The command is sent without a leading slash, for example "city style wood", and only
		// when a player and connection exist.
		if (minecraft.player != null && minecraft.player.connection != null) {
			minecraft.player.connection.sendCommand("city style " + styleId);
		}
		// The screen closes whether or not the command could be sent.
		this.onClose();
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		// Dims the whole game view behind the panel with a half-transparent black fill.
		guiGraphics.fill(0, 0, this.width, this.height, 0x88000000);

		int panelWidth = 390;
		int panelHeight = 224;
		int left = (this.width - panelWidth) / 2;
		int top = (this.height - panelHeight) / 2;
		guiGraphics.fill(left, top, left + panelWidth, top + panelHeight, 0xE0101010);
		guiGraphics.fill(left + 2, top + 2, left + panelWidth - 2, top + 22, 0xFF2E4050);

		guiGraphics.drawString(this.font, this.title, left + 10, top + 8, 0xFFFFFF, false);
		guiGraphics.drawString(this.font, "Choisis le style du premier Hotel de Ville.", left + 18, top + 32, 0xDADADA, false);

		for (int i = 0; i < STYLES.length; i++) {
			StyleRow style = STYLES[i];
			int y = top + 56 + i * 34;
			// The table colours have no alpha byte, so OR-ing in 0xFF000000 makes the swatch fully
			// opaque.
			guiGraphics.fill(left + 18, y - 7, left + 26, y + 17, 0xFF000000 | style.color);
			guiGraphics.drawString(this.font, style.label, left + 36, y - 4, style.color, false);
			guiGraphics.drawString(this.font, style.description, left + 36, y + 8, 0xBDBDBD, false);
		}

		// Called last so the buttons added in init are drawn on top of the panel fills.
		super.render(guiGraphics, mouseX, mouseY, partialTick);
	}

	@Override
	public boolean isPauseScreen() {
		// Returning false keeps a single-player world running while the picker is open.
		return false;
	}

	private record StyleRow(String id, String label, String description, int color) {
	}
}
