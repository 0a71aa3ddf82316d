// Stand-in for Minecraft's BaseContainerBlockEntity: a block entity holding item slots.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class BaseContainerBlockEntity extends BlockEntity implements Container, MenuProvider {
    private final ItemStack[] items;
    private final String name;

    public BaseContainerBlockEntity(BlockPos pos, BlockState state, int size, String name) {
        super(pos, state);
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.EMPTY);
        this.name = name;
    }

    @Override public int getContainerSize() { return items.length; }

    @Override public ItemStack getItem(int slot) { return items[slot]; }

    /**
     * Stores the stack as given, without capping its count or calling setChanged as Minecraft's
     * container does.
     */
    @Override public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    @Override public Component getDisplayName() { return Component.translatable(name); }
}
