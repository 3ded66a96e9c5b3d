// Stand-in for NeoForge (not the real loader): entries of one mod for one registry, registered in order
// when the RegisterEvent of that registry is posted on the mod bus.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final String modId;
	private final List<Entry<T, ?>> entries = new ArrayList<>();

	private record Entry<T, I extends T>(DeferredHolder<T, I> holder, Supplier<? extends I> factory) {
		void register(RegisterEvent event) {
			holder.bind(event.register(holder.getId(), factory::get));
		}
	}

	protected DeferredRegister(ResourceKey<? extends Registry<T>> key, String modId) {
		this.key = key;
		this.modId = modId;
	}

	public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String modId) {
		return new DeferredRegister<>(key, modId);
	}

	public static Items createItems(String modId) {
		return new Items(modId);
	}

	public static Blocks createBlocks(String modId) {
		return new Blocks(modId);
	}

	/**
	 * Accepts a name that is already used, while NeoForge throws on a second entry with the same
	 * name.
	 */
	public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> factory) {
		return add(new DeferredHolder<>(ResourceLocation.fromNamespaceAndPath(modId, name)), factory);
	}

	protected <I extends T, H extends DeferredHolder<T, I>> H add(H holder, Supplier<? extends I> factory) {
		entries.add(new Entry<>(holder, factory));
		return holder;
	}

	protected String modId() {
		return modId;
	}

	/**
	 * Can be called more than once here, adding a listener each time, while NeoForge throws on a
	 * second call.
	 */
	public void register(IEventBus bus) {
		bus.addListener(RegisterEvent.class, event -> {
			if (event.getRegistryKey().equals(key))
				entries.forEach(e -> e.register(event));
		});
	}

	public static class Items extends DeferredRegister<Item> {
		Items(String modId) {
			super(Registries.ITEM, modId);
		}

		@Override
		public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> factory) {
			return add(new DeferredItem<>(ResourceLocation.fromNamespaceAndPath(modId(), name)), factory);
		}
	}

	public static class Blocks extends DeferredRegister<Block> {
		Blocks(String modId) {
			super(Registries.BLOCK, modId);
		}

		@Override
		public <B extends Block> DeferredBlock<B> register(String name, Supplier<? extends B> factory) {
			return add(new DeferredBlock<>(ResourceLocation.fromNamespaceAndPath(modId(), name)), factory);
		}
	}
}
