/*
 * Registers seven screen-related message payloads during common setup, handing each one's type,
 * stream codec and handler to CraftMod.addNetworkMessage.
 */
package net.mcreator.craft.network;

import net.mcreator.craft.CraftMod;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@EventBusSubscriber
public class CityNetworkMessages {
	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		// Each payload type is registered once, during common setup, together with its codec and
		// handler.
		CraftMod.addNetworkMessage(OpenCityHallStyleScreenMessage.TYPE, OpenCityHallStyleScreenMessage.STREAM_CODEC, OpenCityHallStyleScreenMessage::handleData);
		CraftMod.addNetworkMessage(OpenFarmStyleScreenMessage.TYPE, OpenFarmStyleScreenMessage.STREAM_CODEC, OpenFarmStyleScreenMessage::handleData);
		CraftMod.addNetworkMessage(OpenPlanCrafterScreenMessage.TYPE, OpenPlanCrafterScreenMessage.STREAM_CODEC, OpenPlanCrafterScreenMessage::handleData);
		CraftMod.addNetworkMessage(OpenFarmSellerScreenMessage.TYPE, OpenFarmSellerScreenMessage.STREAM_CODEC, OpenFarmSellerScreenMessage::handleData);
		CraftMod.addNetworkMessage(OpenBuildingUpgradeScreenMessage.TYPE, OpenBuildingUpgradeScreenMessage.STREAM_CODEC, OpenBuildingUpgradeScreenMessage::handleData);
		CraftMod.addNetworkMessage(OpenFarmEmployeeScreenMessage.TYPE, OpenFarmEmployeeScreenMessage.STREAM_CODEC, OpenFarmEmployeeScreenMessage::handleData);
		CraftMod.addNetworkMessage(OpenFastFoodScreenMessage.TYPE, OpenFastFoodScreenMessage.STREAM_CODEC, OpenFastFoodScreenMessage::handleData);
	}
}
