/*
 * Checks City Hall rules through commands and tick counts: stage prices and radius per level,
 * refusals that must leave money and blocks untouched, the material list of the upgrade screen,
 * French style aliases, plan crafting prices and the income paid every 2400 ticks. Helpers count
 * ghost blocks around HALL, parse the screen's requirement lines and advance exactly to the next
 * payday.
 */
package net.mcreator.craft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** City Hall stages, radius, requirements, plans and base income. */
class CityHallRulesTest extends CityTestBase {
	@Test
	void stageCostsRaiseLevelAndRadiusUpToLevelSix() {
		cityOfLevelOne();
		// Indexed by stage; entries 0 and 1 are unused because cityOfLevelOne already reaches
		// stage 1.
		int[] costs = {0, 0, 500, 1500, 4000, 9000, 20000};
		int[] radius = {0, 150, 250, 400, 650, 1000, 1500};
		for (int stage = 2; stage <= 6; stage++) {
			// One coin short is refused and the money is kept, while one more pays exactly the
			// price down to 0; for stage 3, 1499 is refused, 1500 is spent, and the radius becomes
			// 400.
			host.command("/money give Dev " + (costs[stage] - 1));
			assertTrue(text(host.command("/city upgrade")).contains("Il te faut " + costs[stage] + " coins pour ameliorer l'Hotel de Ville."));
			assertEquals(costs[stage] - 1, vars().money);
			host.command("/money give Dev 1");
			host.command("/city upgrade");
			assertEquals(0, vars().money, "stage " + stage);
			host.command("/city admin complete");
			assertEquals(stage, vars().cityHallLevel);
			assertEquals(radius[stage], vars().cityRadius);
		}
		host.command("/money give Dev 50000");
		assertTrue(text(host.command("/city upgrade")).contains("Hotel de Ville niveau maximum atteint."));
		assertEquals(50000, vars().money);
		assertEquals(6, vars().cityHallLevel);
	}

	@Test
	void blockedAreaTakesNoMoney() {
		host.give("minecraft:glass", 2);
		host.hold("minecraft:glass");
		host.place(HALL.getX() + 1, HALL.getY(), HALL.getZ());
		// Glass next to HALL blocks the foundation, so no city is created.
		assertTrue(text(foundCity("classic")).contains("La zone n'est pas assez libre pour construire l'Hotel de Ville."));
		assertFalse(vars().hasCity);
		host.breakBlock(HALL.getX() + 1, HALL.getY(), HALL.getZ());
		host.command("/city style classic");
		host.command("/city admin complete");
		host.hold("minecraft:glass");
		// Glass at HALL + 7 blocks the stage 2 area, so the upgrade is refused: the 500 coins
		// stay, no target is set and no ghost appears at HALL + 8.
		host.place(HALL.getX() + 7, HALL.getY(), HALL.getZ());
		host.command("/money give Dev 500");
		assertTrue(text(host.command("/city upgrade")).contains("La zone de l'amelioration de l'Hotel de Ville n'est pas assez libre."));
		assertEquals(500, vars().money);
		assertEquals(0, vars().cityHallUpgradeTarget);
		assertEquals("minecraft:air", blockId(HALL.offset(8, 0, 0)), "no ghost placed");
	}

	/**
	 * Counts blocks with the given id in the 9 x 6 x 9 box around HALL, which holds 486 positions.
	 */
	int ghosts(String id) {
		int n = 0;
		for (BlockPos pos : BlockPos.betweenClosed(HALL.offset(-4, 0, -4), HALL.offset(4, 5, 4)))
			if (blockId(pos).equals(id))
				n++;
		return n;
	}

	/** The "<count> x <label>" lines of the upgrade screen, as count then label start. */
	List<String[]> requirements() {
		host.command("/city upgrades");
		List<String[]> lines = new ArrayList<>();
		for (String line : host.screenText()) {
			// A line such as "12 x bloc de fer" yields {"12", "bloc de fer"}; other screen lines
			// are skipped.
			Matcher m = Pattern.compile("(\\d+) x (.+)").matcher(line.trim());
			if (m.matches())
				lines.add(new String[] {m.group(1), m.group(2)});
		}
		return lines;
	}

