/*
 * Runs a paid farm worker, a tagged villager, for each server player whose city farm is at level 5
 * or more. Once a second the player tick handler finds the farm core, spawns or reconfigures the
 * villager, and walks it between five work spots. When its harvest timer runs out, it carries a
 * set of crops that depends on its level to a storage spot, puts them into two chests beside the
 * farm and moves on to the next spot. The menu and upgrade methods read the same player variables
 * and build the screen packet from the level tables. The in-memory RUNTIME map keeps each player's
 * cached farm origin and walking state between ticks.
 */
package net.mcreator.craft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.mcreator.craft.network.CraftModVariables;
import net.mcreator.craft.network.OpenFarmEmployeeScreenMessage;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber
public class FarmEmployeeSystem {
   /**
    * Every employee carries this tag, an owner tag with the player's UUID and an origin tag with
    * the farm position; lookups need both the employee and owner tags to match.
    */
   public static final String FARM_EMPLOYEE_TAG = "citycraft_farm_employee";
   private static final String OWNER_TAG_PREFIX = "citycraft_owner_";
   private static final String ORIGIN_TAG_PREFIX = "citycraft_farm_origin_";
   /**
    * The menu, the upgrade and the tick handler all stay inactive until the player's farmLevel
    * reaches this value.
    */
   private static final int REQUIRED_FARM_LEVEL = 5;
   private static final int MAX_EMPLOYEE_LEVEL = 5;
   /**
    * Block radius around the player for finding a farm core and, failing that, an owned employee.
    */
   private static final int FARM_SEARCH_RADIUS = 112;
   /**
    * Indexed by the level being bought: going from level 1 to 2 reads index 2 and costs 750, and
    * from 4 to 5 reads index 5 and costs 8000; indices 0 and 1 are never charged.
    */
   private static final double[] UPGRADE_COSTS = new double[]{0.0, 0.0, 750.0, 1800.0, 4000.0, 8000.0};
   /**
    * Ticks between harvests, indexed by employee level; level 1 waits 1800 ticks (90 seconds) and
    * level 5 waits 420 (21 seconds). Index 0 is unreachable because employeeLevel returns at least
    * 1.
    */
   private static final int[] HARVEST_INTERVALS = new int[]{0, 1800, 1400, 1000, 700, 420};
   /**
    * Keyed by player UUID and never saved, so walking and harvest progress start over after a
    * server restart.
    */
   private static final Map<UUID, RuntimeState> RUNTIME = new HashMap<>();

   public static boolean isFarmEmployee(Villager villager) {
      return villager.getTags().contains(FARM_EMPLOYEE_TAG);
   }

