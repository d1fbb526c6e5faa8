/*
 * Shows a fixed two-item shop for buying building plans, with the player's balance passed in when
 * the screen is created. init and render both rebuild the same Layout from the current screen
 * size, so buttons and cards stay aligned. Each card's buy button is enabled only when the balance
 * covers its price. Pressing it sends a "city plan" command with the plan id and closes the
 * screen.
 */
package net.mcreator.craft.client.gui;

import java.util.Locale;

import net.mcreator.craft.init.CraftModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class PlanCrafterScreen extends Screen {
	private static final double FARM_PLAN_PRICE = 100.0D;
	private static final double FAST_FOOD_PLAN_PRICE = 350.0D;
	/**
	 * Shared by card drawing and Layout, which places the second card 10 px below the first.
	 */
	private static final int CARD_HEIGHT = 58;

	private final double money;

	public PlanCrafterScreen(double money) {
		super(Component.literal("Table de Craft des Plans"));
		this.money = money;
	}

	@Override
	protected void init() {
		Layout layout = this.layout();
		// Buttons are a third of the card width plus 22, capped at 132. With a 358 px card, 119 +
		// 22 gives 141, so the cap of 132 applies.
		int buttonWidth = Math.min(132, layout.cardWidth() / 3 + 22);
		// Aligns the button's right edge with the card's right edge: left + 16 + cardWidth.
		int buttonX = layout.left() + layout.cardWidth() - buttonWidth + 16;

		Button farm = Button.builder(Component.literal("Ferme - " + PlanCrafterScreen.formatMoney(FARM_PLAN_PRICE) + "c"), button -> this.buyPlan("farm"))
				.bounds(buttonX, layout.farmTop() + 30, buttonWidth, 20)
				.build();
		// The balance is fixed at construction, so the button state does not change while the
		// screen is open.
		farm.active = this.money >= FARM_PLAN_PRICE;
		this.addRenderableWidget(farm);

		Button fastFood = Button.builder(Component.literal("Fast Food - " + PlanCrafterScreen.formatMoney(FAST_FOOD_PLAN_PRICE) + "c"), button -> this.buyPlan("fastfood"))
				.bounds(buttonX, layout.fastFoodTop() + 30, buttonWidth, 20)
				.build();
		fastFood.active = this.money >= FAST_FOOD_PLAN_PRICE;
		this.addRenderableWidget(fastFood);

		this.addRenderableWidget(Button.builder(Component.literal("Fermer"), button -> this.onClose())
				.bounds(layout.left() + layout.panelWidth() - 82, layout.top() + 9, 66, 18)
				.build());
	}

	/**
	 * Sends "city plan farm" or "city plan fastfood" when a player connection exists, and closes
	 * the screen in either case.
	 */
	private void buyPlan(String planId) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.player != null && minecraft.player.connection != null)
			minecraft.player.connection.sendCommand("city plan " + planId);
		this.onClose();
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		guiGraphics.fill(0, 0, this.width, this.height, 0x99000000);
		Layout layout = this.layout();
		guiGraphics.fill(layout.left(), layout.top(), layout.left() + layout.panelWidth(), layout.top() + layout.panelHeight(), 0xEA0E1116);
		guiGraphics.fill(layout.left(), layout.top(), layout.left() + layout.panelWidth(), layout.top() + 36, 0xFF24364B);
		guiGraphics.fill(layout.left(), layout.top(), layout.left() + 4, layout.top() + layout.panelHeight(), 0xFF6FA8DC);
		guiGraphics.fill(layout.left() + 4, layout.top() + layout.panelHeight() - 4, layout.left() + layout.panelWidth(), layout.top() + layout.panelHeight(), 0xFF6FA8DC);
		guiGraphics.drawString(this.font, this.title, layout.left() + 14, layout.top() + 9, 0xFFFFFF, false);
		guiGraphics.drawString(this.font, "Solde: " + PlanCrafterScreen.formatMoney(this.money) + " coins", layout.left() + 14, layout.top() + 43, 0xFFD96B, false);

		this.renderPlanCard(guiGraphics, layout.left() + 16, layout.farmTop(), layout.cardWidth(), "Plan: Ferme", "Debloque la construction de ferme.", FARM_PLAN_PRICE, this.money >= FARM_PLAN_PRICE, new ItemStack(CraftModItems.FARM_BLOCK.get()));
		this.renderPlanCard(guiGraphics, layout.left() + 16, layout.fastFoodTop(), layout.cardWidth(), "Plan: Fast Food", "Debloque le restaurant et ses clients.", FAST_FOOD_PLAN_PRICE, this.money >= FAST_FOOD_PLAN_PRICE, new ItemStack(CraftModItems.FASTFOOD_BLOCK.get()));
		// The red hint appears as soon as either plan is out of reach; the neutral prompt only
		// when both are affordable.
		if (this.money < FARM_PLAN_PRICE || this.money < FAST_FOOD_PLAN_PRICE)
			guiGraphics.drawString(this.font, "Prix rouge = coins insuffisants.", layout.left() + 16, layout.top() + layout.panelHeight() - 17, 0xFF8A8A, false);
		else
			guiGraphics.drawString(this.font, "Choisis un plan a acheter.", layout.left() + 16, layout.top() + layout.panelHeight() - 17, 0xC7D8E6, false);
		super.render(guiGraphics, mouseX, mouseY, partialTick);
	}

	/**
	 * The top border and the price go green or red depending on enoughMoney. The icon sits on a 24
	 * px square, and the three text lines start 42 px in.
	 */
	private void renderPlanCard(GuiGraphics guiGraphics, int x, int y, int width, String name, String description, double price, boolean enoughMoney, ItemStack icon) {
		int borderColor = enoughMoney ? 0xFF4D9A57 : 0xFF9A4D4D;
		int priceColor = enoughMoney ? 0xFF8DFF8D : 0xFFFF7777;
		guiGraphics.fill(x, y, x + width, y + CARD_HEIGHT, 0xE71A2028);
		guiGraphics.fill(x, y, x + width, y + 2, borderColor);
		guiGraphics.fill(x, y + CARD_HEIGHT - 2, x + width, y + CARD_HEIGHT, 0x6624364B);
		guiGraphics.fill(x + 8, y + 12, x + 32, y + 36, 0xFF2B3340);
		guiGraphics.renderItem(icon, x + 12, y + 16);
		guiGraphics.drawString(this.font, name, x + 42, y + 9, 0xFFFFFF, false);
		guiGraphics.drawString(this.font, description, x + 42, y + 23, 0xC8D3DD, false);
		guiGraphics.drawString(this.font, "Prix: " + PlanCrafterScreen.formatMoney(price) + " coins", x + 42, y + 39, priceColor, false);
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	/**
	 * The panel is 300 to 390 px wide and 190 to 224 px tall, following the screen minus 24 px.
	 * The cards keep 16 px margins, giving a card width of panel width minus 32.
	 */
	private Layout layout() {
		int panelWidth = Math.min(390, Math.max(300, this.width - 24));
		int panelHeight = Math.min(224, Math.max(190, this.height - 24));
		int left = (this.width - panelWidth) / 2;
		int top = (this.height - panelHeight) / 2;
		int farmTop = top + 62;
		// With farmTop at top + 62, the second card starts at top + 130 and ends at top + 188,
		// above the footer text at panel height minus 17.
		int fastFoodTop = farmTop + CARD_HEIGHT + 10;
		return new Layout(left, top, panelWidth, panelHeight, panelWidth - 32, farmTop, fastFoodTop);
	}

	private static String formatMoney(double amount) {
		return String.format(Locale.ROOT, "%.0f", amount);
	}

	private record Layout(int left, int top, int panelWidth, int panelHeight, int cardWidth, int farmTop, int fastFoodTop) {}
}
