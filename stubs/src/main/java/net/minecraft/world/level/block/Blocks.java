// Stand-in for Minecraft (not the real game): the vanilla blocks the host uses.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
	public static final Block AIR = BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace("air"), new Block(BlockBehaviour.Properties.of()));
}
