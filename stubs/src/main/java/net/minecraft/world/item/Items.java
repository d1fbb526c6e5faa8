// Stand-in for Minecraft's Items, written for this project: the vanilla items the mod names, each
// registered in BuiltInRegistries.ITEM under its minecraft: id when this class is loaded. Blocks used as
// items are BlockItems of their block; tools and the water bucket stack to 1, empty buckets to 16.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

public final class Items {
	/**
	 * Unlike Minecraft, where AIR is the item of Blocks.AIR, AIR here is a plain item tied to no
	 * block.
	 */
	public static final Item AIR = register("air", new Item(new Item.Properties()));
	public static final Item GRASS_BLOCK = register("grass_block", new BlockItem(Blocks.GRASS_BLOCK, new Item.Properties()));
	public static final Item DIRT = register("dirt", new BlockItem(Blocks.DIRT, new Item.Properties()));
	public static final Item COBBLESTONE = register("cobblestone", new BlockItem(Blocks.COBBLESTONE, new Item.Properties()));
	public static final Item OAK_PLANKS = register("oak_planks", new BlockItem(Blocks.OAK_PLANKS, new Item.Properties()));
	public static final Item SPRUCE_PLANKS = register("spruce_planks", new BlockItem(Blocks.SPRUCE_PLANKS, new Item.Properties()));
	public static final Item DARK_OAK_PLANKS = register("dark_oak_planks", new BlockItem(Blocks.DARK_OAK_PLANKS, new Item.Properties()));
	public static final Item OAK_LOG = register("oak_log", new BlockItem(Blocks.OAK_LOG, new Item.Properties()));
	public static final Item OAK_FENCE = register("oak_fence", new BlockItem(Blocks.OAK_FENCE, new Item.Properties()));
	public static final Item SPRUCE_FENCE = register("spruce_fence", new BlockItem(Blocks.SPRUCE_FENCE, new Item.Properties()));
	public static final Item DARK_OAK_FENCE = register("dark_oak_fence", new BlockItem(Blocks.DARK_OAK_FENCE, new Item.Properties()));
	public static final Item GLASS = register("glass", new BlockItem(Blocks.GLASS, new Item.Properties()));
	public static final Item GLOWSTONE = register("glowstone", new BlockItem(Blocks.GLOWSTONE, new Item.Properties()));
	public static final Item GOLD_BLOCK = register("gold_block", new BlockItem(Blocks.GOLD_BLOCK, new Item.Properties()));
	public static final Item IRON_BLOCK = register("iron_block", new BlockItem(Blocks.IRON_BLOCK, new Item.Properties()));
	public static final Item COPPER_BLOCK = register("copper_block", new BlockItem(Blocks.COPPER_BLOCK, new Item.Properties()));
	public static final Item QUARTZ_BLOCK = register("quartz_block", new BlockItem(Blocks.QUARTZ_BLOCK, new Item.Properties()));
	public static final Item RED_WOOL = register("red_wool", new BlockItem(Blocks.RED_WOOL, new Item.Properties()));
	public static final Item STONE_BRICKS = register("stone_bricks", new BlockItem(Blocks.STONE_BRICKS, new Item.Properties()));
	public static final Item HAY_BLOCK = register("hay_block", new BlockItem(Blocks.HAY_BLOCK, new Item.Properties()));
	public static final Item SCAFFOLDING = register("scaffolding", new BlockItem(Blocks.SCAFFOLDING, new Item.Properties()));
	public static final Item PUMPKIN = register("pumpkin", new BlockItem(Blocks.PUMPKIN, new Item.Properties()));
	public static final Item OAK_PRESSURE_PLATE = register("oak_pressure_plate", new BlockItem(Blocks.OAK_PRESSURE_PLATE, new Item.Properties()));
	public static final Item DARK_OAK_STAIRS = register("dark_oak_stairs", new BlockItem(Blocks.DARK_OAK_STAIRS, new Item.Properties()));
	public static final Item CHEST = register("chest", new BlockItem(Blocks.CHEST, new Item.Properties()));
	public static final Item FURNACE = register("furnace", new BlockItem(Blocks.FURNACE, new Item.Properties()));
	public static final Item SMOKER = register("smoker", new BlockItem(Blocks.SMOKER, new Item.Properties()));
	/**
	 * Unlike Minecraft, where food items carry a food component and can be eaten, the food items
	 * here are plain items that differ only by id.
	 */
	public static final Item BAKED_POTATO = register("baked_potato", new Item(new Item.Properties()));
	public static final Item BEEF = register("beef", new Item(new Item.Properties()));
	public static final Item BEETROOT = register("beetroot", new Item(new Item.Properties()));
	/**
	 * Unlike Minecraft, where seeds, carrots and potatoes are block items that plant their crop,
	 * here they are plain items. So asItem() on the crop blocks gives AIR, where Minecraft gives
	 * these items.
	 */
	public static final Item BEETROOT_SEEDS = register("beetroot_seeds", new Item(new Item.Properties()));
	public static final Item BREAD = register("bread", new Item(new Item.Properties()));
	public static final Item CARROT = register("carrot", new Item(new Item.Properties()));
	public static final Item CHARCOAL = register("charcoal", new Item(new Item.Properties()));
	public static final Item CHICKEN = register("chicken", new Item(new Item.Properties()));
	public static final Item COAL = register("coal", new Item(new Item.Properties()));
	public static final Item COOKED_BEEF = register("cooked_beef", new Item(new Item.Properties()));
	public static final Item COOKED_CHICKEN = register("cooked_chicken", new Item(new Item.Properties()));
	public static final Item COOKED_PORKCHOP = register("cooked_porkchop", new Item(new Item.Properties()));
	public static final Item GOLD_NUGGET = register("gold_nugget", new Item(new Item.Properties()));
	public static final Item MELON_SLICE = register("melon_slice", new Item(new Item.Properties()));
	public static final Item PAPER = register("paper", new Item(new Item.Properties()));
	public static final Item PORKCHOP = register("porkchop", new Item(new Item.Properties()));
	public static final Item POTATO = register("potato", new Item(new Item.Properties()));
	public static final Item WHEAT = register("wheat", new Item(new Item.Properties()));
	public static final Item WHEAT_SEEDS = register("wheat_seeds", new Item(new Item.Properties()));
	/**
	 * Unlike Minecraft's bucket items, the buckets here are plain items that neither fill nor
	 * place water; only their stack sizes match.
	 */
	public static final Item BUCKET = register("bucket", new Item(new Item.Properties().stacksTo(16)));
	/**
	 * Unlike Minecraft's hoes, these hoes are plain items with no durability and no tilling.
	 */
	public static final Item WOODEN_HOE = register("wooden_hoe", new Item(new Item.Properties().stacksTo(1)));
	public static final Item IRON_HOE = register("iron_hoe", new Item(new Item.Properties().stacksTo(1)));
	public static final Item GOLDEN_HOE = register("golden_hoe", new Item(new Item.Properties().stacksTo(1)));
	public static final Item DIAMOND_HOE = register("diamond_hoe", new Item(new Item.Properties().stacksTo(1)));
	public static final Item NETHERITE_HOE = register("netherite_hoe", new Item(new Item.Properties().stacksTo(1)));
	public static final Item WATER_BUCKET = register("water_bucket", new Item(new Item.Properties().stacksTo(1)));

	private Items() {
	}

	private static Item register(String id, Item item) {
		return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(id), item);
	}
}
