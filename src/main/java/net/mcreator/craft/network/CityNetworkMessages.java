package net.mcreator.craft.network;

import net.mcreator.craft.CraftMod;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * All seven registrations run in one handler, so every message type exists before any connection
 * uses it.
 */
@EventBusSubscriber
public class CityNetworkMessages {
	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		// Each payload type is registered once, during common setup, together with its codec and
		// handler. The cast is needed because the callback receives the payload as a general type.
		CraftMod.addNetworkMessage(OpenCityHallStyleScreenMessage.TYPE, OpenCityHallStyleScreenMessage.STREAM_CODEC, (payload, context) -> OpenCityHallStyleScreenMessage.handleData((OpenCityHallStyleScreenMessage) payload, context));
		CraftMod.addNetworkMessage(OpenFarmStyleScreenMessage.TYPE, OpenFarmStyleScreenMessage.STREAM_CODEC, (payload, context) -> OpenFarmStyleScreenMessage.handleData((OpenFarmStyleScreenMessage) payload, context));
		CraftMod.addNetworkMessage(OpenPlanCrafterScreenMessage.TYPE, OpenPlanCrafterScreenMessage.STREAM_CODEC, (payload, context) -> OpenPlanCrafterScreenMessage.handleData((OpenPlanCrafterScreenMessage) payload, context));
		CraftMod.addNetworkMessage(OpenFarmSellerScreenMessage.TYPE, OpenFarmSellerScreenMessage.STREAM_CODEC, (payload, context) -> OpenFarmSellerScreenMessage.handleData((OpenFarmSellerScreenMessage) payload, context));
		CraftMod.addNetworkMessage(OpenBuildingUpgradeScreenMessage.TYPE, OpenBuildingUpgradeScreenMessage.STREAM_CODEC, (payload, context) -> OpenBuildingUpgradeScreenMessage.handleData((OpenBuildingUpgradeScreenMessage) payload, context));
		CraftMod.addNetworkMessage(OpenFarmEmployeeScreenMessage.TYPE, OpenFarmEmployeeScreenMessage.STREAM_CODEC, (payload, context) -> OpenFarmEmployeeScreenMessage.handleData((OpenFarmEmployeeScreenMessage) payload, context));
		CraftMod.addNetworkMessage(OpenFastFoodScreenMessage.TYPE, OpenFastFoodScreenMessage.STREAM_CODEC, (payload, context) -> OpenFastFoodScreenMessage.handleData((OpenFastFoodScreenMessage) payload, context));
	}
}
