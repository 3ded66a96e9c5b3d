// Stand-in for Minecraft (not the real game): the server's scoreboard: objectives by name, each holding the
// score of every score holder (player names) in it.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.numbers.NumberFormat;

public class Scoreboard {
	private final Map<String, Objective> objectives = new HashMap<>();

	public Objective getObjective(String name) {
		return objectives.get(name);
	}

	// The display settings are not kept: the host draws no scoreboard.
	public Objective addObjective(String name, ObjectiveCriteria criteria, Component displayName, ObjectiveCriteria.RenderType renderType, boolean displayAutoUpdate, NumberFormat numberFormat) {
		if (objectives.containsKey(name))
			throw new IllegalArgumentException("An objective with the name '" + name + "' already exists!");
		Objective objective = new Objective();
		objectives.put(name, objective);
		return objective;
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
