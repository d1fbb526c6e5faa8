/*
 * Checks two admin tools by running them as commands through the host: /city destroy, which
 * removes a city and resets the player's data, and /flat, which clears terrain within a radius.
 * Each test sets up player data or blocks directly, runs the command, then checks the command
 * output, block ids and player variables. A destroy stays in progress over later ticks, so the
 * destroy tests tick the world before checking the reset.
 */
package net.mcreator.craft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import net.mcreator.craft.init.CityHallUtilityBlocks;
import net.mcreator.craft.init.CraftModBlocks;
import net.mcreator.craft.network.CraftModVariables.PlayerVariables;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** /city destroy and /flat. */
class CityToolsRulesTest extends CityTestBase {
	@Test
	void destroyResetsEveryVariableAndMoney() throws IllegalAccessException {
		// Gives every public field a value unlike its default, so the loop below can tell a reset
		// field from one left untouched.
		PlayerDataRulesTest.fill(vars());
		// Destroy is refused without a city, so the player is marked as owning one centred on the
		// hall position.
		vars().hasCity = true;
		vars().cityCenterX = HALL.getX();
		vars().cityCenterY = HALL.getY();
		vars().cityCenterZ = HALL.getZ();
		host.command("/city destroy");
		// The destroy runs over ticks; 300 ticks let it finish before anything is read.
		host.tick(300);
		PlayerVariables reset = vars();
		for (Field field : PlayerDataRulesTest.fields()) {
			// The expected default by type: 0.0 for doubles, false for booleans, "classic" for
			// farmStyleId and "" for every other field; a double filled with 3.5 must read 0.0
			// afterwards.
			Object expected = field.getType() == double.class ? (Object) 0.0 : field.getType() == boolean.class ? (Object) false : field.getName().equals("farmStyleId") ? "classic" : "";
			assertEquals(expected, field.get(reset), field.getName());
		}
		// The client's copy must also show zero, so the reset has to be synced.
		assertEquals(0, clientVars().money);
	}

	@Test
	void destroyRefusedWithoutCityOrWhileRunning() {
		String noCity = "Tu n'as pas encore de ville.";
		assertTrue(text(host.command("/city destroy")).contains(noCity));
		cityOfLevelOne();
		host.command("/city destroy");
		// No tick has passed since the first destroy, so this second one meets it still running.
		assertTrue(text(host.command("/city destroy")).contains("Une suppression de ville est deja en cours."));
		// After 1000 ticks the destroy has finished and the player has no city again.
		host.tick(1000);
		assertFalse(vars().hasCity);
		assertTrue(text(host.command("/city destroy")).contains(noCity));
	}

	/**
	 * A spot beside the player, away from any city block, used for a plain block that /flat would
	 * clear.
	 */
	static final BlockPos LOOSE = new BlockPos(-2, 64, 0);

	@ParameterizedTest
	@ValueSource(strings = {"/flat 0", "/flat 151", "op 1"})
	void flattenRadiusBoundsAndPermission(String line) {
		host.give("minecraft:glass", 1);
		host.hold("minecraft:glass");
		host.place(LOOSE.getX(), LOOSE.getY(), LOOSE.getZ());
		// The "op 1" case keeps the in-range radius 5 but drops the player to permission 1, so
		// only the permission can cause the refusal; radii 0 and 151 are each refused as out of
		// range.
		if (line.startsWith("op")) {
			host.op(1);
			line = "/flat 5";
		}
		assertFalse(text(host.command(line)).contains("Terrain aplati"));
		assertEquals("minecraft:glass", blockId(LOOSE));
	}

	@Test
	void flattenSkipsColumnsHoldingCityBlocks() {
		// The seven city block types whose columns /flat must leave alone.
		Block[] kept = {CraftModBlocks.CITY_HALL_BLOCK.get(), CraftModBlocks.CONSTRUCTION_PLAN_BLOCK.get(), CraftModBlocks.FARM_BLOCK.get(), CityHallUtilityBlocks.CITY_UPGRADE_PILLAR.get(),
				CityHallUtilityBlocks.CITY_PLAN_CRAFTER.get(), CityHallUtilityBlocks.FARM_UPGRADE_BLOCK.get(), CityHallUtilityBlocks.FAST_FOOD_UPGRADE_BLOCK.get()};
		for (int i = 0; i < kept.length; i++) {
			// Buried one below the ground, with glass above the ground, in a row 3 blocks away.
			host.level.setBlock(new BlockPos(i - 3, 62, 2), kept[i].defaultBlockState(), 3);
			host.level.setBlock(new BlockPos(i - 3, 64, 2), Blocks.GLASS.defaultBlockState(), 3);
		}
		// One more on the foundation's lowest row, three below the ground.
		BlockPos deep = new BlockPos(0, 60, -2);
		host.level.setBlock(deep, kept[4].defaultBlockState(), 3);
		host.level.setBlock(LOOSE, Blocks.GLASS.defaultBlockState(), 3);
		// Eight columns are protected: the seven in the row plus the deep one; LOOSE holds no city
		// block and is flattened.
		assertTrue(text(host.command("/flat 4")).contains("colonnes protegees/non chargees: 8."));
		for (int i = 0; i < kept.length; i++) {
			assertEquals(kept[i], host.level.getBlockState(new BlockPos(i - 3, 62, 2)).getBlock());
			assertEquals("minecraft:glass", blockId(new BlockPos(i - 3, 64, 2)));
		}
		assertEquals(kept[4], host.level.getBlockState(deep).getBlock());
		// LOOSE is cleared, which shows the flatten did run while skipping the protected columns.
		assertTrue(host.level.getBlockState(LOOSE).isAir());
	}
}
