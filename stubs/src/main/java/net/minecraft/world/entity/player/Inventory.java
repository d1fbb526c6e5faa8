// Stand-in for Minecraft's Inventory, written for this project: a player's 36 slots (0..8 the hotbar),
// the selected hotbar slot being the main hand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
	public static final int INVENTORY_SIZE = 36;
	private static final int HOTBAR_SIZE = 9;

	private final Player player;
	private final ItemStack[] items = new ItemStack[INVENTORY_SIZE];
	private int selected;
	private int changes;

	public Inventory(Player player) {
		this.player = player;
		Arrays.fill(items, ItemStack.EMPTY);
	}

	public int getSelectedSlot() {
		return selected;
	}

	public void setSelectedSlot(int slot) {
		if (slot < 0 || slot >= HOTBAR_SIZE)
			throw new IllegalArgumentException("Invalid selected slot " + slot);
		selected = slot;
	}

	public ItemStack getSelectedItem() {
		return items[selected];
	}

	@Override
	public int getContainerSize() {
		return INVENTORY_SIZE;
	}

	@Override
	public ItemStack getItem(int slot) {
		return slot >= 0 && slot < items.length ? items[slot] : ItemStack.EMPTY;
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		items[slot] = stack;
	}

	@Override
	public void setChanged() {
		changes++;
	}

	/**
	 * Moves the stack into the inventory: first onto stacks of the same item, then into empty slots. The
	 * stack shrinks by what was taken; true when something was taken (a creative player takes it all).
	 */
	public boolean add(ItemStack stack) {
		if (stack.isEmpty())
			return false;
		int before = stack.getCount();
		for (int slot = 0; slot < items.length && !stack.isEmpty(); slot++) {
			ItemStack existing = items[slot];
			if (!existing.isEmpty() && existing.is(stack.getItem()) && existing.getCount() < existing.getMaxStackSize()) {
				int moved = Math.min(stack.getCount(), existing.getMaxStackSize() - existing.getCount());
				existing.grow(moved);
				stack.shrink(moved);
			}
		}
		for (int slot = 0; slot < items.length && !stack.isEmpty(); slot++) {
			if (items[slot].isEmpty()) {
				int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
				ItemStack placed = stack.copy();
				placed.setCount(moved);
				items[slot] = placed;
				stack.shrink(moved);
			}
		}
		if (stack.getCount() == before && player.isCreative()) {
			stack.setCount(0);
			return true;
		}
		if (stack.getCount() != before)
			setChanged();
		return stack.getCount() < before;
	}
}
