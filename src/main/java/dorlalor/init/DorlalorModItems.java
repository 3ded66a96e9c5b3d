/*
 * Registers the mod's items under the "dorlalor" namespace, as standalone items built from their
 * own classes and as block items that wrap entries from the blocks registry. Each block item is
 * named from its block holder's id path. It resolves the block only when its supplier runs, which
 * relies on blocks being registered before items. A separate mod-bus handler attaches an
 * item-handler capability to the wallet once items exist.
 */
package dorlalor.init;

import dorlalor.item.CheckItemItem;
import dorlalor.item.Dollar100Item;
import dorlalor.item.Dollar10Item;
import dorlalor.item.Dollar500Item;
import dorlalor.item.Dollar50Item;
import dorlalor.item.Dollar5Item;
import dorlalor.item.DollarCoinItem;
import dorlalor.item.DriversLicenseItem;
import dorlalor.item.Id3Item;
import dorlalor.item.Id4Item;
import dorlalor.item.PassMystopiaItem;
import dorlalor.item.PassVexusItem;
import dorlalor.item.WalletItem;
import dorlalor.item.inventory.WalletInventoryCapability;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class DorlalorModItems {
	/**
	 * Deferred register for every item field below; each holder resolves only after item
	 * registration has run.
	 */
	public static final DeferredRegister.Items REGISTRY = DeferredRegister.createItems("dorlalor");
	public static final DeferredItem<Item> DOLLAR_5 = REGISTRY.register("dollar_5", Dollar5Item::new);
	public static final DeferredItem<Item> DOLLAR_10 = REGISTRY.register("dollar_10", Dollar10Item::new);
	public static final DeferredItem<Item> DOLLAR_50 = REGISTRY.register("dollar_50", Dollar50Item::new);
	public static final DeferredItem<Item> DOLLAR_100 = REGISTRY.register("dollar_100", Dollar100Item::new);
	public static final DeferredItem<Item> DOLLAR_500 = REGISTRY.register("dollar_500", Dollar500Item::new);
	public static final DeferredItem<Item> DOLLAR_COIN = REGISTRY.register("dollar_coin", DollarCoinItem::new);

	public static final DeferredItem<Item> CHECK_ITEM = REGISTRY.register("check_item", CheckItemItem::new);
	/**
	 * Takes its id from the block holder, giving "atm_block". The BlockItem itself is not built
	 * until the registry invokes the supplier.
	 */
	public static final DeferredItem<Item> ATM_BLOCK = block(DorlalorModBlocks.ATM_BLOCK);
	public static final DeferredItem<Item> VENDING_MACHINE = block(DorlalorModBlocks.VENDING_MACHINE);
	/**
	 * The registry id "id1" is what saves and commands refer to; the field name and item class do
	 * not affect it.
	 */
	public static final DeferredItem<Item> ID1 = REGISTRY.register("id1", PassVexusItem::new);
	public static final DeferredItem<Item> BLOCK_PASS_READER = block(DorlalorModBlocks.BLOCK_PASS_READER);
	public static final DeferredItem<Item> VENDING_MACHINE_ADMIN = block(DorlalorModBlocks.VENDING_MACHINE_ADMIN);
	public static final DeferredItem<Item> VENDING_MACHINE_STACK = block(DorlalorModBlocks.VENDING_MACHINE_STACK);
	public static final DeferredItem<Item> ID2 = REGISTRY.register("id2", PassMystopiaItem::new);
	public static final DeferredItem<Item> ID_3 = REGISTRY.register("id_3", Id3Item::new);
	public static final DeferredItem<Item> ID_4 = REGISTRY.register("id_4", Id4Item::new);
	public static final DeferredItem<Item> ID_CHECKER = block(DorlalorModBlocks.ID_CHECKER);
	public static final DeferredItem<Item> DRIVERS_LICENSE = REGISTRY.register("drivers_license", DriversLicenseItem::new);
	public static final DeferredItem<Item> WALLET = REGISTRY.register("wallet", WalletItem::new);
	public static final DeferredItem<Item> SHOP_BLOCK_ADMIN = block(DorlalorModBlocks.SHOP_BLOCK_ADMIN);
	public static final DeferredItem<Item> SHOP_BLOCK_SERVER = block(DorlalorModBlocks.SHOP_BLOCK_SERVER);
	public static final DeferredItem<Item> SHOP_BLOCK = block(DorlalorModBlocks.SHOP_BLOCK);

	/**
	 * The only block item given non-default properties: it is marked uncommon rarity, which the
	 * one-argument overload leaves at the default.
	 */
	public static final DeferredItem<Item> PRINTER = block(DorlalorModBlocks.PRINTER, new Item.Properties().rarity(Rarity.UNCOMMON));

	// Registers the wallet's item handler capability.
	@SubscribeEvent
	public static void registerCapabilities(RegisterCapabilitiesEvent event) {
		// Each query for the handler on a wallet stack builds a new WalletInventoryCapability
		// bound to that stack, and the context argument is ignored. WALLET.get() resolves here
		// because this event is dispatched after item registration.
		event.registerItem(Capabilities.ItemHandler.ITEM,
			(stack, context) -> new WalletInventoryCapability(stack),
			WALLET.get());
	}

	/**
	 * Shorthand for a block item with fresh default item properties.
	 */
	private static DeferredItem<Item> block(DeferredHolder<Block, Block> block) {
		return block(block, new Item.Properties());
	}

	private static DeferredItem<Item> block(DeferredHolder<Block, Block> block, Item.Properties properties) {
		// Both arguments are captured in the supplier, so block.get() runs only at item
		// registration, after blocks exist. Calling it eagerly here would fail during static
		// initialisation.
		return REGISTRY.register(block.getId().getPath(), () -> new BlockItem(block.get(), properties));
	}
}
