// Stand-in for Minecraft's ChatFormatting, written for this project: the chat colours the mod uses.
package net.minecraft;

public enum ChatFormatting {
	GOLD('6'), WHITE('f');

	private final char code;

	ChatFormatting(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
