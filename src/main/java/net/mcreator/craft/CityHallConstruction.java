/*
 * Runs a player's City Hall on the server, from founding a city at a nearby City Hall block to
 * building the hall one stage at a time from a fixed blueprint of pieces offset from that block.
 * Each stage starts as ghost blocks (placeGhostStage), which the player replaces one by one with
 * the required item (placeConstructionMaterial). Once countUnfinishedPieces reaches 0,
 * completeStage writes every final block, raises the level and sets the city radius. All state
 * lives in the player's PlayerVariables: hasCity, the centre coordinates, the style id,
 * cityHallLevel and cityHallUpgradeTarget, and the gap between the last two gives the active
 * stage. Stages are bought in order through startNextUpgrade, which checks the area before taking
 * money.
 */
package net.mcreator.craft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.mcreator.craft.init.CityHallUtilityBlocks;
import net.mcreator.craft.init.CraftModBlocks;
import net.mcreator.craft.init.CraftModItems;
import net.mcreator.craft.network.CraftModVariables;
import net.mcreator.craft.network.OpenBuildingUpgradeScreenMessage;
import net.mcreator.craft.network.OpenCityHallStyleScreenMessage;
import net.mcreator.craft.network.OpenPlanCrafterScreenMessage;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Founds the player's city around a City Hall block and builds the hall stage by stage with ghost
 * blocks. The City Hall block is the city centre and stays in place; every piece is relative to it.
 */
public class CityHallConstruction {
	/**
	 * Menu id sent as the first field of OpenBuildingUpgradeScreenMessage by
	 * showCityHallUpgradeMenu.
	 */
	private static final int MENU_CITY_HALL = 0;
	/**
	 * Highest City Hall level, and also the last valid index of UPGRADE_COSTS, CITY_RADIUS and
	 * STAGE_NAMES, each of which has 7 entries.
	 */
	private static final int MAX_LEVEL = 6;
	/**
	 * Half-width of the cube that findNearestCityHallBlock scans around the player: 17 x 17 x 17 =
	 * 4913 positions.
	 */
	private static final int CORE_SEARCH_RADIUS = 8;
	/**
	 * Indexed by the stage being bought; stage 1 is free. Same values as the upgrade screen.
	 */
	private static final double[] UPGRADE_COSTS = new double[] {0.0D, 0.0D, 500.0D, 1500.0D, 4000.0D, 9000.0D, 20000.0D};
	// City radius by City Hall level, index 0 unused.
	private static final int[] CITY_RADIUS = new int[] {0, 150, 250, 400, 650, 1000, 1500};
	/**
	 * Indexed by stage 1 to 6, with index 0 empty; used in the progress, purchase and completion
	 * messages.
	 */
	private static final String[] STAGE_NAMES = new String[] {"", "Hotel de Ville de base", "Bureau du maire", "Salle du conseil", "Archives de ville", "Aile administrative", "Tour municipale"};
	/**
	 * Prices charged by craftPlan, in the same coins as CityMoneyCommands.
	 */
	private static final double FARM_PLAN_PRICE = 100.0D;
	private static final double FAST_FOOD_PLAN_PRICE = 350.0D;

	/**
	 * Returns true when it handled the click. Without a city it opens the style screen, but only
	 * if a City Hall block lies within CORE_SEARCH_RADIUS of the player. With a city and an
	 * unfinished stage, reportOrFinish either puts missing ghosts back or completes the stage.
	 * Returns false for a non-server player and for a city with no stage under way.
	 */
	public static boolean handleCoreRightClick(Entity entity) {
		if (!(entity instanceof ServerPlayer player)) {
			return false;
		}

		CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);

		if (!vars.hasCity) {
			// The search is centred on the player, not on the clicked block, so a hall block more
			// than 8 blocks from the player on any axis is not found.
			if (findNearestCityHallBlock(player.level(), player.blockPosition()) == null) {
				player.displayClientMessage(Component.literal("Aucun bloc Hotel de Ville proche."), false);
			} else {
				PacketDistributor.sendToPlayer(player, new OpenCityHallStyleScreenMessage());
			}

			return true;
		}

		int activeStage = activeStage(vars);
		if (activeStage <= 0) {
			return false;
		}

