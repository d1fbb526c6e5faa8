/*
 * Deletes a player's city over many server ticks instead of all at once. start registers one
 * DestroyTask per player, keyed by UUID. The task first removes the city hall build and any
 * pending farm. After each server tick every task then checks up to 8000 block positions. It walks
 * the chunks of the city's bounding square row by row, and inside each loaded chunk it scans the
 * columns within the city circle from 16 below to 32 above the center. Farm and fast-food core
 * blocks trigger removal of their whole structure, and other city or ghost blocks become air. Once
 * every chunk has been visited, the player's city variables and money are reset.
 */
package net.mcreator.craft;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.mcreator.craft.init.CityHallUtilityBlocks;
import net.mcreator.craft.init.ConstructionGhostBlocks;
import net.mcreator.craft.init.CraftModBlocks;
import net.mcreator.craft.network.CraftModVariables;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber
public class CityDestroyManager {
    /**
     * Maximum number of block positions each task checks per tick, whether or not anything is
     * removed there, so a large city is spread over many ticks.
     */
    private static final int BLOCKS_PER_TICK = 8000;
    /**
     * Vertical scan window relative to the city center: 16 below to 32 above, then clamped to the
     * level's height limits in the DestroyTask constructor.
     */
    private static final int Y_SCAN_BELOW = 16;
    private static final int Y_SCAN_ABOVE = 32;
    /**
     * Running tasks keyed by player UUID, so a player can have at most one. Only start adds
     * entries and only the tick handler removes them.
     */
    private static final Map<UUID, DestroyTask> TASKS = new HashMap<>();

