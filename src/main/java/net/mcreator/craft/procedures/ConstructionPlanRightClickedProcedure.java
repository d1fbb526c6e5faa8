/*
 * Handles right-clicking a construction plan: it checks the player's city data, then charges 100
 * coins, counts one more building and farm, and places a farm block at the clicked position. A
 * failed check sends one chat message and builds nothing.
 */
package net.mcreator.craft.procedures;

import net.mcreator.craft.init.CraftModBlocks;
import net.mcreator.craft.network.CraftModVariables;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

public class ConstructionPlanRightClickedProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		double distanceSquared = 0;
		double radiusSquared = 0;
		double distanceX = 0;
		double distanceZ = 0;
		// Only X and Z are measured from the city centre, so height never matters.
		distanceX = x - (entity.getData(CraftModVariables.PLAYER_VARIABLES)).cityCenterX;
		distanceZ = z - (entity.getData(CraftModVariables.PLAYER_VARIABLES)).cityCenterZ;
		// Squares avoid a square root: with centre (0,0) and radius 10, a click at (6,8) gives
		// 100, not above 100, so the edge counts as inside.
		distanceSquared = (distanceX * distanceX) + (distanceZ * distanceZ);
		radiusSquared = (entity.getData(CraftModVariables.PLAYER_VARIABLES)).cityRadius * (entity.getData(CraftModVariables.PLAYER_VARIABLES)).cityRadius;
		// Checks run in this order, so a player without a city sees only that message.
		if (!(entity.getData(CraftModVariables.PLAYER_VARIABLES)).hasCity) {
			if (entity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(Component.literal("Tu dois construire un Hotel de Ville avant."), false);
		} else if (distanceSquared > radiusSquared) {
			if (entity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(Component.literal("Ce batiment est hors de ta ville."), false);
		} else if ((entity.getData(CraftModVariables.PLAYER_VARIABLES)).money < 100) {
			if (entity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(Component.literal("Il te faut 100 coins pour construire une Ferme."), false);
		} else {
			{
				CraftModVariables.PlayerVariables _vars = entity.getData(CraftModVariables.PLAYER_VARIABLES);
				_vars.money = (entity.getData(CraftModVariables.PLAYER_VARIABLES)).money - 100;
				_vars.cityBuildings = (entity.getData(CraftModVariables.PLAYER_VARIABLES)).cityBuildings + 1;
				_vars.farmCount = (entity.getData(CraftModVariables.PLAYER_VARIABLES)).farmCount + 1;
				_vars.markSyncDirty();
			}
			// Flag 3 updates neighbours and sends the change to clients; BlockPos.containing
			// rounds the coordinates down.
			world.setBlock(BlockPos.containing(x, y, z), CraftModBlocks.FARM_BLOCK.get().defaultBlockState(), 3);
			if (entity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(Component.literal("Ferme construite !"), false);
		}
	}
}
