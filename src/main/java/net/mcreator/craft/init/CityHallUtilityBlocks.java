/*
 * Registers four plain blocks in the craft namespace, all sharing one set of properties built by
 * register.
 */
package net.mcreator.craft.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Plain blocks: their right clicks are handled by CityHallGhostInteraction and their breaking by
 * CityHallProtection.
 */
public class CityHallUtilityBlocks {
	public static final DeferredRegister<Block> REGISTRY = DeferredRegister.create(Registries.BLOCK, "craft");
	public static final DeferredHolder<Block, Block> CITY_UPGRADE_PILLAR = register("city_upgrade_pillar");
	public static final DeferredHolder<Block, Block> CITY_PLAN_CRAFTER = register("city_plan_crafter");
	public static final DeferredHolder<Block, Block> FARM_UPGRADE_BLOCK = register("farm_upgrade_block");
	public static final DeferredHolder<Block, Block> FAST_FOOD_UPGRADE_BLOCK = register("fast_food_upgrade_block");

	private static DeferredHolder<Block, Block> register(String name) {
		// Hardness -1 makes the block unbreakable by mining, and 3600000 gives it blast resistance
		// far above any explosion; the supplier builds a new Block only when the registry fires,
		// so each holder gets its own instance.
		return REGISTRY.register(name, () -> new Block(BlockBehaviour.Properties.of().sound(SoundType.STONE).strength(-1f, 3600000f)));
	}
}
