// Stand-in for Minecraft's Player, written for this project: a living entity with a game profile, an
// inventory (the selected slot is the main hand), abilities and what it is looking at.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends LivingEntity {
	private final GameProfile gameProfile;
	private final Inventory inventory = new Inventory(this);
	private final Abilities abilities = new Abilities();
	public final InventoryMenu inventoryMenu = new InventoryMenu(inventory);
	public AbstractContainerMenu containerMenu = inventoryMenu;
	/** Stand-in: the block the player looks at (set by the console's look), or null. */
	public BlockPos lookTarget;

	public Player(Level level, GameProfile gameProfile) {
		super(EntityType.PLAYER, level);
		this.gameProfile = gameProfile;
		setUUID(gameProfile.getId());
	}

	public GameProfile getGameProfile() {
		return gameProfile;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public Abilities getAbilities() {
		return abilities;
	}

	public boolean isCreative() {
		return abilities.instabuild;
	}

	public void displayClientMessage(Component message, boolean actionBar) {
	}

	@Override
	public ItemStack getItemInHand(InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? inventory.getSelectedItem() : super.getItemInHand(hand);
	}

	@Override
	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		if (hand == InteractionHand.MAIN_HAND)
			inventory.setItem(inventory.getSelectedSlot(), stack);
		else
			super.setItemInHand(hand, stack);
	}

	/** Throws the stack in front of the player as an item entity. */
	public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
		if (stack.isEmpty())
			return null;
		// Unlike Minecraft, this stub ignores throwRandomly and gives the entity no motion or
		// pickup delay, where Minecraft sets both.
		ItemEntity entity = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
		level().addFreshEntity(entity);
		return entity;
	}

	/** A hit on lookTarget when some point of that block is within the distance of the eyes, else a miss. */
	@Override
	public HitResult pick(double distance, float partialTick, boolean fluids) {
		Vec3 eye = getEyePosition();
		if (lookTarget == null)
			return super.pick(distance, partialTick, fluids);
		// This stands in for a ray cast and ignores the view direction. Only lookTarget can be
		// hit, at its point nearest the eyes, with the face taken from the largest axis offset
		// from the block centre. Minecraft traces along the look vector instead.
		double nearestX = Math.max(lookTarget.getX(), Math.min(lookTarget.getX() + 1, eye.x()));
		double nearestY = Math.max(lookTarget.getY(), Math.min(lookTarget.getY() + 1, eye.y()));
		double nearestZ = Math.max(lookTarget.getZ(), Math.min(lookTarget.getZ() + 1, eye.z()));
		Vec3 nearest = new Vec3(nearestX, nearestY, nearestZ);
		if (nearest.distanceToSqr(eye) > distance * distance)
			return BlockHitResult.miss(eye, Direction.UP, lookTarget);
		return new BlockHitResult(nearest, faceToward(eye), lookTarget, nearest.equals(eye));
	}

	private Direction faceToward(Vec3 eye) {
		double dx = eye.x() - (lookTarget.getX() + 0.5);
		double dy = eye.y() - (lookTarget.getY() + 0.5);
		double dz = eye.z() - (lookTarget.getZ() + 0.5);
		if (Math.abs(dy) >= Math.abs(dx) && Math.abs(dy) >= Math.abs(dz))
			return dy >= 0 ? Direction.UP : Direction.DOWN;
		if (Math.abs(dx) >= Math.abs(dz))
			return dx >= 0 ? Direction.EAST : Direction.WEST;
		return dz >= 0 ? Direction.SOUTH : Direction.NORTH;
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		output.putInt("SelectedItemSlot", inventory.getSelectedSlot());
		// Only the item id and the count are saved, one child per slot number; Minecraft writes
		// whole stacks with their components.
		ValueOutput items = output.child("Inventory");
		for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
			ItemStack stack = inventory.getItem(slot);
			if (stack.isEmpty())
				continue;
			ValueOutput entry = items.child(String.valueOf(slot));
			entry.putString("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
			entry.putInt("count", stack.getCount());
		}
		ItemStack offhand = super.getItemInHand(InteractionHand.OFF_HAND);
		if (!offhand.isEmpty()) {
			ValueOutput entry = output.child("Offhand");
			entry.putString("id", BuiltInRegistries.ITEM.getKey(offhand.getItem()).toString());
			entry.putInt("count", offhand.getCount());
		}
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		inventory.setSelectedSlot(input.getIntOr("SelectedItemSlot", 0));
		input.child("Inventory").ifPresent(items -> {
			for (int slot = 0; slot < inventory.getContainerSize(); slot++)
				inventory.setItem(slot, items.child(String.valueOf(slot)).map(Player::readStack).orElse(ItemStack.EMPTY));
		});
		super.setItemInHand(InteractionHand.OFF_HAND, input.child("Offhand").map(Player::readStack).orElse(ItemStack.EMPTY));
	}

	private static ItemStack readStack(ValueInput entry) {
		Item item = BuiltInRegistries.ITEM.getValue(ResourceLocation.parse(entry.getStringOr("id", "minecraft:air")));
		return item == null ? ItemStack.EMPTY : new ItemStack(item, entry.getIntOr("count", 1));
	}
}
