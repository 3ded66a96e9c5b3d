// Stand-in for Minecraft (not the real game): the properties of a block; any() is the state with each
// property at its first value.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
	/**
	 * Only one state; the game builds every value combination.
	 */
	private final BlockState any;

	private StateDefinition(BlockState any) {
		this.any = any;
	}

	@SuppressWarnings("unchecked")
	public S any() {
		return (S) any;
	}

	public static class Builder<O, S> {
		private final Block block;
		private final Map<Property<?>, Object> values = new LinkedHashMap<>();

		public Builder(Block block) {
			this.block = block;
		}

		public Builder<O, S> add(Property<?>... properties) {
			for (Property<?> p : properties)
				values.put(p, p.getPossibleValues().get(0));
			return this;
		}

		public StateDefinition<O, S> create() {
			return new StateDefinition<>(new BlockState(block, values));
		}
	}
}
