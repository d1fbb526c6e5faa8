/*
 * Handles main-hand right-clicks on blocks by server players. The four utility blocks open their
 * menu or core handler. Otherwise the held item is offered to city-hall, farm and fast-food
 * construction in that order, and the first that accepts it ends the handling. Each handled case
 * cancels the event with SUCCESS, which stops the normal block use and item placement.
 */
package net.mcreator.craft;

import net.mcreator.craft.init.CityHallUtilityBlocks;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber
public class CityHallGhostInteraction {
    @SubscribeEvent
    public static void onRightClickGhostBlock(PlayerInteractEvent.RightClickBlock event) {
        // The event fires once for each hand, so off-hand clicks are ignored to keep one click
        // from being handled twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }

        // Limits handling to the server side, where the menus and placement calls receive a
        // ServerPlayer.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        BlockState state = player.level().getBlockState(event.getPos());
        if (state.is(CityHallUtilityBlocks.CITY_UPGRADE_PILLAR.get())) {
            CityHallConstruction.showCityHallUpgradeMenu(player);
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }

        if (state.is(CityHallUtilityBlocks.CITY_PLAN_CRAFTER.get())) {
            CityHallConstruction.showPlanCrafterMenu(player);
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }

        if (state.is(CityHallUtilityBlocks.FARM_UPGRADE_BLOCK.get())) {
            FarmConstruction.handleCoreRightClick(player, event.getPos());
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }

        if (state.is(CityHallUtilityBlocks.FAST_FOOD_UPGRADE_BLOCK.get())) {
            FastFoodConstruction.handleCoreRightClick(player, event.getPos());
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }

        // Each placeConstructionMaterial returns true when it used the click, and a later
        // construction type never sees a click that an earlier one accepted.
        if (CityHallConstruction.placeConstructionMaterial(player, event.getPos(), event.getItemStack())) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }

        if (FarmConstruction.placeConstructionMaterial(player, event.getPos(), event.getItemStack())) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }

        if (FastFoodConstruction.placeConstructionMaterial(player, event.getPos(), event.getItemStack())) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }
}