   /**
    * Sends the employee screen after the same unlock and origin checks as the tick handler, and
    * returns false when the farm is locked or no farm is found. It also spawns the employee if
    * needed, so opening the menu alone can create the villager.
    */
   public static boolean openEmployeeMenu(ServerPlayer player) {
      CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);
      if (vars.hasCity && !(vars.farmLevel < REQUIRED_FARM_LEVEL)) {
         BlockPos origin = findFarmOrigin(player);
         if (origin == null) {
            player.displayClientMessage(Component.literal("Aucune Ferme proche trouvee pour gerer l'employe."), false);
            return false;
         } else {
            ensureFarmEmployee(player, origin);
            int level = employeeLevel(vars);
            // The interval is sent in whole seconds by integer division, so 1400 ticks becomes 70;
            // at the maximum level the upgrade cost comes back as 0. Reading the storage counts
            // also places any missing chests at empty storage positions.
            PacketDistributor.sendToPlayer(player, new OpenFarmEmployeeScreenMessage(
               CityMoneyCommands.getMoney(player),
               level,
               MAX_EMPLOYEE_LEVEL,
               HARVEST_INTERVALS[level] / 20,
               nextUpgradeCost(level),
               employeeName(level),
               employeeDescription(level),
               expectedOutputText(level),
               storageText(player.level(), origin)
            ));
            return true;
         }
      } else {
         player.displayClientMessage(Component.literal("L'employe se debloque avec une Ferme niveau 5."), false);
         return false;
      }
   }

   /**
    * Charges the next level's cost and raises farmEmployeeLevel by one. Being at the maximum
    * already counts as success and just shows the menu again. A failed payment leaves the level
    * unchanged and reports the required amount and the current balance.
    */
   public static boolean upgradeEmployee(ServerPlayer player) {
      CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);
      if (vars.hasCity && !(vars.farmLevel < REQUIRED_FARM_LEVEL)) {
         BlockPos origin = findFarmOrigin(player);
         if (origin == null) {
            player.displayClientMessage(Component.literal("Aucune Ferme proche trouvee."), false);
            return false;
         } else {
            int currentLevel = employeeLevel(vars);
            if (currentLevel >= MAX_EMPLOYEE_LEVEL) {
               player.displayClientMessage(Component.literal("Ton employe est deja au niveau maximum."), false);
               openEmployeeMenu(player);
               return true;
            } else {
               // For example, a level 3 employee costs UPGRADE_COSTS[4], 4000 coins, to upgrade.
               double cost = nextUpgradeCost(currentLevel);
               if (!CityMoneyCommands.removeMoney(player, cost)) {
                  player.displayClientMessage(Component.literal("Il te faut " + CityMoneyCommands.formatMoney(cost) + " coins pour ameliorer l'employe."), false);
                  player.displayClientMessage(Component.literal("Solde actuel: " + CityMoneyCommands.formatMoney(CityMoneyCommands.getMoney(player)) + " coins."), false);
                  return false;
               } else {
                  vars.farmEmployeeLevel = currentLevel + 1;
                  // Flags the changed level so it is synced to the client.
                  vars.markSyncDirty();
                  // Re-applies the name and tool for the new level to the existing villager; a
                  // carried harvest keeps the tool back until it is unloaded.
                  ensureFarmEmployee(player, origin);
                  player.displayClientMessage(Component.literal("Employe ameliore: " + employeeName(currentLevel + 1) + "."), false);
                  // Reopening refreshes the screen with the new level's values.
                  openEmployeeMenu(player);
                  return true;
               }
            }
         }
      } else {
         player.displayClientMessage(Component.literal("L'employe se debloque avec une Ferme niveau 5."), false);
         return false;
      }
   }

   /**
    * Creates the owned employee near the farm if none is found within 48 blocks of origin, then
    * reapplies its configuration and caches the origin. It checks only farmLevel, not hasCity;
    * both callers here check hasCity first.
    */
   public static void ensureFarmEmployee(ServerPlayer player, BlockPos origin) {
      CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);
      if (!(vars.farmLevel < REQUIRED_FARM_LEVEL)) {
         // A stored level below 1, such as an unset 0, is raised to 1, so the first unlock starts
         // at level 1.
         if (vars.farmEmployeeLevel < 1.0) {
            vars.farmEmployeeLevel = 1.0;
            vars.markSyncDirty();
         }

         ServerLevel level = player.level();
         Villager employee = findEmployee(level, origin, player);
         if (employee == null) {
            // If the villager cannot be created, the call returns before caching the origin.
            employee = EntityType.VILLAGER.create(level, EntitySpawnReason.COMMAND);
            if (employee == null) {
               return;
            }

            // New employees start at work spot 0, centred on that block, one block above the
            // origin.
            BlockPos spawnPos = workSpot(origin, 0);
            employee.setPos(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5);
            employee.addTag(FARM_EMPLOYEE_TAG);
            employee.addTag(ownerTag(player));
            employee.addTag(originTag(origin));
            employee.setPersistenceRequired();
            employee.setNoAi(false);
            level.addFreshEntity(employee);
         }

         // Runs on every call, so goals and behaviours are cleared and the tool is reset once per
         // second, unless the employee carries its harvest.
         configureEmployee(employee, employeeLevel(vars));
         rememberFarm(player, origin);
      }
   }

   /**
    * Drives every employee once a second. While carrying, it walks to the storage spot and unloads
    * on arrival; otherwise it walks to the current work spot and counts harvestTimer down only
    * while standing there. Since harvestTimer starts at 0, the first arrival harvests at once; at
    * level 1 the next harvest then needs 90 more seconds spent at a spot.
    */
   @SubscribeEvent
   public static void onPlayerTick(PlayerTickEvent.Post event) {
      if (event.getEntity() instanceof ServerPlayer player) {
         // Skips tick 0 and runs on every 20th tick.
         if (player.tickCount > 0 && player.tickCount % 20 == 0) {
            CraftModVariables.PlayerVariables vars = player.getData(CraftModVariables.PLAYER_VARIABLES);
            if (vars.hasCity && !(vars.farmLevel < REQUIRED_FARM_LEVEL)) {
               BlockPos origin = findFarmOrigin(player);
               if (origin == null) {
                  return;
               }

               // ensureFarmEmployee does not return the villager, so it is looked up again below.
               ensureFarmEmployee(player, origin);
               RuntimeState state = RUNTIME.computeIfAbsent(player.getUUID(), ignored -> new RuntimeState());
               state.farmOrigin = origin;
               // moveTimer drops by 20 per run, so the 40 set by guideEmployee triggers a new path
               // every second run.
               state.moveTimer -= 20;
               ServerLevel level = player.level();
               Villager employee = findEmployee(level, origin, player);
               if (employee == null) {
                  return;
               }

               int employeeLevel = employeeLevel(vars);
               if (state.carryingHarvest) {
                  // Walk to the storage chests and unload the carried harvest there
                  state.target = storageWorkSpot(origin);
                  guideEmployee(employee, origin, state, employeeLevel);
                  // Until the employee is within 1.5 blocks of the storage spot, unloading waits
                  // for a later run.
                  if (!isAtTarget(employee, state.target)) {
                     return;
                  }

                  // The returned count includes items that did not fit and were dropped on the
                  // ground.
                  int inserted = depositCarriedHarvest(level, origin, state.carriedDrops);
                  state.carryingHarvest = false;
                  state.carriedDrops = new ItemStack[0];
                  // Advancing the index sends the employee to the next of the five work spots, for
                  // example from spot 0 to spot 1.
                  state.workIndex++;
                  state.target = workSpot(origin, state.workIndex);
                  // A zero moveTimer makes the next guideEmployee call start a path at once
                  // instead of waiting.
                  state.moveTimer = 0;
                  // Swapping the wheat back for the tool lets configureEmployee reset the tool
                  // again.
                  employee.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(toolForLevel(employeeLevel)));
                  // The true flag shows the message above the hotbar rather than in chat.
                  player.displayClientMessage(Component.literal("Employe de Ferme: " + inserted + " recoltes deposees dans les coffres."), true);
                  return;
               }

               guideEmployee(employee, origin, state, employeeLevel);
               if (!isAtTarget(employee, state.target)) {
                  return;
               }

               state.harvestTimer -= 20;
               if (state.harvestTimer <= 0) {
                  // For example, a level 3 employee gets 1000 ticks, that is 50 more runs at a
                  // spot, before the next harvest.
                  state.harvestTimer = HARVEST_INTERVALS[employeeLevel];
                  state.carriedDrops = harvestDrops(employeeLevel);
                  state.carryingHarvest = true;
                  state.target = storageWorkSpot(origin);
                  state.moveTimer = 0;
                  // Wheat in the main hand marks the carrying state, which configureEmployee
                  // leaves untouched.
                  employee.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.WHEAT));
               }

               return;
            }
         }
      }
   }

   /**
    * Returns the cached origin while a farm core block still stands there. Otherwise it searches
    * for the nearest core within 112 blocks, then falls back to the origin tag of an owned
    * employee nearby. Any origin it finds is cached; an origin recovered from a tag is not checked
    * for a core block.
    */
   private static BlockPos findFarmOrigin(ServerPlayer player) {
      RuntimeState state = RUNTIME.get(player.getUUID());
      ServerLevel level = player.level();
      if (state != null && state.farmOrigin != null && FarmConstruction.isFarmCoreBlock(level.getBlockState(state.farmOrigin))) {
         return state.farmOrigin;
      } else {
         BlockPos origin = FarmConstruction.findNearestFarmCoreForPlayer(level, player.blockPosition(), FARM_SEARCH_RADIUS);
         if (origin != null) {
            rememberFarm(player, origin);
            return origin;
         } else {
            // Fall back to the origin stored in a nearby owned employee's tags
            for(Villager villager : level.getEntitiesOfClass(Villager.class, player.getBoundingBox().inflate(FARM_SEARCH_RADIUS))) {
               if (isFarmEmployee(villager) && isOwnedBy(villager, player)) {
                  BlockPos recovered = originFromTag(villager);
                  if (recovered != null) {
                     rememberFarm(player, recovered);
                     return recovered;
                  }
               }
            }

            return null;
         }
      }
   }

   private static void rememberFarm(ServerPlayer player, BlockPos origin) {
      RuntimeState state = RUNTIME.computeIfAbsent(player.getUUID(), ignored -> new RuntimeState());
      state.farmOrigin = origin;
   }

   private static Villager findEmployee(ServerLevel level, BlockPos origin, ServerPlayer owner) {
      // The box is the origin block grown by 48 in every direction, 97 blocks wide; the first
      // owned employee found is returned.
      for(Villager villager : level.getEntitiesOfClass(Villager.class, new AABB(origin).inflate(48.0))) {
         if (isFarmEmployee(villager) && isOwnedBy(villager, owner)) {
            return villager;
         }
      }

      return null;
   }

   private static boolean isOwnedBy(Villager villager, ServerPlayer player) {
      return villager.getTags().contains(ownerTag(player));
   }

   private static String ownerTag(ServerPlayer player) {
      return OWNER_TAG_PREFIX + player.getUUID();
   }

   // Encodes the farm origin as "<prefix>x_y_z"
   private static String originTag(BlockPos origin) {
      return ORIGIN_TAG_PREFIX + origin.getX() + "_" + origin.getY() + "_" + origin.getZ();
   }

   /**
    * Scans the tags for the first origin tag with three parts; a part that fails to parse ends the
    * search with null rather than trying further tags.
    */
   private static BlockPos originFromTag(Villager villager) {
      for(String tag : villager.getTags()) {
         if (tag.startsWith(ORIGIN_TAG_PREFIX)) {
            // Negative coordinates keep their minus sign, so "-12_64_-3" splits into three parts
            // that parseInt reads back.
            String[] parts = tag.substring(ORIGIN_TAG_PREFIX.length()).split("_");
            if (parts.length != 3) {
               continue;
            }

            try {
               return new BlockPos(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            } catch (NumberFormatException ignored) {
               return null;
            }
         }
      }

      return null;
   }

   /**
    * Called every second through ensureFarmEmployee, so it reapplies the name, the name visibility
    * and persistence each time.
    */
   private static void configureEmployee(Villager employee, int level) {
      employee.setCustomName(Component.literal(employeeName(level)));
      employee.setCustomNameVisible(true);
      employee.setNoAi(false);
      employee.setPersistenceRequired();
      // A villager's brain moves it too, so its behaviours go with every goal; only
      // guideEmployee's navigation calls move it.
      employee.goalSelector.removeAllGoals(goal -> true);
      employee.targetSelector.removeAllGoals(goal -> true);
      employee.getBrain().removeAllBehaviors();
      // The wheat shown while the harvest is carried stays until it is unloaded.
      if (!employee.getItemInHand(InteractionHand.MAIN_HAND).is(Items.WHEAT)) {
         // For example, a level 2 employee is handed an iron hoe.
         employee.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(toolForLevel(level)));
      }
   }

   /**
    * Moves the employee toward state.target, setting it to the current work spot when it is unset.
    * On arrival it stops and faces one of four yaws chosen by workIndex modulo 4, which differs
    * from the five-way spot choice: index 4 uses spot 4 but faces 0 degrees.
    */
   private static void guideEmployee(Villager employee, BlockPos origin, RuntimeState state, int employeeLevel) {
      if (state.target == null) {
         state.target = workSpot(origin, state.workIndex);
      }

      if (isAtTarget(employee, state.target)) {
         employee.getNavigation().stop();
         employee.setYRot(rotationForWorkIndex(state.workIndex));
         employee.setYHeadRot(rotationForWorkIndex(state.workIndex));
         employee.setYBodyRot(rotationForWorkIndex(state.workIndex));
      } else {
         // Re-issue the path only every 40 ticks
         if (state.moveTimer <= 0) {
            state.moveTimer = 40;
            // The last argument is the speed factor for the employee's level.
            employee.getNavigation().moveTo(state.target.getX() + 0.5, state.target.getY(), state.target.getZ() + 0.5, movementSpeedFor(employeeLevel));
            employee.getLookControl().setLookAt(state.target.getX() + 0.5, state.target.getY() + 1.0, state.target.getZ() + 0.5);
         }
      }
   }

   private static boolean isAtTarget(Villager employee, BlockPos target) {
      if (target == null) {
         return false;
      } else {
         // 2.25 is 1.5 squared, measured from the block's centre at floor height.
         return employee.distanceToSqr(target.getX() + 0.5, target.getY(), target.getZ() + 0.5) <= 2.25;
      }
   }

   /**
    * Levels above 4 use the fastest speed.
    */
   private static double movementSpeedFor(int level) {
      return switch (level) {
         case 1 -> 0.75;
         case 2 -> 0.9;
         case 3 -> 1.05;
         case 4 -> 1.2;
         default -> 1.4;
      };
   }

   /**
    * floorMod keeps the choice between 0 and 4 even for a negative index; index 7 gives case 2, 19
    * blocks west and 2 north of the origin.
    */
   private static BlockPos workSpot(BlockPos origin, int workIndex) {
      return switch (Math.floorMod(workIndex, 5)) {
         case 0 -> origin.offset(0, 1, 15);
         case 1 -> origin.offset(0, 1, 16);
         case 2 -> origin.offset(-19, 1, -2);
         case 3 -> origin.offset(-14, 1, -2);
         default -> origin.offset(1, 1, 15);
      };
   }

   private static BlockPos storageWorkSpot(BlockPos origin) {
      // The spot sits next to the chest at offset (-25, 1, -4), one block further along z.
      return origin.offset(-25, 1, -3);
   }

   private static float rotationForWorkIndex(int workIndex) {
      return switch (Math.floorMod(workIndex, 4)) {
         case 0 -> 0.0F;
         case 1 -> 90.0F;
         case 2 -> 180.0F;
         default -> 270.0F;
      };
   }

   // Puts the drops into the storage chests; anything left over is dropped on the ground
   private static int depositCarriedHarvest(ServerLevel level, BlockPos origin, ItemStack[] drops) {
      // Looking up the containers first places chests at empty storage positions.
      List<Container> storages = findStorageContainers(level, origin);
      BlockPos storagePos = storagePos(origin);
      int inserted = 0;

      // Each stack's full count is added before insertion, so spilled items are counted too.
      for(ItemStack stack : drops) {
         inserted += stack.getCount();
         // insertStack shrinks the stack it is given, so it works on a copy.
         ItemStack remaining = stack.copy();

         for(Container storage : storages) {
            if (remaining.isEmpty()) {
               break;
            }

            remaining = insertStack(storage, remaining);
         }

         if (!remaining.isEmpty()) {
            // Leftovers spawn one block above the first chest position.
            Containers.dropItemStack(level, storagePos.getX() + 0.5, storagePos.getY() + 1.0, storagePos.getZ() + 0.5, remaining);
         }
      }

      return inserted;
   }

   // Places a chest at each storage position that is air
   private static List<Container> findStorageContainers(ServerLevel level, BlockPos origin) {
      List<Container> containers = new ArrayList<>();

      for(BlockPos pos : storageChestPositions(origin)) {
         if (level.getBlockState(pos).isAir()) {
            level.setBlock(pos, Blocks.CHEST.defaultBlockState(), 3);
         }

         // A position holding a block with no container adds nothing, so the list holds zero to
         // two containers.
         BlockEntity blockEntity = level.getBlockEntity(pos);
         if (blockEntity instanceof Container container) {
            containers.add(container);
         }
      }

      return containers;
   }

   private static BlockPos storagePos(BlockPos origin) {
      return origin.offset(-26, 1, -4);
   }

   private static BlockPos[] storageChestPositions(BlockPos origin) {
      return new BlockPos[]{origin.offset(-26, 1, -4), origin.offset(-25, 1, -4)};
   }

   /**
    * Walks the slots in order, moving the whole remainder into the first empty slot or topping up
    * slots of the same item to their max size. It returns the same stack, shrunk to what did not
    * fit. For example, 24 wheat with 60 wheat in slot 0 and slot 1 empty puts 4 in slot 0 and 20
    * in slot 1.
    */
   private static ItemStack insertStack(Container container, ItemStack stack) {
      for(int slot = 0; slot < container.getContainerSize() && !stack.isEmpty(); ++slot) {
         ItemStack existing = container.getItem(slot);
         if (existing.isEmpty()) {
            container.setItem(slot, stack.copy());
            stack.setCount(0);
         } else if (existing.is(stack.getItem()) && existing.getCount() < existing.getMaxStackSize()) {
            int moved = Math.min(stack.getCount(), existing.getMaxStackSize() - existing.getCount());
            existing.grow(moved);
            stack.shrink(moved);
         }
      }

      // Marks the container changed whether or not anything moved.
      container.setChanged();
      return stack;
   }

   /**
    * Builds a new drop set for each harvest; level 5 and above use the largest set.
    */
   private static ItemStack[] harvestDrops(int employeeLevel) {
      return switch (employeeLevel) {
         case 1 -> new ItemStack[]{new ItemStack(Items.WHEAT, 6), new ItemStack(Items.WHEAT_SEEDS, 3)};
         case 2 -> new ItemStack[]{new ItemStack(Items.WHEAT, 9), new ItemStack(Items.WHEAT_SEEDS, 4), new ItemStack(Items.CARROT, 3)};
         case 3 -> new ItemStack[]{new ItemStack(Items.WHEAT, 12), new ItemStack(Items.CARROT, 5), new ItemStack(Items.POTATO, 5)};
         case 4 -> new ItemStack[]{new ItemStack(Items.WHEAT, 16), new ItemStack(Items.CARROT, 7), new ItemStack(Items.POTATO, 7), new ItemStack(Items.BEETROOT, 5)};
         default -> new ItemStack[]{new ItemStack(Items.WHEAT, 24), new ItemStack(Items.CARROT, 10), new ItemStack(Items.POTATO, 10), new ItemStack(Items.BEETROOT, 8), new ItemStack(Items.MELON_SLICE, 6)};
      };
   }

   /**
    * Totals six crops over both chests, one line each; with no containers, it reports that
    * harvests go to the ground.
    */
   private static String storageText(ServerLevel level, BlockPos origin) {
      List<Container> storages = findStorageContainers(level, origin);
      if (storages.isEmpty()) {
         return "Coffres introuvables. L'employe deposera les recoltes au sol.";
      } else {
         int wheat = countInStorage(storages, Items.WHEAT);
         int seeds = countInStorage(storages, Items.WHEAT_SEEDS);
         int carrot = countInStorage(storages, Items.CARROT);
         int potato = countInStorage(storages, Items.POTATO);
         int beetroot = countInStorage(storages, Items.BEETROOT);
         int melon = countInStorage(storages, Items.MELON_SLICE);
         return "Ble: " + wheat + "\nGraines: " + seeds + "\nCarottes: " + carrot + "\nPommes de terre: " + potato + "\nBetteraves: " + beetroot + "\nMelon: " + melon;
      }
   }

   private static int countInStorage(List<Container> storages, Item item) {
      int total = 0;

      for(Container storage : storages) {
         for(int slot = 0; slot < storage.getContainerSize(); ++slot) {
            ItemStack stack = storage.getItem(slot);
            if (stack.is(item)) {
               total += stack.getCount();
            }
         }
      }

      return total;
   }

   /**
    * Truncates the stored double, so 2.7 becomes 2, and clamps the result to 1..5, which keeps it
    * a valid index into the level tables.
    */
   private static int employeeLevel(CraftModVariables.PlayerVariables vars) {
      int level = (int)vars.farmEmployeeLevel;
      if (level < 1) {
         return 1;
      } else {
         return Math.min(MAX_EMPLOYEE_LEVEL, level);
      }
   }

   /**
    * At level 5 the next index is 6, outside the table, so 0 is returned.
    */
   private static double nextUpgradeCost(int level) {
      int nextLevel = level + 1;
      return nextLevel >= 0 && nextLevel < UPGRADE_COSTS.length ? UPGRADE_COSTS[nextLevel] : 0.0;
   }

   private static String employeeName(int level) {
      return switch (level) {
         case 1 -> "Employe agricole";
         case 2 -> "Ouvrier avec houe en fer";
         case 3 -> "Recolteur organise";
         case 4 -> "Maitre irrigateur";
         default -> "Chef cultivateur";
      };
   }

   private static String employeeDescription(int level) {
      return switch (level) {
         case 1 -> "Travaille lentement mais depose deja ble et graines dans le coffre.";
         case 2 -> "Une meilleure houe accelere les cycles et ajoute quelques carottes.";
         case 3 -> "Un panier de tri ajoute plus de legumes et reduit fortement le temps.";
         case 4 -> "L'irrigation amelioree augmente les recoltes variees.";
         default -> "Production rapide avec plusieurs cultures a chaque cycle.";
      };
   }

   /**
    * Writes one line per drop, count then item name; at level 1 the first line is "6 x " followed
    * by the wheat's display name.
    */
   private static String expectedOutputText(int level) {
      StringBuilder text = new StringBuilder();
      for (ItemStack stack : harvestDrops(level)) {
         if (!text.isEmpty()) {
            text.append('\n');
         }
         text.append(stack.getCount()).append(" x ").append(stack.getHoverName().getString());
      }
      return text.toString();
   }

   /**
    * Level 5 and above hold a netherite hoe.
    */
   private static Item toolForLevel(int level) {
      return switch (level) {
         case 1 -> Items.WOODEN_HOE;
         case 2 -> Items.IRON_HOE;
         case 3 -> Items.DIAMOND_HOE;
         case 4 -> Items.GOLDEN_HOE;
         default -> Items.NETHERITE_HOE;
      };
   }

   // Per-player work state of the farm employee, kept in memory only
   private static class RuntimeState {
      /**
       * Last known farm core position, set by rememberFarm and by the tick handler.
       */
      private BlockPos farmOrigin;
      /**
       * Current destination; null until guideEmployee first picks a work spot.
       */
      private BlockPos target;
      private boolean carryingHarvest;
      /**
       * Stacks taken at harvest, emptied after depositing.
       */
      private ItemStack[] carriedDrops = new ItemStack[0];
      /**
       * Ticks left at work spots before the next harvest.
       */
      private int harvestTimer;
      private int moveTimer;
      /**
       * Count of completed deposits; it picks the work spot modulo 5 and the facing modulo 4.
       */
      private int workIndex;
   }
}