		reportOrFinish(player, activeStage);
		return true;
	}

	/**
	 * Founds the city only after all four checks pass: a known style, no existing city, a City
	 * Hall block in reach and a free stage 1 area. Any failure returns false before vars is
	 * touched.
	 */
	public static boolean chooseStyle(ServerPlayer player, String styleId) {
		ServerLevel level = player.level();
		CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);
		Style style = Style.byId(styleId);

		if (style == null) {
			player.displayClientMessage(Component.literal("Style inconnu."), false);
			return false;
		} else if (vars.hasCity) {
			player.displayClientMessage(Component.literal("Tu as deja une ville."), false);
			return false;
		}

		// The centre is searched again here, so the hall block nearest the player at this moment
		// becomes the city centre, whichever block was clicked before.
		BlockPos center = findNearestCityHallBlock(level, player.blockPosition());

		if (center == null) {
			player.displayClientMessage(Component.literal("Aucun bloc Hotel de Ville proche. Pose-le puis reessaie."), false);
			return false;
		} else if (!canPlaceStage(level, center, style, 1)) {
			player.displayClientMessage(Component.literal("La zone n'est pas assez libre pour construire l'Hotel de Ville."), false);
			player.displayClientMessage(Component.literal("Astuce: utilise /flat 25 autour de l'Hotel de Ville, puis reessaie."), false);
			return false;
		}

		vars.hasCity = true;
		vars.cityName = "Ville de " + player.getGameProfile().getName();
		vars.cityCenterX = center.getX();
		vars.cityCenterY = center.getY();
		vars.cityCenterZ = center.getZ();
		vars.cityHallStyle = style.id;
		// Level 0 with target 1 makes activeStage return 1, so stage 1 is under construction while
		// the city still has no radius.
		vars.cityHallLevel = 0;
		vars.cityHallUpgradeTarget = 1;
		vars.markSyncDirty();
		placeGhostStage(level, center, style, 1);
		player.displayClientMessage(Component.literal(vars.cityName + " fondee. Style: " + style.label + "."), false);
		player.displayClientMessage(Component.literal("Pose les materiaux sur les blocs fantomes de l'Hotel de Ville."), false);
		return true;
	}

	/**
	 * Returns false only when the clicked position is not a ghost of the active stage. Any click
	 * on such a ghost returns true, including a click with the wrong item, which only prints the
	 * needed material.
	 */
	public static boolean placeConstructionMaterial(ServerPlayer player, BlockPos clickedPos, ItemStack heldItem) {
		CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);
		Piece piece = findGhostPiece(player.level(), vars, clickedPos);

		if (piece == null) {
			return false;
		}

		// The role and the city's style pick the material; for example, a WALL piece in the
		// CLASSIC style needs stone bricks.
		ConstructionMaterial material = piece.role.material(styleOf(vars));

		// Only the exact required item is accepted, and creative players keep it.
		if (heldItem.isEmpty() || heldItem.getItem() != material.requiredItem) {
			player.displayClientMessage(Component.literal("Il faut: " + material.label + "."), false);
			return true;
		}

		if (!player.getAbilities().instabuild) heldItem.shrink(1);
		// Flag 3 updates neighbours and sends the change to clients.
		player.level().setBlock(clickedPos, material.finalBlock.defaultBlockState(), 3);
		// The whole stage is recounted after each block, so final blocks placed by other means
		// also count. For example, with stage 1's 282 pieces and 281 already final, this click
		// leaves 0 and completes the stage.
		int unfinished = countUnfinishedPieces(player.level(), vars, piece.stage);

		if (unfinished == 0) {
			completeStage(player, piece.stage);
		} else {
			player.displayClientMessage(Component.literal("Materiau ajoute. Restant: " + unfinished + "."), false);
		}

		return true;
	}

	/**
	 * Returns the label of the material for the active-stage ghost the player looks at within 5
	 * blocks. Returns null when there is no city, the ray hits no block, or the block is not such
	 * a ghost.
	 */
	public static String getLookedAtRequiredMaterial(ServerPlayer player) {
		CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);
		if (!vars.hasCity) return null;
		// A partial tick of 0 and false leave fluids out of the ray, so a hit passes through water
		// to the block behind.
		HitResult hit = player.pick(5.0D, 0.0F, false);
		if (hit.getType() != HitResult.Type.BLOCK || !(hit instanceof BlockHitResult blockHit)) return null;
		Piece piece = findGhostPiece(player.level(), vars, blockHit.getBlockPos());
		return piece == null ? null : piece.role.material(styleOf(vars)).label;
	}

	public static boolean showCityHallUpgradeMenu(ServerPlayer player) {
		CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);

		if (!vars.hasCity) {
			player.displayClientMessage(Component.literal("Tu n'as pas encore de ville."), false);
			return false;
		}

		// Done first so the radius sent to the screen matches the current level.
		normalizeCityRadius(player);
		int cityHallLevel = (int) vars.cityHallLevel;
		int activeStage = activeStage(vars);
		// 0 at the maximum level makes requirementsForStage report that nothing is needed.
		int requirementStage = activeStage > 0 ? activeStage : (cityHallLevel < MAX_LEVEL ? cityHallLevel + 1 : 0);
		String requirements = requirementsForStage(player.level(), vars, requirementStage);
		PacketDistributor.sendToPlayer(player, new OpenBuildingUpgradeScreenMessage(MENU_CITY_HALL, CityMoneyCommands.getMoney(player), cityHallLevel, activeStage, (int) vars.cityRadius, 0, 0, false, requirements));
		return true;
	}

	/**
	 * Buys and starts the stage after the current level. If a stage is already under way, it only
	 * reports on it or finishes it, so no two stages are ever active at once.
	 */
	public static boolean startNextUpgrade(ServerPlayer player) {
		ServerLevel level = player.level();
		CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);

		if (!vars.hasCity) {
			player.displayClientMessage(Component.literal("Tu n'as pas encore de ville."), false);
			return false;
		}

		int activeStage = activeStage(vars);
		if (activeStage > 0) {
			reportOrFinish(player, activeStage);
			return true;
		}

		int cityHallLevel = (int) vars.cityHallLevel;
		if (cityHallLevel >= MAX_LEVEL) {
			player.displayClientMessage(Component.literal("Hotel de Ville niveau maximum atteint."), false);
			return false;
		}

		// Here cityHallLevel is 1 to 5, so nextStage is 2 to 6. A city still at level 0 has stage
		// 1 active and left through the branch above.
		int nextStage = cityHallLevel + 1;
		BlockPos center = cityCenter(vars);
		Style style = styleOf(vars);

		// The area is checked before any money is taken, so a blocked area costs nothing.
		if (!canPlaceStage(level, center, style, nextStage)) {
			player.displayClientMessage(Component.literal("La zone de l'amelioration de l'Hotel de Ville n'est pas assez libre."), false);
			// No /flat tip here: flattening around a built hall would take its finished stages down.
			player.displayClientMessage(Component.literal("Astuce: retire les blocs de la zone d'agrandissement, puis reessaie."), false);
			return false;
		}

		// For example, level 3 leads to stage 4, which costs 4000.0. Index 1 is only reached by
		// founding, which charges nothing.
		double cost = UPGRADE_COSTS[nextStage];
		// A false result from removeMoney stops the upgrade before the target changes or any ghost
		// is placed.
		if (cost > 0.0D && !CityMoneyCommands.removeMoney(player, cost)) {
			player.displayClientMessage(Component.literal("Il te faut " + CityMoneyCommands.formatMoney(cost) + " coins pour ameliorer l'Hotel de Ville."), false);
			player.displayClientMessage(Component.literal("Solde actuel: " + CityMoneyCommands.formatMoney(CityMoneyCommands.getMoney(player)) + " coins."), false);
			return false;
		}

		// A target above the level makes this stage active. The level itself only rises in
		// completeStage.
		vars.cityHallUpgradeTarget = nextStage;
		vars.markSyncDirty();
		placeGhostStage(level, center, style, nextStage);
		player.displayClientMessage(Component.literal("Amelioration Hotel de Ville niveau " + nextStage + " (" + STAGE_NAMES[nextStage] + ") achetee pour " + CityMoneyCommands.formatMoney(cost) + " coins."), false);
		player.displayClientMessage(Component.literal("Pose les nouveaux blocs fantomes, puis reclique l'Hotel de Ville."), false);
		return true;
	}

	public static void showPlanCrafterMenu(ServerPlayer player) {
		PacketDistributor.sendToPlayer(player, new OpenPlanCrafterScreenMessage(CityMoneyCommands.getMoney(player)));
	}

	/**
	 * Sells one plan item for a known planId once stage 1 is finished. Any other id returns false
	 * before money is touched.
	 */
	public static boolean craftPlan(ServerPlayer player, String planId) {
		CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);

		if (!vars.hasCity || vars.cityHallLevel < 1) {
			player.displayClientMessage(Component.literal("Il faut un Hotel de Ville de niveau 1 pour fabriquer des plans."), false);
			return false;
		}

		double price;
		Item item;
		String name;
		if ("farm".equals(planId)) {
			price = FARM_PLAN_PRICE;
			item = CraftModItems.FARM_BLOCK.get();
			name = "Ferme";
		} else if ("fastfood".equals(planId)) {
			price = FAST_FOOD_PLAN_PRICE;
			item = CraftModItems.FASTFOOD_BLOCK.get();
			name = "Fast Food";
		} else {
			player.displayClientMessage(Component.literal("Ce plan n'est pas encore disponible."), false);
			return false;
		}

		// The money is taken before the item is made, so a failed payment creates no plan.
		if (!CityMoneyCommands.removeMoney(player, price)) {
			player.displayClientMessage(Component.literal("Il te faut " + CityMoneyCommands.formatMoney(price) + " coins pour le plan " + name + "."), false);
			return false;
		}

		ItemStack plan = new ItemStack(item);
		// If the inventory cannot take the plan, it is dropped at the player, so a full inventory
		// still gets the purchase.
		if (!player.getInventory().add(plan)) player.drop(plan, false);
		player.displayClientMessage(Component.literal("Plan " + name + " fabrique pour " + CityMoneyCommands.formatMoney(price) + " coins."), false);
		return true;
	}

	/**
	 * Completes the active stage at once, writing every final block without using any materials.
	 * Returns false when there is no city or no active stage.
	 */
	public static boolean adminComplete(ServerPlayer player) {
		CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);
		int activeStage = vars.hasCity ? activeStage(vars) : 0;
		if (activeStage <= 0) return false;
		completeStage(player, activeStage);
		player.displayClientMessage(Component.literal("Commande admin: Hotel de Ville niveau " + activeStage + " complete."), false);
		return true;
	}

	/**
	 * True when pos holds part of this player's hall: the pillar or the plan crafter at its fixed
	 * position, or a blueprint piece of a stage up to the built or active one holding that piece's
	 * final or ghost block. Other blocks at blueprint positions are not covered.
	 */
	public static boolean isProtectedCityHallBlock(ServerPlayer player, BlockPos pos, BlockState state) {
		CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);
		if (!vars.hasCity) return false;
		BlockPos center = cityCenter(vars);

		// A pillar or plan crafter anywhere other than its own position returns false here,
		// without any blueprint check.
		if (state.is(CityHallUtilityBlocks.CITY_UPGRADE_PILLAR.get())) return pos.equals(pillarPos(center));
		if (state.is(CityHallUtilityBlocks.CITY_PLAN_CRAFTER.get())) return pos.equals(planCrafterPos(center));

		// Pieces of finished stages and of the stage being built.
		int builtStage = Math.max((int) vars.cityHallLevel, activeStage(vars));
		Piece piece = findPiece(center, pos);
		if (piece == null || piece.stage > builtStage) return false;
		ConstructionMaterial material = piece.role.material(styleOf(vars));
		return state.is(material.finalBlock) || state.is(material.ghostBlock());
	}

	/**
	 * Clears the hall of the city in vars at its stored centre: every blueprint piece of every
	 * stage that holds its final block or any ghost, then the pillar, the plan crafter and the
	 * core. Each is cleared only when the expected block is there. vars is only read, not reset.
	 */
	public static void removeCityHallBuild(ServerLevel level, CraftModVariables.PlayerVariables vars) {
		BlockPos center = cityCenter(vars);
		Style style = styleOf(vars);

		for (Piece piece : BLUEPRINT) {
			BlockPos pos = center.offset(piece.dx, piece.dy, piece.dz);
			BlockState state = level.getBlockState(pos);
			// Other blocks at blueprint positions stay.
			if (state.is(piece.role.material(style).finalBlock) || isCityHallGhost(state)) {
				level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
			}
		}

		if (level.getBlockState(pillarPos(center)).is(CityHallUtilityBlocks.CITY_UPGRADE_PILLAR.get())) {
			level.setBlock(pillarPos(center), Blocks.AIR.defaultBlockState(), 3);
		}

		if (level.getBlockState(planCrafterPos(center)).is(CityHallUtilityBlocks.CITY_PLAN_CRAFTER.get())) {
			level.setBlock(planCrafterPos(center), Blocks.AIR.defaultBlockState(), 3);
		}

		if (level.getBlockState(center).is(CraftModBlocks.CITY_HALL_BLOCK.get())) {
			level.setBlock(center, Blocks.AIR.defaultBlockState(), 3);
		}
	}

	/**
	 * Sets cityRadius to the table value for the current level and marks it for sync only when it
	 * changed.
	 */
	public static void normalizeCityRadius(ServerPlayer player) {
		CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);
		int cityHallLevel = (int) vars.cityHallLevel;
		// A city whose first stage is still being built has no radius yet.
		if (!vars.hasCity || cityHallLevel < 1) return;
		// Math.min keeps the index in range when the stored level is above MAX_LEVEL.
		int radius = CITY_RADIUS[Math.min(cityHallLevel, MAX_LEVEL)];

		if (vars.cityRadius != radius) {
			vars.cityRadius = radius;
			vars.markSyncDirty();
		}
	}

	/**
	 * Reports how many pieces of the stage are left and puts ghosts back, or completes the stage
	 * when none are left.
	 */
	private static void reportOrFinish(ServerPlayer player, int stage) {
		CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);
		int unfinished = countUnfinishedPieces(player.level(), vars, stage);

		// Every block already final, for example placed outside the ghost flow: the click finishes
		// the stage. Otherwise ghosts lost on the way (a /flat for example) are put back.
		if (unfinished > 0) {
			placeGhostStage(player.level(), cityCenter(vars), styleOf(vars), stage);
			player.displayClientMessage(Component.literal("Chantier de l'Hotel de Ville niveau " + stage + " (" + STAGE_NAMES[stage] + "). Blocs restants: " + unfinished + "."), false);
		} else {
			completeStage(player, stage);
		}
	}

	/**
	 * Writes the final block at every piece of the stage, installs the two utility blocks after
	 * stage 1, then sets the level to the stage and clears the target. It is reached from the last
	 * placed material, from reportOrFinish and from adminComplete.
	 */
	private static void completeStage(ServerPlayer player, int stage) {
		ServerLevel level = player.level();
		CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);
		BlockPos center = cityCenter(vars);
		Style style = styleOf(vars);

		for (Piece piece : BLUEPRINT) {
			if (piece.stage != stage) continue;
			BlockPos pos = center.offset(piece.dx, piece.dy, piece.dz);
			Block finalBlock = piece.role.material(style).finalBlock;
			// Blocks already final stay, so chests keep their contents.
			if (!level.getBlockState(pos).is(finalBlock)) level.setBlock(pos, finalBlock.defaultBlockState(), 3);
		}

		if (stage == 1) {
			// Both positions lie inside the stage 1 room one block above its floor, at x -2 and 2,
			// z -2. They are set whatever is there.
			level.setBlock(pillarPos(center), CityHallUtilityBlocks.CITY_UPGRADE_PILLAR.get().defaultBlockState(), 3);
			level.setBlock(planCrafterPos(center), CityHallUtilityBlocks.CITY_PLAN_CRAFTER.get().defaultBlockState(), 3);
		}

		vars.cityHallLevel = stage;
		// With the target at 0, activeStage returns 0 until startNextUpgrade sets a new one.
		vars.cityHallUpgradeTarget = 0;
		// For example, completing stage 1 gives 150 and completing stage 4 gives 650.
		vars.cityRadius = CITY_RADIUS[stage];
		vars.markSyncDirty();
		player.displayClientMessage(Component.literal("Hotel de Ville niveau " + stage + " termine: " + STAGE_NAMES[stage] + ". Rayon de la ville: " + CITY_RADIUS[stage] + " blocs."), false);

		if (stage == 1) {
			player.displayClientMessage(Component.literal("Pilier d'amelioration et table de craft des plans installes dans l'Hotel de Ville."), false);
		}
	}

	/**
	 * The stage paid for (or founded) and not finished yet, 0 when none.
	 */
	private static int activeStage(CraftModVariables.PlayerVariables vars) {
		// For example, level 2 with target 3 gives 3, level 3 with target 0 gives 0, and a target
		// of 7 gives 0 whatever the level.
		int target = (int) vars.cityHallUpgradeTarget;
		return target > vars.cityHallLevel && target <= MAX_LEVEL ? target : 0;
	}

	private static BlockPos cityCenter(CraftModVariables.PlayerVariables vars) {
		// containing floors each stored coordinate to the block that holds it.
		return BlockPos.containing(vars.cityCenterX, vars.cityCenterY, vars.cityCenterZ);
	}

	private static Style styleOf(CraftModVariables.PlayerVariables vars) {
		Style style = Style.byId(vars.cityHallStyle);
		// An unknown or missing style id falls back to CLASSIC, so callers always get a style.
		return style == null ? Style.CLASSIC : style;
	}

	// Both utility blocks stand on the stage 1 floor, on each side of the core.
	private static BlockPos pillarPos(BlockPos center) {
		return center.offset(-2, 1, -2);
	}

	private static BlockPos planCrafterPos(BlockPos center) {
		return center.offset(2, 1, -2);
	}

	/**
	 * Places the ghost block of each piece of one stage. Positions already holding any other block
	 * keep it, so a reported count can include pieces that get no ghost.
	 */
	private static void placeGhostStage(ServerLevel level, BlockPos center, Style style, int stage) {
		for (Piece piece : BLUEPRINT) {
			if (piece.stage != stage) continue;
			BlockPos pos = center.offset(piece.dx, piece.dy, piece.dz);
			BlockState state = level.getBlockState(pos);
			// Ghosts go only onto air or natural terrain; a block already final stays.
			if (state.isAir() || FastFoodConstruction.isNaturalReplaceable(state)) {
				level.setBlock(pos, piece.role.material(style).ghostBlock().defaultBlockState(), 3);
			}
		}
	}

	/**
	 * True when every piece of the stage is air, natural terrain, or already its own final or
	 * ghost block. Accepting those last two lets a stage already laid out pass the check again.
	 */
	private static boolean canPlaceStage(ServerLevel level, BlockPos center, Style style, int stage) {
		for (Piece piece : BLUEPRINT) {
			if (piece.stage != stage) continue;
			BlockState state = level.getBlockState(center.offset(piece.dx, piece.dy, piece.dz));
			ConstructionMaterial material = piece.role.material(style);
			if (!state.isAir() && !FastFoodConstruction.isNaturalReplaceable(state) && !state.is(material.finalBlock) && !state.is(material.ghostBlock())) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Counts the stage's pieces whose position does not hold the final block; a ghost, air and a
	 * foreign block all count.
	 */
	private static int countUnfinishedPieces(ServerLevel level, CraftModVariables.PlayerVariables vars, int stage) {
		BlockPos center = cityCenter(vars);
		Style style = styleOf(vars);
		int unfinished = 0;

		for (Piece piece : BLUEPRINT) {
			if (piece.stage == stage && !level.getBlockState(center.offset(piece.dx, piece.dy, piece.dz)).is(piece.role.material(style).finalBlock)) {
				unfinished++;
			}
		}

		return unfinished;
	}

	/**
	 * Groups the missing pieces of the stage by material label, in first-seen blueprint order
	 * thanks to LinkedHashMap. For example, a stage missing three walls and one chest in the
	 * CLASSIC style gives briques de pierre 3 and coffre 1. A stage outside 1 to 6 needs nothing.
	 */
	private static String requirementsForStage(ServerLevel level, CraftModVariables.PlayerVariables vars, int stage) {
		if (stage <= 0 || stage > MAX_LEVEL) {
			return "Aucun materiau requis.";
		}

		BlockPos center = cityCenter(vars);
		Style style = styleOf(vars);
		Map<String, Integer> counts = new LinkedHashMap<>();

		for (Piece piece : BLUEPRINT) {
			ConstructionMaterial material = piece.role.material(style);
			if (piece.stage == stage && !level.getBlockState(center.offset(piece.dx, piece.dy, piece.dz)).is(material.finalBlock)) {
				counts.put(material.label, counts.getOrDefault(material.label, 0) + 1);
			}
		}

		return FastFoodConstruction.formatRequirements(counts);
	}

	/**
	 * The piece of the player's City Hall stage under construction at this position, only when
	 * its ghost is there: a ghost of another building may stand where a later stage will go.
	 */
	private static Piece findGhostPiece(ServerLevel level, CraftModVariables.PlayerVariables vars, BlockPos pos) {
		if (!vars.hasCity) return null;
		Piece piece = findPiece(cityCenter(vars), pos);
		// The order of checks is: position in the blueprint, piece of the active stage, and the
		// style's ghost present.
		if (piece == null || piece.stage != activeStage(vars) || !level.getBlockState(pos).is(piece.role.material(styleOf(vars)).ghostBlock())) return null;
		return piece;
	}

	/**
	 * Linear scan over the blueprint; returns the first piece at this offset, or null when the
	 * offset is outside the blueprint.
	 */
	private static Piece findPiece(BlockPos center, BlockPos pos) {
		int dx = pos.getX() - center.getX();
		int dy = pos.getY() - center.getY();
		int dz = pos.getZ() - center.getZ();

		for (Piece piece : BLUEPRINT) {
			if (piece.dx == dx && piece.dy == dy && piece.dz == dz) return piece;
		}

		return null;
	}

	private static BlockPos findNearestCityHallBlock(ServerLevel level, BlockPos center) {
		BlockPos best = null;
		double bestDistance = Double.MAX_VALUE;

		// Ties keep the first block found in scan order, because only a strictly smaller distance
		// replaces it.
		for (BlockPos pos : BlockPos.betweenClosed(center.offset(-CORE_SEARCH_RADIUS, -CORE_SEARCH_RADIUS, -CORE_SEARCH_RADIUS), center.offset(CORE_SEARCH_RADIUS, CORE_SEARCH_RADIUS, CORE_SEARCH_RADIUS))) {
			if (!level.getBlockState(pos).is(CraftModBlocks.CITY_HALL_BLOCK.get())) continue;
			double distance = pos.distSqr(center);
			// betweenClosed reuses one mutable position, so the hit is copied.
			if (distance < bestDistance) {
				bestDistance = distance;
				best = pos.immutable();
			}
		}

		return best;
	}

	/**
	 * Matches the ghost of any material, including the farm ones such as GHOST_WATER.
	 */
	private static boolean isCityHallGhost(BlockState state) {
		for (ConstructionMaterial material : ConstructionMaterial.values()) {
			if (state.is(material.ghostBlock())) return true;
		}

		return false;
	}

	/**
	 * The hall around the core at (0, 0, 0), front door facing +z. Floors are laid on the terrain
	 * at y 0 like the core, so the pillar, the plan crafter and the chests stand at y 1.
	 */
	private static Piece[] createBlueprint() {
		// Stage 1 alone gives 81 floor, 81 roof (one of them the light), 4 x 32 wall cells minus 8
		// door cells = 120, plus the chest, which makes 283 pieces, then 282 once the core's floor
		// cell is removed.
		List<Piece> pieces = new ArrayList<>();
		// 1: base hall, 9 x 9, open on all four sides toward the later rooms.
		addRoom(pieces, 1, -4, 4, -4, 4, 0, 5, true, "NSEW");
		pieces.add(new Piece(1, 3, 1, -3, Role.CHEST));
		// 2: mayor's office east, 3: council room west, 4: archives north.
		addRoom(pieces, 2, 5, 9, -3, 3, 0, 5, true, "W");
		pieces.add(new Piece(2, 8, 1, 0, Role.CHEST));
		addRoom(pieces, 3, -9, -5, -3, 3, 0, 5, true, "E");
		pieces.add(new Piece(3, -8, 1, 0, Role.CHEST));
		addRoom(pieces, 4, -4, 4, -9, -5, 0, 5, true, "S");
		for (int x = -3; x <= 3; x += 2) {
			pieces.add(new Piece(4, x, 1, -8, Role.CHEST));
		}
		// 5: administrative floor on the base hall's roof.
		addRoom(pieces, 5, -4, 4, -4, 4, 5, 10, false, "");
		pieces.add(new Piece(5, 0, 6, -3, Role.CHEST));
		// 6: tower on top, with a light on its roof seen from afar.
		addRoom(pieces, 6, -2, 2, -2, 2, 10, 18, false, "");
		pieces.add(new Piece(6, 0, 19, 0, Role.LIGHT));
		// The City Hall block itself is never a piece: it stays where the player put it.
		pieces.removeIf(piece -> piece.dx == 0 && piece.dy == 0 && piece.dz == 0);
		return pieces.toArray(new Piece[0]);
	}

	/**
	 * Floor at floorY (optional), walls from floorY + 1 to roofY - 1 with corner pillars and a row
	 * of alternating windows every third layer, roof at roofY with a light in its middle. Openings
	 * are 2 high in the middle of the listed sides (N = min z, S = max z, W = min x, E = max x).
	 */
	private static void addRoom(List<Piece> pieces, int stage, int minX, int maxX, int minZ, int maxZ, int floorY, int roofY, boolean floor, String openings) {
		// Integer division gives the middle column, for example (5 + 9) / 2 = 7 and (-4 + 4) / 2 =
		// 0.
		int centerX = (minX + maxX) / 2;
		int centerZ = (minZ + maxZ) / 2;

		for (int x = minX; x <= maxX; x++) {
			for (int z = minZ; z <= maxZ; z++) {
				if (floor) pieces.add(new Piece(stage, x, floorY, z, Role.FLOOR));
				pieces.add(new Piece(stage, x, roofY, z, x == centerX && z == centerZ ? Role.LIGHT : Role.ROOF));
				boolean xWall = x == minX || x == maxX;
				boolean zWall = z == minZ || z == maxZ;
				// Inner cells get only floor and roof; the wall loop below runs only on the
				// border.
				if (!xWall && !zWall) continue;

				for (int y = floorY + 1; y < roofY; y++) {
					// Only the two layers above the floor are cut, and only at the middle cell of
					// a listed side, so every door is 1 wide and 2 high.
					boolean opening = y <= floorY + 2 && ((z == minZ && x == centerX && openings.contains("N")) || (z == maxZ && x == centerX && openings.contains("S")) || (x == minX && z == centerZ && openings.contains("W")) || (x == maxX && z == centerZ && openings.contains("E")));
					if (opening) continue;
					// Distance from the wall's minimum end, which makes windows alternate along
					// each wall; on a corner the z-wall measure is used.
					int along = zWall ? x - minX : z - minZ;
					// With floorY 0 this gives y 2 only, since y 5 is the roof; the tower (floorY
					// 10, roofY 18) gets y 12 and y 15. An even along means every other cell, for
					// example x -2 and 2 on a -4 to 4 wall.
					boolean window = (y - floorY) % 3 == 2 && along % 2 == 0;
					// A cell on both walls is a corner, which takes precedence over a window.
					pieces.add(new Piece(stage, x, y, z, xWall && zWall ? Role.CORNER : window ? Role.WINDOW : Role.WALL));
				}
			}
		}
	}

	/**
	 * What a piece is for; the style turns it into a material.
	 */
	private enum Role {
		FLOOR, WALL, ROOF, CORNER, WINDOW, LIGHT, CHEST;

		/**
		 * Four roles depend on the style; windows, lights and chests use the same material in
		 * every style.
		 */
		private ConstructionMaterial material(Style style) {
			return switch (this) {
				case FLOOR -> style.floor;
				case WALL -> style.wall;
				case ROOF -> style.roof;
				case CORNER -> style.corner;
				case WINDOW -> ConstructionMaterial.GLASS;
				case LIGHT -> ConstructionMaterial.LIGHT;
				case CHEST -> ConstructionMaterial.CHEST;
			};
		}
	}

	/**
	 * The rows of the style screen.
	 */
	private enum Style {
		/**
		 * Arguments follow the constructor order id, label, wall, floor, roof, corner; for
		 * example, WOOD has oak plank walls and floor with a dark oak roof and corners.
		 */
		CLASSIC("classic", "Classique", ConstructionMaterial.STONE_BRICKS, ConstructionMaterial.STONE_BRICKS, ConstructionMaterial.STONE_BRICKS, ConstructionMaterial.STONE_BRICKS),
		WOOD("wood", "Bois", ConstructionMaterial.OAK_PLANKS, ConstructionMaterial.OAK_PLANKS, ConstructionMaterial.DARK_OAK_PLANKS, ConstructionMaterial.DARK_OAK_PLANKS),
		LUXURY("luxury", "Luxe", ConstructionMaterial.QUARTZ, ConstructionMaterial.QUARTZ, ConstructionMaterial.QUARTZ, ConstructionMaterial.GOLD),
		INDUSTRIAL("industrial", "Industriel", ConstructionMaterial.COPPER, ConstructionMaterial.IRON, ConstructionMaterial.COPPER, ConstructionMaterial.IRON);

		private final String id;
		private final String label;
		private final ConstructionMaterial wall;
		private final ConstructionMaterial floor;
		private final ConstructionMaterial roof;
		private final ConstructionMaterial corner;

		Style(String id, String label, ConstructionMaterial wall, ConstructionMaterial floor, ConstructionMaterial roof, ConstructionMaterial corner) {
			this.id = id;
			this.label = label;
			this.wall = wall;
			this.floor = floor;
			this.roof = roof;
			this.corner = corner;
		}

		/**
		 * Returns null for an unknown id and also for null, since no style id equals null.
		 */
		private static Style byId(String id) {
			for (Style style : values()) {
				if (style.id.equals(id)) return style;
			}

			return null;
		}
	}

	/**
	 * Offsets are relative to the City Hall block, the city centre.
	 */
	private record Piece(int stage, int dx, int dy, int dz, Role role) {}

	/**
	 * Built once when the class loads and shared by every city.
	 */
	private static final Piece[] BLUEPRINT = createBlueprint();
}
