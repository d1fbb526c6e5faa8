// Stand-in for Minecraft's PathNavigation, written for this project: walks its mob in a straight line
// toward the target, 0.2 blocks per tick times the speed, and turns it to face where it walks.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;

public class PathNavigation {
	private static final double BLOCKS_PER_TICK = 0.2;

	private final Mob mob;
	private boolean moving;
	private double targetX;
	private double targetY;
	private double targetZ;
	private double speed;

	public PathNavigation(Mob mob) {
		this.mob = mob;
	}

	public boolean moveTo(double x, double y, double z, double speed) {
		targetX = x;
		targetY = y;
		targetZ = z;
		this.speed = speed;
		moving = true;
		return true;
	}

	public boolean isDone() {
		return !moving;
	}

	public void stop() {
		moving = false;
	}

	public void tick() {
		if (!moving)
			return;
		double dx = targetX - mob.getX();
		double dy = targetY - mob.getY();
		double dz = targetZ - mob.getZ();
		double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
		double step = BLOCKS_PER_TICK * speed;
		if (distance <= step) {
			mob.setPos(targetX, targetY, targetZ);
			moving = false;
			return;
		}
		mob.setPos(mob.getX() + dx / distance * step, mob.getY() + dy / distance * step, mob.getZ() + dz / distance * step);
		if (dx * dx + dz * dz > 1.0E-6) {
			float yRot = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
			mob.setYRot(yRot);
			mob.setYBodyRot(yRot);
		}
	}
}
