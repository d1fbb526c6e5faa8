/*
 * Gives fast-food customer villagers a food order, shows it on them, and settles it when a player
 * clicks them while carrying the cooked item. The order lives only in the villager's entity tags,
 * as ORDER_TAG_PREFIX followed by a FoodSale id. orderFor reads that tag, and setOrder replaces
 * every such tag with one new tag. handleCustomerClick makes sure an order exists, takes one
 * matching item from the player, pays the price scaled by the nearby level, and then hands the
 * customer and the player back to FastFoodConstruction.
 */
package net.mcreator.craft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class FastFoodTrading {
    /**
     * The full tag is this prefix plus a FoodSale id, for example
     * "citycraft_fast_food_order_beef".
     */
    private static final String ORDER_TAG_PREFIX = "citycraft_fast_food_order_";

    /**
     * Catalog of orders: rawItem is the ingredient and item is what the customer wants and holds.
     * BREAD uses the same item for both.
     */
    private enum FoodSale {
        BEEF("beef", Items.BEEF, Items.COOKED_BEEF, "Steaks cuits", 14.0),
        CHICKEN("chicken", Items.CHICKEN, Items.COOKED_CHICKEN, "Poulets cuits", 11.0),
        PORK("pork", Items.PORKCHOP, Items.COOKED_PORKCHOP, "Cotes de porc cuites", 12.0),
        BREAD("bread", Items.BREAD, Items.BREAD, "Pains", 6.0),
        POTATO("potato", Items.POTATO, Items.BAKED_POTATO, "Pommes de terre cuites", 7.0);

        private final String id;
        private final Item rawItem;
        private final Item item;
        private final String label;
        private final double price;

        FoodSale(String id, Item rawItem, Item item, String label, double price) {
            this.id = id;
            this.rawItem = rawItem;
            this.item = item;
            this.label = label;
            this.price = price;
        }
    }

    public static boolean isCook(Villager villager) {
        return villager.getTags().contains(FastFoodConstruction.COOK_TAG);
    }

    public static boolean isCustomer(Villager villager) {
        return villager.getTags().contains(FastFoodConstruction.CUSTOMER_TAG);
    }

    public static void ensureCustomerOrder(Villager villager) {
        FoodSale sale = orderFor(villager);
        if (sale == null) {
            // The choice is fixed per villager UUID, and floorMod keeps the index in 0..4 even for
            // negative hashes: a hash of -7 gives floorMod(-7, 5) = 3, which is BREAD.
            sale = FoodSale.values()[Math.floorMod(villager.getUUID().hashCode(), FoodSale.values().length)];
            setOrder(villager, sale);
        }
        // Runs even when an order already exists, so the held item and name are put back on every
        // call.
        applyOrderDisplay(villager, sale);
        villager.setCustomNameVisible(true);
    }

    /**
     * Returns false only for villagers without the customer tag. Any customer click counts as
     * handled, including refusals.
     */
    public static boolean handleCustomerClick(ServerPlayer player, Villager customer) {
        if (!isCustomer(customer)) return false;
        if (customer.getTags().contains(FastFoodConstruction.CUSTOMER_LEAVING_TAG)) {
            player.displayClientMessage(Component.literal("Ce client a deja ete servi et quitte le Fast Food."), false);
            return true;
        }

        FoodSale sale = orderFor(customer);
        if (sale == null) {
            ensureCustomerOrder(customer);
            sale = orderFor(customer);
        }
        if (sale == null) return true;

        if (countFood(player, sale.item) <= 0) {
            player.displayClientMessage(Component.literal("Commande du client: " + sale.label + ". Il te faut 1 " + sale.label + " sur toi."), false);
            return true;
        }

        // The item is taken before payment. countFood above has already confirmed that at least
        // one is present.
        removeItems(player, sale.item, 1);
        // Adds 10% per level above 1, and levels of 1 or less add nothing. At level 3, BEEF earns
        // 14 × 1.2 = 16.8.
        double levelBonus = Math.max(0.0, FastFoodConstruction.nearbyLevel(player) - 1.0) * 0.10;
        double earned = sale.price * (1.0 + levelBonus);
        CityMoneyCommands.addMoney(player, earned);
        player.displayClientMessage(Component.literal("Commande servie: " + sale.label + " vendu pour " + CityMoneyCommands.formatMoney(earned) + " coins."), false);
        FastFoodConstruction.markCustomerLeaving(customer, sale.item);
        FastFoodConstruction.ensureActors(player);
        return true;
    }

    public static boolean sellFood(ServerPlayer player, String foodId) {
        player.displayClientMessage(Component.literal("La vente manuelle du Fast Food est desactivee. Sers les clients ou recrute le serveur."), false);
        return false;
    }

    /**
     * Sums stack counts over every slot of the player inventory container, so it returns 0 when
     * there is none.
     */
    public static int countFood(ServerPlayer player, Item item) {
        int count = 0;
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.is(item)) {
                count += stack.getCount();
            }
        }
        return count;
    }

    public static Item orderedItem(Villager villager) {
        FoodSale sale = orderFor(villager);
        return sale == null ? null : sale.item;
    }

    /**
     * Reverse lookup from served item to ingredient, first match: BAKED_POTATO gives POTATO, BREAD
     * gives BREAD, and an item not in the catalog gives null.
     */
    public static Item rawIngredientForPrepared(Item preparedItem) {
        for (FoodSale sale : FoodSale.values()) {
            if (sale.item == preparedItem) return sale.rawItem;
        }
        return null;
    }

    /**
     * Base catalog price with no level bonus, or 0.0 when the villager has no valid order.
     */
    public static double orderValue(Villager villager) {
        FoodSale sale = orderFor(villager);
        return sale == null ? 0.0 : sale.price;
    }

    public static String orderLabel(Villager villager) {
        FoodSale sale = orderFor(villager);
        return sale == null ? "Commande inconnue" : sale.label;
    }

    private static FoodSale byId(String foodId) {
        for (FoodSale sale : FoodSale.values()) {
            if (sale.id.equals(foodId)) return sale;
        }
        return null;
    }

    /**
     * Only the first prefixed tag found is used. If its id is unknown, the result is null even if
     * another prefixed tag exists.
     */
    private static FoodSale orderFor(Villager villager) {
        for (String tag : villager.getTags()) {
            if (tag.startsWith(ORDER_TAG_PREFIX)) {
                return byId(tag.substring(ORDER_TAG_PREFIX.length()));
            }
        }
        return null;
    }

    private static void setOrder(Villager villager, FoodSale sale) {
        // Matching tags are gathered first so the tag set is not modified while it is being
        // iterated.
        List<String> tagsToRemove = new ArrayList<>();
        for (String tag : villager.getTags()) {
            if (tag.startsWith(ORDER_TAG_PREFIX)) tagsToRemove.add(tag);
        }
        for (String tag : tagsToRemove) {
            villager.removeTag(tag);
        }
        villager.addTag(ORDER_TAG_PREFIX + sale.id);
        applyOrderDisplay(villager, sale);
    }

    private static void applyOrderDisplay(Villager villager, FoodSale sale) {
        villager.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(sale.item));
        villager.setCustomName(Component.literal("Commande: ").withStyle(ChatFormatting.WHITE)
                .append(Component.literal("1x " + sale.label).withStyle(ChatFormatting.GOLD)));
        villager.setCustomNameVisible(true);
    }

    private static boolean isNearCook(ServerPlayer player) {
        for (Villager villager : player.level().getEntitiesOfClass(Villager.class, player.getBoundingBox().inflate(8.0))) {
            if (isCook(villager)) return true;
        }
        return false;
    }

    /**
     * Takes up to amount items, slot by slot, across several stacks if needed. If fewer are
     * present, it removes what exists without complaint. Both menus are then told to broadcast so
     * the client sees the change.
     */
    private static void removeItems(ServerPlayer player, Item item, int amount) {
        int remaining = amount;
        for (int slot = 0; slot < player.getInventory().getContainerSize() && remaining > 0; slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (!stack.is(item)) continue;
            int removed = Math.min(remaining, stack.getCount());
            stack.shrink(removed);
            remaining -= removed;
            if (stack.isEmpty()) {
                player.getInventory().setItem(slot, ItemStack.EMPTY);
            }
        }
        player.getInventory().setChanged();
        player.inventoryMenu.broadcastChanges();
        player.containerMenu.broadcastChanges();
    }
}
