/*
 * Checks each feature end to end through the test host: registrations and the creative tab, money
 * commands and the HUD, saved player data, founding and finishing a City Hall, its status,
 * upgrades, income and plans, construction plan blocks, block protection, terrain flattening, city
 * deletion and admin completion. Small helpers build craft ids, count craft-namespace ids or
 * inventory items, and turn an action word into a use, break or place at a position. Assertions
 * read chat text, screens, block ids and both server and client player variables.
 */
package net.mcreator.craft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.StandInHost;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.Test;

/** One test per job of shared/JOBS.md (J12..J17 are in BuildingJobsTest). */
class CityJobsTest extends CityTestBase {
	/**
	 * Where a finished stage 1 puts the upgrade pillar and the plan crafter, as j06 asserts.
	 */
	static final BlockPos PILLAR = HALL.offset(-2, 1, -2);
	static final BlockPos CRAFTER = HALL.offset(2, 1, -2);

	static ResourceLocation craft(String path) {
		return ResourceLocation.fromNamespaceAndPath("craft", path);
	}

	/**
	 * Counts only ids in the craft namespace, so vanilla and library entries do not affect the
	 * totals.
	 */
	static long craftIds(Iterable<ResourceLocation> ids) {
		long n = 0;
		for (ResourceLocation id : ids)
			if (id.getNamespace().equals("craft"))
				n++;
		return n;
	}

	int count(String itemId) {
		int n = 0;
		for (int i = 0; i < host.player.getInventory().getContainerSize(); i++) {
			ItemStack stack = host.player.getInventory().getItem(i);
			// Empty slots are skipped; matching compares the full registry key, such as
			// craft:farm_block, and sums stacks across slots.
			if (!stack.isEmpty() && BuiltInRegistries.ITEM.getKey(stack.getItem()).toString().equals(itemId))
				n += stack.getCount();
		}
		return n;
	}

	List<String> at(String action, BlockPos pos) {
		// Any action other than use or break places the held item.
		return switch (action) {
			case "use" -> host.use(pos.getX(), pos.getY(), pos.getZ());
			case "break" -> host.breakBlock(pos.getX(), pos.getY(), pos.getZ());
			default -> host.place(pos.getX(), pos.getY(), pos.getZ());
		};
	}

	@Test
	void j01ModLoading() {
		// 4 blocks, 4 utility blocks, 15 ghost blocks; 4 items and 4 utility items.
		assertEquals(23, craftIds(BuiltInRegistries.BLOCK.keySet()));
		assertEquals(8, craftIds(BuiltInRegistries.ITEM.keySet()));
		assertNotNull(BuiltInRegistries.BLOCK.getValue(craft("ghost_oak_fence")));
		assertNotNull(BuiltInRegistries.ITEM.getValue(craft("fast_food_upgrade_block")));
		assertNotNull(BuiltInRegistries.CREATIVE_MODE_TAB.getValue(craft("citycraft_tycoon")));
		assertNotNull(NeoForgeRegistries.ATTACHMENT_TYPES.getValue(craft("player_variables")));
		// Eight network payload ids belong to craft, two of them named here; the command tree has
		// three root nodes, and these tests use /money, /city and /flat.
		assertEquals(8, craftIds(NetworkRegistry.registeredIds()));
		assertTrue(NetworkRegistry.registeredIds().containsAll(List.of(craft("player_variables_sync"), craft("open_fast_food_screen"))));
		assertEquals(3, StandInHost.commands().getDispatcher().getRoot().getChildren().size());
	}

