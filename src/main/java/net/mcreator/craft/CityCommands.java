/*
 * Registers the /city command tree when commands are registered. Each leaf node resolves the
 * executing player and hands the work to a construction, employee or trading class, turning that
 * class's boolean answer into a command result of 1 or 0. English and French aliases lead to the
 * same handler and the same id string, so the handlers never see the alias that was typed. The
 * admin branch can also act on another player and reports success or failure to the issuing source
 * itself. The destroy branch checks that the player has a city before it starts a deletion.
 */
package net.mcreator.craft;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.mcreator.craft.network.CraftModVariables;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber
public class CityCommands {
	/**
	 * Registered on the event bus through the class-level subscriber annotation. A node that has
	 * children but no executes, such as bare /city plan, /city sell, /city farm or /city fastfood
	 * employee, is rejected by Brigadier as an incomplete command.
	 */
	@SubscribeEvent
	public static void registerCommand(RegisterCommandsEvent event) {
		// Tree shape: "upgrade" upgrades the city hall, while its "menu" child shows upgrades,
		// just like "upgrades". The "plan" aliases fastfood and fast_food both pass "fastfood".
		// Under "farm" and "fastfood", "ameliorer" mirrors "upgrade"; "employe" mirrors
		// "employee", and "cuisinier" mirrors "cook". Farm "move", "relocate" and "deplacer" are
		// the same. "steak" sells as "beef". The admin branch needs permission level 2, and each
		// complete variant targets the executor unless a player argument is given.
		event.getDispatcher().register(Commands.literal("city").then(Commands.literal("destroy").executes(arguments -> destroyCity(arguments.getSource()))).then(Commands.literal("upgrade").executes(arguments -> upgradeCityHall(arguments.getSource())).then(Commands.literal("menu").executes(arguments -> showUpgrades(arguments.getSource())))).then(Commands.literal("upgrades").executes(arguments -> showUpgrades(arguments.getSource()))).then(Commands.literal("plan").then(Commands.literal("farm").executes(arguments -> craftPlan(arguments.getSource(), "farm"))).then(Commands.literal("fastfood").executes(arguments -> craftPlan(arguments.getSource(), "fastfood"))).then(Commands.literal("fast_food").executes(arguments -> craftPlan(arguments.getSource(), "fastfood"))).then(Commands.literal("mine").executes(arguments -> craftPlan(arguments.getSource(), "mine"))).then(Commands.literal("sawmill").executes(arguments -> craftPlan(arguments.getSource(), "sawmill"))).then(Commands.literal("bank").executes(arguments -> craftPlan(arguments.getSource(), "bank"))).then(Commands.literal("market").executes(arguments -> craftPlan(arguments.getSource(), "market"))).then(Commands.literal("barracks").executes(arguments -> craftPlan(arguments.getSource(), "barracks"))).then(Commands.literal("warehouse").executes(arguments -> craftPlan(arguments.getSource(), "warehouse"))).then(Commands.literal("factory").executes(arguments -> craftPlan(arguments.getSource(), "factory"))).then(Commands.literal("shop").executes(arguments -> craftPlan(arguments.getSource(), "shop"))).then(Commands.literal("house").executes(arguments -> craftPlan(arguments.getSource(), "house")))).then(Commands.literal("sell").then(Commands.literal("wheat").executes(arguments -> sellCrop(arguments.getSource(), "wheat"))).then(Commands.literal("seeds").executes(arguments -> sellCrop(arguments.getSource(), "seeds"))).then(Commands.literal("carrot").executes(arguments -> sellCrop(arguments.getSource(), "carrot"))).then(Commands.literal("potato").executes(arguments -> sellCrop(arguments.getSource(), "potato"))).then(Commands.literal("beetroot").executes(arguments -> sellCrop(arguments.getSource(), "beetroot"))).then(Commands.literal("melon").executes(arguments -> sellCrop(arguments.getSource(), "melon"))).then(Commands.literal("pumpkin").executes(arguments -> sellCrop(arguments.getSource(), "pumpkin")))).then(Commands.literal("farm").then(Commands.literal("menu").executes(arguments -> showFarmUpgrades(arguments.getSource()))).then(Commands.literal("upgrade").executes(arguments -> upgradeFarm(arguments.getSource()))).then(Commands.literal("ameliorer").executes(arguments -> upgradeFarm(arguments.getSource()))).then(Commands.literal("employee").executes(arguments -> showFarmEmployee(arguments.getSource())).then(Commands.literal("upgrade").executes(arguments -> upgradeFarmEmployee(arguments.getSource()))).then(Commands.literal("ameliorer").executes(arguments -> upgradeFarmEmployee(arguments.getSource())))).then(Commands.literal("employe").executes(arguments -> showFarmEmployee(arguments.getSource())).then(Commands.literal("upgrade").executes(arguments -> upgradeFarmEmployee(arguments.getSource()))).then(Commands.literal("ameliorer").executes(arguments -> upgradeFarmEmployee(arguments.getSource())))).then(Commands.literal("move").executes(arguments -> moveFarm(arguments.getSource()))).then(Commands.literal("relocate").executes(arguments -> moveFarm(arguments.getSource()))).then(Commands.literal("deplacer").executes(arguments -> moveFarm(arguments.getSource()))).then(Commands.literal("style").then(Commands.literal("classic").executes(arguments -> chooseFarmStyle(arguments.getSource(), "classic"))).then(Commands.literal("classique").executes(arguments -> chooseFarmStyle(arguments.getSource(), "classic"))).then(Commands.literal("rustic").executes(arguments -> chooseFarmStyle(arguments.getSource(), "rustic"))).then(Commands.literal("rustique").executes(arguments -> chooseFarmStyle(arguments.getSource(), "rustic"))).then(Commands.literal("stone").executes(arguments -> chooseFarmStyle(arguments.getSource(), "stone"))).then(Commands.literal("pierre").executes(arguments -> chooseFarmStyle(arguments.getSource(), "stone"))).then(Commands.literal("greenhouse").executes(arguments -> chooseFarmStyle(arguments.getSource(), "greenhouse"))).then(Commands.literal("serre").executes(arguments -> chooseFarmStyle(arguments.getSource(), "greenhouse"))))).then(Commands.literal("fastfood").then(Commands.literal("menu").executes(arguments -> showFastFood(arguments.getSource()))).then(Commands.literal("upgrade").executes(arguments -> upgradeFastFood(arguments.getSource()))).then(Commands.literal("ameliorer").executes(arguments -> upgradeFastFood(arguments.getSource()))).then(Commands.literal("cook").executes(arguments -> showFastFoodCook(arguments.getSource())).then(Commands.literal("upgrade").executes(arguments -> upgradeFastFoodCook(arguments.getSource()))).then(Commands.literal("ameliorer").executes(arguments -> upgradeFastFoodCook(arguments.getSource())))).then(Commands.literal("cuisinier").executes(arguments -> showFastFoodCook(arguments.getSource())).then(Commands.literal("upgrade").executes(arguments -> upgradeFastFoodCook(arguments.getSource()))).then(Commands.literal("ameliorer").executes(arguments -> upgradeFastFoodCook(arguments.getSource())))).then(Commands.literal("employee").then(Commands.literal("upgrade").then(Commands.literal("cook").then(Commands.argument("slot", IntegerArgumentType.integer(1, 2)).executes(arguments -> upgradeFastFoodEmployee(arguments.getSource(), "cook", IntegerArgumentType.getInteger(arguments, "slot"))))).then(Commands.literal("server").then(Commands.argument("slot", IntegerArgumentType.integer(1, 2)).executes(arguments -> upgradeFastFoodEmployee(arguments.getSource(), "server", IntegerArgumentType.getInteger(arguments, "slot"))))))).then(Commands.literal("sell").then(Commands.literal("beef").executes(arguments -> sellFastFood(arguments.getSource(), "beef"))).then(Commands.literal("steak").executes(arguments -> sellFastFood(arguments.getSource(), "beef"))).then(Commands.literal("chicken").executes(arguments -> sellFastFood(arguments.getSource(), "chicken"))).then(Commands.literal("pork").executes(arguments -> sellFastFood(arguments.getSource(), "pork"))).then(Commands.literal("bread").executes(arguments -> sellFastFood(arguments.getSource(), "bread"))).then(Commands.literal("potato").executes(arguments -> sellFastFood(arguments.getSource(), "potato"))))).then(Commands.literal("style").then(Commands.literal("classic").executes(arguments -> chooseStyle(arguments.getSource(), "classic"))).then(Commands.literal("classique").executes(arguments -> chooseStyle(arguments.getSource(), "classic"))).then(Commands.literal("wood").executes(arguments -> chooseStyle(arguments.getSource(), "wood"))).then(Commands.literal("bois").executes(arguments -> chooseStyle(arguments.getSource(), "wood"))).then(Commands.literal("luxury").executes(arguments -> chooseStyle(arguments.getSource(), "luxury"))).then(Commands.literal("luxe").executes(arguments -> chooseStyle(arguments.getSource(), "luxury"))).then(Commands.literal("industrial").executes(arguments -> chooseStyle(arguments.getSource(), "industrial"))).then(Commands.literal("industriel").executes(arguments -> chooseStyle(arguments.getSource(), "industrial")))).then(Commands.literal("admin").requires(source -> source.hasPermission(2)).then(Commands.literal("complete").executes(arguments -> adminComplete(arguments.getSource(), arguments.getSource().getPlayerOrException())).then(Commands.literal("cityhall").executes(arguments -> adminCompleteCityHall(arguments.getSource(), arguments.getSource().getPlayerOrException())).then(Commands.argument("player", EntityArgument.player()).executes(arguments -> adminCompleteCityHall(arguments.getSource(), EntityArgument.getPlayer(arguments, "player"))))).then(Commands.literal("farm").executes(arguments -> adminCompleteFarm(arguments.getSource(), arguments.getSource().getPlayerOrException())).then(Commands.argument("player", EntityArgument.player()).executes(arguments -> adminCompleteFarm(arguments.getSource(), EntityArgument.getPlayer(arguments, "player"))))).then(Commands.literal("fastfood").executes(arguments -> adminCompleteFastFood(arguments.getSource(), arguments.getSource().getPlayerOrException())).then(Commands.argument("player", EntityArgument.player()).executes(arguments -> adminCompleteFastFood(arguments.getSource(), EntityArgument.getPlayer(arguments, "player"))))).then(Commands.argument("player", EntityArgument.player()).executes(arguments -> adminComplete(arguments.getSource(), EntityArgument.getPlayer(arguments, "player")))))));
	}

