// Stand-in for Minecraft's GameType, written for this project: survival or creative.
package net.minecraft.world.level;

public enum GameType {
	SURVIVAL(0), CREATIVE(1);

	private final int id;

	GameType(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public boolean isCreative() {
		return this == CREATIVE;
	}

	public static GameType byId(int id) {
		for (GameType type : values())
			if (type.id == id)
				return type;
		return SURVIVAL;
	}
}
