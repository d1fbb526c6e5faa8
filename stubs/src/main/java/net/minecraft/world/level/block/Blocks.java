// Stand-in for Minecraft's Blocks, written for this project: the vanilla blocks the mod names, each
// registered in BuiltInRegistries.BLOCK under its minecraft: id when this class is loaded. Plants, crops,
// water, snow layers and pressure plates have no collision.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
	public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of().air().noCollission()));
	/**
	 * Stone, sand, gravel, farmland and other blocks with no entry in Items give AIR from asItem()
	 * here, unlike Minecraft, where they have block items.
	 */
	public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.of()));
	public static final Block GRASS_BLOCK = register("grass_block", new Block(BlockBehaviour.Properties.of()));
	public static final Block DIRT = register("dirt", new Block(BlockBehaviour.Properties.of()));
	public static final Block COARSE_DIRT = register("coarse_dirt", new Block(BlockBehaviour.Properties.of()));
	public static final Block PODZOL = register("podzol", new Block(BlockBehaviour.Properties.of()));
	public static final Block ROOTED_DIRT = register("rooted_dirt", new Block(BlockBehaviour.Properties.of()));
	public static final Block MYCELIUM = register("mycelium", new Block(BlockBehaviour.Properties.of()));
	public static final Block SAND = register("sand", new Block(BlockBehaviour.Properties.of()));
	public static final Block RED_SAND = register("red_sand", new Block(BlockBehaviour.Properties.of()));
	public static final Block GRAVEL = register("gravel", new Block(BlockBehaviour.Properties.of()));
	public static final Block DIRT_PATH = register("dirt_path", new Block(BlockBehaviour.Properties.of()));
	public static final Block COBBLESTONE = register("cobblestone", new Block(BlockBehaviour.Properties.of()));
	public static final Block OAK_PLANKS = register("oak_planks", new Block(BlockBehaviour.Properties.of()));
	public static final Block SPRUCE_PLANKS = register("spruce_planks", new Block(BlockBehaviour.Properties.of()));
	public static final Block DARK_OAK_PLANKS = register("dark_oak_planks", new Block(BlockBehaviour.Properties.of()));
	/**
	 * Unlike Minecraft, the log and the fences are plain blocks here, with no axis or connection
	 * state properties.
	 */
	public static final Block OAK_LOG = register("oak_log", new Block(BlockBehaviour.Properties.of()));
	public static final Block OAK_FENCE = register("oak_fence", new Block(BlockBehaviour.Properties.of()));
	public static final Block SPRUCE_FENCE = register("spruce_fence", new Block(BlockBehaviour.Properties.of()));
	public static final Block DARK_OAK_FENCE = register("dark_oak_fence", new Block(BlockBehaviour.Properties.of()));
	public static final Block GLASS = register("glass", new Block(BlockBehaviour.Properties.of()));
	public static final Block GLOWSTONE = register("glowstone", new Block(BlockBehaviour.Properties.of()));
	public static final Block GOLD_BLOCK = register("gold_block", new Block(BlockBehaviour.Properties.of()));
	public static final Block IRON_BLOCK = register("iron_block", new Block(BlockBehaviour.Properties.of()));
	public static final Block COPPER_BLOCK = register("copper_block", new Block(BlockBehaviour.Properties.of()));
	public static final Block QUARTZ_BLOCK = register("quartz_block", new Block(BlockBehaviour.Properties.of()));
	public static final Block RED_WOOL = register("red_wool", new Block(BlockBehaviour.Properties.of()));
	public static final Block STONE_BRICKS = register("stone_bricks", new Block(BlockBehaviour.Properties.of()));
	public static final Block HAY_BLOCK = register("hay_block", new Block(BlockBehaviour.Properties.of()));
	public static final Block SCAFFOLDING = register("scaffolding", new Block(BlockBehaviour.Properties.of()));
	/**
	 * Farmland has no moisture property here, as it is a plain block, unlike Minecraft's farmland
	 * block.
	 */
	public static final Block FARMLAND = register("farmland", new Block(BlockBehaviour.Properties.of()));
	public static final Block PUMPKIN = register("pumpkin", new Block(BlockBehaviour.Properties.of()));
	/**
	 * Snow has no layer count here and is always a single state, unlike Minecraft's snow layer
	 * block.
	 */
	public static final Block SNOW = register("snow", new Block(BlockBehaviour.Properties.of().noCollission()));
	public static final Block SHORT_GRASS = register("short_grass", new Block(BlockBehaviour.Properties.of().noCollission()));
	public static final Block TALL_GRASS = register("tall_grass", new Block(BlockBehaviour.Properties.of().noCollission()));
	public static final Block FERN = register("fern", new Block(BlockBehaviour.Properties.of().noCollission()));
	public static final Block LARGE_FERN = register("large_fern", new Block(BlockBehaviour.Properties.of().noCollission()));
	public static final Block DANDELION = register("dandelion", new Block(BlockBehaviour.Properties.of().noCollission()));
	public static final Block POPPY = register("poppy", new Block(BlockBehaviour.Properties.of().noCollission()));
	public static final Block DEAD_BUSH = register("dead_bush", new Block(BlockBehaviour.Properties.of().noCollission()));
	/**
	 * Unlike Minecraft, where water is a liquid block with a level property and a fluid, water
	 * here is a plain block without either.
	 */
	public static final Block WATER = register("water", new Block(BlockBehaviour.Properties.of().noCollission()));
	public static final Block OAK_PRESSURE_PLATE = register("oak_pressure_plate", new Block(BlockBehaviour.Properties.of().noCollission()));
	/**
	 * Unlike Minecraft's crop blocks, the crops here are plain blocks with no age property, so
	 * they have a single state and cannot grow.
	 */
	public static final Block WHEAT = register("wheat", new Block(BlockBehaviour.Properties.of().noCollission()));
	public static final Block CARROTS = register("carrots", new Block(BlockBehaviour.Properties.of().noCollission()));
	public static final Block POTATOES = register("potatoes", new Block(BlockBehaviour.Properties.of().noCollission()));
	public static final Block BEETROOTS = register("beetroots", new Block(BlockBehaviour.Properties.of().noCollission()));
	public static final Block OAK_DOOR = register("oak_door", new DoorBlock(BlockBehaviour.Properties.of()));
	public static final Block OAK_FENCE_GATE = register("oak_fence_gate", new FenceGateBlock(BlockBehaviour.Properties.of()));
	public static final Block DARK_OAK_STAIRS = register("dark_oak_stairs", new StairBlock(BlockBehaviour.Properties.of()));
	public static final Block CHEST = register("chest", new ChestBlock(BlockBehaviour.Properties.of()));
	public static final Block FURNACE = register("furnace", new FurnaceBlock(BlockBehaviour.Properties.of()));
	public static final Block SMOKER = register("smoker", new SmokerBlock(BlockBehaviour.Properties.of()));

	private Blocks() {
	}

	private static Block register(String id, Block block) {
		return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(id), block);
	}
}
