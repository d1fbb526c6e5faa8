/*
 * Exercises the fast food's rules through commands on the host: stage prices up to level 5,
 * counting a stage as done from 85% of its blocks, the material list and its order, staff unlocks
 * and upgrades, command argument bounds, manual sales being refused, customer spawns and serving
 * by hand. Setup goes through the BuildingJobsTest helpers; customer tests tick until an entity
 * with a given tag exists, then fetch it by the index entityTagged returns. Money is read before
 * and after each command so every charge, payment or refusal is checked exactly.
 */
package net.mcreator.craft;

import static net.mcreator.craft.BuildingJobsTest.FOOD;
import static net.mcreator.craft.BuildingJobsTest.entityTagged;
import static net.mcreator.craft.BuildingJobsTest.fastFood;
import static net.mcreator.craft.BuildingJobsTest.place;
import static net.mcreator.craft.BuildingJobsTest.tickUntilTagged;
import static net.mcreator.craft.BuildingJobsTest.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The fast food's rules: stage costs and cap, the 85% rule, requirements, staff, refusals, serving by hand. */
class FastFoodRulesTest extends CityTestBase {

	@Test
	void stagesCost450To3500UpToLevel5() {
		fastFood(this, 1);
		// costs[stage - 2]: stage 2 costs 450, stage 5 costs 3500.
		double[] costs = {450, 950, 1800, 3500};
		for (int stage = 2; stage <= 5; stage++) {
			double money = vars().money;
			assertTrue(text(host.command("/city fastfood upgrade")).contains("Amelioration Fast Food niveau " + stage + " "));
			assertEquals(money - costs[stage - 2], vars().money, "stage " + stage);
			host.command("/city admin complete fastfood");
		}
		double money = vars().money;
		assertTrue(text(host.command("/city fastfood upgrade")).contains("Fast Food niveau maximum atteint."));
		assertEquals(money, vars().money);
		// After the cap, the menu shows level 5 of 5 with no materials left to place.
		host.command("/city fastfood menu");
		assertTrue(screen().contains("Niveau actuel: 5 / 5"));
		assertTrue(screen().contains("Aucun materiau requis."));
	}

	/**
	 * Stage 2 has 369 pieces, 363 of them final once finished (the openings to the first room
	 * take 6): it still counts with 314 final blocks (85%), no longer with 313. The level it
	 * gives unlocks the first cook.
	 */
	@Test
	void stageCountsAsCompleteFrom85Percent() {
		fastFood(this, 2);
		// Breaking 49 pieces leaves 363 - 49 = 314 final blocks, 314 / 369 ≈ 85.1%, so stage 2
		// still counts and cook 1 is unlocked.
		breakStage2Pieces(49);
		assertTrue(text(host.command("/city fastfood employee upgrade cook 1")).contains("Cuisinier 1 ameliore niveau 2."));
		// The menu shown after the upgrade repairs the finished stages.
		assertEquals("minecraft:red_wool", blockId(FOOD.offset(-8, 5, 9)));
		// After the repair, 50 breaks leave 313, 313 / 369 ≈ 84.8%, below the rule, so stage 2 no
		// longer counts and cook 1 is locked again.
		breakStage2Pieces(50);
		assertTrue(text(host.command("/city fastfood employee upgrade cook 1")).contains("Cuisinier 1 n'est pas encore debloque."));
	}

	/** The level 2 markers of older layouts (floor centre, table leg) first, then roof blocks. */
	private void breakStage2Pieces(int count) {
		// The two old-layout markers come first; the rest are roof blocks at height 5, 17 along x
		// from -8 to 8 per row, then the next z: i = 17 gives (-8, 5, 10).
		List<BlockPos> pieces = new ArrayList<>(List.of(FOOD.offset(0, 0, 10), FOOD.offset(-5, 1, 10)));
		for (int i = 0; pieces.size() < count; i++)
			pieces.add(FOOD.offset(-8 + i % 17, 5, 9 + i / 17));
		// Each break must report "Broke ", so a piece that was not there fails the test instead of
		// changing the count.
		for (BlockPos pos : pieces)
			assertTrue(text(host.breakBlock(pos.getX(), pos.getY(), pos.getZ())).contains("Broke "), pos.toString());
	}

