package net.mcreator.craft;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.npc.Villager;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Right clicks on the mod's villagers: a fast food customer is served, a cook or server opens its
 * employee menu, the farm employee opens the crop seller. Other villagers keep their own trades.
 */
@EventBusSubscriber
public class CityVillagerInteraction {
    @SubscribeEvent
    public static void onRightClickVillager(PlayerInteractEvent.EntityInteract event) {
        // The event fires once per hand, so only the main hand is handled.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }

        if (!(event.getEntity() instanceof ServerPlayer player) || !(event.getTarget() instanceof Villager villager)) {
            return;
        }

        if (FastFoodTrading.isCustomer(villager)) {
            FastFoodTrading.handleCustomerClick(player, villager);
        } else if (FastFoodConstruction.isFastFoodEmployee(villager)) {
            FastFoodConstruction.showEmployeeMenu(player, villager);
        } else if (FarmEmployeeSystem.isFarmEmployee(villager)) {
            FarmTrading.showSellerMenu(player);
        } else {
            return;
        }
        // Cancelling with SUCCESS keeps the villager's own trading screen closed.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }
}
