/*
 * Scatters hand-built block structures near players on the server. A per-dimension set of chunk
 * keys records which chunks have been considered. tickStructureGen hands at most one unseen chunk
 * per call to tryGenerateInChunk, which gives it a 1-in-150 roll, picks a surface point and a
 * type, and lets buildStructure dispatch to one of fifteen builders. The builders write blocks
 * relative to that point through the setBlock overloads, which skip heights outside the world's
 * vertical bounds. Some builders also call placeLootChest, which fills a chest through rollLoot
 * and pickRandom. A later write to a position replaces an earlier one, so the order of steps
 * inside each builder decides the final shape.
 */
package com.rentevio.mod.world;

import com.rentevio.mod.HerobrineMod;
import com.rentevio.mod.block.ModBlocks;
import com.rentevio.mod.item.ModItems;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2595;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

/**
 * Programmatic structure generation system.
 * Generates 15 unique cursed structures across the world using block placement.
 * Each structure has its own architecture and custom blocks; some contain loot chests.
 */
public class ModStructures {

  // ─── Generation Tracker ───
  private static final ConcurrentHashMap<class_5321<class_1937>, Set<Long>> generatedChunks = new ConcurrentHashMap<>();

  // ─── Structure Count Constants ───
  public static final int TOTAL_STRUCTURES = 15;

  // ─── Registration ───
  public static void register() {
    // Only logs; no registry work happens here. TOTAL_STRUCTURES is also the bound
    // tryGenerateInChunk passes to nextInt, so it has to equal the number of cases in
    // buildStructure (0 to 14).
    HerobrineMod.LOGGER.info("[Herobrine] Registered {} structure types (v6.0 ULTIMATE).", TOTAL_STRUCTURES);
  }

  /**
   * Attempts to generate structures in chunks around players.
   */
  public static void tickStructureGen(class_3218 world) {
    // Keys are dimension keys, so each dimension has its own set. The map is static and held only
    // in memory, so after a restart every chunk is rolled again. Entries are never removed here,
    // so a chunk gets one roll per dimension while the process runs.
    Set<Long> processed = generatedChunks.computeIfAbsent(world.method_27983(), k -> ConcurrentHashMap.newKeySet());

    // Players are visited in list order and the first unseen chunk ends the call. A player late in
    // the list is only served once the chunks around the earlier players are all seen.
    for (class_3222 player : world.method_18456()) {
      // Shifting block coordinates right by 4 divides by 16 rounding down, also for negatives:
      // block x -1 gives chunk -1, and block x 31 gives chunk 1.
      int cx = player.method_24515().method_10263() >> 4;
      int cz = player.method_24515().method_10260() >> 4;

      // Scans the 3x3 chunks centred on the player's chunk, from (cx-1, cz-1) to (cx+1, cz+1).
      for (int dx = -1; dx <= 1; dx++) {
        for (int dz = -1; dz <= 1; dz++) {
          long chunkKey = class_1923.method_8331(cx + dx, cz + dz);
          if (processed.contains(chunkKey))
            continue;
          // The chunk is marked before the roll, so a chunk that loses the 1-in-150 roll, or finds
          // no usable height, is never tried again.
          processed.add(chunkKey);

          class_2818 chunk = world.method_8497(cx + dx, cz + dz);
          tryGenerateInChunk(world, chunk);
          // Returning here caps the work at one chunk per call across all players, which spreads
          // generation over many calls.
          return; // Only one new chunk is processed per call
        }
      }
    }
  }

  /**
   * In the Nether a surface height y is the top of the bedrock roof: this looks down from there for
   * the highest solid floor with three air blocks above it. With none, or outside the Nether, y is
   * kept.
   */
  public static int underNetherRoof(class_3218 world, int x, int y, int z) {
    // Any other dimension gets y back unchanged.
    if (world.method_27983() != class_1937.field_25180)
      return y;
    // air counts how many blocks in a row are air, going down from y-1 and ending at the current
    // one; a non-air block resets it to 0.
    int air = 0;
    // The loop stops above the lowest build height, so top-1 never goes below it.
    for (int top = y - 1; top > world.method_31607(); top--) {
      air = world.method_8320(new class_2338(x, top, z)).method_26215() ? air + 1 : 0;
      class_2338 floor = new class_2338(x, top - 1, z);
      // Needs air at top, top+1 and top+2 and a solid block at top-1. Example: y=128, air from 60
      // to 64, solid at 59. air reaches 3 at top=62, but 61 is air, so the search goes on. At
      // top=60 the floor at 59 is solid, so 60 is returned, the lowest of the air blocks.
      if (air >= 3 && world.method_8320(floor).method_26212(world, floor))
        return top;
    }
    // With no such gap the roof height is kept, the same as outside the Nether.
    return y;
  }

  public static void tryGenerateInChunk(class_3218 world, class_2818 chunk) {
    ThreadLocalRandom rand = ThreadLocalRandom.current();
    if (rand.nextInt(150) != 0)
      return; // ~0.67% chance per chunk

    // Chunk coordinates times 16 give the chunk's first block, and adding 0 to 15 picks a random
    // column inside it. For example, chunk x -3 gives block x from -48 to -33.
    int chunkX = chunk.method_12004().field_9181;
    int chunkZ = chunk.method_12004().field_9180;
    int x = chunkX * 16 + rand.nextInt(16);
    int z = chunkZ * 16 + rand.nextInt(16);
    // Takes the column's top height from the field_13194 heightmap, then lowers it under the
    // Nether roof when in the Nether.
    int y = underNetherRoof(world, x, world.method_8624(class_2902.class_2903.field_13194, x, z), z);

    // Both bounds are inclusive. A point outside them builds nothing, and the chunk stays marked,
    // so it is not retried.
    if (y < 60 || y > 250)
      return; // Only build between y=60 and y=250

    class_2338 center = new class_2338(x, y, z);
    // Uniform over 0 to 14, so each structure has the same chance.
    int structureType = rand.nextInt(TOTAL_STRUCTURES);
    buildStructure(world, center, structureType, rand);
  }

