/*
 * Carries a snapshot of city-hall and farm upgrade state from server to client and opens the
 * building-upgrade screen with it. STREAM_CODEC writes the record's components in declaration
 * order and reads them back in that same order. handleData then passes the decoded values
 * unchanged to CityClientGuiHooks.openBuildingUpgradeScreen on the main thread.
 */
package net.mcreator.craft.network;

import net.mcreator.craft.client.gui.CityClientGuiHooks;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record OpenBuildingUpgradeScreenMessage(int menuType, double money, int cityHallLevel, int cityHallActiveStage, int cityRadius, int farmLevel, int farmActiveStage, boolean farmNearby, String requirementsText)
        implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<OpenBuildingUpgradeScreenMessage> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("craft", "open_building_upgrade_screen"));
    /**
     * The layout is 24 bytes for six ints, 8 for the double and 1 for the boolean, then the string
     * as a length prefix plus UTF-8 bytes, so empty text gives 34 bytes. The reader must keep this
     * exact call order, or every later field decodes from shifted bytes.
     */
    public static final StreamCodec<FriendlyByteBuf, OpenBuildingUpgradeScreenMessage> STREAM_CODEC = StreamCodec.of((FriendlyByteBuf buffer, OpenBuildingUpgradeScreenMessage message) -> {
        buffer.writeInt(message.menuType);
        buffer.writeDouble(message.money);
        buffer.writeInt(message.cityHallLevel);
        buffer.writeInt(message.cityHallActiveStage);
        buffer.writeInt(message.cityRadius);
        buffer.writeInt(message.farmLevel);
        buffer.writeInt(message.farmActiveStage);
        buffer.writeBoolean(message.farmNearby);
        // A null text is sent as an empty string, so the client always gets a non-null value here.
        buffer.writeUtf(message.requirementsText == null ? "" : message.requirementsText);
    }, (FriendlyByteBuf buffer) -> new OpenBuildingUpgradeScreenMessage(buffer.readInt(), buffer.readDouble(), buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.readBoolean(), buffer.readUtf()));

    public CustomPacketPayload.Type<OpenBuildingUpgradeScreenMessage> type() {
        return TYPE;
    }

    public static void handleData(final OpenBuildingUpgradeScreenMessage message, final IPayloadContext context) {
        // Only packets travelling server to client are acted on, and enqueueWork moves the screen
        // opening off the network thread onto the main thread.
        if (context.flow() == PacketFlow.CLIENTBOUND && message != null) {
            context.enqueueWork(() -> CityClientGuiHooks.openBuildingUpgradeScreen(message.menuType, message.money, message.cityHallLevel, message.cityHallActiveStage, message.cityRadius, message.farmLevel, message.farmActiveStage, message.farmNearby, message.requirementsText));
        }
    }
}
