// Stand-in for Minecraft's ItemStack: an item with a count, damage and optional custom name.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);
    private final Item item;
    private int count;
    private int damage;
    private Component customName;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { if (this != EMPTY) this.count = count; }

    public void shrink(int amount) { setCount(count - amount); }

    public boolean is(Item other) { return getItem() == other; }

    public boolean is(TagKey<Item> tag) { return getItem().tags().contains(tag); }

    /**
     * Only the item's default components are checked here, while a Minecraft stack can also add or
     * remove its own.
     */
    public boolean has(DataComponentType<?> type) { return getItem().components().containsKey(type); }

    public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }

    public int getMaxDamage() { return getItem().getMaxDamage(); }

    /**
     * Always 0 here because nothing sets it, while a Minecraft stack can be damaged.
     */
    public int getDamageValue() { return damage; }

    public void setCustomName(Component name) { customName = name; }

    public Component getHoverName() { return customName != null ? customName : getItem().getName(); }

    public ItemStack copy() { return copyWithCount(count); }

    public ItemStack copyWithCount(int newCount) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, newCount);
        copy.damage = damage;
        copy.customName = customName;
        return copy;
    }

    @Override public String toString() { return getCount() + " " + net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(getItem()); }
}
