/*
 * Draws a client-side upgrade panel for one of two buildings from a snapshot of values passed to
 * the constructor, and turns button presses into server commands. The constructor parses the
 * newline-separated requirement text into icon rows once. init places the buttons for the chosen
 * menu, while render and mouseScrolled recompute the same panel geometry from the current screen
 * size on every call, so drawing and hit-testing stay aligned. Only requirementsScroll changes
 * after construction, and both drawUpgradeCard and mouseScrolled clamp it against the list height.
 * Each command button closes the screen after sending.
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
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Unified GUI for the two improvable buildings.
 * - menuType 0 : Hotel de Ville
 * - menuType 1 : Ferme
 */
public class BuildingUpgradeScreen extends Screen {
	/**
	 * Any menuType other than MENU_FARM takes the city hall branch in init and render.
	 */
	private final static int MENU_CITY_HALL = 0;
	private final static int MENU_FARM = 1;

	/**
	 * A next stage above these limits counts as maxed, and no purchase is offered for it.
	 */
	private final static int MAX_CITY_HALL_LEVEL = 6;
	private final static int MAX_FARM_LEVEL = 7;

	// Upgrade prices indexed by target stage.
	private final static double[] CITY_HALL_COSTS = {0, 0, 500, 1500, 4000, 9000, 20000};
	/**
	 * Worked example: a farm at level 3 targets stage 4, so the price is FARM_COSTS[4] = 1200.
	 */
	private final static double[] FARM_COSTS = {0, 0, 250, 600, 1200, 2500, 5000, 9000};

	/**
	 * All of these values are fixed at construction, so balance and levels shown never refresh
	 * while the screen is open.
	 */
	private final int menuType;
	private final double money;
	private final int cityHallLevel;
	/**
	 * A value above zero marks a stage that has already been paid for. The price then reads "Deja
	 * paye", the button reads "Terminer" and the button is always enabled.
	 */
	private final int cityHallActiveStage;
	private final int cityRadius;
	private final int farmLevel;
	private final int farmActiveStage;
	private final boolean farmNearby;
	/**
	 * Drawn verbatim in place of the list when parsing produces no entries.
	 */
	private final String requirementsText;
	private final List<RequirementEntry> requirements;
	/**
	 * Pixel offset of the requirement list, kept between 0 and maxRequirementsScroll.
	 */
	private int requirementsScroll;

	/**
	 * One parsed "count x label" line with the item icon chosen for its label.
	 */
	private record RequirementEntry(int count, String label, ItemStack icon) {
	}

	public BuildingUpgradeScreen(int menuType, double money, int cityHallLevel, int cityHallActiveStage, int cityRadius, int farmLevel, int farmActiveStage, boolean farmNearby, String requirementsText) {
		super(Component.literal("Ameliorations"));
		this.menuType = menuType;
		this.money = money;
		this.cityHallLevel = cityHallLevel;
		this.cityHallActiveStage = cityHallActiveStage;
		this.cityRadius = cityRadius;
		this.farmLevel = farmLevel;
		this.farmActiveStage = farmActiveStage;
		this.farmNearby = farmNearby;
		// Null or blank text is replaced here, so parsing never sees null. The placeholder
		// contains no " x ", so it yields an empty list and is shown as plain text.
		this.requirementsText = requirementsText == null || requirementsText.isBlank() ? "Aucun materiau requis." : requirementsText;
		this.requirements = parseRequirements(this.requirementsText);
	}

	@Override
	protected void init() {
		// The same layout helpers are used in render, so the buttons sit inside the drawn right
		// column.
		int panelWidth = panelWidth();
		int panelHeight = panelHeight();
		int left = panelLeft(panelWidth);
		int top = panelTop(panelHeight);

		if (menuType == MENU_FARM) {
			addFarmButtons(left, top, panelWidth, panelHeight);
		} else {
			addCityHallButtons(left, top, panelWidth, panelHeight);
		}

		// Example: with a 300-wide panel, the close button is min(126, 100) = 100 wide.
		addRenderableWidget(Button.builder(Component.literal("Fermer"), button -> this.onClose())
				.bounds(left + 18, top + panelHeight - 30, Math.min(126, panelWidth / 3), 20).build());
	}

