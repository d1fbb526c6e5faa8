/*
 * Crop-selling panel listing seven crops with stock, unit price and one sell button each. The
 * constructor stores the counts in a positional array that init and render index in parallel with
 * the CROPS table. Buttons show a locally computed total and are disabled when the stock is zero.
 * Pressing one sends "city sell <id>" and closes the screen, so the totals shown come only from
 * this client-side table.
 */
package net.mcreator.craft.client.gui;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class FarmSellerScreen extends Screen {
	/**
	 * Index i here must match index i of counts as filled in the constructor; price is a
	 * whole-coin unit price used for both the label and the displayed total.
	 */
	private static final CropRow[] CROPS = new CropRow[] {
			new CropRow("wheat", "Ble", 2),
			new CropRow("seeds", "Graines", 1),
			new CropRow("carrot", "Carottes", 3),
			new CropRow("potato", "Pommes de terre", 3),
			new CropRow("beetroot", "Betteraves", 3),
			new CropRow("melon", "Pasteques", 2),
			new CropRow("pumpkin", "Citrouilles", 8)
	};

	private final double money;
	private final int[] counts;

	public FarmSellerScreen(double money, int wheat, int seeds, int carrot, int potato, int beetroot, int melon, int pumpkin) {
		super(Component.literal("Fermier - Vente de recoltes"));
		this.money = money;
		// The order of this array is the CROPS order, which pairs each count with its row.
		this.counts = new int[] {wheat, seeds, carrot, potato, beetroot, melon, pumpkin};
	}

	@Override
	protected void init() {
		int panelWidth = 340;
		int panelHeight = 238;
		int left = (this.width - panelWidth) / 2;
		int top = (this.height - panelHeight) / 2;

		for (int i = 0; i < CROPS.length; i++) {
			CropRow crop = CROPS[i];
			int count = this.counts[i];
			// Displayed total only: for example, 5 pumpkins at 8 give "5 = 40c"; the command
			// itself carries just the crop id.
			int total = count * crop.price;
			Button button = Button.builder(Component.literal("Vendre " + crop.label + " (" + count + " = " + total + "c)"), pressed -> this.sell(crop.id))
					.bounds(left + 138, top + 50 + i * 22, 180, 20)
					.build();
			// A crop with no stock keeps its button visible but unclickable.
			button.active = count > 0;
			this.addRenderableWidget(button);
		}

		this.addRenderableWidget(Button.builder(Component.literal("Fermer"), button -> this.onClose())
				.bounds(left + 110, top + 208, 120, 20)
				.build());
	}

	private void sell(String crop) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.player != null && minecraft.player.connection != null) {
			// Sends the crop id, for example "city sell carrot", only when a player connection is
			// present.
			minecraft.player.connection.sendCommand("city sell " + crop);
		}
		this.onClose();
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		guiGraphics.fill(0, 0, this.width, this.height, 0x88000000);

		int panelWidth = 340;
		int panelHeight = 238;
		int left = (this.width - panelWidth) / 2;
		int top = (this.height - panelHeight) / 2;
		guiGraphics.fill(left, top, left + panelWidth, top + panelHeight, 0xE0101010);
		guiGraphics.fill(left + 2, top + 2, left + panelWidth - 2, top + 20, 0xFF35522C);

		guiGraphics.drawString(this.font, this.title, left + 10, top + 7, 0xFFFFFF, false);
		guiGraphics.drawString(this.font, "Solde: " + formatMoney(this.money) + " coins", left + 16, top + 28, 0xF2D16B, false);
		guiGraphics.drawString(this.font, "Culture", left + 16, top + 42, 0xAFCFA0, false);
		guiGraphics.drawString(this.font, "Stock", left + 82, top + 42, 0xAFCFA0, false);
		guiGraphics.drawString(this.font, "Prix", left + 116, top + 42, 0xAFCFA0, false);

		for (int i = 0; i < CROPS.length; i++) {
			CropRow crop = CROPS[i];
			// Text rows sit 6 pixels below their button's top edge so each label lines up with the
			// button's centre.
			int y = top + 56 + i * 22;
			int count = this.counts[i];
			// Rows with zero stock are drawn grey to match their disabled buttons.
			int color = count > 0 ? 0xE6E6E6 : 0x888888;
			guiGraphics.drawString(this.font, crop.label, left + 16, y, color, false);
			guiGraphics.drawString(this.font, "x" + count, left + 84, y, color, false);
			guiGraphics.drawString(this.font, crop.price + "c/u", left + 116, y, 0xB8D878, false);
		}

		super.render(guiGraphics, mouseX, mouseY, partialTick);
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	private record CropRow(String id, String label, int price) {
	}

	private static String formatMoney(double amount) {
		return String.format(Locale.ROOT, "%.0f", amount);
	}
}
