// Stand-in for NeoForge's PlayerInteractEvent (written for this project): a player's use of a hand on a
// block or an entity. Cancelling stops the game's own handling; the cancellation result is what the
// click returns then.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayerInteractEvent extends PlayerEvent {
	private final InteractionHand hand;
	private final BlockPos pos;

	protected PlayerInteractEvent(Player player, InteractionHand hand, BlockPos pos) {
		super(player);
		this.hand = hand;
		this.pos = pos;
	}

	public InteractionHand getHand() {
		return hand;
	}

	public BlockPos getPos() {
		return pos;
	}

	/** The stack in the hand used. */
	public ItemStack getItemStack() {
		return getEntity().getItemInHand(hand);
	}

	abstract static class Cancellable extends PlayerInteractEvent implements ICancellableEvent {
		private boolean canceled;
		private InteractionResult cancellationResult = InteractionResult.PASS;

		Cancellable(Player player, InteractionHand hand, BlockPos pos) {
			super(player, hand, pos);
		}

		@Override
		public void setCanceled(boolean canceled) {
			this.canceled = canceled;
		}

		@Override
		public boolean isCanceled() {
			return canceled;
		}

		public InteractionResult getCancellationResult() {
			return cancellationResult;
		}

		public void setCancellationResult(InteractionResult result) {
			this.cancellationResult = result;
		}
	}

	public static class RightClickBlock extends Cancellable {
		public RightClickBlock(Player player, InteractionHand hand, BlockPos pos) {
			super(player, hand, pos);
		}
	}

	public static class EntityInteract extends Cancellable {
		private final Entity target;

		public EntityInteract(Player player, InteractionHand hand, Entity target) {
			super(player, hand, target.blockPosition());
			this.target = target;
		}

		public Entity getTarget() {
			return target;
		}
	}
}