	@Test
	void ghostOverAnEarlierStageTakesItsOwnMaterial() {
		// Stage 2 walls stand where the stage 1 roof was, stage 4 signs where the stage 2 roof was.
		fastFood(this, 1);
		host.command("/city fastfood upgrade");
		BlockPos wall = FOOD.offset(3, 3, 7);
		// At the former stage 1 roof spot, the stage 2 ghost asks for quartz, the wall material,
		// not the roof's.
		assertEquals("craft:ghost_quartz_block", blockId(wall));
		assertTrue(text(use(host, "minecraft:quartz_block", wall)).contains("Materiau ajoute."));
		assertEquals("minecraft:quartz_block", blockId(wall));
		host.command("/city admin complete fastfood");
		host.command("/city fastfood upgrade");
		host.command("/city admin complete fastfood");
		host.command("/city fastfood upgrade");
		BlockPos sign = FOOD.offset(0, 5, 7);
		// Likewise the stage 4 sign ghost over the old stage 2 roof asks for gold.
		assertEquals("craft:ghost_gold_block", blockId(sign));
		use(host, "minecraft:gold_block", sign);
		assertEquals("minecraft:gold_block", blockId(sign));
	}

	/** A chest where older layouts had one at level 4 raises neither the level nor the building. */
	@Test
	void blockBesideTheFastFoodBuildsNoUnpaidStage() {
		fastFood(this, 1);
		// A chest placed at (11, 1, 0) from the core, beside the building.
		place(host, "minecraft:chest", FOOD.offset(11, 1, 0));
		host.command("/city fastfood menu");
		assertTrue(screen().contains("Niveau actuel: 1 / 5"));
		// (12, 1, -2) stays air, so the chest triggered no building.
		assertTrue(host.level.getBlockState(FOOD.offset(12, 1, -2)).isAir());
	}

	@Test
	void requirementsListWhatIsMissingMostFirst() {
		cityOfLevelOne();
		// A fast food block with no finished stage, so the menu lists every material still
		// missing.
		place(host, "craft:fastfood_block", FOOD);
		host.command("/city fastfood menu");
		String before = screen();
		assertInOrder(before, "285 x laine rouge", "254 x briques de pierre", "206 x quartz", "5 x glowstone", "5 x bloc d'or");
		host.gamemode("creative");
		// One glowstone placed by hand drops its count from 5 to 4, moving it behind gold at 5.
		use(host, "minecraft:glowstone", FOOD.offset(-3, 4, -3));
		host.command("/city fastfood menu");
		assertInOrder(screen(), "285 x laine rouge", "5 x bloc d'or", "4 x glowstone", "4 x chaise en chene noir");
	}

	/**
	 * Each part must appear as a whole indented line, "  part\n", at or after where the previous
	 * part was found; from keeps the previous match's start, so the parts must come in the order
	 * given.
	 */
	private static void assertInOrder(String text, String... parts) {
		int from = 0;
		for (String part : parts) {
			int at = text.indexOf("  " + part + "\n", from);
			assertTrue(at >= 0, part + " missing or out of order in\n" + text);
			from = at;
		}
	}

	@Test
	void staffUpgradesCost300To2400UpToLevel5() {
		fastFood(this, 2);
		// costs[level - 2]: cook 1 reaches level 2 for 300 and level 5 for 2400.
		double[] costs = {300, 700, 1400, 2400};
		for (int level = 2; level <= 5; level++) {
			double money = vars().money;
			assertTrue(text(host.command("/city fastfood cook upgrade")).contains("Cuisinier 1 ameliore niveau " + level + "."));
			assertEquals(money - costs[level - 2], vars().money, "level " + level);
		}
		double money = vars().money;
		assertTrue(text(host.command("/city fastfood cook upgrade")).contains("Cuisinier 1 est deja au niveau maximum."));
		assertEquals(money, vars().money);
		// The staff screen then shows the maximum level and its speed factor.
		assertTrue(screen().contains("Niveau: 5 / 5\n  Vitesse: x1.88"));
	}

	@ParameterizedTest
	@CsvSource({"cook, 1, Cuisinier 1, 2", "server, 1, Serveur 1, 3", "cook, 2, Cuisinier 2, 4", "server, 2, Serveur 2, 5"})
	void employeeUnlockLevels(String role, int slot, String name, int level) {
		// The fast food is built one level below the unlock level, so the first attempt is refused
		// and the next stage unlocks the slot: cook 1 at 2, server 1 at 3, cook 2 at 4, server 2
		// at 5.
		fastFood(this, level - 1);
		String command = "/city fastfood employee upgrade " + role + " " + slot;
		assertTrue(text(host.command(command)).contains(name + " n'est pas encore debloque."));
		host.command("/city fastfood upgrade");
		host.command("/city admin complete fastfood");
		assertTrue(text(host.command(command)).contains(name + " ameliore niveau 2."));
	}

