// Stand-in for Minecraft's StateDefinition, written for this project: only the builder a block uses to
// declare its properties.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition {
	private StateDefinition() {
	}

	public static class Builder<O, S> {
		private final List<Property<?>> properties = new ArrayList<>();

		public Builder<O, S> add(Property<?>... added) {
			Collections.addAll(properties, added);
			return this;
		}

		List<Property<?>> properties() {
			return properties;
		}
	}
}