  /**
   * Overload for callers without a random source; it uses the calling thread's ThreadLocalRandom.
   */
  public static void buildStructure(class_3218 world, class_2338 pos, int type) {
    buildStructure(world, pos, type, ThreadLocalRandom.current());
  }

  /**
   * Maps type 0 to 14 to a builder. The case order differs from the numbered banners below: case
   * 10 is the Blood Fountain Shrine and case 14 the Herobrine Monument. Any other type places
   * nothing, because the switch has no default. Only the graveyard takes rand; the chest-placing
   * builders draw their own random source inside placeLootChest.
   */
  public static void buildStructure(class_3218 world, class_2338 pos, int type, ThreadLocalRandom rand) {
    switch (type) {
      case 0 -> buildAbandonedShrine(world, pos);
      case 1 -> buildCursedGraveyard(world, pos, rand);
      case 2 -> buildWitheredWatchtower(world, pos);
      case 3 -> buildBloodAltar(world, pos);
      case 4 -> buildVoidRift(world, pos);
      case 5 -> buildBoneChamber(world, pos);
      case 6 -> buildHauntedCabin(world, pos);
      case 7 -> buildCursedWell(world, pos);
      case 8 -> buildShadowSpire(world, pos);
      case 9 -> buildSoulSanctuary(world, pos);
      case 10 -> buildBloodFountainShrine(world, pos);
      case 11 -> buildNightmareTemple(world, pos);
      case 12 -> buildCursedCrossroads(world, pos);
      case 13 -> buildVoidPortal(world, pos);
      case 14 -> buildHerobrineMonument(world, pos);
    }
  }

  // ═══════════════════════════════════════════════════════════════════
  // STRUCTURE 1: Abandoned Shrine
  // ═══════════════════════════════════════════════════════════════════
  private static void buildAbandonedShrine(class_3218 world, class_2338 center) {
    // Base platform
    for (int x = -2; x <= 2; x++)
      for (int z = -2; z <= 2; z++)
        setBlock(world, center.method_10069(x, 0, z), ModBlocks.CURSED_PAVEMENT);

    // Pillars
    for (int[] corner : new int[][] { { -2, -2 }, { 2, -2 }, { -2, 2 }, { 2, 2 } }) {
      // Three pillar blocks at each corner of the 5x5 platform, capped at height 4 by an eye
      // block.
      for (int y = 1; y <= 3; y++)
        setBlock(world, center.method_10069(corner[0], y, corner[1]), ModBlocks.CURSED_BRICK_PILLAR);
      setBlock(world, center.method_10069(corner[0], 4, corner[1]), ModBlocks.EYE_BLOCK);
    }

    // Central altar
    setBlock(world, center.method_10086(1), ModBlocks.CURSED_BRICKS);
    // The altar column is bricks at heights 1 and 2, with the soul fire block on top at 3.
    setBlock(world, center.method_10086(2), ModBlocks.CURSED_BRICKS);
    setBlock(world, center.method_10086(3), ModBlocks.SOUL_FIRE_BLOCK);

    // Torches
    for (class_2350 d : new class_2350[] { class_2350.field_11043, class_2350.field_11035, class_2350.field_11034, class_2350.field_11039 }) {
      // Two blocks out in each listed direction and one up, so the four torches stand at the
      // platform's edge midpoints, such as (0, 1, ±2) and (±2, 1, 0), around the altar.
      setBlock(world, center.method_10079(d, 2).method_10086(1), ModBlocks.CURSED_TORCH);
    }
  }

  // ═══════════════════════════════════════════════════════════════════
  // STRUCTURE 2: Cursed Graveyard
  // ═══════════════════════════════════════════════════════════════════
  private static void buildCursedGraveyard(class_3218 world, class_2338 center, ThreadLocalRandom rand) {
    // Ground
    for (int x = -4; x <= 4; x++)
      for (int z = -4; z <= 4; z++)
        setBlock(world, center.method_10069(x, 0, z), ModBlocks.CURSED_GRAVEL);

    // Tombstones scattered
    int count = 6 + rand.nextInt(3);
    // count is 6 to 8 tries, not 6 to 8 tombstones: a try landing in the central 3x3 is dropped,
    // and two tries can land on the same spot.
    for (int i = 0; i < count; i++) {
      // x and z each range from -4 to 4, matching the 9x9 gravel square.
      int x = rand.nextInt(9) - 4;
      int z = rand.nextInt(9) - 4;
      // Keeps tombstones out of the central 3x3, where the sign goes.
      if (Math.abs(x) > 1 || Math.abs(z) > 1) {
        setBlock(world, center.method_10069(x, 1, z), ModBlocks.TOMBSTONE);
        // About half the tombstones get a weeping obsidian block on top.
        if (rand.nextBoolean())
          setBlock(world, center.method_10069(x, 2, z), ModBlocks.WEEPING_OBSIDIAN);
      }
    }

    // Central cursed sign
    setBlock(world, center.method_10086(1), ModBlocks.HAUNTED_SIGN);

    // Withered grass patches
    for (int x = -3; x <= 3; x++) {
      // These rows run at z = -3 and z = 3, from x = -3 to 3, and are written after the
      // tombstones. A tombstone rolled on one of those rows is replaced by grass, though any
      // obsidian above it at height 2 stays.
      setBlock(world, center.method_10069(x, 1, -3), ModBlocks.WITHERED_GRASS);
      setBlock(world, center.method_10069(x, 1, 3), ModBlocks.WITHERED_GRASS);
    }
  }

