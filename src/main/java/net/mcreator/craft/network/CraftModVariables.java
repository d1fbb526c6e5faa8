/*
 * Defines per-player city, farm and fast-food state as a serializable data attachment, and keeps
 * the client's copy in step with the server. The server pushes a full snapshot as an NBT payload
 * on login, respawn and dimension change, and on any tick after markSyncDirty has flagged a
 * change. The client handler writes that snapshot into its own attachment. When the player entity
 * is cloned, every stored field is copied by hand onto the new entity. The keys in serialize and
 * deserialize are used both for saving and for the network payload.
 */
package net.mcreator.craft.network;

import java.util.function.Supplier;

import net.mcreator.craft.CraftMod;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.util.ValueIOSerializable;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

@EventBusSubscriber
public class CraftModVariables {
	public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "craft");
	/**
	 * serializable makes the attachment save and load through PlayerVariables.serialize and
	 * deserialize. getData creates a default PlayerVariables the first time it is asked for a
	 * player that has none.
	 */
	public static final Supplier<AttachmentType<PlayerVariables>> PLAYER_VARIABLES = ATTACHMENT_TYPES.register("player_variables", () -> AttachmentType.serializable(() -> new PlayerVariables()).build());

	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		// The sync payload is registered here, apart from the screen messages, with the codec and
		// handler defined at the bottom of this class.
		CraftMod.addNetworkMessage(PlayerVariablesSyncMessage.TYPE, PlayerVariablesSyncMessage.STREAM_CODEC, PlayerVariablesSyncMessage::handleData);
	}

	@SubscribeEvent
	public static void onPlayerLoggedInSyncPlayerVariables(PlayerEvent.PlayerLoggedInEvent event) {
		// The instanceof check narrows the entity to the ServerPlayer that sendToPlayer needs and
		// skips any other player instance.
		if (event.getEntity() instanceof ServerPlayer player)
			PacketDistributor.sendToPlayer(player, new PlayerVariablesSyncMessage(player.getData(PLAYER_VARIABLES)));
	}

	@SubscribeEvent
	public static void onPlayerRespawnedSyncPlayerVariables(PlayerEvent.PlayerRespawnEvent event) {
		// The whole snapshot is sent again here, so the client holds the server's values after a
		// respawn.
		if (event.getEntity() instanceof ServerPlayer player)
			PacketDistributor.sendToPlayer(player, new PlayerVariablesSyncMessage(player.getData(PLAYER_VARIABLES)));
	}

	@SubscribeEvent
	public static void onPlayerChangedDimensionSyncPlayerVariables(PlayerEvent.PlayerChangedDimensionEvent event) {
		if (event.getEntity() instanceof ServerPlayer player)
			PacketDistributor.sendToPlayer(player, new PlayerVariablesSyncMessage(player.getData(PLAYER_VARIABLES)));
	}

	@SubscribeEvent
	public static void onPlayerTickUpdateSyncPlayerVariables(PlayerTickEvent.Post event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			// Code elsewhere calls markSyncDirty after changing a field. This check sends at most
			// one snapshot per player per tick, however many changes were made.
			if (player.getData(PLAYER_VARIABLES)._syncDirty) {
				PacketDistributor.sendToPlayer(player, new PlayerVariablesSyncMessage(player.getData(PLAYER_VARIABLES)));
				// Clearing the flag stops the same snapshot from going out on every tick. A later
				// markSyncDirty sets it again.
				player.getData(PLAYER_VARIABLES)._syncDirty = false;
			}
		}
	}

	@SubscribeEvent
	public static void clonePlayer(PlayerEvent.Clone event) {
		// Reads the outgoing entity's attachment and copies each listed field onto a fresh
		// instance. _syncDirty is not copied, so the new instance starts with it false.
		PlayerVariables original = event.getOriginal().getData(PLAYER_VARIABLES);
		PlayerVariables clone = new PlayerVariables();
		clone.money = original.money;
		clone.hasCity = original.hasCity;
		clone.cityName = original.cityName;
		clone.cityCenterX = original.cityCenterX;
		clone.cityCenterY = original.cityCenterY;
		clone.cityCenterZ = original.cityCenterZ;
		clone.cityHallLevel = original.cityHallLevel;
		clone.cityRadius = original.cityRadius;
		clone.cityBuildings = original.cityBuildings;
		clone.farmCount = original.farmCount;
		clone.mineCount = original.mineCount;
		clone.sawmillCount = original.sawmillCount;
		clone.bankCount = original.bankCount;
		clone.marketCount = original.marketCount;
		clone.barracksCount = original.barracksCount;
		clone.warehouseCount = original.warehouseCount;
		clone.factoryCount = original.factoryCount;
		clone.shopCount = original.shopCount;
		clone.simpleHouseCount = original.simpleHouseCount;
		clone.upgradedHouseCount = original.upgradedHouseCount;
		clone.cityHallStyle = original.cityHallStyle;
		clone.cityHallUpgradeTarget = original.cityHallUpgradeTarget;
		clone.farmStylePending    = original.farmStylePending;
		clone.farmPendingZ = original.farmPendingZ;
		clone.farmPendingX = original.farmPendingX;
		clone.farmPendingY        = original.farmPendingY;
		clone.farmStyleId         = original.farmStyleId;
		clone.farmLevel           = original.farmLevel;
		clone.farmEmployeeLevel   = original.farmEmployeeLevel;
		clone.fastFoodCook1Level  = original.fastFoodCook1Level;
		clone.fastFoodCook2Level  = original.fastFoodCook2Level;
		clone.fastFoodServer1Level = original.fastFoodServer1Level;
		clone.fastFoodServer2Level = original.fastFoodServer2Level;
		clone.fastFoodCookLevel   = original.fastFoodCookLevel;

		// Any field added to PlayerVariables must also be copied above, or it resets to its
		// default when the entity is replaced.
		event.getEntity().setData(PLAYER_VARIABLES, clone);
	}

	/**
	 * Other code reads and writes these public fields directly. Any change meant to reach the
	 * client must be followed by markSyncDirty.
	 */
	public static class PlayerVariables implements ValueIOSerializable {
		/**
		 * Left out of serialize, so the flag is neither saved nor sent and lives only in memory.
		 */
		boolean _syncDirty = false;

		public double money = 0;

		// ── Sistema de Cidade ─────────────────────────────────────────────────
		public boolean hasCity                  = false;
		public String  cityName                 = "\"\"";
		public double  cityCenterX              = 0;
		public double  cityCenterY              = 0;
		public double  cityCenterZ              = 0;
		public double  cityHallLevel            = 0;
		public double  cityRadius               = 0;

		public double  cityBuildings            = 0;

		// Contadores de prédios
		public double  farmCount                = 0;
		public double  mineCount                = 0;
		public double  sawmillCount             = 0;
		public double  bankCount                = 0;
		public double  marketCount              = 0;
		public double  barracksCount            = 0;
		public double  warehouseCount           = 0;
		public double  factoryCount             = 0;
		public double  shopCount                = 0;
		public double  simpleHouseCount         = 0;
		public double  upgradedHouseCount       = 0;

		// ── Upgrade do Prefeitura ────────────────────────────────────────────
		public String cityHallStyle = "\"\"";
		public double cityHallUpgradeTarget = 0;

		// ── Farm Mod — upgrade pendente ───────────────────────────────────────
		public boolean farmStylePending = false;
		public double  farmPendingX     = 0;
		public double  farmPendingY     = 0;
		public double  farmPendingZ     = 0;
		public String  farmStyleId      = "";

		// ── Farm Mod — níveis e funcionários ─────────────────────────────────
		public double farmLevel          = 0;
		public double farmEmployeeLevel  = 0;

		// ── Fast Food Mod — funcionários e nível ─────────────────────────────
		public double fastFoodCook1Level   = 0;
		public double fastFoodCook2Level   = 0;
		public double fastFoodServer1Level = 0;
		public double fastFoodServer2Level = 0;
		public double fastFoodCookLevel    = 0;

		@Override
		public void serialize(ValueOutput output) {
			// Each field is written under a key equal to its name. These keys are the saved
			// format, so renaming one loses the stored value on the next load.
			output.putDouble("money", money);
			output.putBoolean("hasCity", hasCity);
			output.putString("cityName", cityName);
			output.putDouble("cityCenterX", cityCenterX);
			output.putDouble("cityCenterY", cityCenterY);
			output.putDouble("cityCenterZ", cityCenterZ);
			output.putDouble("cityHallLevel", cityHallLevel);
			output.putDouble("cityRadius", cityRadius);
			output.putDouble("cityBuildings", cityBuildings);
			output.putDouble("farmCount", farmCount);
			output.putDouble("mineCount", mineCount);
			output.putDouble("sawmillCount", sawmillCount);
			output.putDouble("bankCount", bankCount);
			output.putDouble("marketCount", marketCount);
			output.putDouble("barracksCount", barracksCount);
			output.putDouble("warehouseCount", warehouseCount);
			output.putDouble("factoryCount", factoryCount);
			output.putDouble("shopCount", shopCount);
			output.putDouble("simpleHouseCount", simpleHouseCount);
			output.putDouble("upgradedHouseCount", upgradedHouseCount);
			output.putString("cityHallStyle", cityHallStyle);
			output.putDouble("cityHallUpgradeTarget", cityHallUpgradeTarget);
			output.putBoolean("farmStylePending", farmStylePending);
			output.putDouble("farmPendingZ", farmPendingZ);
			output.putDouble("farmPendingX", farmPendingX);
			output.putDouble("farmPendingY", farmPendingY);
			output.putString("farmStyleId", farmStyleId);
			output.putDouble("farmLevel", farmLevel);
			output.putDouble("farmEmployeeLevel", farmEmployeeLevel);
			output.putDouble("fastFoodCook1Level",    fastFoodCook1Level);
			output.putDouble("fastFoodCook2Level",    fastFoodCook2Level);
			output.putDouble("fastFoodServer1Level",  fastFoodServer1Level);
			output.putDouble("fastFoodServer2Level",  fastFoodServer2Level);
			output.putDouble("fastFoodCookLevel",     fastFoodCookLevel);
		}

		@Override
		public void deserialize(ValueInput input) {
			// Each read falls back to a zero value when its key is absent. A save written before a
			// field existed therefore loads it as 0, false or an empty string.
			money = input.getDoubleOr("money", 0);
			hasCity = input.getBooleanOr("hasCity", false);
			cityName = input.getStringOr("cityName", "");
			cityCenterX = input.getDoubleOr("cityCenterX", 0);
			cityCenterY = input.getDoubleOr("cityCenterY", 0);
			cityCenterZ = input.getDoubleOr("cityCenterZ", 0);
			cityHallLevel = input.getDoubleOr("cityHallLevel", 0);
			cityRadius = input.getDoubleOr("cityRadius", 0);
			cityBuildings = input.getDoubleOr("cityBuildings", 0);
			farmCount = input.getDoubleOr("farmCount", 0);
			mineCount = input.getDoubleOr("mineCount", 0);
			sawmillCount = input.getDoubleOr("sawmillCount", 0);
			bankCount = input.getDoubleOr("bankCount", 0);
			marketCount = input.getDoubleOr("marketCount", 0);
			barracksCount = input.getDoubleOr("barracksCount", 0);
			warehouseCount = input.getDoubleOr("warehouseCount", 0);
			factoryCount = input.getDoubleOr("factoryCount", 0);
			shopCount = input.getDoubleOr("shopCount", 0);
			simpleHouseCount = input.getDoubleOr("simpleHouseCount", 0);
			upgradedHouseCount = input.getDoubleOr("upgradedHouseCount", 0);
			cityHallStyle = input.getStringOr("cityHallStyle", "");
			cityHallUpgradeTarget = input.getDoubleOr("cityHallUpgradeTarget", 0);
			farmStylePending = input.getBooleanOr("farmStylePending", false);
			farmPendingZ = input.getDoubleOr("farmPendingZ", 0);
			farmPendingX = input.getDoubleOr("farmPendingX", 0);
			farmPendingY = input.getDoubleOr("farmPendingY", 0);
			farmStyleId = input.getStringOr("farmStyleId", "");
			farmLevel = input.getDoubleOr("farmLevel", 0);
			farmEmployeeLevel = input.getDoubleOr("farmEmployeeLevel", 0);
			fastFoodCook1Level    = input.getDoubleOr("fastFoodCook1Level",    0);
			fastFoodCook2Level    = input.getDoubleOr("fastFoodCook2Level",    0);
			fastFoodServer1Level  = input.getDoubleOr("fastFoodServer1Level",  0);
			fastFoodServer2Level  = input.getDoubleOr("fastFoodServer2Level",  0);
			fastFoodCookLevel     = input.getDoubleOr("fastFoodCookLevel",     0);
		}

		public void markSyncDirty() { _syncDirty = true; }
	}

	/**
	 * Carries a whole PlayerVariables object, so every payload holds all fields rather than only
	 * the changed ones.
	 */
	public record PlayerVariablesSyncMessage(PlayerVariables data) implements CustomPacketPayload {
		public static final Type<PlayerVariablesSyncMessage> TYPE =
				new Type<>(ResourceLocation.fromNamespaceAndPath("craft", "player_variables_sync"));
		public static final StreamCodec<RegistryFriendlyByteBuf, PlayerVariablesSyncMessage> STREAM_CODEC =
				StreamCodec.of((RegistryFriendlyByteBuf buffer, PlayerVariablesSyncMessage message) -> {
					// Encoding writes the fields with serialize into one NBT compound, without
					// registry context.
					TagValueOutput output = TagValueOutput.createWithoutContext(ProblemReporter.DISCARDING);
					message.data.serialize(output);
					buffer.writeNbt(output.buildResult());
				}, (RegistryFriendlyByteBuf buffer) -> {
					// Decoding starts from a fresh default instance and overwrites it from the
					// compound, so any field missing from the tag takes deserialize's fallback.
					PlayerVariablesSyncMessage message = new PlayerVariablesSyncMessage(new PlayerVariables());
					message.data.deserialize(TagValueInput.create(ProblemReporter.DISCARDING, buffer.registryAccess(), buffer.readNbt()));
					return message;
				});

		@Override
		public Type<PlayerVariablesSyncMessage> type() { return TYPE; }

		public static void handleData(final PlayerVariablesSyncMessage message, final IPayloadContext context) {
			// Only server-to-client payloads are applied. One arriving from the client is dropped
			// without effect.
			if (context.flow() == PacketFlow.CLIENTBOUND && message.data != null) {
				// enqueueWork runs the update on the main thread rather than on the network thread
				// that received the packet.
				context.enqueueWork(() -> {
					TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, context.player().registryAccess());
					message.data.serialize(output);
					// The received object is not installed directly. Its fields go through NBT
					// into the client's existing attachment, so code already holding that
					// attachment sees the new values.
					context.player().getData(PLAYER_VARIABLES).deserialize(TagValueInput.create(ProblemReporter.DISCARDING, context.player().registryAccess(), output.buildResult()));
				}).exceptionally(e -> {
					// If the queued work throws, the connection is closed and the exception's
					// message is shown as the reason.
					context.connection().disconnect(Component.literal(e.getMessage()));
					return null;
				});
			}
		}
	}
}
