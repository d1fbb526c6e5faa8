/*
 * Drives the farm and fast food features end to end through the test host: commands, screen
 * clicks, block use, ticks and entity interaction, checked through player variables, block ids,
 * chests and chat text. The static helpers build a city with a finished farm or fast food of a
 * given level, fill construction ghosts by asking each one for its material, and locate or wait
 * for entities by tag prefix. Positions FARM and FOOD anchor every offset the assertions read.
 */
package net.mcreator.craft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.neoforged.fml.StandInHost;
import org.junit.jupiter.api.Test;

/** Jobs J12 to J17: the farm, its employee and crop selling, the fast food, its staff and service. */
class BuildingJobsTest extends CityTestBase {
	static final BlockPos FARM = new BlockPos(30, 64, 30);
	/** Customers arrive at this core's position within the ticks the tests run (spawns are timed by it). */
	static final BlockPos FOOD = new BlockPos(31, 64, 32);

	/**
	 * Gives and holds one item of id, then places it at pos; use below does the same but
	 * right-clicks instead, and both return the host's output lines.
	 */
	static List<String> place(StandInHost host, String id, BlockPos pos) {
		host.give(id, 1);
		host.hold(id);
		return host.place(pos.getX(), pos.getY(), pos.getZ());
	}

	static List<String> use(StandInHost host, String id, BlockPos pos) {
		host.give(id, 1);
		host.hold(id);
		return host.use(pos.getX(), pos.getY(), pos.getZ());
	}

	/** A city with 100000 coins and a classic farm at FARM whose stages up to level are finished. */
	static void farm(CityTestBase test, int level) {
		test.cityOfLevelOne();
		test.host.command("/money give Dev 100000");
		place(test.host, "craft:farm_block", FARM);
		test.host.command("/city farm style classic");
		// Stage 1 is built right after the style is chosen, so only stages above 1 are bought;
		// level 5 means four upgrades and five completions, paid from the 100000 coins.
		for (int stage = 1; stage <= level; stage++) {
			if (stage > 1)
				test.host.command("/city farm upgrade");
			test.host.command("/city admin complete farm");
		}
	}

	/** A city with 100000 coins and a fast food at FOOD whose stages up to level are finished. */
	static void fastFood(CityTestBase test, int level) {
		test.cityOfLevelOne();
		test.host.command("/money give Dev 100000");
		place(test.host, "craft:fastfood_block", FOOD);
		// Same pattern as farm: the first stage needs no purchase.
		for (int stage = 1; stage <= level; stage++) {
			if (stage > 1)
				test.host.command("/city fastfood upgrade");
			test.host.command("/city admin complete fastfood");
		}
	}

	/** Fills by hand every ghost from one corner to the other: each names its material, whose item (by label) is then placed on it. The last lines. */
	static String fillGhosts(CityTestBase test, BlockPos from, BlockPos to, Function<String, String> itemOfLabel) {
		String last = "";
		// betweenClosed reuses one mutable position, so pos.immutable() is taken before it is
		// handed on.
		for (BlockPos pos : BlockPos.betweenClosed(from, to)) {
			if (!test.blockId(pos).startsWith("craft:ghost_"))
				continue;
			// Using cobblestone first makes the ghost answer with its material, for example "Il
			// faut: verre.", and the label is the text up to the first period, here "verre".
			String needed = text(use(test.host, "minecraft:cobblestone", pos.immutable()));
			assertTrue(needed.startsWith("Il faut: "), needed);
			last = text(use(test.host, itemOfLabel.apply(needed.substring("Il faut: ".length(), needed.indexOf('.'))), pos.immutable()));
		}
		return last;
	}

	/** Index (for interact) of the first entity with a tag starting with tagStart, or -1. */
	static int entityTagged(StandInHost host, String tagStart) {
		List<Entity> all = host.level.getAllEntities();
		for (int i = 0; i < all.size(); i++)
			for (String tag : all.get(i).getTags())
				if (tag.startsWith(tagStart))
					return i;
		return -1;
	}

	/** Ticks by seconds until an entity has a tag starting with tagStart; the lines of those ticks. */
	static List<String> tickUntilTagged(StandInHost host, String tagStart, int maxTicks) {
		List<String> lines = new ArrayList<>();
		// Ticks in steps of 20, for at most maxTicks rounded up to a multiple of 20, and stops
		// after the first step at whose end a tagged entity exists.
		for (int ticks = 0; ticks < maxTicks && entityTagged(host, tagStart) < 0; ticks += 20)
			lines.addAll(host.tick(20));
		assertTrue(entityTagged(host, tagStart) >= 0, "no entity tagged " + tagStart + " after " + maxTicks + " ticks");
		return lines;
	}