	@Test
	void j02CreativeTab() {
		CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(craft("citycraft_tycoon"));
		assertEquals("CityCraft Tycoon", tab.getDisplayName().getString());
		List<String> items = tab.getDisplayItems().stream().map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath()).toList();
		// The four main blocks come first, then the utility blocks with city_plan_crafter before
		// city_upgrade_pillar, which differs from the registration order in CityHallUtilityBlocks.
		assertEquals(List.of("city_hall_block", "construction_plan_block", "farm_block", "fastfood_block", "city_plan_crafter", "city_upgrade_pillar", "farm_upgrade_block",
				"fast_food_upgrade_block"), items);
		assertTrue(text(host.tab()).contains("City Plan Crafter"));
	}

	@Test
	void j03Money() {
		assertTrue(text(host.command("/money")).contains("Solde: 0 coins"));
		assertTrue(text(host.command("/money give Dev 250")).contains("Vous avez recu 250 coins."));
		// 250 given minus 100 removed leaves 150.
		assertTrue(text(host.command("/money remove Dev 100")).contains("100 coins ont ete retires."));
		assertEquals(150, vars().money);
		assertTrue(text(host.command("/money")).contains("Solde: 150 coins"));
	}

	@Test
	void j04MoneyHud() {
		host.command("/money give Dev 42");
		// The client copy follows each change and the HUD renders it: 42, then 42 - 40 = 2.
		assertEquals(42, clientVars().money);
		assertTrue(text(host.hud()).contains("42 coins"));
		host.command("/money remove Dev 40");
		assertTrue(text(host.hud()).contains("2 coins"));
	}

	@Test
	void j05PlayerData() {
		cityOfLevelOne();
		host.command("/money give Dev 77");
		// Relogging must keep the server data and resend it; dying must copy it to the respawned
		// player and resend it again.
		host.relog();
		assertEquals(77, vars().money);
		assertTrue(vars().hasCity);
		assertEquals(77, clientVars().money, "sent on login");
		assertEquals(150, clientVars().cityRadius);
		host.die();
		assertEquals(77, vars().money, "copied on death");
		assertEquals(1, vars().cityHallLevel);
		assertEquals(77, clientVars().money, "sent on respawn");
		assertTrue(text(host.hud()).contains("77 coins"));
	}

	@Test
	void j06FoundCity() {
		host.give("craft:city_hall_block", 1);
		host.hold("craft:city_hall_block");
		at("place", HALL);
		// The first use of the placed hall opens the style screen; choosing Bois founds the city
		// and turns HALL + 1 into a ghost oak planks block.
		at("use", HALL);
		assertTrue(screen().contains("Style de l'Hotel de Ville"));
		assertTrue(text(host.click("Bois")).contains("Ville de Dev fondee. Style: Bois."));
		BlockPos floor = HALL.offset(1, 0, 0);
		assertEquals("craft:ghost_oak_planks", blockId(floor));
		assertTrue(text(at("use", floor)).contains("Il faut: planches de chene."));
		// Looking at a ghost for 5 ticks shows its material in a hint.
		host.look(floor.getX(), floor.getY(), floor.getZ());
		assertTrue(text(host.tick(5)).contains("A poser: planches de chene"));
		String last = "";
		for (BlockPos pos : BlockPos.betweenClosed(HALL.offset(-4, 0, -4), HALL.offset(4, 5, 4))) {
			String id = blockId(pos);
			if (!id.startsWith("craft:ghost_"))
				continue;
			// The item is the ghost id without its prefix: craft:ghost_oak_planks gives
			// minecraft:oak_planks.
			String item = "minecraft:" + id.substring("craft:ghost_".length());
			host.give(item, 1);
			host.hold(item);
			last = text(at("use", pos.immutable()));
			assertEquals(item, blockId(pos));
		}
		// The last filled ghost finishes stage 1, which sets radius 150 and places the pillar and
		// the crafter.
		assertTrue(last.contains("Hotel de Ville niveau 1 termine"), last);
		assertEquals(1, vars().cityHallLevel);
		assertEquals(150, vars().cityRadius);
		assertEquals("craft:city_upgrade_pillar", blockId(PILLAR));
		assertEquals("craft:city_plan_crafter", blockId(CRAFTER));
	}

	@Test
	void j07CityHallStatus() {
		cityOfLevelOne();
		host.command("/money give Dev 30");
		String status = text(at("use", HALL));
		for (String line : List.of("Ville: Ville de Dev", "Niveau: 1", "Rayon: 150", "Batiments: 0", "Coins: 30"))
			assertTrue(status.contains(line), status);
	}

	@Test
	void j08CityHallUpgrades() {
		cityOfLevelOne();
		host.command("/money give Dev 600");
		// Using the pillar opens the upgrade screen; buying stage 2 takes 500 of the 600 coins and
		// puts a ghost at HALL + 7.
		at("use", PILLAR);
		assertTrue(screen().contains("Ameliorations Hotel de Ville"));
		assertTrue(text(host.click("Acheter 500")).contains("Amelioration Hotel de Ville niveau 2"));
		assertEquals(100, vars().money);
		assertEquals("craft:ghost_stone_bricks", blockId(HALL.offset(7, 0, 0)));
		// An upgrade command while stage 2 ghosts remain does not raise the level.
		host.command("/city upgrade");
		assertEquals(1, vars().cityHallLevel, "stage 2 still has ghosts");
		host.command("/city admin complete");
		assertEquals(2, vars().cityHallLevel);
		assertEquals(250, vars().cityRadius);
		assertEquals("minecraft:stone_bricks", blockId(HALL.offset(7, 0, 0)));
		host.command("/city upgrade menu");
		assertTrue(screen().contains("Niveau actuel: 2"));
		host.command("/city upgrades");
		// The next stage's price, 1500, shows once level 2 is done.
		assertTrue(screen().contains("1500 coins"));
	}

	@Test
	void j09BaseIncome() {
		cityOfLevelOne();
		// Ticks up to tickCount 2400, the first payday, which pays 5 at level 1.
		List<String> lines = host.tick(2400 - host.player.tickCount);
		assertEquals(5, vars().money);
		assertTrue(text(lines).contains("Hotel de Ville niveau 1: +5 coins"));
	}

	@Test
	void j10Plans() {
		cityOfLevelOne();
		host.command("/money give Dev 450");
		at("use", CRAFTER);
		assertTrue(screen().contains("Table de Craft des Plans"));
		// 450 - 100 for the farm plan = 350, exactly the fast food plan's price, which leaves 0.
		host.click("Ferme");
		assertEquals(1, count("craft:farm_block"));
		assertEquals(350, vars().money);
		host.command("/city plan fastfood");
		assertEquals(1, count("craft:fastfood_block"));
		assertEquals(0, vars().money);
		assertTrue(text(host.command("/city plan mine")).contains("Ce plan n'est pas encore disponible."));
	}

	@Test
	void j11ConstructionPlanBlock() {
		cityOfLevelOne();
		host.give("craft:construction_plan_block", 3);
		host.hold("craft:construction_plan_block");
		BlockPos inside = new BlockPos(20, 64, 20);
		BlockPos outside = new BlockPos(200, 64, 0);
		at("place", inside);
		at("place", outside);
		// Without coins the plan asks for 100; with 150, the block outside the city is refused and
		// stays, and the inside one becomes a farm, leaving 50 and counting one building.
		assertTrue(text(at("use", inside)).contains("Il te faut 100 coins pour construire une Ferme."));
		host.command("/money give Dev 150");
		assertTrue(text(at("use", outside)).contains("Ce batiment est hors de ta ville."));
		assertEquals("craft:construction_plan_block", blockId(outside));
		assertTrue(text(at("use", inside)).contains("Ferme construite !"));
		assertEquals("craft:farm_block", blockId(inside));
		assertEquals(50, vars().money);
		assertEquals(1, vars().farmCount);
		assertEquals(1, vars().cityBuildings);
	}

	@Test
	void j18Protection() {
		cityOfLevelOne();
		BlockPos piece = HALL.offset(1, 0, 0);
		for (BlockPos pos : List.of(HALL, piece, PILLAR)) {
			// The hall core, a finished piece and the pillar all refuse breaking and stay in
			// place.
			assertTrue(text(at("break", pos)).contains("Utilise /city destroy pour supprimer ta ville."));
			assertFalse(host.level.getBlockState(pos).isAir());
		}
		BlockPos farmUpgrade = new BlockPos(20, 64, 20);
		BlockPos fastFoodUpgrade = new BlockPos(22, 64, 20);
		BlockPos plain = new BlockPos(24, 64, 20);
		List<String> ids = List.of("craft:farm_upgrade_block", "craft:fast_food_upgrade_block", "minecraft:stone_bricks");
		for (int i = 0; i < ids.size(); i++) {
			host.give(ids.get(i), 1);
			host.hold(ids.get(i));
			at("place", List.of(farmUpgrade, fastFoodUpgrade, plain).get(i));
		}
		// Upgrade blocks placed by hand also refuse breaking, each with its own message, while
		// plain stone bricks away from the hall break normally.
		assertTrue(text(at("break", farmUpgrade)).contains("Ce bloc gere les ameliorations de la Ferme."));
		assertTrue(text(at("break", fastFoodUpgrade)).contains("Ce bloc gere les ameliorations du Fast Food."));
		assertEquals("craft:fast_food_upgrade_block", blockId(fastFoodUpgrade));
		at("break", plain);
		assertTrue(host.level.getBlockState(plain).isAir(), "stone bricks outside the hall break");
	}

	@Test
	void j19Flatten() {
		BlockPos hall = new BlockPos(3, 64, 0);
		host.give("craft:city_hall_block", 1);
		host.hold("craft:city_hall_block");
		at("place", hall);
		host.give("minecraft:glass", 2);
		host.hold("minecraft:glass");
		at("place", hall.above());
		at("place", new BlockPos(-2, 64, 0));
		at("break", new BlockPos(1, 63, 1));
		// Within radius 5 the ground is set to height 63: the loose glass is removed, the dug hole
		// is refilled with grass, and the hall block and the glass on it stay.
		String summary = text(host.command("/flat 5"));
		assertTrue(summary.contains("Terrain aplati. Rayon: 5, hauteur: 63"), summary);
		assertTrue(host.level.getBlockState(new BlockPos(-2, 64, 0)).isAir());
		assertEquals("minecraft:grass_block", blockId(new BlockPos(1, 63, 1)));
		assertEquals("craft:city_hall_block", blockId(hall));
		assertEquals("minecraft:glass", blockId(hall.above()));
		// The full option uses radius 80.
		assertTrue(text(host.command("/flat full")).contains("Rayon: 80"));
	}

	@Test
	void j20DestroyCity() {
		cityOfLevelOne();
		host.command("/money give Dev 300");
		// Deletion runs over ticks with a boss bar that starts at 0%; after 1000 ticks the hall,
		// its pieces, the pillar and the crafter are gone and money is 0 on both server and
		// client.
		String started = text(host.command("/city destroy"));
		assertTrue(started.contains("Suppression de la ville lancee."), started);
		assertTrue(started.contains("Suppression de la ville... 0%"), "boss bar shown");
		String done = text(host.tick(1000));
		assertTrue(done.contains("Ta ville a ete supprimee, ton argent a ete remis a 0."), done);
		assertTrue(done.contains("Ville supprimee"));
		for (BlockPos pos : List.of(HALL, HALL.offset(1, 0, 0), PILLAR, CRAFTER))
			assertTrue(host.level.getBlockState(pos).isAir(), pos.toString());
		assertFalse(vars().hasCity);
		assertEquals(0, vars().money);
		assertEquals(0, clientVars().money);
	}

	@Test
	void j21AdminComplete() {
		foundCity("classic");
		host.op(1);
		// Permission level 1 is refused, leaving level 0; level 2 completes stage 1 for the named
		// player.
		host.command("/city admin complete cityhall");
		assertEquals(0, vars().cityHallLevel, "needs permission 2");
		host.op(2);
		String done = text(host.command("/city admin complete cityhall Dev"));
		assertTrue(done.contains("Commande admin: Hotel de Ville niveau 1 complete."), done);
		assertTrue(done.contains("Chantier d'Hotel de Ville termine pour Dev."));
		assertEquals(1, vars().cityHallLevel);
		// Nothing is under construction any more, so a second completion fails, as does a farm
		// completion with no farm site nearby.
		assertTrue(text(host.command("/city admin complete")).contains("Impossible de terminer le chantier d'Hotel de Ville de Dev."));
		assertTrue(text(host.command("/city admin complete farm")).contains("Impossible de terminer une Ferme en chantier proche de Dev."));
	}
}
