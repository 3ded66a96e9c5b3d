/*
 * Registers a single creative inventory tab listing the mod's currency, check, wallet and ID items
 * plus the item forms of its blocks. The tab and its contents are built through suppliers, so the
 * item and block holders are read only once the registries are filled.
 */
package dorlalor.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class DorlalorModTabs {
	public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "dorlalor");
	/**
	 * The icon supplier and display lambda run after registration, which is why they can call
	 * get() on item holders here; the title is a translation key resolved from the language files.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> DORLALOR = REGISTRY.register("dorlalor", () -> CreativeModeTab.builder().title(Component.translatable("item_group.dorlalor.dorlalor")).icon(() -> new ItemStack(DorlalorModItems.DOLLAR_5.get())).displayItems((parameters, tabData) -> {
		// Entries appear in the tab in the order accepted, so reordering these lines reorders the
		// tab.
		tabData.accept(DorlalorModItems.DOLLAR_COIN.get());
		tabData.accept(DorlalorModItems.DOLLAR_5.get());
		tabData.accept(DorlalorModItems.DOLLAR_10.get());
		tabData.accept(DorlalorModItems.DOLLAR_50.get());
		tabData.accept(DorlalorModItems.DOLLAR_100.get());
		tabData.accept(DorlalorModItems.DOLLAR_500.get());
		tabData.accept(DorlalorModItems.CHECK_ITEM.get());
		// Blocks are added through asItem(), which returns the block's item form.
		tabData.accept(DorlalorModBlocks.ATM_BLOCK.get().asItem());
		tabData.accept(DorlalorModBlocks.VENDING_MACHINE.get().asItem());
		tabData.accept(DorlalorModBlocks.VENDING_MACHINE_ADMIN.get().asItem());
		tabData.accept(DorlalorModBlocks.VENDING_MACHINE_STACK.get().asItem());
		tabData.accept(DorlalorModBlocks.SHOP_BLOCK.get().asItem());
		tabData.accept(DorlalorModBlocks.SHOP_BLOCK_ADMIN.get().asItem());
		tabData.accept(DorlalorModBlocks.SHOP_BLOCK_SERVER.get().asItem());
		tabData.accept(DorlalorModBlocks.BLOCK_PASS_READER.get().asItem());
		tabData.accept(DorlalorModBlocks.ID_CHECKER.get().asItem());
		tabData.accept(DorlalorModItems.WALLET.get());
		tabData.accept(DorlalorModItems.ID1.get());
		tabData.accept(DorlalorModItems.ID2.get());
		tabData.accept(DorlalorModItems.ID_3.get());
		tabData.accept(DorlalorModItems.ID_4.get());
		tabData.accept(DorlalorModItems.DRIVERS_LICENSE.get());
		tabData.accept(DorlalorModBlocks.PRINTER.get().asItem());
	}).build());
}
