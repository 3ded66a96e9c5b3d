// Stand-in for Minecraft (not the real game): the volume group of a sound.
package net.minecraft.sounds;

public enum SoundSource {
	MASTER, BLOCKS, PLAYERS, NEUTRAL
}
