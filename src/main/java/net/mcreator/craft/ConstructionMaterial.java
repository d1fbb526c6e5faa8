/*
 * Each constant ties one build material to four things: the ghost block placed as a marker, the
 * final block written or tested when the piece is done, the one item a player must hold to place
 * it, and the label printed in messages and counted in requirement lists. Construction code
 * compares world blocks with finalBlock and ghostBlock() and held items with requiredItem. The
 * style and the piece's role pick a constant.
 */
package net.mcreator.craft;

import java.util.function.Supplier;

import net.mcreator.craft.init.ConstructionGhostBlocks;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * The materials of the City Hall and the farm: the ghost block shown, the final block, the item the
 * player places and its label. Several materials share a ghost block; the piece at a position decides
 * which one is meant. Labels are the ones the upgrade screen knows.
 */
enum ConstructionMaterial {
	/**
	 * FARMLAND and PATH share both the ghost and the required dirt, so only the final block tells
	 * them apart.
	 */
	FARMLAND(() -> ConstructionGhostBlocks.GHOST_FARMLAND.get(), Blocks.FARMLAND, Items.DIRT, "terre"),
	PATH(() -> ConstructionGhostBlocks.GHOST_FARMLAND.get(), Blocks.DIRT_PATH, Items.DIRT, "terre pour chemin"),
	WATER(() -> ConstructionGhostBlocks.GHOST_WATER.get(), Blocks.WATER, Items.WATER_BUCKET, "seau d'eau"),
	WHEAT(() -> ConstructionGhostBlocks.GHOST_WHEAT.get(), Blocks.WHEAT, Items.WHEAT_SEEDS, "graines de ble"),
	/**
	 * The crops reuse the wheat ghost, so a crop ghost alone does not show which seed is needed.
	 */
	CARROTS(() -> ConstructionGhostBlocks.GHOST_WHEAT.get(), Blocks.CARROTS, Items.CARROT, "carotte"),
	POTATOES(() -> ConstructionGhostBlocks.GHOST_WHEAT.get(), Blocks.POTATOES, Items.POTATO, "pomme de terre"),
	BEETROOTS(() -> ConstructionGhostBlocks.GHOST_WHEAT.get(), Blocks.BEETROOTS, Items.BEETROOT_SEEDS, "graines de betterave"),
	OAK_PLANKS(() -> ConstructionGhostBlocks.GHOST_OAK_PLANKS.get(), Blocks.OAK_PLANKS, Items.OAK_PLANKS, "planches de chene"),
	SPRUCE_PLANKS(() -> ConstructionGhostBlocks.GHOST_OAK_PLANKS.get(), Blocks.SPRUCE_PLANKS, Items.SPRUCE_PLANKS, "planches de sapin"),
	DARK_OAK_PLANKS(() -> ConstructionGhostBlocks.GHOST_DARK_OAK_PLANKS.get(), Blocks.DARK_OAK_PLANKS, Items.DARK_OAK_PLANKS, "planches de chene noir"),
	OAK_LOG(() -> ConstructionGhostBlocks.GHOST_DARK_OAK_PLANKS.get(), Blocks.OAK_LOG, Items.OAK_LOG, "buche de chene"),
	STONE_BRICKS(() -> ConstructionGhostBlocks.GHOST_STONE_BRICKS.get(), Blocks.STONE_BRICKS, Items.STONE_BRICKS, "briques de pierre"),
	QUARTZ(() -> ConstructionGhostBlocks.GHOST_QUARTZ_BLOCK.get(), Blocks.QUARTZ_BLOCK, Items.QUARTZ_BLOCK, "quartz"),
	GOLD(() -> ConstructionGhostBlocks.GHOST_GOLD_BLOCK.get(), Blocks.GOLD_BLOCK, Items.GOLD_BLOCK, "bloc d'or"),
	IRON(() -> ConstructionGhostBlocks.GHOST_IRON_BLOCK.get(), Blocks.IRON_BLOCK, Items.IRON_BLOCK, "bloc de fer"),
	COPPER(() -> ConstructionGhostBlocks.GHOST_COPPER_BLOCK.get(), Blocks.COPPER_BLOCK, Items.COPPER_BLOCK, "bloc de cuivre"),
	GLASS(() -> ConstructionGhostBlocks.GHOST_GLASS.get(), Blocks.GLASS, Items.GLASS, "verre"),
	RED_WOOL(() -> ConstructionGhostBlocks.GHOST_RED_WOOL.get(), Blocks.RED_WOOL, Items.RED_WOOL, "laine rouge"),
	OAK_FENCE(() -> ConstructionGhostBlocks.GHOST_OAK_FENCE.get(), Blocks.OAK_FENCE, Items.OAK_FENCE, "barriere en chene"),
	SPRUCE_FENCE(() -> ConstructionGhostBlocks.GHOST_OAK_FENCE.get(), Blocks.SPRUCE_FENCE, Items.SPRUCE_FENCE, "barriere en sapin"),
	DARK_OAK_FENCE(() -> ConstructionGhostBlocks.GHOST_OAK_FENCE.get(), Blocks.DARK_OAK_FENCE, Items.DARK_OAK_FENCE, "barriere en chene noir"),
	/**
	 * HAY shows the gold block ghost, like GOLD.
	 */
	HAY(() -> ConstructionGhostBlocks.GHOST_GOLD_BLOCK.get(), Blocks.HAY_BLOCK, Items.HAY_BLOCK, "bloc de paille"),
	CHEST(() -> ConstructionGhostBlocks.GHOST_CHEST.get(), Blocks.CHEST, Items.CHEST, "coffre"),
	LIGHT(() -> ConstructionGhostBlocks.GHOST_GLOWSTONE.get(), Blocks.GLOWSTONE, Items.GLOWSTONE, "glowstone");

	/**
	 * Held as a supplier because enum constants are built when the class loads, and the ghost
	 * blocks come from a deferred register that may not be filled yet.
	 */
	private final Supplier<Block> ghostBlock;
	final Block finalBlock;
	final Item requiredItem;
	final String label;

	ConstructionMaterial(Supplier<Block> ghostBlock, Block finalBlock, Item requiredItem, String label) {
		this.ghostBlock = ghostBlock;
		this.finalBlock = finalBlock;
		this.requiredItem = requiredItem;
		this.label = label;
	}

	/**
	 * Resolves the registered ghost block on each call; it is only valid once registration has
	 * run.
	 */
	Block ghostBlock() {
		return this.ghostBlock.get();
	}
}
