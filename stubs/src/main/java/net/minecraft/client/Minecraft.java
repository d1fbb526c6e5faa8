// Stand-in for Minecraft's client: the one client instance with its player, open screen, options,
// font and the gui layers that NeoForge registered. There is no window; the gui-scaled size is fixed.
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.gui.GuiLayer;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();

	public LocalPlayer player;
	public Screen screen;
	public final Options options = new Options();
	public final Font font = new Font();
	// Stand-in: gui-scaled size of a 1920x1080 window at gui scale 3.
	public int guiWidth = 640;
	public int guiHeight = 360;
	// Stand-in: the hud layers in drawing order (vanilla ones map to null, they draw nothing here).
	public final Map<ResourceLocation, GuiLayer> guiLayers = new LinkedHashMap<>();

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	public void setScreen(Screen screen) {
		this.screen = screen;
		if (screen != null)
			screen.init(this, guiWidth, guiHeight);
	}
}
