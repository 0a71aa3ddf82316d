// Stand-in for Minecraft's Inventory: 36 slots (0-8 the hotbar), 4 armour slots and the off hand (slot 40).
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int SLOT_OFFHAND = 40;
    private final ItemStack[] items = new ItemStack[41];
    private int selected;

    public Inventory(Player player) {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override public int getContainerSize() { return items.length; }

    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < items.length ? items[slot] : ItemStack.EMPTY; }

    @Override public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    /**
     * Empty here, while Minecraft's inventory counts each change.
     */
    @Override public void setChanged() {}

    public int getSelectedSlot() { return selected; }

    public void setSelectedSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Invalid selected slot");
        selected = slot;
    }

    public ItemStack getSelectedItem() { return items[selected]; }

    /** Into the first empty of the 36 main slots; false when full. */
    public boolean add(ItemStack stack) {
        // Never tops up a partial stack of the same item first, as Minecraft does.
        for (int i = 0; i < 36; i++) if (items[i].isEmpty()) {
            items[i] = stack;
            return true;
        }
        return false;
    }
}
