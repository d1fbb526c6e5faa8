// Stand-in for NeoForge's AttachmentType, written for this project: a kind of data attached to an entity,
// with the supplier of its default value. Serializable types are saved with the entity under the id of
// the DeferredHolder they were registered with (learned on first use).
package net.neoforged.neoforge.attachment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.ValueInput;
import net.neoforged.neoforge.common.util.ValueIOSerializable;
import net.neoforged.neoforge.registries.DeferredHolder;

public final class AttachmentType<T> {
	private static final List<AttachmentType<?>> KNOWN = new ArrayList<>();

	private final Supplier<T> defaultValueSupplier;
	private final boolean serializable;
	private String id;

	private AttachmentType(Supplier<T> defaultValueSupplier, boolean serializable) {
		this.defaultValueSupplier = defaultValueSupplier;
		this.serializable = serializable;
	}

	public static <T extends ValueIOSerializable> Builder<T> serializable(Supplier<T> defaultValueSupplier) {
		return new Builder<>(defaultValueSupplier, true);
	}

	/** Stand-in: the type behind the supplier, remembering its id when the supplier is a DeferredHolder. */
	public static synchronized <T> AttachmentType<T> resolve(Supplier<AttachmentType<T>> supplier) {
		AttachmentType<T> type = supplier.get();
		if (type.id == null) {
			ResourceLocation registered = supplier instanceof DeferredHolder<?, ?> holder ? holder.getId() : null;
			type.id = registered != null ? registered.toString() : "unregistered_attachment_" + KNOWN.size();
			KNOWN.add(type);
		}
		return type;
	}

	/** Stand-in: every type used so far, in first-use order. */
	public static synchronized List<AttachmentType<?>> knownTypes() {
		return Collections.unmodifiableList(new ArrayList<>(KNOWN));
	}

	public String id() {
		return id;
	}

	public boolean isSerializable() {
		return serializable;
	}

	/** Stand-in: a fresh default value, loaded from the saved attachments when they hold one for this type. */
	public T createValue(ValueInput savedAttachments) {
		T value = defaultValueSupplier.get();
		if (serializable && savedAttachments != null)
			savedAttachments.child(id).ifPresent(input -> ((ValueIOSerializable) value).deserialize(input));
		return value;
	}

	public static class Builder<T> {
		private final Supplier<T> defaultValueSupplier;
		private final boolean serializable;

		private Builder(Supplier<T> defaultValueSupplier, boolean serializable) {
			this.defaultValueSupplier = defaultValueSupplier;
			this.serializable = serializable;
		}

		public AttachmentType<T> build() {
			return new AttachmentType<>(defaultValueSupplier, serializable);
		}
	}
}
