/*
 * Builds the client screen for a fast-food block from values passed into its constructor, in one
 * of two views chosen by the menu mode: building upgrades with a scrollable list of required
 * materials, or the upgrade of a single employee. init places the upgrade and close buttons,
 * render redraws the panels every frame, and mouseScrolled moves the materials list. Both of them
 * and init share one layout that is recomputed from the screen size on each call. Pressing the
 * upgrade button sends a chat command built from the stored values and closes the screen.
 */
package net.mcreator.craft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class FastFoodScreen extends Screen {
	private static final FoodRow[] FOODS = {
			new FoodRow("beef", "\u0053teak cuit", 14, Items.COOKED_BEEF),
			new FoodRow("chicken", "Poulet cuit", 11, Items.COOKED_CHICKEN),
			new FoodRow("pork", "Porc cuit", 12, Items.COOKED_PORKCHOP),
			new FoodRow("bread", "Pain", 6, Items.BREAD),
			new FoodRow("potato", "Patate cuite", 7, Items.BAKED_POTATO)
	};

	/**
	 * The balance is compared against both the building cost and the employee cost to pick button
	 * texts, button states and price colours.
	 */
	private final double money;
	/**
	 * The value 1 selects the employee view; any other value shows the building view.
	 */
	private final int menuMode;
	private final int level;
	/**
	 * When above zero, the building view reports this stage as under way, and the upgrade button
	 * stays active whatever the balance.
	 */
	private final int activeStage;
	private final int maxLevel;
	private final double nextCost;
	/**
	 * Newline-separated lines of the form "count x label", parsed once into the list below; it is
	 * drawn raw when no line parses.
	 */
	private final String requirementsText;
	private final List<RequirementEntry> requirements;
	private final int customers;
	private final int[] counts;
	private final int employeeLevel;
	private final int employeeMaxLevel;
	private final double employeeNextCost;
	private final double employeeSpeedMultiplier;
	private final String employeeRole;
	private final int employeeSlot;
	/**
	 * Pixel offset into the materials list, clamped to zero up to the content overflow in both
	 * render and mouseScrolled.
	 */
	private int requirementsScroll;

	public FastFoodScreen(double money, int menuMode, int level, int activeStage, int maxLevel, double nextCost, String requirementsText, int customers, int cookedBeef, int cookedChicken, int cookedPork, int bread, int bakedPotato, int employeeLevel, int employeeMaxLevel, double employeeNextCost, double employeeSpeedMultiplier, String employeeRole, int employeeSlot) {
		super(Component.literal("Fast Food"));
		this.money = money;
		this.menuMode = menuMode;
		this.level = level;
		this.activeStage = activeStage;
		this.maxLevel = maxLevel;
		this.nextCost = nextCost;
		// A null text becomes empty, so parsing and drawing never see null.
		this.requirementsText = requirementsText == null ? "" : requirementsText;
		this.requirements = parseRequirements(this.requirementsText);
		this.customers = customers;
		this.counts = new int[] {cookedBeef, cookedChicken, cookedPork, bread, bakedPotato};
		this.employeeLevel = employeeLevel;
		this.employeeMaxLevel = employeeMaxLevel;
		this.employeeNextCost = employeeNextCost;
		this.employeeSpeedMultiplier = employeeSpeedMultiplier;
		// A missing or blank role falls back to "cook", which employeeLabel shows as "Cuisinier",
		// since only "server" is treated specially.
		this.employeeRole = employeeRole == null || employeeRole.isBlank() ? "cook" : employeeRole;
		// The slot is at least 1, so the title and the command never carry zero or a negative
		// number.
		this.employeeSlot = Math.max(1, employeeSlot);
	}

	@Override
	protected void init() {
		int panelWidth = panelWidth();
		int panelHeight = panelHeight();
		int left = panelLeft(panelWidth);
		int top = panelTop(panelHeight);
		int rightWidth = rightPanelWidth();
		int rightLeft = left + panelWidth - rightWidth - 14;
		boolean cookMenu = this.menuMode == 1;
		// Buttons sit 168 px below the top on tall panels and move up on short ones: a 210 px
		// panel puts them at top + 128, with the close button 28 px lower.
		int buttonY = top + Math.min(168, panelHeight - 82);

		// In the employee view this sends, for example, "city fastfood employee upgrade cook 1";
		// otherwise it sends "city fastfood upgrade".
		Button upgrade = Button.builder(Component.literal(cookMenu ? this.employeeUpgradeButtonText() : this.upgradeButtonText()), button -> this.runCommand(cookMenu ? "city fastfood employee upgrade " + this.employeeRole + " " + this.employeeSlot : "city fastfood upgrade"))
				.bounds(rightLeft + 12, buttonY, rightWidth - 24, 22)
				.build();
		// For the building, an active stage enables the button outright; otherwise it needs a
		// level from 1 to below the maximum and enough money, so level 0 leaves it disabled.
		upgrade.active = cookMenu ? this.employeeLevel < this.employeeMaxLevel && this.money >= this.employeeNextCost : this.activeStage > 0 || (this.level > 0 && this.level < this.maxLevel && this.money >= this.nextCost);
		this.addRenderableWidget(upgrade);

		this.addRenderableWidget(Button.builder(Component.literal("Fermer"), button -> this.onClose())
				.bounds(rightLeft + 12, buttonY + 28, rightWidth - 24, 20)
				.build());
	}

	/**
	 * Checks run in order of precedence: stage under way, then maximum level, then missing money.
	 */
	private String upgradeButtonText() {
		if (this.activeStage > 0)
			return "Verifier chantier";
		if (this.level >= this.maxLevel)
			return "Niveau max";
		// With a cost of 100 and a balance of 62.4, the shortfall of 37.6 is rounded to "38".
		if (this.money < this.nextCost)
			return "Il manque " + formatMoney(this.nextCost - this.money) + "c";
		return "Acheter " + formatMoney(this.nextCost) + "c";
	}

	private String employeeUpgradeButtonText() {
		if (this.employeeLevel >= this.employeeMaxLevel)
			return this.employeeLabel() + " max";
		if (this.money < this.employeeNextCost)
			return "Il manque " + formatMoney(this.employeeNextCost - this.money) + "c";
		return "Ameliorer " + formatMoney(this.employeeNextCost) + "c";
	}

	/**
	 * The command goes out without a leading slash through the player's connection. The screen
	 * closes even when no player is connected, because its final fields cannot show the new state.
	 */
	private void runCommand(String command) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.player != null && minecraft.player.connection != null)
			minecraft.player.connection.sendCommand(command);
		this.onClose();
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		// Dims the whole world behind the panel before anything else is drawn.
		guiGraphics.fill(0, 0, this.width, this.height, 0x88000000);
		int panelWidth = panelWidth();
		int panelHeight = panelHeight();
		int left = panelLeft(panelWidth);
		int top = panelTop(panelHeight);
		int rightWidth = rightPanelWidth();
		int rightLeft = left + panelWidth - rightWidth - 14;
		int rightRight = rightLeft + rightWidth;
		int contentBottom = top + panelHeight - 14;
		int requirementsTop = top + 112;
		int requirementsBottom = contentBottom - 8;
		// The visible height here is the panel height minus 134; each frame the stored scroll is
		// clamped to this limit before use.
		int maxScroll = this.maxRequirementsScroll(requirementsBottom - requirementsTop);
		boolean cookMenu = this.menuMode == 1;
		this.requirementsScroll = Math.max(0, Math.min(this.requirementsScroll, maxScroll));
		guiGraphics.fill(left, top, left + panelWidth, top + panelHeight, 0xE0101010);
		guiGraphics.fill(left + 2, top + 2, left + panelWidth - 2, top + 26, 0xFF7A2A20);
		guiGraphics.drawString(this.font, cookMenu ? this.employeeTitle() : "Ameliorations Fast Food", left + 12, top + 9, 0xFFFFFF, false);
		guiGraphics.drawString(this.font, "Solde: " + formatMoney(this.money) + " coins", left + 16, top + 38, 0xFFF2D16B, false);
		guiGraphics.drawString(this.font, "Niveau actuel: " + this.level + " / " + this.maxLevel, left + 16, top + 54, 0xFFE6E6E6, false);
		guiGraphics.drawString(this.font, this.activeStage > 0 ? "Chantier en cours: niveau " + this.activeStage : "Niveau suivant: " + this.nextLevelText(), left + 16, top + 70, 0xFFDADADA, false);
		guiGraphics.drawString(this.font, "Clients en file: " + this.customers, left + 16, top + 86, 0xFFB8D878, false);

		guiGraphics.fill(left + 14, top + 102, rightLeft - 10, contentBottom, 0xAA1A1A1A);
		if (cookMenu) {
			this.renderEmployeeInfo(guiGraphics, left + 24, top + 112);
		} else {
			guiGraphics.drawString(this.font, "Materiaux requis", left + 24, top + 108, 0xFFFFCF70, false);
			this.renderRequirements(guiGraphics, left + 18, rightLeft - 14, requirementsTop + 10, requirementsBottom, maxScroll);
		}
		guiGraphics.fill(rightLeft, top + 44, rightRight, contentBottom, 0xAA1A1A1A);
		if (cookMenu)
			this.renderEmployeePanel(guiGraphics, rightLeft, rightRight, top, panelHeight);
		else
			this.renderBuildingPanel(guiGraphics, rightLeft, rightRight, top, panelHeight);
		// Called last so the buttons are drawn over the panels.
		super.render(guiGraphics, mouseX, mouseY, partialTick);
	}

	private void renderBuildingPanel(GuiGraphics guiGraphics, int rightLeft, int rightRight, int top, int panelHeight) {
		guiGraphics.drawString(this.font, "Role du bloc", rightLeft + 10, top + 54, 0xFFFFCF70, false);
		guiGraphics.drawString(this.font, "Ameliore le batiment", rightLeft + 10, top + 76, 0xFFDADADA, false);
		guiGraphics.drawString(this.font, "et debloque le service,", rightLeft + 10, top + 90, 0xFFDADADA, false);
		guiGraphics.drawString(this.font, "les clients et le serveur.", rightLeft + 10, top + 104, 0xFFDADADA, false);
		String priceText = this.level >= this.maxLevel ? "Niveau maximum" : "Prix: " + formatMoney(this.nextCost) + " coins";
		// The price turns red whenever the balance is below the next cost.
		guiGraphics.drawString(this.font, priceText, rightLeft + 10, top + 124, this.money >= this.nextCost ? 0xFFF2D16B : 0xFFE46B6B, false);
		if (this.level < this.maxLevel && this.money < this.nextCost)
			guiGraphics.drawString(this.font, "Solde insuffisant.", rightLeft + 10, top + 138, 0xFFE46B6B, false);
	}

	private void renderEmployeeInfo(GuiGraphics guiGraphics, int left, int top) {
		guiGraphics.drawString(this.font, "Upgrade individuel", left, top, 0xFFFFCF70, false);
		guiGraphics.drawString(this.font, "Ce menu concerne uniquement", left, top + 24, 0xFFDADADA, false);
		guiGraphics.drawString(this.font, this.employeeTitle() + ".", left, top + 38, 0xFFDADADA, false);
		guiGraphics.drawString(this.font, "Aucun materiau requis.", left, top + 62, 0xFFB8D878, false);
		guiGraphics.drawString(this.font, "Les materiaux sont reserves", left, top + 86, 0xFFDADADA, false);
		guiGraphics.drawString(this.font, "aux upgrades du batiment.", left, top + 100, 0xFFDADADA, false);
	}

	private void renderEmployeePanel(GuiGraphics guiGraphics, int rightLeft, int rightRight, int top, int panelHeight) {
		boolean server = "server".equals(this.employeeRole);
		guiGraphics.drawString(this.font, server ? "Vitesse serveur" : "Vitesse cuisinier", rightLeft + 10, top + 54, 0xFFFFCF70, false);
		guiGraphics.drawString(this.font, "Niveau: " + this.employeeLevel + " / " + this.employeeMaxLevel, rightLeft + 10, top + 76, 0xFFE6E6E6, false);
		// Locale.ROOT keeps a dot as the decimal separator: 1.5 is shown as "x1.50".
		guiGraphics.drawString(this.font, "Vitesse: x" + String.format(Locale.ROOT, "%.2f", this.employeeSpeedMultiplier), rightLeft + 10, top + 92, 0xFFB8D878, false);
		guiGraphics.drawString(this.font, server ? "Plus rapide: il sert" : "Plus rapide: il cuisine", rightLeft + 10, top + 112, 0xFFDADADA, false);
		guiGraphics.drawString(this.font, server ? "les clients plus vite." : "et depose plus de plats.", rightLeft + 10, top + 126, 0xFFDADADA, false);
		String priceText = this.employeeLevel >= this.employeeMaxLevel ? "Niveau maximum" : "Prix: " + formatMoney(this.employeeNextCost) + " coins";
		guiGraphics.drawString(this.font, priceText, rightLeft + 10, top + 144, this.money >= this.employeeNextCost ? 0xFFF2D16B : 0xFFE46B6B, false);
	}

	private String employeeTitle() {
		return this.employeeLabel() + " " + this.employeeSlot;
	}

	private String employeeLabel() {
		return "server".equals(this.employeeRole) ? "Serveur" : "Cuisinier";
	}

	/**
	 * Level 3 of 5 gives "4"; at or above the maximum it gives "max".
	 */
	private String nextLevelText() {
		if (this.level >= this.maxLevel)
			return "max";
		return String.valueOf(this.level + 1);
	}

	/**
	 * Rows are 24 px apart, each with an item icon and a "count x label" line. Rows are clipped to
	 * the given box, and a scrollbar appears only when the content is taller than the box.
	 */
	private void renderRequirements(GuiGraphics guiGraphics, int left, int right, int top, int bottom, int maxScroll) {
		if (this.requirements.isEmpty()) {
			guiGraphics.drawString(this.font, this.requirementsText, left + 8, top + 6, 0xFFC9D6C6, false);
			return;
		}
		// The scissor clips rows that are partly outside the box; it is turned off before the
		// scrollbar is drawn so the bar is not cut.
		guiGraphics.enableScissor(left, top, right, bottom);
		int y = top + 4 - this.requirementsScroll;
		for (RequirementEntry entry : this.requirements) {
			if (y > bottom)
				break;
			// Rows up to 22 px above the top are still drawn, so a row leaving the box slides out
			// instead of vanishing; the loop stops at the first row below the bottom.
			if (y >= top - 22) {
				guiGraphics.renderItem(entry.icon, left + 8, y);
				// The stack-size overlay is shown only for counts above 1.
				guiGraphics.renderItemDecorations(this.font, entry.icon, left + 8, y, entry.count > 1 ? String.valueOf(entry.count) : null);
				guiGraphics.drawString(this.font, entry.count + " x " + entry.label, left + 30, y + 5, 0xFFC9D6C6, false);
			}
			y += 24;
		}
		guiGraphics.disableScissor();
		if (maxScroll > 0) {
			int trackTop = top + 2;
			int trackBottom = bottom - 2;
			int trackHeight = trackBottom - trackTop;
			// The thumb shrinks in proportion to visible height over content height, with a 12 px
			// minimum. With a 212 px track and 10 rows (248 px of content), 212*212/248 gives a
			// 181 px thumb.
			int thumbHeight = Math.max(12, trackHeight * trackHeight / Math.max(trackHeight, this.requirementsContentHeight()));
			// The thumb moves linearly over the remaining track length: with 31 px left and a
			// maximum scroll of 22, each scroll pixel moves it about 1.4 px.
			int thumbTop = trackTop + (trackHeight - thumbHeight) * this.requirementsScroll / maxScroll;
			guiGraphics.fill(right - 6, trackTop, right - 3, trackBottom, 0xFF303830);
			guiGraphics.fill(right - 6, thumbTop, right - 3, thumbTop + thumbHeight, 0xFFA8CFA8);
		}
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		int panelWidth = panelWidth();
		int panelHeight = panelHeight();
		int left = panelLeft(panelWidth);
		int top = panelTop(panelHeight);
		int rightLeft = left + panelWidth - rightPanelWidth() - 14;
		int requirementsTop = top + 122;
		int requirementsBottom = top + panelHeight - 22;
		// Scrolling is taken only over the materials box; anywhere else the event passes on to the
		// parent screen.
		if (mouseX >= left + 18 && mouseX <= rightLeft - 14 && mouseY >= requirementsTop && mouseY <= requirementsBottom) {
			// One wheel notch moves 18 px, and wheeling up lowers the offset. The limit is
			// recomputed from this box's height, and render clamps it again on the next frame.
			this.requirementsScroll = Math.max(0, Math.min(this.requirementsScroll - (int) (scrollY * 18.0D), this.maxRequirementsScroll(requirementsBottom - requirementsTop)));
			return true;
		}
		return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	/**
	 * The width follows the window minus 12 px and is held between 260 and 820: a 1000 px window
	 * gives 820.
	 */
	private int panelWidth() {
		return Math.min(820, Math.max(260, this.width - 12));
	}

	private int panelHeight() {
		return Math.min(360, Math.max(210, this.height - 12));
	}

	/**
	 * A third of the panel, held between 170 and 252: an 820 px panel gives 252, and a 388 px
	 * panel gives 170.
	 */
	private int rightPanelWidth() {
		return Math.max(170, Math.min(252, this.panelWidth() / 3));
	}

	/**
	 * Centred, but never closer than 6 px to the screen edge.
	 */
	private int panelLeft(int panelWidth) {
		return Math.max(6, (this.width - panelWidth) / 2);
	}

	private int panelTop(int panelHeight) {
		return Math.max(6, (this.height - panelHeight) / 2);
	}

	/**
	 * Zero when everything fits, so the scrollbar is hidden and scrolling has no effect.
	 */
	private int maxRequirementsScroll(int visibleHeight) {
		return Math.max(0, this.requirementsContentHeight() - visibleHeight);
	}

	private int requirementsContentHeight() {
		return Math.max(0, this.requirements.size() * 24 + 8);
	}

	/**
	 * Splits on newlines, trims each line, and keeps those with a numeric count before the first "
	 * x ". For example, "12 x Verre" becomes count 12 with the glass icon. Lines without the
	 * separator, or with a non-numeric count, are dropped.
	 */
	private static List<RequirementEntry> parseRequirements(String text) {
		List<RequirementEntry> parsed = new ArrayList<>();
		for (String line : text.split("\\n")) {
			String trimmed = line.trim();
			// An index of zero or below means the separator is missing or nothing comes before it.
			int separator = trimmed.indexOf(" x ");
			if (separator <= 0)
				continue;
			try {
				int count = Integer.parseInt(trimmed.substring(0, separator).trim());
				String label = trimmed.substring(separator + 3).trim();
				parsed.add(new RequirementEntry(count, label, new ItemStack(itemForLabel(label))));
			} catch (NumberFormatException ignored) {
				// Les lignes sans quantite numerique sont ignorees.
			}
		}
		return parsed;
	}

	/**
	 * Matching ignores case, so "Verre" and "verre" give the same item; unknown labels show paper
	 * as their icon.
	 */
	private static Item itemForLabel(String label) {
		return switch (label.toLowerCase(Locale.ROOT)) {
			case "briques de pierre" -> Items.STONE_BRICKS;
			case "quartz" -> Items.QUARTZ_BLOCK;
			case "verre" -> Items.GLASS;
			case "laine rouge" -> Items.RED_WOOL;
			case "planches de chene" -> Items.OAK_PLANKS;
			case "planches de chene noir" -> Items.DARK_OAK_PLANKS;
			case "barriere en chene", "pied de table" -> Items.OAK_FENCE;
			case "plateau de table" -> Items.OAK_PRESSURE_PLATE;
			case "chaise en chene noir", "escalier en chene noir" -> Items.DARK_OAK_STAIRS;
			case "fumoir" -> Items.SMOKER;
			case "four" -> Items.FURNACE;
			case "coffre" -> Items.CHEST;
			case "glowstone" -> Items.GLOWSTONE;
			case "bloc d'or" -> Items.GOLD_BLOCK;
			default -> Items.PAPER;
		};
	}

	/**
	 * Rounds to whole coins with no decimal part: 12.5 is shown as "13".
	 */
	private static String formatMoney(double amount) {
		return String.format(Locale.ROOT, "%.0f", amount);
	}

	private record FoodRow(String id, String label, int price, Item item) {}

	private record RequirementEntry(int count, String label, ItemStack icon) {}
}
