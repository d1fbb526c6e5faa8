/*
 * Registers a BlockItem for each of four city-hall utility blocks, reusing each block's registry
 * path as the item name so that block and item share an id.
 */
package net.mcreator.craft.init;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class CityHallUtilityItems {
	public static final DeferredRegister.Items REGISTRY = DeferredRegister.createItems("craft");
	public static final DeferredItem<Item> CITY_UPGRADE_PILLAR = block(CityHallUtilityBlocks.CITY_UPGRADE_PILLAR);
	public static final DeferredItem<Item> CITY_PLAN_CRAFTER = block(CityHallUtilityBlocks.CITY_PLAN_CRAFTER);
	public static final DeferredItem<Item> FARM_UPGRADE_BLOCK = block(CityHallUtilityBlocks.FARM_UPGRADE_BLOCK);
	public static final DeferredItem<Item> FAST_FOOD_UPGRADE_BLOCK = block(CityHallUtilityBlocks.FAST_FOOD_UPGRADE_BLOCK);

	/**
	 * The id is read from the holder without resolving the block, while block.get() sits inside
	 * the factory and runs only when the item is built. For example, a block with path
	 * farm_upgrade_block yields item craft:farm_upgrade_block.
	 */
	private static DeferredItem<Item> block(DeferredHolder<Block, Block> block) {
		return REGISTRY.registerItem(block.getId().getPath(), properties -> new BlockItem(block.get(), properties), new Item.Properties());
	}
}
