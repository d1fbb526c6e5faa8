/*
 * Cancels block breaking by server players for the farm and fast-food upgrade blocks, the city
 * hall block, and any block CityHallConstruction reports as protected for that player, and sends a
 * chat message each time. Unprotected blocks break as usual.
 */
package net.mcreator.craft;

import net.mcreator.craft.init.CityHallUtilityBlocks;
import net.mcreator.craft.init.CraftModBlocks;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

@EventBusSubscriber
public class CityHallProtection {
    @SubscribeEvent
    public static void onCityHallBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }

        if (event.getState().is(CityHallUtilityBlocks.FARM_UPGRADE_BLOCK.get())) {
            event.setCanceled(true);
            player.sendSystemMessage(Component.literal("Ce bloc gere les ameliorations de la Ferme."));
            return;
        }

        if (event.getState().is(CityHallUtilityBlocks.FAST_FOOD_UPGRADE_BLOCK.get())) {
            event.setCanceled(true);
            player.sendSystemMessage(Component.literal("Ce bloc gere les ameliorations du Fast Food."));
            return;
        }

        // The city hall block is protected for any player. Any other block is protected only when
        // isProtectedCityHallBlock says so for this player, position and state.
        boolean protectedBlock = event.getState().is(CraftModBlocks.CITY_HALL_BLOCK.get())
                || CityHallConstruction.isProtectedCityHallBlock(player, event.getPos(), event.getState());

        if (!protectedBlock) {
            return;
        }

        event.setCanceled(true);
        player.sendSystemMessage(Component.literal("Utilise /city destroy pour supprimer ta ville."));
    }
}