	private void addCityHallButtons(int left, int top, int panelWidth, int panelHeight) {
		int rightLeft = rightColumnLeft(left, panelWidth);
		int rightWidth = rightColumnWidth(panelWidth);
		Button upgradeButton = Button.builder(Component.literal(cityHallActionLabel()), button -> sendCommand("city upgrade"))
				.bounds(rightLeft + 8, top + panelHeight - 38, rightWidth - 16, 22).build();
		// Enabled state is decided once here, which is safe because every input to it is final.
		upgradeButton.active = cityHallButtonActive();
		addRenderableWidget(upgradeButton);
	}

	private void addFarmButtons(int left, int top, int panelWidth, int panelHeight) {
		int rightLeft = rightColumnLeft(left, panelWidth);
		int rightWidth = rightColumnWidth(panelWidth);
		Button upgradeButton = Button.builder(Component.literal(farmActionLabel()), button -> sendCommand("city farm upgrade"))
				.bounds(rightLeft + 8, top + panelHeight - 62, rightWidth - 16, 22).build();
		upgradeButton.active = farmButtonActive();
		addRenderableWidget(upgradeButton);

		Button moveButton = Button.builder(Component.literal("Deplacer"), button -> sendCommand("city farm move"))
				.bounds(rightLeft + 8, top + panelHeight - 36, rightWidth - 16, 20).build();
		// Moving is only offered when a farm is nearby and no paid stage is pending.
		moveButton.active = farmNearby && farmActiveStage <= 0;
		addRenderableWidget(moveButton);
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		// Dims the whole screen behind the panel.
		guiGraphics.fill(0, 0, this.width, this.height, 0x8F000000);

		int panelWidth = panelWidth();
		int panelHeight = panelHeight();
		int left = panelLeft(panelWidth);
		int top = panelTop(panelHeight);
		int rightLeft = rightColumnLeft(left, panelWidth);
		int rightWidth = rightColumnWidth(panelWidth);
		// Leaves a 48-pixel strip at the bottom of the panel for the buttons.
		int contentBottom = top + panelHeight - 48;
		String moneyText = "Solde: " + formatMoney(money) + " coins";

		guiGraphics.fill(left, top, left + panelWidth, top + panelHeight, 0xF0141715);
		guiGraphics.fill(left + 1, top + 1, left + panelWidth - 1, top + 30, 0xFF2D3F34);
		guiGraphics.fill(left + 12, top + 44, rightLeft - 8, contentBottom, 0xFF202620);
		guiGraphics.fill(rightLeft, top + 44, rightLeft + rightWidth, contentBottom, 0xFF202620);
		guiGraphics.fill(left + 14, top + 39, left + panelWidth - 14, top + 40, 0xFF4F6F53);

		guiGraphics.drawString(font, menuTitle(), left + 16, top + 11, 0xFFFFFFFF, false);
		// Right-aligns the balance but never starts it left of the title's x position.
		guiGraphics.drawString(font, moneyText, Math.max(left + 16, left + panelWidth - 16 - font.width(moneyText)), top + 11, 0xFFF2D16B, false);

		if (menuType == MENU_FARM) {
			renderFarmMenu(guiGraphics, left, top, panelWidth, panelHeight);
		} else {
			renderCityHallMenu(guiGraphics, left, top, panelWidth, panelHeight);
		}

		// Called last so the widgets are drawn over the panel fills.
		super.render(guiGraphics, mouseX, mouseY, partialTick);
	}

