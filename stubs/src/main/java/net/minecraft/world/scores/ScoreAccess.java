// Stand-in for Minecraft (not the real game): one holder's score in one objective, read and written.
package net.minecraft.world.scores;

public interface ScoreAccess {
	int get();

	void set(int value);
}
