// Stand-in for NeoForge's ValueIOSerializable, written for this project: data that saves itself to a
// ValueOutput and loads from a ValueInput.
package net.neoforged.neoforge.common.util;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public interface ValueIOSerializable {
	void serialize(ValueOutput output);

	void deserialize(ValueInput input);
}