	private void renderCityHallMenu(GuiGraphics guiGraphics, int left, int top, int panelWidth, int panelHeight) {
		// Worked example: level 3 with no pending stage gives next stage 4, costing 4000 with a
		// radius of 650.
		int nextStage = cityHallActiveStage > 0 ? cityHallActiveStage : cityHallLevel + 1;
		// A pending stage keeps the card in upgrade mode even at the maximum level.
		boolean maxed = cityHallLevel >= MAX_CITY_HALL_LEVEL && cityHallActiveStage <= 0;
		String name = maxed ? "Hotel de Ville termine" : cityHallUpgradeName(nextStage);
		String description = maxed
				? "Le batiment principal est deja au niveau maximum."
				: cityHallUpgradeDescription(nextStage);
		String price = cityHallActiveStage > 0 ? "Deja paye" : formatMoney(costFor(CITY_HALL_COSTS, nextStage)) + " coins";
		// The price is drawn in the first color when it is already paid or affordable, and in the
		// second otherwise.
		int priceColor = cityHallActiveStage > 0 || money >= costFor(CITY_HALL_COSTS, nextStage) ? 0xFFF2D16B : 0xFFE46B6B;
		int afterRadius = maxed ? cityRadius : cityHallRadius(nextStage);
		String status = maxed
				? "Niveau actuel: " + cityHallLevel + " / " + MAX_CITY_HALL_LEVEL
				: "Niveau actuel: " + cityHallLevel + "  ->  Niveau suivant: " + nextStage;

		drawUpgradeCard(guiGraphics, left, top, panelWidth, panelHeight,
				"Hotel de Ville",
				status + "   Rayon: " + cityRadius,
				name,
				description,
				price,
				priceColor,
				"Rayon apres achat: " + afterRadius);
	}

	private void renderFarmMenu(GuiGraphics guiGraphics, int left, int top, int panelWidth, int panelHeight) {
		// Without a nearby farm, a placeholder card is drawn and every farm value is ignored.
		if (!farmNearby) {
			drawUpgradeCard(guiGraphics, left, top, panelWidth, panelHeight,
					"Ferme",
					"Aucune ferme proche",
					"Ferme introuvable",
					"Rapproche-toi du bloc d'amelioration de ta ferme pour voir ses ameliorations.",
					"-",
					0xFF888888,
					"");
			return;
		}

		// A level below 1 is shown as 1, so a level-0 farm offers stage 2 for 250.
		// farmButtonActive and farmActionLabel apply the same clamp.
		int visibleLevel = Math.max(1, farmLevel);
		int nextStage = farmActiveStage > 0 ? farmActiveStage : visibleLevel + 1;
		boolean maxed = visibleLevel >= MAX_FARM_LEVEL && farmActiveStage <= 0;
		String name = maxed ? "Ferme terminee" : farmUpgradeName(nextStage);
		String description = maxed
				? "La ferme possede deja toutes les extensions disponibles."
				: farmUpgradeDescription(nextStage);
		String price = farmActiveStage > 0 ? "Deja paye" : formatMoney(costFor(FARM_COSTS, nextStage)) + " coins";
		int priceColor = farmActiveStage > 0 || money >= costFor(FARM_COSTS, nextStage) ? 0xFFF2D16B : 0xFFE46B6B;
		// Three cases in order: a pending stage, then maxed, then the normal current-to-next line.
		String detail = farmActiveStage > 0
				? "Chantier en cours: niveau " + farmActiveStage + " a terminer."
				: maxed
						? "Niveau actuel: " + visibleLevel + " / " + MAX_FARM_LEVEL
						: "Niveau actuel: " + visibleLevel + "  ->  Niveau suivant: " + nextStage;

		drawUpgradeCard(guiGraphics, left, top, panelWidth, panelHeight,
				"Ferme",
				detail,
				name,
				description,
				price,
				priceColor,
				"Production et aspect visuel ameliores a chaque niveau.");
	}

