/*
 * Defines the city hall block, a stone-sounding block whose empty-hand right click is handed to
 * CityHallRightClickedProcedure together with the clicking player.
 */
package net.mcreator.craft.block;

import net.mcreator.craft.procedures.CityHallRightClickedProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class CityHallBlockBlock extends Block {
	public CityHallBlockBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.STONE).strength(1f, 10f));
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState blockstate, Level world, BlockPos pos, Player entity, BlockHitResult hit) {
		super.useWithoutItem(blockstate, world, pos, entity, hit);
		// Only the player is passed, not the world or position, and SUCCESS is returned whatever
		// the procedure does, so the click is always reported as handled.
		CityHallRightClickedProcedure.execute(entity);
		return InteractionResult.SUCCESS;
	}
}
