/*
 * Runs the per-world learner on one daemon worker thread and drives it with JSON command objects.
 * Public methods build a request and submit queues it; the worker calls the matching JavaLearner
 * method. For samples, the result is posted back to the server thread, which stores the snapshot
 * and updates the player's brain metrics. A world-wide generation and a per-player counter are
 * captured at submit time, so pause, reset, resetAll and close turn stale queued work into no-ops.
 * Any worker exception marks the learner failed, and later submissions are ignored.
 */
package com.rentevio.ai.runtime;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rentevio.HerobrineMod;
import com.rentevio.learning.LearningDirector;
import com.rentevio.learning.LearningState;
import com.rentevio.learning.ObservationTracker;
import com.rentevio.learning.PlayerBrain;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public final class WorldLearner implements AutoCloseable {
    private final MinecraftServer server;
    private final Path root;
    private final EngineSettings config;
    private final ThreadPoolExecutor executor;
    /**
     * Holds the latest sample result per player. It is written in server.execute tasks and cleared
     * by reset and resetAll.
     */
    private final Map<UUID, JsonObject> snapshots = new HashMap<>();
    /**
     * Incremented by pause and reset, and read on both the worker and server threads.
     */
    private final Map<UUID, Long> generations = new ConcurrentHashMap<>();
    /**
     * Set by the first worker task. On the single worker thread every later task runs after it,
     * and if construction fails, failed makes them return early.
     */
    private JavaLearner model;
    private volatile boolean failed;
    private volatile long generation;
    private volatile String status = "Starting bundled Java CPU learner";

    public WorldLearner(MinecraftServer server, EngineSettings config) {
        this.server = server;
        this.config = config;
        this.root = server.getWorldPath(LevelResource.ROOT).resolve("herobrine-ai");
        // The world id is read on the calling thread; the worker writes it to world-id.txt.
        UUID id = LearningState.get(server).worldId();
        // One thread with a queue of 64. AbortPolicy makes execute throw
        // RejectedExecutionException when the queue is full, and submit turns that into a
        // permanent failure.
        executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS,
            new ArrayBlockingQueue<>(64), r -> {
                Thread t = new Thread(r, "Herobrine Java AI");
                t.setDaemon(true);
                return t;
            }, new ThreadPoolExecutor.AbortPolicy());
        executor.execute(() -> {
            try {
                Files.createDirectories(root);
                Files.writeString(root.resolve("world-id.txt"), id.toString());
                model = new JavaLearner(root, id, config);
                status = "Java CPU / " + config.modelLabel() + " / ready";
            } catch (Exception e) {
                fail(e);
            }
        });
    }

    public EngineSettings config() {
        return config;
    }

    public JsonObject snapshot(UUID player) {
        return snapshots.get(player);
    }

    public String status() {
        return status;
    }

    /**
     * failed is never cleared, so every later submit returns at once. An I/O error while appending
     * to worker.log is dropped.
     */
    private void fail(Exception e) {
        failed = true;
        status = "AI unavailable: " + e.getMessage();
        HerobrineMod.LOGGER.error("Java AI worker failed", e);
        try {
            Files.createDirectories(root);
            try (BufferedWriter writer = Files.newBufferedWriter(root.resolve("worker.log"),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND)) {
                e.printStackTrace(new PrintWriter(writer));
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * A null player, as used by reset_all, always has version 0.
     */
    private long version(UUID player) {
        return player == null ? 0 : generations.getOrDefault(player, 0L);
    }

    private JsonObject request(UUID player, String op) {
        JsonObject j = new JsonObject();
        j.addProperty("op", op);
        if (player != null) j.addProperty("player", player.toString());
        return j;
    }

    /**
     * Samples are dropped once more than 32 tasks wait, which leaves queue space for decisions and
     * control commands.
     */
    private void submit(UUID player, JsonObject request, boolean apply) {
        if (failed) return;
        if (apply && executor.getQueue().size() > 32) {
            status = "AI queue busy; observation skipped";
            return;
        }
        // Non-control commands are skipped if either counter changed. For example, a sample queued
        // at version 2 is skipped once reset raises the player to 3; pause, reset and reset_all
        // always run.
        long epoch = generation;
        long version = version(player);
        String op = request.get("op").getAsString();
        boolean control = op.equals("pause") || op.equals("reset") || op.equals("reset_all");
        try {
            executor.execute(() -> {
                if (failed || !control && (epoch != generation || version != version(player))) return;
                try {
                    JsonObject snapshot = switch (op) {
                        case "sample" -> model.sample(player, request);
                        case "pause" -> {
                            model.pause(player);
                            yield null;
                        }
                        case "decide" -> {
                            model.decide(player, request.get("action").getAsInt(),
                                request.get("location").getAsInt(), request.get("variant").getAsInt());
                            yield null;
                        }
                        case "feedback" -> {
                            model.feedback(player, request.get("reward").getAsDouble(),
                                request.get("done").getAsBoolean());
                            yield null;
                        }
                        case "reset" -> {
                            model.reset(player);
                            yield null;
                        }
                        case "reset_all" -> {
                            model.resetAll();
                            yield null;
                        }
                        default -> throw new IllegalArgumentException("Unknown AI command");
                    };
                    if (apply) {
                        // The counters are checked again on the server thread, because a reset may
                        // land while the model is working.
                        server.execute(() -> {
                            if (epoch != generation || version != version(player)) return;
                            snapshots.put(player, snapshot);
                            status = "Java CPU / " + config.modelLabel() + " / "
                                + (request.get("learn").getAsBoolean() ? "learning" : "learning paused");
                            PlayerBrain brain = LearningState.get(server).find(player);
                            // Metrics reach the brain only when learning is enabled in the
                            // settings.
                            if (brain != null && LearningState.get(server).settings().learning()) {
                                brain.externalMetrics(snapshot.get("samples").getAsLong(),
                                    snapshot.get("error").getAsDouble());
                                LearningState.get(server).setDirty();
                            }
                        });
                    }
                } catch (Exception e) {
                    fail(e);
                }
            });
        } catch (RejectedExecutionException e) {
            fail(new IOException("AI command queue full", e));
        }
    }

    /**
     * The session details are deep-copied, so the worker gets a detached tree instead of the live
     * object.
     */
    public void sample(UUID player, double[] features, long tick, String dimension, boolean learn, PlayerBrain brain) {
        JsonObject j = request(player, "sample");
        Gson gson = new Gson();
        j.add("features", gson.toJsonTree(features));
        j.addProperty("step", tick);
        j.addProperty("dimension", dimension);
        j.addProperty("learn", learn);
        ObservationTracker.Session session = LearningDirector.get(server).observations().find(player);
        if (session != null) {
            j.add("environment", gson.toJsonTree(session.environment));
            j.add("details", session.details.deepCopy());
        }
        submit(player, j, true);
    }

    /**
     * Raising the counter first voids this player's queued samples, decisions and feedback, while
     * the pause itself still runs.
     */
    public void pause(UUID player) {
        generations.merge(player, 1L, Long::sum);
        submit(player, request(player, "pause"), false);
    }

    public void decide(UUID player, int action, int location) {
        decide(player, action, location, -1);
    }

    public void decide(UUID player, int action, int location, int variant) {
        JsonObject j = request(player, "decide");
        j.addProperty("action", action);
        j.addProperty("location", location);
        j.addProperty("variant", variant);
        submit(player, j, false);
    }

    public void feedback(UUID player, double reward, boolean done) {
        JsonObject j = request(player, "feedback");
        j.addProperty("reward", reward);
        j.addProperty("done", done);
        submit(player, j, false);
    }

    /**
     * The stored snapshot is dropped at once, so snapshot() returns null until a new sample result
     * arrives.
     */
    public void reset(UUID player) {
        generations.merge(player, 1L, Long::sum);
        snapshots.remove(player);
        submit(player, request(player, "reset"), false);
    }

    /**
     * Raising generation voids queued non-control work for every player.
     */
    public void resetAll() {
        generation++;
        snapshots.clear();
        submit(null, request(null, "reset_all"), false);
    }

    /**
     * Raises generation and clears the queue, then queues the model close as the final task. It
     * waits at most 10 seconds and only logs if the daemon worker is still saving.
     */
    @Override
    public void close() {
        generation++;
        executor.getQueue().clear();
        executor.execute(() -> {
            try {
                if (model != null) model.close();
            } catch (Exception e) {
                fail(e);
            }
        });
        executor.shutdown();
        try {
            if (!executor.awaitTermination(10, TimeUnit.SECONDS)) {
                HerobrineMod.LOGGER.warn("Java AI worker is finishing its final save.");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
