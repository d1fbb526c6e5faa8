// Stand-in for Minecraft's FurnaceBlockEntity, written for this project: the furnace's 3 item slots (0 input, 1 fuel, 2 result).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class FurnaceBlockEntity extends BaseContainerBlockEntity {
	public FurnaceBlockEntity(BlockPos pos, BlockState state) {
		super(pos, state, 3);
	}
}
