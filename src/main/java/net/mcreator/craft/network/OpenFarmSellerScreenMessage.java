/*
 * Delivers a money value and seven crop counts to the client and opens the farm-seller screen with
 * them. STREAM_CODEC serializes the components in record order and the reader restores them in the
 * same order. handleData then passes them on to CityClientGuiHooks.openFarmSellerScreen on the
 * main thread.
 */
package net.mcreator.craft.network;

import net.mcreator.craft.client.gui.CityClientGuiHooks;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record OpenFarmSellerScreenMessage(double money, int wheat, int seeds, int carrot, int potato, int beetroot, int melon, int pumpkin)
        implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<OpenFarmSellerScreenMessage> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("craft", "open_farm_seller_screen"));
    /**
     * The payload is always 36 bytes: one 8-byte double followed by seven 4-byte ints, with no
     * strings. All seven counts share a type, so reordering the writes or reads would still decode
     * but swap crop values, for example showing wheat as seeds.
     */
    public static final StreamCodec<FriendlyByteBuf, OpenFarmSellerScreenMessage> STREAM_CODEC = StreamCodec.of((FriendlyByteBuf buffer, OpenFarmSellerScreenMessage message) -> {
        buffer.writeDouble(message.money);
        buffer.writeInt(message.wheat);
        buffer.writeInt(message.seeds);
        buffer.writeInt(message.carrot);
        buffer.writeInt(message.potato);
        buffer.writeInt(message.beetroot);
        buffer.writeInt(message.melon);
        buffer.writeInt(message.pumpkin);
    }, (FriendlyByteBuf buffer) -> new OpenFarmSellerScreenMessage(buffer.readDouble(), buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.readInt()));

    public CustomPacketPayload.Type<OpenFarmSellerScreenMessage> type() {
        return TYPE;
    }

    public static void handleData(final OpenFarmSellerScreenMessage message, final IPayloadContext context) {
        // Only client-bound packets are acted on, and the screen opens on the main thread.
        if (context.flow() == PacketFlow.CLIENTBOUND && message != null) {
            context.enqueueWork(() -> CityClientGuiHooks.openFarmSellerScreen(message.money, message.wheat, message.seeds, message.carrot, message.potato, message.beetroot, message.melon, message.pumpkin));
        }
    }
}
