/*
 * Registers the operator command /flat, which flattens a disc of columns around the player into
 * grass over three layers of dirt, with air above. "/flat <radius>" uses the given radius. "/flat
 * full" takes it from the player's city radius, or uses a default. Both go through
 * flattenAroundPlayer. That method skips unloaded columns and columns holding mod blocks, rebuilds
 * the rest, and returns the number of changed blocks as the command result.
 */
package net.mcreator.craft;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.mcreator.craft.init.CityHallUtilityBlocks;
import net.mcreator.craft.init.CraftModBlocks;
import net.mcreator.craft.network.CraftModVariables;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber
public class FlattenCommands {

    private static final int MAX_RADIUS = 150;
    private static final int DEFAULT_FULL_RADIUS = 80;
    private static final int FOUNDATION_DEPTH = 3;

    @SubscribeEvent
    public static void registerCommand(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.literal("flat")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.argument("radius", IntegerArgumentType.integer(1, MAX_RADIUS))
                                .executes(context -> flattenAroundPlayer(
                                        context.getSource(),
                                        IntegerArgumentType.getInteger(context, "radius")
                                )))
                        .then(Commands.literal("full")
                                .executes(context -> flattenFull(context.getSource())))
        );
    }

    private static int flattenFull(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);

        // The city radius is clamped to 1..150 and then truncated: 200 gives 150, 0.4 gives 1, and
        // 37.9 gives 37.
        int radius = vars.hasCity
                ? (int) Math.min(MAX_RADIUS, Math.max(1.0, vars.cityRadius))
                : DEFAULT_FULL_RADIUS;

        return flattenAroundPlayer(source, radius);
    }

    private static int flattenAroundPlayer(CommandSourceStack source, int radius) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        ServerLevel level = source.getLevel();
        BlockPos center = player.blockPosition();

        // Targets the block under the player's feet.
        int targetY = center.getY() - 1;
        int minY = level.getMinY();
        int maxY = level.getMaxY() - 1;
        // Keeps room for the three dirt layers above the world floor and for clearing below the
        // ceiling. With a floor of -64, targetY is at least -61.
        targetY = Math.max(minY + FOUNDATION_DEPTH, Math.min(maxY - 2, targetY));

        radius = Math.max(1, Math.min(MAX_RADIUS, radius));

        int changedBlocks = 0;
        int skippedColumns = 0;
        // Disc test on squared distance: at radius 2, (2,0) is inside but (2,1) is out, since 5 >
        // 4.
        int radiusSquared = radius * radius;

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (dx * dx + dz * dz > radiusSquared) continue;

                int worldX = center.getX() + dx;
                int worldZ = center.getZ() + dz;
                pos.set(worldX, targetY, worldZ);

                // Columns in unloaded chunks are not touched and are counted with the protected
                // ones.
                if (!level.hasChunkAt(pos)) {
                    skippedColumns++;
                    continue;
                }

                // The heightmap value minus one is the highest motion-blocking block that is not
                // leaves, clamped to the world's height range.
                int surfaceY = Math.max(minY, Math.min(maxY,
                        level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, worldX, worldZ) - 1));

                // A column is left untouched if a protected block lies between one below the lower
                // of the foundation and surface and four above the higher of target and surface.
                if (containsProtectedBlock(level, worldX, worldZ, Math.min(targetY - FOUNDATION_DEPTH, surfaceY) - 1, Math.max(targetY, surfaceY) + 4, pos)) {
                    skippedColumns++;
                    continue;
                }

                // Clears from just above the target to four above the higher of surface and
                // target. With a target of 64 and a surface of 70, that is y 65..74.
                for (int y = targetY + 1; y <= Math.min(maxY, Math.max(surfaceY, targetY) + 4); y++) {
                    pos.set(worldX, y, worldZ);
                    if (!level.getBlockState(pos).isAir()) {
                        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                        changedBlocks++;
                    }
                }

                pos.set(worldX, targetY, worldZ);
                if (!level.getBlockState(pos).is(Blocks.GRASS_BLOCK)) {
                    level.setBlock(pos, Blocks.GRASS_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
                    changedBlocks++;
                }

                // Replaces the three layers directly under the grass with dirt, from targetY-3 to
                // targetY-1.
                for (int y = targetY - FOUNDATION_DEPTH; y < targetY; y++) {
                    pos.set(worldX, y, worldZ);
                    if (!level.getBlockState(pos).is(Blocks.DIRT)) {
                        level.setBlock(pos, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
                        changedBlocks++;
                    }
                }
            }
        }

        // Copies are needed because the message lambda can only capture effectively final locals.
        int finalRadius = radius;
        int finalChangedBlocks = changedBlocks;
        int finalSkippedColumns = skippedColumns;
        int finalTargetY = targetY;

        // The true flag lets the message also be logged to other operators.
        source.sendSuccess(() -> Component.literal(
                "Terrain aplati. Rayon: " + finalRadius
                        + ", hauteur: " + finalTargetY
                        + ", blocs modifies: " + finalChangedBlocks
                        + ", colonnes protegees/non chargees: " + finalSkippedColumns + "."
        ), true);

        return changedBlocks;
    }

    /**
     * Checks the inclusive span fromY..toY, clipped to the world height, against the city, farm
     * and fast-food blocks. It moves the caller's mutable position, so callers set pos again after
     * calling.
     */
    private static boolean containsProtectedBlock(ServerLevel level, int x, int z, int fromY, int toY, BlockPos.MutableBlockPos pos) {
        int minY = level.getMinY();
        int maxY = level.getMaxY() - 1;

        for (int y = Math.max(minY, fromY); y <= Math.min(maxY, toY); y++) {
            pos.set(x, y, z);
            BlockState state = level.getBlockState(pos);
            if (state.is(CraftModBlocks.CITY_HALL_BLOCK.get())
                    || state.is(CraftModBlocks.CONSTRUCTION_PLAN_BLOCK.get())
                    || state.is(CraftModBlocks.FARM_BLOCK.get())
                    || state.is(CityHallUtilityBlocks.CITY_UPGRADE_PILLAR.get())
                    || state.is(CityHallUtilityBlocks.CITY_PLAN_CRAFTER.get())
                    || state.is(CityHallUtilityBlocks.FARM_UPGRADE_BLOCK.get())
                    || state.is(CityHallUtilityBlocks.FAST_FOOD_UPGRADE_BLOCK.get())) {
                return true;
            }
        }

        return false;
    }
}
