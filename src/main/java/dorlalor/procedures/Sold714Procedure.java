/*
 * Handles a one-item purchase for a second offer slot of the same shop block. It reads the offer
 * and the buyer's target through the player's open menu, and it moves stock through the block's
 * item handler. The offer sits in slot 7, with "price" and "itemname" in its tag, and purchases
 * land in slot 14. A sale needs bal at least the price, a non-empty offer, and a slot 14 that is
 * empty or holds the same item below its max stack size. The sale charges bal, adds the price to
 * the block's "profit", adds one to slot 14 and removes one from slot 7.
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

public class Sold714Procedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// A non-player entity, or a menu that is not a Supplier of a Map of slots, makes every
		// read here the empty stack, which fails the non-empty offer test. An offer without a
		// "price" key costs 0.
		if ((entity.getCapability(DorlalorModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new DorlalorModVariables.PlayerVariables())).bal >= (((entity instanceof Player _plr ? _plr.f_36096_ : null) instanceof Supplier _avl
				&& _avl.get() instanceof Map _slots ? ((Slot) _slots.get(7)).m_7993_() : ItemStack.f_41583_).m_41784_().m_128459_("price"))
				&& (((entity instanceof Player _plr ? _plr.f_36096_ : null) instanceof Supplier _avl && _avl.get() instanceof Map _slots ? ((Slot) _slots.get(7)).m_7993_() : ItemStack.f_41583_)
						.m_41720_() != ItemStack.f_41583_.m_41720_())
						// the sold slot must be empty or hold the same item with room for the sale
						&& (((entity instanceof Player _plr ? _plr.f_36096_ : null) instanceof Supplier _avl && _avl.get() instanceof Map _slots ? ((Slot) _slots.get(14)).m_7993_() : ItemStack.f_41583_).m_41619_()
								|| ((entity instanceof Player _plr ? _plr.f_36096_ : null) instanceof Supplier _avl && _avl.get() instanceof Map _slots ? ((Slot) _slots.get(14)).m_7993_() : ItemStack.f_41583_).m_41720_() == ((entity instanceof Player _plr ? _plr.f_36096_ : null) instanceof Supplier _avl && _avl.get() instanceof Map _slots ? ((Slot) _slots.get(7)).m_7993_() : ItemStack.f_41583_).m_41720_()
										&& ((entity instanceof Player _plr ? _plr.f_36096_ : null) instanceof Supplier _avl && _avl.get() instanceof Map _slots ? ((Slot) _slots.get(14)).m_7993_() : ItemStack.f_41583_).m_41613_() < ((entity instanceof Player _plr ? _plr.f_36096_ : null) instanceof Supplier _avl && _avl.get() instanceof Map _slots ? ((Slot) _slots.get(14)).m_7993_() : ItemStack.f_41583_).m_41741_())) {
			{
				// Example: bal 12 with price 12 gives 0, since the check above uses >= and lets
				// the whole balance be spent.
				double _setval = (entity.getCapability(DorlalorModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new DorlalorModVariables.PlayerVariables())).bal
						- (((entity instanceof Player _plr ? _plr.f_36096_ : null) instanceof Supplier _avl && _avl.get() instanceof Map _slots ? ((Slot) _slots.get(7)).m_7993_() : ItemStack.f_41583_).m_41784_()
								.m_128459_("price"));
				entity.getCapability(DorlalorModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
					((DorlalorModVariables.PlayerVariables) capability).bal = _setval;
					// The sync must come after the field is set so the new bal is sent.
					capability.syncPlayerVariables(entity);
				});
			}
			// Profit changes happen only off the client, and each sale adds the full price to the
			// stored double.
			if (!world.m_5776_()) {
				BlockPos _bp = BlockPos.m_274561_(x, y, z);
				BlockEntity _blockEntity = world.m_7702_(_bp);
				BlockState _bs = world.m_8055_(_bp);
				if (_blockEntity != null)
					_blockEntity.getPersistentData().m_128347_("profit", (world.m_7702_(BlockPos.m_274561_(x, y, z)) != null ? world.m_7702_(BlockPos.m_274561_(x, y, z)).getPersistentData().m_128459_("profit") : -1)
							+ (((entity instanceof Player _plr ? _plr.f_36096_ : null) instanceof Supplier _avl && _avl.get() instanceof Map _slots ? ((Slot) _slots.get(7)).m_7993_() : ItemStack.f_41583_).m_41784_()
									.m_128459_("price")));
				// Re-sends the same block state so the updated block data reaches watching
				// clients.
				if (world instanceof Level _level)
					_level.m_7260_(_bp, _bs, _bs, 3);
			}
			{
				final int _slotid = 14;
				// Takes a copy of the block's slot 7 stack, so its tags travel into slot 14. With
				// no item handler, the template is the empty stack.
				final ItemStack _setstack = new Object() {
					public ItemStack getItemStack() {
						AtomicReference<ItemStack> _retval = new AtomicReference<>(ItemStack.f_41583_);
						BlockEntity _ent = world.m_7702_(BlockPos.m_274561_(x, y, z));
						if (_ent != null)
							_ent.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(capability -> _retval.set(capability.getStackInSlot(7).m_41777_()));
						return _retval.get();
					}
				}.getItemStack().m_41777_();
				// Example: slot 14 holding 63 of the item becomes 64, and an empty slot 14 becomes
				// 1.
				_setstack.m_41764_((int) (new Object() {
					public int getAmount() {
						AtomicInteger _amount = new AtomicInteger(0);
						BlockEntity _ent = world.m_7702_(BlockPos.m_274561_(x, y, z));
						if (_ent != null)
							_ent.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(capability -> _amount.set(capability.getStackInSlot(14).m_41613_()));
						return _amount.get();
					}
				}.getAmount() + 1));
				BlockEntity _ent = world.m_7702_(BlockPos.m_274561_(x, y, z));
				if (_ent != null)
					_ent.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(capability -> {
						// Only handlers that allow direct slot writes receive the new stack.
						if (capability instanceof IItemHandlerModifiable _modHandlerEntity)
							_modHandlerEntity.setStackInSlot(_slotid, _setstack);
					});
			}
			((entity instanceof Player _plr ? _plr.f_36096_ : null) instanceof Supplier _avl && _avl.get() instanceof Map _slots ? ((Slot) _slots.get(14)).m_7993_() : ItemStack.f_41583_).m_41784_().m_128347_("price", 0);
			((entity instanceof Player _plr ? _plr.f_36096_ : null) instanceof Supplier _avl && _avl.get() instanceof Map _slots ? ((Slot) _slots.get(14)).m_7993_() : ItemStack.f_41583_)
					.m_41714_((Component.m_237113_(((entity instanceof Player _plr ? _plr.f_36096_ : null) instanceof Supplier _avl && _avl.get() instanceof Map _slots ? ((Slot) _slots.get(7)).m_7993_() : ItemStack.f_41583_)
							.m_41784_().m_128461_("itemname"))));
			((entity instanceof Player _plr ? _plr.f_36096_ : null) instanceof Supplier _avl && _avl.get() instanceof Map _slots ? ((Slot) _slots.get(14)).m_7993_() : ItemStack.f_41583_).m_41784_().m_128473_("price");
			((entity instanceof Player _plr ? _plr.f_36096_ : null) instanceof Supplier _avl && _avl.get() instanceof Map _slots ? ((Slot) _slots.get(14)).m_7993_() : ItemStack.f_41583_).m_41784_().m_128473_("itemname");
			{
				// The stack the menu shows in slot 14 has already been renamed from the offer's
				// itemname and stripped of both tag keys. One item now leaves the offer slot.
				final int _slotid = 7;
				final int _amount = 1;
				BlockEntity _ent = world.m_7702_(BlockPos.m_274561_(x, y, z));
				if (_ent != null)
					_ent.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(capability -> {
						if (capability instanceof IItemHandlerModifiable _modHandlerEntity) {
							// A copy is shrunk and written back, so an offer of 2 drops to 1 and a
							// single item leaves the slot empty.
							ItemStack _setstack = capability.getStackInSlot(_slotid).m_41777_();
							_setstack.m_41774_(_amount);
							_modHandlerEntity.setStackInSlot(_slotid, _setstack);
						}
					});
			}
		}
	}
}
