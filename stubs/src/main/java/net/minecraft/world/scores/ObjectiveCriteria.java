// Stand-in for Minecraft (not the real game): what updates an objective; "dummy" objectives change only when
// code or commands set them (the only kind the host has).
package net.minecraft.world.scores;

public class ObjectiveCriteria {
	public static final ObjectiveCriteria DUMMY = new ObjectiveCriteria();

	private ObjectiveCriteria() {
	}

	public enum RenderType {
		INTEGER
	}
}
