// Stand-in for NeoForge's PacketDistributor (written for this project): sending a payload to a player
// encodes it with its registered codec, decodes it on the client side and runs the handler there.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/**
 * Delivers each payload inside one process: the payload is encoded with its registered codec,
 * decoded again at once and handed to its handler on the calling thread, with no network in
 * between.
 */
public class PacketDistributor {
	/** The client's connection to the server. */
	private static final Connection CLIENT_CONNECTION = new Connection();

	/** Sends the payloads to the player's client, in order. */
	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
		send(player, payload);
		for (CustomPacketPayload other : payloads)
			send(player, other);
	}

	private static void send(ServerPlayer player, CustomPacketPayload payload) {
		NetworkRegistry.Registration<?> registration = NetworkRegistry.get(payload.type());
		if (registration == null)
			throw new IllegalStateException("Unregistered payload type " + payload.type().id());
		if (!registration.toClient())
			throw new IllegalStateException("Payload type " + payload.type().id() + " cannot be sent to a client");
		deliver(registration, payload, new RegistryFriendlyByteBuf(Unpooled.buffer(), player.registryAccess()));
	}

	@SuppressWarnings("unchecked")
	private static <T extends CustomPacketPayload> void deliver(NetworkRegistry.Registration<T> registration, CustomPacketPayload payload, RegistryFriendlyByteBuf buffer) {
		registration.codec().encode(buffer, (T) payload);
		T received = registration.codec().decode(buffer);
		if (buffer.readableBytes() > 0)
			throw new IllegalStateException("Payload " + registration.type().id() + " was larger than expected, " + buffer.readableBytes() + " bytes left after decoding");
		registration.handler().handle(received, new IPayloadContext() {
			@Override
			public PacketFlow flow() {
				return PacketFlow.CLIENTBOUND;
			}

			@Override
			public Player player() {
				return Minecraft.getInstance().player;
			}

			@Override
			public CompletableFuture<Void> enqueueWork(Runnable work) {
				try {
					work.run();
					return CompletableFuture.completedFuture(null);
				} catch (RuntimeException e) {
					return CompletableFuture.failedFuture(e);
				}
			}

			@Override
			public Connection connection() {
				return CLIENT_CONNECTION;
			}
		});
	}
}
