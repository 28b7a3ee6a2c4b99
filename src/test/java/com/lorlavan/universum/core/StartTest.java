/*
 * Starts the mod through TestHost in a temporary game folder and checks the common config file it
 * leaves there. The first test starts from an empty file, reads the log that startup appends and
 * parses the regenerated TOML with NightConfig to check the key count and several defaults. The
 * second starts from a player's edits and checks two things, in CoreConfig and in the rewritten
 * file: an accepted value stays, while a refused number and a list holding an unparsable entry
 * fall back to their defaults.
 */
package com.lorlavan.universum.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorlavan.universum.core.config.CoreConfig;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    @TempDir
    Path dir;

    @Test
    void theStartWritesEveryKeyAtItsDefaultAndWiresTheHandlers() throws Exception {
        String log = TestHost.logDuring(() -> TestHost.start(dir, ""));
        assertTrue(log.contains("[CUC] LorlaVan Universum Core loaded."));
        assertTrue(log.contains("[CUC] Common setup complete."));
        assertTrue(log.contains("[CUC] BedrockAutoReplacer: cache cleared."), "ServerStartingEvent reached its handler");

        // By now the empty file written by TestHost.start has been rewritten with every key and
        // its comment.
        Path file = dir.resolve("config/abyss_curse-common.toml");
        assertTrue(Files.readString(file).contains("#Enable the Abyss Curse system entirely."));
        Config config;
        try (Reader in = Files.newBufferedReader(file)) {
            config = new TomlParser().parse(in);
        }
        assertEquals(32, leaves(config));
        assertEquals(4, config.<Integer>get("performance.bedrockChunksPerTick"));
        assertEquals(18.0, config.<Double>get("performance.tpsWarnThreshold"));
        assertEquals(15.0, config.<Double>get("performance.tpsCriticalThreshold"));
        assertEquals(9, config.<List<?>>get("abyss.layers").size());
        assertEquals(14, config.<List<?>>get("abyss.curseMobs").size());
        assertEquals(true, config.get("abyss.curse.enabled"));
        assertEquals(1.0, config.<Double>get("abyss.curse.damageMultiplier"));
        assertEquals(6, config.<Integer>get("abyss.curse.morphTier"));
        assertEquals(2.0, config.<Double>get("abyss.tiers.tier3.damage"));
        assertEquals(List.of("minecraft:nausea:2400:0"), config.get("abyss.tiers.tier1.effects"));
        assertEquals(List.of("alcohol:0.35"), config.get("abyss.tiers.tier1.drugs"));
    }

    @Test
    void anEditTakesEffectAndARefusedValueGoesBackToItsDefault() throws Exception {
        TestHost.start(dir, """
                [performance]
                bedrockChunksPerTick = 500
                [abyss.curse]
                damageMultiplier = 2.5
                [abyss.tiers.tier2]
                effects = ["minecraft:nausea:100:0", "nausea for a while"]
                """);
        assertEquals(2.5, CoreConfig.CURSE_DAMAGE_MULTIPLIER.get());
        // 500 was refused, so the default 4 is back, and the file below is rewritten with 4 as
        // well.
        assertEquals(4, CoreConfig.BEDROCK_CHUNKS_PER_TICK.get());
        // Index 1 is tier2: the one bad entry "nausea for a while" sends the whole list back to
        // its default instead of being dropped alone.
        assertEquals(List.of("minecraft:nausea:4800:1", "minecraft:slowness:4800:0", "minecraft:mining_fatigue:4800:0"),
                CoreConfig.TIER_EFFECTS.get(1).get());
        String file = Files.readString(dir.resolve("config/abyss_curse-common.toml"));
        assertTrue(file.contains("bedrockChunksPerTick = 4") && file.contains("damageMultiplier = 2.5"));
    }

    /**
     * Recurses into each nested table and counts every other value as one, lists included; {a=1,
     * b={c=2, d=[3,4]}} gives 3.
     */
    private static int leaves(Config config) {
        int count = 0;
        for (Object value : config.valueMap().values()) {
            count += value instanceof Config table ? leaves(table) : 1;
        }
        return count;
    }
}