	/**
	 * The style id arrives already normalised, so "bois" reaches here as "wood". The handler
	 * returns 1 when CityHallConstruction accepts the style and 0 otherwise. If the source is not
	 * a player, getPlayerOrException throws, and Brigadier shows that as a command error.
	 */
	private static int chooseStyle(CommandSourceStack source, String styleId) throws CommandSyntaxException {
		return CityHallConstruction.chooseStyle(source.getPlayerOrException(), styleId) ? 1 : 0;
	}

	/**
	 * Same pattern for farm styles, through FarmConstruction. The ids that can arrive are classic,
	 * rustic, stone and greenhouse.
	 */
	private static int chooseFarmStyle(CommandSourceStack source, String styleId) throws CommandSyntaxException {
		return FarmConstruction.chooseFarmStyle(source.getPlayerOrException(), styleId) ? 1 : 0;
	}

	/**
	 * Reached only by bare /city upgrade. The "menu" child below it goes to showUpgrades instead.
	 */
	private static int upgradeCityHall(CommandSourceStack source) throws CommandSyntaxException {
		return CityHallConstruction.startNextUpgrade(source.getPlayerOrException()) ? 1 : 0;
	}

	/**
	 * Shared by /city upgrades and /city upgrade menu.
	 */
	private static int showUpgrades(CommandSourceStack source) throws CommandSyntaxException {
		return CityHallConstruction.showCityHallUpgradeMenu(source.getPlayerOrException()) ? 1 : 0;
	}

