/*
 * Sends a single money value to the client and opens the plan-crafter screen with it. The value is
 * decoded by STREAM_CODEC, and then handleData calls CityClientGuiHooks.openPlanCrafterScreen on
 * the main thread.
 */
package net.mcreator.craft.network;

import net.mcreator.craft.client.gui.CityClientGuiHooks;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record OpenPlanCrafterScreenMessage(double money) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<OpenPlanCrafterScreenMessage> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("craft", "open_plan_crafter_screen"));
    /**
     * The payload is exactly 8 bytes: one double, written and read back as the only field.
     */
    public static final StreamCodec<FriendlyByteBuf, OpenPlanCrafterScreenMessage> STREAM_CODEC = StreamCodec.of((FriendlyByteBuf buffer, OpenPlanCrafterScreenMessage message) ->
            buffer.writeDouble(message.money),
            (FriendlyByteBuf buffer) -> new OpenPlanCrafterScreenMessage(buffer.readDouble()));

    public CustomPacketPayload.Type<OpenPlanCrafterScreenMessage> type() {
        return TYPE;
    }

    public static void handleData(final OpenPlanCrafterScreenMessage message, final IPayloadContext context) {
        // Server-bound copies are ignored, and only client-bound packets schedule the screen.
        if (context.flow() == PacketFlow.CLIENTBOUND && message != null) {
            context.enqueueWork(() -> CityClientGuiHooks.openPlanCrafterScreen(message.money));
        }
    }
}
