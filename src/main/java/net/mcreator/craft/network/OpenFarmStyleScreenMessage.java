/*
 * Tells the client to open the farm style screen. The packet has no fields, so receiving its type
 * is the whole message, and handleData forwards it to CityClientGuiHooks.
 */
package net.mcreator.craft.network;

import net.mcreator.craft.client.gui.CityClientGuiHooks;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record OpenFarmStyleScreenMessage() implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<OpenFarmStyleScreenMessage> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("craft", "open_farm_style_screen"));
    /**
     * The encoder writes no bytes and the decoder returns a fresh empty record, so the payload is
     * zero bytes long.
     */
    public static final StreamCodec<FriendlyByteBuf, OpenFarmStyleScreenMessage> STREAM_CODEC = StreamCodec.of((FriendlyByteBuf buffer, OpenFarmStyleScreenMessage message) -> {
    }, (FriendlyByteBuf buffer) -> new OpenFarmStyleScreenMessage());

    public CustomPacketPayload.Type<OpenFarmStyleScreenMessage> type() {
        return TYPE;
    }

    public static void handleData(final OpenFarmStyleScreenMessage message, final IPayloadContext context) {
        // Only client-bound packets are handled, with the screen opened on the main thread.
        if (context.flow() == PacketFlow.CLIENTBOUND && message != null) {
            context.enqueueWork(CityClientGuiHooks::openFarmStyleScreen);
        }
    }
}
