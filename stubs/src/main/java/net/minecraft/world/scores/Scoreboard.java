// Stand-in for Minecraft (not the real game): objectives by name and each holder's scores in them.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
	private final Map<String, Objective> objectives = new HashMap<>();
	private final Map<String, Map<Objective, Integer>> scores = new HashMap<>();

	public Objective getObjective(String name) {
		return objectives.get(name);
	}

	public ScoreAccess getOrCreatePlayerScore(ScoreHolder holder, Objective objective) {
		Map<Objective, Integer> held = scores.computeIfAbsent(holder.getScoreboardName(), k -> new HashMap<>());
		held.putIfAbsent(objective, 0);
		return value -> held.put(objective, value);
	}
}
