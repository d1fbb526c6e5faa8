// Stand-in for Minecraft's Goal, written for this project: one behaviour of a mob.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
}
