/*
 * Registers one BlockItem per CraftModBlocks block, reusing the block's path for the item so that
 * both share an id.
 */
package net.mcreator.craft.init;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class CraftModItems {
	public static final DeferredRegister.Items REGISTRY = DeferredRegister.createItems("craft");
	public static final DeferredItem<Item> CITY_HALL_BLOCK = block(CraftModBlocks.CITY_HALL_BLOCK);
	public static final DeferredItem<Item> CONSTRUCTION_PLAN_BLOCK = block(CraftModBlocks.CONSTRUCTION_PLAN_BLOCK);
	public static final DeferredItem<Item> FARM_BLOCK = block(CraftModBlocks.FARM_BLOCK);
	public static final DeferredItem<Item> FASTFOOD_BLOCK = block(CraftModBlocks.FASTFOOD_BLOCK);

	private static DeferredItem<Item> block(DeferredHolder<Block, Block> block) {
		// getId works before registration, but block.get() is called inside the factory, so the
		// block is looked up only when the item registry fires, which comes after blocks are
		// registered.
		return REGISTRY.registerItem(block.getId().getPath(), properties -> new BlockItem(block.get(), properties), new Item.Properties());
	}
}
