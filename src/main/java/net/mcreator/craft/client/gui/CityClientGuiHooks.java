/*
 * Static entry points that each open one of the mod's client screens. Each method gets the
 * Minecraft client singleton and replaces the current screen with a newly built one. The arguments
 * pass straight into that screen's constructor, so the screen shows the values it was given when
 * opened and does not refresh them.
 */
package net.mcreator.craft.client.gui;

import net.minecraft.client.Minecraft;

public class CityClientGuiHooks {
	public static void openCityHallStyleScreen() {
		Minecraft minecraft = Minecraft.getInstance();
		// Skips opening anything when no client instance is returned, so a call made before the
		// client exists does nothing.
		if (minecraft != null) {
			minecraft.setScreen(new CityHallStyleScreen());
		}
	}

	public static void openFarmStyleScreen() {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft != null) {
			minecraft.setScreen(new FarmStyleScreen());
		}
	}

	public static void openPlanCrafterScreen(double money) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft != null) {
			minecraft.setScreen(new PlanCrafterScreen(money));
		}
	}

	/**
	 * The seven crop counts must stay in this order, because FarmSellerScreen stores them in a
	 * positional array that lines up with its CROPS table.
	 */
	public static void openFarmSellerScreen(double money, int wheat, int seeds, int carrot, int potato, int beetroot, int melon, int pumpkin) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft != null) {
			minecraft.setScreen(new FarmSellerScreen(money, wheat, seeds, carrot, potato, beetroot, melon, pumpkin));
		}
	}

	public static void openFarmEmployeeScreen(double money, int employeeLevel, int maxLevel, int intervalSeconds, double nextCost,
			String employeeName, String description, String outputText, String storageText) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft != null) {
			minecraft.setScreen(new FarmEmployeeScreen(money, employeeLevel, maxLevel, intervalSeconds, nextCost,
					employeeName, description, outputText, storageText));
		}
	}

	/**
	 * Parameters pass through in declaration order, so reordering them here or in the screen
	 * constructor would silently swap same-typed values such as the levels and stages.
	 */
	public static void openBuildingUpgradeScreen(int menuType, double money, int cityHallLevel, int cityHallActiveStage,
			int cityRadius, int farmLevel, int farmActiveStage, boolean farmNearby, String requirementsText) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft != null) {
			minecraft.setScreen(new BuildingUpgradeScreen(menuType, money, cityHallLevel, cityHallActiveStage, cityRadius,
					farmLevel, farmActiveStage, farmNearby, requirementsText));
		}
	}

	/**
	 * This long positional list has several adjacent ints and doubles of the same type, so the
	 * order must match FastFoodScreen's constructor exactly.
	 */
	public static void openFastFoodScreen(double money, int menuMode, int level, int activeStage, int maxLevel, double nextCost,
			String requirementsText, int customers, int cookedBeef, int cookedChicken, int cookedPork, int bread, int bakedPotato,
			int employeeLevel, int employeeMaxLevel, double employeeNextCost, double employeeSpeedMultiplier,
			String employeeRole, int employeeSlot) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft != null) {
			minecraft.setScreen(new FastFoodScreen(money, menuMode, level, activeStage, maxLevel, nextCost,
					requirementsText, customers, cookedBeef, cookedChicken, cookedPork, bread, bakedPotato, employeeLevel,
					employeeMaxLevel, employeeNextCost, employeeSpeedMultiplier, employeeRole, employeeSlot));
		}
	}
}
