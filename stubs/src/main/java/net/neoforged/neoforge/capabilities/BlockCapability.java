// Stand-in for NeoForge (not the real loader): a capability of block entities, with providers per type.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BlockCapability<T, C> {
	private final Map<BlockEntityType<?>, ICapabilityProvider<BlockEntity, C, T>> providers = new HashMap<>();

	@SuppressWarnings("unchecked")
	<BE extends BlockEntity> void register(BlockEntityType<BE> type, ICapabilityProvider<? super BE, C, T> provider) {
		// Registering a type again replaces its provider; NeoForge keeps all providers, and the
		// first non-null result wins.
		providers.put(type, (ICapabilityProvider<BlockEntity, C, T>) provider);
	}

	public T getCapability(BlockEntity entity, C context) {
		var provider = entity == null ? null : providers.get(entity.getType());
		return provider == null ? null : provider.getCapability(entity, context);
	}
}
