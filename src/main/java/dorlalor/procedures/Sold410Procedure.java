/*
 * Completes a sale when the player's bal covers the "price" stored on the stack in menu slot 4 and
 * menu slot 10 can take that item. The price is moved from bal to the block entity's "profit"
 * value, and slot 10 is rebuilt from slot 4's stack. The checks read slots through the player's
 * open menu (f_36096_ as a Supplier yielding a Map of Slot). The item changes go through the block
 * entity's Forge item handler at the same indices, so both must address the same slots. The order
 * is fixed: charge bal, credit profit, write slot 10, edit slot 10's tags, then change slot 4.
 */
package dorlalor.procedures;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import dorlalor.network.DorlalorModVariables;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;

/**
 * Holds no state; the static execute is its only member.
 */
public class Sold410Procedure {
	/**
	 * x, y and z locate the block entity, and BlockPos.m_274561_ rebuilds that position from them
	 * at each use; entity supplies both the balance capability and the open menu whose slots are
	 * checked.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		// A null entity returns before any capability, menu or world access.
		if (entity == null)
			return;
		// All three tests must hold: bal is at least slot 4's "price", slot 4's item differs from
		// ItemStack.f_41583_'s item, and slot 10 passes the room check. For a non-Player, or a
		// menu that is not a Supplier of a Map, every slot read falls back to ItemStack.f_41583_,
		// so the second test compares that item with itself and nothing happens. Example: bal 50
		// with price 12 passes the first test; bal 10 fails it. A missing capability is read as a
		// fresh PlayerVariables.
		if ((entity.getCapability(DorlalorModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new DorlalorModVariables.PlayerVariables())).bal >= ((entity instanceof Player _plr7
				&& _plr7.f_36096_ instanceof Supplier _slotSupplier6 && _slotSupplier6.get() instanceof Map _slotMap6
						? ((Slot) _slotMap6.get(4)).m_7993_()
						: ItemStack.f_41583_)
						.m_41784_().m_128459_("price"))
				&& (entity instanceof Player _plr12 && _plr12.f_36096_ instanceof Supplier _slotSupplier11 && _slotSupplier11.get() instanceof Map _slotMap11
						? ((Slot) _slotMap11.get(4)).m_7993_()
						: ItemStack.f_41583_).m_41720_() != ItemStack.f_41583_.m_41720_()
						// the sold slot must be empty or hold the same item with room for the sale
						&& ((entity instanceof Player _plrOut && _plrOut.f_36096_ instanceof Supplier _slotSupplierOut && _slotSupplierOut.get() instanceof Map _slotMapOut ? ((Slot) _slotMapOut.get(10)).m_7993_() : ItemStack.f_41583_).m_41619_()
								|| (entity instanceof Player _plrOut && _plrOut.f_36096_ instanceof Supplier _slotSupplierOut && _slotSupplierOut.get() instanceof Map _slotMapOut ? ((Slot) _slotMapOut.get(10)).m_7993_() : ItemStack.f_41583_).m_41720_() == (entity instanceof Player _plrOut && _plrOut.f_36096_ instanceof Supplier _slotSupplierOut && _slotSupplierOut.get() instanceof Map _slotMapOut ? ((Slot) _slotMapOut.get(4)).m_7993_() : ItemStack.f_41583_).m_41720_()
										&& (entity instanceof Player _plrOut && _plrOut.f_36096_ instanceof Supplier _slotSupplierOut && _slotSupplierOut.get() instanceof Map _slotMapOut ? ((Slot) _slotMapOut.get(10)).m_7993_() : ItemStack.f_41583_).m_41613_() < (entity instanceof Player _plrOut && _plrOut.f_36096_ instanceof Supplier _slotSupplierOut && _slotSupplierOut.get() instanceof Map _slotMapOut ? ((Slot) _slotMapOut.get(10)).m_7993_() : ItemStack.f_41583_).m_41741_())) {
			{
				// The new balance is computed before any write: bal 50 minus price 12 gives 38.
				final double _setval = (entity.getCapability(DorlalorModVariables.PLAYER_VARIABLES_CAPABILITY, null)
						.orElse(new DorlalorModVariables.PlayerVariables())).bal
						- (entity instanceof Player _plr22 && _plr22.f_36096_ instanceof Supplier _slotSupplier21 && _slotSupplier21.get() instanceof Map _slotMap21
								? ((Slot) _slotMap21.get(4)).m_7993_()
								: ItemStack.f_41583_).m_41784_().m_128459_("price");
				// The balance is written and synced only when the capability is present; when it
				// is absent, bal is left alone, yet the profit and item steps below still run.
				entity.getCapability(DorlalorModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
					capability.bal = _setval;
					capability.syncPlayerVariables(entity);
				});
			}
			// Only the profit credit depends on m_5776_() being false; the balance, item handler
			// and slot tag changes run whatever it returns.
			if (!world.m_5776_()) {
				BlockPos _bp = BlockPos.m_274561_(x, y, z);
				BlockEntity _blockEntity = world.m_7702_(_bp);
				BlockState _bs = world.m_8055_(_bp);
				if (_blockEntity != null)
					_blockEntity.getPersistentData().m_128347_("profit", new Object() {
						// Re-reads the block entity at the position and returns -1 when there is
						// none; this branch already found one, so the stored "profit" is used: 100
						// plus price 12 stores 112.
						public double getValue(LevelAccessor world, BlockPos pos, String tag) {
							BlockEntity blockEntity = world.m_7702_(pos);
							return blockEntity != null ? blockEntity.getPersistentData().m_128459_(tag) : -1;
						}
					}.getValue(world, BlockPos.m_274561_(x, y, z), "profit") + (entity instanceof Player _plr34 && _plr34.f_36096_ instanceof Supplier _slotSupplier33
							&& _slotSupplier33.get() instanceof Map _slotMap33 ? ((Slot) _slotMap33.get(4)).m_7993_() : ItemStack.f_41583_).m_41784_().m_128459_("price"));
				// m_7260_ gets the same state as old and new with flag 3, and only when world is a
				// Level.
				if (world instanceof Level _level)
					_level.m_7260_(_bp, _bs, _bs, 3);
			}
			{
				// The block entity is looked up again here because this block sits outside the
				// m_5776_ guard, where _blockEntity is not in scope.
				BlockEntity _ent = world.m_7702_(BlockPos.m_274561_(x, y, z));
				if (_ent != null) {
					final int _slotid = 10;
					// Slot 10's new stack starts as a copy of handler slot 4's stack; with no
					// block entity or item handler, the helper returns ItemStack.f_41583_.
					final ItemStack _setstack = new Object() {
						public ItemStack getItemStack(LevelAccessor world, BlockPos pos, int slotid) {
							AtomicReference<ItemStack> _retval = new AtomicReference<>(ItemStack.f_41583_);
							BlockEntity _ent = world.m_7702_(pos);
							if (_ent != null)
								_ent.getCapability(ForgeCapabilities.ITEM_HANDLER, null)
										.ifPresent(capability -> _retval.set(capability.getStackInSlot(slotid).m_41777_()));
							return _retval.get();
						}
					}.getItemStack(world, BlockPos.m_274561_(x, y, z), 4).m_41777_();
					// The amount given is handler slot 10's current amount plus one, so 3 becomes
					// 4, and an empty slot or a missing handler reads 0 and gives 1. Whatever slot
					// 10 held is replaced by slot 4's item; the condition checked slot 10 only
					// through the menu.
					_setstack.m_41764_(new Object() {
						public int getAmount(LevelAccessor world, BlockPos pos, int slotid) {
							AtomicInteger _retval = new AtomicInteger(0);
							BlockEntity _ent = world.m_7702_(pos);
							if (_ent != null)
								_ent.getCapability(ForgeCapabilities.ITEM_HANDLER, null)
										.ifPresent(capability -> _retval.set(capability.getStackInSlot(slotid).m_41613_()));
							return _retval.get();
						}
					}.getAmount(world, BlockPos.m_274561_(x, y, z), 10) + 1);
					// The write needs IItemHandlerModifiable; a plain IItemHandler leaves slot 10
					// unchanged even though bal and profit were already updated.
					_ent.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(capability -> {
						if (capability instanceof IItemHandlerModifiable _modHandlerEnt)
							_modHandlerEnt.setStackInSlot(_slotid, _setstack);
					});
				}
			}
			(entity instanceof Player _plr53 && _plr53.f_36096_ instanceof Supplier _slotSupplier52 && _slotSupplier52.get() instanceof Map _slotMap52
					? ((Slot) _slotMap52.get(10)).m_7993_()
					: ItemStack.f_41583_).m_41784_().m_128347_("price", 0);
			(entity instanceof Player _plr60 && _plr60.f_36096_ instanceof Supplier _slotSupplier59 && _slotSupplier59.get() instanceof Map _slotMap59
					? ((Slot) _slotMap59.get(10)).m_7993_()
					: ItemStack.f_41583_).m_41714_(Component.m_237113_((entity instanceof Player _plr67 && _plr67.f_36096_ instanceof Supplier _slotSupplier66
							&& _slotSupplier66.get() instanceof Map _slotMap66 ? ((Slot) _slotMap66.get(4)).m_7993_() : ItemStack.f_41583_).m_41784_().m_128461_("itemname")));
			(entity instanceof Player _plr71 && _plr71.f_36096_ instanceof Supplier _slotSupplier70 && _slotSupplier70.get() instanceof Map _slotMap70
					? ((Slot) _slotMap70.get(10)).m_7993_()
					: ItemStack.f_41583_).m_41784_().m_128473_("price");
			(entity instanceof Player _plr76 && _plr76.f_36096_ instanceof Supplier _slotSupplier75 && _slotSupplier75.get() instanceof Map _slotMap75
					? ((Slot) _slotMap75.get(10)).m_7993_()
					: ItemStack.f_41583_).m_41784_().m_128473_("itemname");
			{
				// Runs last, after slot 10's menu stack had "price" put to 0, was named from slot
				// 4's "itemname" via Component.m_237113_, and then had both tags removed.
				final int _slotid = 4;
				final int _amount = 1;
				BlockEntity _ent = world.m_7702_(BlockPos.m_274561_(x, y, z));
				if (_ent != null)
					_ent.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(capability -> {
						if (capability instanceof IItemHandlerModifiable _modHandlerEnt) {
							// Works on a copy of slot 4's stack, applies m_41774_ with _amount 1
							// and stores the result back; a non-modifiable handler skips this step
							// as well.
							ItemStack _setstack = capability.getStackInSlot(_slotid).m_41777_();
							_setstack.m_41774_(_amount);
							_modHandlerEnt.setStackInSlot(_slotid, _setstack);
						}
					});
			}
		}
	}
}
