/*
 * Pays each server player who has a city a coin income every 2400 ticks, based on their city hall
 * level, and shows the amount in the action bar. The income comes from a table indexed by that
 * level.
 */
package net.mcreator.craft;

import net.mcreator.craft.network.CraftModVariables;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber
public class CityBaseIncome {
	/**
	 * At the standard 20 ticks per second, 2400 ticks means a payment every two minutes.
	 */
	private static final int BASE_INCOME_INTERVAL_TICKS = 2400;
	private static final double[] CITY_HALL_INCOME_BY_LEVEL = {
			0.0D,
			5.0D,
			12.0D,
			25.0D,
			45.0D,
			75.0D,
			120.0D
	};

	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;
		// Tick 0 is skipped even though 0 % 2400 is 0. Payments fall on tickCount 2400, 4800, 7200
		// and so on.
		if (player.tickCount <= 0 || player.tickCount % BASE_INCOME_INTERVAL_TICKS != 0)
			return;

		CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);
		if (!vars.hasCity || vars.cityHallLevel < 1)
			return;

		double income = cityHallIncome(vars.cityHallLevel);
		CityMoneyCommands.addMoney(player, income);
		player.displayClientMessage(Component.literal("Hotel de Ville niveau " + (int) vars.cityHallLevel + ": +"
				+ CityMoneyCommands.formatMoney(income) + " coins"), true);
	}

	// Levels above the table use the highest entry
	private static double cityHallIncome(double cityHallLevel) {
		// The level is truncated and then clamped to indexes 1..6. For example, level 3.7 becomes
		// index 3 and pays 25, while level 9 becomes index 6 and pays 120.
		int level = Math.max(1, Math.min((int) cityHallLevel, CITY_HALL_INCOME_BY_LEVEL.length - 1));
		return CITY_HALL_INCOME_BY_LEVEL[level];
	}
}
