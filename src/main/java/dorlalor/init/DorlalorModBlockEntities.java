/*
 * Declares every block entity type of the mod, each bound to its single block and constructor. All
 * of them are created lazily through one deferred register, which the mod constructor attaches to
 * the event bus. The register helper wraps type construction in a supplier, so blocks are looked
 * up only when the registry fires.
 */
package dorlalor.init;

import dorlalor.block.entity.PrinterBlockEntity;
import dorlalor.block.entity.ShopBlockAdminBlockEntity;
import dorlalor.block.entity.ShopBlockBlockEntity;
import dorlalor.block.entity.ShopBlockServerBlockEntity;
import dorlalor.block.entity.VendingMachineAdminBlockEntity;
import dorlalor.block.entity.VendingMachineBlockEntity;
import dorlalor.block.entity.VendingMachineStackBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class DorlalorModBlockEntities {
	/**
	 * Must stay the first field: the holders below call register, which uses this field during
	 * static initialisation.
	 */
	public static final DeferredRegister<BlockEntityType<?>> REGISTRY = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "dorlalor");
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<VendingMachineBlockEntity>> VENDING_MACHINE = register("vending_machine", DorlalorModBlocks.VENDING_MACHINE, VendingMachineBlockEntity::new);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<VendingMachineAdminBlockEntity>> VENDING_MACHINE_ADMIN = register("vending_machine_admin", DorlalorModBlocks.VENDING_MACHINE_ADMIN, VendingMachineAdminBlockEntity::new);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<VendingMachineStackBlockEntity>> VENDING_MACHINE_STACK = register("vending_machine_stack", DorlalorModBlocks.VENDING_MACHINE_STACK, VendingMachineStackBlockEntity::new);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ShopBlockBlockEntity>> SHOP_BLOCK = register("shop_block", DorlalorModBlocks.SHOP_BLOCK, ShopBlockBlockEntity::new);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ShopBlockAdminBlockEntity>> SHOP_BLOCK_ADMIN = register("shop_block_admin", DorlalorModBlocks.SHOP_BLOCK_ADMIN, ShopBlockAdminBlockEntity::new);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ShopBlockServerBlockEntity>> SHOP_BLOCK_SERVER = register("shop_block_server", DorlalorModBlocks.SHOP_BLOCK_SERVER, ShopBlockServerBlockEntity::new);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PrinterBlockEntity>> PRINTER = register("printer", DorlalorModBlocks.PRINTER, PrinterBlockEntity::new);

	/**
	 * Each type accepts only the one block passed in, so the block entity can exist only in that
	 * block.
	 */
	private static <T extends net.minecraft.world.level.block.entity.BlockEntity> DeferredHolder<BlockEntityType<?>, BlockEntityType<T>> register(String registryname, DeferredHolder<Block, Block> block, BlockEntityType.BlockEntitySupplier<T> supplier) {
		// block.get() runs inside the supplier because the block holder cannot be resolved before
		// block registration. build(null) gives the type no data-fixer type.
		return REGISTRY.register(registryname, () -> BlockEntityType.Builder.of(supplier, block.get()).build(null));
	}
}
