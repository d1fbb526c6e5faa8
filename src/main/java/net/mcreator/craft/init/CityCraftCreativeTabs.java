/*
 * Registers one creative-mode tab under the craft namespace, whose icon and contents come from
 * item holders in CraftModItems and CityHallUtilityItems. The tab is built lazily, so those
 * holders are resolved only when the game asks for the icon or the display items.
 */
package net.mcreator.craft.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class CityCraftCreativeTabs {
	public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "craft");
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> CITYCRAFT_TYCOON = REGISTRY.register("citycraft_tycoon",
			() -> CreativeModeTab.builder().title(Component.translatable("itemGroup.craft.citycraft_tycoon")).icon(() -> new ItemStack(CraftModItems.CITY_HALL_BLOCK.get())).displayItems((parameters, tabData) -> {
				// Items appear in the tab in the order these accept calls run, so reordering the
				// lines reorders the tab.
				tabData.accept(CraftModItems.CITY_HALL_BLOCK.get());
				tabData.accept(CraftModItems.CONSTRUCTION_PLAN_BLOCK.get());

				// Building system blocks
				tabData.accept(CraftModItems.FARM_BLOCK.get());
				tabData.accept(CraftModItems.FASTFOOD_BLOCK.get());

				tabData.accept(CityHallUtilityItems.CITY_PLAN_CRAFTER.get());
				tabData.accept(CityHallUtilityItems.CITY_UPGRADE_PILLAR.get());
				tabData.accept(CityHallUtilityItems.FARM_UPGRADE_BLOCK.get());
				tabData.accept(CityHallUtilityItems.FAST_FOOD_UPGRADE_BLOCK.get());
			}).build());
}
