// Stand-in for NeoForge's Event (written for this project): base class of everything posted on an event bus.
package net.neoforged.bus.api;

public abstract class Event {
}
