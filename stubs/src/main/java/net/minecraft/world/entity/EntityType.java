// Stand-in for Minecraft's EntityType, written for this project: a kind of entity with its id, size and
// eye height, and the factory that creates it.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
	public static final EntityType<ItemEntity> ITEM = new EntityType<>("item", ItemEntity::new, 0.25F, 0.25F, 0.2125F);
	public static final EntityType<Player> PLAYER = new EntityType<>("player", null, 0.6F, 1.8F, 1.62F);
	public static final EntityType<Villager> VILLAGER = new EntityType<>("villager", Villager::new, 0.6F, 1.95F, 1.62F);

	private final ResourceLocation id;
	private final EntityFactory<T> factory;
	private final float width;
	private final float height;
	private final float eyeHeight;

	private EntityType(String id, EntityFactory<T> factory, float width, float height, float eyeHeight) {
		this.id = ResourceLocation.withDefaultNamespace(id);
		this.factory = factory;
		this.width = width;
		this.height = height;
		this.eyeHeight = eyeHeight;
	}

	public static ResourceLocation getKey(EntityType<?> type) {
		return type.id;
	}

	/** A new entity of this type in the level, not yet added to it; null for types that cannot be created this way. */
	public T create(Level level, EntitySpawnReason reason) {
		return factory == null ? null : factory.create(this, level);
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getEyeHeight() {
		return eyeHeight;
	}

	@Override
	public String toString() {
		return "entity." + id.getNamespace() + "." + id.getPath();
	}

	public interface EntityFactory<T extends Entity> {
		T create(EntityType<T> type, Level level);
	}
}
