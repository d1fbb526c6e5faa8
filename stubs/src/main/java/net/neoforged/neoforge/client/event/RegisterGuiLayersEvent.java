// Stand-in for NeoForge's RegisterGuiLayersEvent (mod bus): mods add hud layers around the vanilla ones;
// the stand-in host hands the resulting order to Minecraft.guiLayers.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
	private final List<ResourceLocation> order = new ArrayList<>(VanillaGuiLayers.ORDER);
	private final Map<ResourceLocation, GuiLayer> layers = new LinkedHashMap<>();

	public void registerAbove(ResourceLocation other, ResourceLocation id, GuiLayer layer) {
		insert(indexOf(other) + 1, id, layer);
	}

	// Stand-in: every layer in drawing order; the vanilla ones map to null.
	public Map<ResourceLocation, GuiLayer> getLayers() {
		Map<ResourceLocation, GuiLayer> result = new LinkedHashMap<>();
		for (ResourceLocation id : order)
			result.put(id, layers.get(id));
		return result;
	}

	private int indexOf(ResourceLocation id) {
		int index = order.indexOf(id);
		if (index < 0)
			throw new IllegalArgumentException("Unknown gui layer: " + id);
		return index;
	}

	private void insert(int index, ResourceLocation id, GuiLayer layer) {
		if (order.contains(id))
			throw new IllegalStateException("Gui layer already registered: " + id);
		order.add(index, id);
		layers.put(id, layer);
	}
}