	/**
	 * Reached by /city farm menu.
	 */
	private static int showFarmUpgrades(CommandSourceStack source) throws CommandSyntaxException {
		return FarmConstruction.showBuildingUpgradeMenu(source.getPlayerOrException()) ? 1 : 0;
	}

	/**
	 * planId is one of the literal building names. The fast_food alias has already been collapsed
	 * to "fastfood".
	 */
	private static int craftPlan(CommandSourceStack source, String planId) throws CommandSyntaxException {
		return CityHallConstruction.craftPlan(source.getPlayerOrException(), planId) ? 1 : 0;
	}

	/**
	 * cropId is the literal typed: wheat, seeds, carrot, potato, beetroot, melon or pumpkin.
	 */
	private static int sellCrop(CommandSourceStack source, String cropId) throws CommandSyntaxException {
		return FarmTrading.sellCrop(source.getPlayerOrException(), cropId) ? 1 : 0;
	}

	/**
	 * Reached by /city farm move, relocate or deplacer. Which farm moves is decided by
	 * moveNearestFarm.
	 */
	private static int moveFarm(CommandSourceStack source) throws CommandSyntaxException {
		return FarmConstruction.moveNearestFarm(source.getPlayerOrException()) ? 1 : 0;
	}

	/**
	 * Reached by /city farm upgrade or ameliorer. Which farm is upgraded is decided by
	 * upgradeNearestFarm.
	 */
	private static int upgradeFarm(CommandSourceStack source) throws CommandSyntaxException {
		return FarmConstruction.upgradeNearestFarm(source.getPlayerOrException()) ? 1 : 0;
	}