  // ═══════════════════════════════════════════════════════════════════
  // STRUCTURE 3: Withered Watchtower
  // ═══════════════════════════════════════════════════════════════════
  private static void buildWitheredWatchtower(class_3218 world, class_2338 center) {
    // Corner pillars
    for (int[] corner : new int[][] { { -2, -2 }, { 2, -2 }, { -2, 2 }, { 2, 2 } }) {
      // Corner posts six high: even heights are mossy and odd heights plain.
      for (int y = 1; y <= 6; y++) {
        setBlock(world, center.method_10069(corner[0], y, corner[1]),
            y % 2 == 0 ? ModBlocks.MOSSY_CURSED_STONE : ModBlocks.CURSED_STONE);
      }
    }
    // Top platform
    for (int x = -2; x <= 2; x++)
      for (int z = -2; z <= 2; z++)
        setBlock(world, center.method_10069(x, 7, z), ModBlocks.CURSED_TILES);
    // Wall segments, open at y=3 and y=4
    for (int y = 1; y <= 6; y++) {
      // Skipping heights 3 and 4 leaves a two-high gap in each wall segment.
      if (y == 3 || y == 4)
        continue;
      // Each segment is a single column at the midpoint of a side, two blocks from the corner
      // posts, not a full wall.
      setBlock(world, center.method_10069(-2, y, 0), ModBlocks.CRACKED_CURSED_BRICKS);
      setBlock(world, center.method_10069(2, y, 0), ModBlocks.CRACKED_CURSED_BRICKS);
      setBlock(world, center.method_10069(0, y, -2), ModBlocks.CRACKED_CURSED_BRICKS);
      setBlock(world, center.method_10069(0, y, 2), ModBlocks.CRACKED_CURSED_BRICKS);
    }
    // Top lantern
    setBlock(world, center.method_10086(8), ModBlocks.SOUL_LANTERN);

    // Loot chest
    placeLootChest(world, center.method_10086(1));
  }

  // ═══════════════════════════════════════════════════════════════════
  // STRUCTURE 4: Blood Altar
  // ═══════════════════════════════════════════════════════════════════
  private static void buildBloodAltar(class_3218 world, class_2338 center) {
    // Stepped base
    for (int x = -3; x <= 3; x++)
      for (int z = -3; z <= 3; z++)
        setBlock(world, center.method_10069(x, 0, z), ModBlocks.BLOOD_BRICKS);
    // Each level shrinks the square by one ring: level 1 is r=2 (5x5), level 2 is r=1 (3x3) and
    // level 3 is r=0 (one block), giving a pyramid on the 7x7 base. The spawner written last at
    // height 1 replaces the centre brick of level 1.
    for (int level = 1; level <= 3; level++) {
      int r = 3 - level;
      for (int x = -r; x <= r; x++)
        for (int z = -r; z <= r; z++)
          setBlock(world, center.method_10069(x, level, z), ModBlocks.BLOOD_BRICKS);
    }
    // Crystal on top
    setBlock(world, center.method_10086(4), ModBlocks.BLOOD_CRYSTAL);
    // Blood fountains at corners
    for (int[] corner : new int[][] { { -4, -4 }, { 4, -4 }, { -4, 4 }, { 4, 4 } }) {
      // Corners at ±4 lie one block outside the 7x7 base, and the fountains are set at height 1.
      setBlock(world, center.method_10069(corner[0], 1, corner[1]), ModBlocks.BLOOD_FOUNTAIN);
    }
    // Spawner
    setBlock(world, center.method_10086(1), ModBlocks.CURSED_SPAWNER);
  }

  // ═══════════════════════════════════════════════════════════════════
  // STRUCTURE 5: Void Rift
  // ═══════════════════════════════════════════════════════════════════
  private static void buildVoidRift(class_3218 world, class_2338 center) {
    // Ring of void stone
    for (int x = -3; x <= 3; x++)
      for (int z = -3; z <= 3; z++) {
        // Keeps a disc. A distance under 3.5 is placed, so (3,1) at about 3.16 is kept, while
        // (3,2) at about 3.61 and the square's corners are left as they were.
        double dist = Math.sqrt(x * x + z * z);
        if (dist < 3.5) {
          // Inside distance 2 is chasm and the rest is void stone: (1,1) at about 1.41 is chasm,
          // and (2,0) at exactly 2 is stone.
          setBlock(world, center.method_10069(x, 0, z), dist < 2 ? ModBlocks.VOID_CHASM : ModBlocks.VOID_STONE);
        }
      }
    // Central void column
    for (int y = 1; y <= 5; y++) {
      // Odd heights 1, 3 and 5 are chiseled and even heights 2 and 4 are bricks, with the dark
      // portal above at 6.
      setBlock(world, center.method_10086(y), y % 2 == 0 ? ModBlocks.VOID_BRICKS : ModBlocks.CHISELED_VOID_STONE);
    }
    setBlock(world, center.method_10086(6), ModBlocks.DARK_PORTAL);

    // Surrounding pillars
    for (int i = 0; i < 4; i++) {
      // Quarter turns of 0, 90, 180 and 270 degrees at radius 4.
      double angle = i * Math.PI / 2;
      // The int cast truncates toward zero, so tiny leftovers such as cos(π/2)*4 ≈ 2.4e-16 become
      // 0. The pillars land exactly at (4,0), (0,4), (-4,0) and (0,-4), one block outside the
      // disc.
      int x = (int) (Math.cos(angle) * 4);
      int z = (int) (Math.sin(angle) * 4);
      for (int y = 1; y <= 3; y++) {
        setBlock(world, center.method_10069(x, y, z), ModBlocks.WEEPING_OBSIDIAN);
      }
    }
  }

