// Stand-in for Minecraft's block state Property, written for this project: a named property with its
// possible values (the first one is the default).
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
	private final String name;
	private final List<T> values;

	protected Property(String name, Class<T> valueClass, List<T> values) {
		this.name = name;
		this.values = List.copyOf(values);
	}

	public String getName() {
		return name;
	}

	public List<T> getPossibleValues() {
		return values;
	}

	public String getName(T value) {
		return value.toString().toLowerCase(java.util.Locale.ROOT);
	}

	@Override
	public String toString() {
		return name;
	}
}
