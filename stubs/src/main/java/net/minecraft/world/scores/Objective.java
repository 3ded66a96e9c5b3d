// Stand-in for Minecraft (not the real game): a scoreboard objective: the score of each holder, by name.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Objective {
	final Map<String, Integer> scores = new HashMap<>();
}
