/*
 * Carries the state for the fast-food screen from server to client. That state covers a money
 * value, a menuMode selector, level and stage data, the upgrade cost and requirements text,
 * customer and cooked-food counts, and the employee's level, cost, speed multiplier, role and
 * slot. STREAM_CODEC writes the nineteen components in record order and its reader rebuilds them
 * in that order. handleData then passes every value unchanged to
 * CityClientGuiHooks.openFastFoodScreen on the main thread. Adding a field means changing the
 * record, writer, reader and handler call together, keeping one order in all four.
 */
package net.mcreator.craft.network;

import net.mcreator.craft.client.gui.CityClientGuiHooks;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record OpenFastFoodScreenMessage(double money,
                                        int menuMode,
                                        int level,
                                        int activeStage,
                                        int maxLevel,
                                        double nextCost,
                                        String requirementsText,
                                        int customers,
                                        int cookedBeef,
                                        int cookedChicken,
                                        int cookedPork,
                                        int bread,
                                        int bakedPotato,
                                        int employeeLevel,
                                        int employeeMaxLevel,
                                        double employeeNextCost,
                                        double employeeSpeedMultiplier,
                                        String employeeRole,
                                        int employeeSlot)
        implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<OpenFastFoodScreenMessage> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("craft", "open_fast_food_screen"));

    /**
     * The fixed-width part is 84 bytes: four 8-byte doubles and thirteen 4-byte ints. Two
     * length-prefixed UTF-8 strings are added, one after nextCost and one before employeeSlot, so
     * with both empty the message is 86 bytes.
     */
    public static final StreamCodec<FriendlyByteBuf, OpenFastFoodScreenMessage> STREAM_CODEC = StreamCodec.of(
            (FriendlyByteBuf buffer, OpenFastFoodScreenMessage message) -> {
                buffer.writeDouble(message.money);
                buffer.writeInt(message.menuMode);
                buffer.writeInt(message.level);
                buffer.writeInt(message.activeStage);
                buffer.writeInt(message.maxLevel);
                buffer.writeDouble(message.nextCost);
                // requirementsText sits between nextCost and customers, so the reader's first
                // readUtf must stay in the seventh position. Moving it would shift every later
                // int.
                buffer.writeUtf(message.requirementsText);
                buffer.writeInt(message.customers);
                buffer.writeInt(message.cookedBeef);
                buffer.writeInt(message.cookedChicken);
                buffer.writeInt(message.cookedPork);
                buffer.writeInt(message.bread);
                buffer.writeInt(message.bakedPotato);
                buffer.writeInt(message.employeeLevel);
                buffer.writeInt(message.employeeMaxLevel);
                // employeeNextCost and employeeSpeedMultiplier are 8-byte doubles in the middle of
                // the employee ints. Reading either as an int would misalign employeeRole and
                // employeeSlot that follow.
                buffer.writeDouble(message.employeeNextCost);
                buffer.writeDouble(message.employeeSpeedMultiplier);
                // A null role is sent as an empty string, so the client receives "" rather than
                // null.
                buffer.writeUtf(message.employeeRole == null ? "" : message.employeeRole);
                buffer.writeInt(message.employeeSlot);
            },
            (FriendlyByteBuf buffer) -> new OpenFastFoodScreenMessage(
                    buffer.readDouble(),
                    buffer.readInt(),
                    buffer.readInt(),
                    buffer.readInt(),
                    buffer.readInt(),
                    buffer.readDouble(),
                    buffer.readUtf(),
                    buffer.readInt(),
                    buffer.readInt(),
                    buffer.readInt(),
                    buffer.readInt(),
                    buffer.readInt(),
                    buffer.readInt(),
                    buffer.readInt(),
                    buffer.readInt(),
                    buffer.readDouble(),
                    buffer.readDouble(),
                    buffer.readUtf(),
                    buffer.readInt()));

    public CustomPacketPayload.Type<OpenFastFoodScreenMessage> type() {
        return TYPE;
    }

    public static void handleData(final OpenFastFoodScreenMessage message, final IPayloadContext context) {
        // The packet is dropped unless it is client-bound, and enqueueWork moves the screen
        // opening from the network thread to the main thread.
        if (context.flow() == PacketFlow.CLIENTBOUND && message != null) {
            context.enqueueWork(() -> CityClientGuiHooks.openFastFoodScreen(
                    message.money,
                    message.menuMode,
                    message.level,
                    message.activeStage,
                    message.maxLevel,
                    message.nextCost,
                    message.requirementsText,
                    message.customers,
                    message.cookedBeef,
                    message.cookedChicken,
                    message.cookedPork,
                    message.bread,
                    message.bakedPotato,
                    message.employeeLevel,
                    message.employeeMaxLevel,
                    message.employeeNextCost,
                    message.employeeSpeedMultiplier,
                    message.employeeRole,
                    message.employeeSlot));
        }
    }
}
