/*
 * Defines a biome whose constructor does all of its setup: after the builder-based superclass
 * call, it registers structures, a run of standard feature groups, extra vegetation that includes
 * the mod's two tree features, one underground decoration, and weighted spawn entries for the
 * creature, ambient and monster categories. Because everything is registered in the constructor,
 * it is in place as soon as an instance exists. Two client-only overrides return fixed colour
 * values that do not depend on position.
 */
package com.rentevio.mod.worldgen.biomes;

import com.rentevio.mod.util.worldgen.ModFeatures;

import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.DefaultBiomeFeatures;
import net.minecraft.world.gen.GenerationStage;
import net.minecraft.world.gen.feature.Feature;
import net.minecraft.world.gen.feature.IFeatureConfig;
import net.minecraft.world.gen.feature.MultipleRandomFeatureConfig;
import net.minecraft.world.gen.feature.structure.MineshaftConfig;
import net.minecraft.world.gen.feature.structure.MineshaftStructure;
import net.minecraft.world.gen.placement.AtSurfaceWithExtraConfig;
import net.minecraft.world.gen.placement.ChanceConfig;
import net.minecraft.world.gen.placement.Placement;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public class CursedForest extends Biome {
    public CursedForest(Builder biomeBuilder) {
        super(biomeBuilder);
        // Mineshafts are added with a 0.004 probability and the normal type.
        this.func_201865_a(Feature.field_202329_g, new MineshaftConfig(0.004D, MineshaftStructure.Type.NORMAL));
        this.func_201865_a(Feature.field_202335_m, IFeatureConfig.field_202429_e);
        this.func_201865_a(Feature.field_202335_m, IFeatureConfig.field_202429_e);
        // Each DefaultBiomeFeatures helper adds its own group of features to this biome, so the
        // calls stack on top of one another.
        DefaultBiomeFeatures.func_222300_a(this);
        DefaultBiomeFeatures.func_222295_c(this);
        DefaultBiomeFeatures.func_222333_d(this);
        DefaultBiomeFeatures.func_222335_f(this);
        DefaultBiomeFeatures.func_222338_N(this);
        DefaultBiomeFeatures.func_222326_g(this);
        DefaultBiomeFeatures.func_222288_h(this);
        DefaultBiomeFeatures.func_222282_l(this);
        DefaultBiomeFeatures.func_222342_U(this);
        DefaultBiomeFeatures.func_222298_O(this);
        DefaultBiomeFeatures.func_222315_Z(this);
        DefaultBiomeFeatures.func_222311_aa(this);
        DefaultBiomeFeatures.func_222337_am(this);
        DefaultBiomeFeatures.func_222297_ap(this);
        DefaultBiomeFeatures.func_222291_j(this);
        DefaultBiomeFeatures.func_222328_i(this);
        DefaultBiomeFeatures.func_222296_u(this);
        // The three parallel arrays must stay the same length, one entry each: a feature, its
        // config and its chance. When the 0.1 roll fails, field_202301_A is used instead. The
        // placement has zero base count and a 0.2 chance of one extra, so about 0.2 placements
        // happen per decoration pass, about 0.02 of them field_202339_q.
        this.func_203611_a(GenerationStage.Decoration.VEGETAL_DECORATION,
                Biome.func_222280_a(Feature.field_202292_al,
                        new MultipleRandomFeatureConfig(new Feature[]{Feature.field_202339_q}, new IFeatureConfig[]{IFeatureConfig.field_202429_e}, new float[]{0.1F}, Feature.field_202301_A, IFeatureConfig.field_202429_e),
                        Placement.field_215027_m, new AtSurfaceWithExtraConfig(0, 0.2F, 1)));
        // With zero base count and a 0.1 chance of one extra, this feature is placed in roughly
        // one pass out of ten.
        this.func_203611_a(GenerationStage.Decoration.VEGETAL_DECORATION,
                Biome.func_222280_a(Feature.field_202340_r,
                        IFeatureConfig.field_202429_e,
                        Placement.field_215027_m, new AtSurfaceWithExtraConfig(0, 0.1F, 1)));
        // A base count of 2 plus a 0.1 chance of one extra gives 2 or 3 attempts per pass, about
        // 2.1 on average.
        this.func_203611_a(GenerationStage.Decoration.VEGETAL_DECORATION,
                Biome.func_222280_a(ModFeatures.CURSED_TREE,
                        IFeatureConfig.field_202429_e,
                        Placement.field_215027_m, new AtSurfaceWithExtraConfig(2, 0.1F, 1))); //Cursed trees
        // A base count of 1 plus a 0.1 chance of one extra gives 1 or 2 attempts, about 1.1 on
        // average.
        this.func_203611_a(GenerationStage.Decoration.VEGETAL_DECORATION,
                Biome.func_222280_a(ModFeatures.CURSED_BIRCH_TREE,
                        IFeatureConfig.field_202429_e,
                        Placement.field_215027_m, new AtSurfaceWithExtraConfig(1, 0.1F, 1))); //Cursed birch trees
        // The chance value 1024 is handed to the field_215025_k placement, which decides how it is
        // used.
        this.func_203611_a(GenerationStage.Decoration.UNDERGROUND_DECORATION,
                Biome.func_222280_a(Feature.field_202316_P,
                        IFeatureConfig.field_202429_e,
                        Placement.field_215025_k, new ChanceConfig(1024)));
        // Entries are weight, minimum group and maximum group. Weights are compared only within a
        // category: the creature weights add up to 45, so this entry is chosen 12 times in 45,
        // about 27%.
        this.func_201866_a(EntityClassification.CREATURE, new SpawnListEntry(EntityType.field_200737_ac, 12, 4, 4));
        this.func_201866_a(EntityClassification.CREATURE, new SpawnListEntry(EntityType.field_200784_X, 10, 4, 4));
        this.func_201866_a(EntityClassification.CREATURE, new SpawnListEntry(EntityType.field_200795_i, 10, 4, 4));
        this.func_201866_a(EntityClassification.CREATURE, new SpawnListEntry(EntityType.field_200796_j, 8, 4, 4));
        this.func_201866_a(EntityClassification.CREATURE, new SpawnListEntry(EntityType.field_200724_aC, 5, 4, 4));
        // This is the only ambient entry, so it is always the one chosen, and its groups are
        // exactly 8.
        this.func_201866_a(EntityClassification.AMBIENT, new SpawnListEntry(EntityType.field_200791_e, 20, 8, 8));
        // The monster weights add up to 555, so each 105 entry is chosen about 19% of the time and
        // each 10 entry about 1.8%.
        this.func_201866_a(EntityClassification.MONSTER, new SpawnListEntry(EntityType.field_200748_an, 105, 4, 4));
        this.func_201866_a(EntityClassification.MONSTER, new SpawnListEntry(EntityType.field_200725_aD, 100, 4, 4));
        this.func_201866_a(EntityClassification.MONSTER, new SpawnListEntry(EntityType.field_200727_aF, 10, 1, 1));
        this.func_201866_a(EntityClassification.MONSTER, new SpawnListEntry(EntityType.field_200741_ag, 105, 4, 4));
        this.func_201866_a(EntityClassification.MONSTER, new SpawnListEntry(EntityType.field_200797_k, 105, 4, 4));
        this.func_201866_a(EntityClassification.MONSTER, new SpawnListEntry(EntityType.field_200743_ai, 105, 4, 4));
        // Unlike the other monster entries, this one spawns in groups of anywhere from 1 to 4.
        this.func_201866_a(EntityClassification.MONSTER, new SpawnListEntry(EntityType.field_200803_q, 15, 1, 4));
        this.func_201866_a(EntityClassification.MONSTER, new SpawnListEntry(EntityType.field_200759_ay, 10, 1, 1));
    }

    /**
     * Present only on the client; pos is ignored and the same constant is returned for every
     * position.
     */
    @OnlyIn(Dist.CLIENT)
    @Override
    public int func_180625_c(@NotNull BlockPos pos) {
        return 10398029;
    }

    /**
     * Also client-only and independent of pos, like the method above.
     */
    @OnlyIn(Dist.CLIENT)
    @Override
    public int func_180627_b(@NotNull BlockPos pos) {
        return 9480525;
    }
}
