/*
 * Runs one world's learner: it holds an exclusive lock on the world's directory, loads or creates
 * a network checkpoint, and keeps a memory context for each player. Each sample call encodes a
 * JSON observation, trains next-step prediction from the previous frame, runs a forward pass,
 * updates working and episodic memory, records the row for replay and returns a JSON snapshot.
 * decide stores the latest frame with an action, and a later feedback call trains the reward head
 * from it. save writes the checkpoint and every cached replay through a temp file and a move, and
 * close saves and then releases the lock. trainRecorded replays stored rows offline, rolling back
 * any pass that worsens validation loss.
 */
package com.rentevio.ai.runtime;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * The contexts map is built in access order (third argument true), so its first key is always the
 * least recently used player; any get, including from decide and feedback, moves that player to
 * the end. MAX_ROWS caps replay rows both in memory and when read from disk, and MAX_PLAYERS caps
 * cached contexts.
 */
public final class JavaLearner implements AutoCloseable{ public static final String CHECKPOINT="world.ann"; public static final int SCHEMA=7; private static final int MAGIC=1212301646; private static final int MAX_ROWS=4096, MAX_PLAYERS=16; private final Path root; private final UUID world; private final EngineSettings config; private final FileChannel channel; private final FileLock lease; private CpuNetwork network; private long samples, rlUpdates; private double error,reward; private boolean dirty,closed; private final LinkedHashMap<UUID,Context> contexts=new LinkedHashMap<>(16,.75F,true); private static final Gson GSON=new Gson();
 /**
  * Per-player state: working holds recent feature vectors (at most 16, trimmed in sample),
  * episodes holds up to 64 stored vectors, and replay holds recorded rows. step set to
  * Long.MIN_VALUE marks "no current sequence". breakSequence clears only the short-term state, so
  * episodes and replay survive a break.
  */
 private static final class Context{final ArrayDeque<double[]> working=new ArrayDeque<>(), episodes=new ArrayDeque<>(); final ArrayDeque<JsonObject> replay=new ArrayDeque<>(); double[] membrane; CpuNetwork.Frame previous,decision; int action,location,variant; long step=Long.MIN_VALUE; String dimension=""; Context(int width){membrane=new double[width];} void breakSequence(){working.clear(); Arrays.fill(membrane,0D); decision=null; previous=null; step=Long.MIN_VALUE; dimension="";}}
 /**
  * tryLock returns null when another process holds the lock, and OverlappingFileLockException
  * means this JVM already holds it; either way the channel is closed before throwing. The network
  * is seeded from the world id, so fresh networks for one world start identical. With no
  * checkpoint, dirty is set so the first save writes one. Any later failure releases the lock and
  * channel before rethrowing.
  */
 public JavaLearner(Path root,UUID world,EngineSettings config) throws IOException{this.root=root.toAbsolutePath().normalize(); this.world=world; this.config=config; Files.createDirectories(this.root); if(Files.isSymbolicLink(this.root)||Files.isSymbolicLink(this.root.resolve("model.lock"))) throw new IOException("Linked AI paths unsupported"); channel=FileChannel.open(this.root.resolve("model.lock"),StandardOpenOption.CREATE,StandardOpenOption.WRITE); try{lease=channel.tryLock(); if(lease==null) throw new IOException("World AI is in use by another learner or trainer");}catch(IOException|OverlappingFileLockException e){channel.close(); throw new IOException("World AI is in use",e);} try{network=new CpuNetwork(config.size(),seed(world)); Path checkpoint=this.root.resolve(CHECKPOINT); if(Files.exists(checkpoint))load(checkpoint); else dirty=true;}catch(IOException|RuntimeException e){lease.release(); channel.close(); throw e;}}
 /**
  * Takes the first 8 bytes of the SHA-256 digest of the UUID string as a big-endian long. SHA-256
  * must be present on every Java platform, so a failure here is treated as impossible.
  */
 private static long seed(UUID world){try{byte[] h=MessageDigest.getInstance("SHA-256").digest(world.toString().getBytes(StandardCharsets.UTF_8)); return ByteBuffer.wrap(h).getLong();}catch(Exception e){throw new AssertionError(e);}}
 /**
  * On a miss with 16 contexts cached, the least recently used one is evicted and its replay
  * written out first so its rows are not lost. The new context reloads the player's replay file:
  * every row goes back into replay, but break markers are skipped for episodes. Other rows are
  * encoded into episodes, keeping the newest 64. Rows that fail to encode are dropped only from
  * episodes.
  */
 private Context context(UUID player)throws IOException{Context c=contexts.get(player); if(c!=null)return c; if(contexts.size()>=MAX_PLAYERS){UUID old=contexts.keySet().iterator().next(); Context removed=contexts.remove(old); writeReplay(old,removed);} c=new Context(network.hiddenWidth()); for(JsonObject row:readReplay(root.resolve(player+".jsonl"))){c.replay.addLast(row); if(row.has("break"))continue; try{double[] encoded=FeatureEncoder.encode(row); c.episodes.addLast(encoded); if(c.episodes.size()>64)c.episodes.removeFirst();}catch(RuntimeException ignored){}} contexts.put(player,c); return c;}
 static List<JsonObject> readReplay(Path path)throws IOException{if(!Files.exists(path))return List.of(); if(Files.isSymbolicLink(path)||Files.size(path)>67_108_864L)throw new IOException("Replay file exceeds safe size or is linked"); ArrayDeque<JsonObject> out=new ArrayDeque<>(); try(BufferedReader r=Files.newBufferedReader(path)){String line; while((line=r.readLine())!=null){if(line.length()>131_072)throw new IOException("Replay row too large"); if(line.isBlank())continue; try{JsonObject o=JsonParser.parseString(line).getAsJsonObject(); if(!o.has("break"))FeatureEncoder.encode(o); out.addLast(o); if(out.size()>MAX_ROWS)out.removeFirst();}catch(RuntimeException e){throw new IOException("Invalid recorded observation",e);}}}return List.copyOf(out);}
 /**
  * Tokens are, in order: an optional memory summary, up to the last 15 working vectors, then the
  * current vector. The summary weights each episode by a softmax over 5 × cosine similarity to x
  * and adds the weighted episodes together. With 16 working entries, skip is 1, so entries 2–16
  * are used. With memory off, only x is passed, with a zero membrane. The membrane is cloned so
  * later changes to the context do not alter this frame.
  */
 private CpuNetwork.Frame frame(Context c,double[] x){List<double[]>tokens=new ArrayList<>(); if(config.memory()){if(!c.episodes.isEmpty()){double[]scores=new double[c.episodes.size()]; int n=0; for(double[]e:c.episodes)scores[n++]=5*CpuNetwork.cosine(e,x); CpuNetwork.softmaxInPlace(scores); double[]memory=new double[FeatureEncoder.INPUTS]; n=0; for(double[]e:c.episodes){double w=scores[n++]; for(int i=0;i<FeatureEncoder.INPUTS;i++)memory[i]+=w*e[i];} tokens.add(memory);} int skip=Math.max(0,c.working.size()-15),n=0; for(double[]w:c.working)if(n++>=skip)tokens.add(w);} tokens.add(x); return new CpuNetwork.Frame(x,List.copyOf(tokens),config.memory()?c.membrane.clone():new double[network.hiddenWidth()]);}
 public JsonObject sample(UUID player,JsonObject body)throws IOException{return sample(player,body,true,true);}
 /**
  * A sequence breaks when there is no prior step, the step does not increase, the gap exceeds 80
  * or the dimension changes; after step 100, step 180 continues but 181 breaks. Error is a running
  * average that gives each new loss a 0.02 weight, and the first counted loss sets it directly. A
  * vector becomes an episode when none exist, when its mean squared distance to the nearest one
  * exceeds 0.015, or when feature 13, 14 or 15 exceeds 0.5. With learn false, both decision and
  * previous are cleared, so pending feedback is dropped. The autosave test samples%30==0 also
  * holds while samples is 0.
  */
 private JsonObject sample(UUID player,JsonObject body,boolean record,boolean autosave)throws IOException{Context c=context(player); double[]features=FeatureEncoder.encode(body); long step=body.get("step").getAsLong(); String dimension=FeatureEncoder.str(body,"dimension",""); boolean learn=!body.has("learn")||body.get("learn").getAsBoolean(); if(c.step==Long.MIN_VALUE||step<=c.step||step-c.step>80||!dimension.equals(c.dimension))c.breakSequence(); CpuNetwork.Frame frame=frame(c,features); if(learn&&c.previous!=null){double loss=network.predictionError(c.previous,features); if(network.trainPrediction(c.previous,features)){error=samples==0?loss:.98*error+.02*loss; samples++; dirty=true;}} CpuNetwork.Tape tape=network.forward(frame); if(learn){if(config.memory()){c.membrane=tape.nextMembrane.clone(); c.working.addLast(features); if(c.working.size()>16)c.working.removeFirst(); boolean novel=c.episodes.isEmpty(); double nearest=Double.POSITIVE_INFINITY; for(double[]e:c.episodes){double distance=0; for(int i=0;i<FeatureEncoder.INPUTS;i++)distance+=(e[i]-features[i])*(e[i]-features[i]); nearest=Math.min(nearest,distance/FeatureEncoder.INPUTS);} if(novel||nearest>.015||Math.max(features[13],Math.max(features[14],features[15]))>.5){c.episodes.addLast(features);if(c.episodes.size()>64)c.episodes.removeFirst();}} if(record){JsonObject row=body.deepCopy(); row.remove("legacy"); row.remove("legacy_samples"); row.remove("legacy_error"); row.remove("learn"); c.replay.addLast(row); if(c.replay.size()>MAX_ROWS)c.replay.removeFirst(); dirty=true;} c.previous=frame;}else{c.decision=null;c.previous=null;} c.step=step; c.dimension=dimension; JsonObject snapshot=snapshot(features,tape,c); if(autosave&&dirty&&samples%30==0)save(); return snapshot;}
 /**
  * The 80 activations are laid out as 24 features, then 32 first-layer values (zero-padded when
  * the layer is shorter), then 16 hidden values, then 8 predictions. Spike rate is the share of
  * voltages at or above 0. Motion is squashed into -1..1 by tanh.
  */
 private JsonObject snapshot(double[]features,CpuNetwork.Tape tape,Context c){JsonObject o=new JsonObject(); double[]predictions=CpuNetwork.forecast(tape.logits); o.add("predictions",GSON.toJsonTree(predictions)); o.add("policy",GSON.toJsonTree(CpuNetwork.probabilities(tape.logits,CpuNetwork.ACTOR,17))); o.add("locations",GSON.toJsonTree(CpuNetwork.probabilities(tape.logits,CpuNetwork.LOCATION,36))); o.add("variants",GSON.toJsonTree(CpuNetwork.probabilities(tape.logits,CpuNetwork.VARIANT,18))); double[]motion=new double[3]; for(int i=0;i<3;i++)motion[i]=Math.tanh(tape.logits[CpuNetwork.MOTION+i]); o.add("motion",GSON.toJsonTree(motion)); double[]activations=new double[80]; System.arraycopy(features,0,activations,0,24); for(int i=0;i<32;i++)activations[24+i]=i<tape.first.length?tape.first[i]:0; for(int i=0;i<16;i++)activations[56+i]=tape.hidden[i]; System.arraycopy(predictions,0,activations,72,8); o.add("activations",GSON.toJsonTree(activations)); o.add("weights",GSON.toJsonTree(network.diagnosticWeights())); long spikes=Arrays.stream(tape.voltage).filter(v->v>=0).count(); o.addProperty("spike_rate",(double)spikes/tape.voltage.length); o.addProperty("samples",samples); o.addProperty("error",error); o.addProperty("rl_updates",rlUpdates); o.addProperty("reward",reward); o.addProperty("memories",c.episodes.size()); o.addProperty("parameters",network.parameters()); o.addProperty("norm",network.norm()); o.addProperty("mean",network.mean()); o.addProperty("backend","Java CPU"); o.addProperty("size",config.size()); o.addProperty("skipped_updates",network.skipped()); o.addProperty("schema",SCHEMA); return o;}
 /**
  * A break marker is added only when a sequence is active, so repeated pauses do not stack
  * markers. Calling this for an uncached player does nothing.
  */
 public void pause(UUID player)throws IOException{Context c=contexts.get(player); if(c==null)return; if(c.previous!=null){JsonObject row=new JsonObject();row.addProperty("break",true);c.replay.addLast(row);if(c.replay.size()>MAX_ROWS)c.replay.removeFirst();dirty=true;}c.breakSequence();}
 /**
  * The decision is the frame most recently learned from. It is ignored when RL is off, the player
  * has no context or frame, or the action is outside 0..16. Location and variant are not
  * range-checked here.
  */
 public void decide(UUID player,int action,int location,int variant){Context c=contexts.get(player); if(config.rl()&&c!=null&&c.previous!=null&&action>=0&&action<17){c.decision=c.previous; c.action=action; c.location=location; c.variant=variant;}}
 /**
  * The reward is clamped to -1..1; for example, 3.2 becomes 1. The bootstrap value is 0 when the
  * episode is done or there is no newer frame. The decision is cleared whether or not the update
  * counted, so each decide feeds at most one feedback.
  */
 public void feedback(UUID player,double value,boolean done){Context c=contexts.get(player); if(!config.rl()||c==null||c.decision==null)return; FeatureEncoder.finite(value); reward=Math.clamp(value,-1.0,1.0); double next=done||c.previous==null?0:network.teacherValue(c.previous); if(network.trainReward(c.decision,c.action,c.location,c.variant,reward,next)){rlUpdates++;dirty=true;} c.decision=null;}
 /**
  * Pauses the player and forgets episodic memory. The replay rows are kept.
  */
 public void reset(UUID player)throws IOException{Context c=contexts.get(player);if(c!=null){pause(player);c.episodes.clear();}}
 /**
  * The keys are copied first because get on an access-ordered map reorders entries, which would
  * break iteration over the live key set.
  */
 public void resetAll()throws IOException{for(UUID player:List.copyOf(contexts.keySet()))reset(player);}
 /**
  * Reads the same layout save writes: magic, schema, world, size, four metrics, then the network.
  * Files over 8 MiB, a mismatched world or size, out-of-range metrics or trailing bytes are
  * rejected. The counters are assigned only after every check passes.
  */
 private void load(Path path)throws IOException{if(Files.isSymbolicLink(path)||Files.size(path)>8_388_608L)throw new IOException("Invalid ANN checkpoint file"); try(DataInputStream in=new DataInputStream(new BufferedInputStream(Files.newInputStream(path)))){if(in.readInt()!=MAGIC||in.readInt()!=SCHEMA)throw new IOException("Unknown ANN checkpoint format"); if(!in.readUTF().equals(world.toString())||!in.readUTF().equals(config.size()))throw new IOException("Checkpoint belongs to a different world or model; reset explicitly"); long n=in.readLong(),rl=in.readLong(); double e=in.readDouble(),r=in.readDouble(); if(n<0||n>1_000_000_000_000L||rl<0||rl>1_000_000_000_000L||!Double.isFinite(e)||e<0||e>1||!Double.isFinite(r)||Math.abs(r)>1)throw new IOException("Invalid ANN metrics"); network.read(in); if(in.read()!=-1)throw new IOException("Unexpected ANN checkpoint data"); samples=n;rlUpdates=rl;error=e;reward=r;}}
 /**
  * The checkpoint goes to a temp file and is moved over the target, and then each cached player's
  * replay is rewritten. dirty is cleared only after all of these succeed, so a failed save stays
  * pending.
  */
 public void save()throws IOException{if(closed)throw new IOException("Learner is closed"); if(!dirty)return; Path target=root.resolve(CHECKPOINT), temp=root.resolve(CHECKPOINT+".tmp"); if(Files.isSymbolicLink(target)||Files.isSymbolicLink(temp))throw new IOException("Linked checkpoint unsupported"); try(DataOutputStream out=new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(temp)))){out.writeInt(MAGIC);out.writeInt(SCHEMA);out.writeUTF(world.toString());out.writeUTF(config.size());out.writeLong(samples);out.writeLong(rlUpdates);out.writeDouble(error);out.writeDouble(reward);network.write(out);}replace(temp,target);for(Map.Entry<UUID,Context> e:contexts.entrySet())writeReplay(e.getKey(),e.getValue());dirty=false;}
 /**
  * An empty replay is skipped, so an existing file is never overwritten with nothing.
  */
 private void writeReplay(UUID player,Context c)throws IOException{if(c.replay.isEmpty())return; Path target=root.resolve(player+".jsonl"),temp=root.resolve(player+".jsonl.tmp"); if(Files.isSymbolicLink(target)||Files.isSymbolicLink(temp))throw new IOException("Linked replay unsupported"); try(BufferedWriter writer=Files.newBufferedWriter(temp)){for(JsonObject row:c.replay){writer.write(row.toString());writer.newLine();}}replace(temp,target);}
 /**
  * Falls back to a plain replacing move when the filesystem cannot move atomically.
  */
 private static void replace(Path tmp,Path target)throws IOException{try{Files.move(tmp,target,StandardCopyOption.ATOMIC_MOVE,StandardCopyOption.REPLACE_EXISTING);}catch(AtomicMoveNotSupportedException e){Files.move(tmp,target,StandardCopyOption.REPLACE_EXISTING);}}
 /**
  * Holds the metrics and weights without the checkpoint header, kept in memory so trainRecorded
  * can roll back a pass.
  */
 private byte[] state()throws IOException{ByteArrayOutputStream bytes=new ByteArrayOutputStream(); try(DataOutputStream out=new DataOutputStream(bytes)){out.writeLong(samples);out.writeLong(rlUpdates);out.writeDouble(error);out.writeDouble(reward);network.write(out);} return bytes.toByteArray();}
 /**
  * Reads the fields in the exact order state writes them.
  */
 private void restore(byte[] value)throws IOException{try(DataInputStream in=new DataInputStream(new ByteArrayInputStream(value))){samples=in.readLong();rlUpdates=in.readLong();error=in.readDouble();reward=in.readDouble();network.read(in);}}
 /**
  * Runs under the all-zero UUID key, setting aside any context stored there and putting it back in
  * the finally block. It uses the same sequence-break rule as sample and adds loss only for rows
  * that have a previous frame. It updates the membrane and working memory but adds no episodes and
  * does no training. It returns NaN when no pair is scored.
  */
 private double validation(List<JsonObject> rows)throws IOException{UUID scratch=new UUID(0,0); Context old=contexts.remove(scratch), c=new Context(network.hiddenWidth()); contexts.put(scratch,c); double loss=0; int n=0; try{for(JsonObject row:rows){if(row.has("break")){c.breakSequence();continue;} double[]x=FeatureEncoder.encode(row); long step=row.get("step").getAsLong(); String dimension=FeatureEncoder.str(row,"dimension",""); if(c.step==Long.MIN_VALUE||step<=c.step||step-c.step>80||!dimension.equals(c.dimension))c.breakSequence(); if(c.previous!=null){loss+=network.validationLoss(c.previous,x);n++;} CpuNetwork.Frame f=frame(c,x); CpuNetwork.Tape t=network.forward(f); c.previous=f;c.membrane=t.nextMembrane.clone();c.working.addLast(x);if(c.working.size()>16)c.working.removeFirst();c.step=step;c.dimension=dimension;}}finally{contexts.remove(scratch); if(old!=null)contexts.put(scratch,old);} return n==0?Double.NaN:loss/n;}
 /**
  * Each replay needs at least 40 rows to be split 80/20; for example, 50 rows give 40 for training
  * and 10 for validation. Below 40 rows the validation set is empty and the loss is NaN, so every
  * pass is accepted. A pass that gives a non-finite loss, or one more than 1e-6 above the best, is
  * rolled back and stops further passes. The 10-minute deadline covers the whole call, not each
  * file. Each pass trains a scratch context under the player's key; the player's own context is
  * set aside and put back in the finally block.
  */
 public JsonObject trainRecorded(int epochs)throws IOException{if(epochs<1||epochs>10)throw new IllegalArgumentException("Choose 1 to 10 passes"); long deadline=System.nanoTime()+TimeUnit.MINUTES.toNanos(10),steps=0; JsonArray reports=new JsonArray(); try(Stream<Path> files=Files.list(root)){for(Path path:files.filter(p->p.getFileName().toString().endsWith(".jsonl")).sorted().toList()){UUID player;try{player=UUID.fromString(path.getFileName().toString().replace(".jsonl",""));}catch(IllegalArgumentException ignored){continue;} List<JsonObject> rows=readReplay(path); int split=rows.size()>=40?(int)(rows.size()*.8):rows.size(); List<JsonObject> trainingRows=rows.subList(0,split),validationRows=rows.subList(split,rows.size()); double before=validation(validationRows),best=before; int accepted=0; long trained=0; Context live=contexts.remove(player); try{for(int pass=0;pass<epochs;pass++){byte[]snapshot=state(); contexts.put(player,new Context(network.hiddenWidth())); for(JsonObject row:trainingRows){if(Thread.currentThread().isInterrupted()||System.nanoTime()>deadline)throw new IOException("Offline training interrupted or timed out"); if(row.has("break")){pause(player);continue;} JsonObject body=row.deepCopy(); body.addProperty("learn",true); long previous=samples; sample(player,body,false,false); trained+=samples-previous;} double loss=validation(validationRows); if(!Double.isNaN(before)&&(!Double.isFinite(loss)||loss>best+1e-6)){restore(snapshot);break;} best=loss;accepted++;}}finally{contexts.remove(player); if(live!=null)contexts.put(player,live);} steps+=trained; JsonObject report=new JsonObject(); report.addProperty("player",player.toString()); report.addProperty("training_steps",trained); report.addProperty("accepted_epochs",accepted); report.addProperty("validation_rows",validationRows.size()); if(Double.isFinite(before))report.addProperty("validation_before",before); if(Double.isFinite(best))report.addProperty("validation_after",best); reports.add(report);}} dirty=true; save(); JsonObject out=new JsonObject(); out.addProperty("training_steps",steps); out.add("reports",reports); return out;}
 /**
  * A second call returns at once. The lock and channel are released even when the final save
  * throws.
  */
 @Override public void close()throws IOException{if(closed)return; try{save();}finally{closed=true;lease.release();channel.close();}}
}
