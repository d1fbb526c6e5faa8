// Stand-in for NeoForge's RegisterEvent (written for this project): posted on the mod bus once per
// registry; DeferredRegisters add their entries to it, which puts them in the stand-in registries
// (BuiltInRegistries for blocks, items and creative tabs, NeoForgeRegistries for attachment types).
package net.neoforged.neoforge.registries;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
	/** Every registry that can be filled, in registration order: blocks, items, creative tabs, then the others. */
	private static final List<Registry<?>> REGISTRIES = List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.CREATIVE_MODE_TAB, NeoForgeRegistries.ATTACHMENT_TYPES);

	private final Registry<?> registry;

	private RegisterEvent(Registry<?> registry) {
		this.registry = registry;
	}

	public ResourceKey<? extends Registry<?>> getRegistryKey() {
		return registry.key();
	}

	@SuppressWarnings("unchecked")
	public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation id, Supplier<T> factory) {
		if (key.equals(registry.key()))
			((Registry<T>) registry).register(id, factory.get());
	}

	/** Fails early for a DeferredRegister of a registry the stand-in does not have. */
	static void checkKnown(ResourceKey<?> key) {
		for (Registry<?> registry : REGISTRIES)
			if (registry.key().equals(key))
				return;
		throw new IllegalArgumentException("The stand-in has no registry " + key);
	}

	/** Stand-in host hook: posts the registration of blocks, then items, then creative tabs, then the other registries. */
	public static void fireAll(IEventBus modBus) {
		for (Registry<?> registry : REGISTRIES)
			modBus.post(new RegisterEvent(registry));
	}
}
