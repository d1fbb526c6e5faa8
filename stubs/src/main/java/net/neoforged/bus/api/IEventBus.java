// Stand-in for NeoForge's IEventBus (written for this project).
package net.neoforged.bus.api;

import java.util.function.Consumer;

public interface IEventBus {
	/** A Class: hooks its static @SubscribeEvent methods whose event type belongs to this bus. */
	void register(Object target);

	<T extends Event> void addListener(Consumer<T> listener);

	<T extends Event> T post(T event);
}
