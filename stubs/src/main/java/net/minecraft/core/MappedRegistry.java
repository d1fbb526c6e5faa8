// Stand-in for Minecraft's MappedRegistry, written for this project: a registry kept in two maps.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;

public class MappedRegistry<T> implements Registry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
	private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

	public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
		this.key = key;
	}

	@Override
	public ResourceKey<? extends Registry<T>> key() {
		return key;
	}

	/**
	 * Registering works at any time here; Minecraft's registry throws once frozen.
	 */
	@Override
	public <V extends T> V register(ResourceLocation id, V value) {
		if (byId.containsKey(id))
			throw new IllegalStateException("Duplicate registration of " + id + " in " + key.location());
		if (byValue.containsKey(value))
			throw new IllegalStateException("Value registered twice in " + key.location() + ": " + id + " and " + byValue.get(value));
		byId.put(id, value);
		byValue.put(value, id);
		return value;
	}

	@Override
	public T getValue(ResourceLocation id) {
		// Lookups first run Bootstrap.bootStrap() here, which Minecraft's registry does not.
		Bootstrap.bootStrap();
		return byId.get(id);
	}

	@Override
	public ResourceLocation getKey(T value) {
		Bootstrap.bootStrap();
		return byValue.get(value);
	}

	@Override
	public Set<ResourceLocation> keySet() {
		Bootstrap.bootStrap();
		return Collections.unmodifiableSet(byId.keySet());
	}

	@Override
	public Iterator<T> iterator() {
		Bootstrap.bootStrap();
		return Collections.unmodifiableCollection(byId.values()).iterator();
	}
}
