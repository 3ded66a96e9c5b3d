/*
 * Carries out the same sale as the slot 6 to 12 procedure, but for slots 7 and 14. It first
 * checks, through the player's open menu, that the player's balance covers the "price" on the
 * slot-7 stack, that slot 7 holds an item, and that slot 14 is empty or holds the same item with
 * room. If so, the price comes off the synced balance and is added to the block's stored "profit".
 * The slot-7 stack then goes into slot 14 through the block entity's item handler, the slot-14
 * stack is renamed from "itemname" and loses its "price" and "itemname" tags, and slot 7 is
 * emptied.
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

public class StackSold714Procedure {
	/**
	 * A null entity returns at once. A non-player entity, or a menu that is not a Supplier of a
	 * slot Map, makes every slot read as the empty stack, so the item check fails and nothing
	 * changes.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// A balance equal to the price passes. An empty slot 7 fails because its item equals the
		// empty stack's item.
		if ((entity.getCapability(DorlalorModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new DorlalorModVariables.PlayerVariables())).bal >= (entity instanceof Player _plr && _plr.f_36096_ instanceof Supplier _splr && _splr.get() instanceof Map _slt ? ((Slot) _slt.get(7)).m_7993_() : ItemStack.f_41583_)
				.m_41784_().m_128459_("price")
				&& (entity instanceof Player _plr1 && _plr1.f_36096_ instanceof Supplier _splr1 && _splr1.get() instanceof Map _slt1 ? ((Slot) _slt1.get(7)).m_7993_() : ItemStack.f_41583_).m_41720_() != (ItemStack.f_41583_).m_41720_()
				// the sold slot must be empty or hold the same item with room for the sale
				&& ((entity instanceof Player _plrOut && _plrOut.f_36096_ instanceof Supplier _splrOut && _splrOut.get() instanceof Map _sltOut ? ((Slot) _sltOut.get(14)).m_7993_() : ItemStack.f_41583_).m_41619_()
						|| (entity instanceof Player _plrOut && _plrOut.f_36096_ instanceof Supplier _splrOut && _splrOut.get() instanceof Map _sltOut ? ((Slot) _sltOut.get(14)).m_7993_() : ItemStack.f_41583_).m_41720_() == (entity instanceof Player _plrOut && _plrOut.f_36096_ instanceof Supplier _splrOut && _splrOut.get() instanceof Map _sltOut ? ((Slot) _sltOut.get(7)).m_7993_() : ItemStack.f_41583_).m_41720_()
								&& (entity instanceof Player _plrOut && _plrOut.f_36096_ instanceof Supplier _splrOut && _splrOut.get() instanceof Map _sltOut ? ((Slot) _sltOut.get(14)).m_7993_() : ItemStack.f_41583_).m_41613_() + (entity instanceof Player _plrOut && _plrOut.f_36096_ instanceof Supplier _splrOut && _splrOut.get() instanceof Map _sltOut ? ((Slot) _sltOut.get(7)).m_7993_() : ItemStack.f_41583_).m_41613_() <= (entity instanceof Player _plrOut && _plrOut.f_36096_ instanceof Supplier _splrOut && _splrOut.get() instanceof Map _sltOut ? ((Slot) _sltOut.get(14)).m_7993_() : ItemStack.f_41583_).m_41741_())) {
			{
				// The balance after the sale is the old balance minus the price. For example, 50
				// minus 12 gives 38.
				double _setval = (entity.getCapability(DorlalorModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new DorlalorModVariables.PlayerVariables())).bal
						- (entity instanceof Player _plr2 && _plr2.f_36096_ instanceof Supplier _splr2 && _splr2.get() instanceof Map _slt2 ? ((Slot) _slt2.get(7)).m_7993_() : ItemStack.f_41583_).m_41784_().m_128459_("price");
				// The balance is written and synced only when the capability is present.
				entity.getCapability(DorlalorModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
					capability.bal = _setval;
					capability.syncPlayerVariables(entity);
				});
			}
			// Profit is recorded only on the logical server, while the balance change above runs
			// on both sides.
			if (!world.m_5776_()) {
				BlockPos _bp = BlockPos.m_274561_(x, y, z);
				BlockEntity _blockEntity = world.m_7702_(_bp);
				BlockState _bs = world.m_8055_(_bp);
				// Adds the price to the stored "profit". For example, 40 plus 12 stores 52.
				if (_blockEntity != null)
					_blockEntity.getPersistentData().m_128347_("profit", (new Object() {
						// Returns the stored double for the tag, or -1 when there is no block
						// entity.
						public double getValue(LevelAccessor world, BlockPos pos, String tag) {
							BlockEntity blockEntity = world.m_7702_(pos);
							if (blockEntity != null)
								return blockEntity.getPersistentData().m_128459_(tag);
							return -1;
						}
					}.getValue(world, BlockPos.m_274561_(x, y, z), "profit") + (entity instanceof Player _plr8 && _plr8.f_36096_ instanceof Supplier _splr8 && _splr8.get() instanceof Map _slt8 ? ((Slot) _slt8.get(7)).m_7993_() : ItemStack.f_41583_).m_41784_().m_128459_("price")));
				// Re-sends the unchanged block state so the updated profit data goes out.
				if (world instanceof Level _level)
					_level.m_7260_(_bp, _bs, _bs, 3);
			}
			{
				// Builds slot 14 from a copy of the slot-7 stack, with a count equal to the sum of
				// both slots.
				BlockEntity _ent = world.m_7702_(BlockPos.m_274561_(x, y, z));
				if (_ent != null) {
					final int _sltid = 14;
					// The handler's stack is copied, and that copy is copied again, so the stack
					// written is never one the handler holds. Without a handler the result is the
					// empty stack.
					final ItemStack _setstack = (new Object() {
						public ItemStack getItemStack(LevelAccessor world, BlockPos pos, int slotid) {
							AtomicReference<ItemStack> _retval = new AtomicReference<>(ItemStack.f_41583_);
							BlockEntity _ent = world.m_7702_(pos);
							if (_ent != null)
								_ent.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(capability -> {
									_retval.set(capability.getStackInSlot(slotid).m_41777_());
								});
							return _retval.get();
						}
					}.getItemStack(world, BlockPos.m_274561_(x, y, z), 7)).m_41777_();
					// For example, 10 in slot 14 plus 4 in slot 7 gives 14. An empty slot 14
					// counts as 0.
					_setstack.m_41764_((new Object() {
						public int getAmount(LevelAccessor world, BlockPos pos, int slotid) {
							AtomicInteger _retval = new AtomicInteger(0);
							BlockEntity _ent = world.m_7702_(pos);
							if (_ent != null)
								_ent.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(capability -> {
									_retval.set(capability.getStackInSlot(slotid).m_41613_());
								});
							return _retval.get();
						}
					}.getAmount(world, BlockPos.m_274561_(x, y, z), 14)) + (new Object() {
						public int getAmount(LevelAccessor world, BlockPos pos, int slotid) {
							AtomicInteger _retval = new AtomicInteger(0);
							BlockEntity _ent = world.m_7702_(pos);
							if (_ent != null)
								_ent.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(capability -> {
									_retval.set(capability.getStackInSlot(slotid).m_41613_());
								});
							return _retval.get();
						}
					}.getAmount(world, BlockPos.m_274561_(x, y, z), 7)));
					// A handler that is not modifiable leaves slot 14 unchanged.
					_ent.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(capability -> {
						if (capability instanceof IItemHandlerModifiable _modHandlerEntity)
							_modHandlerEntity.setStackInSlot(_sltid, _setstack);
					});
				}
			}
			(((entity instanceof Player _plr3 && _plr3.f_36096_ instanceof Supplier _splr3 && _splr3.get() instanceof Map _slt3 ? ((Slot) _slt3.get(14)).m_7993_() : ItemStack.f_41583_))).m_41784_().m_128347_("price", 0);
			(((entity instanceof Player _plr4 && _plr4.f_36096_ instanceof Supplier _splr4 && _splr4.get() instanceof Map _slt4 ? ((Slot) _slt4.get(14)).m_7993_() : ItemStack.f_41583_)))
					.m_41714_(Component.m_237113_(((entity instanceof Player _plr5 && _plr5.f_36096_ instanceof Supplier _splr5 && _splr5.get() instanceof Map _slt5 ? ((Slot) _slt5.get(7)).m_7993_() : ItemStack.f_41583_)).m_41784_().m_128461_("itemname")));
			((entity instanceof Player _plr6 && _plr6.f_36096_ instanceof Supplier _splr6 && _splr6.get() instanceof Map _slt6 ? ((Slot) _slt6.get(14)).m_7993_() : ItemStack.f_41583_)).m_41784_().m_128473_("price");
			((entity instanceof Player _plr7 && _plr7.f_36096_ instanceof Supplier _splr7 && _splr7.get() instanceof Map _slt7 ? ((Slot) _slt7.get(14)).m_7993_() : ItemStack.f_41583_)).m_41784_().m_128473_("itemname");
			{
				// Slot 7 is cleared only after its stack has been copied into slot 14.
				BlockEntity _ent = world.m_7702_(BlockPos.m_274561_(x, y, z));
				if (_ent != null) {
					final int _sltid = 7;
					// The copy is made from the empty stack, so a count of 1 still leaves slot 7
					// empty.
					final ItemStack _setstack = (ItemStack.f_41583_).m_41777_();
					_setstack.m_41764_(1);
					_ent.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(capability -> {
						if (capability instanceof IItemHandlerModifiable _modHandlerEntity)
							_modHandlerEntity.setStackInSlot(_sltid, _setstack);
					});
				}
			}
		}
	}
}
