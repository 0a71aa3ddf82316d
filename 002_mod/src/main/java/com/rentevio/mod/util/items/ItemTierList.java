/*
 * Supplies two tool tiers as enum constants, each storing six values passed to its constructor.
 * The interface methods return those stored values unchanged, and the repair method wraps the
 * stored item in an Ingredient.
 */
package com.rentevio.mod.util.items;

import net.minecraft.item.IItemTier;
import net.minecraft.item.Item;
import net.minecraft.item.Items;
import net.minecraft.item.crafting.Ingredient;

import org.jetbrains.annotations.NotNull;

public enum ItemTierList implements IItemTier {
    /**
     * Constructor arguments are attack damage, efficiency, max uses, harvest level,
     * enchantability, then repair item; the bedrock tier passes -1 for the four values after
     * attack damage, and these are returned exactly as given.
     */
    bedrock_item_tier(9.0f,-1.0f,-1,-1,-1, Items.field_221598_z),
    /**
     * ItemList.cursed_diamond is read once, when this enum is first initialized, so a later change
     * to that field is not seen by this tier.
     */
    cursed_diamond_item_tier(4.0f,9.0f,1600,4,22, ItemList.cursed_diamond);

    private float attackDamage;
    private float efficiency;
    private int maxUses;
    private int harvestLevel;
    private int enchantability;
    private Item repairMaterial;


    ItemTierList(float attackDamage, float efficiency, int maxUses, int harvestLevel, int enchantability, Item repairMaterial) {
        this.attackDamage = attackDamage;
        this.efficiency = efficiency;
        this.maxUses = maxUses;
        this.harvestLevel = harvestLevel;
        this.enchantability = enchantability;
        this.repairMaterial = repairMaterial;
    }

    @Override
    public int func_200926_a() {
        return this.maxUses;
    }

    @Override
    public float func_200928_b() {
        return this.efficiency;
    }

    @Override
    public float func_200929_c() {
        return this.attackDamage;
    }

    @Override
    public int func_200925_d() {
        return this.harvestLevel;
    }

    @Override
    public int func_200927_e() {
        return this.enchantability;
    }

    @NotNull
    @Override
    public Ingredient func_200924_f() {
        // A new Ingredient is built from the stored item on every call rather than being cached.
        return Ingredient.func_199804_a(this.repairMaterial);
    }
}