  // ═══════════════════════════════════════════════════════════════════
  // STRUCTURE 6: Bone Chamber
  // ═══════════════════════════════════════════════════════════════════
  private static void buildBoneChamber(class_3218 world, class_2338 center) {
    // Hollow bone chamber
    for (int x = -3; x <= 3; x++)
      for (int z = -3; z <= 3; z++)
        setBlock(world, center.method_10069(x, 0, z), ModBlocks.BONE_BRICKS);
    // Four walls on the 7x7 perimeter at heights 1 to 4; the corner columns are written twice,
    // which changes nothing.
    for (int y = 1; y <= 4; y++) {
      for (int x = -3; x <= 3; x++) {
        setBlock(world, center.method_10069(x, y, -3), ModBlocks.BONE_BRICKS);
        setBlock(world, center.method_10069(x, y, 3), ModBlocks.BONE_BRICKS);
      }
      for (int z = -3; z <= 3; z++) {
        setBlock(world, center.method_10069(-3, y, z), ModBlocks.BONE_BRICKS);
        setBlock(world, center.method_10069(3, y, z), ModBlocks.BONE_BRICKS);
      }
    }
    // Roof
    for (int x = -3; x <= 3; x++)
      for (int z = -3; z <= 3; z++)
        setBlock(world, center.method_10069(x, 5, z), ModBlocks.BONE_BRICKS);
    // Entrance
    setBlock(world, center.method_10069(0, 1, -3), class_2246.field_10124.method_9564());
    // The opening is written after the walls, so the two-high gap at the middle of the z = -3 wall
    // is not filled again.
    setBlock(world, center.method_10069(0, 2, -3), class_2246.field_10124.method_9564());
    // Interior pillars
    for (int[] corner : new int[][] { { -2, -2 }, { 2, -2 }, { -2, 2 }, { 2, 2 } }) {
      // Interior pillars at (±2, ±2), four high.
      for (int y = 1; y <= 4; y++)
        setBlock(world, center.method_10069(corner[0], y, corner[1]), ModBlocks.CURSED_BRICK_PILLAR);
    }
    // Central spawner, anvil and lanterns
    setBlock(world, center.method_10086(1), ModBlocks.CURSED_SPAWNER);
    // The anvil replaces the bottom of the pillar at (2, y, 2) placed just before. The two
    // lanterns after it replace the tops of the pillars at (-2, 4, -2) and (2, 4, 2).
    setBlock(world, center.method_10069(2, 1, 2), ModBlocks.NECRO_ANVIL);
    setBlock(world, center.method_10069(-2, 4, -2), ModBlocks.SOUL_LANTERN);
    setBlock(world, center.method_10069(2, 4, 2), ModBlocks.SOUL_LANTERN);
  }

  // ═══════════════════════════════════════════════════════════════════
  // STRUCTURE 7: Haunted Cabin
  // ═══════════════════════════════════════════════════════════════════
  private static void buildHauntedCabin(class_3218 world, class_2338 center) {
    // Cobblestone foundation
    for (int x = -3; x <= 3; x++)
      for (int z = -3; z <= 3; z++)
        setBlock(world, center.method_10069(x, 0, z), ModBlocks.CURSED_COBBLESTONE);
    // Walls
    for (int y = 1; y <= 4; y++) {
      // Front/Back
      for (int x = -3; x <= 3; x++) {
        // Front and back walls on z = -3 and z = 3; the side loop below writes the corner columns
        // again.
        setBlock(world, center.method_10069(x, y, -3), ModBlocks.HAUNTED_PLANKS);
        setBlock(world, center.method_10069(x, y, 3), ModBlocks.HAUNTED_PLANKS);
      }
      // Sides
      for (int z = -3; z <= 3; z++) {
        setBlock(world, center.method_10069(-3, y, z), ModBlocks.HAUNTED_PLANKS);
        setBlock(world, center.method_10069(3, y, z), ModBlocks.HAUNTED_PLANKS);
      }
    }
    // Door
    setBlock(world, center.method_10069(0, 1, -3), class_2246.field_10124.method_9564());
    // Must follow the walls, so the doorway at the middle of the z = -3 wall stays open two blocks
    // high.
    setBlock(world, center.method_10069(0, 2, -3), class_2246.field_10124.method_9564());
    // Windows (Soul Glass)
    setBlock(world, center.method_10069(-1, 2, -3), ModBlocks.SOUL_GLASS);
    // Soul glass windows flank the doorway on the same wall, at height 2.
    setBlock(world, center.method_10069(1, 2, -3), ModBlocks.SOUL_GLASS);
    // Roof
    for (int x = -3; x <= 3; x++)
      for (int z = -3; z <= 3; z++)
        setBlock(world, center.method_10069(x, 5, z), ModBlocks.HAUNTED_LOG);
    // Interior
    setBlock(world, center.method_10069(0, 2, 3), ModBlocks.HAUNTED_PAINTING);
    // The bed and the torch above it share the column (-2, -2), with height 2 between them left as
    // it was.
    setBlock(world, center.method_10069(-2, 1, -2), ModBlocks.NIGHTMARE_BED);
    setBlock(world, center.method_10069(-2, 3, -2), ModBlocks.CURSED_TORCH);
    // Mirrors the first torch at the opposite interior corner.
    setBlock(world, center.method_10069(2, 3, 2), ModBlocks.CURSED_TORCH);
  }

