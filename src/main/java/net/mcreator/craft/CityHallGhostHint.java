/*
 * On server-side player ticks, every fifth tick, shows an action-bar hint naming the material the
 * looked-at ghost block needs. City-hall construction is asked first, and farm construction only
 * if that returns null.
 */
package net.mcreator.craft;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber
public class CityHallGhostHint {
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Skips four ticks out of five so the lookup and message run at most four times a second.
        if (player.tickCount % 5 != 0) {
            return;
        }

        String requiredMaterial = CityHallConstruction.getLookedAtRequiredMaterial(player);
        if (requiredMaterial == null) {
            requiredMaterial = FarmConstruction.getLookedAtRequiredMaterial(player);
        }
        if (requiredMaterial != null) {
            player.displayClientMessage(Component.literal("A poser: " + requiredMaterial), true);
        }
    }
}
