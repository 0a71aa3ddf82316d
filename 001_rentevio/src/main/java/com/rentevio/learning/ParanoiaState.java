/*
 * Keeps a per-player, world-saved memory of where each player goes and what they do, and derives
 * fear, safety and familiarity scores from it. The world is divided into 16-block cubes called
 * places; places are linked by counted routes. observe runs once per tick-like step and drives
 * most updates, while slept, remember, blockAction and event record discrete actions into the same
 * profile. best ranks remembered places for an anchor kind, and details exports a JSON summary.
 * The whole map is stored as Gson JSON through a passthrough codec; read drops profiles whose
 * sizes exceed the caps or whose fear is not finite.
 */
package com.rentevio.learning;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.JsonOps;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.phys.Vec3;

public final class ParanoiaState extends SavedData {
    /**
     * Caps: profile refuses new players past 128, place evicts one place past 128, routes drop
     * their oldest entry past 128, and the home scan stops at 512 blocks.
     */
    public static final int MAX_PLAYERS = 128, MAX_PLACES = 128, MAX_HOME_BLOCKS = 512;
    /**
     * Decoding turns any stored Dynamic into JSON text and hands it to read; encoding does the
     * reverse through write, so both directions go through a string round trip.
     */
    public static final SavedDataType<ParanoiaState> TYPE = new SavedDataType<>(Identifier.fromNamespaceAndPath("herobrine", "paranoia_v1"), ParanoiaState::new,
        Codec.PASSTHROUGH.xmap(value -> read(value.convert(JsonOps.INSTANCE).getValue().toString()),
            state -> new Dynamic<>(JsonOps.INSTANCE, JsonParser.parseString(state.write()))), null);
    /**
     * Shared by write, read and the anchor arrays in details.
     */
    private static final Gson GSON = new Gson();
    /**
     * Insertion order is kept, so read fills profiles in the stored JSON order and the first 128
     * win.
     */
    private final Map<UUID, Profile> profiles = new LinkedHashMap<>();
    /**
     * The x, y and z fields hold the first block position that created the cell, not the cell
     * corner; most counters here saturate at 1,000,000 where they are incremented.
     */
    public static final class Place { public String dimension; public int x,y,z,visits,entries,mined,containers,sleeps,bedX,bedY,bedZ,containerX,containerY,containerZ;
        /**
         * seen is the profile's step counter at the last touch and drives eviction; pos(anchor)
         * uses the bed position for anchor 8, the container position for 11, and the cell position
         * otherwise.
         */
        public long seen, lastGameDay; public int hidingSeconds, hidingBouts, torchPlaces, wallBuilds, oreMined; BlockPos pos(){ return new BlockPos(x,y,z);} BlockPos pos(int anchor){return anchor==8?new BlockPos(bedX,bedY,bedZ):anchor==11?new BlockPos(containerX,containerY,containerZ):pos();}}
    /**
     * The negative defaults make each cooldown look already elapsed at step 0; for example seconds
     * 0 minus lastEvent -180 gives 180.
     */
    public static final class Profile { public long seconds, lastEvent=-180, lastSleep, lastTrace=-1800, lastDream=-2400, lastImitation=-1800, lastCaveEvent=-600;
        public long abandonedDays; public int sightings, exposures, lookBacks, torchPlaces, tallWalls, ironDoors, boatSeconds, nightSleeps, sameBedSleeps, mineResponses, tunnelUses, caveHiding, imitationStage, dreamVisits, dreamDanger, currentMineX, currentMineY, currentMineZ;
        /**
         * homeSnapshot maps "x,y,z" offsets from the bed to block registry ids.
         */
        public long lastLookBack=-1000, lastMine=-1000; public String homeDimension="", homeCell="", lastBedKey="", dreamReturnDimension="", dreamClue=""; public int homeX, homeY, homeZ, returnX, returnY, returnZ; public float returnYaw, returnPitch; public boolean dreamActive; public final Map<String,String> homeSnapshot = new LinkedHashMap<>();
        /**
         * event raises fear by at most 1, and observe lowers it toward 0 without going below.
         */
        public double fear, safety, homeDistance, depth, health=1, familiarity;
        /**
         * routes keys have the form "fromKey>toKey", and previous holds the cell key from the last
         * remembered step.
         */
        public String previous=""; public final Map<String,Place> places = new LinkedHashMap<>(); public final Map<String,Integer> routes=new LinkedHashMap<>();
        /**
         * Gson skips transient fields, so after a load these start as false, null or 0.
         */
        private transient boolean sleeping; private transient boolean hidingNow; private transient String hidingCell; private transient double lastLookX, lastLookZ; private transient long nextHomeScan;
        /**
         * The cooldown grows with fear: with cooldown 100 and fear 0.5, ready needs 150 steps
         * since the last event, plus health above 0.25 and fear below 0.85.
         */
        public boolean ready(int cooldown){return seconds-lastEvent>=cooldown*(1+fear)&&health>.25&&fear<.85;} public boolean resistsGaze(){return exposures>=20;} }
    /**
     * One state lives in overworld storage and covers all dimensions.
     */
    public static ParanoiaState get(MinecraftServer server){return server.overworld().getDataStorage().computeIfAbsent(TYPE);}
    /**
     * Returns null for a new UUID once 128 profiles exist, so every caller must handle null.
     */
    public Profile profile(UUID id){ if(!profiles.containsKey(id)&&profiles.size()>=MAX_PLAYERS) return null; return profiles.computeIfAbsent(id,k->new Profile());}
    /**
     * The arithmetic shift floors negative coordinates, so (35,-3,-20) maps to cell 2:-1:-2, and
     * blocks -1 and -16 share cell -1.
     */
    private static String key(ServerPlayer p,BlockPos pos){return p.level().dimension().identifier()+":"+(pos.getX()>>4)+":"+(pos.getY()>>4)+":"+(pos.getZ()>>4);}
    /**
     * When full, the place with the lowest seen plus 60 per sleep or container is evicted, so each
     * sleep or container buys 60 steps of retention. Routes into or out of the evicted key are
     * removed with it.
     */
    private Place place(ServerPlayer p,BlockPos pos){Profile s=profile(p.getUUID());if(s==null)return null;String key=key(p,pos);Place place=s.places.get(key);if(place==null){if(s.places.size()>=MAX_PLACES){var oldest=s.places.entrySet().stream().min(Comparator.comparingLong(e->e.getValue().seen+(long)(e.getValue().sleeps+e.getValue().containers)*60)).orElseThrow().getKey();s.places.remove(oldest);s.routes.keySet().removeIf(route->route.startsWith(oldest+">")||route.endsWith(">"+oldest));}place=new Place();place.dimension=p.level().dimension().identifier().toString();place.x=pos.getX();place.y=pos.getY();place.z=pos.getZ();s.places.put(key,place);}place.seen=s.seconds;return place;}
    /**
     * Each call is one step: fear decays by 0.0025, so a fall from 1 to 0 takes 400 calls, and
     * sightings decays by one every 30 steps.
     */
    public void observe(ServerPlayer p, ObservationTracker.Session tracker, boolean remember){Profile s=profile(p.getUUID()); if(s==null) return; s.seconds++; s.fear=Math.max(0,s.fear-.0025); if(s.seconds%30==0) s.sightings=Math.max(0,s.sightings-1); s.health=Math.clamp(p.getHealth()/p.getMaxHealth(),0,1);
        // Familiarity is visits/120 capped at 1, so 60 visits give 0.5; the lookup here never
        // creates a place.
        int surface=p.level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,p.getBlockX(),p.getBlockZ()); s.depth=Math.max(0,surface-p.getY()); Place here=s.places.get(key(p,p.blockPosition())); s.familiarity=here==null?0:Math.min(1,here.visits/120.0);
        // best discounts the base score by 1+distance/128, so a cell with 2 sleeps (base 200) at
        // 128 blocks scores 100. If no bed is known, this falls back to the brain's shelter when
        // it is in the same dimension.
        Vec3 home=best(p,8,false); if(home==null){PlayerBrain b=LearningState.get(p.level().getServer()).find(p.getUUID()); if(b!=null)home=b.shelter().filter(at->at.dimension().equals(p.level().dimension())).map(at->Vec3.atCenterOf(at.pos())).orElse(null);}
        // Without any home, distance is pinned at 512. With health 1, feature 0, familiarity 0.5
        // and light 15, safety is 0.4+0+0.1+0.1 = 0.6 before the 0.5 penalty.
        s.homeDistance=home==null?512:p.position().distanceTo(home); double shelter=tracker==null?0:tracker.features[16]; s.safety=Math.clamp(.4*s.health+.3*shelter+.2*s.familiarity+.1*(p.level().getMaxLocalRawBrightness(p.blockPosition())/15.0)-(tracker!=null&&tracker.features[23]>0?.5:0),0,1);
        // The profile already exists here, so place cannot return null.
        if(remember){Place cell=place(p,p.blockPosition());cell.visits=Math.min(1_000_000,cell.visits+1);long day=p.level().getDefaultClockTime()/24_000;
            // The lastGameDay>0 check skips the first recorded visit; only a return after 14 or
            // more days to a slept-in cell raises abandonedDays, keeping the largest gap.
            if(cell.lastGameDay>0&&day-cell.lastGameDay>=14&&cell.sleeps>0)s.abandonedDays=Math.max(s.abandonedDays,day-cell.lastGameDay);
            cell.lastGameDay=day;
            // Underground and crouching or nearly still counts as hiding.
            boolean hiding=s.depth>=8&&tracker!=null&&(p.isCrouching()||tracker.features[0]<.03);
            // A new bout starts when hiding begins or the hidden cell changes. caveHiding takes a
            // cell's hiding seconds only once that cell has at least two bouts.
            if(hiding){String hiddenKey=key(p,p.blockPosition());if(!s.hidingNow||!hiddenKey.equals(s.hidingCell))cell.hidingBouts=Math.min(1_000_000,cell.hidingBouts+1);cell.hidingSeconds=Math.min(1_000_000,cell.hidingSeconds+1);if(cell.hidingBouts>=2)s.caveHiding=Math.max(s.caveHiding,cell.hidingSeconds);} s.hidingNow=hiding;s.hidingCell=hiding?key(p,p.blockPosition()):null;
            if(p.getVehicle() instanceof AbstractBoat)s.boatSeconds=Math.min(1_000_000,s.boatSeconds+1);
            // The check only runs when horizontal speed squared exceeds 0.5, and it compares only
            // the x and z parts of look and motion. A look-back counts on the step it begins, or
            // again after more than 5 steps.
            Vec3 look=p.getLookAngle(); if(tracker!=null&&tracker.instantVelocity.horizontalDistanceSqr()>.5){Vec3 moving=tracker.instantVelocity.normalize();if(look.x*moving.x+look.z*moving.z<-.65&&(s.lastLookX*moving.x+s.lastLookZ*moving.z>-.65||s.seconds-s.lastLookBack>5)){s.lookBacks=Math.min(1_000_000,s.lookBacks+1);s.lastLookBack=s.seconds;}}s.lastLookX=look.x;s.lastLookZ=look.z;
            // An edge is counted only between cells in the same dimension within 64 blocks,
            // measured as squared distance 4096. When the route table is full, a new edge first
            // evicts the earliest inserted route. tunnelUses needs depth, a feature flag, mining
            // in either cell and at least 3 uses of the edge.
            String current=key(p,p.blockPosition()); if(!current.equals(s.previous)){cell.entries=Math.min(1_000_000,cell.entries+1); Place prior=s.places.get(s.previous); if(prior!=null&&prior.dimension.equals(cell.dimension)&&prior.pos().distSqr(cell.pos())<=4096){String edge=s.previous+">"+current;if(s.routes.size()>=MAX_PLACES&&!s.routes.containsKey(edge))s.routes.remove(s.routes.keySet().iterator().next());s.routes.compute(edge,(k,v)->v==null?1:Math.min(1_000_000,v+1));if(s.depth>=8&&tracker!=null&&(tracker.features[1]>0||tracker.features[23]>0)&&(prior.mined>0||cell.mined>0)&&s.routes.get(edge)>=3)s.tunnelUses++;} s.previous=current; }
            // slept is only triggered on the step sleeping begins; sleeping is stored afterwards
            // so later steps do not repeat it.
            if(p.isSleeping()){ s.lastSleep=s.seconds; if(!s.sleeping) p.getSleepingPos().ifPresent(pos->slept(p,pos)); } s.sleeping=p.isSleeping();setDirty(); } }

    /**
     * The sleeping guard stops a double count when both an outside caller and observe report the
     * same sleep. sameBedSleeps resets to 1 for a different bed, and a time of day of 12,500 or
     * later counts as a night sleep.
     */
    public void slept(ServerPlayer p, BlockPos pos){ Profile s=profile(p.getUUID());if(s==null||s.sleeping)return;Place place=place(p,pos);place.sleeps++;place.bedX=pos.getX();place.bedY=pos.getY();place.bedZ=pos.getZ();String bed=place.dimension+":"+pos.getX()+":"+pos.getY()+":"+pos.getZ();s.sameBedSleeps=bed.equals(s.lastBedKey)?Math.min(1_000_000,s.sameBedSleeps+1):1;s.lastBedKey=bed;s.homeCell=key(p,pos);s.homeDimension=place.dimension;s.homeX=pos.getX();s.homeY=pos.getY();s.homeZ=pos.getZ();if(p.level().getDefaultClockTime()%24_000>=12_500)s.nightSleeps++;s.lastSleep=s.seconds;s.sleeping=true;snapshotHome(p,pos,s);setDirty();}

    /**
     * Non-container actions count as mining only where the block cannot see the sky.
     */
    public void remember(ServerPlayer p,BlockPos pos,boolean container){Place place=place(p,pos);if(place==null)return;if(container){place.containers=Math.min(1_000_000,place.containers+1);place.containerX=pos.getX();place.containerY=pos.getY();place.containerZ=pos.getZ();}else if(!p.level().canSeeSky(pos))place.mined=Math.min(1_000_000,place.mined+1);setDirty();}
    /**
     * Placements at least two blocks above the player's feet count as tall walls, so a high torch
     * counts twice. Broken blocks count as ore when their registry path ends in "_ore", which also
     * records the current mine position.
     */
    public void blockAction(ServerPlayer p,BlockPos pos,BlockState state,boolean placed){Profile s=profile(p.getUUID());if(s==null)return;Place place=place(p,pos);if(place==null)return;if(placed){if(state.is(Blocks.TORCH)||state.is(Blocks.WALL_TORCH)){s.torchPlaces++;place.torchPlaces++;}if(state.is(Blocks.IRON_DOOR))s.ironDoors++;if(pos.getY()>=p.getBlockY()+2){s.tallWalls++;place.wallBuilds++;}}else if(BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath().endsWith("_ore")){s.mineResponses++;place.oreMined++;s.lastMine=s.seconds;s.currentMineX=pos.getX();s.currentMineY=pos.getY();s.currentMineZ=pos.getZ();}setDirty();}
    /**
     * This scans 13x13x7 blocks around the bed, keyed by offset from it. It skips unloaded chunks
     * and block entities other than chests, beds and furnaces. An empty scan keeps the previous
     * snapshot.
     */
    private static void snapshotHome(ServerPlayer player,BlockPos center,Profile s){ServerLevel level=player.level();LinkedHashMap<String,String> blocks=new LinkedHashMap<>();for(int x=-6;x<=6;x++)for(int z=-6;z<=6;z++)for(int y=-2;y<=4;y++){BlockPos at=center.offset(x,y,z);if(!level.hasChunkAt(at))continue;BlockState state=level.getBlockState(at);if(state.isAir()||state.hasBlockEntity()&&!state.is(Blocks.CHEST)&&!state.is(BlockTags.BEDS)&&!state.is(Blocks.FURNACE))continue;if(state.is(BlockTags.PLANKS)||state.is(BlockTags.STONE_BRICKS)||state.is(BlockTags.WOOL)||state.is(Blocks.GLASS)||state.is(Blocks.GLASS_PANE)||state.is(BlockTags.BEDS)||state.is(BlockTags.DOORS)||state.is(Blocks.CHEST)||state.is(Blocks.CRAFTING_TABLE)||state.is(Blocks.FURNACE)||state.is(Blocks.TORCH)){if(blocks.size()>=MAX_HOME_BLOCKS)break;blocks.put(x+","+y+","+z,BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());}} if(!blocks.isEmpty()){s.homeSnapshot.clear();s.homeSnapshot.putAll(blocks);} }

    // Picks the remembered place in the player's dimension that scores highest for the anchor kind,
    // discounted by distance from the player.
    public Vec3 best(ServerPlayer p,int anchor,boolean localOnly){Profile s=profiles.get(p.getUUID());if(s==null)return null;String dimension=p.level().dimension().identifier().toString();Place result=null;double score=0;for(var e:s.places.entrySet()){Place place=e.getValue();if(!dimension.equals(place.dimension))continue;double distance=place.pos(anchor).distSqr(p.blockPosition());if(localOnly&&(distance>16384||!p.level().hasChunkAt(place.pos(anchor))))continue;double base=switch(anchor){case 7->place.visits;case 8->place.sleeps*100.0;case 9->s.routes.entrySet().stream().filter(t->t.getKey().endsWith(">"+e.getKey())).mapToInt(Map.Entry::getValue).sum();case 10->place.mined;case 11->place.containers;default->0.0;};double candidate=base/(1+Math.sqrt(distance)/128.0);if(candidate>score){score=candidate;result=place;}}return result==null?null:Vec3.atCenterOf(result.pos(anchor));}
    /**
     * Reports true for an unknown player and never creates a profile.
     */
    public boolean unexplored(ServerPlayer p,BlockPos pos){Profile s=profiles.get(p.getUUID());return s==null||!s.places.containsKey(key(p,pos));}

    /**
     * A sighting adds 0.18 fear and one exposure; other events add 0.10. Both capped at 1.
     */
    public void event(ServerPlayer p, boolean sighting, boolean trace){Profile s=profile(p.getUUID());if(s==null)return;s.lastEvent=s.seconds;s.fear=Math.min(1,s.fear+(sighting?.18:.10));if(sighting){s.sightings++;s.exposures++;}if(trace)s.lastTrace=s.seconds;setDirty();}
    /**
     * Calling this creates a profile if there is room. Anchors 7 to 11 use localOnly, so only
     * cells within 128 blocks in loaded chunks count, and a missing anchor becomes JSON null.
     */
    public JsonObject details(ServerPlayer p){Profile s=profile(p.getUUID());JsonObject j=new JsonObject();if(s==null)return j;j.addProperty("fear_level",s.fear);j.addProperty("time_since_event",s.seconds-s.lastEvent);j.addProperty("player_safety",s.safety);j.addProperty("distance_from_home",s.homeDistance);j.addProperty("underground_depth",s.depth);j.addProperty("player_health",s.health);j.addProperty("recent_entity_sightings",s.sightings);j.addProperty("time_since_sleep",s.seconds-s.lastSleep);j.addProperty("familiarity_with_area",s.familiarity);j.addProperty("places",s.places.size());j.addProperty("routes",s.routes.size());j.addProperty("exposures",s.exposures);j.addProperty("resists_gaze",s.resistsGaze());j.addProperty("look_backs",s.lookBacks);j.addProperty("torch_places",s.torchPlaces);j.addProperty("tall_walls",s.tallWalls);j.addProperty("iron_doors",s.ironDoors);j.addProperty("boat_seconds",s.boatSeconds);j.addProperty("night_sleeps",s.nightSleeps);j.addProperty("same_bed_sleeps",s.sameBedSleeps);j.addProperty("cave_hiding",s.caveHiding);j.addProperty("ore_responses",s.mineResponses);j.addProperty("tunnel_uses",s.tunnelUses);j.addProperty("abandoned_days",s.abandonedDays);j.addProperty("imitation_stage",s.imitationStage);j.addProperty("home_blocks",s.homeSnapshot.size());j.addProperty("dream_visits",s.dreamVisits);j.addProperty("dream_danger",s.dreamDanger);j.addProperty("dream_active",s.dreamActive);j.addProperty("last_mine_age",s.seconds-s.lastMine); JsonArray anchors=new JsonArray();for(int anchor=7;anchor<12;anchor++){Vec3 point=best(p,anchor,true);anchors.add(point==null?JsonNull.INSTANCE:GSON.toJsonTree(new double[]{point.x,point.y,point.z}));}j.add("anchors",anchors);return j;}
    /**
     * Clears previous so the next remembered step records no route across the gap. It does not
     * mark the state dirty.
     */
    public void breakSequence(UUID id){Profile s=profiles.get(id);if(s!=null){s.previous="";s.sleeping=false;s.hidingNow=false;s.hidingCell=null;}}
    public void reset(UUID id){profiles.remove(id);setDirty();} public void resetAll(){profiles.clear();setDirty();}
    // dreamActive may be stored as a number; it is turned into a boolean before parsing.
    public String write(){return GSON.toJson(profiles);} public static ParanoiaState read(String json){ParanoiaState s=new ParanoiaState();JsonObject root=JsonParser.parseString(json).getAsJsonObject();for(Map.Entry<String,JsonElement> e:root.entrySet()){if(s.profiles.size()>=MAX_PLAYERS)break;JsonObject data=e.getValue().getAsJsonObject();if(data.has("dreamActive")&&data.get("dreamActive").isJsonPrimitive()&&data.get("dreamActive").getAsJsonPrimitive().isNumber())data.addProperty("dreamActive",data.get("dreamActive").getAsInt()!=0);Profile p=GSON.fromJson(data,Profile.class);if(p.places.size()<=MAX_PLACES&&p.routes.size()<=MAX_PLACES&&p.homeSnapshot.size()<=MAX_HOME_BLOCKS&&Double.isFinite(p.fear)){p.previous="";s.profiles.put(UUID.fromString(e.getKey()),p);}}return s;}
}
