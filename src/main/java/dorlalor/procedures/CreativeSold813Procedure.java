/*
 * Charges a player for the item listed in slot 8 of their slot map and stocks one more of it in
 * the block. If the player's bal covers that stack's "price" tag and the stack is not empty, the
 * price is taken from bal and synced, then added to the block entity's "profit" value. Slot 13 of
 * the block's item handler then gets a copy of its own slot 8 with one more item than slot 13
 * held. Finally the player's slot-13 stack loses its "price" and "itemname" tags and takes slot
 * 8's "itemname" as its display name. Slot 8 is read again at each step, so it must not change
 * during the call.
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

public class CreativeSold813Procedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		BlockEntity blockEntity;
		// Non-players, or players whose field is not a Supplier of a Map, get the empty stack. Its
		// price reads as 0 and its item equals the empty item, so the second test fails and
		// nothing happens. Example: bal 50 and price 20 passes, while bal 10 fails. A missing
		// capability falls back to a fresh PlayerVariables' bal.
		if (entity.getCapability(DorlalorModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new DorlalorModVariables.PlayerVariables()).bal >= (entity instanceof Player _playerHasItem
				? _playerHasItem.f_36096_ instanceof Supplier _s && _s.get() instanceof Map _slotMap ? ((Slot) _slotMap.get(8)).m_7993_() : ItemStack.f_41583_
				: ItemStack.f_41583_).m_41784_().m_128459_("price")
				&& (entity instanceof Player _playerHasItem
						? _playerHasItem.f_36096_ instanceof Supplier _s && _s.get() instanceof Map _slotMap ? ((Slot) _slotMap.get(8)).m_7993_() : ItemStack.f_41583_
						: ItemStack.f_41583_).m_41720_() != ItemStack.f_41583_.m_41720_()) {
			{
				// The new balance is worked out before any write: bal 50 minus price 20 gives 30.
				// If the capability is absent, ifPresent skips the write, yet the later steps
				// still run.
				double _setval = entity.getCapability(DorlalorModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new DorlalorModVariables.PlayerVariables()).bal
						- (entity instanceof Player _playerHasItem
								? _playerHasItem.f_36096_ instanceof Supplier _s && _s.get() instanceof Map _slotMap ? ((Slot) _slotMap.get(8)).m_7993_() : ItemStack.f_41583_
								: ItemStack.f_41583_).m_41784_().m_128459_("price");
				entity.getCapability(DorlalorModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
					capability.bal = _setval;
					// Syncing right after the write keeps the entity's synced copy of bal equal to
					// the new value.
					capability.syncPlayerVariables(entity);
				});
			}
			if (!world.m_5776_()) {
				BlockPos _bp = BlockPos.m_274561_(x, y, z);
				blockEntity = world.m_7702_(_bp);
				BlockState _bs = world.m_8055_(_bp);
				// Profit adds up over sales: a stored 100 plus a price of 20 becomes 120. A
				// missing key reads as 0, so the first sale stores just the price.
				if (blockEntity != null)
					blockEntity.getPersistentData().m_128347_("profit", blockEntity.getPersistentData().m_128459_("profit") + (entity instanceof Player _playerHasItem
							? _playerHasItem.f_36096_ instanceof Supplier _s && _s.get() instanceof Map _slotMap ? ((Slot) _slotMap.get(8)).m_7993_() : ItemStack.f_41583_
							: ItemStack.f_41583_).m_41784_().m_128459_("price"));
				// The unchanged state is passed as both old and new with flag 3, so the position
				// is updated after the profit change.
				if (world instanceof Level _level)
					_level.m_7260_(_bp, _bs, _bs, 3);
			}
			// The block entity is fetched again outside the side check, so stocking runs whether
			// or not the profit step did.
			blockEntity = world.m_7702_(BlockPos.m_274561_(x, y, z));
			if (blockEntity != null) {
				int _slotid = 13;
				// Put a copy of the listed item into the stock slot, one more than the stock slot held
				AtomicReference<ItemStack> _setstack = new AtomicReference<>(ItemStack.f_41583_);
				blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(capability -> _setstack.set(capability.getStackInSlot(8).m_41777_()));
				ItemStack _setTo = _setstack.get().m_41777_();
				AtomicInteger _amount = new AtomicInteger(0);
				blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER, null)
						.ifPresent(capability -> _amount.set(capability.getStackInSlot(13).m_41613_()));
				// The count comes from slot 13, not from the listed stack: 4 in stock gives 5, and
				// an empty slot 13 gives 1.
				_setTo.m_41764_((int) (_amount.get() + 1));
				blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(capability -> {
					// If the handler cannot be modified, slot 13 keeps its old stack.
					if (capability instanceof IItemHandlerModifiable _ihm)
						_ihm.setStackInSlot(13, _setTo);
				});
			}
			(entity instanceof Player _playerHasItem
					? _playerHasItem.f_36096_ instanceof Supplier _s && _s.get() instanceof Map _slotMap ? ((Slot) _slotMap.get(13)).m_7993_() : ItemStack.f_41583_
					: ItemStack.f_41583_).m_41784_().m_128347_("price", 0);
			(entity instanceof Player _playerHasItem
					? _playerHasItem.f_36096_ instanceof Supplier _s && _s.get() instanceof Map _slotMap ? ((Slot) _slotMap.get(13)).m_7993_() : ItemStack.f_41583_
					: ItemStack.f_41583_).m_41784_().m_128473_("price");
			(entity instanceof Player _playerHasItem
					? _playerHasItem.f_36096_ instanceof Supplier _s && _s.get() instanceof Map _slotMap ? ((Slot) _slotMap.get(13)).m_7993_() : ItemStack.f_41583_
					: ItemStack.f_41583_).m_41784_().m_128473_("itemname");
			(entity instanceof Player _playerHasItem
					? _playerHasItem.f_36096_ instanceof Supplier _s && _s.get() instanceof Map _slotMap ? ((Slot) _slotMap.get(13)).m_7993_() : ItemStack.f_41583_
					: ItemStack.f_41583_)
					.m_41714_(
							Component.m_237113_(
									(entity instanceof Player _playerHasItem
											? _playerHasItem.f_36096_ instanceof Supplier _s && _s.get() instanceof Map _slotMap ? ((Slot) _slotMap.get(8)).m_7993_()
													: ItemStack.f_41583_
											: ItemStack.f_41583_).m_41784_().m_128461_("itemname")));
		}
	}
}
