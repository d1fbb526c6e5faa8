/*
 * Checks /money through the host: which permission level give and remove need, refusal of amounts
 * below one and of removing more than the balance, then the static helpers removeMoney, addMoney
 * and formatMoney called directly.
 */
package net.mcreator.craft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

/** Money clamping and the refusals of /money. */
class MoneyRulesTest extends CityTestBase {
	@Test
	void giveAndRemoveNeedPermissionTwo() {
		// At the default permission 4 the give works, so the balance is 50.
		host.command("/money give Dev 50");
		// At permission 1 give and remove are both ignored, and the balance stays 50.
		host.op(1);
		host.command("/money give Dev 10");
		host.command("/money remove Dev 10");
		assertEquals(50, vars().money);
		assertTrue(text(host.command("/money")).contains("Solde: 50 coins"), "the balance needs no permission");
		// At permission 2 both work again: 50 - 10 + 1 = 41.
		host.op(2);
		host.command("/money remove Dev 10");
		host.command("/money give Dev 1");
		assertEquals(41, vars().money);
	}

	@ParameterizedTest
	@ValueSource(strings = {"give Dev 0.5", "give Dev -3", "remove Dev 0.99", "remove Dev 0"})
	void amountBelowOneRefused(String arguments) {
		host.command("/money give Dev 20");
		// Fractions below one, negatives and zero are each refused; the balance stays 20.
		host.command("/money " + arguments);
		assertEquals(20, vars().money);
	}

	@Test
	void removingMoreThanTheBalanceFails() {
		host.command("/money give Dev 30");
		// Removing 31 from 30 is refused with no change; removing exactly 30 succeeds.
		assertTrue(text(host.command("/money remove Dev 31")).contains("Le joueur n'a pas assez de coins."));
		assertEquals(30, vars().money);
		assertTrue(text(host.command("/money remove Dev 30")).contains("30 coins ont ete retires."));
		assertEquals(0, vars().money);
	}

	@Test
	void removeMoneyRefusesNonPositiveAmountsAndTotalsClampAtZero() {
		host.command("/money give Dev 20");
		// removeMoney returns false for 0 and -5 and leaves the balance unchanged.
		assertFalse(CityMoneyCommands.removeMoney(host.player, 0));
		assertFalse(CityMoneyCommands.removeMoney(host.player, -5));
		assertEquals(20, vars().money);
		// Adding -50 to 20 clamps the total at 0 instead of -30.
		CityMoneyCommands.addMoney(host.player, -50);
		assertEquals(0, vars().money);
		// One tick lets the sync of the new balance reach the client.
		host.tick(1);
		assertEquals(0, clientVars().money, "a change through setMoney reaches the client");
	}

	@ParameterizedTest
	@CsvSource({"2.4, 2", "2.6, 3", "0.5, 1", "1234567, 1234567", "10000000, 10000000"})
	void formatMoneyRoundsToWholeCoinsWithoutGrouping(double amount, String shown) {
		// Halves round up (0.5 shows 1, 2.6 shows 3, 2.4 shows 2) and large amounts have no group
		// separators.
		assertEquals(shown, CityMoneyCommands.formatMoney(amount));
	}
}
