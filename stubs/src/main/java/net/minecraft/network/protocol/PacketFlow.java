// Stand-in for Minecraft (not the real game): the direction a packet travels.
package net.minecraft.network.protocol;

public enum PacketFlow {
	SERVERBOUND, CLIENTBOUND
}
