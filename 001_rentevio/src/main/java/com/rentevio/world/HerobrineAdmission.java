/*
 * Decides whether a Herobrine entity may join the server by checking the entity itself, the shared
 * world state and every loaded level.
 */
package com.rentevio.world;

import com.rentevio.entity.HerobrineEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public final class HerobrineAdmission {
	private HerobrineAdmission() {}

	public static boolean accepts(HerobrineEntity entity, ServerLevel level) {
		HerobrineWorldState state = HerobrineWorldState.get(level.getServer());
		if (entity.isRemoved() || state.hasResident() || !state.accepts(entity.getUUID())) return false;
		// A live entity with the same UUID in any level blocks admission.
		for (ServerLevel world : level.getServer().getAllLevels()) {
			Entity other = world.getEntity(entity.getUUID());
			if (other != null && !other.isRemoved()) return false;
		}
		return true;
	}
}
