// Stand-in for NeoForge's event bus (written for this project): listeners are called in registration
// order for every event whose class is the listener's event type or a subclass of it. A mod bus only
// takes IModBusEvent types, the game bus only the others.
package net.neoforged.bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.event.IModBusEvent;

public class EventBus implements IEventBus {
	private record Listener(Class<?> type, Consumer<Event> action) {
	}

	private final boolean modBus;
	private final List<Listener> listeners = new ArrayList<>();

	public EventBus(boolean modBus) {
		this.modBus = modBus;
	}

	private boolean accepts(Class<?> eventType) {
		return IModBusEvent.class.isAssignableFrom(eventType) == modBus;
	}

	@Override
	public void register(Object target) {
		// Only Class objects are accepted here; NeoForge's register also takes object instances
		// and subscribes their non-static @SubscribeEvent methods.
		if (!(target instanceof Class<?> owner))
			throw new IllegalArgumentException("Only classes with static @SubscribeEvent methods can be registered: " + target);
		for (Method method : owner.getDeclaredMethods()) {
			if (!method.isAnnotationPresent(SubscribeEvent.class))
				continue;
			if (!Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0]))
				throw new IllegalArgumentException("Bad @SubscribeEvent method: " + method);
			Class<?> type = method.getParameterTypes()[0];
			if (!accepts(type))
				continue;
			method.setAccessible(true);
			listeners.add(new Listener(type, event -> {
				try {
					method.invoke(null, event);
				} catch (InvocationTargetException e) {
					if (e.getCause() instanceof RuntimeException runtime)
						throw runtime;
					if (e.getCause() instanceof Error error)
						throw error;
					throw new RuntimeException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}));
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends Event> void addListener(Consumer<T> listener) {
		Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
		if (type == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(type))
			throw new IllegalArgumentException("Cannot resolve the event type of listener " + listener);
		if (!accepts(type))
			throw new IllegalArgumentException(type.getName() + (modBus ? " is not a mod bus event" : " belongs to the mod bus"));
		listeners.add(new Listener(type, (Consumer<Event>) listener));
	}

	@Override
	public <T extends Event> T post(T event) {
		if (!accepts(event.getClass()))
			throw new IllegalArgumentException(event.getClass().getName() + " cannot be posted on this bus");
		// No priority or cancellation handling: each matching listener runs in registration order,
		// unlike NeoForge's bus, which orders by priority and can skip cancelled events.
		for (Listener listener : List.copyOf(listeners))
			if (listener.type().isInstance(event))
				listener.action().accept(event);
		return event;
	}
}
