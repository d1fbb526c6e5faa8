/*
 * Checks that the screen payload codecs read fields in the order they write them, and that every
 * public player variable survives save and load and is kept on death. fields, fill and
 * assertFilled give each field a distinct non-default value and check it back by position;
 * CityToolsRulesTest reuses them.
 */
package net.mcreator.craft;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import io.netty.buffer.Unpooled;
import net.mcreator.craft.network.CraftModVariables.PlayerVariables;
import net.mcreator.craft.network.OpenBuildingUpgradeScreenMessage;
import net.mcreator.craft.network.OpenFarmEmployeeScreenMessage;
import net.mcreator.craft.network.OpenFarmSellerScreenMessage;
import net.mcreator.craft.network.OpenFastFoodScreenMessage;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import org.junit.jupiter.api.Test;

/** Payload codecs keep their field order; player data keeps every field through save, load and death. */
class PlayerDataRulesTest extends CityTestBase {
	/**
	 * Encodes into a fresh buffer and decodes it back; equality relies on the message's equals,
	 * and leftover bytes would mean the decoder read less than the encoder wrote.
	 */
	static <T> void assertRoundTrip(StreamCodec<FriendlyByteBuf, T> codec, T message) {
		FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
		codec.encode(buffer, message);
		assertEquals(message, codec.decode(buffer));
		assertEquals(0, buffer.readableBytes(), "everything written is read");
	}

	@Test
	void screenPayloadsDecodeAsEncoded() {
		// Every argument has a distinct value, so two swapped fields of the same type break the
		// equality.
		assertRoundTrip(OpenFastFoodScreenMessage.STREAM_CODEC,
				new OpenFastFoodScreenMessage(1.5, 2, 3, 4, 5, 6.5, "2 x verre", 7, 8, 9, 10, 11, 12, 13, 14, 15.5, 16.5, "cook", 17));
		assertRoundTrip(OpenBuildingUpgradeScreenMessage.STREAM_CODEC, new OpenBuildingUpgradeScreenMessage(1, 2.5, 3, 4, 5, 6, 7, true, "8 x coffre"));
		assertRoundTrip(OpenFarmEmployeeScreenMessage.STREAM_CODEC, new OpenFarmEmployeeScreenMessage(1.5, 2, 3, 4, 5.5, "nom", "description", "sortie", "stock"));
		assertRoundTrip(OpenFarmSellerScreenMessage.STREAM_CODEC, new OpenFarmSellerScreenMessage(1.5, 2, 3, 4, 5, 6, 7, 8));
	}

	/**
	 * Only public instance fields count; fill and assertFilled index by position, so both rely on
	 * this returning the same order on each call.
	 */
	static List<Field> fields() {
		List<Field> fields = new ArrayList<>();
		for (Field field : PlayerVariables.class.getDeclaredFields())
			if (Modifier.isPublic(field.getModifiers()) && !Modifier.isStatic(field.getModifiers()))
				fields.add(field);
		return fields;
	}

	/** A value of its own, unlike the default, for every field. */
	static Object valueOf(Field field, int i) {
		// Doubles get i + 0.5 (the third field gets 2.5), booleans get true and every other field
		// a string such as "s3".
		return field.getType() == double.class ? (Object) (i + 0.5) : field.getType() == boolean.class ? (Object) true : "s" + i;
	}

	static void fill(PlayerVariables vars) throws IllegalAccessException {
		List<Field> fields = fields();
		for (int i = 0; i < fields.size(); i++)
			fields.get(i).set(vars, valueOf(fields.get(i), i));
	}

	static void assertFilled(PlayerVariables vars) throws IllegalAccessException {
		List<Field> fields = fields();
		for (int i = 0; i < fields.size(); i++)
			assertEquals(valueOf(fields.get(i), i), fields.get(i).get(vars), fields.get(i).getName());
	}

	@Test
	void everyFieldSurvivesSerializeAndDeserialize() throws IllegalAccessException {
		PlayerVariables saved = new PlayerVariables();
		fill(saved);
		TagValueOutput output = TagValueOutput.createWithoutContext(ProblemReporter.DISCARDING);
		saved.serialize(output);
		CompoundTag tag = output.buildResult();
		// Exactly one key per field, so none is left out or written twice.
		assertEquals(fields().size(), tag.size(), "one key per field");
		PlayerVariables loaded = new PlayerVariables();
		// Reads the tag back with the player's registry access into a fresh instance.
		loaded.deserialize(TagValueInput.create(ProblemReporter.DISCARDING, host.player.registryAccess(), tag));
		assertFilled(loaded);
	}

	@Test
	void everyFieldIsCopiedOnDeathAndSentOnRespawn() throws IllegalAccessException {
		fill(vars());
		// After death the server copy must still hold every value, and the client copy must
		// receive them through the respawn sync.
		host.die();
		assertFilled(vars());
		assertFilled(clientVars());
	}
}
