// Stand-in for NeoForge's ICancellableEvent (written for this project): an event a listener can cancel.
package net.neoforged.bus.api;

public interface ICancellableEvent {
	void setCanceled(boolean canceled);

	boolean isCanceled();
}
