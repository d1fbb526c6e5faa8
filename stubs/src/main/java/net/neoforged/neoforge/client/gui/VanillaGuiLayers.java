// Stand-in for NeoForge's VanillaGuiLayers: ids of the game's own hud layers, in drawing order.
package net.neoforged.neoforge.client.gui;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public final class VanillaGuiLayers {
	public static final ResourceLocation HOTBAR = ResourceLocation.fromNamespaceAndPath("minecraft", "hotbar");
	public static final ResourceLocation CHAT = ResourceLocation.fromNamespaceAndPath("minecraft", "chat");

	// Stand-in: the order the game draws them in.
	public static final List<ResourceLocation> ORDER = List.of(HOTBAR, CHAT);

	private VanillaGuiLayers() {
	}
}
