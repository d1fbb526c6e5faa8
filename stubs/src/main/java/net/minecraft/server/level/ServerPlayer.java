// Stand-in for Minecraft's ServerPlayer, written for this project: the server side of a player; the
// messages and boss bar changes it receives are recorded as plain text.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ServerPlayer extends Player {
	/** Stand-in: the operator permission level, 0 to 4. */
	public int permissionLevel;
	/** Stand-in: every chat and system message, as plain text. */
	public final List<String> chatLog = new ArrayList<>();
	/** Stand-in: every action bar message, as plain text. */
	public final List<String> actionBarLog = new ArrayList<>();
	/** Stand-in: a line per boss bar change seen by this player. */
	public final List<String> bossBarLog = new ArrayList<>();
	private GameType gameMode = GameType.SURVIVAL;

	public ServerPlayer(ServerLevel level, GameProfile profile) {
		super(level, profile);
	}

	@Override
	public ServerLevel level() {
		return (ServerLevel) super.level();
	}

	public ServerLevel serverLevel() {
		return level();
	}

	public boolean setGameMode(GameType mode) {
		if (mode == gameMode)
			return false;
		gameMode = mode;
		getAbilities().instabuild = mode.isCreative();
		return true;
	}

	@Override
	public void displayClientMessage(Component message, boolean actionBar) {
		(actionBar ? actionBarLog : chatLog).add(message.getString());
	}

	@Override
	public void sendSystemMessage(Component message) {
		chatLog.add(message.getString());
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putInt("playerGameType", gameMode.getId());
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		setGameMode(GameType.byId(input.getIntOr("playerGameType", gameMode.getId())));
	}
}
