// Stand-in for Minecraft's BlockEntity, written for this project: extra data kept at one block position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
	private BlockState blockState;
	private int changes;

	protected BlockEntity(BlockPos pos, BlockState state) {
		this.blockState = state;
	}

	public void setBlockState(BlockState state) {
		blockState = state;
	}

	public void setChanged() {
		changes++;
	}
}
