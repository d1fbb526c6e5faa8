/*
 * Answers a right-click on the city hall: unless CityHallConstruction.handleCoreRightClick returns
 * true, it prints the clicking player's stored city name, level, radius, building count and coins
 * as a chat summary.
 */
package net.mcreator.craft.procedures;

import net.mcreator.craft.CityHallConstruction;
import net.mcreator.craft.network.CraftModVariables;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class CityHallRightClickedProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		// A true result ends the procedure, so the summary only appears when that call does not
		// take the click.
		if (CityHallConstruction.handleCoreRightClick(entity)) {
	return;
}
// Each line repeats the Player and server-side test, so other entities and client-side calls print
// nothing; false sends each line to chat rather than the action bar.
if (entity instanceof Player _player && !_player.level().isClientSide())
			_player.displayClientMessage(Component.literal("===== Hotel de Ville ====="), false);
		if (entity instanceof Player _player && !_player.level().isClientSide())
			_player.displayClientMessage(Component.literal(("Ville: " + (entity.getData(CraftModVariables.PLAYER_VARIABLES)).cityName)), false);
		if (entity instanceof Player _player && !_player.level().isClientSide())
			_player.displayClientMessage(Component.literal(("Niveau: " + (entity.getData(CraftModVariables.PLAYER_VARIABLES)).cityHallLevel)), false);
		if (entity instanceof Player _player && !_player.level().isClientSide())
			_player.displayClientMessage(Component.literal(("Rayon: " + (entity.getData(CraftModVariables.PLAYER_VARIABLES)).cityRadius)), false);
		if (entity instanceof Player _player && !_player.level().isClientSide())
			_player.displayClientMessage(Component.literal(("Batiments: " + (entity.getData(CraftModVariables.PLAYER_VARIABLES)).cityBuildings)), false);
		if (entity instanceof Player _player && !_player.level().isClientSide())
			_player.displayClientMessage(Component.literal(("Coins: " + (entity.getData(CraftModVariables.PLAYER_VARIABLES)).money)), false);
	}
}
