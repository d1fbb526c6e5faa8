// Stand-in for Minecraft's Level, written for this project: a flat world (grass at y 63, dirt from 60 to
// 62, stone down to the bottom, air above; y from -64 to 319; every chunk loaded) whose changed blocks
// are kept in a map, with block entities and the entities living in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
	private static final int MIN_Y = -64;
	private static final int HEIGHT = 384;
	private static final int GRASS_Y = 63;
	private static final int DIRT_BOTTOM_Y = 60;

	private final boolean clientSide;
	private final Map<Long, BlockState> changedBlocks = new HashMap<>();
	private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
	protected final List<Entity> entities = new ArrayList<>();
	private int highestChangedY = Integer.MIN_VALUE;
	protected long gameTime;

	protected Level(boolean clientSide) {
		this.clientSide = clientSide;
	}

	@Override
	public boolean isClientSide() {
		return clientSide;
	}

	public RegistryAccess registryAccess() {
		return RegistryAccess.EMPTY;
	}

	public long getGameTime() {
		return gameTime;
	}

	public int getMinY() {
		return MIN_Y;
	}

	/** The highest y a block can have. */
	public int getMaxY() {
		return MIN_Y + HEIGHT - 1;
	}

	public boolean isOutsideBuildHeight(int y) {
		return y < getMinY() || y > getMaxY();
	}

	public boolean hasChunkAt(BlockPos pos) {
		return true;
	}

	public boolean hasChunk(int chunkX, int chunkZ) {
		return true;
	}

	// Blocks

	private static BlockState terrainAt(int y) {
		if (y > GRASS_Y)
			return Blocks.AIR.defaultBlockState();
		if (y == GRASS_Y)
			return Blocks.GRASS_BLOCK.defaultBlockState();
		return y >= DIRT_BOTTOM_Y ? Blocks.DIRT.defaultBlockState() : Blocks.STONE.defaultBlockState();
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		if (isOutsideBuildHeight(pos.getY()))
			return Blocks.AIR.defaultBlockState();
		BlockState changed = changedBlocks.get(pos.asLong());
		return changed != null ? changed : terrainAt(pos.getY());
	}

	/**
	 * Sets the block; a block entity is created for blocks that carry one and dropped when the block is
	 * replaced by another. False when nothing changed or the position is outside the world.
	 */
	@Override
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		if (isOutsideBuildHeight(pos.getY()))
			return false;
		BlockState old = getBlockState(pos);
		if (old.equals(state))
			return false;
		long key = pos.asLong();
		if (state.equals(terrainAt(pos.getY())))
			changedBlocks.remove(key);
		else
			changedBlocks.put(key, state);
		if (!state.isAir())
			highestChangedY = Math.max(highestChangedY, pos.getY());
		Block block = state.getBlock();
		BlockEntity blockEntity = blockEntities.get(key);
		if (blockEntity != null && old.getBlock() != block) {
			blockEntities.remove(key);
			blockEntity = null;
		}
		if (block instanceof EntityBlock entityBlock) {
			if (blockEntity == null)
				blockEntities.put(key, entityBlock.newBlockEntity(pos.immutable(), state));
			else
				blockEntity.setBlockState(state);
		}
		return true;
	}

	@Override
	public BlockEntity getBlockEntity(BlockPos pos) {
		return blockEntities.get(pos.asLong());
	}

	/** One above the highest non-air block of the column (the bottom of the world for an empty column). */
	public int getHeight(Heightmap.Types type, int x, int z) {
		int top = Math.min(getMaxY(), Math.max(GRASS_Y, highestChangedY));
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		for (int y = top; y >= getMinY(); y--) {
			if (!getBlockState(pos.set(x, y, z)).isAir())
				return y + 1;
		}
		return getMinY();
	}

	// Entities

	public boolean addFreshEntity(Entity entity) {
		if (entity.isRemoved() || entities.contains(entity))
			return false;
		entities.add(entity);
		return true;
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
		return getEntitiesOfClass(type, box, entity -> true);
	}

	/** A fresh list of the entities of that class whose position is inside the box and that are not removed. */
	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
		List<T> found = new ArrayList<>();
		for (Entity entity : entities) {
			if (!entity.isRemoved() && type.isInstance(entity) && box.contains(entity.getX(), entity.getY(), entity.getZ())) {
				T cast = type.cast(entity);
				if (filter.test(cast))
					found.add(cast);
			}
		}
		return found;
	}
}