	@Test
	void requirementsListUnfinishedPiecesHighestCountFirst() {
		// Industrial: iron floor pieces come first in the blueprint, copper walls and roof are more.
		foundCity("industriel");
		List<String[]> lines = requirements();
		assertEquals(5, lines.size());
		assertEquals(String.valueOf(ghosts("craft:ghost_copper_block")), lines.get(0)[0]);
		assertTrue(lines.get(0)[1].startsWith("bloc de"));
		assertEquals(String.valueOf(ghosts("craft:ghost_iron_block")), lines.get(1)[0]);
		assertEquals("bloc de fer", lines.get(1)[1]);
		for (int i = 1; i < lines.size(); i++)
			assertTrue(Integer.parseInt(lines.get(i - 1)[0]) >= Integer.parseInt(lines.get(i)[0]));
		host.give("minecraft:iron_block", 1);
		host.hold("minecraft:iron_block");
		// Placing one iron block on a ghost lowers the listed iron count to match the remaining
		// ghosts.
		host.use(HALL.getX() + 1, HALL.getY(), HALL.getZ());
		assertEquals(String.valueOf(ghosts("craft:ghost_iron_block")), requirements().get(1)[0]);
		host.command("/city admin complete");
		host.command("/money give Dev 1000000");
		for (int stage = 2; stage <= 6; stage++) {
			host.command("/city upgrade");
			host.command("/city admin complete");
		}
		// At level 6 no stage is pending, so the screen lists nothing.
		assertTrue(requirements().isEmpty());
		assertTrue(screen().contains("Aucun materiau requis."));
	}

	@ParameterizedTest
	@CsvSource({"classique, Classique, stone_bricks", "bois, Bois, oak_planks", "luxe, Luxe, quartz_block", "industriel, Industriel, iron_block"})
	void frenchStyleAliases(String alias, String label, String floor) {
		assertTrue(text(foundCity(alias)).contains("Style: " + label + "."));
		assertEquals("craft:ghost_" + floor, blockId(HALL.offset(1, 0, 0)));
	}

	@Test
	void planPricesAndRefusals() {
		host.command("/money give Dev 1000");
		String needLevel = "Il faut un Hotel de Ville de niveau 1 pour fabriquer des plans.";
		assertTrue(text(host.command("/city plan farm")).contains(needLevel), "no city");
		foundCity("classic");
		// A founded city whose stage 1 is unfinished is refused plans, and the money stays at
		// 1000.
		assertTrue(text(host.command("/city plan farm")).contains(needLevel), "first stage unfinished");
		assertEquals(1000, vars().money);
		host.command("/city admin complete");
		// 1000 - 901 = 99, one short of the farm plan; after +250 the balance is 349, one short of
		// the 350 fast food plan.
		host.command("/money remove Dev 901");
		assertTrue(text(host.command("/city plan farm")).contains("Il te faut 100 coins pour le plan Ferme."));
		host.command("/money give Dev 250");
		assertTrue(text(host.command("/city plan fast_food")).contains("Il te faut 350 coins pour le plan Fast Food."));
		assertEquals(349, vars().money);
		assertTrue(text(host.command("/city plan farm")).contains("Plan Ferme fabrique pour 100 coins."));
		assertEquals(249, vars().money);
		host.command("/money give Dev 1000");
		for (String plan : List.of("mine", "sawmill", "bank", "market", "barracks", "warehouse", "factory", "shop", "house"))
			assertTrue(text(host.command("/city plan " + plan)).contains("Ce plan n'est pas encore disponible."), plan);
		assertEquals(1249, vars().money);
	}

	/** Ticks until the player's tick count is the next multiple of 2400, and returns the money gained. */
	double incomeOfNextPayday() {
		double before = vars().money;
		// Leaves tickCount one below the next multiple of 2400: from 100 it ticks 2299 to reach
		// 2399, and the single tick after it reaches 2400.
		host.tick(2400 - host.player.tickCount % 2400 - 1);
		assertEquals(before, vars().money, "nothing before the 2400th tick");
		host.tick(1);
		return vars().money - before;
	}

	@Test
	void baseIncomeByLevel() {
		cityOfLevelOne();
		double[] income = {0, 5, 12, 25, 45, 75, 120};
		for (int level = 1; level <= 6; level++) {
			// The level is set directly, so each payday shows that level's income alone.
			vars().cityHallLevel = level;
			assertEquals(income[level], incomeOfNextPayday(), "level " + level);
		}
	}

	@Test
	void noIncomeWithoutAFinishedCityHall() {
		assertEquals(0, incomeOfNextPayday(), "no city");
		foundCity("classic");
		assertEquals(0, incomeOfNextPayday(), "stage 1 unfinished");
	}
}
