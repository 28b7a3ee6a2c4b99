/*
 * Checks the bedrock work done for the stacked layers. This covers replacing bedrock in loaded
 * chunks a few per tick, removing a mirrored block across the seam between two layers when one is
 * broken, and resolving block strings in DimStackInfo.parseBlockString. The chunk tests put
 * bedrock at one spot per chunk with loadWithBedrock and read it back with floors after server
 * ticks. The seam tests break blocks with ServerPlayer.destroyBlock, which posts a BreakEvent
 * before clearing the block.
 */
package com.lorlavan.universum.core.event;

import static com.lorlavan.universum.core.TestHost.layer;
import static com.lorlavan.universum.core.TestHost.logDuring;
import static com.lorlavan.universum.core.TestHost.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import qouteall.imm_ptl.peripheral.dim_stack.DimStackInfo;
import qouteall.imm_ptl.peripheral.dim_stack.DimStackManagement;

class DimStackTest {

    @TempDir
    Path dir;

    @Test
    void loadedChunksHaveTheirBedrockReplacedAFewPerTick() throws Exception {
        // At two chunks per tick, four loaded chunks take two ticks and are handled in load order.
        MinecraftServer server = start(dir, "[performance]\nbedrockChunksPerTick = 2\n");
        ServerLevel first = layer(server, 1);
        List<LevelChunk> chunks = new ArrayList<>();
        for (int x = 0; x < 4; x++) {
            chunks.add(loadWithBedrock(first, x));
        }
        server.tick();
        assertEquals(List.of(Blocks.STONE, Blocks.STONE, Blocks.BEDROCK, Blocks.BEDROCK), floors(first, 4));
        // A replaced chunk is marked unsaved so the change is kept; an untouched one is not.
        assertTrue(chunks.get(1).isUnsaved());
        assertFalse(chunks.get(2).isUnsaved());
        server.tick();
        assertEquals(List.of(Blocks.STONE, Blocks.STONE, Blocks.STONE, Blocks.STONE), floors(first, 4));
    }

    @Test
    void eachChunkIsQueuedOnceAndUnloadedOrUnmappedOnesAreLeftAlone() throws Exception {
        MinecraftServer server = start(dir, "[performance]\nbedrockChunksPerTick = 2\n");
        ServerLevel first = layer(server, 1);
        loadWithBedrock(first, 0);
        // Loading chunk 0 again must not queue it twice, and chunk 1 unloads before the tick.
        first.loadChunk(0, 0);
        loadWithBedrock(first, 1);
        first.unloadChunk(1, 0);
        loadWithBedrock(first, 2);
        ServerLevel overworld = layer(server, 0);
        loadWithBedrock(overworld, 0);
        server.tick();
        // With two per tick, chunks 0 and 2 are both replaced in one tick while unloaded chunk 1
        // is not; layer 0's chunk keeps its bedrock.
        assertEquals(List.of(Blocks.STONE, Blocks.BEDROCK, Blocks.STONE), floors(first, 3));
        assertEquals(List.of(Blocks.BEDROCK), floors(overworld, 1));
        first.loadChunk(1, 0);
        server.tick();
        assertSame(Blocks.STONE, floors(first, 2).get(1), "a chunk that unloaded while queued is queued again on load");

        loadWithBedrock(first, 3);
        // Chunk 3 was queued before this start, so a tick of the new server leaves it untouched.
        MinecraftServer restarted = start(dir, "[performance]\nbedrockChunksPerTick = 2\n");
        restarted.tick();
        assertSame(Blocks.BEDROCK, floors(first, 4).get(3), "a server start clears the queue");
    }

    @Test
    void aBreakAtASeamIsMirroredInTheLayerBelow() throws Exception {
        MinecraftServer server = start(dir, "");
        ServerLevel first = layer(server, 1);
        ServerLevel second = layer(server, 2);
        // Layer 1's y -62 faces layer 2's y 316, a shift of 378; the next test uses the same shift
        // for -61/317, -63/315 and -58/320.
        second.setBlock(new BlockPos(3, 316, 3), Blocks.DEEPSLATE.m_49966_());
        first.setBlock(new BlockPos(3, -62, 3), Blocks.STONE.m_49966_());
        new ServerPlayer(first, "Miner").destroyBlock(new BlockPos(3, -62, 3));
        assertTrue(second.m_8055_(new BlockPos(3, 316, 3)).m_60795_());
    }

