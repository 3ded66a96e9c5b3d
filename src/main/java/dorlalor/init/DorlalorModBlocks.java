/*
 * Declares the mod's blocks as deferred registry entries under the "dorlalor" namespace. Each
 * entry pairs a string id with a constructor reference, and the block is only built when the
 * registry fires. The items registry reads each holder's id path to name the matching block item,
 * so a block's id here also fixes its item's id.
 */
package dorlalor.init;

import dorlalor.block.AtmBlockBlock;
import dorlalor.block.BlockPassReaderBlock;
import dorlalor.block.IDCheckerBlock;
import dorlalor.block.PrinterBlock;
import dorlalor.block.ShopBlockAdminBlock;
import dorlalor.block.ShopBlockBlock;
import dorlalor.block.ShopBlockServerBlock;
import dorlalor.block.VendingMachineAdminBlock;
import dorlalor.block.VendingMachineBlock;
import dorlalor.block.VendingMachineStackBlock;

import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class DorlalorModBlocks {
	/**
	 * Entries are created lazily. Calling get() on any holder below before block registration has
	 * run fails, so other static code should keep the holders rather than resolved blocks.
	 */
	public static final DeferredRegister.Blocks REGISTRY = DeferredRegister.createBlocks("dorlalor");
	public static final DeferredBlock<Block> ATM_BLOCK = REGISTRY.register("atm_block", AtmBlockBlock::new);
	public static final DeferredBlock<Block> VENDING_MACHINE = REGISTRY.register("vending_machine", VendingMachineBlock::new);
	/**
	 * The id "block_pass_reader" becomes the registry name dorlalor:block_pass_reader and is
	 * reused unchanged as its block item's id.
	 */
	public static final DeferredBlock<Block> BLOCK_PASS_READER = REGISTRY.register("block_pass_reader",
			BlockPassReaderBlock::new);
	public static final DeferredBlock<Block> VENDING_MACHINE_ADMIN = REGISTRY.register("vending_machine_admin", VendingMachineAdminBlock::new);
	public static final DeferredBlock<Block> VENDING_MACHINE_STACK = REGISTRY.register("vending_machine_stack", VendingMachineStackBlock::new);
	public static final DeferredBlock<Block> ID_CHECKER = REGISTRY.register("id_checker", IDCheckerBlock::new);
	public static final DeferredBlock<Block> SHOP_BLOCK_ADMIN = REGISTRY.register("shop_block_admin", ShopBlockAdminBlock::new);
	public static final DeferredBlock<Block> SHOP_BLOCK_SERVER = REGISTRY.register("shop_block_server", ShopBlockServerBlock::new);
	public static final DeferredBlock<Block> SHOP_BLOCK = REGISTRY.register("shop_block", ShopBlockBlock::new);

	/**
	 * Changing the "printer" id also renames its block item, whose registry path is copied from
	 * this holder.
	 */
	public static final DeferredBlock<Block> PRINTER = REGISTRY.register("printer", PrinterBlock::new);
}