	@Test
	void j12Farm() {
		cityOfLevelOne();
		host.command("/money give Dev 1000");
		place(host, "craft:farm_block", FARM);
		// Placing the farm block opens the style screen; choosing Rustique turns the core into the
		// farm upgrade block and places the stage 1 ghosts.
		assertTrue(screen().contains("Style de la Ferme"));
		assertTrue(text(host.click("Rustique")).contains("Chantier de Ferme cree (style Rustique)"));
		assertEquals("craft:farm_upgrade_block", blockId(FARM));
		BlockPos crop = FARM.offset(-3, 1, 2);
		assertEquals("craft:ghost_wheat", blockId(crop));
		// The ghost crop refuses dirt and names its seed; the seeds then turn it into real wheat.
		assertTrue(text(use(host, "minecraft:dirt", crop)).contains("Il faut: graines de ble."));
		assertTrue(text(use(host, "minecraft:wheat_seeds", crop)).contains("Materiau ajoute. Restant: "));
		assertEquals("minecraft:wheat", blockId(crop));
		host.command("/city admin complete farm");
		assertEquals(1.0, vars().farmLevel);

		host.use(FARM.getX(), FARM.getY(), FARM.getZ());
		assertTrue(screen().contains("Ameliorations Ferme"));
		// Level 2 costs 250, leaving 1000 - 250 = 750.
		assertTrue(text(host.click("Acheter")).contains("Amelioration Ferme niveau 2 (Champs et clotures) achetee pour 250 coins."));
		assertEquals(750.0, vars().money);
		assertTrue(text(host.command("/city farm ameliorer")).contains("Chantier de Ferme niveau 2. Blocs restants: "));
		host.command("/city admin complete farm");
		assertEquals(2.0, vars().farmLevel);

		// Moving the farm removes its core and returns the farm block item, while keeping level 2.
		assertTrue(text(host.command("/city farm deplacer")).contains("elle y reviendra au niveau 2"));
		assertEquals("minecraft:air", blockId(FARM));
		assertTrue(text(host.inv()).contains("craft:farm_block x1"));
	}

	@Test
	void j13FarmEmployee() {
		farm(this, 5);
		host.command("/city farm employe");
		// A level 1 employee works on a 90 second cycle; upgrading it to level 2 costs 750.
		assertTrue(screen().contains("Niveau: 1 / 5   Cycle: 90s"));
		double money = vars().money;
		assertTrue(text(host.click("Ameliorer")).contains("Employe ameliore: Ouvrier avec houe en fer."));
		assertEquals(money - 750, vars().money);
		assertEquals(2.0, vars().farmEmployeeLevel);
		assertTrue(entityTagged(host, FarmEmployeeSystem.FARM_EMPLOYEE_TAG) > 0);

		// 600 ticks is 30 seconds; the 16 harvests are the 9 wheat, 4 seeds and 3 carrots found in
		// the shed chest.
		assertTrue(text(host.tick(600)).contains("[action bar] Employe de Ferme: 16 recoltes deposees dans les coffres."));
		BlockPos shed = FARM.offset(-26, 1, -4);
		assertEquals(List.of("slot 0: minecraft:wheat x9", "slot 1: minecraft:wheat_seeds x4", "slot 2: minecraft:carrot x3"), host.chest(shed.getX(), shed.getY(), shed.getZ()));

		// Back at the next work spot, the employee stands there until its next harvest.
		host.tick(300);
		Entity employee = host.level.getAllEntities().get(entityTagged(host, FarmEmployeeSystem.FARM_EMPLOYEE_TAG));
		// The tick runs in the loop's update step, so the position is checked ten times, one
		// second apart, and must stay within 1.5 blocks (2.25 squared) of the spot 16.5 blocks
		// along +Z from FARM.
		for (int second = 0; second < 10; second++, host.tick(20))
			assertTrue(employee.distanceToSqr(FARM.getX() + 0.5, FARM.getY() + 1, FARM.getZ() + 16.5) <= 2.25, employee.getX() + " " + employee.getZ());
	}

	@Test
	void j14CropSelling() {
		farm(this, 5);
		host.tick(20);
		host.give("minecraft:wheat", 10);
		host.give("minecraft:pumpkin", 2);
		// The employee of the finished farm is the seller: interacting with it opens the sale
		// screen.
		host.interact(entityTagged(host, FarmEmployeeSystem.FARM_EMPLOYEE_TAG));
		String seller = screen();
		assertTrue(seller.contains("Fermier - Vente de recoltes"));
		// Buttons show the count and value at FarmTrading prices: 10 wheat at 2 = 20c, and a crop
		// with none is inactive.
		assertTrue(seller.contains("[button Vendre Ble (10 = 20c)]"));
		assertTrue(seller.contains("[button Vendre Carottes (0 = 0c) (inactive)]"));
		double money = vars().money;
		host.click("Vendre Ble");
		assertEquals(money + 20, vars().money);
		// 2 pumpkins at 8 = 16, so the total gain is 20 + 16 = 36 and no crop stays in the
		// inventory.
		assertTrue(text(host.command("/city sell pumpkin")).contains("Vente: 2 x Citrouilles pour 16 coins."));
		assertEquals(money + 36, vars().money);
		assertTrue(text(host.inv()).contains("Inventory empty"));
	}