  // ═══════════════════════════════════════════════════════════════════
  // STRUCTURE 8: Cursed Well
  // ═══════════════════════════════════════════════════════════════════
  private static void buildCursedWell(class_3218 world, class_2338 center) {
    // Stone foundation
    for (int x = -1; x <= 1; x++)
      for (int z = -1; z <= 1; z++)
        setBlock(world, center.method_10069(x, 0, z), ModBlocks.CURSED_COBBLESTONE);
    // Well walls
    for (int[] pos : new int[][] { { -1, -1 }, { 0, -1 }, { 1, -1 }, { -1, 0 }, { 1, 0 }, { -1, 1 }, { 0, 1 },
        { 1, 1 } }) {
      // Eight wall columns ring the centre, three high: the top course is chiseled and the two
      // below are mossy.
      for (int y = 1; y <= 3; y++) {
        setBlock(world, center.method_10069(pos[0], y, pos[1]),
            y == 3 ? ModBlocks.CHISELED_CURSED_STONE : ModBlocks.MOSSY_CURSED_STONE);
      }
    }
    // Void chasm inside
    setBlock(world, center.method_10086(1), ModBlocks.VOID_CHASM);
    // The centre column gets chasm at heights 1 and 2; height 3 above it is not written.
    setBlock(world, center.method_10086(2), ModBlocks.VOID_CHASM);
    // Pillars for roof
    for (int[] corner : new int[][] { { -2, -2 }, { 2, -2 }, { -2, 2 }, { 2, 2 } }) {
      // Roof posts stand at (±2, ±2), one block beyond the 3x3 ring, four high. Each has a lantern
      // at 5, below the roof at 6.
      for (int y = 1; y <= 4; y++)
        setBlock(world, center.method_10069(corner[0], y, corner[1]), ModBlocks.CURSED_BRICK_PILLAR);
      setBlock(world, center.method_10069(corner[0], 5, corner[1]), ModBlocks.SOUL_LANTERN);
    }
    // Roof
    for (int x = -2; x <= 2; x++)
      for (int z = -2; z <= 2; z++)
        setBlock(world, center.method_10069(x, 6, z), ModBlocks.CURSED_BRICKS);
  }

  // ═══════════════════════════════════════════════════════════════════
  // STRUCTURE 9: Shadow Spire
  // ═══════════════════════════════════════════════════════════════════
  private static void buildShadowSpire(class_3218 world, class_2338 center) {
    // Tall narrowing tower
    for (int y = 1; y <= 12; y++) {
      // Integer division steps the radius down every four levels. Heights 1 to 3 give 3, 4 to 7
      // give 2, and 8 to 11 give 1. At 12 the formula gives 0, which the max lifts to 1.
      int radius = Math.max(1, 3 - (y / 4));
      for (int x = -radius; x <= radius; x++) {
        for (int z = -radius; z <= radius; z++) {
          // Only the square's outer ring and the centre column are placed, so the tower is hollow
          // around a central core.
          if (Math.abs(x) == radius || Math.abs(z) == radius || (x == 0 && z == 0)) {
            // Divisibility by 3 is checked first: height 6 is chiseled, 4 is bricks and 5 is void
            // stone.
            class_2248 b = y % 3 == 0 ? ModBlocks.CHISELED_VOID_STONE : (y % 2 == 0 ? ModBlocks.VOID_BRICKS : ModBlocks.VOID_STONE);
            setBlock(world, center.method_10069(x, y, z), b);
          }
        }
      }
    }
    // Beacon and portal stack directly on the core column, whose top is at 12.
    setBlock(world, center.method_10086(13), ModBlocks.CURSED_BEACON);
    setBlock(world, center.method_10086(14), ModBlocks.DARK_PORTAL);
    // Corner eyes
    for (int[] corner : new int[][] { { -3, -3 }, { 3, -3 }, { -3, 3 }, { 3, 3 } }) {
      // At height 4 the ring has radius 2, so these eyes at (±3, ±3) stand one block diagonally
      // outside it.
      setBlock(world, center.method_10069(corner[0], 4, corner[1]), ModBlocks.EYE_BLOCK);
    }
  }

  // ═══════════════════════════════════════════════════════════════════
  // STRUCTURE 10: Soul Sanctuary
  // ═══════════════════════════════════════════════════════════════════
  private static void buildSoulSanctuary(class_3218 world, class_2338 center) {
    // Square platform
    for (int x = -4; x <= 4; x++)
      for (int z = -4; z <= 4; z++)
        setBlock(world, center.method_10069(x, 0, z), ModBlocks.CURSED_TILES);
    // Soul fire ring
    for (int i = 0; i < 8; i++) {
      // Eighth turns at radius 4. Truncation toward zero turns the diagonal 4·cos 45° ≈ 2.83 into
      // 2, so the ring points are (±4,0), (0,±4) and (±2,±2).
      double angle = i * Math.PI / 4;
      int x = (int) (Math.cos(angle) * 4);
      int z = (int) (Math.sin(angle) * 4);
      setBlock(world, center.method_10069(x, 1, z), ModBlocks.SOUL_FIRE_BLOCK);
    }
    // Central altar
    for (int x = -1; x <= 1; x++)
      for (int z = -1; z <= 1; z++) {
        // The 3x3 altar is chiseled at height 1 and bricks at 2, with the beacon on its centre at
        // 3.
        setBlock(world, center.method_10069(x, 1, z), ModBlocks.CHISELED_CURSED_STONE);
        setBlock(world, center.method_10069(x, 2, z), ModBlocks.CURSED_BRICKS);
      }
    setBlock(world, center.method_10086(3), ModBlocks.CURSED_BEACON);
    // Lanterns on corners
    for (int[] corner : new int[][] { { -3, -3 }, { 3, -3 }, { -3, 3 }, { 3, 3 } }) {
      // Corner pillars five high, each with a lantern at 6.
      for (int y = 1; y <= 5; y++)
        setBlock(world, center.method_10069(corner[0], y, corner[1]), ModBlocks.CURSED_BRICK_PILLAR);
      setBlock(world, center.method_10069(corner[0], 6, corner[1]), ModBlocks.SOUL_LANTERN);
    }
    // Loot chests flanking altar
    placeLootChest(world, center.method_10069(3, 1, 0));
    placeLootChest(world, center.method_10069(-3, 1, 0));
  }

