/*
 * Draws the player's coin balance as a small overlay in the top-left corner. The mod event bus is
 * used to register a GUI layer placed above the vanilla hotbar. Each frame it reads the synced
 * player variable, formats it with the shared money formatter, and draws a box sized to the text.
 */
package net.mcreator.craft.client.gui;

import net.mcreator.craft.CityMoneyCommands;
import net.mcreator.craft.network.CraftModVariables;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

public class CityMoneyHud {
	private static final ResourceLocation MONEY_HUD = ResourceLocation.fromNamespaceAndPath("craft", "money_hud");
	private static final ItemStack COIN_ICON = new ItemStack(Items.GOLD_NUGGET);

	public static void register(IEventBus modEventBus) {
		modEventBus.addListener(CityMoneyHud::registerGuiLayers);
	}

	public static void registerGuiLayers(RegisterGuiLayersEvent event) {
		event.registerAbove(VanillaGuiLayers.HOTBAR, MONEY_HUD, CityMoneyHud::render);
	}

	private static void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
		Minecraft minecraft = Minecraft.getInstance();
		// The overlay is hidden when there is no player, when the GUI is toggled off, and while
		// any screen is open.
		if (minecraft.player == null || minecraft.options.hideGui || minecraft.screen != null)
			return;

		double money = minecraft.player.getData(CraftModVariables.PLAYER_VARIABLES).money;
		String label = CityMoneyCommands.formatMoney(money) + " coins";

		int x = 8;
		int y = 8;
		// The 32 extra pixels cover the 16-pixel coin icon at x + 6, the text offset of 26, and a
		// 6-pixel right margin.
		int width = minecraft.font.width(label) + 32;

		guiGraphics.fill(x, y, x + width, y + 24, 0xAA101810);
		guiGraphics.fill(x + 1, y + 1, x + width - 1, y + 2, 0xFF4F6F53);
		guiGraphics.renderItem(COIN_ICON, x + 6, y + 4);
		guiGraphics.drawString(minecraft.font, label, x + 26, y + 8, 0xFFF2D16B, false);
	}
}
