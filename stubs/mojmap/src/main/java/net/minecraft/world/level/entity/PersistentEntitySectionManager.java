// Stand-in for Minecraft's PersistentEntitySectionManager: a level's entities by UUID; an entity whose UUID is known is refused.
package net.minecraft.world.level.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps a flat UUID and id index with no chunk sections, load status or callbacks, unlike
 * Minecraft, which files entities by section.
 */
public class PersistentEntitySectionManager<T extends EntityAccess> {
    private static final Logger LOGGER = LoggerFactory.getLogger(PersistentEntitySectionManager.class);
    private final Map<UUID, T> byUuid = new LinkedHashMap<>();
    private final Map<Integer, T> byId = new LinkedHashMap<>();

    public boolean addNewEntity(T entity) { return addEntity(entity, false); }

    /** Adds entities read back from disk. */
    public void addLegacyChunkEntities(List<T> entities) {
        for (T entity : entities) addEntity(entity, true);
    }

    private boolean addEntity(T entity, boolean loaded) {
        if (byUuid.containsKey(entity.getUUID())) {
            LOGGER.warn("UUID of added entity already exists: {}", entity);
            return false;
        }
        byUuid.put(entity.getUUID(), entity);
        byId.put(entity.getId(), entity);
        return true;
    }

    public void remove(T entity) {
        if (byUuid.get(entity.getUUID()) == entity) byUuid.remove(entity.getUUID());
        byId.remove(entity.getId(), entity);
    }

    public T get(UUID uuid) { return byUuid.get(uuid); }

    public T get(int id) { return byId.get(id); }

    public List<T> getAll() { return new ArrayList<>(byUuid.values()); }

    public int count() { return byUuid.size(); }
}
