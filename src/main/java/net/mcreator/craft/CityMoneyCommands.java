/*
 * Keeps each player's coin balance in the player's PLAYER_VARIABLES data attachment and exposes it
 * through a /money command. The static helpers read, set, add and remove coins, and every write
 * goes through setMoney, so the zero floor and the sync flag are applied in one place.
 * registerCommand builds a tree where plain /money reports the caller's own balance, while give
 * and remove need permission level 2 and an amount of at least 1.
 */
package net.mcreator.craft;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Locale;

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
public class CityMoneyCommands {

	public static double getMoney(ServerPlayer player) {
		return player.getData(CraftModVariables.PLAYER_VARIABLES).money;
	}

	public static void setMoney(ServerPlayer player, double amount) {
		var vars = player.getData(CraftModVariables.PLAYER_VARIABLES);
		// Negative totals are clamped to 0, so calling addMoney with a negative amount larger than
		// the balance just empties it.
		vars.money = Math.max(0, amount);
		// Marks the variables as needing a sync after the change.
		vars.markSyncDirty();
	}

	public static void addMoney(ServerPlayer player, double amount) {
		setMoney(player, getMoney(player) + amount);
	}

	public static boolean removeMoney(ServerPlayer player, double amount) {
		double current = getMoney(player);
		// Rejects zero or negative amounts and overdrafts without touching the balance; for
		// example, removing 30 from a balance of 20 returns false and leaves 20.
		if (amount <= 0 || current < amount)
			return false;
		setMoney(player, current - amount);
		return true;
	}

	public static String formatMoney(double amount) {
		// Rounds to a whole number with no decimals, so 2.7 gives "3"; Locale.ROOT keeps the
		// output independent of the server's default locale.
		return String.format(Locale.ROOT, "%.0f", amount);
	}

	@SubscribeEvent
	public static void registerCommand(RegisterCommandsEvent event) {
		event.getDispatcher().register(Commands.literal("money").executes(context -> showMoney(context.getSource())).then(Commands.literal("give").requires(source -> source.hasPermission(2))
				.then(Commands.argument("player", EntityArgument.player()).then(Commands.argument("amount", DoubleArgumentType.doubleArg(1)).executes(context -> giveMoney(context.getSource(),
						EntityArgument.getPlayer(context, "player"), DoubleArgumentType.getDouble(context, "amount")))))).then(Commands.literal("remove").requires(source -> source.hasPermission(2))
								.then(Commands.argument("player", EntityArgument.player()).then(Commands.argument("amount", DoubleArgumentType.doubleArg(1))
										.executes(context -> removeMoneyCommand(context.getSource(), EntityArgument.getPlayer(context, "player"), DoubleArgumentType.getDouble(context, "amount")))))));
	}

	private static int showMoney(CommandSourceStack source) throws CommandSyntaxException {
		// Throws if the command was not run by a player, which Brigadier reports as a command
		// error.
		ServerPlayer player = source.getPlayerOrException();
		double money = getMoney(player);
		source.sendSuccess(() -> Component.literal("Solde: " + formatMoney(money) + " coins"), false);
		return 1;
	}

	private static int giveMoney(CommandSourceStack source, ServerPlayer player, double amount) {
		addMoney(player, amount);
		source.sendSuccess(() -> Component.literal("Argent ajoute."), true);
		player.sendSystemMessage(Component.literal("Vous avez recu " + formatMoney(amount) + " coins."));
		return 1;
	}

	private static int removeMoneyCommand(CommandSourceStack source, ServerPlayer player, double amount) {
		if (!removeMoney(player, amount)) {
			source.sendFailure(Component.literal("Le joueur n'a pas assez de coins."));
			return 0;
		}
		source.sendSuccess(() -> Component.literal("Argent retire."), true);
		player.sendSystemMessage(Component.literal(formatMoney(amount) + " coins ont ete retires."));
		return 1;
	}

}