	@Test
	void j15FastFood() {
		cityOfLevelOne();
		host.command("/money give Dev 1000");
		assertTrue(text(place(host, "craft:fastfood_block", FOOD)).contains("Chantier de Fast Food cree."));
		assertEquals("craft:fast_food_upgrade_block", blockId(FOOD));
		// Stage 1 built by hand: each ghost names its material, which is then placed on it.
		Map<String, String> items = Map.ofEntries(Map.entry("briques de pierre", "stone_bricks"), Map.entry("quartz", "quartz_block"), Map.entry("verre", "glass"),
				Map.entry("laine rouge", "red_wool"), Map.entry("planches de chene", "oak_planks"), Map.entry("pied de table", "oak_fence"),
				Map.entry("plateau de table", "oak_pressure_plate"), Map.entry("chaise en chene noir", "dark_oak_stairs"), Map.entry("escalier en chene noir", "dark_oak_stairs"),
				Map.entry("planches de chene noir", "dark_oak_planks"), Map.entry("barriere en chene", "oak_fence"), Map.entry("fumoir", "smoker"), Map.entry("four", "furnace"),
				Map.entry("coffre", "chest"), Map.entry("glowstone", "glowstone"), Map.entry("bloc d'or", "gold_block"));
		host.gamemode("creative");
		// The box from (-13, 0, -8) to (15, 9, 18) around FOOD covers the stage 1 ghosts; each
		// label maps to a minecraft item, and some labels share one, such as dark_oak_stairs.
		String last = fillGhosts(this, FOOD.offset(-13, 0, -8), FOOD.offset(15, 9, 18), label -> "minecraft:" + items.get(label));
		assertTrue(last.contains("Fast Food niveau 1 termine !"), last);
		host.gamemode("survival");

		host.use(FOOD.getX(), FOOD.getY(), FOOD.getZ());
		assertTrue(screen().contains("Ameliorations Fast Food"));
		assertTrue(screen().contains("Niveau actuel: 1 / 5"));
		// Level 2 costs 450 of the 1000 coins, leaving 550; finishing it adds a cook entity.
		assertTrue(text(host.command("/city fastfood ameliorer")).contains("Amelioration Fast Food niveau 2 achetee pour 450 coins."));
		assertEquals(550.0, vars().money);
		host.command("/city fastfood menu");
		assertTrue(screen().contains("Chantier en cours: niveau 2"));
		host.command("/city admin complete fastfood");
		host.command("/city fastfood menu");
		assertTrue(screen().contains("Niveau actuel: 2 / 5"));
		assertTrue(entityTagged(host, FastFoodConstruction.COOK_TAG) > 0);
	}

	@Test
	void j16FastFoodStaff() {
		fastFood(this, 3);
		double money = vars().money;
		host.command("/city fastfood cuisinier");
		// Cook speed rises from x1.00 at level 1 to x1.22 at level 2; the server's level 2 speed
		// is x1.18, and the two upgrades together cost 600.
		assertTrue(screen().contains("Vitesse cuisinier\n  Niveau: 1 / 5\n  Vitesse: x1.00"));
		assertTrue(text(host.command("/city fastfood cook ameliorer")).contains("Cuisinier 1 ameliore niveau 2."));
		assertTrue(screen().contains("Niveau: 2 / 5\n  Vitesse: x1.22"));
		assertTrue(text(host.command("/city fastfood employee upgrade server 1")).contains("Serveur 1 ameliore niveau 2."));
		assertEquals(money - 600, vars().money);
		assertEquals(2.0, vars().fastFoodCook1Level);
		assertEquals(2.0, vars().fastFoodServer1Level);

		host.command("/city fastfood menu");
		host.interact(entityTagged(host, FastFoodConstruction.SERVER_TAG));
		assertTrue(screen().contains("Vitesse serveur\n  Niveau: 2 / 5\n  Vitesse: x1.18"));
	}

	@Test
	void j17FastFoodService() {
		fastFood(this, 3);
		// A full service: wait for a customer, then for an order tag, then for the customer to
		// leave; the payment line and a higher balance appear during the last wait.
		tickUntilTagged(host, FastFoodConstruction.CUSTOMER_TAG, 3000);
		tickUntilTagged(host, "citycraft_fast_food_order_", 600);
		double money = vars().money;
		List<String> lines = tickUntilTagged(host, FastFoodConstruction.CUSTOMER_LEAVING_TAG, 1200);
		assertTrue(text(lines).matches("(?s).*\\[action bar\\] Serveur Fast Food: .* servi, \\+\\d+ coins\\..*"), text(lines));
		assertTrue(vars().money > money);
		assertTrue(entityTagged(host, FastFoodConstruction.COOK_TAG) > 0);
	}
}
