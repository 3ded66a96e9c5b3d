// Stand-in for Minecraft (not the real game): a dimension of the world, on the server or a client.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.Scoreboard;

public abstract class Level implements LevelAccessor {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
	public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
	public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));
	public final boolean isClientSide;
	private final ResourceKey<Level> dimension;
	private final Scoreboard scoreboard = new Scoreboard();

	protected Level(boolean isClientSide, ResourceKey<Level> dimension) {
		this.isClientSide = isClientSide;
		this.dimension = dimension;
	}

	@Override
	public boolean isClientSide() {
		return isClientSide;
	}

	public ResourceKey<Level> dimension() {
		return dimension;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public abstract List<? extends Player> players();
}