  // ═══════════════════════════════════════════════════════════════════
  // STRUCTURE 11: Nightmare Temple
  // ═══════════════════════════════════════════════════════════════════
  private static void buildNightmareTemple(class_3218 world, class_2338 center) {
    // Multi-tiered step pyramid
    for (int x = -5; x <= 5; x++)
      for (int z = -5; z <= 5; z++) setBlock(world, center.method_10069(x, 0, z), ModBlocks.CURSED_BRICKS);
    // Levels 1 to 4 shrink from r=4 (9x9) to r=1 (3x3) on the 11x11 base, leaving height 5 for the
    // altar.
    for (int level = 1; level <= 4; level++) {
      int r = 5 - level;
      for (int x = -r; x <= r; x++)
        for (int z = -r; z <= r; z++) {
          // A checkerboard by the parity of x+z. Java's % keeps the sign, so odd negative sums
          // give -1, which still fails the ==0 test: (-1,0) is cracked and (-1,-1) is plain.
          class_2248 b = (x + z) % 2 == 0 ? ModBlocks.CURSED_BRICKS : ModBlocks.CRACKED_CURSED_BRICKS;
          setBlock(world, center.method_10069(x, level, z), b);
        }
    }
    // Altar on top
    setBlock(world, center.method_10086(5), ModBlocks.HEROBRINE_ALTAR);
    setBlock(world, center.method_10086(6), ModBlocks.SOUL_FIRE_BLOCK);
    // Corner pillars with eyes
    for (int[] corner : new int[][] { { -5, -5 }, { 5, -5 }, { -5, 5 }, { 5, 5 } }) {
      // Pillars at the base corners (±5, ±5): seven pillar blocks and an eye at 8.
      for (int y = 1; y <= 8; y++) {
        setBlock(world, center.method_10069(corner[0], y, corner[1]), y == 8 ? ModBlocks.EYE_BLOCK : ModBlocks.CURSED_BRICK_PILLAR);
      }
    }
    // Stairs
    for (int i = 1; i <= 4; i++)
      for (int j = -1; j <= 0; j++) {
        // Fills x = 0, z = 6 to 9, at heights -1 and 0: a two-deep strip starting just past the
        // base's edge at z = 5.
        setBlock(world, center.method_10069(0, j, 5 + i), ModBlocks.CURSED_BRICKS);
      }
    // Lanterns
    setBlock(world, center.method_10069(-3, 6, 0), ModBlocks.SOUL_LANTERN);
    // Both lanterns sit at height 6, level with the soul fire block above the altar.
    setBlock(world, center.method_10069(3, 6, 0), ModBlocks.SOUL_LANTERN);
  }

  // ═══════════════════════════════════════════════════════════════════
  // STRUCTURE 12: Cursed Crossroads
  // ═══════════════════════════════════════════════════════════════════
  private static void buildCursedCrossroads(class_3218 world, class_2338 center) {
    // Intersecting paths
    for (int i = -5; i <= 5; i++) {
      // Two 11-block lines through the centre, along x and along z; the centre block is written
      // twice.
      setBlock(world, center.method_10069(i, 0, 0), ModBlocks.CURSED_PAVEMENT);
      setBlock(world, center.method_10069(0, 0, i), ModBlocks.CURSED_PAVEMENT);
    }
    // Central marker
    for (int y = 1; y <= 7; y++) {
      // A chiseled column at heights 1 to 6, topped by an eye at 7.
      setBlock(world, center.method_10086(y), y == 7 ? ModBlocks.EYE_BLOCK : ModBlocks.CHISELED_CURSED_STONE);
    }
    // Direction markers (4 ends)
    for (int[] pos : new int[][] { { 5, 0 }, { -5, 0 }, { 0, 5 }, { 0, -5 } }) {
      // Each path end, at distance 5, gets weeping obsidian with a lantern on it.
      setBlock(world, center.method_10069(pos[0], 1, pos[1]), ModBlocks.WEEPING_OBSIDIAN);
      setBlock(world, center.method_10069(pos[0], 2, pos[1]), ModBlocks.SOUL_LANTERN);
    }
    // Signs
    for (int[] pos : new int[][] { { 3, 3 }, { -3, 3 }, { 3, -3 }, { -3, -3 } }) {
      // Signs stand on the diagonals (±3, ±3), between the paths.
      setBlock(world, center.method_10069(pos[0], 1, pos[1]), ModBlocks.HAUNTED_SIGN);
    }
  }

  // ═══════════════════════════════════════════════════════════════════
  // STRUCTURE 13: Void Portal
  // ═══════════════════════════════════════════════════════════════════
  private static void buildVoidPortal(class_3218 world, class_2338 center) {
    // Frame of cursed obsidian
    for (int y = 0; y <= 5; y++) {
      // Frame uprights at x = 0 and x = 3 in the z = 0 plane, heights 0 to 5. center is the
      // frame's bottom corner, so the portal extends only toward positive x.
      setBlock(world, center.method_10069(0, y, 0), ModBlocks.CURSED_OBSIDIAN);
      setBlock(world, center.method_10069(3, y, 0), ModBlocks.CURSED_OBSIDIAN);
    }
    for (int x = 0; x <= 3; x++) {
      // Bottom and top rows; the four frame corners are written twice.
      setBlock(world, center.method_10069(x, 0, 0), ModBlocks.CURSED_OBSIDIAN);
      setBlock(world, center.method_10069(x, 5, 0), ModBlocks.CURSED_OBSIDIAN);
    }
    // Dark portal inner
    for (int y = 1; y <= 4; y++)
      for (int x = 1; x <= 2; x++) {
        // The opening is two wide (x 1 to 2) and four high (y 1 to 4), fully enclosed by the
        // frame.
        setBlock(world, center.method_10069(x, y, 0), ModBlocks.DARK_PORTAL);
      }
    // Surrounding area
    for (int[] corner : new int[][] { { -2, -2 }, { 5, -2 }, { -2, 2 }, { 5, 2 } }) {
      // Markers at x = -2 and x = 5, two blocks beyond each upright, on both sides at z = ±2.
      setBlock(world, center.method_10069(corner[0], 1, corner[1]), ModBlocks.VOID_STONE);
      setBlock(world, center.method_10069(corner[0], 2, corner[1]), ModBlocks.CHISELED_VOID_STONE);
    }
    // Whispering obsidian beside the frame
    for (int[] pos : new int[][] { { -1, 1 }, { 4, 1 }, { -1, -1 }, { 4, -1 } }) {
      // One block outward from each upright along x and one to either side along z, at height 1.
      setBlock(world, center.method_10069(pos[0], 1, pos[1]), ModBlocks.WHISPERING_OBSIDIAN);
    }
  }

