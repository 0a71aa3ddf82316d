// Stand-in for Fabric API's FabricItemGroupEntries: the entries list a tab's listeners add to; not Fabric API.
package net.fabricmc.fabric.api.itemgroup.v1;

import net.minecraft.class_1761;
import net.minecraft.class_1799;

import java.util.List;

public class FabricItemGroupEntries implements class_1761.class_7704 {
    private final List<class_1799> stacks;

    public FabricItemGroupEntries(List<class_1799> stacks) { this.stacks = stacks; }

    @Override public void method_45417(class_1799 stack, class_1761.class_7705 visibility) { stacks.add(stack); }
}
