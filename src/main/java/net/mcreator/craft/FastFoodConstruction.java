/*
 * Runs a player-built fast food restaurant anchored at one upgrade core block. It covers placement
 * checks, staged construction and upgrades paid with city money, and villager actors that act out
 * the kitchen and the dining room. The whole building is described by the static BLUEPRINT array.
 * Each Piece in it holds a stage, an offset from the core and a MaterialType, and the stage
 * checks, ghost placement, completion, repair and removal all scan that one array. Actor state
 * lives only in entity tags (role, slot, table, serving order, leaving tick), while employee
 * levels live in the player's CraftModVariables. ensureActors is the driver. On each call it
 * stocks the chests and fuel, keeps staff matching the building level, seats or dismisses
 * customers, turns raw food into dishes in the service chest, and lets servers carry those dishes
 * to seated customers for payment.
 */
package net.mcreator.craft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.mcreator.craft.init.CityHallUtilityBlocks;
import net.mcreator.craft.init.ConstructionGhostBlocks;
import net.mcreator.craft.network.CraftModVariables;
import net.mcreator.craft.network.OpenFastFoodScreenMessage;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.network.PacketDistributor;

public class FastFoodConstruction {
	/**
	 * Menu mode values sent to the screen: 0 opens the building view with material requirements, 1
	 * opens the employee view.
	 */
	private static final int MENU_BUILDING = 0;
	private static final int MENU_EMPLOYEE = 1;
	/**
	 * Role strings used internally; every normalising step in this class treats any string other
	 * than "server" as the cook role.
	 */
	private static final String ROLE_COOK = "cook";
	private static final String ROLE_SERVER = "server";
	/**
	 * Role tags mark the villagers this class owns; lookups and removals match on these tags
	 * alone, never on entity type or name.
	 */
	public static final String COOK_TAG = "citycraft_fast_food_cook";
	public static final String CUSTOMER_TAG = "citycraft_fast_food_customer";
	public static final String CUSTOMER_LEAVING_TAG = "citycraft_fast_food_customer_leaving";
	public static final String SERVER_TAG = "citycraft_fast_food_server";
	/**
	 * Prefixes that are followed by data in a single tag: a slot number (e.g.
	 * "citycraft_fast_food_cook_2"), a customer UUID, a table index, or an entity tick count.
	 */
	private static final String COOK_SLOT_TAG_PREFIX = "citycraft_fast_food_cook_";
	private static final String SERVER_SLOT_TAG_PREFIX = "citycraft_fast_food_server_";
	private static final String SERVER_ORDER_TAG_PREFIX = "citycraft_fast_food_serving_";
	private static final String CUSTOMER_TABLE_TAG_PREFIX = "citycraft_fast_food_table_";
	private static final String CUSTOMER_LEAVING_TICK_TAG_PREFIX = "citycraft_fast_food_leave_tick_";
	/**
	 * The raw food chest is topped up to this count for each of its five raw items every time
	 * ensureFoodChests or processKitchenOrders runs.
	 */
	private static final int MIN_STOCK_PER_INGREDIENT = 24;
	private static final int MAX_LEVEL = 5;
	/**
	 * Used for ghost lookup around a clicked block and for the admin search; MOVE_SEARCH_RADIUS
	 * serves menus and upgrades, ACTOR_TICK_SEARCH_RADIUS the player-only ensureActors.
	 */
	private static final int SEARCH_RADIUS = 40;
	private static final int MOVE_SEARCH_RADIUS = 80;
	private static final int ACTOR_TICK_SEARCH_RADIUS = 48;
	/**
	 * Indexed by the stage being bought: entries 0 and 1 are free, since stage 1 begins by placing
	 * the block; stage 2 costs 450 and stage 5 costs 3500.
	 */
	private static final double[] UPGRADE_COSTS = new double[] {0.0D, 0.0D, 450.0D, 950.0D, 1800.0D, 3500.0D};
	private static final int MAX_EMPLOYEE_LEVEL = 5;
	/**
	 * Indexed by the employee level being reached; every employee starts at level 1, so going from
	 * 1 to 2 costs 300 and from 4 to 5 costs 2400.
	 */
	private static final double[] EMPLOYEE_UPGRADE_COSTS = new double[] {0.0D, 0.0D, 300.0D, 700.0D, 1400.0D, 2400.0D};

