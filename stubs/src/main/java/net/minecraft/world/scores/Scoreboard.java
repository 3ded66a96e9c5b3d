// Stand-in for Minecraft (not the real game): the server's scoreboard: objectives by name, each holding the
// score of every score holder (player names) in it.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
	private final Map<String, Objective> objectives = new HashMap<>();

	public Objective getObjective(String name) {
		return objectives.get(name);
	}

	public ScoreAccess getOrCreatePlayerScore(ScoreHolder holder, Objective objective) {
		String name = holder.getScoreboardName();
		objective.scores.putIfAbsent(name, 0);
		return new ScoreAccess() {
			@Override
			public int get() {
				return objective.scores.get(name);
			}

			@Override
			public void set(int value) {
				objective.scores.put(name, value);
			}
		};
	}
}
