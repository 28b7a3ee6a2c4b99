/*
 * Mod entry point that Forge constructs once at load. The constructor registers the common config
 * spec, adds a common-setup listener on the mod event bus and subscribes four handler classes to
 * the Forge game event bus, then logs that loading finished.
 */
package com.lorlavan.universum.core;

import com.lorlavan.universum.core.config.CoreConfig;
import com.lorlavan.universum.core.event.AbyssCurse;
import com.lorlavan.universum.core.event.BedrockAutoReplacer;
import com.lorlavan.universum.core.event.DimSeamBlockInteraction;
import com.lorlavan.universum.core.server.ServerOptimizer;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * LorlaVan Universum Core.
 *
 * Registers the common config and the abyss curse, bedrock replacement,
 * dimension seam and server optimizer event handlers.
 */
@Mod(LorlavanUniversumCore.MOD_ID)
public class LorlavanUniversumCore {

    public static final String MOD_ID = "abyss_curse";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    public LorlavanUniversumCore() {
        // Register config so abyss_curse-common.toml is auto-generated in config/
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, CoreConfig.SPEC, MOD_ID + "-common.toml");

        // Shared rules (both environments)
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::onCommonSetup);

        // Abyss
        MinecraftForge.EVENT_BUS.register(AbyssCurse.class);
        // Registering a Class rather than an instance binds only its static subscriber methods.
        MinecraftForge.EVENT_BUS.register(BedrockAutoReplacer.class);
        MinecraftForge.EVENT_BUS.register(DimSeamBlockInteraction.class);

        // Server stack
        MinecraftForge.EVENT_BUS.register(ServerOptimizer.class);

        LOGGER.info("[CUC] LorlaVan Universum Core loaded.");
    }

    /**
     * Called through the mod event bus after construction; it only logs.
     */
    private void onCommonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("[CUC] Common setup complete.");
    }

}
