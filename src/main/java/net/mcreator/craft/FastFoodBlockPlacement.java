/*
 * Starts a fast-food construction whenever a living entity places the mod's fast-food block,
 * passing FastFoodConstruction the level, the position, the placer and a new fast-food item stack.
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
public class FastFoodBlockPlacement {
   @SubscribeEvent
   public static void onFastFoodBlockPlaced(BlockEvent.EntityPlaceEvent event) {
      if (event.getPlacedBlock().is(CraftModBlocks.FASTFOOD_BLOCK.get())) {
         // The event's level is a LevelAccessor, and construction needs a full Level.
         if (!(event.getLevel() instanceof Level level)) {
            return;
         }

         // Placements with no entity, or a non-living one, are ignored.
         if (!(event.getEntity() instanceof LivingEntity placer)) {
            return;
         }

         FastFoodConstruction.start(level, event.getPos(), placer, new ItemStack(CraftModItems.FASTFOOD_BLOCK.get()));
      }
   }
}
