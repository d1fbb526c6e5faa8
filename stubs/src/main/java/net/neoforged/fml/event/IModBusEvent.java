// Stand-in for NeoForge's IModBusEvent (written for this project): marks events posted on the mod bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
