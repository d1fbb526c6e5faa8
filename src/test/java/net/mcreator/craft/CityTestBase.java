package net.mcreator.craft;

import java.util.List;

import net.mcreator.craft.network.CraftModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.fml.StandInHost;
import org.junit.jupiter.api.BeforeEach;

/**
 * Every test gets a fresh world from the stand-in host, which loads the mod as NeoForge would, with
 * the player "Dev" (permission 4, survival, at 0 64 0) logged in.
 */
abstract class CityTestBase {
	/** Where the tests place the City Hall block: in front of the player. */
	static final BlockPos HALL = new BlockPos(0, 64, 4);

	StandInHost host;

	@BeforeEach
	void newWorld() {
		host = new StandInHost();
		host.flush();
	}

	CraftModVariables.PlayerVariables vars() {
		return host.player.getData(CraftModVariables.PLAYER_VARIABLES);
	}

	/** The client's copy of the player data, as received through the sync payload. */
	CraftModVariables.PlayerVariables clientVars() {
		return Minecraft.getInstance().player.getData(CraftModVariables.PLAYER_VARIABLES);
	}

	String blockId(BlockPos pos) {
		return BuiltInRegistries.BLOCK.getKey(host.level.getBlockState(pos).getBlock()).toString();
	}

	String screen() {
		return String.join("\n", host.screenText());
	}

	static String text(List<String> lines) {
		return String.join("\n", lines);
	}

	/** Places the City Hall block, opens its style screen and picks the style by command. */
	List<String> foundCity(String style) {
		host.give("craft:city_hall_block", 1);
		host.hold("craft:city_hall_block");
		host.place(HALL.getX(), HALL.getY(), HALL.getZ());
		host.use(HALL.getX(), HALL.getY(), HALL.getZ());
		return host.command("/city style " + style);
	}

	/** A city whose City Hall stage 1 is finished (level 1, radius 150). */
	void cityOfLevelOne() {
		foundCity("classic");
		host.command("/city admin complete cityhall");
	}
}
