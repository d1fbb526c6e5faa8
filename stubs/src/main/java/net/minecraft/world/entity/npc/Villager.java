// Stand-in for Minecraft's Villager, written for this project: a mob with no goals of its own, whose
// brain, after 2 seconds without a walk target, picks one up to 8 blocks away and walks there,
// taking over its navigation on every tick until it arrives.
package net.minecraft.world.entity.npc;

import java.util.Random;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Villager extends Mob {
	private static final int TICKS_BEFORE_STROLL = 40;
	private final Random random = new Random();
	private Vec3 walkTarget;
	private int ticksWithoutTarget;

	public Villager(EntityType<? extends Villager> type, Level level) {
		super(type, level);
		getBrain().addBehavior(this::stroll);
	}

	private void stroll() {
		if (walkTarget == null && ++ticksWithoutTarget >= TICKS_BEFORE_STROLL) {
			walkTarget = new Vec3(getX() + random.nextInt(17) - 8, getY(), getZ() + random.nextInt(17) - 8);
			ticksWithoutTarget = 0;
		}
		if (walkTarget == null)
			return;
		double dx = walkTarget.x() - getX();
		double dz = walkTarget.z() - getZ();
		if (dx * dx + dz * dz <= 1.0)
			walkTarget = null;
		else
			getNavigation().moveTo(walkTarget.x(), walkTarget.y(), walkTarget.z(), 0.5);
	}
}
