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
import net.mcreator.craft.network.OpenFarmStyleScreenMessage;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The farm: a placed farm block waits for its style, then becomes the FARM_UPGRADE_BLOCK core and
 * grows stage by stage with ghost blocks. The player's farmLevel is the last finished stage.
 */
public class FarmConstruction {
	private static final int MENU_FARM = 1;
	private static final int MAX_LEVEL = 7;
	private static final int SEARCH_RADIUS = 48;
	// Every piece is within 28 blocks of the core horizontally and 0 to 7 above it.
	private static final int GHOST_SEARCH_RADIUS = 32;
	/**
	 * Indexed by the stage being bought; stages 0 and 1 are free. Same values as the upgrade
	 * screen's FARM_COSTS.
	 */
	private static final double[] UPGRADE_COSTS = new double[] {0.0D, 0.0D, 250.0D, 600.0D, 1200.0D, 2500.0D, 5000.0D, 9000.0D};
	// No water channel along that axis in addField.
	private static final int NONE = Integer.MIN_VALUE;
	private static final String[] STAGE_NAMES = new String[] {"", "Ferme de base", "Champs et clotures", "Enclos au sol", "Irrigation avancee", "Hangar de stockage", "Moulin", "Serre agricole"};

	public static void start(Level level, BlockPos origin, LivingEntity entity, ItemStack placedStack) {
		if (level.isClientSide() || !(level instanceof ServerLevel serverLevel) || !(entity instanceof ServerPlayer player)) return;
		CityHallConstruction.normalizeCityRadius(player);
		CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);