	/**
	 * Placement handler for the core item. It acts only server-side and only for a player placer.
	 * Checks run in a fixed order: the player owns a city, the block is inside its radius, and the
	 * stage 1 area is free. The first failure removes the block and refunds one item.
	 */
	public static void start(Level level, BlockPos origin, LivingEntity entity, ItemStack placedStack) {
		if (!level.isClientSide() && level instanceof ServerLevel serverLevel && entity instanceof ServerPlayer player) {
			CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);
			// Normalised before isInsideCity reads cityRadius below.
			CityHallConstruction.normalizeCityRadius(player);
			if (!vars.hasCity) {
				cancelPlacement(serverLevel, origin, player, placedStack, "Tu dois construire un Hotel de Ville avant.");
			} else if (!isInsideCity(vars, origin)) {
				cancelPlacement(serverLevel, origin, player, placedStack, "Ce Fast Food est hors de ta ville.");
			} else if (!canPlaceStage(serverLevel, origin, 1)) {
				cancelPlacement(serverLevel, origin, player, placedStack, "La zone n'est pas assez libre pour creer le Fast Food.");
			} else {
				serverLevel.setBlock(origin, CityHallUtilityBlocks.FAST_FOOD_UPGRADE_BLOCK.get().defaultBlockState(), 3);
				// Counters change only on a successful placement; every failed branch above leaves
				// them untouched.
				vars.cityBuildings += 1.0D;
				vars.shopCount += 1.0D;
				vars.markSyncDirty();
				// Puts the stage 1 ghosts; the core position itself is never ghosted, so the block
				// set just above stays.
				placeGhostStage(serverLevel, origin, 1);
				player.displayClientMessage(Component.literal("Chantier de Fast Food cree. Pose les materiaux sur les blocs fantomes."), false);
			}
		}
	}

	/**
	 * The menu finds its core by searching around the player, so the clicked position does not
	 * pick which building is shown.
	 */
	public static boolean handleCoreRightClick(ServerPlayer player, BlockPos origin) {
		showMenu(player);
		return true;
	}

	public static boolean showMenu(ServerPlayer player) {
		return showFastFoodMenu(player, MENU_BUILDING, "", 0);
	}

	public static boolean showCookMenu(ServerPlayer player) {
		return showFastFoodMenu(player, MENU_EMPLOYEE, ROLE_COOK, 1);
	}

	public static boolean showEmployeeMenu(ServerPlayer player, Villager employee) {
		// A villager with the server tag opens the server view; any other villager opens the cook
		// view. Its slot comes from its slot tag and defaults to 1.
		String role = employee.getTags().contains(SERVER_TAG) ? ROLE_SERVER : ROLE_COOK;
		int slot = employeeSlot(employee, role);
		return showFastFoodMenu(player, MENU_EMPLOYEE, role, slot);
	}

	public static boolean isFastFoodEmployee(Villager villager) {
		return villager.getTags().contains(COOK_TAG) || villager.getTags().contains(SERVER_TAG);
	}

	/**
	 * Gathers the state of the nearest core within 80 blocks and sends one
	 * OpenFastFoodScreenMessage. It returns whether a core was found. With no core nearby, zeros
	 * and the "none nearby" text are still sent, so the screen opens anyway.
	 */
	private static boolean showFastFoodMenu(ServerPlayer player, int menuMode, String employeeRole, int employeeSlot) {
		ServerLevel level = player.level();
		BlockPos origin = findNearestCore(level, player.blockPosition(), MOVE_SEARCH_RADIUS);
		CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);
		int fastFoodLevel = 0;
		int activeStage = 0;
		boolean nearby = origin != null;
		String requirements = "Aucun Fast Food proche.";
		int customers = 0;

		if (nearby) {
			activeStage = activeConstructionStage(level, origin);
			// While ghosts remain, the level is read only from finished blocks in the world.
			// Otherwise syncedLevel is used, which gives at least 1 for any core.
			fastFoodLevel = activeStage > 0 ? worldLevel(level, origin) : syncedLevel(player, level, origin);
			// Opening the menu on a finished building rebuilds every finished stage, so broken or
			// removed blocks come back.
			if (activeStage <= 0 && fastFoodLevel >= 1) repairCompletedFastFood(level, origin, fastFoodLevel);
			// This is the stage whose materials are listed. Example: level 3 finished with no
			// ghosts gives 4, and level 5 gives 0, which requirementsForStage turns into the
			// no-materials text.
			int requirementStage = activeStage > 0 ? activeStage : (fastFoodLevel < MAX_LEVEL ? fastFoodLevel + 1 : 0);
			requirements = menuMode == MENU_BUILDING ? requirementsForStage(level, origin, requirementStage) : "Aucun materiau requis.";
			customers = countCustomers(level, origin, fastFoodLevel);
			// Opening the menu also runs a full actor update, spawning or removing staff and
			// customers.
			ensureActors(player, origin, fastFoodLevel);
		}

		String role = ROLE_SERVER.equals(employeeRole) ? ROLE_SERVER : ROLE_COOK;
		// The slot is clamped to 1..2, so 0 becomes 1 and 7 becomes 2.
		int slot = Math.max(1, Math.min(2, employeeSlot));
		int employeeLevel = employeeLevel(vars, role, slot);
		// A building upgrade price is sent only when a core is near, no ghosts remain and the
		// level is below 5; e.g. level 2 sends upgradeCost(3) = 950. For an employee at level 5,
		// employeeUpgradeCost(6) is outside the table and sends 0.
		PacketDistributor.sendToPlayer(player, new OpenFastFoodScreenMessage(CityMoneyCommands.getMoney(player), menuMode, fastFoodLevel, activeStage, MAX_LEVEL, nearby && activeStage <= 0 && fastFoodLevel < MAX_LEVEL ? upgradeCost(fastFoodLevel + 1) : 0.0D, requirements, customers, FastFoodTrading.countFood(player, Items.COOKED_BEEF), FastFoodTrading.countFood(player, Items.COOKED_CHICKEN), FastFoodTrading.countFood(player, Items.COOKED_PORKCHOP), FastFoodTrading.countFood(player, Items.BREAD), FastFoodTrading.countFood(player, Items.BAKED_POTATO), employeeLevel, MAX_EMPLOYEE_LEVEL, employeeUpgradeCost(employeeLevel + 1), employeeSpeedMultiplier(vars, role, slot), role, slot));
		return nearby;
	}

	public static boolean upgradeCook(ServerPlayer player) {
		return upgradeEmployee(player, ROLE_COOK, 1);
	}

	/**
	 * Checks run in this order: a core within 80 blocks, the slot unlocked by the building level,
	 * the employee found within 24 blocks of the core, the employee below level 5, and money. Then
	 * the level goes up by one. The early failures return false; once the employee is found it
	 * returns true and reopens the menu.
	 */
	public static boolean upgradeEmployee(ServerPlayer player, String role, int slot) {
		ServerLevel level = player.level();
		BlockPos origin = findNearestCore(level, player.blockPosition(), MOVE_SEARCH_RADIUS);
		role = ROLE_SERVER.equals(role) ? ROLE_SERVER : ROLE_COOK;
		slot = Math.max(1, Math.min(2, slot));

		if (origin == null) {
			player.displayClientMessage(Component.literal("Aucun Fast Food proche."), false);
			return false;
		} else {
			int fastFoodLevel = syncedLevel(player, level, origin);

			if (fastFoodLevel < requiredLevelForEmployee(role, slot)) {
				player.displayClientMessage(Component.literal(employeeName(role, slot) + " n'est pas encore debloque."), false);
				return false;
			} else {
				// Spawns the employee first if the level has just unlocked the slot, so the lookup
				// below can find it.
				ensureActors(player, origin, fastFoodLevel);
				Villager employee = findActorSlot(level, origin, tagForRole(role), slotTagPrefix(role), slot, 24.0D);

				if (employee == null) {
					player.displayClientMessage(Component.literal(employeeName(role, slot) + " introuvable."), false);
					return false;
				} else {
					CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);
					int currentLevel = employeeLevel(vars, role, slot);

					if (currentLevel >= MAX_EMPLOYEE_LEVEL) {
						player.displayClientMessage(Component.literal(employeeName(role, slot) + " est deja au niveau maximum."), false);
						showFastFoodMenu(player, MENU_EMPLOYEE, role, slot);
						return true;
					} else {
						int nextLevel = currentLevel + 1;
						// Example: an employee at level 2 goes to level 3 for 700 coins.
						double cost = employeeUpgradeCost(nextLevel);

						// When removeMoney fails, the stored level stays unchanged.
						if (!CityMoneyCommands.removeMoney(player, cost)) {
							player.displayClientMessage(Component.literal("Il te faut " + CityMoneyCommands.formatMoney(cost) + " coins pour ameliorer " + employeeName(role, slot) + "."), false);
							showFastFoodMenu(player, MENU_EMPLOYEE, role, slot);
							return true;
						} else {
							setEmployeeLevel(vars, role, slot, nextLevel);
							vars.markSyncDirty();
							player.displayClientMessage(Component.literal(employeeName(role, slot) + " ameliore niveau " + nextLevel + "."), false);
							showFastFoodMenu(player, MENU_EMPLOYEE, role, slot);
							return true;
						}
					}
				}
			}
		}
	}

	/**
	 * Has two modes. When ghosts remain, it reports the remaining blocks or completes the stage
	 * once none lack their final block. Otherwise it buys the next stage by checking the area,
	 * charging, and placing ghosts. The level itself rises only when completeStage runs.
	 */
	public static boolean upgradeNearest(ServerPlayer player) {
		ServerLevel level = player.level();
		BlockPos origin = findNearestCore(level, player.blockPosition(), MOVE_SEARCH_RADIUS);

		if (origin == null) {
			player.displayClientMessage(Component.literal("Aucun Fast Food trouve pres de toi."), false);
			return false;
		} else {
			int activeStage = activeConstructionStage(level, origin);

			if (activeStage > 0) {
				int unfinished = countUnfinishedPieces(level, origin, activeStage);

				if (unfinished > 0) {
					player.displayClientMessage(Component.literal("Chantier de Fast Food niveau " + activeStage + ". Blocs restants: " + unfinished + "."), false);
				} else {
					// Reached when every piece of the active stage already holds its final block,
					// for instance after ghosts were replaced by other means.
					completeStage(player, origin, activeStage);
				}

				return true;
			} else {
				int currentLevel = syncedLevel(player, level, origin);

				if (currentLevel <= 0) {
					player.displayClientMessage(Component.literal("Ce Fast Food n'est pas encore construit."), false);
				} else if (currentLevel >= MAX_LEVEL) {
					player.displayClientMessage(Component.literal("Fast Food niveau maximum atteint."), false);
				} else {
					int nextStage = currentLevel + 1;

					// The area is checked before charging, so a blocked area costs nothing.
					if (!canPlaceStage(level, origin, nextStage)) {
						player.displayClientMessage(Component.literal("La zone de l'amelioration du Fast Food n'est pas assez libre."), false);
						// No /flat tip here: flattening around a built fast food would take its
						// finished stages down.
						player.displayClientMessage(Component.literal("Astuce: retire les blocs de la zone d'agrandissement, puis reessaie."), false);
						return true;
					}

					double cost = upgradeCost(nextStage);

					// Stages outside UPGRADE_COSTS cost 0 and skip the money check entirely.
					if (cost > 0.0D && !CityMoneyCommands.removeMoney(player, cost)) {
						player.displayClientMessage(Component.literal("Il te faut " + CityMoneyCommands.formatMoney(cost) + " coins pour ameliorer le Fast Food."), false);
						player.displayClientMessage(Component.literal("Solde actuel: " + CityMoneyCommands.formatMoney(CityMoneyCommands.getMoney(player)) + " coins."), false);
						return true;
					}

					placeGhostStage(level, origin, nextStage);
					player.displayClientMessage(Component.literal("Amelioration Fast Food niveau " + nextStage + " achetee pour " + CityMoneyCommands.formatMoney(cost) + " coins."), false);
					player.displayClientMessage(Component.literal("Pose les nouveaux blocs fantomes, puis reclique le bloc d'amelioration."), false);
				}

				return true;
			}
		}
	}

	/**
	 * Handles a right click on a block while holding an item. It returns false only when the
	 * clicked block matches no ghost piece of any nearby core. Every ghost click is consumed, with
	 * or without the right item.
	 */
	public static boolean placeConstructionMaterial(ServerPlayer player, BlockPos clickedPos, ItemStack heldItem) {
		ServerLevel level = player.level();
		FastFoodPiece match = findPieceForGhost(level, clickedPos);

		if (match == null) {
			return false;
		} else {
			MaterialType material = match.piece.material;

			// The held item must be exactly the piece material's required item. Several materials
			// share one ghost block, so the matched position decides which item is needed: a seat
			// ghost needs dark oak stairs, a table top ghost needs a pressure plate.
			if (!heldItem.isEmpty() && heldItem.getItem() == material.requiredItem) {
				// Creative (instabuild) players keep the item.
				if (!player.getAbilities().instabuild) heldItem.shrink(1);
				placeFinalFastFoodBlock(level, clickedPos, match.piece);
				// Only the clicked piece's stage is counted, so finishing its last block completes
				// that stage alone.
				int unfinished = countUnfinishedPieces(level, match.origin, match.piece.stage);

				if (unfinished == 0) {
					completeStage(player, match.origin, match.piece.stage);
				} else {
					player.displayClientMessage(Component.literal("Materiau ajoute. Restant: " + unfinished + "."), false);
				}

				return true;
			} else {
				player.displayClientMessage(Component.literal("Il faut: " + material.label + "."), false);
				return true;
			}
		}
	}

	/**
	 * Completes the nearest core that has ghosts within 40 blocks horizontally and -6..+8
	 * vertically, without materials or money.
	 */
	public static boolean adminComplete(ServerPlayer player) {
		ServerLevel level = player.level();
		BlockPos origin = findNearestWithActiveStage(level, player.blockPosition());

		if (origin == null) {
			player.displayClientMessage(Component.literal("Aucun Fast Food en chantier trouve pres de toi."), false);
			return false;
		} else {
			int activeStage = activeConstructionStage(level, origin);
			if (activeStage <= 0) return false;
			completeStage(player, origin, activeStage);
			player.displayClientMessage(Component.literal("Commande admin: Fast Food niveau " + activeStage + " complete."), false);
			return true;
		}
	}

	public static boolean isFastFoodCoreBlock(BlockState state) {
		return isCore(state);
	}

	public static boolean removeFastFoodAt(ServerLevel level, BlockPos origin) {
		// The world is left untouched unless the origin holds a core block.
		if (!isCore(level.getBlockState(origin))) return false;
		removeBuild(level, origin);
		return true;
	}

	public static int removeAllFastFoodsInCity(ServerLevel level, CraftModVariables.PlayerVariables vars) {
		// The centre is rounded to the block that contains the stored city coordinates.
		BlockPos center = BlockPos.containing(vars.cityCenterX, vars.cityCenterY, vars.cityCenterZ);
		// The scan box reaches at least 50 blocks on each side, as isInsideCity does, from 16
		// below to 24 above the centre. Only cores that also pass isInsideCity are removed.
		int radius = Math.max(50, (int) Math.ceil(vars.cityRadius));
		// Cores are collected first and removed afterwards; betweenClosed reuses one mutable
		// position, which is why each match is stored with immutable(). Example: cityRadius 72.3
		// gives radius 73, a 147 x 41 x 147 scan.
		List<BlockPos> origins = new ArrayList<>();

		for (BlockPos pos : BlockPos.betweenClosed(center.offset(-radius, -16, -radius), center.offset(radius, 24, radius))) {
			if (isCore(level.getBlockState(pos)) && isInsideCity(vars, pos)) origins.add(pos.immutable());
		}

		for (BlockPos origin : origins) removeBuild(level, origin);

		// Returns the number of cores removed, which is 0 when the city holds none.
		return origins.size();
	}

	public static BlockPos findNearestFastFoodCore(ServerLevel level, BlockPos center, int radius) {
		return findNearestCore(level, center, radius);
	}

	public static void ensureActors(ServerPlayer player) {
		ServerLevel level = player.level();
		// Uses the smaller 48-block search; with no core near the player, nothing happens.
		BlockPos origin = findNearestCore(level, player.blockPosition(), ACTOR_TICK_SEARCH_RADIUS);
		if (origin == null) return;
		ensureActors(player, origin, syncedLevel(player, level, origin));
	}

	public static int nearbyLevel(ServerPlayer player) {
		ServerLevel level = player.level();
		BlockPos origin = findNearestCore(level, player.blockPosition(), MOVE_SEARCH_RADIUS);
		// Counts only consecutive finished stages of the current blueprint, so a bare core or a
		// building made with older markers gives 0 here, unlike syncedLevel.
		return origin == null ? 0 : completedLevel(level, origin);
	}

	/**
	 * The order of steps matters. Chests come first because the kitchen needs both containers.
	 * Employees come before cooking and serving because those find staff by tags. Leaving
	 * customers are moved before new ones are counted. Level gates the work: below 1 every actor
	 * is removed, cooking starts at 2, and serving starts at 3, with servers discarded below that.
	 */
	public static void ensureActors(ServerPlayer player, BlockPos origin, int levelValue) {
		ServerLevel level = player.level();

		if (levelValue < 1) {
			removeActors(level, origin);
			return;
		}

		ensureFoodChests(level, origin);
		ensureCookingFuel(level, origin);
		ensureEmployees(level, origin, levelValue);
		updateLeavingCustomers(level, origin);
		ensureCustomers(level, origin, levelValue);

		if (levelValue >= 2) {
			processKitchenOrders(player, level, origin);
		}

		if (levelValue >= 3) {
			int served = serveReadyOrders(player, level, origin, levelValue);
			// A delivery marks its customer as leaving, which frees a seat, so customers are
			// counted again here and a replacement may spawn if the spawn window is open.
			if (served > 0) ensureCustomers(level, origin, levelValue);
			// Run again so customers marked leaving by this call's deliveries start walking out at
			// once.
			updateLeavingCustomers(level, origin);
		} else {
			removeServer(level, origin);
		}
	}

	/**
	 * Places every final block of the stage and overwrites its ghosts. It then repairs stages
	 * 1..stage, which also cuts the passages and aisles again, and runs ensureActors with stage as
	 * the level. The stage number becomes the actor level even if lower stages are below the 85%
	 * threshold.
	 */
	private static void completeStage(ServerPlayer player, BlockPos origin, int stage) {
		ServerLevel level = player.level();
		placeFinishedStage(level, origin, stage);
		// Re-sets the core block, which placeFinishedStage never touches.
		level.setBlock(origin, CityHallUtilityBlocks.FAST_FOOD_UPGRADE_BLOCK.get().defaultBlockState(), 3);
		repairCompletedFastFood(level, origin, stage);
		CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);
		vars.markSyncDirty();
		ensureActors(player, origin, stage);
		player.displayClientMessage(Component.literal("Fast Food niveau " + stage + " termine !"), false);

		if (stage == 1) {
			player.displayClientMessage(Component.literal("Salle de base terminee. Les clients peuvent venir, mais aucun employe n'est encore recrute."), false);
		} else if (stage == 2) {
			player.displayClientMessage(Component.literal("Cuisinier 1 recrute: il prepare les plats dans la cuisine."), false);
		} else if (stage == 3) {
			player.displayClientMessage(Component.literal("Serveur 1 recrute: il livre les commandes une par une."), false);
		} else if (stage == 4) {
			player.displayClientMessage(Component.literal("Cuisinier 2 recrute: la cuisine produit davantage."), false);
		} else if (stage == 5) {
			player.displayClientMessage(Component.literal("Serveur 2 recrute: le service automatique est complet."), false);
		}
	}

	/**
	 * Removes the just-placed core and gives back one copy of the placed stack. A full inventory
	 * makes the item drop at the player. Creative players get no refund.
	 */
	static void cancelPlacement(ServerLevel level, BlockPos origin, ServerPlayer player, ItemStack placedStack, String message) {
		level.setBlock(origin, Blocks.AIR.defaultBlockState(), 3);

		if (!player.getAbilities().instabuild) {
			ItemStack refund = placedStack.copy();
			refund.setCount(1);
			if (!player.getInventory().add(refund)) player.drop(refund, false);
		}

		player.displayClientMessage(Component.literal(message), false);
	}

	/**
	 * The check is a horizontal circle with a radius of at least 50 blocks; Y is ignored. Example:
	 * centre (0, 0) with radius 30 uses 50, so x 40 and z 30 give 1600 + 900 = 2500, which is
	 * inside.
	 */
	static boolean isInsideCity(CraftModVariables.PlayerVariables vars, BlockPos pos) {
		double dx = pos.getX() - vars.cityCenterX;
		double dz = pos.getZ() - vars.cityCenterZ;
		double radius = Math.max(50.0D, vars.cityRadius);
		return dx * dx + dz * dz <= radius * radius;
	}

	private static double upgradeCost(int stage) {
		// Stages outside the table cost 0.
		return stage >= 0 && stage < UPGRADE_COSTS.length ? UPGRADE_COSTS[stage] : 0.0D;
	}

	/**
	 * Levels are stored as doubles and picked by a key such as "server:1". Cook 1 falls back to
	 * the single-cook field when its own value is 0. The value is rounded and clamped to 1..5, so
	 * 0 gives 1, 2.6 gives 3 and 9 gives 5. Any unknown role and slot pair reads the cook 1 value.
	 */
	private static int employeeLevel(CraftModVariables.PlayerVariables vars, String role, int slot) {
		double raw = switch (role + ":" + slot) {
			case "cook:2" -> vars.fastFoodCook2Level;
			case "server:1" -> vars.fastFoodServer1Level;
			case "server:2" -> vars.fastFoodServer2Level;
			default -> vars.fastFoodCook1Level > 0.0D ? vars.fastFoodCook1Level : vars.fastFoodCookLevel;
		};
		int level = (int) Math.round(raw);
		return Math.max(1, Math.min(MAX_EMPLOYEE_LEVEL, level));
	}

	/**
	 * Any role other than server writes a cook field, and any slot other than 2 writes slot 1.
	 */
	private static void setEmployeeLevel(CraftModVariables.PlayerVariables vars, String role, int slot, int level) {
		if (ROLE_SERVER.equals(role)) {
			if (slot == 2) vars.fastFoodServer2Level = level;
			else vars.fastFoodServer1Level = level;
			return;
		}

		if (slot == 2) vars.fastFoodCook2Level = level;
		else {
			// The first cook also updates the older single-cook field.
			vars.fastFoodCook1Level = level;
			vars.fastFoodCookLevel = level;
		}
	}

	private static double employeeUpgradeCost(int stage) {
		return stage >= 0 && stage < EMPLOYEE_UPGRADE_COSTS.length ? EMPLOYEE_UPGRADE_COSTS[stage] : 0.0D;
	}

	private static double employeeSpeedMultiplier(CraftModVariables.PlayerVariables vars, String role, int slot) {
		// This value is only sent to the screen. Servers gain 18% per level above 1 and cooks 22%;
		// a level 5 cook shows 1 + 4 x 0.22 = 1.88.
		return 1.0D + (employeeLevel(vars, role, slot) - 1) * (ROLE_SERVER.equals(role) ? 0.18D : 0.22D);
	}

	private static double employeeMoveSpeed(CraftModVariables.PlayerVariables vars, String role, int slot) {
		// Navigation speed passed to walkActorTowards: 0.50 at level 1, and at level 5 it is 0.72
		// for a server or 0.78 for a cook.
		return 0.50D + (employeeLevel(vars, role, slot) - 1) * (ROLE_SERVER.equals(role) ? 0.055D : 0.070D);
	}

	private static int requiredLevelForEmployee(String role, int slot) {
		// Unlock order matches completeStage's messages: cook 1 at level 2, server 1 at 3, cook 2
		// at 4, server 2 at 5.
		if (ROLE_SERVER.equals(role)) return slot == 2 ? 5 : 3;
		return slot == 2 ? 4 : 2;
	}

	private static String employeeName(String role, int slot) {
		return (ROLE_SERVER.equals(role) ? "Serveur " : "Cuisinier ") + slot;
	}

	private static String tagForRole(String role) {
		return ROLE_SERVER.equals(role) ? SERVER_TAG : COOK_TAG;
	}

	private static String slotTagPrefix(String role) {
		return ROLE_SERVER.equals(role) ? SERVER_SLOT_TAG_PREFIX : COOK_SLOT_TAG_PREFIX;
	}

	private static int syncedLevel(ServerPlayer player, ServerLevel level, BlockPos origin) {
		int worldLevel = worldLevel(level, origin);
		// worldLevel already gives at least 1 for any core through the marker check, so this
		// returns 0 only when the origin holds no core.
		return worldLevel > 0 ? worldLevel : isCore(level.getBlockState(origin)) ? 1 : 0;
	}

	// The finished stages of the current layout, or else the markers of an older layout: a marker
	// block placed beside a building with a finished current stage counts for nothing.
	private static int worldLevel(ServerLevel level, BlockPos origin) {
		int completed = completedLevel(level, origin);
		// Any finished current stage wins, so marker blocks are read only when stage 1 is below
		// its threshold.
		return completed > 0 ? completed : legacyCompletedLevel(level, origin);
	}

	// Detects the level of buildings made with older layouts from marker blocks.
	private static int legacyCompletedLevel(ServerLevel level, BlockPos origin) {
		if (!isCore(level.getBlockState(origin))) return 0;
		// Each later group overwrites the value, so the highest matching group wins even when
		// lower groups have no marker; e.g. a chest at (0, 1, 15) alone gives 5.
		int legacy = 1;
		if (level.getBlockState(origin.offset(0, 0, 10)).is(Blocks.STONE_BRICKS) || level.getBlockState(origin.offset(-4, 1, 8)).is(Blocks.DARK_OAK_PLANKS) || level.getBlockState(origin.offset(-5, 1, 10)).is(Blocks.OAK_FENCE)) legacy = 2;
		if (level.getBlockState(origin.offset(-12, 1, -6)).is(Blocks.SMOKER) || level.getBlockState(origin.offset(-10, 1, -6)).is(Blocks.CHEST)) legacy = 3;
		if (level.getBlockState(origin.offset(11, 1, 0)).is(Blocks.CHEST) || level.getBlockState(origin.offset(9, 1, 0)).is(Blocks.OAK_FENCE) || level.getBlockState(origin.offset(13, 1, -2)).is(Blocks.CHEST) || level.getBlockState(origin.offset(12, 1, 2)).is(Blocks.OAK_FENCE)) legacy = 4;
		if (level.getBlockState(origin.offset(0, 1, 15)).is(Blocks.CHEST) || level.getBlockState(origin.offset(-5, 1, 13)).is(Blocks.DARK_OAK_PLANKS) || level.getBlockState(origin.offset(0, 1, 17)).is(Blocks.CHEST) || level.getBlockState(origin.offset(-8, 7, -5)).is(Blocks.GLASS) || level.getBlockState(origin.offset(0, 9, 0)).is(Blocks.RED_WOOL)) legacy = 5;
		return legacy;
	}

	private static void repairBaseBuilding(ServerLevel level, BlockPos origin) {
		repairCompletedFastFood(level, origin, 1);
	}

	/**
	 * The steps run in this order. First, old-layout blocks are cleared in front, outside and in
	 * the interior. Next, stages 1..level are rebuilt, clamped to 1..5, so level 0 still rebuilds
	 * stage 1. Then the core and both chests are restored. Last come the passages, doors, aisles
	 * and upper stair, which must follow the rebuild because it refills those positions with
	 * walls.
	 */
	private static void repairCompletedFastFood(ServerLevel level, BlockPos origin, int completedLevel) {
		clearLegacyFastFoodFront(level, origin);
		clearLegacyFastFoodExterior(level, origin, completedLevel);
		clearLegacyFastFoodInteriorClutter(level, origin);
		// Rebuilding every lower stage also restores any current booth or table that the clutter
		// and front cleanup above removed at a shared position.
		for (int stage = 1; stage <= Math.max(1, Math.min(MAX_LEVEL, completedLevel)); stage++) {
			placeFinishedStage(level, origin, stage);
		}
		level.setBlock(origin, CityHallUtilityBlocks.FAST_FOOD_UPGRADE_BLOCK.get().defaultBlockState(), 3);
		ensureFoodChests(level, origin);
		openInteriorConnections(level, origin, completedLevel);
		clearFastFoodDoors(level, origin);
		clearRestaurantAisles(level, origin, completedLevel);
		repairFastFoodUpperFloor(level, origin, completedLevel);
	}

	private static void clearFastFoodDoors(ServerLevel level, BlockPos origin) {
		// Each door sits on the centre line at the front wall of a room: z 6 for stage 1, 12 for
		// stage 2 and 18 for stage 5.
		CityCraftDoorUtil.clearDoor(level, origin.offset(0, 1, 6));
		CityCraftDoorUtil.clearDoor(level, origin.offset(0, 1, 12));
		CityCraftDoorUtil.clearDoor(level, origin.offset(0, 1, 18));
	}

	/**
	 * Identical states are skipped to avoid needless block updates; flag 2 sends the change to
	 * clients without the neighbour updates that flag 1 would add.
	 */
	private static void setFastBlock(ServerLevel level, BlockPos pos, BlockState state) {
		if (level.getBlockState(pos).equals(state)) return;
		level.setBlock(pos, state, 2);
	}

	private static void clearFastBlock(ServerLevel level, BlockPos pos) {
		if (level.getBlockState(pos).isAir()) return;
		level.setBlock(pos, Blocks.AIR.defaultBlockState(), 2);
	}

	private static void clearFastVolume(ServerLevel level, BlockPos origin, int minX, int maxX, int minY, int maxY, int minZ, int maxZ) {
		for (int x = minX; x <= maxX; x++) {
			for (int y = minY; y <= maxY; y++) {
				for (int z = minZ; z <= maxZ; z++) {
					clearFastBlock(level, origin.offset(x, y, z));
				}
			}
		}
	}

	/**
	 * Clears only furniture-type blocks (planks, stairs, fences, oak doors) along a 3-wide centre
	 * aisle at heights 1 and 2, from z -1 to 18; walls and glass stay. The aisle extends only into
	 * rooms that exist: past z 6 from level 2, past z 12 from level 5.
	 */
	private static void clearRestaurantAisles(ServerLevel level, BlockPos origin, int completedLevel) {
		for (int z = -1; z <= 18; z++) {
			if (z > 6 && completedLevel < 2) continue;
			if (z > 12 && completedLevel < 5) continue;

			for (int x = -1; x <= 1; x++) {
				clearWalkableDecoration(level, origin.offset(x, 1, z));
				clearWalkableDecoration(level, origin.offset(x, 2, z));
			}
		}

		// Also clears a 5-wide strip at height 1 on z 1..2, the space between the counter and the
		// first booths.
		for (int x = -2; x <= 2; x++) {
			clearWalkableDecoration(level, origin.offset(x, 1, 1));
			clearWalkableDecoration(level, origin.offset(x, 1, 2));
		}
	}

	/**
	 * Used only at level 5. Clears a 2-wide shaft at x 6..7, z 1..4, heights 2..7, through the
	 * stage 1 roof at height 5, which is also the upper room's floor. It then sets four
	 * north-facing stairs, each one block up and one block north of the last, from (7, 1, 4) to
	 * (7, 4, 1), plus two landing blocks at height 5.
	 */
	private static void repairFastFoodUpperFloor(ServerLevel level, BlockPos origin, int completedLevel) {
		if (completedLevel < 5) return;
		for (int y = 2; y <= 7; y++) {
			for (int z = 1; z <= 4; z++) {
				clearFastBlock(level, origin.offset(7, y, z));
				clearFastBlock(level, origin.offset(6, y, z));
			}
		}
		placeFastFoodStair(level, origin.offset(7, 1, 4));
		placeFastFoodStair(level, origin.offset(7, 2, 3));
		placeFastFoodStair(level, origin.offset(7, 3, 2));
		placeFastFoodStair(level, origin.offset(7, 4, 1));
		setFastBlock(level, origin.offset(7, 5, 0), Blocks.STONE_BRICKS.defaultBlockState());
		setFastBlock(level, origin.offset(6, 5, 0), Blocks.STONE_BRICKS.defaultBlockState());
		// A fence rail at x 5 on the upper floor runs along the open shaft at z 1..4.
		for (int z = 1; z <= 4; z++) {
			setFastBlock(level, origin.offset(5, 6, z), Blocks.OAK_FENCE.defaultBlockState());
		}
		setFastBlock(level, origin.offset(6, 8, -3), Blocks.GLOWSTONE.defaultBlockState());
		setFastBlock(level, origin.offset(-6, 8, -3), Blocks.GLOWSTONE.defaultBlockState());
	}

	private static void placeFastFoodStair(ServerLevel level, BlockPos pos) {
		setFastBlock(level, pos, Blocks.DARK_OAK_STAIRS.defaultBlockState().setValue(StairBlock.FACING, Direction.NORTH));
	}

	/**
	 * Removes furniture blocks and their ghosts at height 1 from the counter rows and booth spots
	 * of an older layout. Some of these spots, such as (-5, 10), (5, 10) and (12, 2), are also
	 * current stage 2 and 4 booths; repairCompletedFastFood rebuilds them afterwards, while
	 * removeBuild does not.
	 */
	private static void clearLegacyFastFoodInteriorClutter(ServerLevel level, BlockPos origin) {
		for (int x = -5; x <= 5; x++) {
			clearFurnitureBlock(level, origin.offset(x, 1, -1));
			clearFurnitureBlock(level, origin.offset(x, 1, 1));
		}

		for (int x = -6; x <= 6; x += 2) {
			clearFurnitureBlock(level, origin.offset(x, 1, 8));
			clearFurnitureBlock(level, origin.offset(x, 1, 14));
		}

		int[][] oldBooths = new int[][] {
			{-5, 10},
			{5, 10},
			{12, 2},
			{-7, 16},
			{0, 16},
			{7, 16}
		};

		// Each booth clears its centre and one block on either side along x.
		for (int[] booth : oldBooths) {
			for (int x = booth[0] - 1; x <= booth[0] + 1; x++) {
				clearFurnitureBlock(level, origin.offset(x, 1, booth[1]));
			}
		}
	}

	/**
	 * Walls, glass, glowstone and every other block type stay, so an aisle can never cut through
	 * the room's shell.
	 */
	private static void clearWalkableDecoration(ServerLevel level, BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		if (state.is(Blocks.OAK_PLANKS) || state.is(Blocks.DARK_OAK_PLANKS) || state.is(Blocks.DARK_OAK_STAIRS) || state.is(Blocks.OAK_FENCE) || state.is(Blocks.OAK_DOOR)) clearFastBlock(level, pos);
	}

	/**
	 * Unlike clearWalkableDecoration, this also removes ghost planks and fences but leaves doors.
	 */
	private static void clearFurnitureBlock(ServerLevel level, BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		if (state.is(Blocks.OAK_PLANKS) || state.is(Blocks.DARK_OAK_PLANKS) || state.is(Blocks.DARK_OAK_STAIRS) || state.is(Blocks.OAK_FENCE) || state.is(ConstructionGhostBlocks.GHOST_OAK_PLANKS.get()) || state.is(ConstructionGhostBlocks.GHOST_DARK_OAK_PLANKS.get()) || state.is(ConstructionGhostBlocks.GHOST_OAK_FENCE.get())) clearFastBlock(level, pos);
	}

	/**
	 * Cuts passages, up to 3 blocks high, where rooms meet: z 6..7 joins the stage 1 and 2 rooms,
	 * x -9..-8 the stage 3 kitchen, x 8..9 the stage 4 room, and z 12..13 the stage 5 room. These
	 * volumes are cleared of any block, not only owned ones. The cleared wall positions then lack
	 * their final block and count against the 85% threshold of isStageComplete.
	 */
	private static void openInteriorConnections(ServerLevel level, BlockPos origin, int completedLevel) {
		if (completedLevel >= 2) clearFastVolume(level, origin, -2, 2, 1, 3, 6, 7);
		// Always clears the centre line at heights 1..2 from z 1 to 4, between the counter gap and
		// the front door.
		for (int z = 1; z <= 4; z++) {
			clearFastBlock(level, origin.offset(0, 1, z));
			clearFastBlock(level, origin.offset(0, 2, z));
		}
		if (completedLevel >= 3) clearFastVolume(level, origin, -9, -8, 1, 3, -6, -3);
		if (completedLevel >= 4) clearFastVolume(level, origin, 8, 9, 1, 3, -3, 3);
		if (completedLevel >= 5) clearFastVolume(level, origin, -2, 2, 1, 3, 12, 13);
	}

	private static void clearLegacyFastFoodFront(ServerLevel level, BlockPos origin) {
		// Clears red wool or gold at height 4 and gold at height 5 along z -1, across 25 blocks of
		// width.
		for (int x = -12; x <= 12; x++) {
			BlockPos signPos = origin.offset(x, 4, -1);
			BlockState lowSignState = level.getBlockState(signPos);
			if (lowSignState.is(Blocks.RED_WOOL) || lowSignState.is(Blocks.GOLD_BLOCK)) clearFastBlock(level, signPos);
			signPos = origin.offset(x, 5, -1);
			if (level.getBlockState(signPos).is(Blocks.GOLD_BLOCK)) clearFastBlock(level, signPos);
		}

		// Oak fences and dark oak planks in front of the counter are cleared, including the stage
		// 1 table posts at (-4, 1, 4) and (4, 1, 4); callers that rebuild stages afterwards put
		// those back.
		for (int x = -6; x <= 6; x++) {
			for (int z = 2; z <= 5; z++) {
				for (int y = 1; y <= 2; y++) {
					BlockPos pos = origin.offset(x, y, z);
					BlockState state = level.getBlockState(pos);
					if (state.is(Blocks.OAK_FENCE) || state.is(Blocks.DARK_OAK_PLANKS)) clearFastBlock(level, pos);
				}
			}
		}
	}

	private static void clearLegacyFastFoodExterior(ServerLevel level, BlockPos origin) {
		// With protection level 0, nothing is spared, so every matching block in both boxes is
		// cleared.
		clearLegacyFastFoodExterior(level, origin, 0);
	}

	private static void clearLegacyFastFoodExterior(ServerLevel level, BlockPos origin, int protectedLevel) {
		// One box lies in front of the stage 1 room and one on its east side, both covering
		// heights 0..3.
		clearLegacyArea(level, origin, -8, 8, 7, 16, 0, 3, protectedLevel);
		clearLegacyArea(level, origin, 9, 14, -4, 4, 0, 3, protectedLevel);
	}

	/**
	 * Clears stone bricks, oak fences, planks, glowstone and hay, except at positions that belong
	 * to a blueprint piece of a stage at or below protectedLevel. Example: a level 2 repair keeps
	 * the stage 2 floor at z 7..12 but clears stone bricks at z 13..16.
	 */
	private static void clearLegacyArea(ServerLevel level, BlockPos origin, int minX, int maxX, int minZ, int maxZ, int minY, int maxY, int protectedLevel) {
		for (int x = minX; x <= maxX; x++) {
			for (int z = minZ; z <= maxZ; z++) {
				for (int y = minY; y <= maxY; y++) {
					BlockPos pos = origin.offset(x, y, z);
					if (protectedLevel > 0 && isProtectedFastFoodPiece(origin, pos, protectedLevel)) continue;
					BlockState state = level.getBlockState(pos);
					if (state.is(Blocks.STONE_BRICKS) || state.is(Blocks.OAK_FENCE) || state.is(Blocks.OAK_PLANKS) || state.is(Blocks.DARK_OAK_PLANKS) || state.is(Blocks.GLOWSTONE) || state.is(Blocks.HAY_BLOCK)) clearFastBlock(level, pos);
				}
			}
		}
	}

	/**
	 * Protection goes by position only, whatever block stands there, and needs a full blueprint
	 * scan per position. The two boxes hold 17 x 10 x 4 + 6 x 9 x 4 = 896 positions per cleanup.
	 */
	private static boolean isProtectedFastFoodPiece(BlockPos origin, BlockPos pos, int protectedLevel) {
		int dx = pos.getX() - origin.getX();
		int dy = pos.getY() - origin.getY();
		int dz = pos.getZ() - origin.getZ();

		for (Piece piece : BLUEPRINT) {
			if (piece.stage <= protectedLevel && piece.dx == dx && piece.dy == dy && piece.dz == dz) return true;
		}

		return false;
	}

	/**
	 * Cuts the stage's openings first, then puts a ghost on each of its pieces. A position gets a
	 * ghost only if it holds air, natural terrain, or any block this building uses. That includes
	 * any material's final block, such as a lower stage's roof at a shared position. Any other
	 * block is left, and that piece then has no ghost.
	 */
	private static void placeGhostStage(ServerLevel level, BlockPos origin, int stage) {
		prepareConstructionOpenings(level, origin, stage);
		for (Piece piece : BLUEPRINT) {
			if (piece.stage != stage || isCorePosition(piece)) {
				continue;
			}

			BlockPos pos = origin.offset(piece.dx, piece.dy, piece.dz);
			BlockState state = level.getBlockState(pos);
			if (state.isAir() || isNaturalReplaceable(state) || isFastFoodOwnedState(state)) {
				setFastBlock(level, pos, piece.material.ghostBlock().defaultBlockState());
			}
		}
	}

	private static void prepareConstructionOpenings(ServerLevel level, BlockPos origin, int stage) {
		// The stage being built is used as the level, so passages into the new room are opened
		// now. Pieces of this stage inside those passages then receive ghosts because they hold
		// air, and a later repair clears them again.
		openInteriorConnections(level, origin, stage);
		clearFastFoodDoors(level, origin);
		clearRestaurantAisles(level, origin, stage);

		if (stage >= 5) {
			repairFastFoodUpperFloor(level, origin, stage);
		}
	}

	private static void placeFinishedStage(ServerLevel level, BlockPos origin, int stage) {
		// Overwrites whatever stands at each piece position of the stage, except at the core and
		// where a chest already stands.
		for (Piece piece : BLUEPRINT) {
			if (piece.stage != stage || isCorePosition(piece)) {
				continue;
			}

			BlockPos pos = origin.offset(piece.dx, piece.dy, piece.dz);
			// Keep existing chests so their contents are not lost.
			if (piece.material == MaterialType.CHEST && level.getBlockState(pos).is(Blocks.CHEST)) {
				continue;
			}

			placeFinalFastFoodBlock(level, pos, piece);
		}
	}

	private static void placeFinalFastFoodBlock(ServerLevel level, BlockPos pos, Piece piece) {
		// Seats and stairs get a north-facing stair, whichever side of the table they sit on;
		// other materials use their final block's default state.
		if (piece.material == MaterialType.SEAT || piece.material == MaterialType.STAIR) {
			setFastBlock(level, pos, Blocks.DARK_OAK_STAIRS.defaultBlockState().setValue(StairBlock.FACING, Direction.NORTH));
			return;
		}

		setFastBlock(level, pos, piece.material.finalBlock.defaultBlockState());
	}

	/**
	 * A stage is blocked only by a foreign block: one that is not air, not this piece's final or
	 * ghost block, not natural terrain, and not any block the building owns. Example: cobblestone
	 * on a wall position blocks it, while grass or another stage's quartz does not.
	 */
	private static boolean canPlaceStage(ServerLevel level, BlockPos origin, int stage) {
		for (Piece piece : BLUEPRINT) {
			if (piece.stage != stage || isCorePosition(piece)) {
				continue;
			}

			BlockState state = level.getBlockState(origin.offset(piece.dx, piece.dy, piece.dz));
			if (!state.isAir() && !isPieceSatisfied(state, piece) && !isNaturalReplaceable(state) && !isFastFoodOwnedState(state)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns the lowest stage that still has its own material's ghost at any of its positions, or
	 * 0 when none do. Shared ghost blocks mean, for example, that a dark oak planks ghost at a
	 * seat position counts for that seat's stage.
	 */
	private static int activeConstructionStage(ServerLevel level, BlockPos origin) {
		for (int stage = 1; stage <= MAX_LEVEL; stage++) {
			for (Piece piece : BLUEPRINT) {
				if (piece.stage == stage && level.getBlockState(origin.offset(piece.dx, piece.dy, piece.dz)).is(piece.material.ghostBlock())) {
					return stage;
				}
			}
		}

		return 0;
	}

	/**
	 * Stops at the first incomplete stage, so with stages 1, 2 and 4 complete but 3 incomplete the
	 * result is 2.
	 */
	private static int completedLevel(ServerLevel level, BlockPos origin) {
		int completed = 0;

		for (int stage = 1; stage <= MAX_LEVEL; stage++) {
			if (!isStageComplete(level, origin, stage)) {
				break;
			}

			completed = stage;
		}

		return completed;
	}

	// A stage counts as complete once at least 85% of its blocks are in place.
	private static boolean isStageComplete(ServerLevel level, BlockPos origin, int stage) {
		int pieces = 0;
		int done = 0;

		for (Piece piece : BLUEPRINT) {
			if (piece.stage != stage || isCorePosition(piece)) {
				continue;
			}

			pieces++;
			if (level.getBlockState(origin.offset(piece.dx, piece.dy, piece.dz)).is(piece.material.finalBlock)) {
				done++;
			}
		}

		// Example: 100 pieces need ceil(85.0) = 85 final blocks. Seats match their stair block in
		// any facing, and a stage with no pieces is never complete.
		return pieces > 0 && done >= Math.ceil(pieces * 0.85D);
	}

	/**
	 * Counts every piece without its final block, whether ghost, air or foreign block, so 0 is
	 * stricter than the 85% completion rule.
	 */
	private static int countUnfinishedPieces(ServerLevel level, BlockPos origin, int stage) {
		int unfinished = 0;

		for (Piece piece : BLUEPRINT) {
			if (piece.stage != stage || isCorePosition(piece)) {
				continue;
			}

			if (!level.getBlockState(origin.offset(piece.dx, piece.dy, piece.dz)).is(piece.material.finalBlock)) {
				unfinished++;
			}
		}

		return unfinished;
	}

	private static String requirementsForStage(ServerLevel level, BlockPos origin, int stage) {
		// A null origin or a stage outside 1..5 gives the no-materials text.
		if (origin == null || stage <= 0 || stage > MAX_LEVEL) {
			return "Aucun materiau requis.";
		}

		Map<String, Integer> counts = new LinkedHashMap<>();

		for (Piece piece : BLUEPRINT) {
			if (piece.stage != stage || isCorePosition(piece)) {
				continue;
			}

			// Counts missing pieces per material label. Materials with the same final block but
			// different labels, such as seats and stairs, are listed separately.
			if (!level.getBlockState(origin.offset(piece.dx, piece.dy, piece.dz)).is(piece.material.finalBlock)) {
				counts.put(piece.material.label, counts.getOrDefault(piece.material.label, 0) + 1);
			}
		}

		return formatRequirements(counts);
	}

	/**
	 * Returns one line per label, "count x label", joined by newlines and sorted by count, highest
	 * first. The sort is stable, so ties keep the map's insertion order. Example: {quartz=40,
	 * verre=12, laine rouge=80} gives "80 x laine rouge", then quartz, then verre.
	 */
	static String formatRequirements(Map<String, Integer> counts) {
		if (counts.isEmpty()) return "Aucun materiau requis.";

		List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
		entries.sort((first, second) -> Integer.compare(second.getValue(), first.getValue()));
		StringBuilder text = new StringBuilder();

		for (Map.Entry<String, Integer> entry : entries) {
			if (text.length() > 0) text.append('\n');
			text.append(entry.getValue()).append(" x ").append(entry.getKey());
		}

		return text.toString();
	}

	private static FastFoodPiece findPieceForGhost(ServerLevel level, BlockPos pos) {
		// Scans an 81 x 16 x 81 box and takes the first core in scan order, not the nearest. That
		// core must have a piece here whose ghost is present. Pieces stand up to 9 above the core
		// (the upper floor's roof), so the box reaches 9 below the clicked block.
		for (BlockPos origin : BlockPos.betweenClosed(pos.offset(-SEARCH_RADIUS, -9, -SEARCH_RADIUS), pos.offset(SEARCH_RADIUS, 6, SEARCH_RADIUS))) {
			if (!isCore(level.getBlockState(origin))) {
				continue;
			}

			// The block at the clicked position must be the ghost of a piece at the same offset
			// from this core.
			Piece piece = findPiece(origin, pos, level.getBlockState(pos));
			if (piece != null) {
				return new FastFoodPiece(origin.immutable(), piece);
			}
		}

		return null;
	}

	private static BlockPos findNearestWithActiveStage(ServerLevel level, BlockPos center) {
		BlockPos bestOrigin = null;
		double bestDistance = Double.MAX_VALUE;

		// Scores by 3D squared distance; on a tie, the core found first in scan order is kept.
		for (BlockPos origin : BlockPos.betweenClosed(center.offset(-SEARCH_RADIUS, -6, -SEARCH_RADIUS), center.offset(SEARCH_RADIUS, 8, SEARCH_RADIUS))) {
			if (!isCore(level.getBlockState(origin)) || activeConstructionStage(level, origin) <= 0) {
				continue;
			}

			double distance = origin.distSqr(center);
			if (distance < bestDistance) {
				bestDistance = distance;
				bestOrigin = origin.immutable();
			}
		}

		return bestOrigin;
	}

	/**
	 * The search box spans the radius horizontally and 8 blocks up and down. With radius 80 that
	 * is 161 x 17 x 161 = 440,657 block reads per call. On a distance tie, the first core in scan
	 * order wins.
	 */
	private static BlockPos findNearestCore(ServerLevel level, BlockPos center, int radius) {
		BlockPos bestOrigin = null;
		double bestDistance = Double.MAX_VALUE;

		for (BlockPos origin : BlockPos.betweenClosed(center.offset(-radius, -8, -radius), center.offset(radius, 8, radius))) {
			if (!isCore(level.getBlockState(origin))) {
				continue;
			}

			double distance = origin.distSqr(center);
			if (distance < bestDistance) {
				bestDistance = distance;
				bestOrigin = origin.immutable();
			}
		}

		return bestOrigin;
	}

	private static Piece findPiece(BlockPos origin, BlockPos pos, BlockState state) {
		// The offsets are from the core to the clicked block, and they must equal a piece's stored
		// offsets exactly.
		int dx = pos.getX() - origin.getX();
		int dy = pos.getY() - origin.getY();
		int dz = pos.getZ() - origin.getZ();

		// Where stages share a position (a stage 2 wall over a stage 1 roof), the piece whose
		// ghost stands there is the one matched.
		for (Piece piece : BLUEPRINT) {
			if (piece.dx == dx && piece.dy == dy && piece.dz == dz && state.is(piece.material.ghostBlock())) {
				return piece;
			}
		}

		return null;
	}

	/**
	 * First clears old-layout leftovers without protection, the doors and the interior clutter.
	 * Then every blueprint position is cleared if it holds its own final block, its own ghost, or
	 * any fast food ghost. Finally the core goes and the tagged actors are discarded. Block
	 * changes here use flag 3, unlike the flag 2 used by the repair helpers.
	 */
	private static void removeBuild(ServerLevel level, BlockPos origin) {
		clearLegacyFastFoodExterior(level, origin);
		clearFastFoodDoors(level, origin);
		clearLegacyFastFoodInteriorClutter(level, origin);
		for (Piece piece : BLUEPRINT) {
			if (isCorePosition(piece)) {
				continue;
			}

			BlockPos pos = origin.offset(piece.dx, piece.dy, piece.dz);
			BlockState state = level.getBlockState(pos);
			// A position holding some other block, for example a chest on a wall position, is left
			// as it is.
			if (state.is(piece.material.finalBlock) || state.is(piece.material.ghostBlock()) || isFastFoodGhost(state)) {
				level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
			}
		}

		if (isCore(level.getBlockState(origin))) {
			level.setBlock(origin, Blocks.AIR.defaultBlockState(), 3);
		}

		// Matching is by tag alone, so any tagged actor within 36 blocks is discarded, whichever
		// core it serves.
		for (Villager villager : level.getEntitiesOfClass(Villager.class, new AABB(origin).inflate(36.0))) {
			if (villager.getTags().contains(COOK_TAG) || villager.getTags().contains(CUSTOMER_TAG) || villager.getTags().contains(SERVER_TAG)) {
				villager.discard();
			}
		}
	}

	private static boolean isCore(BlockState state) {
		return state.is(CityHallUtilityBlocks.FAST_FOOD_UPGRADE_BLOCK.get());
	}

	/**
	 * Only canPlaceStage uses this, to accept positions that already hold the piece's own block or
	 * ghost.
	 */
	private static boolean isPieceSatisfied(BlockState state, Piece piece) {
		return state.is(piece.material.finalBlock) || state.is(piece.material.ghostBlock());
	}

	private static boolean isCorePosition(Piece piece) {
		return piece.dx == 0 && piece.dy == 0 && piece.dz == 0;
	}

	private static boolean isFastFoodGhost(BlockState state) {
		for (MaterialType material : MaterialType.values()) {
			if (state.is(material.ghostBlock())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Every material's final block counts as owned, so a player's own glass, quartz or chest in
	 * the area neither blocks a stage nor survives ghost placement.
	 */
	private static boolean isFastFoodOwnedState(BlockState state) {
		if (state.is(CityHallUtilityBlocks.FAST_FOOD_UPGRADE_BLOCK.get())) return true;
		if (CityCraftDoorUtil.isDoorOrGate(state)) return true;

		for (MaterialType material : MaterialType.values()) {
			if (state.is(material.finalBlock) || state.is(material.ghostBlock())) return true;
		}

		return false;
	}

	/**
	 * Covers terrain and small plants, including plain stone; cobblestone, logs and fluids are not
	 * on the list.
	 */
	static boolean isNaturalReplaceable(BlockState state) {
		return state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.DIRT) || state.is(Blocks.COARSE_DIRT) || state.is(Blocks.ROOTED_DIRT) || state.is(Blocks.PODZOL) || state.is(Blocks.MYCELIUM) || state.is(Blocks.SAND) || state.is(Blocks.RED_SAND) || state.is(Blocks.GRAVEL) || state.is(Blocks.STONE) || state.is(Blocks.SNOW) || state.is(Blocks.SHORT_GRASS) || state.is(Blocks.TALL_GRASS) || state.is(Blocks.FERN) || state.is(Blocks.LARGE_FERN) || state.is(Blocks.DEAD_BUSH) || state.is(Blocks.DANDELION) || state.is(Blocks.POPPY);
	}

	/**
	 * Places missing chests at the two stage 1 chest positions with flag 3, then tops up the raw
	 * chest. The service chest is never stocked here; only the kitchen fills it.
	 */
	private static void ensureFoodChests(ServerLevel level, BlockPos origin) {
		ensureChest(level, rawFoodChestPos(origin));
		ensureChest(level, serviceFoodChestPos(origin));
		Container rawFoodChest = containerAt(level, rawFoodChestPos(origin));
		if (rawFoodChest != null) restockRawFood(rawFoodChest);
	}

	private static void ensureCookingFuel(ServerLevel level, BlockPos origin) {
		// These positions match the smoker and furnace pieces of stages 1, 3 and 4; positions not
		// yet built are skipped by the type check below.
		int[][] stations = new int[][] {
			{-5, 1, -6},
			{-4, 1, -6},
			{4, 1, -6},
			{5, 1, -6},
			{-12, 1, -6},
			{-11, 1, -6},
			{11, 1, -2},
			{12, 1, -2}
		};

		// Only keeps stations fuelled: dishes are made by processKitchenOrders moving items
		// between chests, and no raw food is put into these blocks.
		for (int[] station : stations) {
			BlockPos pos = origin.offset(station[0], station[1], station[2]);
			BlockState state = level.getBlockState(pos);
			if (!state.is(Blocks.FURNACE) && !state.is(Blocks.SMOKER)) {
				continue;
			}

			Container container = containerAt(level, pos);
			if (container != null && container.getContainerSize() > 1) {
				// Slot 1 is the fuel slot of furnaces and smokers.
				ItemStack fuel = container.getItem(1);
				// An empty fuel slot, or one holding coal or charcoal, is reset to a full 64 coal;
				// any other fuel is left alone.
				if (fuel.isEmpty() || fuel.is(Items.COAL) || fuel.is(Items.CHARCOAL)) {
					container.setItem(1, new ItemStack(Items.COAL, 64));
					container.setChanged();
				}
			}
		}
	}

	private static BlockPos rawFoodChestPos(BlockPos origin) {
		return origin.offset(-6, 1, -6);
	}

	private static BlockPos serviceFoodChestPos(BlockPos origin) {
		return origin.offset(6, 1, -6);
	}

	private static void ensureChest(ServerLevel level, BlockPos pos) {
		if (level.getBlockState(pos).is(Blocks.CHEST)) return;
		level.setBlock(pos, Blocks.CHEST.defaultBlockState(), 3);
	}

	private static Container containerAt(ServerLevel level, BlockPos pos) {
		BlockEntity blockEntity = level.getBlockEntity(pos);
		return blockEntity instanceof Container container ? container : null;
	}

	/**
	 * Five raw items are each topped up to 24. When the chest lacks room, the insert stops early
	 * and the stock stays short until the next call.
	 */
	private static void restockRawFood(Container container) {
		ensureAtLeast(container, Items.BREAD, MIN_STOCK_PER_INGREDIENT);
		ensureAtLeast(container, Items.BEEF, MIN_STOCK_PER_INGREDIENT);
		ensureAtLeast(container, Items.CHICKEN, MIN_STOCK_PER_INGREDIENT);
		ensureAtLeast(container, Items.PORKCHOP, MIN_STOCK_PER_INGREDIENT);
		ensureAtLeast(container, Items.POTATO, MIN_STOCK_PER_INGREDIENT);
	}

	private static void ensureAtLeast(Container container, Item item, int minimum) {
		// Counts across all slots, so 10 beef spread over two stacks gets 14 more.
		int current = countItem(container, item);
		if (current < minimum) insertItems(container, item, minimum - current);
	}

	/**
	 * Builds demand from customers within 28 blocks who are seated and not leaving, one dish per
	 * customer. For each dish it prepares only the shortfall against the service chest, and a cook
	 * capacity limit is shared across all dishes. Example: two beef orders, one chicken order, one
	 * cooked beef already stored and capacity 3 give one beef and one chicken prepared.
	 */
	private static void processKitchenOrders(ServerPlayer player, ServerLevel level, BlockPos origin) {
		Container rawFoodChest = containerAt(level, rawFoodChestPos(origin));
		Container serviceFoodChest = containerAt(level, serviceFoodChestPos(origin));
		if (rawFoodChest == null || serviceFoodChest == null) return;

		restockRawFood(rawFoodChest);
		Map<Item, Integer> demand = new LinkedHashMap<>();
		Item firstDemand = null;
		// Clamped to at least 1 so seats exist even when stage 1 has fallen below its completion
		// threshold.
		int fastFoodLevel = Math.max(1, completedLevel(level, origin));

		for (Villager customer : level.getEntitiesOfClass(Villager.class, new AABB(origin).inflate(28.0))) {
			if (!customer.getTags().contains(CUSTOMER_TAG) || isLeavingCustomer(customer) || !isCustomerAtQueue(level, customer, origin, fastFoodLevel)) continue;
			FastFoodTrading.ensureCustomerOrder(customer);
			Item preparedItem = FastFoodTrading.orderedItem(customer);
			if (preparedItem == null) continue;
			demand.merge(preparedItem, 1, Integer::sum);
			// The first demanded dish is remembered so the cooks still show a dish when everything
			// is already prepared.
			if (firstDemand == null) firstDemand = preparedItem;
		}

		Item lastPrepared = null;
		CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);
		int remainingPreparations = activeCookCapacity(level, origin, vars);

		for (Map.Entry<Item, Integer> entry : demand.entrySet()) {
			int needed = entry.getValue() - countItem(serviceFoodChest, entry.getKey());
			// A failed preparation, from no raw item or no room, ends that dish's loop but not the
			// others; capacity still runs down across dishes in map order.
			while (needed > 0 && remainingPreparations > 0 && prepareOneOrder(rawFoodChest, serviceFoodChest, entry.getKey())) {
				needed--;
				remainingPreparations--;
				lastPrepared = entry.getKey();
			}
		}

		// The cooks show the last dish prepared, else the first dish demanded, else they walk
		// home.
		if (lastPrepared != null) {
			animateActiveCooks(level, origin, lastPrepared, vars);
		} else if (firstDemand != null) {
			animateActiveCooks(level, origin, firstDemand, vars);
		} else {
			moveCookHome(level, origin, vars);
		}
	}

	// Each present cook adds its level to the number of dishes prepared per call.
	private static int activeCookCapacity(ServerLevel level, BlockPos origin, CraftModVariables.PlayerVariables vars) {
		int capacity = 0;

		for (int slot = 1; slot <= 2; slot++) {
			if (findActorSlot(level, origin, COOK_TAG, COOK_SLOT_TAG_PREFIX, slot, 24.0D) != null) {
				capacity += employeeLevel(vars, ROLE_COOK, slot);
			}
		}

		// Example: cook 1 at level 3 and cook 2 at level 2 give 5 dishes; with neither present the
		// floor of 1 still allows one.
		return Math.max(1, capacity);
	}

	/**
	 * Moves one raw ingredient into one dish. When the service chest has no room, the raw item is
	 * put back into the raw chest and the call reports failure.
	 */
	private static boolean prepareOneOrder(Container rawFoodChest, Container serviceFoodChest, Item preparedItem) {
		Item rawItem = FastFoodTrading.rawIngredientForPrepared(preparedItem);
		if (rawItem == null || !removeItems(rawFoodChest, rawItem, 1)) return false;
		if (!insertItems(serviceFoodChest, preparedItem, 1)) {
			insertItems(rawFoodChest, rawItem, 1);
			return false;
		}

		return true;
	}

	/**
	 * Each server found within 28 blocks takes at most one step per call; the result counts
	 * completed deliveries.
	 */
	private static int serveReadyOrders(ServerPlayer player, ServerLevel level, BlockPos origin, int fastFoodLevel) {
		Container serviceFoodChest = containerAt(level, serviceFoodChestPos(origin));
		if (serviceFoodChest == null) return 0;

		int served = 0;

		for (int slot = 1; slot <= 2; slot++) {
			Villager server = findActorSlot(level, origin, SERVER_TAG, SERVER_SLOT_TAG_PREFIX, slot, 28.0D);
			if (server == null) continue;
			served += serveReadyOrderForServer(player, level, origin, fastFoodLevel, serviceFoodChest, server, slot);
		}

		return served;
	}

	/**
	 * A small state machine kept in the server's order tag and hand item. With an assigned
	 * customer, it walks to them and pays on arrival. With a stale assignment, it clears.
	 * Otherwise it walks to the pickup spot and claims the next waiting customer whose dish is
	 * stored. Only a payment returns 1.
	 */
	private static int serveReadyOrderForServer(ServerPlayer player, ServerLevel level, BlockPos origin, int fastFoodLevel, Container serviceFoodChest, Villager server, int serverSlot) {
		CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);
		// The bonus is 0 at level 1 and 0.40 at level 5; an order worth 10 at level 3 pays 10 x
		// 1.2 = 12 coins.
		double levelBonus = Math.max(0.0D, fastFoodLevel - 1.0D) * 0.10D;
		Villager customer = assignedCustomer(level, origin, server);

		if (customer != null) {
			FastFoodTrading.ensureCustomerOrder(customer);
			Item orderedItem = FastFoodTrading.orderedItem(customer);
			ItemStack carriedStack = server.getItemInHand(InteractionHand.MAIN_HAND);

			// The order is dropped when the hand item no longer matches; the carried dish is
			// replaced by bread and does not go back to the chest.
			if (orderedItem == null || carriedStack.isEmpty() || !carriedStack.is(orderedItem) || isLeavingCustomer(customer)) {
				clearServerOrder(server);
				return 0;
			}

			BlockPos serviceTarget = serviceTargetFor(customer, origin);
			// Arrival is within 0.85 block horizontally of the spot beside the customer.
			if (!isAtTarget(server, serviceTarget, 0.85D)) {
				walkActorTowards(level, server, serviceTarget, 180.0F, employeeMoveSpeed(vars, ROLE_SERVER, serverSlot));
				return 0;
			}

			double earned = FastFoodTrading.orderValue(customer) * (1.0D + levelBonus);
			String label = FastFoodTrading.orderLabel(customer);
			CityMoneyCommands.addMoney(player, earned);
			markCustomerLeaving(customer, orderedItem);
			clearServerOrder(server);
			player.displayClientMessage(Component.literal("Serveur Fast Food: " + label + " servi, +" + CityMoneyCommands.formatMoney(earned) + " coins."), true);
			return 1;
		}

		// The tag names a customer no longer found within 32 blocks, so the claim is dropped.
		if (hasAssignedOrder(server)) {
			clearServerOrder(server);
			return 0;
		}

		// The pickup spot is the block just south of the service chest.
		BlockPos pickupTarget = serviceFoodChestPos(origin).south();
		if (!isAtTarget(server, pickupTarget, 0.85D)) {
			server.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BREAD));
			walkActorTowards(level, server, pickupTarget, 180.0F, employeeMoveSpeed(vars, ROLE_SERVER, serverSlot));
			return 0;
		}

		customer = nextReadyCustomer(level, origin, fastFoodLevel, serviceFoodChest);
		if (customer == null) {
			clearServerOrder(server);
			settleActorAt(level, server, pickupTarget, 180.0F);
			return 0;
		}

		Item preparedItem = FastFoodTrading.orderedItem(customer);
		// The dish leaves the chest at claim time; when another server took the last one first,
		// the claim is cleared instead.
		if (preparedItem != null && removeItems(serviceFoodChest, preparedItem, 1)) {
			setServerOrder(server, customer, preparedItem);
		} else {
			clearServerOrder(server);
		}

		return 0;
	}

	/**
	 * The first match in entity list order wins; it is not the customer who arrived first.
	 */
	private static Villager nextReadyCustomer(ServerLevel level, BlockPos origin, int fastFoodLevel, Container serviceFoodChest) {
		for (Villager customer : level.getEntitiesOfClass(Villager.class, new AABB(origin).inflate(28.0))) {
			if (!customer.getTags().contains(CUSTOMER_TAG) || isLeavingCustomer(customer) || !isCustomerAtQueue(level, customer, origin, fastFoodLevel) || isCustomerAssignedToServer(level, origin, customer)) {
				continue;
			}

			FastFoodTrading.ensureCustomerOrder(customer);
			Item preparedItem = FastFoodTrading.orderedItem(customer);
			if (preparedItem != null && countItem(serviceFoodChest, preparedItem) > 0) {
				return customer;
			}
		}

		return null;
	}

	private static boolean isCustomerAssignedToServer(ServerLevel level, BlockPos origin, Villager customer) {
		String customerId = customer.getUUID().toString();

		for (Villager server : level.getEntitiesOfClass(Villager.class, new AABB(origin).inflate(32.0))) {
			if (server.getTags().contains(SERVER_TAG) && customerId.equals(assignedCustomerId(server))) {
				return true;
			}
		}

		return false;
	}

	private static Villager assignedCustomer(ServerLevel level, BlockPos origin, Villager server) {
		String assignedId = assignedCustomerId(server);
		// An empty id means no order tag is present.
		if (assignedId.isEmpty()) return null;

		for (Villager customer : level.getEntitiesOfClass(Villager.class, new AABB(origin).inflate(32.0))) {
			if (customer.getTags().contains(CUSTOMER_TAG) && customer.getUUID().toString().equals(assignedId)) {
				return customer;
			}
		}

		return null;
	}

	/**
	 * Returns the UUID text after the first order tag, or "" when there is none; hasAssignedOrder
	 * relies on that empty value.
	 */
	private static String assignedCustomerId(Villager server) {
		for (String tag : server.getTags()) {
			if (tag.startsWith(SERVER_ORDER_TAG_PREFIX)) {
				return tag.substring(SERVER_ORDER_TAG_PREFIX.length());
			}
		}

		return "";
	}

	private static boolean hasAssignedOrder(Villager server) {
		return !assignedCustomerId(server).isEmpty();
	}

	private static void setServerOrder(Villager server, Villager customer, Item preparedItem) {
		// Clearing first keeps at most one order tag on the server.
		clearServerOrder(server);
		server.addTag(SERVER_ORDER_TAG_PREFIX + customer.getUUID());
		server.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(preparedItem));
		server.setCustomName(Component.literal("Serveur: " + FastFoodTrading.orderLabel(customer)));
		server.setCustomNameVisible(true);
	}

	private static void clearServerOrder(Villager server) {
		for (String tag : new ArrayList<>(server.getTags())) {
			if (tag.startsWith(SERVER_ORDER_TAG_PREFIX)) {
				server.removeTag(tag);
			}
		}

		// Bread is the idle item; serveReadyOrderForServer treats a hand item that differs from
		// the order as a lost order.
		server.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BREAD));
		server.setCustomName(Component.literal("Serveur Fast Food"));
		server.setCustomNameVisible(true);
	}

	private static int countItem(Container container, Item item) {
		int count = 0;

		for (int slot = 0; slot < container.getContainerSize(); slot++) {
			ItemStack stack = container.getItem(slot);
			if (stack.is(item)) count += stack.getCount();
		}

		return count;
	}

	/**
	 * Takes from slots in order. If the container holds too few, the items found are still removed
	 * and false is returned. With the amount of 1 used in this class, it either removes one item
	 * or changes nothing.
	 */
	private static boolean removeItems(Container container, Item item, int amount) {
		int remaining = amount;

		for (int slot = 0; slot < container.getContainerSize() && remaining > 0; slot++) {
			ItemStack stack = container.getItem(slot);
			if (!stack.is(item)) continue;
			int removed = Math.min(remaining, stack.getCount());
			stack.shrink(removed);
			remaining -= removed;
			if (stack.isEmpty()) container.setItem(slot, ItemStack.EMPTY);
		}

		if (remaining < amount) container.setChanged();
		return remaining <= 0;
	}

	/**
	 * First tops up matching stacks, then fills empty slots. Example: 30 bread into a container
	 * holding a stack of 50 adds 14 to it, then puts 16 into the first empty slot. A partial
	 * insert stays in place and returns false.
	 */
	private static boolean insertItems(Container container, Item item, int amount) {
		int remaining = amount;

		for (int slot = 0; slot < container.getContainerSize() && remaining > 0; slot++) {
			ItemStack stack = container.getItem(slot);
			if (!stack.is(item)) continue;
			int added = Math.min(remaining, stack.getMaxStackSize() - stack.getCount());
			if (added <= 0) continue;
			stack.grow(added);
			remaining -= added;
		}

		for (int slot = 0; slot < container.getContainerSize() && remaining > 0; slot++) {
			ItemStack stack = container.getItem(slot);
			if (!stack.isEmpty()) continue;
			// New stacks are capped at the item's default maximum, while existing stacks are
			// capped by their own maximum.
			ItemStack inserted = new ItemStack(item, Math.min(remaining, item.getDefaultMaxStackSize()));
			container.setItem(slot, inserted);
			remaining -= inserted.getCount();
		}

		if (remaining < amount) container.setChanged();
		return remaining <= 0;
	}

	private static void animateActiveCooks(ServerLevel level, BlockPos origin, Item preparedItem, CraftModVariables.PlayerVariables vars) {
		for (int slot = 1; slot <= 2; slot++) {
			Villager cook = findActorSlot(level, origin, COOK_TAG, COOK_SLOT_TAG_PREFIX, slot, 24.0D);
			if (cook != null) animateCook(level, origin, cook, slot, preparedItem, vars);
		}
	}

	// Cooks cycle between the raw food chest, their station and the service chest.
	private static void animateCook(ServerLevel level, BlockPos origin, Villager cook, int slot, Item preparedItem, CraftModVariables.PlayerVariables vars) {
		// Example: game time 1000 gives 1000 % 180 = 100, and 100 / 60 = 1, so the cook heads to
		// its station; times 0..59 target the raw chest and 120..179 the service chest. Both cooks
		// share this timing.
		cook.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(preparedItem));
		long phase = level.getGameTime() % 180L;
		BlockPos target = switch ((int) (phase / 60L)) {
			case 0 -> rawFoodChestPos(origin).south();
			case 1 -> employeeHome(level, origin, ROLE_COOK, slot);
			default -> serviceFoodChestPos(origin).south();
		};
		walkActorTowards(level, cook, target, 0.0F, employeeMoveSpeed(vars, ROLE_COOK, slot));
	}

	private static void moveCookHome(ServerLevel level, BlockPos origin, CraftModVariables.PlayerVariables vars) {
		for (int slot = 1; slot <= 2; slot++) {
			Villager cook = findActorSlot(level, origin, COOK_TAG, COOK_SLOT_TAG_PREFIX, slot, 24.0D);
			if (cook != null) walkActorTowards(level, cook, employeeHome(level, origin, ROLE_COOK, slot), 0.0F, employeeMoveSpeed(vars, ROLE_COOK, slot));
		}
	}

	/**
	 * A customer at or south of the core's z is served from one block north; a customer further
	 * north is served from one block south.
	 */
	private static BlockPos serviceTargetFor(Villager customer, BlockPos origin) {
		BlockPos customerPos = customer.blockPosition();
		int dz = customerPos.getZ() >= origin.getZ() ? -1 : 1;
		return customerPos.offset(0, 0, dz);
	}

	private static Villager findActor(ServerLevel level, BlockPos origin, String tag, double radius) {
		for (Villager villager : level.getEntitiesOfClass(Villager.class, new AABB(origin).inflate(radius))) {
			if (villager.getTags().contains(tag)) return villager;
		}

		return null;
	}

	private static Villager findActorSlot(ServerLevel level, BlockPos origin, String roleTag, String slotPrefix, int slot, double radius) {
		// Both the role tag and the exact slot tag are required; the first match in the entity
		// list is returned.
		String slotTag = slotPrefix + slot;
		for (Villager villager : level.getEntitiesOfClass(Villager.class, new AABB(origin).inflate(radius))) {
			if (villager.getTags().contains(roleTag) && villager.getTags().contains(slotTag)) {
				return villager;
			}
		}

		return null;
	}

	private static Villager findLegacyActorWithoutSlot(ServerLevel level, BlockPos origin, String roleTag, double radius) {
		for (Villager villager : level.getEntitiesOfClass(Villager.class, new AABB(origin).inflate(radius))) {
			// employeeSlot gives 1 for an actor without a slot tag, so this also matches a tagged
			// slot 1 actor; it is called only after the slot 1 lookup has failed.
			if (villager.getTags().contains(roleTag) && employeeSlot(villager, roleTag.equals(SERVER_TAG) ? ROLE_SERVER : ROLE_COOK) == 1) {
				return villager;
			}
		}

		return null;
	}

	/**
	 * Returns the first slot tag that parses, clamped to 1..2, or 1 when none does; e.g.
	 * "citycraft_fast_food_cook_7" gives 2.
	 */
	private static int employeeSlot(Villager villager, String role) {
		String prefix = slotTagPrefix(role);
		for (String tag : villager.getTags()) {
			if (!tag.startsWith(prefix)) continue;
			try {
				return Math.max(1, Math.min(2, Integer.parseInt(tag.substring(prefix.length()))));
			} catch (NumberFormatException e) {
				// Not a slot number, keep looking.
			}
		}

		return 1;
	}

	private static void removeActorSlot(ServerLevel level, BlockPos origin, String roleTag, String slotPrefix, int slot) {
		String slotTag = slotPrefix + slot;
		for (Villager villager : level.getEntitiesOfClass(Villager.class, new AABB(origin).inflate(32.0))) {
			// For slot 1 this also removes role actors without a slot tag, because employeeSlot
			// reports them as slot 1.
			if (villager.getTags().contains(roleTag) && (villager.getTags().contains(slotTag) || slot == 1 && employeeSlot(villager, roleTag.equals(SERVER_TAG) ? ROLE_SERVER : ROLE_COOK) == 1)) {
				villager.discard();
			}
		}
	}

	/**
	 * Servers stand at x 3 (slot 1) or x -3 (slot 2) on z 0, south of the counter at z -2. Cooks
	 * stand at x -4 or 4 on z -5, beside the stations at z -6. Each spot is grounded by
	 * actorFeetTarget.
	 */
	private static BlockPos employeeHome(ServerLevel level, BlockPos origin, String role, int slot) {
		if (ROLE_SERVER.equals(role)) {
			return actorFeetTarget(level, origin.offset(slot == 2 ? -3 : 3, 1, 0));
		}
		return actorFeetTarget(level, origin.offset(slot == 2 ? 4 : -4, 1, -5));
	}

	private static void ensureEmployees(ServerLevel level, BlockPos origin, int fastFoodLevel) {
		ensureEmployeeState(level, origin, fastFoodLevel, ROLE_COOK, 1);
		ensureEmployeeState(level, origin, fastFoodLevel, ROLE_SERVER, 1);
		ensureEmployeeState(level, origin, fastFoodLevel, ROLE_COOK, 2);
		ensureEmployeeState(level, origin, fastFoodLevel, ROLE_SERVER, 2);
	}

	private static void ensureEmployeeState(ServerLevel level, BlockPos origin, int fastFoodLevel, String role, int slot) {
		// Locked slots are removed, so a lower level dismisses staff it no longer unlocks.
		if (fastFoodLevel < requiredLevelForEmployee(role, slot)) {
			removeActorSlot(level, origin, tagForRole(role), slotTagPrefix(role), slot);
			return;
		}

		ensureEmployee(level, origin, role, slot);
	}

	/**
	 * An actor found by tags is refreshed: AI off and name set, plus bread for a server with an
	 * empty hand. Without one, a new villager is spawned with role and slot tags, persistence and
	 * AI off. It is placed at its home spot, with servers facing north (yaw 180) and cooks facing
	 * south (yaw 0).
	 */
	private static Villager ensureEmployee(ServerLevel level, BlockPos origin, String role, int slot) {
		Villager existing = findActorSlot(level, origin, tagForRole(role), slotTagPrefix(role), slot, 24.0D);
		if (existing == null && slot == 1) {
			// Employees spawned before slots existed are adopted as slot 1.
			existing = findLegacyActorWithoutSlot(level, origin, tagForRole(role), 24.0D);
			// The adopted actor gets the slot tag now, so later lookups find it directly.
			if (existing != null) {
				existing.addTag(slotTagPrefix(role) + slot);
			}
		}
		if (existing != null) {
			// With AI off, vanilla villager behaviour never moves the actor; walkActorTowards
			// switches AI on only while walking.
			existing.setNoAi(true);
			existing.setCustomName(Component.literal(employeeName(role, slot)));
			existing.setCustomNameVisible(true);
			if (ROLE_SERVER.equals(role) && existing.getItemInHand(InteractionHand.MAIN_HAND).isEmpty()) {
				existing.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BREAD));
			}
			return existing;
		}

		Villager employee = EntityType.VILLAGER.create(level, EntitySpawnReason.COMMAND);
		// When the entity cannot be created, nothing spawns this call and the next call tries
		// again.
		if (employee == null) return null;

		employee.addTag(tagForRole(role));
		employee.addTag(slotTagPrefix(role) + slot);
		employee.setCustomName(Component.literal(employeeName(role, slot)));
		employee.setCustomNameVisible(true);
		employee.setPersistenceRequired();
		employee.setNoAi(true);
		if (ROLE_SERVER.equals(role)) {
			employee.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BREAD));
		}
		BlockPos pos = employeeHome(level, origin, role, slot);
		employee.setPos(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D);
		employee.setYRot(ROLE_SERVER.equals(role) ? 180.0F : 0.0F);
		employee.setYHeadRot(employee.getYRot());
		employee.setYBodyRot(employee.getYRot());
		level.addFreshEntity(employee);
		return employee;
	}

	private static void setCookDisplay(Villager cook, Item preparedItem) {
		if (cook != null) {
			cook.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(preparedItem));
		}
	}


	private static void removeServer(ServerLevel level, BlockPos origin) {
		for (Villager villager : level.getEntitiesOfClass(Villager.class, new AABB(origin).inflate(32.0))) {
			if (villager.getTags().contains(SERVER_TAG)) {
				villager.discard();
			}
		}
	}

	/**
	 * Spawns at most one customer per call, and only while below the target and inside the spawn
	 * window. It then walks through customers in UUID order, so the same ones keep priority across
	 * calls. Any beyond the target are sent away; e.g. dropping from level 4 to 2 marks two
	 * customers leaving.
	 */
	private static void ensureCustomers(ServerLevel level, BlockPos origin, int fastFoodLevel) {
		int targetCustomers = desiredCustomerCount(fastFoodLevel);
		int currentCustomers = countCustomers(level, origin, fastFoodLevel);
		if (currentCustomers < targetCustomers && shouldSpawnCustomer(level, origin, currentCustomers, fastFoodLevel)) {
			Villager customer = EntityType.VILLAGER.create(level, EntitySpawnReason.COMMAND);
			if (customer == null) return;

			customer.addTag(CUSTOMER_TAG);
			customer.setPersistenceRequired();
			customer.setNoAi(true);
			customer.setCustomName(Component.literal("Client Fast Food"));
			customer.setCustomNameVisible(false);
			customer.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
			// The entry index is the current customer count. Example: level 3 with 2 customers
			// gives x -6/-3/0/3/6 entry 2, which is x 0, and z 14 + 0 = 14.
			BlockPos spawnPos = customerEntryTarget(level, origin, currentCustomers, fastFoodLevel);
			customer.setPos(spawnPos.getX() + 0.5D, spawnPos.getY(), spawnPos.getZ() + 0.5D);
			customer.setYRot(180.0F);
			customer.setYHeadRot(180.0F);
			customer.setYBodyRot(180.0F);
			level.addFreshEntity(customer);
		}

		List<Villager> customers = level.getEntitiesOfClass(Villager.class, new AABB(origin).inflate(28.0));
		customers.sort((first, second) -> first.getUUID().compareTo(second.getUUID()));
		int activeCustomers = 0;
		for (Villager customer : customers) {
			if (!customer.getTags().contains(CUSTOMER_TAG) || isLeavingCustomer(customer)) continue;
			if (activeCustomers >= targetCustomers) {
				markCustomerLeaving(customer, FastFoodTrading.orderedItem(customer));
				continue;
			}
			int tableSlot = assignedCustomerTableSlot(level, origin, customer, fastFoodLevel);
			BlockPos target = customerTarget(level, origin, tableSlot, fastFoodLevel);
			// Arrival is within 0.45 block horizontally.
			if (isAtTarget(customer, target, 0.45D)) {
				FastFoodTrading.ensureCustomerOrder(customer);
				settleActorAt(level, customer, target, 180.0F);
			} else {
				customer.setCustomName(Component.literal("Client Fast Food"));
				customer.setCustomNameVisible(false);
				customer.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
				walkActorTowards(level, customer, target, 180.0F, 0.52D);
			}
			activeCustomers++;
		}
	}

	/**
	 * The current slot is kept when it is in range and not shared. Otherwise the lowest slot
	 * unused by other active customers within 28 blocks is taken. When all slots are in use, the
	 * result falls back to 0. Example: level 3 with slots 0 and 2 taken gives 1.
	 */
	private static int assignedCustomerTableSlot(ServerLevel level, BlockPos origin, Villager customer, int fastFoodLevel) {
		int maxSlots = desiredCustomerCount(fastFoodLevel);
		int currentSlot = customerTableSlot(customer);
		if (currentSlot >= 0 && currentSlot < maxSlots && !isTableSlotTaken(level, origin, customer, currentSlot)) {
			return currentSlot;
		}

		boolean[] usedSlots = new boolean[maxSlots];
		for (Villager other : level.getEntitiesOfClass(Villager.class, new AABB(origin).inflate(28.0))) {
			if (other == customer || !other.getTags().contains(CUSTOMER_TAG) || isLeavingCustomer(other)) continue;
			int otherSlot = customerTableSlot(other);
			if (otherSlot >= 0 && otherSlot < maxSlots) {
				usedSlots[otherSlot] = true;
			}
		}

		int chosenSlot = 0;
		for (int slot = 0; slot < maxSlots; slot++) {
			if (!usedSlots[slot]) {
				chosenSlot = slot;
				break;
			}
		}

		setCustomerTableSlot(customer, chosenSlot);
		return chosenSlot;
	}

	private static boolean isTableSlotTaken(ServerLevel level, BlockPos origin, Villager customer, int tableSlot) {
		for (Villager other : level.getEntitiesOfClass(Villager.class, new AABB(origin).inflate(28.0))) {
			if (other != customer && other.getTags().contains(CUSTOMER_TAG) && !isLeavingCustomer(other) && customerTableSlot(other) == tableSlot) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the first table tag; text that does not parse gives -1, which every caller treats as
	 * no slot.
	 */
	private static int customerTableSlot(Villager customer) {
		for (String tag : customer.getTags()) {
			if (!tag.startsWith(CUSTOMER_TABLE_TAG_PREFIX)) continue;
			try {
				return Integer.parseInt(tag.substring(CUSTOMER_TABLE_TAG_PREFIX.length()));
			} catch (NumberFormatException ignored) {
				return -1;
			}
		}
		return -1;
	}

	/**
	 * Old table tags are removed so a customer carries exactly one.
	 */
	private static void setCustomerTableSlot(Villager customer, int tableSlot) {
		for (String tag : new ArrayList<>(customer.getTags())) {
			if (tag.startsWith(CUSTOMER_TABLE_TAG_PREFIX)) {
				customer.removeTag(tag);
			}
		}
		customer.addTag(CUSTOMER_TABLE_TAG_PREFIX + tableSlot);
	}

	/**
	 * A missing or unreadable tag gives the current tickCount, so the time spent leaving counts as
	 * 0.
	 */
	private static int customerLeavingTick(Villager customer) {
		for (String tag : customer.getTags()) {
			if (!tag.startsWith(CUSTOMER_LEAVING_TICK_TAG_PREFIX)) continue;
			try {
				return Integer.parseInt(tag.substring(CUSTOMER_LEAVING_TICK_TAG_PREFIX.length()));
			} catch (NumberFormatException ignored) {
				return customer.tickCount;
			}
		}
		return customer.tickCount;
	}

	/**
	 * Stores the entity's own tickCount, which updateLeavingCustomers later subtracts to time the
	 * departure.
	 */
	private static void setCustomerLeavingTick(Villager customer) {
		for (String tag : new ArrayList<>(customer.getTags())) {
			if (tag.startsWith(CUSTOMER_LEAVING_TICK_TAG_PREFIX)) {
				customer.removeTag(tag);
			}
		}
		customer.addTag(CUSTOMER_LEAVING_TICK_TAG_PREFIX + customer.tickCount);
	}

	private static int desiredCustomerCount(int fastFoodLevel) {
		// One customer per level, clamped to 1..5; this also matches the number of seats
		// customerTarget lists for each level.
		return Math.min(MAX_LEVEL, Math.max(1, fastFoodLevel));
	}

	// Spawns are spread over time; higher levels spawn more often, offset per building and queue size.
	private static boolean shouldSpawnCustomer(ServerLevel level, BlockPos origin, int currentCustomers, int fastFoodLevel) {
		// Interval examples: level 1 gives max(240, 465) = 465 ticks, level 3 gives 355, level 5
		// gives 245. A spawn is allowed during the first 20 ticks of each interval, so that one of
		// FastFoodCustomerSystem's checks, every 20 ticks, always falls in it.
		long interval = Math.max(240L, 520L - fastFoodLevel * 55L);
		// floorMod keeps the result non-negative even when the packed position makes the sum
		// negative.
		long offset = origin.asLong() + currentCustomers * 67L;
		return Math.floorMod(level.getGameTime() + offset, interval) < 20L;
	}

	private static void removeActors(ServerLevel level, BlockPos origin) {
		for (Villager villager : level.getEntitiesOfClass(Villager.class, new AABB(origin).inflate(32.0))) {
			if (villager.getTags().contains(COOK_TAG) || villager.getTags().contains(CUSTOMER_TAG) || villager.getTags().contains(SERVER_TAG)) {
				villager.discard();
			}
		}
	}

	/**
	 * Counts customers within 28 blocks that are not leaving; the level argument does not change
	 * the count.
	 */
	private static int countCustomers(ServerLevel level, BlockPos origin, int fastFoodLevel) {
		int count = 0;
		for (Villager villager : level.getEntitiesOfClass(Villager.class, new AABB(origin).inflate(28.0))) {
			if (villager.getTags().contains(CUSTOMER_TAG) && !isLeavingCustomer(villager)) {
				count++;
			}
		}
		return count;
	}

	private static boolean isLeavingCustomer(Villager customer) {
		return customer.getTags().contains(CUSTOMER_LEAVING_TAG);
	}

	public static void markCustomerLeaving(Villager customer, Item servedItem) {
		// Null or removed customers are ignored. Once tagged, every other routine skips the
		// customer except updateLeavingCustomers.
		if (customer == null || customer.isRemoved()) return;
		customer.addTag(CUSTOMER_LEAVING_TAG);
		setCustomerLeavingTick(customer);
		customer.setCustomName(Component.literal("Commande servie"));
		customer.setCustomNameVisible(true);
		if (servedItem == null) {
			customer.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		} else {
			customer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(servedItem));
		}
	}

	private static void updateLeavingCustomers(ServerLevel level, BlockPos origin) {
		// The 42-block search is wider than the 28 used elsewhere, so customers walking out are
		// still found.
		for (Villager customer : level.getEntitiesOfClass(Villager.class, new AABB(origin).inflate(42.0))) {
			if (!customer.getTags().contains(CUSTOMER_TAG) || !isLeavingCustomer(customer)) continue;
			BlockPos exitTarget = customerExitTarget(level, origin, customer);
			// Leaving customers disappear at the exit, when too far away, or after a timeout.
			if (isAtTarget(customer, exitTarget, 0.65D) || customer.blockPosition().distSqr(origin) > 900.0D || customer.tickCount - customerLeavingTick(customer) > 260) {
				// 900 is 30 blocks squared; 260 ticks is 13 seconds at 20 ticks per second.
				customer.discard();
				continue;
			}
			walkActorTowards(level, customer, exitTarget, 180.0F, 0.58D);
		}
	}

	private static boolean isCustomerAtQueue(ServerLevel level, Villager customer, BlockPos origin, int fastFoodLevel) {
		int targetCustomers = desiredCustomerCount(fastFoodLevel);
		int tableSlot = customerTableSlot(customer);
		// A customer with a valid slot must stand within 0.90 block of that seat. Without one, the
		// first seat it stands at becomes its slot.
		if (tableSlot >= 0 && tableSlot < targetCustomers) {
			return isAtTarget(customer, customerTarget(level, origin, tableSlot, fastFoodLevel), 0.90D);
		}
		for (int index = 0; index < targetCustomers; index++) {
			if (isAtTarget(customer, customerTarget(level, origin, index, fastFoodLevel), 0.90D)) {
				setCustomerTableSlot(customer, index);
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares the horizontal distance to the block centre only; height is ignored.
	 */
	private static boolean isAtTarget(Villager villager, BlockPos target, double range) {
		double targetX = target.getX() + 0.5D;
		double targetZ = target.getZ() + 0.5D;
		double dx = targetX - villager.getX();
		double dz = targetZ - villager.getZ();
		return dx * dx + dz * dz <= range * range;
	}

	private static void faceActor(Villager villager, float yRot) {
		villager.setYRot(yRot);
		villager.setYHeadRot(yRot);
		villager.setYBodyRot(yRot);
	}

	/**
	 * Snaps the actor exactly onto the grounded target, stops navigation and freezes it with AI
	 * off.
	 */
	private static void settleActorAt(ServerLevel level, Villager villager, BlockPos target, float yRot) {
		BlockPos groundedTarget = actorFeetTarget(level, target);
		villager.setNoAi(true);
		villager.getNavigation().stop();
		villager.setPos(groundedTarget.getX() + 0.5D, groundedTarget.getY(), groundedTarget.getZ() + 0.5D);
		faceActor(villager, yRot);
	}

	private static void moveActor(Villager villager, BlockPos target, float yRot) {
		villager.setNoAi(true);
		villager.getNavigation().stop();
		villager.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
		if (villager.blockPosition().distSqr(target) > 0.5D) {
			villager.setPos(target.getX() + 0.5D, target.getY(), target.getZ() + 0.5D);
		}
		faceActor(villager, yRot);
	}

	private static void walkActorTowards(ServerLevel level, Villager villager, BlockPos target, float yRot, double speed) {
		villager.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
		// The target is grounded first, so navigation aims at a standable block.
		BlockPos groundedTarget = actorFeetTarget(level, target);
		double targetX = groundedTarget.getX() + 0.5D;
		double targetY = groundedTarget.getY();
		double targetZ = groundedTarget.getZ() + 0.5D;
		double dx = targetX - villager.getX();
		double dz = targetZ - villager.getZ();
		double distance = Math.sqrt(dx * dx + dz * dz);
		// Converts the direction into Minecraft yaw, where 0 faces +z: a target 5 blocks south
		// gives atan2(5, 0) = 90 degrees, minus 90, which is yaw 0.
		float lookRot = distance > 0.01D ? (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0D) : yRot;

		// Within 0.45 block the actor is snapped, frozen and turned to the requested facing
		// instead of its walking direction.
		if (distance <= 0.45D) {
			villager.setNoAi(true);
			villager.getNavigation().stop();
			villager.setPos(targetX, targetY, targetZ);
			faceActor(villager, yRot);
			return;
		}

		// With AI on, the villager's brain would walk it elsewhere, so its behaviours go first.
		villager.getBrain().removeAllBehaviors();
		villager.setNoAi(false);
		villager.getNavigation().moveTo(targetX, targetY, targetZ, speed);
		villager.getLookControl().setLookAt(targetX, targetY + 1.1D, targetZ);
		// When pathfinding gives up nearby, nudge the villager a small step straight towards the target.
		if (villager.getNavigation().isDone() && distance < 18.0D) {
			// Every speed passed in this class is at least 0.50, and 0.50 x 0.18 = 0.09, so the
			// step is always capped at 0.08 block.
			double fallbackStep = Math.min(0.08D, speed * 0.18D);
			double nextX = villager.getX() + dx / distance * fallbackStep;
			double nextZ = villager.getZ() + dz / distance * fallbackStep;
			BlockPos nextFeet = BlockPos.containing(nextX, targetY, nextZ);

			// The step is taken only where there is solid ground and two blocks of headroom.
			if (isClearForActor(level, nextFeet)) {
				villager.setPos(nextX, targetY, nextZ);
			}
		}
		faceActor(villager, lookRot);
	}

	/**
	 * A block counts as solid or free by its collision shape, so plants and open doors count as
	 * free space.
	 */
	private static boolean isClearForActor(ServerLevel level, BlockPos feet) {
		BlockPos below = feet.below();
		return !level.getBlockState(below).getCollisionShape(level, below).isEmpty()
			&& level.getBlockState(feet).getCollisionShape(level, feet).isEmpty()
			&& level.getBlockState(feet.above()).getCollisionShape(level, feet.above()).isEmpty();
	}

	// Searches up and down for a spot with solid ground and two free blocks above.
	private static BlockPos actorFeetTarget(ServerLevel level, BlockPos roughTarget) {
		// The rough height is tried first, then one up, one down, and so on to 5 either way. When
		// none of the 11 heights fits, the rough target is returned unchanged.
		int[] offsets = new int[] {0, 1, -1, 2, -2, 3, -3, 4, -4, 5, -5};

		for (int offset : offsets) {
			int y = roughTarget.getY() + offset;
			BlockPos feet = new BlockPos(roughTarget.getX(), y, roughTarget.getZ());
			BlockPos below = feet.below();
			if (!level.getBlockState(below).getCollisionShape(level, below).isEmpty()
				&& level.getBlockState(feet).getCollisionShape(level, feet).isEmpty()
				&& level.getBlockState(feet.above()).getCollisionShape(level, feet.above()).isEmpty()) {
				return feet;
			}
		}

		return roughTarget;
	}

	private static BlockPos customerEntryTarget(ServerLevel level, BlockPos origin, int index, int fastFoodLevel) {
		int[] xPositions = new int[] {-6, -3, 0, 3, 6};
		int x = xPositions[index % xPositions.length];
		// Rows depend on the level: z 20..21 from level 5, z 14..15 from level 2, else z 9..10,
		// all in front of the outermost door. The x position cycles through five columns.
		int z = fastFoodLevel >= 5 ? 20 + index % 2 : fastFoodLevel >= 2 ? 14 + index % 2 : 9 + index % 2;
		return actorFeetTarget(level, origin.offset(x, 0, z));
	}

	private static BlockPos customerDoorTarget(ServerLevel level, BlockPos origin) {
		return actorFeetTarget(level, origin.offset(0, 0, 6));
	}

	// Leaving customers first walk to the nearest doorway, then to a point outside.
	private static BlockPos customerExitTarget(ServerLevel level, BlockPos origin, Villager customer) {
		// The level is read from the world, not passed in, so it follows the finished blocks.
		int fastFoodLevel = Math.max(1, worldLevel(level, origin));
		int doorZ = 6;
		int outsideZ = 10;
		// Deeper customers use a further door. At level 5, beyond z 12.5 gives door 18 and outside
		// 22. From level 2, beyond z 6.5 gives door 12 and outside 16. Otherwise it is door 6 and
		// outside 10.
		if (fastFoodLevel >= 5 && customer.getZ() > origin.getZ() + 12.5D) {
			doorZ = 18;
			outsideZ = 22;
		} else if (fastFoodLevel >= 2 && customer.getZ() > origin.getZ() + 6.5D) {
			doorZ = 12;
			outsideZ = 16;
		}
		BlockPos doorway = actorFeetTarget(level, origin.offset(0, 0, doorZ));

		// While the customer is still north of the door line and not within 0.70 block of it, the
		// doorway is the target.
		if (customer.getZ() < origin.getZ() + doorZ + 0.2D && !isAtTarget(customer, doorway, 0.70D)) {
			return doorway;
		}

		// After the door, the customer heads 12 blocks to the side it is already on.
		int x = customer.getX() < origin.getX() ? -12 : 12;
		return actorFeetTarget(level, origin.offset(x, 0, outsideZ));
	}

	private static BlockPos customerTarget(ServerLevel level, BlockPos origin, int index, int fastFoodLevel) {
		// Each seat is the block beside a booth table. The index is taken modulo the list, so any
		// index maps to a seat. The lists hold 1 to 5 entries, matching desiredCustomerCount for
		// each level.
		if (fastFoodLevel >= 5) {
			// The fifth seat is on the far side of its table, since the room's wall runs at z 13.
			int[][] positions = new int[][] {{-4, 3}, {4, 3}, {-5, 9}, {5, 9}, {-4, 15}};
			int[] pos = positions[index % positions.length];
			return actorFeetTarget(level, origin.offset(pos[0], 0, pos[1]));
		}
		if (fastFoodLevel >= 4) {
			int[][] positions = new int[][] {{-4, 3}, {4, 3}, {-5, 9}, {12, 1}};
			int[] pos = positions[index % positions.length];
			return actorFeetTarget(level, origin.offset(pos[0], 0, pos[1]));
		}
		if (fastFoodLevel >= 3) {
			int[][] positions = new int[][] {{-4, 3}, {4, 3}, {-5, 9}};
			int[] pos = positions[index % positions.length];
			return actorFeetTarget(level, origin.offset(pos[0], 0, pos[1]));
		}
		if (fastFoodLevel >= 2) {
			int[][] positions = new int[][] {{-4, 3}, {4, 3}};
			int[] pos = positions[index % positions.length];
			return actorFeetTarget(level, origin.offset(pos[0], 0, pos[1]));
		}
		return actorFeetTarget(level, origin.offset(-4, 0, 3));
	}

	/**
	 * Pieces are added stage by stage. Their list order decides which piece findPiece matches
	 * first and how requirement ties are ordered.
	 */
	private static Piece[] createBlueprint() {
		List<Piece> pieces = new ArrayList<>();
		addLevel1(pieces);
		addLevel2(pieces);
		addLevel3(pieces);
		addLevel4(pieces);
		addLevel5(pieces);
		return pieces.toArray(new Piece[0]);
	}

	private static void addLevel1(List<Piece> pieces) {
		// The stage 1 room spans x -8..8 and z -8..6, with walls 4 high and the roof at height 5;
		// its floor leaves the core position free.
		addRoom(pieces, 1, -8, 8, -8, 6, 4);
		// The counter runs along z -2 with a gap at x 0, the passage kept clear by
		// openInteriorConnections.
		addCounterLine(pieces, 1, -5, 5, -2, 0);
		// The two chest pieces sit at the raw and service chest positions used by the kitchen
		// code.
		pieces.add(new Piece(1, -6, 1, -6, MaterialType.CHEST));
		pieces.add(new Piece(1, -5, 1, -6, MaterialType.SMOKER));
		pieces.add(new Piece(1, -4, 1, -6, MaterialType.FURNACE));
		pieces.add(new Piece(1, 4, 1, -6, MaterialType.SMOKER));
		pieces.add(new Piece(1, 5, 1, -6, MaterialType.FURNACE));
		pieces.add(new Piece(1, 6, 1, -6, MaterialType.CHEST));
		pieces.add(new Piece(1, -6, 1, -3, MaterialType.COUNTER));
		pieces.add(new Piece(1, 6, 1, -3, MaterialType.COUNTER));
		pieces.add(new Piece(1, -3, 4, -3, MaterialType.LIGHT));
		pieces.add(new Piece(1, 3, 4, -3, MaterialType.LIGHT));
		pieces.add(new Piece(1, 0, 4, 3, MaterialType.LIGHT));
		addDiningBooth(pieces, 1, -4, 4);
		addDiningBooth(pieces, 1, 4, 4);
		// The awning covers z 7..8 at height 3 and the sign z 7 at height 4. Both fall on the
		// stage 2 room's back wall line, so several positions there are shared between stages 1
		// and 2.
		addFrontAwning(pieces, 1, -7, 7, 7, 3);
		addSmallSign(pieces, 1, -2, 2, 4, 7);
	}

	private static void addLevel2(List<Piece> pieces) {
		// The stage 2 room at z 7..12 has a back opening that joins the stage 1 front door.
		addRoom(pieces, 2, -8, 8, 7, 12, 4, true);
		addDiningBooth(pieces, 2, -5, 10);
		addDiningBooth(pieces, 2, 5, 10);
		pieces.add(new Piece(2, -6, 3, 8, MaterialType.LIGHT));
		pieces.add(new Piece(2, 6, 3, 8, MaterialType.LIGHT));
	}

	private static void addLevel3(List<Piece> pieces) {
		// The stage 3 kitchen room spans x -13..-9 and z -8..-2, west of the main room.
		addRoom(pieces, 3, -13, -9, -8, -2, 4);
		pieces.add(new Piece(3, -12, 1, -6, MaterialType.SMOKER));
		pieces.add(new Piece(3, -11, 1, -6, MaterialType.FURNACE));
		pieces.add(new Piece(3, -10, 1, -6, MaterialType.CHEST));
		pieces.add(new Piece(3, -11, 3, -5, MaterialType.LIGHT));
	}

	private static void addLevel4(List<Piece> pieces) {
		// The larger sign at height 5 on z 7 lies on the stage 2 roof, so those positions are
		// shared between stages 2 and 4.
		addSmallSign(pieces, 4, -4, 4, 5, 7);
		// The stage 4 room spans x 9..15 and z -4..4, east of the main room.
		addRoom(pieces, 4, 9, 15, -4, 4, 4);
		addDiningBooth(pieces, 4, 12, 2);
		pieces.add(new Piece(4, 11, 1, -2, MaterialType.SMOKER));
		pieces.add(new Piece(4, 12, 1, -2, MaterialType.FURNACE));
		pieces.add(new Piece(4, 13, 1, -2, MaterialType.CHEST));
		pieces.add(new Piece(4, 12, 3, 0, MaterialType.LIGHT));
	}

	private static void addLevel5(List<Piece> pieces) {
		// The stage 5 room at z 13..18, 21 blocks wide, joins the stage 2 front through its back
		// opening.
		addRoom(pieces, 5, -10, 10, 13, 18, 4, true);
		addDiningBooth(pieces, 5, -7, 16);
		addDiningBooth(pieces, 5, 7, 16);
		addDiningBooth(pieces, 5, -4, 14);
		addDiningBooth(pieces, 5, 4, 14);
		addUpperDiningFloor(pieces, 5);
		pieces.add(new Piece(5, -8, 3, 14, MaterialType.LIGHT));
		pieces.add(new Piece(5, 8, 3, 14, MaterialType.LIGHT));
		pieces.add(new Piece(5, 0, 1, 17, MaterialType.CHEST));
	}

	/**
	 * Builds a second storey on the stage 1 footprint, x -8..8 and z -8..6. Its walls run at
	 * heights 6..8 around the edge, with windows at height 7 on the east and west sides for z
	 * -5..3. A roof at height 9 covers the whole area, and booths stand on the stage 1 roof.
	 */
	private static void addUpperDiningFloor(List<Piece> pieces, int stage) {
		for (int x = -8; x <= 8; x++) {
			for (int z = -8; z <= 6; z++) {
				if (x == -8 || x == 8 || z == -8 || z == 6) {
					for (int y = 6; y <= 8; y++) {
						boolean window = y == 7 && (x == -8 || x == 8) && z >= -5 && z <= 3;
						pieces.add(new Piece(stage, x, y, z, window ? MaterialType.WINDOW : MaterialType.WALL));
					}
				}

				// The roof piece is added for every x and z, edges included, so the whole
				// footprint is covered.
				pieces.add(new Piece(stage, x, 9, z, MaterialType.ROOF));
			}
		}

		addDiningBoothAt(pieces, stage, -4, -3, 6);
		addDiningBoothAt(pieces, stage, 4, -3, 6);
		addDiningBoothAt(pieces, stage, -4, 2, 6);
		addDiningBoothAt(pieces, stage, 4, 2, 6);
		pieces.add(new Piece(stage, -6, 8, -5, MaterialType.LIGHT));
		pieces.add(new Piece(stage, 6, 8, -5, MaterialType.LIGHT));
	}

	private static void addRoom(List<Piece> pieces, int stage, int minX, int maxX, int minZ, int maxZ, int wallHeight) {
		addRoom(pieces, stage, minX, maxX, minZ, maxZ, wallHeight, false);
	}

	/**
	 * Puts the floor at height 0 everywhere except the core position, and walls on the boundary
	 * from 1 to wallHeight. The walls skip a 3-wide, 2-high front door and an optional 3-wide,
	 * 3-high back opening. Windows sit at height 2 on the side walls, at least 2 blocks from each
	 * end, and on the front wall 3 to 5 blocks from its centre. The roof at wallHeight + 1 covers
	 * the full rectangle.
	 */
	private static void addRoom(List<Piece> pieces, int stage, int minX, int maxX, int minZ, int maxZ, int wallHeight, boolean backOpening) {
		for (int x = minX; x <= maxX; x++) {
			for (int z = minZ; z <= maxZ; z++) {
				if (x != 0 || z != 0) {
					pieces.add(new Piece(stage, x, 0, z, MaterialType.FLOOR));
				}

				if (x == minX || x == maxX || z == minZ || z == maxZ) {
					for (int y = 1; y <= wallHeight; y++) {
						if (!isDoorOpening(x, z, y, minX, maxX, maxZ) && (!backOpening || !isBackOpening(x, z, y, minX, maxX, minZ))) {
							int center = (minX + maxX) / 2;
							// Example for stage 1: the side windows run along z -6..4 and the
							// front windows sit at x -5..-3 and 3..5 on z 6.
							boolean sideWindow = y == 2 && (x == minX || x == maxX) && z >= minZ + 2 && z <= maxZ - 2;
							boolean frontWindow = y == 2 && z == maxZ && Math.abs(x - center) >= 3 && Math.abs(x - center) <= 5;
							MaterialType material = sideWindow || frontWindow ? MaterialType.WINDOW : MaterialType.WALL;
							pieces.add(new Piece(stage, x, y, z, material));
						}
					}
				}

				pieces.add(new Piece(stage, x, wallHeight + 1, z, MaterialType.ROOF));
			}
		}
	}

	/**
	 * The centre uses integer division; every room here has an even minX + maxX, e.g. stage 3
	 * gives -22 / 2 = -11.
	 */
	private static boolean isDoorOpening(int x, int z, int y, int minX, int maxX, int maxZ) {
		int center = (minX + maxX) / 2;
		return z == maxZ && Math.abs(x - center) <= 1 && y <= 2;
	}

	private static boolean isBackOpening(int x, int z, int y, int minX, int maxX, int minZ) {
		int center = (minX + maxX) / 2;
		return z == minZ && Math.abs(x - center) <= 1 && y <= 3;
	}

	/**
	 * One piece for every x in range except gapX, leaving a one-block passage.
	 */
	private static void addCounterLine(List<Piece> pieces, int stage, int minX, int maxX, int z, int gapX) {
		for (int x = minX; x <= maxX; x++) {
			if (x != gapX) {
				pieces.add(new Piece(stage, x, 1, z, MaterialType.COUNTER));
			}
		}
	}

	private static void addFrontAwning(List<Piece> pieces, int stage, int minX, int maxX, int z, int y) {
		for (int x = minX; x <= maxX; x++) {
			pieces.add(new Piece(stage, x, y, z, MaterialType.ROOF));
			pieces.add(new Piece(stage, x, y, z + 1, MaterialType.ROOF));
		}
	}

	private static void addSmallSign(List<Piece> pieces, int stage, int minX, int maxX, int y, int z) {
		for (int x = minX; x <= maxX; x++) {
			pieces.add(new Piece(stage, x, y, z, MaterialType.SIGN));
		}
	}

	private static void addQueueMarkers(List<Piece> pieces, int stage, int minX, int maxX, int z) {
		for (int x = minX; x <= maxX; x += 2) {
			pieces.add(new Piece(stage, x, 1, z, MaterialType.DARK_WOOD));
		}
	}

	private static void addDiningBooth(List<Piece> pieces, int stage, int x, int z) {
		addDiningBoothAt(pieces, stage, x, z, 1);
	}

	/**
	 * The table post stands at the given height with its top one above it, seats stand on either
	 * side along x, and a light sits two above the post.
	 */
	private static void addDiningBoothAt(List<Piece> pieces, int stage, int x, int z, int y) {
		pieces.add(new Piece(stage, x, y, z, MaterialType.TABLE));
		pieces.add(new Piece(stage, x, y + 1, z, MaterialType.TABLE_TOP));
		pieces.add(new Piece(stage, x - 1, y, z, MaterialType.SEAT));
		pieces.add(new Piece(stage, x + 1, y, z, MaterialType.SEAT));
		pieces.add(new Piece(stage, x, y + 2, z, MaterialType.LIGHT));
	}

	private static void addPatioFloor(List<Piece> pieces, int stage, int minX, int maxX, int minZ, int maxZ) {
		for (int x = minX; x <= maxX; x++) {
			for (int z = minZ; z <= maxZ; z++) {
				pieces.add(new Piece(stage, x, 0, z, MaterialType.FLOOR));
			}
		}
	}

	private static void addFenceRectangle(List<Piece> pieces, int stage, int minX, int maxX, int minZ, int maxZ) {
		for (int x = minX; x <= maxX; x++) {
			pieces.add(new Piece(stage, x, 1, minZ, MaterialType.FENCE));
			pieces.add(new Piece(stage, x, 1, maxZ, MaterialType.FENCE));
		}

		for (int z = minZ + 1; z <= maxZ - 1; z++) {
			pieces.add(new Piece(stage, minX, 1, z, MaterialType.FENCE));
			pieces.add(new Piece(stage, maxX, 1, z, MaterialType.FENCE));
		}
	}

	/**
	 * Each material pairs a ghost block with the final block, the item that turns the ghost into
	 * it, and a label for requirement lists. Several materials share a ghost: iron for smoker and
	 * furnace, oak fence for table and fence, and dark oak planks for table top, seat, stair and
	 * dark wood. The position therefore decides the material.
	 */
	private enum MaterialType {
		FLOOR(() -> ConstructionGhostBlocks.GHOST_STONE_BRICKS.get(), Blocks.STONE_BRICKS, Items.STONE_BRICKS, "briques de pierre"),
		WALL(() -> ConstructionGhostBlocks.GHOST_QUARTZ_BLOCK.get(), Blocks.QUARTZ_BLOCK, Items.QUARTZ_BLOCK, "quartz"),
		WINDOW(() -> ConstructionGhostBlocks.GHOST_GLASS.get(), Blocks.GLASS, Items.GLASS, "verre"),
		ROOF(() -> ConstructionGhostBlocks.GHOST_RED_WOOL.get(), Blocks.RED_WOOL, Items.RED_WOOL, "laine rouge"),
		COUNTER(() -> ConstructionGhostBlocks.GHOST_OAK_PLANKS.get(), Blocks.OAK_PLANKS, Items.OAK_PLANKS, "planches de chene"),
		TABLE(() -> ConstructionGhostBlocks.GHOST_OAK_FENCE.get(), Blocks.OAK_FENCE, Items.OAK_FENCE, "pied de table"),
		TABLE_TOP(() -> ConstructionGhostBlocks.GHOST_DARK_OAK_PLANKS.get(), Blocks.OAK_PRESSURE_PLATE, Items.OAK_PRESSURE_PLATE, "plateau de table"),
		SEAT(() -> ConstructionGhostBlocks.GHOST_DARK_OAK_PLANKS.get(), Blocks.DARK_OAK_STAIRS, Items.DARK_OAK_STAIRS, "chaise en chene noir"),
		STAIR(() -> ConstructionGhostBlocks.GHOST_DARK_OAK_PLANKS.get(), Blocks.DARK_OAK_STAIRS, Items.DARK_OAK_STAIRS, "escalier en chene noir"),
		DARK_WOOD(() -> ConstructionGhostBlocks.GHOST_DARK_OAK_PLANKS.get(), Blocks.DARK_OAK_PLANKS, Items.DARK_OAK_PLANKS, "planches de chene noir"),
		FENCE(() -> ConstructionGhostBlocks.GHOST_OAK_FENCE.get(), Blocks.OAK_FENCE, Items.OAK_FENCE, "barriere en chene"),
		SMOKER(() -> ConstructionGhostBlocks.GHOST_IRON_BLOCK.get(), Blocks.SMOKER, Items.SMOKER, "fumoir"),
		FURNACE(() -> ConstructionGhostBlocks.GHOST_IRON_BLOCK.get(), Blocks.FURNACE, Items.FURNACE, "four"),
		CHEST(() -> ConstructionGhostBlocks.GHOST_CHEST.get(), Blocks.CHEST, Items.CHEST, "coffre"),
		LIGHT(() -> ConstructionGhostBlocks.GHOST_GLOWSTONE.get(), Blocks.GLOWSTONE, Items.GLOWSTONE, "glowstone"),
		SIGN(() -> ConstructionGhostBlocks.GHOST_GOLD_BLOCK.get(), Blocks.GOLD_BLOCK, Items.GOLD_BLOCK, "bloc d'or");

		/**
		 * Read through a Supplier, so the registered ghost block is looked up only when
		 * ghostBlock() is called, not when the enum loads.
		 */
		private final Supplier<Block> ghostBlock;
		private final Block finalBlock;
		private final Item requiredItem;
		private final String label;

		MaterialType(Supplier<Block> ghostBlock, Block finalBlock, Item requiredItem, String label) {
			this.ghostBlock = ghostBlock;
			this.finalBlock = finalBlock;
			this.requiredItem = requiredItem;
			this.label = label;
		}

		private Block ghostBlock() {
			return this.ghostBlock.get();
		}
	}

	/**
	 * Offsets are relative to the core; stage runs 1..5, and several pieces of different stages
	 * can share one offset.
	 */
	private record Piece(int stage, int dx, int dy, int dz, MaterialType material) {}

	/**
	 * Pairs a matched piece with the core it was matched against, so callers count and complete
	 * the right building.
	 */
	private record FastFoodPiece(BlockPos origin, Piece piece) {}

	/**
	 * Built once when the class initialises; every stage scan in this class walks it in full, in
	 * the order createBlueprint added the pieces.
	 */
	private static final Piece[] BLUEPRINT = createBlueprint();
}
