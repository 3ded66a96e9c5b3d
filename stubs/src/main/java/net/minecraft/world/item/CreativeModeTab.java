// Stand-in for Minecraft (not the real game): a creative inventory tab and the items it shows.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
	private final Component title;
	private final DisplayItemsGenerator generator;

	private CreativeModeTab(Component title, DisplayItemsGenerator generator) {
		this.title = title;
		this.generator = generator;
	}

	public static Builder builder() {
		return new Builder();
	}

	public Component getDisplayName() {
		return title;
	}

	public List<ItemStack> getDisplayItems() {
		List<ItemStack> items = new ArrayList<>();
		// Passes null parameters, while Minecraft passes the enabled features and the other
		// display settings.
		generator.accept(null, item -> items.add(new ItemStack(item)));
		return items;
	}

	public interface Output {
		void accept(ItemLike item);
	}

	public record ItemDisplayParameters() {
	}

	public interface DisplayItemsGenerator {
		void accept(ItemDisplayParameters parameters, Output output);
	}

	public static class Builder {
		private Component title = Component.empty();
		private DisplayItemsGenerator generator = (p, o) -> {
		};

		public Builder title(Component title) {
			this.title = title;
			return this;
		}

		/**
		 * The icon is ignored in this stub, while Minecraft shows it on the tab.
		 */
		public Builder icon(Supplier<ItemStack> icon) {
			return this;
		}

		public Builder displayItems(DisplayItemsGenerator generator) {
			this.generator = generator;
			return this;
		}

		public CreativeModeTab build() {
			return new CreativeModeTab(title, generator);
		}
	}
}
