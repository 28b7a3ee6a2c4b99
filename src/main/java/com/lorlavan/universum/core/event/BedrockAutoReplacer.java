package com.lorlavan.universum.core.event;

import com.lorlavan.universum.core.LorlavanUniversumCore;
import com.lorlavan.universum.core.config.CoreConfig;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import qouteall.imm_ptl.peripheral.dim_stack.DimStackManagement;

/**
 * Bedrock replacer for all Immersive Portals dimension-stack dimensions.
 *
 * Hooks ChunkEvent.Load and defers the replacement to the server tick,
 * processing a limited number of chunks per tick.
 */
public class BedrockAutoReplacer {

    /**
     * The key combines dimension and chunk, so the same chunk coordinates in different dimensions
     * are tracked separately.
     */
    private record PendingChunk(ServerLevel level, LevelChunk chunk, String key) {}

    private static final ConcurrentLinkedQueue<PendingChunk> queue = new ConcurrentLinkedQueue<>();
    /**
     * Keys of chunks that are queued or already processed, so each chunk is replaced at most once
     * per server run.
     */
    private static final Set<String> done = ConcurrentHashMap.newKeySet();

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        // Cleared on every server start so nothing from a previous server run in the same process
        // is kept.
        queue.clear();
        done.clear();
        LorlavanUniversumCore.LOGGER.info("[CUC] BedrockAutoReplacer: cache cleared.");
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!(event.getChunk() instanceof LevelChunk chunk)) return;

        // Only handle dims that have a bedrock replacement
        if (DimStackManagement.bedrockReplacementMap == null) return;
        BlockState replacement = DimStackManagement.bedrockReplacementMap.get(level.m_46472_());
        if (replacement == null) return;

        String key = level.m_46472_().m_135782_() + ":" + chunk.m_7697_().m_45588_();
        // add both checks and marks in one step, so concurrent loads of the same chunk queue it
        // only once.
        if (!done.add(key)) return; // already queued or done, skip

        queue.add(new PendingChunk(level, chunk, key));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs only in the END phase, so the batch is processed once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        int limit = CoreConfig.BEDROCK_CHUNKS_PER_TICK.get();
        int processed = 0;

        // A limit of zero or less processes nothing, and the queue keeps growing.
        while (processed < limit) {
            PendingChunk task = queue.poll();
            if (task == null) break;

            // Double-check chunk is still loaded before touching it
            if (!task.level().m_46749_(task.chunk().m_7697_().m_45615_())) {
                // Skipped chunks do not count toward the limit; dropping the key lets the chunk be
                // queued again on its next load.
                done.remove(task.key()); // requeue on next load
                continue;
            }

            DimStackManagement.replaceBedrock(task.level(), task.chunk());
            task.chunk().m_8092_(true); // mark dirty so changes persist to disk
            processed++;
        }
    }
}