	@Test
	void slotOutside1To2AndSellingByHandRefused() {
		fastFood(this, 4);
		double money = vars().money;
		// Slots 0 and 3 are rejected by the command's integer argument bounds of 1 to 2, with
		// Brigadier's range messages.
		assertTrue(text(host.command("/city fastfood employee upgrade cook 0")).contains("Integer must not be less than 1, found 0"));
		assertTrue(text(host.command("/city fastfood employee upgrade cook 3")).contains("Integer must not be more than 2, found 3"));
		host.give("minecraft:cooked_beef", 3);
		// Manual sale is refused: the beef stays in the inventory and no money is paid.
		assertTrue(text(host.command("/city fastfood sell steak")).contains("La vente manuelle du Fast Food est desactivee."));
		assertEquals(money, vars().money);
		assertTrue(text(host.inv()).contains("minecraft:cooked_beef x3"));
		// Both cook levels sum to zero, so neither rejected slot upgraded a cook.
		assertEquals(0.0, vars().fastFoodCook1Level + vars().fastFoodCook2Level);
	}

	/** Spawns are timed by the core's position: at this one the spawn window used to fall between two checks. */
	@Test
	void customerComesWhereverTheFastFoodStands() {
		cityOfLevelOne();
		host.command("/money give Dev 1000");
		// The core stands at (-36, 64, -35), the position the comment above refers to.
		place(host, "craft:fastfood_block", new BlockPos(-36, 64, -35));
		host.command("/city admin complete fastfood");
		tickUntilTagged(host, FastFoodConstruction.CUSTOMER_TAG, 1500);
	}

	/** With the service chest full of dirt nobody is served, so five customers come at level 5. */
	@Test
	void fifthCustomerSitsInTheBackRoomAtLevel5() {
		fastFood(this, 5);
		// The service chest sits at (6, 1, -6) from the core; every slot is filled with 64 dirt.
		Container service = (Container) host.level.getBlockEntity(FOOD.offset(6, 1, -6));
		for (int slot = 0; slot < service.getContainerSize(); slot++)
			service.setItem(slot, new ItemStack(Items.DIRT, 64));
		tickUntilTagged(host, "citycraft_fast_food_table_4", 6000);
		// 600 more ticks pass before the customer's position is read.
		host.tick(600);
		Entity fifth = host.level.getAllEntities().get(entityTagged(host, "citycraft_fast_food_table_4"));
		assertEquals(FOOD.getY() + 1, fifth.getY());
		// The fifth customer sits one block above the core level and 15.5 blocks south of it, the
		// centre of a back room block.
		assertEquals(FOOD.getZ() + 15.5, fifth.getZ());
		assertTrue(fifth.getTags().stream().anyMatch(tag -> tag.startsWith("citycraft_fast_food_order_")));
	}

	@Test
	void servingByHandPaysWithTheLevelBonus() {
		fastFood(this, 2);
		tickUntilTagged(host, "citycraft_fast_food_order_", 3000);
		int index = entityTagged(host, "citycraft_fast_food_order_");
		Entity customer = host.level.getAllEntities().get(index);
		// The order is the tag's suffix: "citycraft_fast_food_order_beef" gives "beef", served
		// with cooked beef for 14 coins.
		String order = customer.getTags().stream().filter(tag -> tag.startsWith("citycraft_fast_food_order_")).findFirst().orElseThrow().substring("citycraft_fast_food_order_".length());
		String dish = Map.of("beef", "minecraft:cooked_beef", "chicken", "minecraft:cooked_chicken", "pork", "minecraft:cooked_porkchop", "bread", "minecraft:bread", "potato", "minecraft:baked_potato").get(order);
		double price = Map.of("beef", 14.0, "chicken", 11.0, "pork", 12.0, "bread", 6.0, "potato", 7.0).get(order);

		double money = vars().money;
		// Without the dish, serving is refused, pays nothing and the customer does not leave.
		assertTrue(text(host.interact(index)).contains("Il te faut 1 "));
		assertEquals(money, vars().money);
		assertFalse(customer.getTags().contains(FastFoodConstruction.CUSTOMER_LEAVING_TAG));

		host.give(dish, 1);
		assertTrue(text(host.interact(index)).contains("Commande servie: "));
		// At level 2 the pay is the price times 1.1: beef pays 14 × 1.1 = 15.4; 1e-9 absorbs
		// floating-point rounding.
		assertEquals(money + price * 1.1, vars().money, 1e-9);
		assertTrue(customer.getTags().contains(FastFoodConstruction.CUSTOMER_LEAVING_TAG));
		assertTrue(text(host.inv()).contains("Inventory empty"));
	}
}
