package com.lorlavan.universum.core;

import com.lorlavan.universum.core.config.CoreConfig;
import com.lorlavan.universum.core.example.Example;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/** Starts the mod as the example does, in a test's game folder with the config a player wrote; reads the log. */
public final class TestHost {

    /**
     * All tests share one log file, and logDuring reads only the bytes appended while an action
     * runs.
     */
    private static final Path LOG = Path.of("target/test.log");

    public interface Action {
        void run() throws Exception;
    }

    private TestHost() {}

    public static MinecraftServer start(Path gameDir, String config, String... otherMods) throws IOException {
        // Set before Example.start, because registering the config reads this property to find the
        // game folder.
        System.setProperty("forge.gameDir", gameDir.toString());
        Files.createDirectories(gameDir.resolve("config"));
        // Replaces any earlier file; an empty string gives every key its default.
        Files.writeString(gameDir.resolve("config/abyss_curse-common.toml"), config);
        return Example.start(otherMods);
    }

    /** What was logged while the action ran. */
    public static String logDuring(Action action) throws Exception {
        int before = Files.exists(LOG) ? (int) Files.size(LOG) : 0;
        action.run();
        byte[] log = Files.readAllBytes(LOG);
        return new String(log, before, log.length - before, StandardCharsets.UTF_8);
    }

    public static ServerLevel layer(MinecraftServer server, int index) {
        return server.getLevel(CoreConfig.ABYSS_LAYERS.get().get(index));
    }
}