    @Test
    void onlyReplacementBlocksFacingTheSeamZonesAreMirrored() throws Exception {
        MinecraftServer server = start(dir, "");
        ServerLevel first = layer(server, 1);
        ServerLevel second = layer(server, 2);
        first.setBlock(new BlockPos(3, -61, 3), Blocks.STONE.m_49966_());
        new ServerPlayer(second, "Ceiling").destroyBlock(new BlockPos(3, 317, 3));
        // Breaking in layer 2's top zone removes the matching stone in layer 1, so mirroring also
        // runs upward.
        assertTrue(first.m_8055_(new BlockPos(3, -61, 3)).m_60795_(), "ceiling zone, through the upward portal");

        second.setBlock(new BlockPos(3, 315, 3), Blocks.DIRT.m_49966_());
        second.setBlock(new BlockPos(3, 320, 3), Blocks.DEEPSLATE.m_49966_());
        ServerPlayer miner = new ServerPlayer(first, "Floor");
        miner.destroyBlock(new BlockPos(3, -63, 3));
        miner.destroyBlock(new BlockPos(3, -58, 3));
        // Dirt at the matching spot stays, and y 320 lies outside the mirrored zone, so neither is
        // removed.
        assertSame(Blocks.DIRT, second.m_8055_(new BlockPos(3, 315, 3)).m_60734_(), "not the replacement");
        assertSame(Blocks.DEEPSLATE, second.m_8055_(new BlockPos(3, 320, 3)).m_60734_(), "outside the zone");
    }

    @Test
    void aBlockStringOnlyTheMixinResolvesGivesTheLayersReplacement() throws Exception {
        // An array holds the server because a lambda may only assign into an effectively final
        // variable's contents.
        MinecraftServer[] server = new MinecraftServer[1];
        String log = logDuring(() -> server[0] = start(dir, ""));
        // Layer 1's replacement is stone even though its string is written 'Minecraft:Stone',
        // which the vanilla registry does not resolve.
        assertSame(Blocks.STONE.m_49966_(), DimStackManagement.bedrockReplacementMap.get(layer(server[0], 1).m_46472_()));
        assertTrue(log.contains("[CUC] BedrockFix: Block 'minecraft:stone' resolved via ForgeRegistries"
                + " (vanilla registry returned null for 'Minecraft:Stone')."));
    }

    @Test
    void blockStringsTheMixinCannotResolveOrNeedNotTouch() throws Exception {
        String log = logDuring(() -> {
            assertNull(DimStackInfo.parseBlockString("Minecraft:No_Such_Block"));
            assertNull(DimStackInfo.parseBlockString("minecraft:stone slab"));
            // An unknown id and an id with a space give null and log an error; a plain valid id
            // gives its default state and logs nothing.
            assertSame(Blocks.DIRT.m_49966_(), DimStackInfo.parseBlockString("minecraft:dirt"));
        });
        assertTrue(log.contains("[CUC] BedrockFix: Block 'Minecraft:No_Such_Block' does not exist in any registry!"));
        assertTrue(log.contains("[CUC] BedrockFix: Error parsing block ID 'minecraft:stone slab'"));
        assertFalse(log.contains("dirt"));
    }

    private static LevelChunk loadWithBedrock(ServerLevel level, int chunkX) {
        // Bedrock is placed before the load so the chunk is queued already holding it; x
        // chunkX*16+5 and z 7 lie inside chunk (chunkX, 0), so chunkX 2 gives x 37.
        level.setBlock(new BlockPos(chunkX * 16 + 5, -64, 7), Blocks.BEDROCK.m_49966_());
        return level.loadChunk(chunkX, 0);
    }

    private static List<Block> floors(ServerLevel level, int chunks) {
        List<Block> floors = new ArrayList<>();
        for (int x = 0; x < chunks; x++) {
            floors.add(level.m_8055_(new BlockPos(x * 16 + 5, -64, 7)).m_60734_());
        }
        return floors;
    }
}
