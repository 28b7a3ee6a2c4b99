/*
 * Constructs the mod, posts its common setup and builds a server in which each configured abyss
 * layer is connected with the next by VerticalConnectingPortal and each lower layer gets a bedrock
 * replacement block; two extra dimensions sit outside that chain. main calls start first and then
 * moves a player down the layers and back. It then lays bedrock in six chunks of the first layer
 * across two ticks. Finally it breaks a block near that floor and reads the facing block in the
 * second layer.
 */
package com.lorlavan.universum.core.example;

import com.lorlavan.universum.core.LorlavanUniversumCore;
import com.lorlavan.universum.core.config.CoreConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import qouteall.imm_ptl.core.portal.global_portals.VerticalConnectingPortal;
import qouteall.imm_ptl.peripheral.dim_stack.DimStackInfo;
import qouteall.imm_ptl.peripheral.dim_stack.DimStackManagement;

/**
 * Does the host's part, as Forge and a Minecraft server would: loads the mod, starts a stand-in server whose
 * abyss layers form an Immersive Portals dimension stack, and plays the mod's jobs on it.
 */
public final class Example {

    /** Loads the mod beside the other mods named, then starts the server with the configured layers. */
    public static MinecraftServer start(String... otherMods) {
        List<String> mods = new ArrayList<>(List.of(otherMods));
        mods.add(LorlavanUniversumCore.MOD_ID);
        ModList.load(mods);
        new LorlavanUniversumCore();
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());

        List<? extends String> layers = CoreConfig.ABYSS_LAYERS.get();
        List<String> dimensions = new ArrayList<>(layers);
        dimensions.addAll(List.of("minecraft:the_nether", "cosmos:solar_system"));
        // The server turns each id into a ResourceLocation, so a configured layer with an
        // uppercase or other refused character throws here.
        MinecraftServer server = new MinecraftServer(dimensions);

        // The dimension stack: each layer above the next, the lower one's bedrock replaced
        DimStackManagement.bedrockReplacementMap.clear();
        // With layers A, B, C: i=1 connects A and B and gives B the stone string; i=2 connects B
        // and C and gives C deepslate; A, the top, gets no entry.
        for (int i = 1; i < layers.size(); i++) {
            ServerLevel lower = server.getLevel(layers.get(i));
            VerticalConnectingPortal.connect(server.getLevel(layers.get(i - 1)), lower);
            // ResourceLocation refuses 'Minecraft:Stone', so parseBlockString starts from null,
            // and only a RETURN handler of a loaded mod's mixin can give a state.
            DimStackManagement.bedrockReplacementMap.put(lower.m_46472_(),
                    DimStackInfo.parseBlockString(i == 1 ? "Minecraft:Stone" : "minecraft:deepslate"));
        }
        server.start();
        return server;
    }

    public static void main(String[] args) {
        MinecraftServer server = start("minsmorph", "psychedelicraft");
        List<? extends String> layers = CoreConfig.ABYSS_LAYERS.get();
        List<Commands.Run> ran = server.m_129892_().ran;
        ServerPlayer steve = new ServerPlayer(server.getLevel(layers.get(0)), "Steve");

        // Three moves, from layer 0 to 1, 1 to 2 and 2 to 3, each posting a
        // PlayerChangedDimensionEvent; with fewer than four layers, get throws.
        for (int i = 1; i <= 3; i++) {
            steve.changeDimension(server.getLevel(layers.get(i)));
        }
        steve.changeDimension(server.getLevel(layers.get(2)));
        System.out.println("Steve climbed from " + layers.get(3) + " to " + layers.get(2) + ": health "
                + steve.getHealth() + ", effects " + steve.getActiveEffects() + ", commands " + ran);
        int before = ran.size();
        steve.changeDimension(server.getLevel(layers.get(0)));
        System.out.println("Back on the surface: commands " + ran.subList(before, ran.size()));

        ServerLevel first = server.getLevel(layers.get(1));
        System.out.println(layers.get(1) + " replaces bedrock with " + DimStackManagement.bedrockReplacementMap
                .get(first.m_46472_()) + " (block string 'Minecraft:Stone')");
        // One bedrock block per chunk 0-5 at y -64, the lowest height; each is set before its
        // chunk loads, so a ChunkEvent.Load listener already sees it.
        for (int x = 0; x < 6; x++) {
            first.setBlock(new BlockPos(x * 16, -64, 0), Blocks.BEDROCK.m_49966_());
            first.loadChunk(x, 0);
        }
        for (int tick = 1; tick <= 2; tick++) {
            server.tick();
            List<Object> floor = new ArrayList<>();
            for (int x = 0; x < 6; x++) {
                floor.add(first.m_8055_(new BlockPos(x * 16, -64, 0)));
            }
            System.out.println("After tick " + tick + ", the floor of chunks 0-5: " + floor);
        }

        ServerLevel second = server.getLevel(layers.get(2));
        // -62 is two above the first layer's floor at -64, and 316 is four below the second
        // layer's top at 320, at the same x and z.
        BlockPos broken = new BlockPos(3, -62, 3);
        BlockPos facing = new BlockPos(3, 316, 3);
        first.setBlock(broken, Blocks.STONE.m_49966_());
        second.setBlock(facing, Blocks.DEEPSLATE.m_49966_());
        steve.changeDimension(first);
        steve.destroyBlock(broken);
        System.out.println("Steve broke " + broken + " in " + layers.get(1) + "; " + facing + " in "
                + layers.get(2) + " is now " + second.m_8055_(facing));
    }
}
