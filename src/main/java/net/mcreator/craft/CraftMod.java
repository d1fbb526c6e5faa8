/*
 * Mod entry point: the constructor attaches the block, item, creative tab and player data
 * registers to the mod event bus, hooks payload registration and, on a physical client, registers
 * the money HUD. Network messages gathered through addNetworkMessage are all registered as
 * server-to-client payloads when the payload event fires.
 */
package net.mcreator.craft;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.craft.client.gui.CityMoneyHud;
import net.mcreator.craft.init.CityCraftCreativeTabs;
import net.mcreator.craft.init.CityHallUtilityBlocks;
import net.mcreator.craft.init.CityHallUtilityItems;
import net.mcreator.craft.init.ConstructionGhostBlocks;
import net.mcreator.craft.init.CraftModBlocks;
import net.mcreator.craft.init.CraftModItems;
import net.mcreator.craft.network.CraftModVariables;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * This id and MODID must stay the same string.
 */
@Mod("craft")
public class CraftMod {
	public static final String MODID = "craft";
	/**
	 * Messages added during common setup, registered with their codec and handler when the payload
	 * registration event fires.
	 */
	private static final List<NetworkMessage<?>> MESSAGES = new ArrayList<>();

	public CraftMod(IEventBus modEventBus) {
		// Every register is attached to the mod bus, or its get() fails once the game runs.
		CraftModBlocks.REGISTRY.register(modEventBus);
		CityHallUtilityBlocks.REGISTRY.register(modEventBus);
		ConstructionGhostBlocks.REGISTRY.register(modEventBus);
		CraftModItems.REGISTRY.register(modEventBus);
		CityHallUtilityItems.REGISTRY.register(modEventBus);
		CityCraftCreativeTabs.REGISTRY.register(modEventBus);
		CraftModVariables.ATTACHMENT_TYPES.register(modEventBus);
		// registerNetworking runs when the bus fires RegisterPayloadHandlersEvent, which is after
		// this constructor has finished.
		modEventBus.addListener(CraftMod::registerNetworking);
		// The HUD is client code, so it is only touched when the game runs as a physical client.
		if (FMLEnvironment.dist.isClient())
			CityMoneyHud.register(modEventBus);
	}

	/**
	 * Messages added after registerNetworking has run are not registered, because the list is read
	 * only once, at that point.
	 */
	public static <T extends CustomPacketPayload> void addNetworkMessage(CustomPacketPayload.Type<T> id, StreamCodec<? extends FriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
		MESSAGES.add(new NetworkMessage<>(id, reader, handler));
	}

	/**
	 * The raw cast lets the wildcard codec type pass to playToClient, which has its own required
	 * codec type.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void registerNetworking(RegisterPayloadHandlersEvent event) {
		// Version string shared by every payload of this mod.
		PayloadRegistrar registrar = event.registrar("1");
		// Every message of this mod goes from the server to the client.
		for (NetworkMessage message : MESSAGES)
			registrar.playToClient(message.id(), (StreamCodec) message.reader(), message.handler());
	}

	/**
	 * Holds one message's type, codec and client handler until registration.
	 */
	private record NetworkMessage<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> id, StreamCodec<? extends FriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
	}
}
