/*
 * Once a second for each server player with a city and at least one shop, asks
 * FastFoodConstruction to make sure its actors exist.
 */
package net.mcreator.craft;

import net.mcreator.craft.network.CraftModVariables;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber
public class FastFoodCustomerSystem {
   private static final int REFRESH_INTERVAL_TICKS = 20;

   @SubscribeEvent
   public static void onPlayerTick(PlayerTickEvent.Post event) {
      if (event.getEntity() instanceof ServerPlayer player) {
         // Runs once per second.
         if (player.tickCount > 0 && player.tickCount % REFRESH_INTERVAL_TICKS == 0) {
            CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);
            // shopCount is a double, so any value above zero passes, for example 1.0.
            if (vars.hasCity && !(vars.shopCount <= 0.0)) {
               FastFoodConstruction.ensureActors(player);
            }
         }
      }
   }
}
