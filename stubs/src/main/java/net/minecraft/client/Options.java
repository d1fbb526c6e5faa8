// Stand-in for Minecraft's client options: only the "hide gui" toggle (F1).
package net.minecraft.client;

public class Options {
	public boolean hideGui;
}
