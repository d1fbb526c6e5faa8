// Stand-in for Minecraft's ServerBossEvent, written for this project: a boss bar shown to some players;
// each change appends a line to the bossBarLog of those players.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
	private final Set<ServerPlayer> players = new LinkedHashSet<>();

	public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
		super(name, color, overlay);
	}

	@Override
	public void setName(Component name) {
		// A change is judged by plain text here, so a style-only rename logs nothing, while
		// Minecraft compares the components and sends an update.
		boolean changed = !name.getString().equals(this.name.getString());
		super.setName(name);
		if (changed)
			broadcast("name: " + name.getString());
	}

	@Override
	public void setProgress(float progress) {
		boolean changed = progress != this.progress;
		super.setProgress(progress);
		if (changed)
			broadcast("progress: " + percent());
	}

	public void addPlayer(ServerPlayer player) {
		if (players.add(player))
			player.bossBarLog.add(shownLine());
	}

	public void removePlayer(ServerPlayer player) {
		if (players.remove(player))
			player.bossBarLog.add(removedLine());
	}

	public void removeAllPlayers() {
		for (ServerPlayer player : new ArrayList<>(players))
			removePlayer(player);
	}

	private void broadcast(String line) {
		for (ServerPlayer player : players)
			player.bossBarLog.add(line);
	}

	private String percent() {
		return Math.round(progress * 100.0F) + "%";
	}

	private String shownLine() {
		return "shown: " + name.getString() + " [" + percent() + ", " + color.name().toLowerCase() + "]";
	}

	private String removedLine() {
		return "removed: " + name.getString();
	}
}
