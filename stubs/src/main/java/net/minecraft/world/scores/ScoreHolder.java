// Stand-in for Minecraft (not the real game): what holds scores, known to the scoreboard by its name.
package net.minecraft.world.scores;

public interface ScoreHolder {
	String getScoreboardName();

	static ScoreHolder forNameOnly(String name) {
		return () -> name;
	}
}
