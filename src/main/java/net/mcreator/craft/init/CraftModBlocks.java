/*
 * Registers the four interactive blocks under the craft namespace; each is built from the
 * Properties the register hands to its constructor, and the block classes add their own sound and
 * strength to those.
 */
package net.mcreator.craft.init;

import net.mcreator.craft.block.CityHallBlockBlock;
import net.mcreator.craft.block.ConstructionPlanBlockBlock;
import net.mcreator.craft.block.FarmBlockBlock;
import net.mcreator.craft.block.FastfoodBlockBlock;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class CraftModBlocks {
	public static final DeferredRegister.Blocks REGISTRY = DeferredRegister.createBlocks("craft");
	/**
	 * The name becomes the registry path, giving ids such as craft:city_hall_block, which
	 * CraftModItems reuses for the matching item.
	 */
	public static final DeferredBlock<Block> CITY_HALL_BLOCK = REGISTRY.registerBlock("city_hall_block", CityHallBlockBlock::new);
	public static final DeferredBlock<Block> CONSTRUCTION_PLAN_BLOCK = REGISTRY.registerBlock("construction_plan_block", ConstructionPlanBlockBlock::new);
	public static final DeferredBlock<Block> FARM_BLOCK = REGISTRY.registerBlock("farm_block", FarmBlockBlock::new);
	public static final DeferredBlock<Block> FASTFOOD_BLOCK = REGISTRY.registerBlock("fastfood_block", FastfoodBlockBlock::new);
}
