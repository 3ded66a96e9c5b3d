/*
 * Deposits one 50-dollar note. When the player has any DOLLAR_50 item, 50 is credited to the
 * stored balance, which is marked for syncing, and one note is cleared from the inventory.
 * Non-player entities are rejected by the check and nothing changes.
 */
package dorlalor.procedures;

import dorlalor.init.DorlalorModItems;
import dorlalor.network.DorlalorModVariables;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Deposit50Procedure {
    public static void execute(Entity entity) {
        if (entity == null)
            return;
        if (hasEntityInInventory(entity, new ItemStack(DorlalorModItems.DOLLAR_50.get()))) {
            {
                DorlalorModVariables.PlayerVariables _vars = entity.getData(DorlalorModVariables.PLAYER_VARIABLES);
                _vars.bal = entity.getData(DorlalorModVariables.PLAYER_VARIABLES).bal + 50;
                _vars.markSyncDirty();
            }
            if (entity instanceof Player _player) {
                ItemStack _setstack = new ItemStack(DorlalorModItems.DOLLAR_50.get());
                // Clears no more than one note, and the crafting slots are searched alongside the
                // main inventory.
                _player.getInventory().clearOrCountMatchingItems(p -> _setstack.getItem() == p.getItem(), 1, _player.inventoryMenu.getCraftSlots());
            }
        }
    }

    /**
     * Item type alone decides a match through isSameItem, so a stack carrying extra components
     * still counts; empty slots are skipped.
     */
    private static boolean hasEntityInInventory(Entity entity, ItemStack itemstack) {
        if (entity instanceof Player _player)
            return _player.getInventory().contains(stack -> !stack.isEmpty() && ItemStack.isSameItem(stack, itemstack));
        return false;
    }
}
