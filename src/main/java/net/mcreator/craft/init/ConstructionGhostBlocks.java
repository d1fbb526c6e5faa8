/*
 * Registers fifteen placeholder blocks that players can walk through and see past, each a plain
 * Block sharing one set of properties. Every name goes through the one-argument register, which
 * hands a bare Block factory to the generic overload. That overload layers the shared settings
 * onto the properties the registry supplies and only then builds the block.
 */
package net.mcreator.craft.init;

import java.util.function.Function;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ConstructionGhostBlocks {
	public static final DeferredRegister.Blocks REGISTRY = DeferredRegister.createBlocks("craft");
	public static final DeferredBlock<Block> GHOST_STONE_BRICKS = register("ghost_stone_bricks");
	public static final DeferredBlock<Block> GHOST_OAK_PLANKS = register("ghost_oak_planks");
	public static final DeferredBlock<Block> GHOST_GLASS = register("ghost_glass");
	public static final DeferredBlock<Block> GHOST_GOLD_BLOCK = register("ghost_gold_block");
	public static final DeferredBlock<Block> GHOST_CHEST = register("ghost_chest");
	public static final DeferredBlock<Block> GHOST_RED_WOOL = register("ghost_red_wool");
	public static final DeferredBlock<Block> GHOST_GLOWSTONE = register("ghost_glowstone");
	public static final DeferredBlock<Block> GHOST_QUARTZ_BLOCK = register("ghost_quartz_block");
	public static final DeferredBlock<Block> GHOST_DARK_OAK_PLANKS = register("ghost_dark_oak_planks");
	public static final DeferredBlock<Block> GHOST_IRON_BLOCK = register("ghost_iron_block");
	public static final DeferredBlock<Block> GHOST_COPPER_BLOCK = register("ghost_copper_block");
	// Farm mod ghost blocks
	public static final DeferredBlock<Block> GHOST_FARMLAND = register("ghost_farmland");
	public static final DeferredBlock<Block> GHOST_WHEAT = register("ghost_wheat");
	public static final DeferredBlock<Block> GHOST_WATER = register("ghost_water");
	public static final DeferredBlock<Block> GHOST_OAK_FENCE = register("ghost_oak_fence");

	/**
	 * This is the shortcut for the common case. A Block subclass could instead go through the
	 * generic overload with its own factory and still receive the same shared settings.
	 */
	private static DeferredBlock<Block> register(String name) {
		return register(name, properties -> new Block(properties));
	}

	// Ghost blocks: glass sound, unbreakable, no collision and never obstruct sight
	private static <B extends Block> DeferredBlock<B> register(String name, Function<BlockBehaviour.Properties, ? extends B> supplier) {
		// A destroy time of -1 is what makes the block unbreakable, and 3600000 is its explosion
		// resistance. The two predicates returning false stop a player standing inside the block
		// from taking suffocation damage, and keep the block from counting as view-blocking.
		return REGISTRY.registerBlock(name, properties -> supplier.apply(
				properties.sound(SoundType.GLASS)
						.strength(-1f, 3600000f)
						.noCollission()
						.noOcclusion()
						.isSuffocating((state, world, pos) -> false)
						.isViewBlocking((state, world, pos) -> false)
		));
	}
}
