/*
 * Exercises the farm's rules through commands run on the host: stage prices and the level 7 cap,
 * refusals that leave money and blocks unchanged, moving the farm, employee unlock and upgrades,
 * and crop sale prices. The setup helpers farm, place, fillGhosts and entityTagged come from
 * BuildingJobsTest. Most tests read the money before a command and compare it afterwards, so each
 * charge or its absence is checked exactly.
 */
package net.mcreator.craft;

import static net.mcreator.craft.BuildingJobsTest.FARM;
import static net.mcreator.craft.BuildingJobsTest.entityTagged;
import static net.mcreator.craft.BuildingJobsTest.farm;
import static net.mcreator.craft.BuildingJobsTest.fillGhosts;
import static net.mcreator.craft.BuildingJobsTest.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The farm's rules: stage costs and cap, refusals that cost nothing, moving, employee, crop prices. */
class FarmRulesTest extends CityTestBase {

	@Test
	void stagesCost250To9000UpToLevel7() {
		farm(this, 1);
		// costs[stage - 2] is the price of that stage: stage 2 costs 250 and stage 7 costs 9000.
		double[] costs = {250, 600, 1200, 2500, 5000, 9000};
		for (int stage = 2; stage <= 7; stage++) {
			double money = vars().money;
			assertTrue(text(host.command("/city farm upgrade")).contains("Amelioration Ferme niveau " + stage + " "));
			assertEquals(money - costs[stage - 2], vars().money, "stage " + stage);
			// The level rises only once the stage is completed by the admin command, which also
			// makes the next upgrade available.
			host.command("/city admin complete farm");
			assertEquals(stage, vars().farmLevel);
		}
		double money = vars().money;
		// At level 7 the upgrade is refused and nothing is charged.
		assertTrue(text(host.command("/city farm upgrade")).contains("Ferme niveau maximum atteint."));
		assertEquals(money, vars().money);
		assertEquals(7.0, vars().farmLevel);
	}

	@Test
	void refusedUpgradeTakesNoMoney() {
		farm(this, 1);
		// A block inside the area the next stage needs makes the upgrade refuse for lack of free
		// space.
		BlockPos hay = FARM.offset(5, 0, 2);
		place(host, "minecraft:cobblestone", hay);
		double money = vars().money;
		assertTrue(text(host.command("/city farm upgrade")).contains("La zone de l'amelioration de la Ferme n'est pas assez libre."));
		assertEquals(money, vars().money);
		assertEquals("minecraft:cobblestone", blockId(hay));

		host.breakBlock(hay.getX(), hay.getY(), hay.getZ());
		// The cast truncates money - 249, leaving exactly 249 coins, one short of the 250 stage 2
		// price.
		host.command("/money remove Dev " + (int) (money - 249));
		assertTrue(text(host.command("/city farm upgrade")).contains("Il te faut 250 coins pour ameliorer la Ferme."));
		assertEquals(249.0, vars().money);
		// The refused upgrade placed nothing in the spot freed just before.
		assertEquals("minecraft:air", blockId(hay));
		assertEquals(1.0, vars().farmLevel);
	}

	@Test
	void moveRefusedDuringAStageThenKeepsTheLevel() {
		farm(this, 2);
		// Buys stage 3 and leaves it unfinished; while it runs, the farm position holds the
		// upgrade block.
		host.command("/city farm upgrade");
		assertTrue(text(host.command("/city farm move")).contains("Termine d'abord le chantier en cours avant de deplacer la Ferme."));
		assertEquals("craft:farm_upgrade_block", blockId(FARM));
		host.command("/city admin complete farm");
		// Relocating clears the built farm: the block at (15, 0, 8) from the farm block is air
		// afterwards.
		host.command("/city farm relocate");
		assertEquals("minecraft:air", blockId(FARM.offset(15, 0, 8)));

		BlockPos moved = new BlockPos(-40, 64, -40);
		place(host, "craft:farm_block", moved);
		// Placing a new farm block and choosing a style rebuilds the farm there at the kept level
		// 3.
		assertTrue(text(host.command("/city farm style pierre")).contains("Ferme replacee au niveau 3 (style Pierre)."));
		assertEquals(3.0, vars().farmLevel);
		// The same (15, 0, 8) offset now holds hay at the new spot, and the stone bricks come from
		// the Pierre style.
		assertEquals("minecraft:hay_block", blockId(moved.offset(15, 0, 8)));
		assertEquals("minecraft:stone_bricks", blockId(moved.offset(6, 1, -4)));
	}

