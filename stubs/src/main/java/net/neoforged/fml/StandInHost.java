// The stand-in host's part (not a NeoForge class): loads the mod once per JVM as NeoForge would (buses,
// @EventBusSubscriber classes, the @Mod class, registration, setup, gui layers, payloads, commands),
// then each new StandInHost is a fresh world with the player "Dev" logged in, and offers the player's
// actions to the stand-in console and the tests. Every action returns the lines it caused: its own
// output, then the player's new chat lines, action-bar lines (not the same twice in a row, marked
// "[action bar]") and boss bar changes (marked "[boss bar]").
package net.neoforged.fml;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.tree.CommandNode;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.RegisterEvent;

public class StandInHost {
	public static final String MOD_PACKAGE = "net.mcreator.craft";

	private static IEventBus modBus;
	private static Commands commands;
	private static final List<String> LOAD_REPORT = new ArrayList<>();

	public final ServerLevel level;
	public ServerPlayer player;
	private final List<String> pending = new ArrayList<>();
	private int chatSeen;
	private int actionBarSeen;
	private int bossBarSeen;
	private String lastActionBar;

	// A fresh world with "Dev" (permission 4, survival, at 0 64 0) logged in.
	public StandInHost() {
		loadMod();
		Minecraft.getInstance().setScreen(null);
		level = new ServerLevel();
		// A new id per world, so the mod's per-player state kept in static maps never carries over
		// from one world to the next in the same JVM.
		ServerPlayer dev = new ServerPlayer(level, new GameProfile(UUID.randomUUID(), "Dev"));
		dev.permissionLevel = 4;
		dev.setGameMode(GameType.SURVIVAL);
		dev.setPos(0.5, 64, 0.5);
		level.addFreshEntity(dev);
		switchTo(dev);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(dev));
		collect();
	}

	// ---- mod loading (once per JVM) ----

	public static synchronized void loadMod() {
		if (modBus != null)
			return;
		IEventBus bus = new EventBus(true);
		IEventBus gameBus = NeoForge.EVENT_BUS;
		List<Class<?>> classes = scan(MOD_PACKAGE);
		Class<?> modClass = null;
		for (Class<?> c : classes)
			if (c.isAnnotationPresent(Mod.class))
				modClass = c;
		if (modClass == null)
			throw new IllegalStateException("No @Mod class under " + MOD_PACKAGE);
		try {
			// Only a public constructor taking a single IEventBus is looked up here, whereas
			// NeoForge's loader also accepts mod constructors that take a ModContainer or a Dist.
			modClass.getConstructor(IEventBus.class).newInstance(bus);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Could not build " + modClass.getName(), e);
		}
		int subscribers = 0;
		for (Class<?> c : classes) {
			EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
			if (subscriber == null || !List.of(subscriber.value()).contains(FMLEnvironment.dist))
				continue;
			bus.register(c);
			gameBus.register(c);
			subscribers++;
		}
		RegisterEvent.fireAll(bus);
		bus.post(new FMLCommonSetupEvent());
		// Client setup is posted here unconditionally, whereas NeoForge posts FMLClientSetupEvent
		// only on the physical client.
		bus.post(new FMLClientSetupEvent());
		RegisterGuiLayersEvent guiLayers = bus.post(new RegisterGuiLayersEvent());
		Minecraft.getInstance().guiLayers.clear();
		Minecraft.getInstance().guiLayers.putAll(guiLayers.getLayers());
		bus.post(new RegisterPayloadHandlersEvent());
		Commands built = new Commands();
		gameBus.post(new RegisterCommandsEvent(built.getDispatcher()));
		commands = built;
		modBus = bus;

		Mod mod = modClass.getAnnotation(Mod.class);
		LOAD_REPORT.add("Loaded mod " + mod.value() + " (" + modClass.getSimpleName() + "), " + subscribers + " event subscriber classes");
		LOAD_REPORT.add("Registered: " + countOf(BuiltInRegistries.BLOCK.keySet(), mod.value()) + " blocks, "
				+ countOf(BuiltInRegistries.ITEM.keySet(), mod.value()) + " items, "
				+ countOf(BuiltInRegistries.CREATIVE_MODE_TAB.keySet(), mod.value()) + " creative tabs");
		List<String> modLayers = new ArrayList<>();
		for (Map.Entry<ResourceLocation, GuiLayer> layer : Minecraft.getInstance().guiLayers.entrySet())
			if (layer.getValue() != null)
				modLayers.add(layer.getKey().toString());
		LOAD_REPORT.add("Gui layers: " + String.join(", ", modLayers));
		List<ResourceLocation> payloads = NetworkRegistry.registeredIds();
		LOAD_REPORT.add("Payloads: " + payloads.size() + " (" + payloads.stream().map(ResourceLocation::toString).collect(java.util.stream.Collectors.joining(", ")) + ")");
		List<String> commandNames = new ArrayList<>();
		for (CommandNode<CommandSourceStack> node : built.getDispatcher().getRoot().getChildren())
			commandNames.add("/" + node.getName());
		LOAD_REPORT.add("Commands: " + String.join(", ", commandNames));
	}

	// Stand-in: what loading the mod did (printed by the console at start).
	public static List<String> loadReport() {
		return List.copyOf(LOAD_REPORT);
	}

	public static Commands commands() {
		return commands;
	}

	private static long countOf(Iterable<ResourceLocation> ids, String namespace) {
		long n = 0;
		for (ResourceLocation id : ids)
			if (id.getNamespace().equals(namespace))
				n++;
		return n;
	}

	// Every class under the package, from the directories and jars of the class loader, not initialized.
	private static List<Class<?>> scan(String packageName) {
		ClassLoader loader = StandInHost.class.getClassLoader();
		String path = packageName.replace('.', '/');
		List<String> names = new ArrayList<>();
		try {
			Enumeration<URL> roots = loader.getResources(path);
			while (roots.hasMoreElements()) {
				URL url = roots.nextElement();
				if (url.getProtocol().equals("file")) {
					Path dir = Paths.get(url.toURI());
					Path base = dir;
					for (int i = 0; i < path.split("/").length; i++)
						base = base.getParent();
					try (Stream<Path> files = Files.walk(dir)) {
						for (Path file : (Iterable<Path>) files::iterator)
							if (file.toString().endsWith(".class"))
								names.add(base.relativize(file).toString().replace(File.separatorChar, '/'));
					}
				} else if (url.getProtocol().equals("jar")) {
					JarURLConnection connection = (JarURLConnection) url.openConnection();
					try (JarFile jar = new JarFile(new File(connection.getJarFileURL().toURI()))) {
						for (JarEntry entry : (Iterable<JarEntry>) jar.stream()::iterator)
							if (entry.getName().startsWith(path + "/") && entry.getName().endsWith(".class"))
								names.add(entry.getName());
					}
				}
			}
		} catch (IOException | URISyntaxException e) {
			throw new IllegalStateException("Could not scan " + packageName, e);
		}
		List<Class<?>> classes = new ArrayList<>();
		for (String name : names.stream().sorted().distinct().toList()) {
			if (name.endsWith("module-info.class") || name.endsWith("package-info.class"))
				continue;
			String className = name.substring(0, name.length() - ".class".length()).replace('/', '.');
			try {
				classes.add(Class.forName(className, false, loader));
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		return classes;
	}

	// ---- output ----

	// The lines caused since the last action (the console prints them after each line it reads).
	public List<String> flush() {
		collect();
		List<String> lines = new ArrayList<>(pending);
		pending.clear();
		return lines;
	}

	private void say(String line) {
		collect();
		pending.add(line);
	}

	private void collect() {
		for (; chatSeen < player.chatLog.size(); chatSeen++)
			pending.add(player.chatLog.get(chatSeen));
		for (; actionBarSeen < player.actionBarLog.size(); actionBarSeen++) {
			String line = player.actionBarLog.get(actionBarSeen);
			if (!line.equals(lastActionBar))
				pending.add("[action bar] " + line);
			lastActionBar = line;
		}
		for (; bossBarSeen < player.bossBarLog.size(); bossBarSeen++)
			pending.add("[boss bar] " + player.bossBarLog.get(bossBarSeen));
	}

	// The new server player gets a client player and connection of its own.
	private void switchTo(ServerPlayer serverPlayer) {
		if (player != null)
			collect();
		player = serverPlayer;
		chatSeen = 0;
		actionBarSeen = 0;
		bossBarSeen = 0;
		ClientPacketListener connection = new ClientPacketListener(serverPlayer, commands.getDispatcher());
		LocalPlayer client = new LocalPlayer(new ClientLevel(), serverPlayer.getGameProfile(), connection);
		client.lookTarget = serverPlayer.lookTarget;
		Minecraft.getInstance().player = client;
	}

	// ---- actions ----

	// A chat line starting with '/' (the slash may be left out): sent through the client connection.
	public List<String> command(String line) {
		String command = line.startsWith("/") ? line.substring(1) : line;
		Minecraft.getInstance().player.connection.sendCommand(command);
		return sentToServer();
	}

	public List<String> give(String id, int count) {
		Item item = item(id);
		ItemStack stack = new ItemStack(item, count);
		say(player.getInventory().add(stack) ? "Gave " + count + " " + id : "Inventory full");
		return flush();
	}

	// Selects the hotbar slot holding the item; an item further in the inventory is swapped into the
	// selected slot.
	public List<String> hold(String id) {
		Item item = item(id);
		Inventory inventory = player.getInventory();
		int found = -1;
		for (int i = 0; i < inventory.getContainerSize() && found < 0; i++)
			if (inventory.getItem(i).is(item))
				found = i;
		if (found < 0) {
			say("No " + id + " in the inventory");
		} else if (found < 9) {
			inventory.setSelectedSlot(found);
			say("Holding " + id + " (slot " + found + ")");
		} else {
			int selected = inventory.getSelectedSlot();
			ItemStack held = inventory.getItem(selected);
			inventory.setItem(selected, inventory.getItem(found));
			inventory.setItem(found, held);
			inventory.setChanged();
			say("Holding " + id + " (slot " + selected + ")");
		}
		return flush();
	}

	public List<String> inv() {
		Inventory inventory = player.getInventory();
		boolean any = false;
		for (int i = 0; i < inventory.getContainerSize(); i++) {
			ItemStack stack = inventory.getItem(i);
			if (!stack.isEmpty()) {
				say("slot " + i + ": " + describe(stack) + (i == inventory.getSelectedSlot() ? " (held)" : ""));
				any = true;
			}
		}
		if (!any)
			say("Inventory empty");
		return flush();
	}

	public List<String> gamemode(String mode) {
		GameType type = switch (mode.toLowerCase(Locale.ROOT)) {
			case "creative" -> GameType.CREATIVE;
			case "survival" -> GameType.SURVIVAL;
			default -> throw new IllegalArgumentException("gamemode creative|survival");
		};
		player.setGameMode(type);
		say("Game mode: " + mode.toLowerCase(Locale.ROOT));
		return flush();
	}

	public List<String> op(int permissionLevel) {
		player.permissionLevel = Math.max(0, Math.min(4, permissionLevel));
		say("Permission level: " + player.permissionLevel);
		return flush();
	}

	public List<String> tp(double x, double y, double z) {
		player.setPos(x, y, z);
		say("Teleported to " + position(player));
		return flush();
	}

	// Block coordinates are taken at the block's centre.
	public List<String> tp(int x, int y, int z) {
		return tp(x + 0.5, (double) y, z + 0.5);
	}

	public List<String> look(int x, int y, int z) {
		BlockPos pos = new BlockPos(x, y, z);
		player.lookTarget = pos;
		Minecraft.getInstance().player.lookTarget = pos;
		say("Looking at " + x + " " + y + " " + z + " (" + blockId(pos) + ")");
		return flush();
	}

	// Places the held block item's block (one used in survival); undone if the place event is cancelled.
	public List<String> place(int x, int y, int z) {
		BlockPos pos = new BlockPos(x, y, z);
		ItemStack held = player.getItemInHand(InteractionHand.MAIN_HAND);
		BlockState old = level.getBlockState(pos);
		if (!(held.getItem() instanceof BlockItem blockItem)) {
			say("Not holding a block");
		} else if (!old.isAir()) {
			say("Cannot place at " + x + " " + y + " " + z + ": " + blockId(pos) + " is there");
		} else {
			BlockState state = blockItem.getBlock().defaultBlockState();
			level.setBlock(pos, state, 3);
			BlockEvent.EntityPlaceEvent event = NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, player));
			if (event.isCanceled()) {
				level.setBlock(pos, old, 3);
				say("Placement cancelled");
			} else {
				if (!player.getAbilities().instabuild)
					held.shrink(1);
				say("Placed " + BuiltInRegistries.BLOCK.getKey(state.getBlock()) + " at " + x + " " + y + " " + z);
			}
		}
		return sentToServer();
	}

	// Right click on a block with the held item: the event, then (unless cancelled) the block's use.
	public List<String> use(int x, int y, int z) {
		BlockPos pos = new BlockPos(x, y, z);
		PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos));
		InteractionResult result;
		if (event.isCanceled()) {
			result = event.getCancellationResult();
		} else {
			BlockState state = level.getBlockState(pos);
			BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
			result = state.useWithoutItem(level, player, hit);
		}
		collect();
		if (pending.isEmpty())
			say("Used " + blockId(pos) + ": " + result + (event.isCanceled() ? " (cancelled)" : ""));
		return sentToServer();
	}

	public List<String> breakBlock(int x, int y, int z) {
		BlockPos pos = new BlockPos(x, y, z);
		BlockState state = level.getBlockState(pos);
		if (state.isAir()) {
			say("Nothing to break at " + x + " " + y + " " + z);
			return flush();
		}
		BlockEvent.BreakEvent event = NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player));
		if (event.isCanceled()) {
			say("Break cancelled");
		} else {
			level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
			say("Broke " + BuiltInRegistries.BLOCK.getKey(state.getBlock()) + " at " + x + " " + y + " " + z);
		}
		return sentToServer();
	}

	// Right click on entity n of entities().
	public List<String> interact(int n) {
		List<Entity> all = level.getAllEntities();
		if (n < 0 || n >= all.size()) {
			say("No entity " + n);
			return flush();
		}
		Entity target = all.get(n);
		PlayerInteractEvent.EntityInteract event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, target));
		collect();
		if (pending.isEmpty())
			say("Interacted with " + entityType(target) + (event.isCanceled() ? ": " + event.getCancellationResult() + " (cancelled)" : ": nothing happened"));
		return sentToServer();
	}

	public List<String> tick(int n) {
		for (int i = 0; i < n; i++)
			serverTick();
		say("Ticked " + n + " (game time " + level.getGameTime() + ")");
		return flush();
	}

	// One game tick: server tick events around the world's tick and the player's tick.
	private void serverTick() {
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre());
		level.tick();
		player.tickCount++;
		NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
		NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
		collect();
	}

	// What the player sends to the server is handled between two ticks and the next tick follows (so
	// that, as in the game, the data it changed reaches the client).
	private List<String> sentToServer() {
		serverTick();
		return flush();
	}

	// Death: the inventory drops, a new player respawns at 0 64 0 (clone event, then respawn event).
	public List<String> die() {
		ServerPlayer old = player;
		// Unlike the game, no LivingDeathEvent or drops event is posted here, and every stack is
		// dropped without regard to the keepInventory game rule.
		say(old.getGameProfile().getName() + " died");
		Inventory inventory = old.getInventory();
		for (int i = 0; i < inventory.getContainerSize(); i++) {
			ItemStack stack = inventory.getItem(i);
			if (!stack.isEmpty()) {
				Containers.dropItemStack(level, old.getX(), old.getY(), old.getZ(), stack.copy());
				inventory.setItem(i, ItemStack.EMPTY);
			}
		}
		ServerPlayer respawned = new ServerPlayer(level, old.getGameProfile());
		respawned.permissionLevel = old.permissionLevel;
		respawned.setGameMode(old.isCreative() ? GameType.CREATIVE : GameType.SURVIVAL);
		// The game respawns a player at their bed or the world spawn point, while this host always
		// uses the fixed position 0.5 64 0.5.
		respawned.setPos(0.5, 64, 0.5);
		NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, old));
		old.discard();
		level.addFreshEntity(respawned);
		Minecraft.getInstance().setScreen(null);
		switchTo(respawned);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(respawned));
		say("Respawned at " + position(respawned));
		return flush();
	}

	// Leaves and joins again: the player is saved with its attachments and a new one is loaded from it.
	public List<String> relog() {
		ServerPlayer old = player;
		TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, old.registryAccess());
		old.saveWithAttachments(output);
		CompoundTag saved = output.buildResult();
		// Unlike a real disconnect, no PlayerLoggedOutEvent is posted before the old player is
		// discarded.
		old.discard();
		Minecraft.getInstance().setScreen(null);
		say(old.getGameProfile().getName() + " left the game");

		ServerPlayer joined = new ServerPlayer(level, old.getGameProfile());
		joined.setPos(old.getX(), old.getY(), old.getZ());
		joined.loadWithAttachments(TagValueInput.create(ProblemReporter.DISCARDING, joined.registryAccess(), saved));
		joined.permissionLevel = old.permissionLevel;
		joined.setGameMode(old.isCreative() ? GameType.CREATIVE : GameType.SURVIVAL);
		level.addFreshEntity(joined);
		switchTo(joined);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(joined));
		say(joined.getGameProfile().getName() + " joined the game");
		return flush();
	}

	// The open screen as the stand-in renderer records it.
	public List<String> screenText() {
		Screen screen = Minecraft.getInstance().screen;
		if (screen == null) {
			say("No screen open");
		} else {
			GuiGraphics graphics = new GuiGraphics();
			screen.render(graphics, -1, -1, 1.0F);
			say("== " + screen.getTitle().getString() + " ==");
			for (String line : graphics.describe())
				say("  " + line);
		}
		return flush();
	}

	// Presses the first active button of the open screen whose text starts with textStart.
	public List<String> click(String textStart) {
		Screen screen = Minecraft.getInstance().screen;
		if (screen == null) {
			say("No screen open");
			return flush();
		}
		// A button whose whole text is textStart comes first, then the first active one starting with it.
		Button exact = null;
		Button active = null;
		Button inactive = null;
		for (AbstractWidget widget : List.copyOf(screen.children())) {
			if (!(widget instanceof Button button) || !button.visible)
				continue;
			String text = button.getMessage().getString();
			if (text.equals(textStart) && exact == null)
				exact = button;
			if (text.startsWith(textStart)) {
				if (button.active && active == null)
					active = button;
				if (!button.active && inactive == null)
					inactive = button;
			}
		}
		Button chosen = exact != null ? exact : active != null ? active : inactive;
		if (chosen == null) {
			say("No button starting with \"" + textStart + "\"");
		} else if (!chosen.active) {
			say("Button [" + chosen.getMessage().getString() + "] is inactive");
		} else {
			say("Clicked [" + chosen.getMessage().getString() + "]");
			chosen.onPress();
			return sentToServer();
		}
		return flush();
	}

	// The gui layers in drawing order: a vanilla layer is named only, a mod layer is drawn and shows
	// what the stand-in renderer recorded.
	public List<String> hud() {
		Minecraft minecraft = Minecraft.getInstance();
		for (Map.Entry<ResourceLocation, GuiLayer> layer : minecraft.guiLayers.entrySet()) {
			if (layer.getValue() == null) {
				say("[" + layer.getKey() + "]");
				continue;
			}
			GuiGraphics graphics = new GuiGraphics();
			layer.getValue().render(graphics, DeltaTracker.ONE);
			List<String> lines = graphics.describe();
			say("[" + layer.getKey() + "]" + (lines.isEmpty() ? " nothing drawn" + (minecraft.screen != null ? " (a screen is open)" : "") : ""));
			for (String line : lines)
				say("  " + line);
		}
		return flush();
	}

	// Each creative tab: its title, then its items.
	public List<String> tab() {
		for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
			CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(id);
			List<ItemStack> items = tab.getDisplayItems();
			say("Tab " + id + ": " + tab.getDisplayName().getString() + " (" + items.size() + " items)");
			for (ItemStack stack : items)
				say("  " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " - " + stack.getHoverName().getString());
		}
		return flush();
	}

	public List<String> block(int x, int y, int z) {
		say(x + " " + y + " " + z + ": " + blockId(new BlockPos(x, y, z)));
		return flush();
	}

	// Blocks of the box counted by id, air left out.
	public List<String> blocks(int x1, int y1, int z1, int x2, int y2, int z2) {
		Map<String, Integer> counts = new TreeMap<>();
		for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
			for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++)
				for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) {
					BlockState state = level.getBlockState(new BlockPos(x, y, z));
					if (!state.isAir())
						counts.merge(BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString(), 1, Integer::sum);
				}
		if (counts.isEmpty())
			say("Only air");
		counts.forEach((id, count) -> say(count + " " + id));
		return flush();
	}

	public List<String> chest(int x, int y, int z) {
		BlockPos pos = new BlockPos(x, y, z);
		if (!(level.getBlockEntity(pos) instanceof Container container)) {
			say("No container at " + x + " " + y + " " + z + " (" + blockId(pos) + ")");
			return flush();
		}
		boolean any = false;
		for (int i = 0; i < container.getContainerSize(); i++) {
			ItemStack stack = container.getItem(i);
			if (!stack.isEmpty()) {
				say("slot " + i + ": " + describe(stack));
				any = true;
			}
		}
		if (!any)
			say(blockId(pos) + " is empty");
		return flush();
	}

	// Index (for interact), type, name, tags, position, held item.
	public List<String> entities() {
		List<Entity> all = level.getAllEntities();
		for (int i = 0; i < all.size(); i++) {
			Entity entity = all.get(i);
			StringBuilder line = new StringBuilder(i + ": " + entityType(entity));
			if (entity instanceof Player p)
				line.append(" \"").append(p.getGameProfile().getName()).append('"');
			else if (entity.getCustomName() != null)
				line.append(" \"").append(entity.getCustomName().getString()).append('"');
			if (!entity.getTags().isEmpty())
				line.append(" tags ").append(entity.getTags());
			line.append(" at ").append(position(entity));
			if (entity instanceof LivingEntity living && !living.getItemInHand(InteractionHand.MAIN_HAND).isEmpty())
				line.append(" holding ").append(describe(living.getItemInHand(InteractionHand.MAIN_HAND)));
			say(line.toString());
		}
		if (all.isEmpty())
			say("No entities");
		return flush();
	}

	// ---- helpers ----

	private static Item item(String id) {
		Item item = BuiltInRegistries.ITEM.getValue(ResourceLocation.parse(id.contains(":") ? id : "minecraft:" + id));
		if (item == null)
			throw new IllegalArgumentException("Unknown item: " + id);
		return item;
	}

	private String blockId(BlockPos pos) {
		return String.valueOf(BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()));
	}

	private static String describe(ItemStack stack) {
		return BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount();
	}

	private static String entityType(Entity entity) {
		return String.valueOf(EntityType.getKey(entity.getType()));
	}

	private static String position(Entity entity) {
		return String.format(Locale.ROOT, "%.1f %.1f %.1f", entity.getX(), entity.getY(), entity.getZ());
	}
}
