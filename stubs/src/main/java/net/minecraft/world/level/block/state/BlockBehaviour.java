// Stand-in for Minecraft's BlockBehaviour, written for this project: the behaviour every block shares
// and the Properties it is built from (collision is used, the other values are kept as plain fields).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
	protected final Properties properties;
	protected final boolean hasCollision;

	protected BlockBehaviour(Properties properties) {
		this.properties = properties;
		this.hasCollision = properties.hasCollision;
	}

	public Properties properties() {
		return properties;
	}

	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		return InteractionResult.PASS;
	}

	/**
	 * Any colliding block gets a full cube here; Minecraft returns the state's own shape, so slabs
	 * and stairs stay partial.
	 */
	protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos) {
		return hasCollision ? Shapes.block() : Shapes.empty();
	}

	public interface StatePredicate {
		boolean test(BlockState state, BlockGetter level, BlockPos pos);
	}

	public static class Properties {
		boolean hasCollision = true;
		boolean isAir;
		boolean canOcclude = true;
		float destroyTime;
		float explosionResistance;
		SoundType soundType = SoundType.STONE;
		/**
		 * Both defaults test only hasCollision here; Minecraft's defaults test the state's
		 * collision shape.
		 */
		StatePredicate isSuffocating = (state, level, pos) -> state.getBlock().hasCollision;
		StatePredicate isViewBlocking = (state, level, pos) -> state.getBlock().hasCollision;

		public static Properties of() {
			return new Properties();
		}

		public Properties noCollission() {
			hasCollision = false;
			canOcclude = false;
			return this;
		}

		public Properties noOcclusion() {
			canOcclude = false;
			return this;
		}

		public Properties air() {
			isAir = true;
			return this;
		}

		public Properties strength(float destroyTime, float explosionResistance) {
			this.destroyTime = destroyTime;
			this.explosionResistance = Math.max(0.0F, explosionResistance);
			return this;
		}

		public Properties sound(SoundType soundType) {
			this.soundType = soundType;
			return this;
		}

		public Properties isSuffocating(StatePredicate predicate) {
			isSuffocating = predicate;
			return this;
		}

		public Properties isViewBlocking(StatePredicate predicate) {
			isViewBlocking = predicate;
			return this;
		}
	}
}