	/**
	 * Lays out the left column (building, status, name, wrapped description, extra) and the right
	 * column (price box and scrollable requirement list). As a side effect it clamps
	 * requirementsScroll, because only here is the visible list height known for the current size.
	 */
	private void drawUpgradeCard(GuiGraphics guiGraphics, int left, int top, int panelWidth, int panelHeight, String building, String status, String name, String description, String price, int priceColor, String extra) {
		int rightLeft = rightColumnLeft(left, panelWidth);
		int rightWidth = rightColumnWidth(panelWidth);
		int mainLeft = left + 24;
		int mainWidth = Math.max(110, rightLeft - mainLeft - 18);
		int contentBottom = top + panelHeight - 50;

		guiGraphics.drawString(font, building, mainLeft, top + 54, 0xFFDDEEDD, false);
		guiGraphics.drawString(font, status, mainLeft, top + 68, 0xFF9EB59D, false);
		guiGraphics.drawString(font, name, mainLeft, top + 90, 0xFFFFFFFF, false);

		int lineY = top + 104;
		// Worked example: with panelHeight 202, (152 - 104 - 24) / 10 = 2 lines. With 310, (260 -
		// 104 - 24) / 10 = 13 lines. The result is never below 2.
		int maxDescriptionLines = Math.max(2, (contentBottom - lineY - 24) / 10);
		int renderedDescriptionLines = 0;
		for (FormattedCharSequence line : font.split(Component.literal(description), mainWidth)) {
			if (renderedDescriptionLines >= maxDescriptionLines)
				break;
			guiGraphics.drawString(font, line, left + 26, lineY, 0xFFC9D6C6, false);
			lineY += 10;
			renderedDescriptionLines++;
		}
		// Extra lines start 6 pixels below the description and stop once they would pass
		// contentBottom - 10.
		if (!extra.isEmpty()) {
			for (FormattedCharSequence line : font.split(Component.literal(extra), mainWidth)) {
				if (lineY > contentBottom - 10)
					break;
				guiGraphics.drawString(font, line, mainLeft, lineY + 6, 0xFFA8CFA8, false);
				lineY += 10;
			}
		}

		int requirementTop = top + 118;
		int requirementBottom = top + panelHeight - (menuType == MENU_FARM ? 70 : 48);
		// Worked example: a farm panel 202 high gives 132 - 118 = 14, which is raised to the
		// 28-pixel minimum.
		int requirementHeight = Math.max(28, requirementBottom - requirementTop);
		int maxScroll = maxRequirementsScroll(requirementHeight);
		// Re-clamping here keeps the offset valid after a resize shrinks the content overflow.
		requirementsScroll = Math.max(0, Math.min(requirementsScroll, maxScroll));

		guiGraphics.drawString(font, "Prix", rightLeft + 8, top + 54, 0xFF9EB59D, false);
		guiGraphics.fill(rightLeft + 8, top + 66, rightLeft + rightWidth - 8, top + 88, 0xFF161B16);
		guiGraphics.drawString(font, price, rightLeft + 12, top + 73, priceColor, false);
		guiGraphics.drawString(font, "Materiaux requis", rightLeft + 8, top + 102, 0xFF9EB59D, false);
		guiGraphics.fill(rightLeft + 6, requirementTop - 4, rightLeft + rightWidth - 6, requirementBottom + 4, 0xFF161B16);
		renderRequirementsList(guiGraphics, rightLeft, rightWidth, requirementTop, requirementBottom, maxScroll);
	}

	/**
	 * A city hall at level 0 or below can never buy, unlike the farm, whose level is clamped to 1.
	 * Worked example: level 2 with 1500 money targets stage 3, costing 1500, so the button is
	 * active.
	 */
	private boolean cityHallButtonActive() {
		if (cityHallActiveStage > 0)
			return true;
		int nextStage = cityHallLevel + 1;
		return cityHallLevel > 0 && nextStage <= MAX_CITY_HALL_LEVEL && money >= costFor(CITY_HALL_COSTS, nextStage);
	}

	/**
	 * Requires a nearby farm even to finish a pending stage.
	 */
	private boolean farmButtonActive() {
		if (!farmNearby)
			return false;
		if (farmActiveStage > 0)
			return true;
		int nextStage = Math.max(1, farmLevel) + 1;
		return nextStage <= MAX_FARM_LEVEL && money >= costFor(FARM_COSTS, nextStage);
	}

	private String cityHallActionLabel() {
		if (cityHallActiveStage > 0)
			return "Terminer";
		if (cityHallLevel >= MAX_CITY_HALL_LEVEL)
			return "Maximum";
		int nextStage = cityHallLevel + 1;
		// Example: level 4 gives "Acheter 9000c".
		return "Acheter " + shortMoney(costFor(CITY_HALL_COSTS, nextStage));
	}

