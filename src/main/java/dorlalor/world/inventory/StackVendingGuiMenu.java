/*
 * Implements a 21-slot shop menu tied to a vending block at a position read from the open packet,
 * with the player's inventory and hotbar below it. Slot clicks on the shop grid are handled on the
 * server: a left click on a priced stack sells the whole stack for cash items, a right click by
 * the owner takes it back, and other actions pass through only for the owner. Payment and change
 * use the denomination table in cents. The seller's profit is added to the block entity's
 * persistent data.
 */
package dorlalor.world.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import dorlalor.block.entity.VendingMachineStackBlockEntity;
import dorlalor.init.DorlalorModMenus;
import dorlalor.network.DorlalorModVariables;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

public class StackVendingGuiMenu extends AbstractContainerMenu implements Supplier<Map<Integer, Slot>> {

    /**
     * Static, so one map is shared by every open instance of this menu.
     */
    public final static HashMap<String, Object> guistate = new HashMap<>();
    public final Level world;
    public final Player entity;
    public int x, y, z;
    private ContainerLevelAccess access = ContainerLevelAccess.NULL;
    /**
     * Starts as a detached 21-slot handler and is replaced by the block entity's handler only when
     * the position holds a vending block.
     */
    private IItemHandler internal;
    private final Map<Integer, Slot> customSlots = new HashMap<>();
    private boolean bound = false;
    private BlockEntity boundBlockEntity = null;

    /**
     * Values are in cents, keyed by registry id string; prices and change use the same unit, so
     * 500 is five dollars.
     */
    private static final Map<String, Integer> CASH_VALUES = new HashMap<>();
    static {
        CASH_VALUES.put("dorlalor:dollar_coin",   100);
        CASH_VALUES.put("dorlalor:dollar_5",      500);
        CASH_VALUES.put("dorlalor:dollar_10",    1000);
        CASH_VALUES.put("dorlalor:dollar_50",    5000);
        CASH_VALUES.put("dorlalor:dollar_100",  10000);
        CASH_VALUES.put("dorlalor:dollar_500",  50000);
    }

    public StackVendingGuiMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
        super(DorlalorModMenus.STACK_VENDING_GUI.get(), id);
        this.entity = inv.player;
        this.world = entity.level();
        // Fallback storage so slots can still be built when no vending block is found; in that
        // case isOwner is false for everyone, so the grid cannot be edited.
        internal = new ItemStackHandler(21);
        BlockPos pos = extraData.readBlockPos();
        x = pos.getX(); y = pos.getY(); z = pos.getZ();
        access = ContainerLevelAccess.create(world, pos);
        boundBlockEntity = this.world.getBlockEntity(pos);
        if (boundBlockEntity instanceof VendingMachineStackBlockEntity vm) {
            internal = vm.getItemHandler(null);
            bound = true;
        }

        // Add vending-machine slots (0..20)
        for (int index = 0; index < 21; index++) {
            // Lays the grid out as 3 rows of 7; for example index 9 gives row 1, col 2, so x = 25
            // + 36 = 61 and y = 22 + 27 = 49.
            int row = index / 7;
            int col = index % 7;
            int xx  = 25 + col * 18;
            int yy  = 22 + row * 27;
            customSlots.put(index, this.addSlot(new SlotItemHandler(internal, index, xx, yy) {
                @Override public boolean mayPlace(ItemStack stack) {
                    // Only the owner can stock a slot, and only with stacks carrying an integer
                    // price; buyers never take items through normal pickup.
                    return isOwner(entity) && hasPrice(stack);
                }
                @Override public boolean mayPickup(Player p) {
                    return isOwner(p);
                }
            }));
        }

