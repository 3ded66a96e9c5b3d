/*
 * Lets the entity whose m_20149_() string matches the "owner" string in the block entity's
 * persistent data take back the stacks in slots 0 and 3 through 8 of its open menu. The seven
 * indices are handled one after another in ascending order. For each one, the menu slot's stack is
 * stamped with a name built from its "itemname" tag, and "price" and "itemname" are passed to
 * m_128473_. The entity then gets a copy sized to the slot's count, and the block's item handler
 * slot with the same index is overwritten. Menu reads work only when f_36096_ is a Supplier
 * yielding a Map of Slot objects; otherwise they fall back to ItemStack.f_41583_ and getAmount
 * reports 0.
 */
package dorlalor.procedures;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * Holds no state; each call reads the block entity and the player's menu afresh.
 */
public class RemoveItemsSoldProcedure {
	/**
	 * At every use the coordinates are turned into a block position with BlockPos.m_274561_, so
	 * the owner check and all seven block-slot writes address the same block. Nothing is returned;
	 * the effects land on the menu stacks, the player's inventory and the block's item handler.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		// A null entity ends the call before the block is read, so no owner check, hand-out or
		// slot change happens.
		if (entity == null)
			return;
		{
			// The anonymous object only wraps the owner lookup so it can be used as an expression.
			// Its result is the receiver of equals below, so it must never be null, which getValue
			// ensures.
			String _tmpReference = (new Object() {
				public String getValue(LevelAccessor world, BlockPos pos, String tag) {
					BlockEntity blockEntity = world.m_7702_(pos);
					if (blockEntity != null)
						return blockEntity.getPersistentData().m_128461_(tag);
					// With no block entity at the position, the lookup yields an empty string
					// instead of null, which keeps the equals call from throwing.
					return "";
				}
			}.getValue(world, BlockPos.m_274561_(x, y, z), "owner"));
			// only the owner stored on the block may take the listed items back
			if (_tmpReference.equals(entity.m_20149_())) {
				((entity instanceof Player _plr0 && _plr0.f_36096_ instanceof Supplier _mi0 && _mi0.get() instanceof Map _slt0 ? ((Slot) _slt0.get((int) (0))).m_7993_() : ItemStack.f_41583_)).m_41714_(Component
						.m_237113_(((entity instanceof Player _plr1 && _plr1.f_36096_ instanceof Supplier _mi1 && _mi1.get() instanceof Map _slt1 ? ((Slot) _slt1.get((int) (0))).m_7993_() : ItemStack.f_41583_))
								.m_41784_().m_128461_("itemname")));
				((entity instanceof Player _plr2 && _plr2.f_36096_ instanceof Supplier _mi2 && _mi2.get() instanceof Map _slt2 ? ((Slot) _slt2.get((int) (0))).m_7993_() : ItemStack.f_41583_)).m_41784_().m_128473_("price");
				((entity instanceof Player _plr3 && _plr3.f_36096_ instanceof Supplier _mi3 && _mi3.get() instanceof Map _slt3 ? ((Slot) _slt3.get((int) (0))).m_7993_() : ItemStack.f_41583_)).m_41784_().m_128473_("itemname");
				// The three statements above act on the slot-0 stack in a fixed order. First the
				// "itemname" string is read and wrapped by m_237113_ for m_41714_, so the name
				// comes from the tag before m_128473_ is called with that key. These changes also
				// run before the copy below, so the stack the player receives carries them.
				if (entity instanceof Player _setval) {
					// m_41777_ derives the stack handed out from the menu's slot-0 stack. When the
					// menu is not a Supplier of a Map, the fallback ItemStack.f_41583_ is used
					// instead.
					ItemStack _setstack = ((entity instanceof Player _plr4 && _plr4.f_36096_ instanceof Supplier _mi4 && _mi4.get() instanceof Map _slt4 ? ((Slot) _slt4.get((int) (0))).m_7993_() : ItemStack.f_41583_)).m_41777_();
					// The count is set to what getAmount(0) reports for the same menu slot; for
					// example, a slot holding 12 items yields a stack of 12.
					_setstack.m_41764_((int) new Object() {
						public int getAmount(int sltid) {
							// getAmount repeats the menu checks. A non-player entity, a menu that
							// is not a Supplier, a supplier that does not give a Map, or a null
							// stack in the slot each lead to the return of 0.
							if (entity instanceof Player _plr) {
								if (_plr.f_36096_ instanceof Supplier _mi && _mi.get() instanceof Map _slt) {
									ItemStack _stk = ((Slot) _slt.get(sltid)).m_7993_();
									if (_stk != null)
										return _stk.m_41613_();
								}
							}
							return 0;
						}
					}.getAmount(0));
					// ItemHandlerHelper.giveItemToPlayer puts the stack into the player's
					// inventory and drops any part that does not fit at the player, so a full
					// inventory does not discard it.
					ItemHandlerHelper.giveItemToPlayer(_setval, _setstack);
				}
				{
					// The block entity is looked up again rather than reused from the owner check.
					// If none is present, the block slot is left unchanged and the steps for the
					// next index still run.
					BlockEntity _ent = world.m_7702_(BlockPos.m_274561_(x, y, z));
					// Kept in a local so the lambda below can capture it, since Java lets lambdas
					// use only effectively final locals. Block handler slot 0 pairs with menu slot
					// 0.
					int _sltid = 0;
					if (_ent != null) {
						{
							// The replacement is a copy of ItemStack.f_41583_ with its count set
							// to 1 through m_41764_. It is written over whatever block slot 0
							// held.
							ItemStack _setstack = (ItemStack.f_41583_).m_41777_();
							_setstack.m_41764_((int) (1));
							// Forge capability lookup with a null side. ifPresent runs the body
							// only when the block entity exposes an item handler, so a block
							// without one is left untouched.
							_ent.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(capability -> {
								// Only IItemHandlerModifiable offers setStackInSlot; with any
								// other handler this step does nothing, even though the player has
								// already received the copy.
								if (capability instanceof IItemHandlerModifiable _modHandlerEnt)
									_modHandlerEnt.setStackInSlot((int) _sltid, _setstack);
							});
						}
					}
				}
				((entity instanceof Player _plr5 && _plr5.f_36096_ instanceof Supplier _mi5 && _mi5.get() instanceof Map _slt5 ? ((Slot) _slt5.get((int) (3))).m_7993_() : ItemStack.f_41583_)).m_41714_(Component
						.m_237113_(((entity instanceof Player _plr6 && _plr6.f_36096_ instanceof Supplier _mi6 && _mi6.get() instanceof Map _slt6 ? ((Slot) _slt6.get((int) (3))).m_7993_() : ItemStack.f_41583_))
								.m_41784_().m_128461_("itemname")));
				((entity instanceof Player _plr7 && _plr7.f_36096_ instanceof Supplier _mi7 && _mi7.get() instanceof Map _slt7 ? ((Slot) _slt7.get((int) (3))).m_7993_() : ItemStack.f_41583_)).m_41784_().m_128473_("price");
				((entity instanceof Player _plr8 && _plr8.f_36096_ instanceof Supplier _mi8 && _mi8.get() instanceof Map _slt8 ? ((Slot) _slt8.get((int) (3))).m_7993_() : ItemStack.f_41583_)).m_41784_().m_128473_("itemname");
				// Same sequence as index 0, now on menu slot 3: the name comes from "itemname",
				// m_128473_ is called for "price" and "itemname", and the copy sized by
				// getAmount(3) is given. Indices 1 and 2 are never visited.
				if (entity instanceof Player _setval) {
					ItemStack _setstack = ((entity instanceof Player _plr9 && _plr9.f_36096_ instanceof Supplier _mi9 && _mi9.get() instanceof Map _slt9 ? ((Slot) _slt9.get((int) (3))).m_7993_() : ItemStack.f_41583_)).m_41777_();
					_setstack.m_41764_((int) new Object() {
						public int getAmount(int sltid) {
							if (entity instanceof Player _plr) {
								if (_plr.f_36096_ instanceof Supplier _mi && _mi.get() instanceof Map _slt) {
									ItemStack _stk = ((Slot) _slt.get(sltid)).m_7993_();
									if (_stk != null)
										return _stk.m_41613_();
								}
							}
							return 0;
						}
					}.getAmount(3));
					ItemHandlerHelper.giveItemToPlayer(_setval, _setstack);
				}
				{
					BlockEntity _ent = world.m_7702_(BlockPos.m_274561_(x, y, z));
					// Block handler slot 3 is overwritten, matching the menu slot just handed out.
					int _sltid = 3;
					if (_ent != null) {
						{
							ItemStack _setstack = (ItemStack.f_41583_).m_41777_();
							_setstack.m_41764_((int) (1));
							_ent.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(capability -> {
								if (capability instanceof IItemHandlerModifiable _modHandlerEnt)
									_modHandlerEnt.setStackInSlot((int) _sltid, _setstack);
							});
						}
					}
				}
				((entity instanceof Player _plr10 && _plr10.f_36096_ instanceof Supplier _mi10 && _mi10.get() instanceof Map _slt10 ? ((Slot) _slt10.get((int) (4))).m_7993_() : ItemStack.f_41583_)).m_41714_(Component
						.m_237113_(((entity instanceof Player _plr11 && _plr11.f_36096_ instanceof Supplier _mi11 && _mi11.get() instanceof Map _slt11 ? ((Slot) _slt11.get((int) (4))).m_7993_() : ItemStack.f_41583_))
								.m_41784_().m_128461_("itemname")));
				((entity instanceof Player _plr12 && _plr12.f_36096_ instanceof Supplier _mi12 && _mi12.get() instanceof Map _slt12 ? ((Slot) _slt12.get((int) (4))).m_7993_() : ItemStack.f_41583_)).m_41784_().m_128473_("price");
				((entity instanceof Player _plr13 && _plr13.f_36096_ instanceof Supplier _mi13 && _mi13.get() instanceof Map _slt13 ? ((Slot) _slt13.get((int) (4))).m_7993_() : ItemStack.f_41583_)).m_41784_().m_128473_("itemname");
				// Index 4: the stamped copy, sized by getAmount(4), reaches the player before
				// block slot 4 is replaced.
				if (entity instanceof Player _setval) {
					ItemStack _setstack = ((entity instanceof Player _plr14 && _plr14.f_36096_ instanceof Supplier _mi14 && _mi14.get() instanceof Map _slt14 ? ((Slot) _slt14.get((int) (4))).m_7993_() : ItemStack.f_41583_)).m_41777_();
					_setstack.m_41764_((int) new Object() {
						public int getAmount(int sltid) {
							if (entity instanceof Player _plr) {
								if (_plr.f_36096_ instanceof Supplier _mi && _mi.get() instanceof Map _slt) {
									ItemStack _stk = ((Slot) _slt.get(sltid)).m_7993_();
									if (_stk != null)
										return _stk.m_41613_();
								}
							}
							return 0;
						}
					}.getAmount(4));
					ItemHandlerHelper.giveItemToPlayer(_setval, _setstack);
				}
				{
					// Block slot 4 gets the same one-count copy of ItemStack.f_41583_, and only
					// through a modifiable handler.
					BlockEntity _ent = world.m_7702_(BlockPos.m_274561_(x, y, z));
					int _sltid = 4;
					if (_ent != null) {
						{
							ItemStack _setstack = (ItemStack.f_41583_).m_41777_();
							_setstack.m_41764_((int) (1));
							_ent.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(capability -> {
								if (capability instanceof IItemHandlerModifiable _modHandlerEnt)
									_modHandlerEnt.setStackInSlot((int) _sltid, _setstack);
							});
						}
					}
				}
				((entity instanceof Player _plr15 && _plr15.f_36096_ instanceof Supplier _mi15 && _mi15.get() instanceof Map _slt15 ? ((Slot) _slt15.get((int) (5))).m_7993_() : ItemStack.f_41583_)).m_41714_(Component
						.m_237113_(((entity instanceof Player _plr16 && _plr16.f_36096_ instanceof Supplier _mi16 && _mi16.get() instanceof Map _slt16 ? ((Slot) _slt16.get((int) (5))).m_7993_() : ItemStack.f_41583_))
								.m_41784_().m_128461_("itemname")));
				((entity instanceof Player _plr17 && _plr17.f_36096_ instanceof Supplier _mi17 && _mi17.get() instanceof Map _slt17 ? ((Slot) _slt17.get((int) (5))).m_7993_() : ItemStack.f_41583_)).m_41784_().m_128473_("price");
				((entity instanceof Player _plr18 && _plr18.f_36096_ instanceof Supplier _mi18 && _mi18.get() instanceof Map _slt18 ? ((Slot) _slt18.get((int) (5))).m_7993_() : ItemStack.f_41583_)).m_41784_().m_128473_("itemname");
				// Index 5 follows the same order, so the amount read by getAmount(5) reflects the
				// menu slot after the tag changes above.
				if (entity instanceof Player _setval) {
					ItemStack _setstack = ((entity instanceof Player _plr19 && _plr19.f_36096_ instanceof Supplier _mi19 && _mi19.get() instanceof Map _slt19 ? ((Slot) _slt19.get((int) (5))).m_7993_() : ItemStack.f_41583_)).m_41777_();
					_setstack.m_41764_((int) new Object() {
						public int getAmount(int sltid) {
							if (entity instanceof Player _plr) {
								if (_plr.f_36096_ instanceof Supplier _mi && _mi.get() instanceof Map _slt) {
									ItemStack _stk = ((Slot) _slt.get(sltid)).m_7993_();
									if (_stk != null)
										return _stk.m_41613_();
								}
							}
							return 0;
						}
					}.getAmount(5));
					ItemHandlerHelper.giveItemToPlayer(_setval, _setstack);
				}
				{
					// Block slot 5 is replaced only after the player has been given the copy, so a
					// missing or non-modifiable handler leaves the block slot as it was.
					BlockEntity _ent = world.m_7702_(BlockPos.m_274561_(x, y, z));
					int _sltid = 5;
					if (_ent != null) {
						{
							ItemStack _setstack = (ItemStack.f_41583_).m_41777_();
							_setstack.m_41764_((int) (1));
							_ent.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(capability -> {
								if (capability instanceof IItemHandlerModifiable _modHandlerEnt)
									_modHandlerEnt.setStackInSlot((int) _sltid, _setstack);
							});
						}
					}
				}
				((entity instanceof Player _plr20 && _plr20.f_36096_ instanceof Supplier _mi20 && _mi20.get() instanceof Map _slt20 ? ((Slot) _slt20.get((int) (6))).m_7993_() : ItemStack.f_41583_)).m_41714_(Component
						.m_237113_(((entity instanceof Player _plr21 && _plr21.f_36096_ instanceof Supplier _mi21 && _mi21.get() instanceof Map _slt21 ? ((Slot) _slt21.get((int) (6))).m_7993_() : ItemStack.f_41583_))
								.m_41784_().m_128461_("itemname")));
				((entity instanceof Player _plr22 && _plr22.f_36096_ instanceof Supplier _mi22 && _mi22.get() instanceof Map _slt22 ? ((Slot) _slt22.get((int) (6))).m_7993_() : ItemStack.f_41583_)).m_41784_().m_128473_("price");
				((entity instanceof Player _plr23 && _plr23.f_36096_ instanceof Supplier _mi23 && _mi23.get() instanceof Map _slt23 ? ((Slot) _slt23.get((int) (6))).m_7993_() : ItemStack.f_41583_)).m_41784_().m_128473_("itemname");
				// Index 6: the name, tag changes, copy and hand-out all refer to menu slot 6
				// through separate Map lookups.
				if (entity instanceof Player _setval) {
					ItemStack _setstack = ((entity instanceof Player _plr24 && _plr24.f_36096_ instanceof Supplier _mi24 && _mi24.get() instanceof Map _slt24 ? ((Slot) _slt24.get((int) (6))).m_7993_() : ItemStack.f_41583_)).m_41777_();
					_setstack.m_41764_((int) new Object() {
						public int getAmount(int sltid) {
							if (entity instanceof Player _plr) {
								if (_plr.f_36096_ instanceof Supplier _mi && _mi.get() instanceof Map _slt) {
									ItemStack _stk = ((Slot) _slt.get(sltid)).m_7993_();
									if (_stk != null)
										return _stk.m_41613_();
								}
							}
							return 0;
						}
					}.getAmount(6));
					ItemHandlerHelper.giveItemToPlayer(_setval, _setstack);
				}
				{
					// Block slot 6 is overwritten with the one-count replacement.
					BlockEntity _ent = world.m_7702_(BlockPos.m_274561_(x, y, z));
					int _sltid = 6;
					if (_ent != null) {
						{
							ItemStack _setstack = (ItemStack.f_41583_).m_41777_();
							_setstack.m_41764_((int) (1));
							_ent.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(capability -> {
								if (capability instanceof IItemHandlerModifiable _modHandlerEnt)
									_modHandlerEnt.setStackInSlot((int) _sltid, _setstack);
							});
						}
					}
				}
				((entity instanceof Player _plr25 && _plr25.f_36096_ instanceof Supplier _mi25 && _mi25.get() instanceof Map _slt25 ? ((Slot) _slt25.get((int) (7))).m_7993_() : ItemStack.f_41583_)).m_41714_(Component
						.m_237113_(((entity instanceof Player _plr26 && _plr26.f_36096_ instanceof Supplier _mi26 && _mi26.get() instanceof Map _slt26 ? ((Slot) _slt26.get((int) (7))).m_7993_() : ItemStack.f_41583_))
								.m_41784_().m_128461_("itemname")));
				((entity instanceof Player _plr27 && _plr27.f_36096_ instanceof Supplier _mi27 && _mi27.get() instanceof Map _slt27 ? ((Slot) _slt27.get((int) (7))).m_7993_() : ItemStack.f_41583_)).m_41784_().m_128473_("price");
				((entity instanceof Player _plr28 && _plr28.f_36096_ instanceof Supplier _mi28 && _mi28.get() instanceof Map _slt28 ? ((Slot) _slt28.get((int) (7))).m_7993_() : ItemStack.f_41583_)).m_41784_().m_128473_("itemname");
				// Index 7 repeats the pattern; a menu that is not a Supplier of a Map gives the
				// player a copy of ItemStack.f_41583_ with count 0.
				if (entity instanceof Player _setval) {
					ItemStack _setstack = ((entity instanceof Player _plr29 && _plr29.f_36096_ instanceof Supplier _mi29 && _mi29.get() instanceof Map _slt29 ? ((Slot) _slt29.get((int) (7))).m_7993_() : ItemStack.f_41583_)).m_41777_();
					_setstack.m_41764_((int) new Object() {
						public int getAmount(int sltid) {
							if (entity instanceof Player _plr) {
								if (_plr.f_36096_ instanceof Supplier _mi && _mi.get() instanceof Map _slt) {
									ItemStack _stk = ((Slot) _slt.get(sltid)).m_7993_();
									if (_stk != null)
										return _stk.m_41613_();
								}
							}
							return 0;
						}
					}.getAmount(7));
					ItemHandlerHelper.giveItemToPlayer(_setval, _setstack);
				}
				{
					// Block slot 7 is replaced after the hand-out from menu slot 7.
					BlockEntity _ent = world.m_7702_(BlockPos.m_274561_(x, y, z));
					int _sltid = 7;
					if (_ent != null) {
						{
							ItemStack _setstack = (ItemStack.f_41583_).m_41777_();
							_setstack.m_41764_((int) (1));
							_ent.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(capability -> {
								if (capability instanceof IItemHandlerModifiable _modHandlerEnt)
									_modHandlerEnt.setStackInSlot((int) _sltid, _setstack);
							});
						}
					}
				}
				((entity instanceof Player _plr30 && _plr30.f_36096_ instanceof Supplier _mi30 && _mi30.get() instanceof Map _slt30 ? ((Slot) _slt30.get((int) (8))).m_7993_() : ItemStack.f_41583_)).m_41714_(Component
						.m_237113_(((entity instanceof Player _plr31 && _plr31.f_36096_ instanceof Supplier _mi31 && _mi31.get() instanceof Map _slt31 ? ((Slot) _slt31.get((int) (8))).m_7993_() : ItemStack.f_41583_))
								.m_41784_().m_128461_("itemname")));
				((entity instanceof Player _plr32 && _plr32.f_36096_ instanceof Supplier _mi32 && _mi32.get() instanceof Map _slt32 ? ((Slot) _slt32.get((int) (8))).m_7993_() : ItemStack.f_41583_)).m_41784_().m_128473_("price");
				((entity instanceof Player _plr33 && _plr33.f_36096_ instanceof Supplier _mi33 && _mi33.get() instanceof Map _slt33 ? ((Slot) _slt33.get((int) (8))).m_7993_() : ItemStack.f_41583_)).m_41784_().m_128473_("itemname");
				// Index 8 is the last menu slot read; the copy is sized by getAmount(8).
				if (entity instanceof Player _setval) {
					ItemStack _setstack = ((entity instanceof Player _plr34 && _plr34.f_36096_ instanceof Supplier _mi34 && _mi34.get() instanceof Map _slt34 ? ((Slot) _slt34.get((int) (8))).m_7993_() : ItemStack.f_41583_)).m_41777_();
					_setstack.m_41764_((int) new Object() {
						public int getAmount(int sltid) {
							if (entity instanceof Player _plr) {
								if (_plr.f_36096_ instanceof Supplier _mi && _mi.get() instanceof Map _slt) {
									ItemStack _stk = ((Slot) _slt.get(sltid)).m_7993_();
									if (_stk != null)
										return _stk.m_41613_();
								}
							}
							return 0;
						}
					}.getAmount(8));
					ItemHandlerHelper.giveItemToPlayer(_setval, _setstack);
				}
				{
					// Final step: block slot 8 is replaced, and then the method returns. Nothing
					// tells the caller whether any handler was modifiable or any stack was given.
					BlockEntity _ent = world.m_7702_(BlockPos.m_274561_(x, y, z));
					int _sltid = 8;
					if (_ent != null) {
						{
							ItemStack _setstack = (ItemStack.f_41583_).m_41777_();
							_setstack.m_41764_((int) (1));
							_ent.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(capability -> {
								if (capability instanceof IItemHandlerModifiable _modHandlerEnt)
									_modHandlerEnt.setStackInSlot((int) _sltid, _setstack);
							});
						}
					}
				}
			}
		}
	}
}