  // ═══════════════════════════════════════════════════════════════════
  // STRUCTURE 14: Herobrine Monument
  // ═══════════════════════════════════════════════════════════════════
  private static void buildHerobrineMonument(class_3218 world, class_2338 center) {
    // Large platform
    for (int x = -3; x <= 3; x++)
      for (int z = -3; z <= 3; z++) setBlock(world, center.method_10069(x, 0, z), ModBlocks.CHISELED_CURSED_STONE);
    // Weeping obsidian ring around the column
    for (int[] pos : new int[][] { { -2, -2 }, { 2, -2 }, { -2, 2 }, { 2, 2 },
        { -2, 0 }, { 2, 0 }, { 0, -2 }, { 0, 2 } }) {
      // Eight spots at distance 2: the four corners and the four edge midpoints. The chests placed
      // last replace the ones at (±2, 1, 0).
      setBlock(world, center.method_10069(pos[0], 1, pos[1]), ModBlocks.WEEPING_OBSIDIAN);
    }
    // Central monument column
    for (int y = 1; y <= 8; y++) {
      // Height 8 is checked first and gets the beacon. Below it, even heights are eyes and odd
      // heights chiseled, so 1 is chiseled, 2 is an eye and 7 is chiseled.
      class_2248 b = y == 8 ? ModBlocks.CURSED_BEACON
          : (y % 2 == 0 ? ModBlocks.EYE_BLOCK : ModBlocks.CHISELED_CURSED_STONE);
      setBlock(world, center.method_10086(y), b);
    }
    // Surrounding pillars
    for (int[] corner : new int[][] { { -3, -3 }, { 3, -3 }, { -3, 3 }, { 3, 3 } }) {
      for (int y = 1; y <= 6; y++) {
        // Pillars at the platform corners: five pillar blocks with a lantern at 6.
        setBlock(world, center.method_10069(corner[0], y, corner[1]), y == 6 ? ModBlocks.SOUL_LANTERN : ModBlocks.CURSED_BRICK_PILLAR);
      }
    }
    // Blood crystals next to the corner pillars
    for (int[] corner : new int[][] { { -3, -3 }, { 3, -3 }, { -3, 3 }, { 3, 3 } }) {
      // One block toward +z from each corner pillar: (-3,-3) gives (-3,1,-2), and (-3,3) gives
      // (-3,1,4), which lies outside the 7x7 platform.
      setBlock(world, center.method_10069(corner[0], 1, corner[1] + 1), ModBlocks.BLOOD_CRYSTAL);
    }
    // Loot chests
    placeLootChest(world, center.method_10069(2, 1, 0));
    placeLootChest(world, center.method_10069(-2, 1, 0));
  }

  // ═══════════════════════════════════════════════════════════════════
  // STRUCTURE 15: Blood Fountain Shrine
  // ═══════════════════════════════════════════════════════════════════
  private static void buildBloodFountainShrine(class_3218 world, class_2338 center) {
    // Square brick base
    for (int x = -2; x <= 2; x++)
      for (int z = -2; z <= 2; z++) setBlock(world, center.method_10069(x, 0, z), ModBlocks.BLOOD_BRICKS);
    // Corner crystals
    for (int[] corner : new int[][] { { -2, -2 }, { 2, -2 }, { -2, 2 }, { 2, 2 } }) {
      // Two-high crystal posts at the base corners.
      setBlock(world, center.method_10069(corner[0], 1, corner[1]), ModBlocks.BLOOD_CRYSTAL);
      setBlock(world, center.method_10069(corner[0], 2, corner[1]), ModBlocks.BLOOD_CRYSTAL);
    }
    // Central fountain
    setBlock(world, center.method_10086(1), ModBlocks.BLOOD_BRICKS);
    // A fountain column standing on a brick at height 1, topped by a crystal at 4.
    setBlock(world, center.method_10086(2), ModBlocks.BLOOD_FOUNTAIN);
    setBlock(world, center.method_10086(3), ModBlocks.BLOOD_FOUNTAIN);
    setBlock(world, center.method_10086(4), ModBlocks.BLOOD_CRYSTAL);
    // Blood stone paths in four directions
    for (int i = 1; i <= 3; i++) {
      // Each path starts at distance 3, just past the base edge at 2, and runs to 5.
      setBlock(world, center.method_10069(0, 0, 2 + i), ModBlocks.BLOOD_STONE);
      setBlock(world, center.method_10069(0, 0, -2 - i), ModBlocks.BLOOD_STONE);
      setBlock(world, center.method_10069(2 + i, 0, 0), ModBlocks.BLOOD_STONE);
      setBlock(world, center.method_10069(-2 - i, 0, 0), ModBlocks.BLOOD_STONE);
    }
    // Torches surrounding
    for (int[] pos : new int[][] { { 3, 3 }, { -3, 3 }, { 3, -3 }, { -3, -3 } }) {
      // Torches at (±3, 1, ±3), just outside the base corners.
      setBlock(world, center.method_10069(pos[0], 1, pos[1]), ModBlocks.CURSED_TORCH);
    }
  }

