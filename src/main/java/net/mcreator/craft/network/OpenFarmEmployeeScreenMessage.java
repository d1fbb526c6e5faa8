/*
 * Sends a farm employee's level, cost, timing and display texts from server to client and opens
 * the farm-employee screen with them. STREAM_CODEC writes the nine components in record order, and
 * the reader rebuilds them in that same order. handleData hands them unchanged to
 * CityClientGuiHooks.openFarmEmployeeScreen on the main thread.
 */
package net.mcreator.craft.network;

import net.mcreator.craft.client.gui.CityClientGuiHooks;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record OpenFarmEmployeeScreenMessage(
        double money,
        int employeeLevel,
        int maxLevel,
        int intervalSeconds,
        double nextCost,
        String employeeName,
        String description,
        String outputText,
        String storageText
) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<OpenFarmEmployeeScreenMessage> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("craft", "open_farm_employee_screen"));

    /**
     * The fixed part is 28 bytes, made of two 8-byte doubles and three 4-byte ints. Four
     * length-prefixed UTF-8 strings follow, so a message with all four texts empty is 32 bytes.
     */
    public static final StreamCodec<FriendlyByteBuf, OpenFarmEmployeeScreenMessage> STREAM_CODEC = StreamCodec.of(
            (FriendlyByteBuf buffer, OpenFarmEmployeeScreenMessage message) -> {
                buffer.writeDouble(message.money);
                buffer.writeInt(message.employeeLevel);
                buffer.writeInt(message.maxLevel);
                buffer.writeInt(message.intervalSeconds);
                buffer.writeDouble(message.nextCost);
                // The four strings go out as employeeName, description, outputText and
                // storageText. The readUtf calls below must match this order one for one, since a
                // swapped pair would decode without error but show the wrong text.
                buffer.writeUtf(message.employeeName);
                buffer.writeUtf(message.description);
                buffer.writeUtf(message.outputText);
                buffer.writeUtf(message.storageText);
            },
            (FriendlyByteBuf buffer) -> new OpenFarmEmployeeScreenMessage(
                    buffer.readDouble(),
                    buffer.readInt(),
                    buffer.readInt(),
                    buffer.readInt(),
                    buffer.readDouble(),
                    buffer.readUtf(),
                    buffer.readUtf(),
                    buffer.readUtf(),
                    buffer.readUtf()));

    public CustomPacketPayload.Type<OpenFarmEmployeeScreenMessage> type() {
        return TYPE;
    }

    public static void handleData(final OpenFarmEmployeeScreenMessage message, final IPayloadContext context) {
        // Packets arriving server-bound are dropped, and the work is queued so the screen is built
        // on the client's main thread.
        if (context.flow() == PacketFlow.CLIENTBOUND && message != null) {
            context.enqueueWork(() -> CityClientGuiHooks.openFarmEmployeeScreen(
                    message.money,
                    message.employeeLevel,
                    message.maxLevel,
                    message.intervalSeconds,
                    message.nextCost,
                    message.employeeName,
                    message.description,
                    message.outputText,
                    message.storageText));
        }
    }
}
