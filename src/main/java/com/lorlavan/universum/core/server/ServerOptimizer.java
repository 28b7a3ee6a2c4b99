/*
 * Estimates server ticks per second over fixed 200-tick windows and logs a warning when the rate
 * drops below configured thresholds. The starting event resets the counters, each tick increments
 * them, and at a window's end the rate is computed and the counters reset.
 */
package com.lorlavan.universum.core.server;

import com.lorlavan.universum.core.LorlavanUniversumCore;
import com.lorlavan.universum.core.config.CoreConfig;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class ServerOptimizer {

    // TPS-Tracking
    private static final int TPS_WINDOW = 200; // ticks bis TPS-Berechnung (10 Sek.)
    /**
     * Shared between the starting handler and the tick handler; they hold the count and start time
     * of the current window.
     */
    private static int tpsTickCount = 0;
    private static long tpsWindowStart = 0;

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        tpsTickCount = 0;
        tpsWindowStart = System.currentTimeMillis();
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Counting only the END phase counts each server tick once.
        if (event.phase != TickEvent.Phase.END) return;
        tpsTickCount++;
        if (tpsTickCount < TPS_WINDOW) return;

        long now = System.currentTimeMillis();
        double elapsed = now - tpsWindowStart;
        // Example: 200 ticks in 12500 ms gives 200000 / 12500 = 16 TPS. Faster windows are capped
        // at 20, and an elapsed time of zero yields Infinity, which is also capped.
        double tps = Math.min(20.0, (TPS_WINDOW * 1000.0) / elapsed);
        tpsWindowStart = now;
        tpsTickCount = 0;

        double warnThr = CoreConfig.TPS_WARN.get();
        double critThr = CoreConfig.TPS_CRITICAL.get();

        // A threshold of zero or less disables its check. The critical check runs first, so a rate
        // below it logs only the critical line.
        if (critThr > 0 && tps < critThr) {
            // Diagnose-Info: Entities und Chunks, summiert über alle Dimensionen
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            int totalEntities = 0;
            int totalChunks = 0;
            int dimCount = 0;
            if (server != null) {
                for (ServerLevel level : server.m_129785_()) {
                    // getExactSizeIfKnown returns -1 when the size is unknown, which is counted as
                    // zero.
                    long est = level.m_8583_().spliterator().getExactSizeIfKnown();
                    totalEntities += est < 0 ? 0 : (int) est;
                    totalChunks += level.m_7726_().m_8482_();
                    dimCount++;
                }
            }
            LorlavanUniversumCore.LOGGER.warn(
                "[CUC] CRITICAL TPS: {}/20 | dims={} entities={} chunks={}",
                String.format("%.1f", tps), dimCount, totalEntities, totalChunks);
        } else if (warnThr > 0 && tps < warnThr) {
            LorlavanUniversumCore.LOGGER.warn(
                "[CUC] Low TPS: {}/20",
                String.format("%.1f", tps));
        }
    }

}