	/**
	 * Reached by bare /city farm employee or employe.
	 */
	private static int showFarmEmployee(CommandSourceStack source) throws CommandSyntaxException {
		return FarmEmployeeSystem.openEmployeeMenu(source.getPlayerOrException()) ? 1 : 0;
	}

	/**
	 * Reached by the upgrade or ameliorer child under either employee alias.
	 */
	private static int upgradeFarmEmployee(CommandSourceStack source) throws CommandSyntaxException {
		return FarmEmployeeSystem.upgradeEmployee(source.getPlayerOrException()) ? 1 : 0;
	}

	/**
	 * Reached by /city fastfood menu.
	 */
	private static int showFastFood(CommandSourceStack source) throws CommandSyntaxException {
		return FastFoodConstruction.showMenu(source.getPlayerOrException()) ? 1 : 0;
	}

	/**
	 * Reached by /city fastfood upgrade or ameliorer.
	 */
	private static int upgradeFastFood(CommandSourceStack source) throws CommandSyntaxException {
		return FastFoodConstruction.upgradeNearest(source.getPlayerOrException()) ? 1 : 0;
	}

	/**
	 * Reached by bare /city fastfood cook or cuisinier.
	 */
	private static int showFastFoodCook(CommandSourceStack source) throws CommandSyntaxException {
		return FastFoodConstruction.showCookMenu(source.getPlayerOrException()) ? 1 : 0;
	}

	/**
	 * Reached by the upgrade or ameliorer child under either cook alias.
	 */
	private static int upgradeFastFoodCook(CommandSourceStack source) throws CommandSyntaxException {
		return FastFoodConstruction.upgradeCook(source.getPlayerOrException()) ? 1 : 0;
	}

