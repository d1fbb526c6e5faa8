/*
 * Turns crops in a server player's inventory into coins. showSellerMenu sends the balance and one
 * inventory count per Crop, in enum order, to that player's client; sellCrop looks up a crop by
 * id, empties every matching slot and credits count times price through CityMoneyCommands. Both
 * scan the same slots with the same item test, so a displayed count is what a sale takes if the
 * inventory is unchanged in between.
 */
package net.mcreator.craft;

import java.util.Locale;

import net.mcreator.craft.network.OpenFarmSellerScreenMessage;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Sells the player's crops for coins, at the prices of FarmSellerScreen.
 */
public class FarmTrading {
	/**
	 * Same order as the seller screen's rows and OpenFarmSellerScreenMessage's counts.
	 */
	private enum Crop {
		/**
		 * The price is coins per single item: 10 wheat earn 10 x 2.0 = 20, and 2 pumpkins earn 2 x
		 * 8.0 = 16.
		 */
		WHEAT("wheat", Items.WHEAT, "Ble", 2.0D),
		SEEDS("seeds", Items.WHEAT_SEEDS, "Graines", 1.0D),
		CARROT("carrot", Items.CARROT, "Carottes", 3.0D),
		POTATO("potato", Items.POTATO, "Pommes de terre", 3.0D),
		BEETROOT("beetroot", Items.BEETROOT, "Betteraves", 3.0D),
		MELON("melon", Items.MELON_SLICE, "Pasteques", 2.0D),
		PUMPKIN("pumpkin", Items.PUMPKIN, "Citrouilles", 8.0D);

		private final String id;
		private final Item item;
		private final String label;
		private final double price;

		Crop(String id, Item item, String label, double price) {
			this.id = id;
			this.item = item;
			this.label = label;
			this.price = price;
		}
	}

	public static boolean showSellerMenu(ServerPlayer player) {
		// Arguments follow the enum order, which must match the order of the message's constructor
		// parameters.
		PacketDistributor.sendToPlayer(player, new OpenFarmSellerScreenMessage(CityMoneyCommands.getMoney(player), count(player, Crop.WHEAT), count(player, Crop.SEEDS), count(player, Crop.CARROT), count(player, Crop.POTATO), count(player, Crop.BEETROOT), count(player, Crop.MELON), count(player, Crop.PUMPKIN)));
		return true;
	}

	/**
	 * Sells every item of that crop in the inventory.
	 */
	public static boolean sellCrop(ServerPlayer player, String cropId) {
		Crop crop = null;
		for (Crop candidate : Crop.values()) {
			// An unknown id, including null, leaves crop null.
			if (candidate.id.equals(cropId)) crop = candidate;
		}

		if (crop == null) {
			player.displayClientMessage(Component.literal("Culture inconnue."), false);
			return false;
		}

		int sold = 0;
		for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
			ItemStack stack = player.getInventory().getItem(slot);
			if (!stack.is(crop.item)) continue;
			sold += stack.getCount();
			player.getInventory().setItem(slot, ItemStack.EMPTY);
		}

		// Nothing matched, so no slot was cleared and the balance does not change.
		if (sold <= 0) {
			player.displayClientMessage(Component.literal("Tu n'as pas de " + crop.label.toLowerCase(Locale.ROOT) + " a vendre."), false);
			return false;
		}

		// The slots were replaced directly, so the change is marked and both open menus broadcast
		// it to the client.
		player.getInventory().setChanged();
		player.inventoryMenu.broadcastChanges();
		player.containerMenu.broadcastChanges();
		double earned = sold * crop.price;
		CityMoneyCommands.addMoney(player, earned);
		// The balance is read after addMoney, so it already includes this sale.
		player.displayClientMessage(Component.literal("Vente: " + sold + " x " + crop.label + " pour " + CityMoneyCommands.formatMoney(earned) + " coins. Solde: " + CityMoneyCommands.formatMoney(CityMoneyCommands.getMoney(player)) + " coins."), false);
		return true;
	}

	private static int count(ServerPlayer player, Crop crop) {
		int count = 0;
		for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
			ItemStack stack = player.getInventory().getItem(slot);
			if (stack.is(crop.item)) count += stack.getCount();
		}
		return count;
	}
}