        // Add player-inventory slots (indices 21..47)
        for (int si = 0; si < 3; ++si)
            for (int sj = 0; sj < 9; ++sj)
                this.addSlot(new Slot(inv, sj + (si + 1) * 9, 8 + sj * 18, 126 + si * 18));
        // Add hotbar slots (indices 48..56)
        for (int si = 0; si < 9; ++si)
            this.addSlot(new Slot(inv, si, 8 + si * 18, 184));
    }

    /** Returns true if the given Player owns this block entity */
    private boolean isOwner(Player p) {
        // The owner is a UUID string in the block's persistent data; a missing key or an
        // unparsable string both count as not the owner.
        if (boundBlockEntity instanceof VendingMachineStackBlockEntity vm) {
            CompoundTag nbt = vm.getPersistentData();
            if (!nbt.contains("owner")) return false;
            try {
                UUID ownerID = UUID.fromString(nbt.getString("owner"));
                return p.getUUID().equals(ownerID);
            } catch (Exception ex) {
                return false;
            }
        }
        return false;
    }

    /** Checks whether this menu is still valid */
    @Override public boolean stillValid(Player p) {
        // An unbound menu is never closed by distance; a bound one uses the standard check against
        // the block at the stored access.
        if (!bound) return true;
        if (boundBlockEntity != null)
            return stillValid(access, p, boundBlockEntity.getBlockState().getBlock());
        return true;
    }

    @Override
    public void clicked(int slotId, int button, ClickType type, Player p) {
        // Clicks are only acted on for server players; client-side calls return without changing
        // anything.
        if (!(p instanceof ServerPlayer sp)) return;
        // Indices outside 0..20, including negative outside-click ids, are player slots and get
        // default handling.
        if (slotId < 0 || slotId >= 21) {
            super.clicked(slotId, button, type, p);
            return;
        }

        Slot slot = slots.get(slotId);
        ItemStack stack = slot.getItem();
        // A left pickup on a priced stack is a purchase for anyone, including the owner.
        if (!stack.isEmpty() && hasPrice(stack)
                && type == ClickType.PICKUP && button == 0) {
            handleStackPurchase(sp, slot, stack);
        } else if (!stack.isEmpty() && hasPrice(stack)
                && type == ClickType.PICKUP && button == 1
                && isOwner(p)) {
            handleOwnerRemoval(sp, slot, stack);
        } else if (isOwner(p)) {
            super.clicked(slotId, button, type, p);
        }
    }

    /** Returns a copy of the CustomData tag from an ItemStack */
    private CompoundTag getCustomData(ItemStack s) {
        CustomData cd = s.get(DataComponents.CUSTOM_DATA);
        // Works on a copy, so reading the tag never changes the stack; a stack without custom data
        // reads as an empty tag.
        return cd != null ? cd.copyTag() : new CompoundTag();
    }

    /** True if the stack's NBT "price" is an Integer tag */
    private boolean hasPrice(ItemStack s) {
        if (s.isEmpty()) return false;
        CompoundTag tag = getCustomData(s);
        // The type check means a price stored as any other tag type does not count.
        return tag.contains("price", Tag.TAG_INT);
    }

    /** Reads "price" (as IntTag) out of the stack's NBT */
    private int getPrice(ItemStack s) {
        CompoundTag tag = getCustomData(s);
        return tag.contains("price", Tag.TAG_INT) ? tag.getInt("price") : 0;
    }

    private ItemStack cleanItem(ItemStack s) {
        ItemStack out = s.copy();
        // Strips the price data and the custom name so the buyer gets a plain item.
        out.remove(DataComponents.CUSTOM_DATA);
        out.remove(DataComponents.CUSTOM_NAME);
        return out;
    }

    private boolean isCash(ItemStack s) {
        String id = BuiltInRegistries.ITEM.getKey(s.getItem()).toString();
        return CASH_VALUES.containsKey(id);
    }

    private int getCashValue(ItemStack s) {
        String id = BuiltInRegistries.ITEM.getKey(s.getItem()).toString();
        return CASH_VALUES.getOrDefault(id, 0);
    }

    private int getAvailableCash(Player p) {
        int total = 0;
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
            ItemStack st = p.getInventory().getItem(i);
            // Sums every inventory slot that holds a cash item, as face value times count; for
            // example 3 of dollar_5 gives 1500.
            if (isCash(st)) total += getCashValue(st) * st.getCount();
        }
        return total;
    }

    private void handleStackPurchase(ServerPlayer p, Slot slot, ItemStack item) {
        // The price covers the whole stack, not each item.
        int price = getPrice(item);
        int count = item.getCount();
        ItemStack bought = cleanItem(item.copy());
        bought.setCount(count);

        // Space is checked before cash, so nothing is taken when the buyer has no room.
        if (!hasInventorySpaceFor(p, bought)) {
            p.sendSystemMessage(Component.literal("§cNot enough space"));
            return;
        }

        int cash = getAvailableCash(p);
        if (cash < price) {
            p.sendSystemMessage(Component.literal("§cNot enough cash"));
            return;
        }

        int left = price, paid = 0;
        // Sorted by value ascending because HashMap order is not fixed; payment therefore spends
        // the smallest denominations first.
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(CASH_VALUES.entrySet());
        sorted.sort(Map.Entry.comparingByValue());
        outer:
        for (var e : sorted) {
            int val = e.getValue();
            String id = e.getKey();
            for (int i = 0; i < p.getInventory().getContainerSize() && left > 0; i++) {
                ItemStack cashItem = p.getInventory().getItem(i);
                if (isCash(cashItem)
                        && BuiltInRegistries.ITEM.getKey(cashItem.getItem()).toString().equals(id)) {
                    // Removes one item at a time until the price is met, so the last item can
                    // overshoot; for example a price of 250 paid with one dollar_5 gives paid 500.
                    while (cashItem.getCount() > 0 && left > 0) {
                        cashItem.shrink(1);
                        paid += val; left -= val;
                        if (cashItem.isEmpty()) p.getInventory().setItem(i, ItemStack.EMPTY);
                        if (left <= 0) break outer;
                    }
                }
            }
        }

        // The overshoot from the loop above; for the 250 example the change is 250.
        int change = paid - price;
        slot.set(ItemStack.EMPTY);
        slot.setChanged();
        // If the inventory cannot take the whole stack, it is dropped at the player instead.
        if (!p.getInventory().add(bought)) p.drop(bought, false);
        if (change > 0) dropChange(p, change);
        // Credits the full price, not the amount paid.
        addProfit(price);
        p.sendSystemMessage(Component.literal("§aPurchased " + count + "x for §e$" + String.format("%.2f", price / 100.0)));
    }

    private void dropChange(Player p, int change) {
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(CASH_VALUES.entrySet());
        // Largest denominations first, so each step hands out as many of that item as fit; for
        // change 250 that is 2 dollar_coin, which leaves 50.
        sorted.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
        for (var e : sorted) {
            int val = e.getValue();
            int amount = change / val;
            if (amount > 0) {
                // Each denomination is dropped as one stack of the computed amount.
                ItemStack st = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(e.getKey())), amount);
                p.drop(st, false);
                change -= val * amount;
            }
        }
        // cents that no coin pays back go to the bank balance
        p.getData(DorlalorModVariables.PLAYER_VARIABLES).bal += change / 100.0;
        // Marks the player data so the new balance is synced.
        p.getData(DorlalorModVariables.PLAYER_VARIABLES).markSyncDirty();
    }

    private void handleOwnerRemoval(ServerPlayer p, Slot slot, ItemStack it) {
        ItemStack cleaned = cleanItem(it);
        slot.set(ItemStack.EMPTY);
        slot.setChanged();
        // Marks the block entity so the emptied slot is saved.
        if (boundBlockEntity != null) boundBlockEntity.setChanged();
        if (!p.getInventory().add(cleaned)) p.drop(cleaned, false);
        p.sendSystemMessage(Component.literal("§eItem removed"));
    }

    private boolean hasInventorySpaceFor(Player p, ItemStack s) {
        for (int i = 0; i < Inventory.INVENTORY_SIZE; i++) {
            ItemStack in = p.getInventory().getItem(i);
            if (in.isEmpty()) return true;
            if (ItemStack.isSameItemSameComponents(in, s) && in.getCount() < in.getMaxStackSize()) return true;
        }
        return false;
    }

    private void addProfit(int cents) {
        if (boundBlockEntity != null) {
            CompoundTag n = boundBlockEntity.getPersistentData();
            // Profit is kept in dollars as a double, starting from 0.0 when absent; for example
            // 250 cents adds 2.5.
            double curr = n.contains("profit", Tag.TAG_DOUBLE) ? n.getDouble("profit") : 0.0;
            n.putDouble("profit", curr + cents / 100.0);
            boundBlockEntity.setChanged();
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Only allow moving stacks if player is the owner
        if (!isOwner(player)) return ItemStack.EMPTY;

        // Shift-click is owner-only, so buyers cannot move shop stacks this way.
        Slot slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) return ItemStack.EMPTY;

        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        boolean isShopSlot = index < 21;

        if (isShopSlot) {
            // Removing from shop → player inventory
            if (!this.moveItemStackTo(stack, 21, this.slots.size(), true)) {
                return ItemStack.EMPTY;
            }
            if (stack.isEmpty()) {
                slot.set(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        } else {
            // Adding to shop from player inventory → only items with price
            if (!hasPrice(stack)) return ItemStack.EMPTY;
            // Player stacks go only into shop slots 0..20, and only when priced.
            if (!this.moveItemStackTo(stack, 0, 21, false)) {
                return ItemStack.EMPTY;
            }
            if (stack.isEmpty()) {
                slot.set(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }

        // Returns the copy taken before the move to report success; EMPTY tells the caller that
        // nothing moved.
        return original;
    }


    /**
     * Exposes only the 21 shop slots, keyed by their index.
     */
    @Override public Map<Integer, Slot> get() {
        return customSlots;
    }
}
