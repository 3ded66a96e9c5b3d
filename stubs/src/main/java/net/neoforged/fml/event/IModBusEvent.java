// Stand-in for NeoForge (not the real loader): marker of the events that are posted on a mod's own bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