  // ─── Utility: Set Block Safely ───
  private static void setBlock(class_3218 world, class_2338 pos, class_2248 block) {
    // Positions below the lowest or above the highest build height are dropped silently, so a
    // structure near either limit is cut off rather than failing.
    if (pos.method_10264() < world.method_31607() || pos.method_10264() > world.method_31600()) return;
    // Writes the block's default state.
    world.method_8501(pos, block.method_9564());
  }

  /**
   * Overload taking a ready-made state, used where a builder opens a doorway; it uses the same
   * height check.
   */
  private static void setBlock(class_3218 world, class_2338 pos, class_2680 state) {
    if (pos.method_10264() < world.method_31607() || pos.method_10264() > world.method_31600()) return;
    world.method_8501(pos, state);
  }

  // ─── Utility: Place Chest with Loot ───
  private static void placeLootChest(class_3218 world, class_2338 pos) {
    // Same height check as setBlock; a chest outside the range is skipped, loot and all.
    if (pos.method_10264() < world.method_31607() || pos.method_10264() > world.method_31600()) return;
    ThreadLocalRandom rand = ThreadLocalRandom.current();
    // The chest block is placed first so the block entity lookup below can find it.
    world.method_8501(pos, class_2246.field_10034.method_9564());

    // Loot is added only if a chest block entity is found at pos.
    if (world.method_8321(pos) instanceof class_2595 chest) {
      // Clear and fill
      for (int i = 0; i < chest.method_5439(); i++)
        chest.method_5447(i, class_1799.field_8037);

      // Three to eight rolls, each into a random slot. Two rolls on one slot keep only the later
      // stack, so a chest can end up with fewer stacks than rolls.
      int itemCount = 3 + rand.nextInt(6);
      for (int i = 0; i < itemCount; i++) {
        class_1799 loot = rollLoot(rand);
        // Null or empty stacks are not written.
        if (loot != null && !loot.method_7960()) {
          chest.method_5447(rand.nextInt(chest.method_5439()), loot);
        }
      }
    }
  }

  /**
   * A roll in [0,1) chooses a tier by cumulative thresholds: below 0.05 legendary, below 0.2 epic,
   * below 0.5 rare, otherwise common. For example, 0.12 is epic and 0.5 itself is common.
   */
  private static class_1799 rollLoot(ThreadLocalRandom rand) {
    double roll = rand.nextDouble();
    if (roll < 0.05) { // 5% - Legendary
      return pickRandom(rand,
          ModItems.PHANTOM_BLADE, ModItems.BLOOD_FANG, ModItems.HEROBRINE_SCYTHE,
          ModItems.VOID_BLADE, ModItems.CURSED_CROWN, ModItems.DIMENSION_KEY,
          ModItems.NECRONOMICON, ModItems.TEARS_OF_THE_VOID);
    } else if (roll < 0.2) { // 15% - Epic
      return pickRandom(rand,
          ModItems.AMULET_OF_PROTECTION, ModItems.SHADOW_CLOAK, ModItems.DARK_HEART,
          ModItems.NIGHTMARE_EYE, ModItems.HEROBRINE_TOTEM, ModItems.HEROBRINE_HELMET,
          ModItems.HEROBRINE_CHESTPLATE, ModItems.HEROBRINE_LEGGINGS,
          ModItems.HEROBRINE_BOOTS, ModItems.WITHER_ORB);
    } else if (roll < 0.5) { // 30% - Rare
      // Rare counts: amount is 1 to 3, ghost dust 2 to 4, scrolls 1 to 2, and the soul trap always
      // 1. All six stacks are built before one is chosen.
      int amount = 1 + rand.nextInt(3);
      return pickRandom(rand,
          new class_1799(ModItems.CURSED_DIAMOND, amount),
          new class_1799(ModItems.CURSED_EMERALD, amount),
          new class_1799(ModItems.VOID_CRYSTAL, amount),
          new class_1799(ModItems.GHOST_DUST, amount + 1),
          new class_1799(ModItems.CURSED_SCROLL, 1 + rand.nextInt(2)),
          new class_1799(ModItems.SOUL_TRAP, 1));
    } else { // 50% - Common
      // Common counts add fixed offsets to an amount of 1 to 8, so amount 8 gives 8, 10, 12, 8, 11
      // and 13 for the first six. The next two roll their own 2 to 5 and 4 to 11, and the compass
      // is always 1.
      int amount = 1 + rand.nextInt(8);
      return pickRandom(rand,
          new class_1799(class_1802.field_8477, amount),
          new class_1799(class_1802.field_8695, amount + 2),
          new class_1799(class_1802.field_8620, amount + 4),
          new class_1799(class_1802.field_8687, amount),
          new class_1799(class_1802.field_8606, amount + 3),
          new class_1799(class_1802.field_8713, amount + 5),
          new class_1799(class_1802.field_8054, 2 + rand.nextInt(4)),
          new class_1799(class_1802.field_8281, 4 + rand.nextInt(8)),
          new class_1799(ModItems.CURSED_COMPASS, 1));
    }
  }

  /**
   * Picks one item uniformly and wraps it in a new stack of one. An empty argument list would make
   * nextInt(0) throw.
   */
  private static class_1799 pickRandom(ThreadLocalRandom rand, class_1792... items) {
    return new class_1799(items[rand.nextInt(items.length)]);
  }

  /**
   * Picks one prebuilt stack uniformly and returns method_7972 of it, keeping the count set in
   * rollLoot.
   */
  private static class_1799 pickRandom(ThreadLocalRandom rand, class_1799... stacks) {
    return stacks[rand.nextInt(stacks.length)].method_7972();
  }
}
