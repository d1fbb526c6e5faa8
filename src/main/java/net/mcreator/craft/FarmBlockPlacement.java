/*
 * Starts a farm construction whenever a living entity places the mod's farm block in a full Level.
 */
package net.mcreator.craft;

import net.mcreator.craft.init.CraftModBlocks;
import net.mcreator.craft.init.CraftModItems;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

@EventBusSubscriber
public class FarmBlockPlacement {
	@SubscribeEvent
	public static void onFarmBlockPlaced(BlockEvent.EntityPlaceEvent event) {
		if (!event.getPlacedBlock().is(CraftModBlocks.FARM_BLOCK.get())) {
			return;
		}
		// Placements through non-Level accessors or by non-living entities are ignored, because
		// start takes both a Level and a LivingEntity.
		if (!(event.getLevel() instanceof Level level) || !(event.getEntity() instanceof LivingEntity entity)) {
			return;
		}
		// A fresh single farm-block item stack is passed rather than the stack the placer was
		// holding.
		FarmConstruction.start(level, event.getPos(), entity, new ItemStack(CraftModItems.FARM_BLOCK.get()));
	}
}
