// Stand-in for Minecraft (not the real game): a scoreboard objective.
package net.minecraft.world.scores;

public class Objective {
}