	private String farmActionLabel() {
		if (!farmNearby)
			return "Introuvable";
		if (farmActiveStage > 0)
			return "Terminer";
		if (Math.max(1, farmLevel) >= MAX_FARM_LEVEL)
			return "Maximum";
		int nextStage = Math.max(1, farmLevel) + 1;
		return "Acheter " + shortMoney(costFor(FARM_COSTS, nextStage));
	}

	/**
	 * The command is sent without a leading slash through the player's connection. The screen
	 * closes even when no player or connection exists and nothing was sent.
	 */
	private void sendCommand(String command) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.player != null && minecraft.player.connection != null)
			minecraft.player.connection.sendCommand(command);
		this.onClose();
	}

	/**
	 * Returning false keeps the game running while the menu is open.
	 */
	@Override
	public boolean isPauseScreen() {
		return false;
	}

	/**
	 * Repeats the box geometry from drawUpgradeCard so that scrolling only reacts over the
	 * requirement area. The event is consumed there and passed on elsewhere.
	 */
	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		int panelWidth = panelWidth();
		int panelHeight = panelHeight();
		int left = panelLeft(panelWidth);
		int top = panelTop(panelHeight);
		int rightLeft = rightColumnLeft(left, panelWidth);
		int rightWidth = rightColumnWidth(panelWidth);
		int requirementTop = top + 118;
		int requirementBottom = top + panelHeight - (menuType == MENU_FARM ? 70 : 48);
		if (mouseX >= rightLeft && mouseX <= rightLeft + rightWidth && mouseY >= requirementTop && mouseY <= requirementBottom) {
			// Each wheel notch moves 18 pixels: scrolling up (positive) lowers the offset. The
			// result is clamped to 0..maxScroll, with the same 28-pixel minimum height as drawing.
			requirementsScroll = Math.max(0, Math.min(requirementsScroll - (int) Math.signum(scrollY) * 18, maxRequirementsScroll(Math.max(28, requirementBottom - requirementTop))));
			return true;
		}
		return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
	}

	/**
	 * Stages outside the table cost 0, for example farm stage 8.
	 */
	private static double costFor(double[] costs, int stage) {
		return stage < 0 || stage >= costs.length ? 0 : costs[stage];
	}

	private int panelWidth() {
		// The screen width less 12 pixels of margin, clamped to 300..500. For example, a 400-wide
		// screen gives 388.
		return Math.min(500, Math.max(300, this.width - 12));
	}

	private int panelHeight() {
		return Math.min(310, Math.max(202, this.height - 12));
	}

	private int panelLeft(int panelWidth) {
		// Keeps the panel at least 6 pixels from the left even when the screen is narrower than
		// the minimum panel.
		return Math.max(6, (this.width - panelWidth) / 2);
	}

	private int panelTop(int panelHeight) {
		return Math.max(6, (this.height - panelHeight) / 2);
	}

	private static int rightColumnWidth(int panelWidth) {
		// A third of the panel, clamped to 120..164. For example, 388 gives 129 and 500 gives 164.
		return Math.min(164, Math.max(120, panelWidth / 3));
	}

	private static int rightColumnLeft(int left, int panelWidth) {
		// The column ends 14 pixels inside the panel's right edge.
		return left + panelWidth - 14 - rightColumnWidth(panelWidth);
	}

	private void renderRequirementsList(GuiGraphics guiGraphics, int rightLeft, int rightWidth, int top, int bottom, int maxScroll) {
		// An empty list shows the raw requirement text as a single unwrapped line.
		if (requirements.isEmpty()) {
			guiGraphics.drawString(font, requirementsText, rightLeft + 10, top + 6, 0xFFC9D6C6, false);
			return;
		}
		// Clipping hides rows that are only partly inside the box while scrolled.
		guiGraphics.enableScissor(rightLeft + 6, top, rightLeft + rightWidth - 6, bottom);
		// Rows are 24 pixels apart, starting 4 pixels below the box top and shifted up by the
		// scroll offset.
		int y = top + 4 - requirementsScroll;
		for (RequirementEntry entry : requirements) {
			if (y > bottom)
				break;
			// Rows whose top lies more than 22 pixels above the box are skipped. Rows below the
			// box end the loop.
			if (y >= top - 22) {
				guiGraphics.renderItem(entry.icon, rightLeft + 10, y);
				// The count overlay is drawn only for counts above 1.
				guiGraphics.renderItemDecorations(font, entry.icon, rightLeft + 10, y, entry.count > 1 ? String.valueOf(entry.count) : null);
				String label = entry.count + " x " + entry.label;
				int textX = rightLeft + 32;
				int textWidth = Math.max(40, rightWidth - 48);
				int lineY = y + 3;
				for (FormattedCharSequence line : font.split(Component.literal(label), textWidth)) {
					if (lineY > bottom - 8)
						break;
					guiGraphics.drawString(font, line, textX, lineY, 0xFFC9D6C6, false);
					lineY += 9;
				}
			}
			y += 24;
		}
		guiGraphics.disableScissor();

		if (maxScroll > 0) {
			int trackTop = top + 2;
			int trackBottom = bottom - 2;
			int trackHeight = trackBottom - trackTop;
			// The thumb is proportional to visible/content height, with a minimum of 12. Worked
			// example: 5 entries give content 126; a box 80 high gives track 76, thumb 5776 / 126
			// = 45 and maxScroll 46, so at full scroll thumbTop is trackTop + 31.
			int thumbHeight = Math.max(12, (trackHeight * trackHeight) / Math.max(trackHeight, requirementsContentHeight()));
			int thumbTop = trackTop + ((trackHeight - thumbHeight) * requirementsScroll) / maxScroll;
			guiGraphics.fill(rightLeft + rightWidth - 10, trackTop, rightLeft + rightWidth - 7, trackBottom, 0xFF303830);
			guiGraphics.fill(rightLeft + rightWidth - 10, thumbTop, rightLeft + rightWidth - 7, thumbTop + thumbHeight, 0xFFA8CFA8);
		}
	}

	private int maxRequirementsScroll(int visibleHeight) {
		// Zero when every row fits, which also hides the scrollbar.
		return Math.max(0, requirementsContentHeight() - visibleHeight);
	}

	private int requirementsContentHeight() {
		// Example: 5 entries give 5 * 24 + 6 = 126.
		return Math.max(0, requirements.size() * 24 + 6);
	}

	/**
	 * Accepts lines of the form "count x label". Lines with no " x ", or with it at the very
	 * start, are skipped, and so are non-integer counts. Example: "3 x Coffre" becomes count 3
	 * with a chest icon. Duplicate lines stay as separate rows.
	 */
	private static List<RequirementEntry> parseRequirements(String text) {
		List<RequirementEntry> parsed = new ArrayList<>();
		for (String line : text.split("\\n")) {
			// Trimming also removes a trailing carriage return left by splitting on \n.
			String trimmed = line.trim();
			int separator = trimmed.indexOf(" x ");
			if (separator <= 0)
				continue;
			try {
				int count = Integer.parseInt(trimmed.substring(0, separator).trim());
				String label = trimmed.substring(separator + 3).trim();
				parsed.add(new RequirementEntry(count, label, new ItemStack(itemForLabel(label))));
			} catch (NumberFormatException ignored) {
			}
		}
		return parsed;
	}

	private static Item itemForLabel(String label) {
		// Labels match case-insensitively using Locale.ROOT, but otherwise only exactly. Any other
		// label gets a paper icon.
		return switch (label.toLowerCase(Locale.ROOT)) {
			case "terre", "terre pour chemin" -> Items.DIRT;
			case "graines de ble" -> Items.WHEAT_SEEDS;
			case "seau d'eau" -> Items.WATER_BUCKET;
			case "planches de chene" -> Items.OAK_PLANKS;
			case "barriere en chene" -> Items.OAK_FENCE;
			case "buche de chene" -> Items.OAK_LOG;
			case "laine rouge" -> Items.RED_WOOL;
			case "carotte" -> Items.CARROT;
			case "pomme de terre" -> Items.POTATO;
			case "graines de betterave" -> Items.BEETROOT_SEEDS;
			case "planches de sapin" -> Items.SPRUCE_PLANKS;
			case "barriere en sapin" -> Items.SPRUCE_FENCE;
			case "planches de chene noir" -> Items.DARK_OAK_PLANKS;
			case "barriere en chene noir" -> Items.DARK_OAK_FENCE;
			case "briques de pierre" -> Items.STONE_BRICKS;
			case "quartz" -> Items.QUARTZ_BLOCK;
			case "bloc d'or" -> Items.GOLD_BLOCK;
			case "coffre" -> Items.CHEST;
			case "bloc de paille" -> Items.HAY_BLOCK;
			case "verre" -> Items.GLASS;
			case "glowstone" -> Items.GLOWSTONE;
			case "bloc de fer" -> Items.IRON_BLOCK;
			case "bloc de cuivre" -> Items.COPPER_BLOCK;
			case "echafaudage" -> Items.SCAFFOLDING;
			default -> Items.PAPER;
		};
	}

	private String menuTitle() {
		return menuType == MENU_FARM ? "Ameliorations Ferme" : "Ameliorations Hotel de Ville";
	}

	private static String cityHallUpgradeName(int stage) {
		// Stages outside 2..6 fall back to the generic name.
		return switch (stage) {
			case 2 -> "Bureau du maire";
			case 3 -> "Salle du conseil";
			case 4 -> "Archives de ville";
			case 5 -> "Aile administrative";
			case 6 -> "Tour municipale";
			default -> "Agrandissement";
		};
	}

	private static String cityHallUpgradeDescription(int stage) {
		return switch (stage) {
			case 2 -> "Ajoute une vraie piece de gestion et augmente fortement la zone de ville.";
			case 3 -> "Agrandit l'interieur avec une salle de conseil et plus d'espace public.";
			case 4 -> "Ajoute des decorations riches, des archives et un batiment plus imposant.";
			case 5 -> "Etend l'hotel de ville avec une nouvelle aile et plus de services.";
			case 6 -> "Termine le batiment avec une tour visible de loin.";
			default -> "Ameliore le batiment principal de ta ville.";
		};
	}

	private static String farmUpgradeName(int stage) {
		return switch (stage) {
			case 2 -> "Champs et clotures";
			case 3 -> "Enclos au sol";
			case 4 -> "Irrigation avancee";
			case 5 -> "Hangar de stockage";
			case 6 -> "Moulin";
			case 7 -> "Serre agricole";
			default -> "Ferme de base";
		};
	}

	private static String farmUpgradeDescription(int stage) {
		return switch (stage) {
			case 2 -> "Agrandit les cultures, ajoute des clotures plus propres et des reserves de paille.";
			case 3 -> "Ajoute un enclos stable adapte au terrain, avec supports et animaux.";
			case 4 -> "Installe des canaux d'eau contenus et diversifie les cultures.";
			case 5 -> "Ajoute un petit hangar, du stockage, un chemin et des lumieres.";
			case 6 -> "Construit un moulin decoratif qui rend la ferme beaucoup plus avancee.";
			case 7 -> "Ajoute une serre vitree et des cultures protegees pour le niveau final.";
			default -> "Construis les bases de la ferme.";
		};
	}

	private static int cityHallRadius(int stage) {
		// Any stage not listed, including 6 and values below 1, yields 1500.
		return switch (stage) {
			case 1 -> 150;
			case 2 -> 250;
			case 3 -> 400;
			case 4 -> 650;
			case 5 -> 1000;
			default -> 1500;
		};
	}

	private static String formatMoney(double amount) {
		// Rounds to a whole number with Locale.ROOT, so there are no locale-specific separators.
		// For example, 1499.6 becomes "1500".
		return String.format(Locale.ROOT, "%.0f", amount);
	}

	private static String shortMoney(double amount) {
		return formatMoney(amount) + "c";
	}
}
