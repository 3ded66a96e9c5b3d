/*
 * Sells one item from a shop block to the player. The sale goes ahead when the player's bal covers
 * the price tag on the stack in menu slot 8, and when slot 13 can take one more of that item. The
 * price then moves from bal to the block's "profit" data. Slot 13 gains one copy of the slot 8
 * item, which gets slot 8's itemname as its display name and loses its own price and itemname
 * tags. Slot 8 is shrunk by one only at the end, so every earlier read of its price and name still
 * sees the stack.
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
import net.minecraftforge.items.IItemHandlerModifiable;

public class Sold813Procedure {

	/**
	 * Each slot read goes through the Supplier-backed slot map on the player; for a non-Player
	 * entity every read yields the empty stack, so the not-empty test on slot 8 fails and nothing
	 * changes.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// All three tests must pass: bal at least the price (a missing price tag reads as 0), slot
		// 8 not holding the empty item, and slot 13 either empty or the same item below its max
		// stack size, e.g. 63 of a 64-stack passes and becomes 64, while 64 fails.
		if ((entity.getCapability(DorlalorModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new DorlalorModVariables.PlayerVariables())).bal >= (entity instanceof Player _plrSlotItem && _plrSlotItem.f_36096_ instanceof Supplier _splr && _splr.get() instanceof Map _slt ? ((Slot) _slt.get(8)).m_7993_() : ItemStack.f_41583_)
				.m_41784_().m_128459_("price")
				&& !((entity instanceof Player _plrSlotItem && _plrSlotItem.f_36096_ instanceof Supplier _splr && _splr.get() instanceof Map _slt ? ((Slot) _slt.get(8)).m_7993_() : ItemStack.f_41583_).m_41720_() == ItemStack.f_41583_.m_41720_())
				// the sold slot must be empty or hold the same item with room for the sale
				&& ((entity instanceof Player _plrSlotItem && _plrSlotItem.f_36096_ instanceof Supplier _splr && _splr.get() instanceof Map _slt ? ((Slot) _slt.get(13)).m_7993_() : ItemStack.f_41583_).m_41619_()
						|| (entity instanceof Player _plrSlotItem && _plrSlotItem.f_36096_ instanceof Supplier _splr && _splr.get() instanceof Map _slt ? ((Slot) _slt.get(13)).m_7993_() : ItemStack.f_41583_).m_41720_() == (entity instanceof Player _plrSlotItem && _plrSlotItem.f_36096_ instanceof Supplier _splr && _splr.get() instanceof Map _slt ? ((Slot) _slt.get(8)).m_7993_() : ItemStack.f_41583_).m_41720_()
								&& (entity instanceof Player _plrSlotItem && _plrSlotItem.f_36096_ instanceof Supplier _splr && _splr.get() instanceof Map _slt ? ((Slot) _slt.get(13)).m_7993_() : ItemStack.f_41583_).m_41613_() < (entity instanceof Player _plrSlotItem && _plrSlotItem.f_36096_ instanceof Supplier _splr && _splr.get() instanceof Map _slt ? ((Slot) _slt.get(13)).m_7993_() : ItemStack.f_41583_).m_41741_())) {
			{
				// The fallback PlayerVariables only feeds the subtraction; the new value is stored
				// only when the capability is present, e.g. bal 20 minus price 7.5 stores 12.5.
				double _setval = (entity.getCapability(DorlalorModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new DorlalorModVariables.PlayerVariables())).bal
						- (entity instanceof Player _plrSlotItem && _plrSlotItem.f_36096_ instanceof Supplier _splr && _splr.get() instanceof Map _slt ? ((Slot) _slt.get(8)).m_7993_() : ItemStack.f_41583_).m_41784_().m_128459_("price");
				entity.getCapability(DorlalorModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
					capability.bal = _setval;
					capability.syncPlayerVariables(entity);
				});
			}
			// Profit is recorded only on the server side, followed by a block update with flag 3
			// so the change is sent on.
			if (!world.m_5776_()) {
				BlockPos _bp = BlockPos.m_274561_(x, y, z);
				BlockEntity _blockEntity = world.m_7702_(_bp);
				BlockState _bs = world.m_8055_(_bp);
				if (_blockEntity != null)
					_blockEntity.getPersistentData().m_128347_("profit",
							(new Object() {
								// A missing profit tag reads as 0, so the first sale stores
								// exactly the price, e.g. 0 + 7.5; -1 would appear only if the
								// block entity were gone by this second lookup.
								public double getValue(LevelAccessor world, BlockPos pos, String tag) {
									BlockEntity blockEntity = world.m_7702_(pos);
									if (blockEntity != null)
										return blockEntity.getPersistentData().m_128459_(tag);
									return -1;
								}
							}.getValue(world, BlockPos.m_274561_(x, y, z), "profit")
									+ (entity instanceof Player _plrSlotItem && _plrSlotItem.f_36096_ instanceof Supplier _splr && _splr.get() instanceof Map _slt ? ((Slot) _slt.get(8)).m_7993_() : ItemStack.f_41583_).m_41784_().m_128459_("price")));
				if (world instanceof Level _level)
					_level.m_7260_(_bp, _bs, _bs, 3);
			}
			// Slot 13 is written through the block's item handler. After that, the stack the menu
			// reports for slot 13 is edited in place: its price is set to 0 and then removed, it
			// is renamed from slot 8's itemname, and its itemname tag is removed.
			BlockEntity _tempBE = world.m_7702_(BlockPos.m_274561_(x, y, z));
			if (_tempBE != null) {
				int _sltid = (int) (13);
				// Starting from a copy of slot 8 gives slot 13 the same item with all its tags,
				// which is why the price and itemname tags are stripped afterwards.
				ItemStack _setstack = new Object() {
					public ItemStack getItemStack(LevelAccessor world, BlockPos pos, int sltid) {
						AtomicReference<ItemStack> _retval = new AtomicReference<>(ItemStack.f_41583_);
						BlockEntity _ent = world.m_7702_(pos);
						if (_ent != null)
							_ent.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(capability -> {
								_retval.set(capability.getStackInSlot(sltid).m_41777_());
							});
						return _retval.get();
					}
				}.getItemStack(world, BlockPos.m_274561_(x, y, z), (int) 8).m_41777_();
				// New count is slot 13's count plus one; an empty slot or a missing handler reads
				// 0, giving 1.
				_setstack.m_41764_((int) (new Object() {
					public int getAmount(LevelAccessor world, BlockPos pos, int sltid) {
						AtomicInteger _retval = new AtomicInteger(0);
						BlockEntity _ent = world.m_7702_(pos);
						if (_ent != null)
							_ent.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(capability -> {
								_retval.set(capability.getStackInSlot(sltid).m_41613_());
							});
						return _retval.get();
					}
				}.getAmount(world, BlockPos.m_274561_(x, y, z), 13) + 1));
				_tempBE.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(capability -> {
					if (capability instanceof IItemHandlerModifiable _modHandlerEnt)
						_modHandlerEnt.setStackInSlot((int) (13), _setstack);
				});
			}
			(entity instanceof Player _plrSlotItem && _plrSlotItem.f_36096_ instanceof Supplier _splr && _splr.get() instanceof Map _slt ? ((Slot) _slt.get(13)).m_7993_() : ItemStack.f_41583_).m_41784_().m_128347_("price", 0);
			(entity instanceof Player _plrSlotItem && _plrSlotItem.f_36096_ instanceof Supplier _splr && _splr.get() instanceof Map _slt ? ((Slot) _slt.get(13)).m_7993_() : ItemStack.f_41583_)
					.m_41714_((Component.m_237113_(((entity instanceof Player _plrSlotItem && _plrSlotItem.f_36096_ instanceof Supplier _splr && _splr.get() instanceof Map _slt ? ((Slot) _slt.get(8)).m_7993_() : ItemStack.f_41583_).m_41784_().m_128461_("itemname")))));
			(entity instanceof Player _plrSlotItem && _plrSlotItem.f_36096_ instanceof Supplier _splr && _splr.get() instanceof Map _slt ? ((Slot) _slt.get(13)).m_7993_() : ItemStack.f_41583_).m_41784_().m_128473_("price");
			(entity instanceof Player _plrSlotItem && _plrSlotItem.f_36096_ instanceof Supplier _splr && _splr.get() instanceof Map _slt ? ((Slot) _slt.get(13)).m_7993_() : ItemStack.f_41583_).m_41784_().m_128473_("itemname");
			{
				// Shrinking a copy of slot 8 and writing it back comes last; a single item leaves
				// slot 8 empty.
				BlockEntity _tempBESold = world.m_7702_(BlockPos.m_274561_(x, y, z));
				if (_tempBESold != null) {
					int _sltid = (int) (8);
					_tempBESold.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(capability -> {
						if (capability instanceof IItemHandlerModifiable _modHandlerEnt) {
							ItemStack _setstack = (_modHandlerEnt.getStackInSlot(_sltid)).m_41777_();
							_setstack.m_41774_((int) 1);
							_modHandlerEnt.setStackInSlot((_sltid), _setstack);
						}
					});
				}
			}
		}
	}
}