		if (!vars.hasCity) {
			FastFoodConstruction.cancelPlacement(serverLevel, origin, player, placedStack, "Tu dois construire un Hotel de Ville avant.");
		} else if (!FastFoodConstruction.isInsideCity(vars, origin)) {
			FastFoodConstruction.cancelPlacement(serverLevel, origin, player, placedStack, "Cette Ferme est hors de ta ville.");
		} else if (vars.farmStylePending && !origin.equals(pendingPos(vars)) && isPendingFarmBlock(serverLevel.getBlockState(pendingPos(vars)))) {
			FastFoodConstruction.cancelPlacement(serverLevel, origin, player, placedStack, "Une autre Ferme attend deja son style. Choisis-le d'abord.");
		} else {
			vars.farmStylePending = true;
			vars.farmPendingX = origin.getX();
			vars.farmPendingY = origin.getY();
			vars.farmPendingZ = origin.getZ();
			vars.markSyncDirty();
			PacketDistributor.sendToPlayer(player, new OpenFarmStyleScreenMessage());
			player.displayClientMessage(Component.literal("Choisis le style de ta Ferme."), false);
		}
	}

	public static boolean chooseFarmStyle(ServerPlayer player, String styleId) {
		ServerLevel level = player.level();
		CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);
		Style style = Style.byId(styleId);

		if (style == null) {
			player.displayClientMessage(Component.literal("Style de Ferme inconnu."), false);
			return false;
		}
		if (!vars.farmStylePending) {
			player.displayClientMessage(Component.literal("Aucune Ferme en attente de style. Pose d'abord un bloc de Ferme."), false);
			return false;
		}

		BlockPos origin = pendingPos(vars);
		if (!isPendingFarmBlock(level.getBlockState(origin))) {
			vars.farmStylePending = false;
			vars.markSyncDirty();
			player.displayClientMessage(Component.literal("Le bloc de Ferme en attente a disparu. Pose un nouveau bloc de Ferme."), false);
			return false;
		}

		// A farm that was moved has no standing farm left but keeps its level: its finished
		// stages come back at once instead of the ghosts of stage 1.
		int restoredLevel = vars.farmCount < 1.0D ? Math.min(MAX_LEVEL, (int) vars.farmLevel) : 0;
		for (int stage = 1; stage <= Math.max(1, restoredLevel); stage++) {
			if (!canPlaceStage(level, origin, style, stage)) {
				player.displayClientMessage(Component.literal("La zone n'est pas assez libre pour creer la Ferme."), false);
				player.displayClientMessage(Component.literal("Astuce: utilise /flat 32 autour du bloc de Ferme, puis reessaie."), false);
				return false;
			}
		}

		level.setBlock(origin, CityHallUtilityBlocks.FARM_UPGRADE_BLOCK.get().defaultBlockState(), 3);
		vars.farmStyleId = style.id;
		vars.farmStylePending = false;
		vars.farmCount += 1.0D;
		vars.cityBuildings += 1.0D;

		if (restoredLevel >= 1) {
			for (int stage = 1; stage <= restoredLevel; stage++) placeFinishedStage(level, origin, style, stage);
			vars.markSyncDirty();
			player.displayClientMessage(Component.literal("Ferme replacee au niveau " + restoredLevel + " (style " + style.label + ")."), false);
		} else {
			vars.farmLevel = 0.0D;
			vars.markSyncDirty();
			placeGhostStage(level, origin, style, 1);
			player.displayClientMessage(Component.literal("Chantier de Ferme cree (style " + style.label + "). Pose les materiaux sur les blocs fantomes."), false);
		}

		return true;
	}

	public static boolean handleCoreRightClick(ServerPlayer player, BlockPos origin) {
		showBuildingUpgradeMenu(player);
		return true;
	}

	public static boolean showBuildingUpgradeMenu(ServerPlayer player) {
		ServerLevel level = player.level();
		CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);
		BlockPos origin = findNearestCore(level, player.blockPosition(), SEARCH_RADIUS);
		int farmLevel = (int) vars.farmLevel;
		int activeStage = 0;
		String requirements = "Aucune Ferme proche.";

		if (origin != null) {
			Style style = styleOf(vars);
			activeStage = activeConstructionStage(level, origin, style);
			// 0 at the maximum level makes requirementsForStage report that nothing is needed.
			int requirementStage = activeStage > 0 ? activeStage : (farmLevel < MAX_LEVEL ? farmLevel + 1 : 0);
			requirements = requirementsForStage(level, origin, style, requirementStage);
		}

		PacketDistributor.sendToPlayer(player, new OpenBuildingUpgradeScreenMessage(MENU_FARM, CityMoneyCommands.getMoney(player), (int) vars.cityHallLevel, 0, (int) vars.cityRadius, farmLevel, activeStage, origin != null, requirements));
		return origin != null;
	}

	public static boolean upgradeNearestFarm(ServerPlayer player) {
		ServerLevel level = player.level();
		CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);
		BlockPos origin = findNearestCore(level, player.blockPosition(), SEARCH_RADIUS);

		if (origin == null) {
			player.displayClientMessage(Component.literal("Aucune Ferme trouvee pres de toi."), false);
			return false;
		}

		Style style = styleOf(vars);
		int activeStage = activeConstructionStage(level, origin, style);

		if (activeStage > 0) {
			int unfinished = countUnfinishedPieces(level, origin, style, activeStage);

			// Every block already final, for example placed outside the ghost flow: the click
			// finishes the stage.
			if (unfinished > 0) {
				player.displayClientMessage(Component.literal("Chantier de Ferme niveau " + activeStage + ". Blocs restants: " + unfinished + "."), false);
			} else {
				completeStage(player, origin, activeStage);
			}

			return true;
		}

		int currentLevel = (int) vars.farmLevel;
		if (currentLevel >= MAX_LEVEL) {
			player.displayClientMessage(Component.literal("Ferme niveau maximum atteint."), false);
			return true;
		}

		int nextStage = currentLevel + 1;
		// The area is checked before any money is taken, so a blocked area costs nothing.
		if (!canPlaceStage(level, origin, style, nextStage)) {
			player.displayClientMessage(Component.literal("La zone de l'amelioration de la Ferme n'est pas assez libre."), false);
			// No /flat tip here: flattening around a built farm would take its finished stages down.
			player.displayClientMessage(Component.literal("Astuce: retire les blocs de la zone d'agrandissement, puis reessaie."), false);
			return true;
		}

		double cost = upgradeCost(nextStage);
		if (cost > 0.0D && !CityMoneyCommands.removeMoney(player, cost)) {
			player.displayClientMessage(Component.literal("Il te faut " + CityMoneyCommands.formatMoney(cost) + " coins pour ameliorer la Ferme."), false);
			player.displayClientMessage(Component.literal("Solde actuel: " + CityMoneyCommands.formatMoney(CityMoneyCommands.getMoney(player)) + " coins."), false);
			return true;
		}

		placeGhostStage(level, origin, style, nextStage);
		player.displayClientMessage(Component.literal("Amelioration Ferme niveau " + nextStage + " (" + STAGE_NAMES[nextStage] + ") achetee pour " + CityMoneyCommands.formatMoney(cost) + " coins."), false);
		player.displayClientMessage(Component.literal("Pose les nouveaux blocs fantomes, puis reclique le bloc d'amelioration."), false);
		return true;
	}

	public static boolean moveNearestFarm(ServerPlayer player) {
		ServerLevel level = player.level();
		CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);
		BlockPos origin = findNearestCore(level, player.blockPosition(), SEARCH_RADIUS);

		if (origin == null) {
			player.displayClientMessage(Component.literal("Aucune Ferme trouvee pres de toi."), false);
			return false;
		}
		// Same rule as the screen's "Deplacer" button: no stage may be waiting for its blocks.
		if (activeConstructionStage(level, origin, styleOf(vars)) > 0) {
			player.displayClientMessage(Component.literal("Termine d'abord le chantier en cours avant de deplacer la Ferme."), false);
			return false;
		}

		removeBuild(level, origin);
		vars.farmCount = Math.max(0.0D, vars.farmCount - 1.0D);
		vars.cityBuildings = Math.max(0.0D, vars.cityBuildings - 1.0D);
		vars.markSyncDirty();
		ItemStack farmBlock = new ItemStack((ItemLike) CraftModItems.FARM_BLOCK.get());
		if (!player.getInventory().add(farmBlock)) player.drop(farmBlock, false);
		player.displayClientMessage(Component.literal("Ferme demontee. Pose le bloc de Ferme a son nouvel emplacement: elle y reviendra au niveau " + (int) vars.farmLevel + "."), false);
		return true;
	}

	public static boolean adminComplete(ServerPlayer player) {
		ServerLevel level = player.level();
		Style style = styleOf(player.getData(CraftModVariables.PLAYER_VARIABLES));
		BlockPos bestOrigin = null;
		int bestStage = 0;
		double bestDistance = Double.MAX_VALUE;
		BlockPos center = player.blockPosition();

		for (BlockPos origin : BlockPos.betweenClosed(center.offset(-SEARCH_RADIUS, -8, -SEARCH_RADIUS), center.offset(SEARCH_RADIUS, 8, SEARCH_RADIUS))) {
			if (!isCore(level.getBlockState(origin))) continue;
			int stage = activeConstructionStage(level, origin, style);
			double distance = origin.distSqr(center);
			if (stage > 0 && distance < bestDistance) {
				bestDistance = distance;
				bestOrigin = origin.immutable();
				bestStage = stage;
			}
		}

		if (bestOrigin == null) {
			player.displayClientMessage(Component.literal("Aucune Ferme en chantier trouvee pres de toi."), false);
			return false;
		}

		completeStage(player, bestOrigin, bestStage);
		player.displayClientMessage(Component.literal("Commande admin: Ferme niveau " + bestStage + " complete."), false);
		return true;
	}

	public static boolean placeConstructionMaterial(ServerPlayer player, BlockPos clickedPos, ItemStack heldItem) {
		ServerLevel level = player.level();
		Style style = styleOf(player.getData(CraftModVariables.PLAYER_VARIABLES));
		FarmPiece match = findPieceForGhost(level, clickedPos, style);
		if (match == null) return false;
		ConstructionMaterial material = match.piece.part.material(style);

		// Only the exact required item is accepted, and creative players keep it.
		if (heldItem.isEmpty() || heldItem.getItem() != material.requiredItem) {
			player.displayClientMessage(Component.literal("Il faut: " + material.label + "."), false);
			return true;
		}

		if (!player.getAbilities().instabuild) {
			heldItem.shrink(1);
			// Pouring water leaves the empty bucket, as in the game.
			if (material == ConstructionMaterial.WATER && !player.getInventory().add(new ItemStack(Items.BUCKET))) player.drop(new ItemStack(Items.BUCKET), false);
		}
		setFarmBlock(level, clickedPos, material.finalBlock.defaultBlockState());
		int unfinished = countUnfinishedPieces(level, match.origin, style, match.piece.stage);

		if (unfinished == 0) {
			completeStage(player, match.origin, match.piece.stage);
		} else {
			player.displayClientMessage(Component.literal("Materiau ajoute. Restant: " + unfinished + "."), false);
		}

		return true;
	}

	public static String getLookedAtRequiredMaterial(ServerPlayer player) {
		HitResult hit = player.pick(5.0D, 0.0F, false);
		if (hit.getType() != HitResult.Type.BLOCK || !(hit instanceof BlockHitResult blockHit)) return null;
		Style style = styleOf(player.getData(CraftModVariables.PLAYER_VARIABLES));
		FarmPiece match = findPieceForGhost(player.level(), blockHit.getBlockPos(), style);
		return match == null ? null : match.piece.part.material(style).label;
	}

	public static boolean isFarmCoreBlock(BlockState state) {
		return isCore(state);
	}

	public static BlockPos findNearestFarmCoreForPlayer(ServerLevel level, BlockPos center, int radius) {
		return findNearestCore(level, center, radius);
	}

	/**
	 * Removes the farm whose core is at origin, or the farm block still waiting for its style
	 * there.
	 */
	public static boolean removeFarmAt(ServerLevel level, BlockPos origin, CraftModVariables.PlayerVariables vars) {
		BlockState state = level.getBlockState(origin);

		if (isCore(state)) {
			removeBuild(level, origin);
			return true;
		}

		if (isPendingFarmBlock(state)) {
			level.setBlock(origin, Blocks.AIR.defaultBlockState(), 3);
			if (vars.farmStylePending && origin.equals(pendingPos(vars))) {
				vars.farmStylePending = false;
				vars.markSyncDirty();
			}
			return true;
		}

		return false;
	}

	private static void completeStage(ServerPlayer player, BlockPos origin, int stage) {
		ServerLevel level = player.level();
		CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);
		placeFinishedStage(level, origin, styleOf(vars), stage);
		level.setBlock(origin, CityHallUtilityBlocks.FARM_UPGRADE_BLOCK.get().defaultBlockState(), 3);
		vars.farmLevel = stage;
		vars.markSyncDirty();
		player.displayClientMessage(Component.literal("Ferme niveau " + stage + " terminee: " + STAGE_NAMES[stage] + " !"), false);

		if (stage == 5) {
			player.displayClientMessage(Component.literal("L'employe de Ferme est debloque: /city farm employee."), false);
		} else if (stage == MAX_LEVEL) {
			player.displayClientMessage(Component.literal("Ta Ferme a atteint le niveau maximum."), false);
		}
	}

	private static BlockPos pendingPos(CraftModVariables.PlayerVariables vars) {
		return BlockPos.containing(vars.farmPendingX, vars.farmPendingY, vars.farmPendingZ);
	}

	private static boolean isPendingFarmBlock(BlockState state) {
		return state.is(CraftModBlocks.FARM_BLOCK.get());
	}

	private static Style styleOf(CraftModVariables.PlayerVariables vars) {
		Style style = Style.byId(vars.farmStyleId);
		return style == null ? Style.CLASSIC : style;
	}

	private static double upgradeCost(int stage) {
		return stage >= 0 && stage < UPGRADE_COSTS.length ? UPGRADE_COSTS[stage] : 0.0D;
	}

	private static void setFarmBlock(ServerLevel level, BlockPos pos, BlockState state) {
		// Flag 2 sends the change to clients without neighbour updates, so a crop set before its
		// farmland is not dropped.
		if (level.getBlockState(pos).equals(state)) return;
		level.setBlock(pos, state, 2);
	}

	private static void placeGhostStage(ServerLevel level, BlockPos origin, Style style, int stage) {
		for (Piece piece : BLUEPRINT) {
			if (piece.stage != stage) continue;
			BlockPos pos = origin.offset(piece.dx, piece.dy, piece.dz);
			BlockState state = level.getBlockState(pos);
			// Ghosts go only onto air, natural terrain or farm blocks; anything else stays.
			if (state.isAir() || FastFoodConstruction.isNaturalReplaceable(state) || isFarmOwnedState(state)) {
				setFarmBlock(level, pos, piece.part.material(style).ghostBlock().defaultBlockState());
			}
		}
	}

	private static void placeFinishedStage(ServerLevel level, BlockPos origin, Style style, int stage) {
		for (Piece piece : BLUEPRINT) {
			if (piece.stage != stage) continue;
			BlockPos pos = origin.offset(piece.dx, piece.dy, piece.dz);
			ConstructionMaterial material = piece.part.material(style);
			// Existing chests keep their contents.
			if (material == ConstructionMaterial.CHEST && level.getBlockState(pos).is(Blocks.CHEST)) continue;
			setFarmBlock(level, pos, material.finalBlock.defaultBlockState());
		}
	}

	private static boolean canPlaceStage(ServerLevel level, BlockPos origin, Style style, int stage) {
		for (Piece piece : BLUEPRINT) {
			if (piece.stage != stage) continue;
			BlockState state = level.getBlockState(origin.offset(piece.dx, piece.dy, piece.dz));
			if (!state.isAir() && !FastFoodConstruction.isNaturalReplaceable(state) && !isFarmOwnedState(state)) return false;
		}

		return true;
	}

	/**
	 * Returns the lowest stage that still has a ghost block, or 0 when none does.
	 */
	private static int activeConstructionStage(ServerLevel level, BlockPos origin, Style style) {
		for (int stage = 1; stage <= MAX_LEVEL; stage++) {
			for (Piece piece : BLUEPRINT) {
				if (piece.stage == stage && level.getBlockState(origin.offset(piece.dx, piece.dy, piece.dz)).is(piece.part.material(style).ghostBlock())) return stage;
			}
		}

		return 0;
	}

	private static int countUnfinishedPieces(ServerLevel level, BlockPos origin, Style style, int stage) {
		int unfinished = 0;

		for (Piece piece : BLUEPRINT) {
			if (piece.stage == stage && !level.getBlockState(origin.offset(piece.dx, piece.dy, piece.dz)).is(piece.part.material(style).finalBlock)) unfinished++;
		}

		return unfinished;
	}

	private static String requirementsForStage(ServerLevel level, BlockPos origin, Style style, int stage) {
		if (stage <= 0 || stage > MAX_LEVEL) return "Aucun materiau requis.";
		Map<String, Integer> counts = new LinkedHashMap<>();

		for (Piece piece : BLUEPRINT) {
			if (piece.stage != stage) continue;
			ConstructionMaterial material = piece.part.material(style);
			if (!level.getBlockState(origin.offset(piece.dx, piece.dy, piece.dz)).is(material.finalBlock)) counts.merge(material.label, 1, Integer::sum);
		}

		return FastFoodConstruction.formatRequirements(counts);
	}

	private static FarmPiece findPieceForGhost(ServerLevel level, BlockPos pos, Style style) {
		// Cheap test first: this runs for every right click and every hint tick.
		if (!isFarmGhost(level.getBlockState(pos))) return null;

		for (BlockPos origin : BlockPos.betweenClosed(pos.offset(-GHOST_SEARCH_RADIUS, -8, -GHOST_SEARCH_RADIUS), pos.offset(GHOST_SEARCH_RADIUS, 1, GHOST_SEARCH_RADIUS))) {
			if (!isCore(level.getBlockState(origin))) continue;
			Piece piece = findPiece(origin, pos);
			// Only the stage under construction: a ghost of another building may stand where a later stage will go.
			if (piece != null && level.getBlockState(pos).is(piece.part.material(style).ghostBlock()) && piece.stage == activeConstructionStage(level, origin, style)) return new FarmPiece(origin.immutable(), piece);
		}

		return null;
	}

	private static Piece findPiece(BlockPos origin, BlockPos pos) {
		int dx = pos.getX() - origin.getX();
		int dy = pos.getY() - origin.getY();
		int dz = pos.getZ() - origin.getZ();

		for (Piece piece : BLUEPRINT) {
			if (piece.dx == dx && piece.dy == dy && piece.dz == dz) return piece;
		}

		return null;
	}

	private static BlockPos findNearestCore(ServerLevel level, BlockPos center, int radius) {
		BlockPos bestOrigin = null;
		double bestDistance = Double.MAX_VALUE;

		for (BlockPos origin : BlockPos.betweenClosed(center.offset(-radius, -8, -radius), center.offset(radius, 8, radius))) {
			if (!isCore(level.getBlockState(origin))) continue;
			double distance = origin.distSqr(center);
			if (distance < bestDistance) {
				bestDistance = distance;
				bestOrigin = origin.immutable();
			}
		}

		return bestOrigin;
	}

	/**
	 * Clears the pieces of every style, the core and the farm employee near it. Only blueprint
	 * positions holding a farm block or ghost are cleared; other blocks there stay.
	 */
	private static void removeBuild(ServerLevel level, BlockPos origin) {
		for (Piece piece : BLUEPRINT) {
			BlockPos pos = origin.offset(piece.dx, piece.dy, piece.dz);
			BlockState state = level.getBlockState(pos);
			if (isFarmGhost(state) || isPieceOfAnyStyle(state, piece)) level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
		}

		if (isCore(level.getBlockState(origin))) level.setBlock(origin, Blocks.AIR.defaultBlockState(), 3);

		for (Villager villager : level.getEntitiesOfClass(Villager.class, new AABB(origin).inflate(48.0D))) {
			if (FarmEmployeeSystem.isFarmEmployee(villager)) villager.discard();
		}
	}

	private static boolean isCore(BlockState state) {
		return state.is(CityHallUtilityBlocks.FARM_UPGRADE_BLOCK.get());
	}

	private static boolean isPieceOfAnyStyle(BlockState state, Piece piece) {
		for (Style style : Style.values()) {
			if (state.is(piece.part.material(style).finalBlock)) return true;
		}

		return false;
	}

	private static boolean isFarmGhost(BlockState state) {
		for (ConstructionMaterial material : ConstructionMaterial.values()) {
			if (state.is(material.ghostBlock())) return true;
		}

		return false;
	}

	private static boolean isFarmOwnedState(BlockState state) {
		if (isCore(state)) return true;

		for (ConstructionMaterial material : ConstructionMaterial.values()) {
			if (state.is(material.finalBlock) || state.is(material.ghostBlock())) return true;
		}

		return false;
	}

	/**
	 * Offsets are relative to the core, which stands at the level of the fields (farmland at y 0,
	 * crops at y 1) and of the building floors. Pieces never share a position.
	 */
	private static Piece[] createBlueprint() {
		List<Piece> pieces = new ArrayList<>();
		// 1: a wheat field south of the core and a small barn to the east.
		addField(pieces, 1, -3, 3, 2, 7, Part.WHEAT, 0, NONE);
		addBuilding(pieces, 1, 5, 9, -4, 0, 3, 5, -2, Part.WALL, Part.ROOF, true);
		// 2: a second wheat field holding the employee's work spots (0,1,15), (0,1,16) and
		// (1,1,15), fences with an opening on the west side, and hay reserves.
		addField(pieces, 2, -1, 5, 12, 17, Part.WHEAT, 2, NONE);
		addFence(pieces, 2, -4, 4, 1, 8, -4, 4, Part.FENCE);
		addFence(pieces, 2, -2, 6, 11, 18, -2, 15, Part.FENCE);
		addPiece(pieces, 2, 5, 0, 2, Part.HAY);
		addPiece(pieces, 2, 6, 0, 2, Part.HAY);
		addPiece(pieces, 2, 5, 0, 3, Part.HAY);
		addPiece(pieces, 2, 5, 1, 2, Part.HAY);
		// 3: a paddock on the ground with log posts at its corners and hay inside.
		addFence(pieces, 3, 9, 16, 2, 10, 9, 6, Part.BEAM);
		for (int[] corner : new int[][] {{9, 2}, {16, 2}, {9, 10}, {16, 10}}) addPiece(pieces, 3, corner[0], 1, corner[1], Part.BEAM);
		addPiece(pieces, 3, 14, 0, 8, Part.HAY);
		addPiece(pieces, 3, 15, 0, 8, Part.HAY);
		addPiece(pieces, 3, 15, 0, 9, Part.HAY);
		// 4: a west field of carrots, potatoes and beetroots around a contained water channel
		// at z -3; the work spots (-19,1,-2) and (-14,1,-2) stand on its potatoes.
		addField(pieces, 4, -20, -12, -5, -4, Part.CARROTS, NONE, NONE);
		addField(pieces, 4, -20, -12, -3, -1, Part.POTATOES, NONE, -3);
		addField(pieces, 4, -20, -12, 0, 1, Part.BEETROOTS, NONE, NONE);
		// 5: the storage shed; its chests at (-26,1,-4) and (-25,1,-4) are the employee's, who
		// unloads from (-25,1,-3) behind the door at (-25,1,-2). A path and lamps lead to the
		// west field.
		addBuilding(pieces, 5, -28, -23, -8, -2, 3, -25, -2, Part.WALL, Part.ROOF, true);
		addPiece(pieces, 5, -26, 1, -4, Part.CHEST);
		addPiece(pieces, 5, -25, 1, -4, Part.CHEST);
		addPiece(pieces, 5, -27, 1, -7, Part.HAY);
		addPiece(pieces, 5, -24, 1, -7, Part.HAY);
		addPiece(pieces, 5, -27, 3, -5, Part.LIGHT);
		addPiece(pieces, 5, -24, 3, -5, Part.LIGHT);
		for (int x = -25; x <= -21; x++) addPiece(pieces, 5, x, 0, -1, Part.PATH);
		addLamp(pieces, 5, -22, -3);
		addLamp(pieces, 5, -22, 1);
		// 6: a mill tower north-west of the core with its sails on the south face.
		addBuilding(pieces, 6, -6, -2, -9, -5, 5, -4, -5, Part.WALL, Part.ROOF, true);
		addPiece(pieces, 6, -4, 5, -4, Part.BEAM);
		for (int offset = -2; offset <= 2; offset++) {
			if (offset == 0) continue;
			addPiece(pieces, 6, -4, 5 + offset, -4, Part.FENCE);
			addPiece(pieces, 6, -4 + offset, 5, -4, Part.FENCE);
		}
		// 7: a glass greenhouse on a base ring, with protected crops and two lights.
		addBuilding(pieces, 7, 9, 15, 13, 19, 3, 12, 13, Part.GLASS, Part.GLASS, false);
		addField(pieces, 7, 10, 11, 14, 18, Part.CARROTS, NONE, NONE);
		addField(pieces, 7, 12, 12, 14, 18, Part.WHEAT, 12, NONE);
		addField(pieces, 7, 13, 14, 14, 18, Part.POTATOES, NONE, NONE);
		addPiece(pieces, 7, 10, 3, 16, Part.LIGHT);
		addPiece(pieces, 7, 14, 3, 16, Part.LIGHT);
		return pieces.toArray(new Piece[0]);
	}

	private static void addPiece(List<Piece> pieces, int stage, int dx, int dy, int dz, Part part) {
		pieces.add(new Piece(stage, dx, dy, dz, part));
	}

	/**
	 * Farmland at y 0 with a crop above it. The water channel runs along x = channelX or z =
	 * channelZ, without its two ends, so farmland around it holds the water in.
	 */
	private static void addField(List<Piece> pieces, int stage, int minX, int maxX, int minZ, int maxZ, Part crop, int channelX, int channelZ) {
		for (int x = minX; x <= maxX; x++) {
			for (int z = minZ; z <= maxZ; z++) {
				boolean water = x == channelX && z > minZ && z < maxZ || z == channelZ && x > minX && x < maxX;
				if (water) {
					addPiece(pieces, stage, x, 0, z, Part.WATER);
				} else {
					addPiece(pieces, stage, x, 0, z, Part.FARMLAND);
					addPiece(pieces, stage, x, 1, z, crop);
				}
			}
		}
	}

	// A fence on the ground around the rectangle, open at (gapX, gapZ), with its own corner part.
	private static void addFence(List<Piece> pieces, int stage, int minX, int maxX, int minZ, int maxZ, int gapX, int gapZ, Part corner) {
		for (int x = minX; x <= maxX; x++) {
			for (int z = minZ; z <= maxZ; z++) {
				boolean edge = x == minX || x == maxX || z == minZ || z == maxZ;
				boolean isCorner = (x == minX || x == maxX) && (z == minZ || z == maxZ);
				if (edge && !(x == gapX && z == gapZ)) addPiece(pieces, stage, x, 0, z, isCorner ? corner : Part.FENCE);
			}
		}
	}

	private static void addLamp(List<Piece> pieces, int stage, int x, int z) {
		addPiece(pieces, stage, x, 0, z, Part.FENCE);
		addPiece(pieces, stage, x, 1, z, Part.FENCE);
		addPiece(pieces, stage, x, 2, z, Part.LIGHT);
	}

	/**
	 * A floor at y 0 (only its outer ring without fullFloor), walls from y 1 to height with log
	 * corners and a two-high door at (doorX, doorZ), and a flat roof at height + 1.
	 */
	private static void addBuilding(List<Piece> pieces, int stage, int minX, int maxX, int minZ, int maxZ, int height, int doorX, int doorZ, Part wall, Part roof, boolean fullFloor) {
		for (int x = minX; x <= maxX; x++) {
			for (int z = minZ; z <= maxZ; z++) {
				boolean edge = x == minX || x == maxX || z == minZ || z == maxZ;
				boolean corner = (x == minX || x == maxX) && (z == minZ || z == maxZ);
				if (edge || fullFloor) addPiece(pieces, stage, x, 0, z, Part.FLOOR);

				if (edge) {
					for (int y = 1; y <= height; y++) {
						if (x == doorX && z == doorZ && y <= 2) continue;
						addPiece(pieces, stage, x, y, z, corner ? Part.BEAM : wall);
					}
				}

				addPiece(pieces, stage, x, height + 1, z, roof);
			}
		}
	}

	/**
	 * The styles of FarmStyleScreen: oak and red roof, spruce and dark oak, stone bricks, quartz
	 * with a glass roof. They change only the buildings and fences.
	 */
	private enum Style {
		CLASSIC("classic", "Classique", ConstructionMaterial.OAK_PLANKS, ConstructionMaterial.RED_WOOL, ConstructionMaterial.OAK_PLANKS, ConstructionMaterial.OAK_LOG, ConstructionMaterial.OAK_FENCE),
		RUSTIC("rustic", "Rustique", ConstructionMaterial.SPRUCE_PLANKS, ConstructionMaterial.DARK_OAK_PLANKS, ConstructionMaterial.SPRUCE_PLANKS, ConstructionMaterial.OAK_LOG, ConstructionMaterial.SPRUCE_FENCE),
		STONE("stone", "Pierre", ConstructionMaterial.STONE_BRICKS, ConstructionMaterial.DARK_OAK_PLANKS, ConstructionMaterial.STONE_BRICKS, ConstructionMaterial.OAK_LOG, ConstructionMaterial.DARK_OAK_FENCE),
		GREENHOUSE("greenhouse", "Serre", ConstructionMaterial.QUARTZ, ConstructionMaterial.GLASS, ConstructionMaterial.QUARTZ, ConstructionMaterial.QUARTZ, ConstructionMaterial.OAK_FENCE);

		private final String id;
		private final String label;
		private final ConstructionMaterial wall;
		private final ConstructionMaterial roof;
		private final ConstructionMaterial floor;
		private final ConstructionMaterial beam;
		private final ConstructionMaterial fence;

		Style(String id, String label, ConstructionMaterial wall, ConstructionMaterial roof, ConstructionMaterial floor, ConstructionMaterial beam, ConstructionMaterial fence) {
			this.id = id;
			this.label = label;
			this.wall = wall;
			this.roof = roof;
			this.floor = floor;
			this.beam = beam;
			this.fence = fence;
		}

		private static Style byId(String id) {
			for (Style style : values()) {
				if (style.id.equals(id)) return style;
			}

			return null;
		}
	}

	/**
	 * What a piece is for. The first five take their material from the style, the others always
	 * use the same one.
	 */
	private enum Part {
		WALL(null), ROOF(null), FLOOR(null), BEAM(null), FENCE(null),
		FARMLAND(ConstructionMaterial.FARMLAND), PATH(ConstructionMaterial.PATH), WATER(ConstructionMaterial.WATER), WHEAT(ConstructionMaterial.WHEAT), CARROTS(ConstructionMaterial.CARROTS), POTATOES(ConstructionMaterial.POTATOES), BEETROOTS(ConstructionMaterial.BEETROOTS), GLASS(ConstructionMaterial.GLASS), HAY(ConstructionMaterial.HAY), CHEST(ConstructionMaterial.CHEST), LIGHT(ConstructionMaterial.LIGHT);

		private final ConstructionMaterial fixed;

		Part(ConstructionMaterial fixed) {
			this.fixed = fixed;
		}

		private ConstructionMaterial material(Style style) {
			return switch (this) {
				case WALL -> style.wall;
				case ROOF -> style.roof;
				case FLOOR -> style.floor;
				case BEAM -> style.beam;
				case FENCE -> style.fence;
				default -> this.fixed;
			};
		}
	}

	private record Piece(int stage, int dx, int dy, int dz, Part part) {}

	private record FarmPiece(BlockPos origin, Piece piece) {}

	private static final Piece[] BLUEPRINT = createBlueprint();
}