	/** The wood hall's stage 2 floor will stand on the rustic shed floor of farm stage 5: both take oak plank ghosts. */
	@Test
	void stageInsideALaterCityHallStageIsFinishedByHandAndChargedOnce() {
		foundCity("wood");
		host.command("/city admin complete cityhall");
		host.command("/money give Dev 100000");
		// The farm stands 37 blocks east of the hall, so the hall's later stage overlaps the
		// farm's stage 5 area.
		BlockPos farm = HALL.offset(37, 0, 0);
		place(host, "craft:farm_block", farm);
		host.command("/city farm style rustic");
		host.command("/city admin complete farm");
		// Stages 2 to 4 are completed by command; stage 5 is bought but left for the hand filling
		// below.
		for (int stage = 2; stage <= 5; stage++) {
			host.command("/city farm upgrade");
			if (stage < 5)
				host.command("/city admin complete farm");
		}
		// Money after stage 5 has been paid, the baseline for the single charge checked at the
		// end.
		double money = vars().money;
		host.gamemode("creative");
		// Fills every ghost in the box from (-28, 0, -8) to (-21, 4, 1) relative to the farm,
		// turning each ghost's label into the required item of the ConstructionMaterial with that
		// label; last holds the final message.
		String last = fillGhosts(this, farm.offset(-28, 0, -8), farm.offset(-21, 4, 1), label -> BuiltInRegistries.ITEM
				.getKey(Arrays.stream(ConstructionMaterial.values()).filter(m -> m.label.equals(label)).findFirst().orElseThrow().requiredItem).toString());
		assertTrue(last.contains("Ferme niveau 5 terminee: Hangar de stockage !"), last);
		assertTrue(text(host.command("/city farm upgrade")).contains("Amelioration Ferme niveau 6 (Moulin) achetee pour 5000 coins."));
		// Only the 5000 of stage 6 was taken, so finishing stage 5 by hand did not charge it
		// again.
		assertEquals(money - 5000, vars().money);
	}

	@Test
	void startRefusedWithoutCityOutsideItOrWhileAnotherWaits() {
		// The player holds one farm block; every refusal below must hand it back.
		host.give("craft:farm_block", 1);
		assertRefused(FARM, "Tu dois construire un Hotel de Ville avant.");
		cityOfLevelOne();
		// (200, 64, 4) is 200 blocks from the hall at (0, 64, 4), beyond the level 1 radius of
		// 150.
		assertRefused(new BlockPos(200, 64, 4), "Cette Ferme est hors de ta ville.");
		place(host, "craft:farm_block", FARM);
		// The first farm is still waiting for its style, so a second one is refused.
		assertRefused(FARM.offset(0, 0, 60), "Une autre Ferme attend deja son style. Choisis-le d'abord.");
		assertEquals("craft:farm_block", blockId(FARM));
	}

	/** Placing the one farm block held is refused: nothing stays in the world and the block is given back. */
	private void assertRefused(BlockPos pos, String message) {
		host.hold("craft:farm_block");
		assertTrue(text(host.place(pos.getX(), pos.getY(), pos.getZ())).contains(message));
		assertEquals("minecraft:air", blockId(pos));
		assertTrue(text(host.inv()).contains("craft:farm_block x1"));
	}

	@Test
	void employeeFromFarmLevel5WithUpgrades750To8000() {
		farm(this, 4);
		assertTrue(text(host.command("/city farm employee")).contains("L'employe se debloque avec une Ferme niveau 5."));
		assertTrue(text(host.command("/city farm employee upgrade")).contains("L'employe se debloque avec une Ferme niveau 5."));
		// An index of -1 shows that no entity carries the farm employee tag yet.
		assertEquals(-1, entityTagged(host, FarmEmployeeSystem.FARM_EMPLOYEE_TAG));
		host.command("/city farm upgrade");
		host.command("/city admin complete farm");

		// costs[level - 2]: reaching level 2 costs 750, level 5 costs 8000.
		double[] costs = {750, 1800, 4000, 8000};
		for (int level = 2; level <= 5; level++) {
			double money = vars().money;
			host.command("/city farm employee upgrade");
			assertEquals(money - costs[level - 2], vars().money, "level " + level);
			assertEquals(level, vars().farmEmployeeLevel);
		}
		double money = vars().money;
		assertTrue(text(host.command("/city farm employee upgrade")).contains("Ton employe est deja au niveau maximum."));
		assertEquals(money, vars().money);
		assertEquals(5.0, vars().farmEmployeeLevel);
	}

	@ParameterizedTest
	@CsvSource({"wheat, minecraft:wheat, 2", "seeds, minecraft:wheat_seeds, 1", "carrot, minecraft:carrot, 3", "potato, minecraft:potato, 3", "beetroot, minecraft:beetroot, 3", "melon, minecraft:melon_slice, 2", "pumpkin, minecraft:pumpkin, 8"})
	void cropPrices(String crop, String item, int price) {
		// With none of the crop in the inventory, the sale is refused and pays nothing.
		assertTrue(text(host.command("/city sell " + crop)).contains(" a vendre."));
		assertEquals(0.0, vars().money);
		host.give(item, 64);
		// 64 plus 6 gives 70 items over two stacks, so the sale must take more than one stack;
		// wheat at 2 coins pays 140.
		host.give(item, 6);
		host.command("/city sell " + crop);
		assertEquals(70.0 * price, vars().money);
		assertTrue(text(host.inv()).contains("Inventory empty"));
	}
}
