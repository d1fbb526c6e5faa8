// Stand-in for Minecraft's Containers, written for this project: drops item stacks into the world as
// item entities (split into stacks of at most the item's max size).
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
	private Containers() {
	}

	public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
		while (!stack.isEmpty()) {
			ItemStack part = stack.copy();
			part.setCount(Math.min(stack.getCount(), stack.getMaxStackSize()));
			stack.shrink(part.getCount());
			level.addFreshEntity(new ItemEntity(level, x, y, z, part));
		}
	}
}
