// Stand-in for Minecraft's EntitySpawnReason, written for this project: why an entity is created.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
	COMMAND
}
