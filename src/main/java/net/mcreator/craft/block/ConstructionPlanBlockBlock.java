/*
 * Defines the construction plan block, a wood-sounding block whose empty-hand right click is
 * passed to ConstructionPlanRightClickedProcedure along with the world and the block coordinates.
 */
package net.mcreator.craft.block;

import net.mcreator.craft.procedures.ConstructionPlanRightClickedProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ConstructionPlanBlockBlock extends Block {
	public ConstructionPlanBlockBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.WOOD).strength(1f, 10f));
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState blockstate, Level world, BlockPos pos, Player entity, BlockHitResult hit) {
		super.useWithoutItem(blockstate, world, pos, entity, hit);
		// Passes the clicked block's own coordinates; SUCCESS is returned even when the procedure
		// refuses, for example for lack of coins.
		ConstructionPlanRightClickedProcedure.execute(world, pos.getX(), pos.getY(), pos.getZ(), entity);
		return InteractionResult.SUCCESS;
	}
}
