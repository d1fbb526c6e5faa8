// Stand-in for Minecraft's AbstractContainerMenu, written for this project: an open menu; broadcastChanges
// counts the updates that would be sent to the client.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
	private int stateId;

	public void broadcastChanges() {
		stateId++;
	}
}
