// Stand-in for NeoForge's GuiLayer: one hud layer, drawn each frame.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;

@FunctionalInterface
public interface GuiLayer {
	void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker);
}
