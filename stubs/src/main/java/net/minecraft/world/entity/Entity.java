// Stand-in for Minecraft's Entity, written for this project: position, rotation, tags, names, removal
// and data attachments of anything that lives in a level.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.util.ValueIOSerializable;

public abstract class Entity {
	private static final String ATTACHMENTS_KEY = "neoforge:attachments";

	private final EntityType<?> type;
	private final Level level;
	private UUID uuid = UUID.randomUUID();
	private double x;
	private double y;
	private double z;
	private float yRot;
	private float xRot;
	public int tickCount;
	private final Set<String> tags = new LinkedHashSet<>();
	private boolean removed;
	private Component customName;
	private boolean customNameVisible;
	private final Map<AttachmentType<?>, Object> attachments = new LinkedHashMap<>();
	private ValueInput savedAttachments;

	protected Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
	}

	public Level level() {
		return level;
	}

	public EntityType<?> getType() {
		return type;
	}

	public UUID getUUID() {
		return uuid;
	}

	public void setUUID(UUID uuid) {
		this.uuid = uuid;
	}

	public RegistryAccess registryAccess() {
		return level.registryAccess();
	}

	public void tick() {
		tickCount++;
	}

	// Position and rotation

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public BlockPos blockPosition() {
		return BlockPos.containing(x, y, z);
	}

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public float getYRot() {
		return yRot;
	}

	public void setYRot(float yRot) {
		this.yRot = yRot;
	}

	public void setXRot(float xRot) {
		this.xRot = xRot;
	}

	public double getEyeY() {
		return y + type.getEyeHeight();
	}

	public Vec3 getEyePosition() {
		return new Vec3(x, getEyeY(), z);
	}

	public AABB getBoundingBox() {
		double half = type.getWidth() / 2.0;
		return new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
	}

	public double distanceToSqr(double px, double py, double pz) {
		double dx = x - px, dy = y - py, dz = z - pz;
		return dx * dx + dy * dy + dz * dz;
	}

	/** What the entity looks at within the distance; entities other than players look at nothing. */
	public HitResult pick(double distance, float partialTick, boolean fluids) {
		// Always a miss at the eye position here, unlike Minecraft, which traces the ray through
		// the level's blocks.
		return BlockHitResult.miss(getEyePosition(), Direction.UP, blockPosition());
	}

	// Tags, names, removal

	public Set<String> getTags() {
		return tags;
	}

	public boolean addTag(String tag) {
		return tags.size() < 1024 && tags.add(tag);
	}

	public boolean removeTag(String tag) {
		return tags.remove(tag);
	}

	public Component getCustomName() {
		return customName;
	}

	public void setCustomName(Component name) {
		customName = name;
	}

	public void setCustomNameVisible(boolean visible) {
		customNameVisible = visible;
	}

	public boolean isRemoved() {
		return removed;
	}

	public void discard() {
		// Only sets the flag here; Minecraft also records a removal reason and tells the level,
		// while ServerLevel.tick drops the entity on its next tick.
		removed = true;
	}

	public void sendSystemMessage(Component message) {
	}

	// Data attachments

	@SuppressWarnings("unchecked")
	public <T> T getData(Supplier<AttachmentType<T>> supplier) {
		AttachmentType<T> type = AttachmentType.resolve(supplier);
		Object value = attachments.get(type);
		if (value == null) {
			// Saved attachment data is read on first access here, while NeoForge deserializes
			// attachments when the entity loads.
			value = type.createValue(savedAttachments);
			attachments.put(type, value);
		}
		return (T) value;
	}

	public <T> void setData(Supplier<AttachmentType<T>> supplier, T value) {
		attachments.put(AttachmentType.resolve(supplier), value);
	}

	/** Stand-in: saves position, rotation, tags, the subclass data and the serializable attachments. */
	public void saveWithAttachments(ValueOutput output) {
		// Unlike Minecraft, the UUID and custom name are not saved, and position, rotation and
		// tags use their own keys instead of the Pos, Rotation and Tags lists.
		output.putDouble("X", x);
		output.putDouble("Y", y);
		output.putDouble("Z", z);
		output.putDouble("YRot", yRot);
		output.putDouble("XRot", xRot);
		ValueOutput tagOutput = output.child("Tags");
		int index = 0;
		for (String tag : tags)
			tagOutput.putString(String.valueOf(index++), tag);
		addAdditionalSaveData(output);
		ValueOutput attachmentOutput = output.child(ATTACHMENTS_KEY);
		for (AttachmentType<?> type : AttachmentType.knownTypes()) {
			if (!type.isSerializable())
				continue;
			Object value = attachments.get(type);
			if (value == null && savedAttachments != null && savedAttachments.child(type.id()).isPresent()) {
				value = type.createValue(savedAttachments);
				attachments.put(type, value);
			}
			if (value != null)
				((ValueIOSerializable) value).serialize(attachmentOutput.child(type.id()));
		}
	}

	/** Stand-in: loads what saveWithAttachments wrote; attachments are read when first asked for. */
	public void loadWithAttachments(ValueInput input) {
		setPos(input.getDoubleOr("X", x), input.getDoubleOr("Y", y), input.getDoubleOr("Z", z));
		yRot = (float) input.getDoubleOr("YRot", yRot);
		xRot = (float) input.getDoubleOr("XRot", xRot);
		input.child("Tags").ifPresent(tagInput -> {
			tags.clear();
			for (int index = 0;; index++) {
				String tag = tagInput.getStringOr(String.valueOf(index), null);
				if (tag == null)
					break;
				tags.add(tag);
			}
		});
		readAdditionalSaveData(input);
		savedAttachments = input.child(ATTACHMENTS_KEY).orElse(null);
		attachments.keySet().removeIf(AttachmentType::isSerializable);
	}

	protected void addAdditionalSaveData(ValueOutput output) {
	}

	protected void readAdditionalSaveData(ValueInput input) {
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + (customName != null ? customName.getString() : EntityType.getKey(type)) + ", " + uuid + ", x=" + x + ", y=" + y + ", z=" + z + (removed ? ", removed" : "") + "]";
	}
}
