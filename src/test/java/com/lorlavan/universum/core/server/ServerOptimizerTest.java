/*
 * Starts with two players and three loaded chunks spread over two layers. It then ticks the server
 * 200 times, each tick slowed past 50 ms, and checks that the log shows a critical TPS line with
 * the dimension, entity and chunk counts.
 */
package com.lorlavan.universum.core.server;

import static com.lorlavan.universum.core.TestHost.layer;
import static com.lorlavan.universum.core.TestHost.logDuring;
import static com.lorlavan.universum.core.TestHost.start;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerOptimizerTest {

    @TempDir
    Path dir;

    @Test
    void aSlowWindowLogsTheCriticalLineWithTheServersCounts() throws Exception {
        MinecraftServer server = start(dir, "[performance]\ntpsCriticalThreshold = 20.0\n");
        new ServerPlayer(layer(server, 0), "Alex");
        new ServerPlayer(layer(server, 1), "Sam");
        layer(server, 0).loadChunk(0, 0);
        layer(server, 1).loadChunk(0, 0);
        layer(server, 1).loadChunk(1, 0);
        String log = logDuring(() -> {
            for (int tick = 0; tick < 200; tick++) {
                // A 51 ms sleep keeps the rate below 20 ticks per second, which the 20.0 threshold
                // marks as critical.
                Thread.sleep(51);
                server.tick();
            }
        });
        assertTrue(log.matches("(?s).*\\[CUC] CRITICAL TPS: \\d+[.,]\\d/20 \\| dims=11 entities=2 chunks=3\n.*"), log);
    }
}
