// Stand-in for Minecraft's ServerLevel, written for this project: the server's flat world, its players
// and its tick.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
	public ServerLevel() {
		super(false);
	}

	/** Stand-in: one game tick; advances the game time and ticks every entity that is not a player nor removed. */
	public void tick() {
		gameTime++;
		for (Entity entity : new ArrayList<>(entities)) {
			if (!(entity instanceof Player) && !entity.isRemoved())
				entity.tick();
		}
		entities.removeIf(Entity::isRemoved);
	}

	public List<ServerPlayer> players() {
		List<ServerPlayer> players = new ArrayList<>();
		for (Entity entity : entities)
			if (entity instanceof ServerPlayer player && !player.isRemoved())
				players.add(player);
		return players;
	}

	/** Stand-in: the entities that are not removed, in spawn order. */
	public List<Entity> getAllEntities() {
		List<Entity> all = new ArrayList<>();
		for (Entity entity : entities)
			if (!entity.isRemoved())
				all.add(entity);
		return all;
	}
}
