// Stand-in for Minecraft (not the real game): write access to one holder's score in one objective.
package net.minecraft.world.scores;

public interface ScoreAccess {
	void set(int value);
}
