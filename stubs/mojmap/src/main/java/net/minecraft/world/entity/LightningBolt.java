// Stand-in for Minecraft's LightningBolt: a strike that lasts a few ticks; not visual-only, it hurts what stands near.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private boolean visualOnly;
    private int life = 2;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    public void setVisualOnly(boolean visualOnly) { this.visualOnly = visualOnly; }

    public boolean isVisualOnly() { return visualOnly; }

    @Override
    public void tick() {
        super.tick();
        // Hurts only on the first tick and sets nothing alight, while Minecraft's bolt strikes
        // nearby entities each tick it lives and ignites them.
        if (life == 2 && !visualOnly && level() instanceof ServerLevel level)
            for (Entity entity : level.getEntities(this, getBoundingBox().inflate(3, 3, 3), Entity::isAlive))
                entity.hurtServer(level, level.damageSources().lightningBolt(), 5.0F);
        if (--life < 0) discard();
    }

    @Override public boolean shouldBeSaved() { return false; }
}
