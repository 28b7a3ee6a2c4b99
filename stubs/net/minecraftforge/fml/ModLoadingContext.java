// Stand-in for Forge's ModLoadingContext: a registered config is read from config/<fileName>, corrected and written back.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {

    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** The game folder is the working directory, or the one that the system property forge.gameDir names. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        // Every type goes to config/; Forge keeps server configs per world.
        Path file = Path.of(System.getProperty("forge.gameDir", ".")).resolve("config").resolve(fileName);
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CommentedFileConfig config = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build();
        config.load();
        spec.setConfig(config);
        config.save();
    }
}
