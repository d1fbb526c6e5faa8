// Stand-in for Minecraft's Direction, written for this project: the six block faces.
package net.minecraft.core;

public enum Direction {
	DOWN("down"), UP("up"), NORTH("north"), SOUTH("south"), WEST("west"), EAST("east");

	private final String name;

	Direction(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