	/**
	 * role is "cook" or "server", taken from the literal. slot is always 1 or 2, because the
	 * integer argument bounds reject any other value before this runs.
	 */
	private static int upgradeFastFoodEmployee(CommandSourceStack source, String role, int slot) throws CommandSyntaxException {
		return FastFoodConstruction.upgradeEmployee(source.getPlayerOrException(), role, slot) ? 1 : 0;
	}

	/**
	 * foodId is one of beef, chicken, pork, bread or potato. Both "beef" and "steak" arrive as
	 * "beef".
	 */
	private static int sellFastFood(CommandSourceStack source, String foodId) throws CommandSyntaxException {
		return FastFoodTrading.sellFood(source.getPlayerOrException(), foodId) ? 1 : 0;
	}

	/**
	 * Bare /city admin complete and /city admin complete <player> finish only the city hall site,
	 * the same as the cityhall subcommand.
	 */
	private static int adminComplete(CommandSourceStack source, ServerPlayer target) {
		return adminCompleteCityHall(source, target);
	}

	/**
	 * Unlike the player handlers, the admin handlers send their own messages, because the acting
	 * source and the target player can differ. The target is either the executor or the player
	 * chosen by the selector argument, and the messages name the target by profile name.
	 */
	private static int adminCompleteCityHall(CommandSourceStack source, ServerPlayer target) {
		if (!CityHallConstruction.adminComplete(target)) {
			source.sendFailure(Component.literal("Impossible de terminer le chantier d'Hotel de Ville de " + target.getGameProfile().getName() + "."));
			return 0;
		}
		// Passing true also relays the success message to other operators. The supplier builds the
		// text only when it is sent.
		source.sendSuccess(() -> Component.literal("Chantier d'Hotel de Ville termine pour " + target.getGameProfile().getName() + "."), true);
		return 1;
	}

	/**
	 * Same pattern as the city hall case, delegated to FarmConstruction.adminComplete for the
	 * target.
	 */
	private static int adminCompleteFarm(CommandSourceStack source, ServerPlayer target) {
		if (!FarmConstruction.adminComplete(target)) {
			source.sendFailure(Component.literal("Impossible de terminer une Ferme en chantier proche de " + target.getGameProfile().getName() + "."));
			return 0;
		}
		// The success message is built lazily and relayed to operators, as in the city hall case.
		source.sendSuccess(() -> Component.literal("Chantier de Ferme termine pour " + target.getGameProfile().getName() + "."), true);
		return 1;
	}

	/**
	 * Same pattern for a Fast Food site, delegated to FastFoodConstruction.adminComplete.
	 */
	private static int adminCompleteFastFood(CommandSourceStack source, ServerPlayer target) {
		if (!FastFoodConstruction.adminComplete(target)) {
			source.sendFailure(Component.literal("Impossible de terminer un Fast Food en chantier proche de " + target.getGameProfile().getName() + "."));
			return 0;
		}
		// The success message is built lazily and relayed to operators, as in the other admin
		// cases.
		source.sendSuccess(() -> Component.literal("Chantier de Fast Food termine pour " + target.getGameProfile().getName() + "."), true);
		return 1;
	}

	/**
	 * Only the executing player can destroy their own city; this branch has no admin or target
	 * form.
	 */
	private static int destroyCity(CommandSourceStack source) throws CommandSyntaxException {
		ServerPlayer player = source.getPlayerOrException();
		CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);
		// A player without a city is refused before CityDestroyManager is called, so no deletion
		// starts.
		if (!vars.hasCity) {
			source.sendFailure(Component.literal("Tu n'as pas encore de ville."));
			return 0;
		}
		// A false from start is reported to the player as a deletion already in progress.
		if (!CityDestroyManager.start(player)) {
			source.sendFailure(Component.literal("Une suppression de ville est deja en cours."));
			return 0;
		}
		// Passing false keeps this feedback with the player only, without relaying it to
		// operators.
		source.sendSuccess(() -> Component.literal("Suppression de la ville lancee. Une barre de progression est affichee en haut de l'ecran."), false);
		return 1;
	}
}
