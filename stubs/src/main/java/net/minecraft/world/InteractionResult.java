// Stand-in for Minecraft (not the real game): the outcome of using a block or an item.
package net.minecraft.world;

public enum InteractionResult {
	SUCCESS, CONSUME, PASS, FAIL
}
