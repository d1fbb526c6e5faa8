// Stand-in for NeoForge's NetworkRegistry (written for this project): the registered payload types
// with their codec and handler.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class NetworkRegistry {
	public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient) {
	}

	private static final Map<ResourceLocation, Registration<?>> PAYLOADS = new LinkedHashMap<>();

	static synchronized void register(Registration<?> registration) {
		if (PAYLOADS.putIfAbsent(registration.type().id(), registration) != null)
			throw new IllegalStateException("Duplicate payload type " + registration.type().id());
	}

	/** Stand-in: the registered payload ids, in registration order (the console's start summary). */
	public static synchronized java.util.List<ResourceLocation> registeredIds() {
		return java.util.List.copyOf(PAYLOADS.keySet());
	}

	/** The registration of a payload type, or null. */
	public static synchronized Registration<?> get(CustomPacketPayload.Type<?> type) {
		return PAYLOADS.get(type.id());
	}
}