    /**
     * Returns false and does nothing if this player already has a task. Otherwise the task is
     * stored before start runs, so the next server tick picks it up.
     */
    public static boolean start(ServerPlayer player) {
        UUID playerId = player.getUUID();
        if (TASKS.containsKey(playerId)) {
            return false;
        }

        DestroyTask task = new DestroyTask(player);
        TASKS.put(playerId, task);
        task.start();
        return true;
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (TASKS.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<UUID, DestroyTask>> iterator = TASKS.entrySet().iterator();
        while (iterator.hasNext()) {
            DestroyTask task = iterator.next().getValue();
            if (task.tick()) {
                iterator.remove();
            }
        }
    }

    /**
     * Blocks that are removed one at a time by being set to air, with no structure-level cleanup:
     * the city hall and building blocks, the utility blocks and the ghost construction blocks.
     */
    private static boolean isLooseCityBlock(BlockState state) {
        return state.is(CraftModBlocks.CITY_HALL_BLOCK.get())
                || state.is(CraftModBlocks.CONSTRUCTION_PLAN_BLOCK.get())
                || state.is(CraftModBlocks.FARM_BLOCK.get())
                || state.is(CraftModBlocks.FASTFOOD_BLOCK.get())
                || state.is(CityHallUtilityBlocks.CITY_UPGRADE_PILLAR.get())
                || state.is(CityHallUtilityBlocks.CITY_PLAN_CRAFTER.get())
                || state.is(CityHallUtilityBlocks.FARM_UPGRADE_BLOCK.get())
                || state.is(CityHallUtilityBlocks.FAST_FOOD_UPGRADE_BLOCK.get())
                || state.is(ConstructionGhostBlocks.GHOST_CHEST.get())
                || state.is(ConstructionGhostBlocks.GHOST_COPPER_BLOCK.get())
                || state.is(ConstructionGhostBlocks.GHOST_DARK_OAK_PLANKS.get())
                || state.is(ConstructionGhostBlocks.GHOST_FARMLAND.get())
                || state.is(ConstructionGhostBlocks.GHOST_GLASS.get())
                || state.is(ConstructionGhostBlocks.GHOST_GLOWSTONE.get())
                || state.is(ConstructionGhostBlocks.GHOST_GOLD_BLOCK.get())
                || state.is(ConstructionGhostBlocks.GHOST_IRON_BLOCK.get())
                || state.is(ConstructionGhostBlocks.GHOST_OAK_FENCE.get())
                || state.is(ConstructionGhostBlocks.GHOST_OAK_PLANKS.get())
                || state.is(ConstructionGhostBlocks.GHOST_QUARTZ_BLOCK.get())
                || state.is(ConstructionGhostBlocks.GHOST_RED_WOOL.get())
                || state.is(ConstructionGhostBlocks.GHOST_STONE_BRICKS.get())
                || state.is(ConstructionGhostBlocks.GHOST_WATER.get())
                || state.is(ConstructionGhostBlocks.GHOST_WHEAT.get());
    }

    /**
     * Progress of one city deletion, kept across ticks. A chunk cursor (currentChunkX/Z) moves
     * over the bounding chunk grid. A block cursor (scanX/Y/Z) moves inside the open chunk, and
     * scanningChunk says whether that block cursor is in use.
     */
    private static class DestroyTask {
        private final ServerPlayer player;
        private final ServerLevel level;
        /**
         * The player's attached data. It is read here for the center and radius, and cleared by
         * resetCityVariables at the end.
         */
        private final CraftModVariables.PlayerVariables vars;
        private final BlockPos center;
        private final int radius;
        private final int radiusSquared;
        private final int minY;
        private final int maxY;
        private final int minChunkX;
        private final int maxChunkX;
        private final int minChunkZ;
        private final int maxChunkZ;
        private final int totalChunks;
        private final ServerBossEvent bossBar;

        private int currentChunkX;
        private int currentChunkZ;
        private int processedChunks;
        private int loadedChunks;
        private int removedBlocks;
        private int removedFarms;
        private int removedFastFoods;
        private int tickCount;

        private boolean scanningChunk;
        private int scanX;
        private int scanY;
        private int scanZ;
        private int scanMinX;
        private int scanMaxX;
        private int scanMinZ;
        private int scanMaxZ;

        private DestroyTask(ServerPlayer player) {
            this.player = player;
            this.level = player.level();
            this.vars = player.getData(CraftModVariables.PLAYER_VARIABLES);
            this.center = BlockPos.containing(vars.cityCenterX, vars.cityCenterY, vars.cityCenterZ);
            // The radius is never below 48 blocks, even when cityRadius is 0, and fractions round
            // up: 50.2 gives 51.
            this.radius = Math.max(48, (int) Math.ceil(vars.cityRadius));
            this.radiusSquared = radius * radius;
            // With center Y 64 the scan covers Y 48 to 96, unless the level's lower limit or one
            // below getMaxY cuts it shorter.
            this.minY = Math.max(level.getMinY(), center.getY() - Y_SCAN_BELOW);
            this.maxY = Math.min(level.getMaxY() - 1, center.getY() + Y_SCAN_ABOVE);
            // The arithmetic shift floors toward negative infinity, so negative coordinates land
            // in the right chunk: X -1 maps to chunk -1. With center X 100 and radius 48, blocks
            // 52..148 map to chunks 3..9.
            this.minChunkX = (center.getX() - radius) >> 4;
            this.maxChunkX = (center.getX() + radius) >> 4;
            this.minChunkZ = (center.getZ() - radius) >> 4;
            this.maxChunkZ = (center.getZ() + radius) >> 4;
            this.currentChunkX = minChunkX;
            this.currentChunkZ = minChunkZ;
            // Counts the chunks in the bounding square, never less than 1, so updateProgress never
            // divides by zero. Chunks 3..9 on both axes give 7 * 7 = 49.
            this.totalChunks = Math.max(1, (maxChunkX - minChunkX + 1) * (maxChunkZ - minChunkZ + 1));
            this.bossBar = new ServerBossEvent(Component.literal("Suppression de la ville... 0%"), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);
        }

        /**
         * Structure-level removals run once, before any scanning. The pending farm counts toward
         * removedFarms only if removeFarmAt reports that it removed something.
         */
        private void start() {
            bossBar.addPlayer(player);
            bossBar.setProgress(0.0F);
            player.displayClientMessage(Component.literal("Suppression de la ville en cours..."), true);
            CityHallConstruction.removeCityHallBuild(level, vars);
            if (vars.farmStylePending) {
                BlockPos pendingFarm = BlockPos.containing(vars.farmPendingX, vars.farmPendingY, vars.farmPendingZ);
                if (FarmConstruction.removeFarmAt(level, pendingFarm, vars)) {
                    removedFarms++;
                }
            }
            updateProgress();
        }

        /**
         * Returns true when the task should be dropped. If the player entity has been removed, the
         * bar is cleared and the task ends without finish, so the city variables are left as they
         * were.
         */
        private boolean tick() {
            if (player.isRemoved()) {
                bossBar.removeAllPlayers();
                return true;
            }

            // Scan a limited number of blocks per tick, spread across loaded chunks
            int budget = BLOCKS_PER_TICK;
            // Each pass either opens the next loaded chunk or continues the open one.
            // scanCurrentChunk hands back the unused budget, so a single tick can finish one chunk
            // and start another.
            while (budget > 0 && hasMoreChunks()) {
                if (!scanningChunk && !prepareNextLoadedChunk()) {
                    break;
                }
                budget = scanCurrentChunk(budget);
            }

            tickCount++;
            // Refreshes the boss bar and action bar every 10 ticks, and on the last tick so the
            // final counts are shown.
            if (tickCount % 10 == 0 || !hasMoreChunks()) {
                updateProgress();
            }

            if (!hasMoreChunks()) {
                finish();
                return true;
            }
            return false;
        }

        private boolean hasMoreChunks() {
            // The chunk cursor moves past a chunk before that chunk is scanned, so the last chunk
            // is still pending only through scanningChunk.
            return scanningChunk || currentChunkZ <= maxChunkZ;
        }

        /**
         * Uses up chunk positions until it finds one that touches the circle and is loaded.
         * Skipped chunks count as processed right away. Unloaded chunks are not loaded or visited
         * again, so blocks in them are not scanned. Returns false once the cursor has passed the
         * last row.
         */
        private boolean prepareNextLoadedChunk() {
            while (currentChunkZ <= maxChunkZ) {
                int chunkX = currentChunkX;
                int chunkZ = currentChunkZ;
                // Moves the cursor before the checks, so neither a skipped chunk nor an opened one
                // is handed out twice.
                advanceChunkCursor();

                if (!chunkTouchesCity(chunkX, chunkZ) || !level.hasChunk(chunkX, chunkZ)) {
                    processedChunks++;
                    continue;
                }

                // Limits the scan box to the overlap of the chunk and the city's square. With
                // center X 100 and radius 48, chunk 3 covers X 48..63, so the scan runs over X
                // 52..63.
                scanMinX = Math.max(center.getX() - radius, chunkX << 4);
                scanMaxX = Math.min(center.getX() + radius, (chunkX << 4) + 15);
                scanMinZ = Math.max(center.getZ() - radius, chunkZ << 4);
                scanMaxZ = Math.min(center.getZ() + radius, (chunkZ << 4) + 15);
                scanX = scanMinX;
                scanY = minY;
                scanZ = scanMinZ;
                scanningChunk = true;
                loadedChunks++;
                return true;
            }
            return false;
        }

        /**
         * Checks up to budget positions and returns what is left. Positions outside the circle
         * still use up budget. A farm core is tried before a fast-food core, and either before a
         * loose block. Counters rise only when a removal call reports success.
         */
        private int scanCurrentChunk(int budget) {
            while (budget > 0 && scanningChunk) {
                // The scan box is square, so columns in its corners that fall outside the circle
                // are skipped here. Y plays no part, which makes the scanned region a cylinder.
                if (isInsideCity(scanX, scanZ)) {
                    BlockPos pos = new BlockPos(scanX, scanY, scanZ);
                    BlockState state = level.getBlockState(pos);
                    if (FarmConstruction.isFarmCoreBlock(state)) {
                        if (FarmConstruction.removeFarmAt(level, pos, vars)) {
                            removedFarms++;
                        }
                    } else if (FastFoodConstruction.isFastFoodCoreBlock(state)) {
                        if (FastFoodConstruction.removeFastFoodAt(level, pos)) {
                            removedFastFoods++;
                        }
                    } else if (isLooseCityBlock(state)) {
                        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
                        removedBlocks++;
                    }
                }

                advanceBlockCursor();
                budget--;
            }
            return budget;
        }

        // Walks Y first, then Z, then X within the current chunk
        private void advanceBlockCursor() {
            scanY++;
            if (scanY <= maxY) {
                return;
            }
            scanY = minY;
            scanZ++;
            if (scanZ <= scanMaxZ) {
                return;
            }
            scanZ = scanMinZ;
            scanX++;
            if (scanX <= scanMaxX) {
                return;
            }
            // The chunk is finished. Clearing scanningChunk makes the next loop pass in tick ask
            // prepareNextLoadedChunk for a new chunk.
            scanningChunk = false;
            processedChunks++;
        }

        /**
         * Moves through the chunks row by row: X from minChunkX to maxChunkX, then the next Z.
         * currentChunkZ going past maxChunkZ marks the end.
         */
        private void advanceChunkCursor() {
            currentChunkX++;
            if (currentChunkX <= maxChunkX) {
                return;
            }
            currentChunkX = minChunkX;
            currentChunkZ++;
        }

        // Compares the distance from the center to the chunk's closest point with the radius
        private boolean chunkTouchesCity(int chunkX, int chunkZ) {
            int minX = chunkX << 4;
            int maxX = minX + 15;
            int minZ = chunkZ << 4;
            int maxZ = minZ + 15;
            int nearestX = clamp(center.getX(), minX, maxX);
            int nearestZ = clamp(center.getZ(), minZ, maxZ);
            int dx = nearestX - center.getX();
            int dz = nearestZ - center.getZ();
            // With center (100, 100) and radius 48, chunk (9, 9) covers 144..159 on both axes. Its
            // nearest point is (144, 144), so dx = dz = 44, and 3872 > 2304 means the chunk is
            // skipped even though it lies in the bounding square.
            return dx * dx + dz * dz <= radiusSquared;
        }

        private boolean isInsideCity(int x, int z) {
            int dx = x - center.getX();
            int dz = z - center.getZ();
            return dx * dx + dz * dz <= radiusSquared;
        }

        private int clamp(int value, int min, int max) {
            return Math.max(min, Math.min(max, value));
        }

        private void updateProgress() {
            // Progress is capped at 0.98 and 99% so the bar only reads complete in finish. For
            // example, 30 of 49 chunks gives about 0.612, shown as 61%.
            float progress = Math.min(0.98F, (float) processedChunks / totalChunks);
            int percent = Math.min(99, Math.round(progress * 100.0F));
            bossBar.setProgress(progress);
            bossBar.setName(Component.literal("Suppression de la ville... " + percent + "%"));
            player.displayClientMessage(Component.literal("Suppression... " + percent + "% | blocs: " + removedBlocks + " | fermes: " + removedFarms + " | fast food: " + removedFastFoods), true);
        }

        /**
         * Runs only after every chunk in the grid has been visited. The variables are reset before
         * the messages are sent, and the messages report the totals from both the start step and
         * the scan.
         */
        private void finish() {
            resetCityVariables();
            bossBar.setProgress(1.0F);
            bossBar.setName(Component.literal("Ville supprimee"));
            player.displayClientMessage(Component.literal("Ville supprimee."), true);
            player.sendSystemMessage(Component.literal("Ta ville a ete supprimee, ton argent a ete remis a 0. Fermes supprimees: " + removedFarms + ", Fast Food supprimes: " + removedFastFoods + ", blocs de chantier nettoyes: " + removedBlocks + ", chunks charges verifies: " + loadedChunks + "."));
            bossBar.removeAllPlayers();
        }

        /**
         * Clears every city field, money and the pending-farm state. farmStyleId goes back to
         * "classic" rather than to an empty string, and markSyncDirty is called on the changed
         * data last.
         */
        private void resetCityVariables() {
            vars.hasCity = false;
            vars.cityName = "";
            vars.cityCenterX = 0;
            vars.cityCenterY = 0;
            vars.cityCenterZ = 0;
            vars.cityHallLevel = 0;
            vars.cityHallStyle = "";
            vars.cityHallUpgradeTarget = 0;
            vars.cityRadius = 0;
            vars.cityBuildings = 0;
            vars.farmCount = 0;
            vars.mineCount = 0;
            vars.sawmillCount = 0;
            vars.bankCount = 0;
            vars.marketCount = 0;
            vars.barracksCount = 0;
            vars.warehouseCount = 0;
            vars.factoryCount = 0;
            vars.shopCount = 0;
            vars.simpleHouseCount = 0;
            vars.upgradedHouseCount = 0;
            vars.farmLevel = 0;
            vars.farmEmployeeLevel = 0;
            vars.fastFoodCookLevel = 0;
            vars.fastFoodCook1Level = 0;
            vars.fastFoodCook2Level = 0;
            vars.fastFoodServer1Level = 0;
            vars.fastFoodServer2Level = 0;
            vars.farmStylePending = false;
            vars.farmPendingX = 0;
            vars.farmPendingY = 0;
            vars.farmPendingZ = 0;
            vars.farmStyleId = "classic";
            vars.money = 0;
            vars.markSyncDirty();
        }
    }
}
