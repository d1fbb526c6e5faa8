/*
 * Tells the client to open the city-hall style screen. The packet carries no data, so its type id
 * alone is the trigger, and handleData forwards it to CityClientGuiHooks.
 */
package net.mcreator.craft.network;

import net.mcreator.craft.client.gui.CityClientGuiHooks;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record OpenCityHallStyleScreenMessage() implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<OpenCityHallStyleScreenMessage> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("craft", "open_city_hall_style_screen"));
    /**
     * Writes nothing and reads nothing, and each decode just builds a new empty record, so the
     * payload is zero bytes.
     */
    public static final StreamCodec<FriendlyByteBuf, OpenCityHallStyleScreenMessage> STREAM_CODEC = StreamCodec.of((FriendlyByteBuf buffer, OpenCityHallStyleScreenMessage message) -> {
    }, (FriendlyByteBuf buffer) -> new OpenCityHallStyleScreenMessage());

    public CustomPacketPayload.Type<OpenCityHallStyleScreenMessage> type() {
        return TYPE;
    }

    public static void handleData(final OpenCityHallStyleScreenMessage message, final IPayloadContext context) {
        // The packet is ignored unless it arrived client-bound, and the screen opens later on the
        // main thread via enqueueWork.
        if (context.flow() == PacketFlow.CLIENTBOUND && message != null) {
            context.enqueueWork(CityClientGuiHooks::openCityHallStyleScreen);
        }
    }
}
