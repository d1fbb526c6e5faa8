/*
 * Static helpers that place doors and oak fence gates with a chosen facing, remove doors, and tell
 * door and gate states apart. A door is two blocks, so placing writes a lower half and an upper
 * half, and clearing checks the positions around the one it is given. Every write uses flag 3,
 * which updates neighbours and sends the change to clients.
 */
package net.mcreator.craft;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public final class CityCraftDoorUtil {
    private CityCraftDoorUtil() {
    }

    public static void placeOakDoor(ServerLevel level, BlockPos lowerPos, Direction facing) {
        placeDoor(level, lowerPos, facing, Blocks.OAK_DOOR);
    }

    /**
     * Writes the lower half at lowerPos and then the upper half one block above it, both with the
     * same facing. Properties other than FACING and HALF keep the block's default values.
     */
    public static void placeDoor(ServerLevel level, BlockPos lowerPos, Direction facing, Block doorBlock) {
        level.setBlock(lowerPos, doorBlock.defaultBlockState()
                .setValue(DoorBlock.FACING, facing)
                .setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER), 3);

        level.setBlock(lowerPos.above(), doorBlock.defaultBlockState()
                .setValue(DoorBlock.FACING, facing)
                .setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER), 3);
    }

    public static void placeOakFenceGate(ServerLevel level, BlockPos pos, Direction facing) {
        level.setBlock(pos, Blocks.OAK_FENCE_GATE.defaultBlockState()
                .setValue(FenceGateBlock.FACING, facing), 3);
    }

    /**
     * Checks lowerPos and the blocks above and below it, so this also works when given the upper
     * half's position. Only door blocks are turned to air, so a non-door neighbour is left alone.
     */
    public static void clearDoor(ServerLevel level, BlockPos lowerPos) {
        clearDoorPart(level, lowerPos);
        clearDoorPart(level, lowerPos.above());
        clearDoorPart(level, lowerPos.below());
    }

    private static void clearDoorPart(ServerLevel level, BlockPos pos) {
        if (level.getBlockState(pos).getBlock() instanceof DoorBlock) {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        }
    }

    public static boolean isDoorOrGate(BlockState state) {
        return state.getBlock() instanceof DoorBlock
                || state.getBlock() instanceof FenceGateBlock;
    }
}
