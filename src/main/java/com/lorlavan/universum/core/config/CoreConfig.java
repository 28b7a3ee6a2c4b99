package com.lorlavan.universum.core.config;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * LorlaVan Universum — Central ForgeConfigSpec.
 *
 * <p>Registered automatically in {@link com.lorlavan.universum.core.LorlavanUniversumCore}
 * under {@code config/abyss_curse-common.toml}.
 * Players can tune every aspect of the curse without touching the jar.
 */
public final class CoreConfig {

    // ── Top-level keys ───────────────────────────────────────────────────────

    /** Max chunks converted to bedrock per server tick. */
    public static final ForgeConfigSpec.IntValue BEDROCK_CHUNKS_PER_TICK;

    /** Full layer list (surface → deepest) — also drives tier assignment. */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ABYSS_LAYERS;

    /**
     * Mobs available as transformation targets (Tier 6 — Sixth Layer).
     * Only used when Min's Morph Mod is present. Format: namespaced entity IDs.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ABYSS_CURSE_MOBS;

    // ── [abyss.curse] ────────────────────────────────────────────────────────

    /** Enable the full curse system (effects, morph, drugs). */
    public static final ForgeConfigSpec.BooleanValue CURSE_ENABLED;

    /** Multiplier for all curse damage (0 = no damage, 1 = default). */
    public static final ForgeConfigSpec.DoubleValue CURSE_DAMAGE_MULTIPLIER;

    /** Multiplier for all curse effect durations (0.5 = half, 2.0 = double). */
    public static final ForgeConfigSpec.DoubleValue CURSE_DURATION_MULTIPLIER;

    /** Enable tier-6 animal morph (requires Min's Morph Mod at runtime). */
    public static final ForgeConfigSpec.BooleanValue CURSE_MORPH_ENABLED;

    /** Enable PsychedeliCraft drug effects per tier. */
    public static final ForgeConfigSpec.BooleanValue CURSE_PSYCHEDELICS_ENABLED;

    /**
     * Curse tier at which the animal morph fires (1-7, defaults to 6 — Sixth Layer).
     * Set lower to morph earlier, higher to require going through more layers.
     * Only has effect when {@link #CURSE_MORPH_ENABLED} is true and Min's Morph Mod is installed.
     */
    public static final ForgeConfigSpec.IntValue CURSE_MORPH_TIER;

    // ── [abyss.tiers] ────────────────────────────────────────────────────────

    /**
     * Per-tier direct damage (HP) dealt once on ascent.
     * Index 0 = tier 1, index 6 = tier 7.
     */
    public static final List<ForgeConfigSpec.DoubleValue> TIER_DAMAGE = new ArrayList<>(7);

    /**
     * Per-tier status effects applied on ascent.
     * Format: {@code "namespace:effectId:durationTicks:amplifier"}
     * Example: {@code "minecraft:nausea:2400:1"}
     */
    public static final List<ForgeConfigSpec.ConfigValue<List<? extends String>>> TIER_EFFECTS = new ArrayList<>(7);

    /**
     * Per-tier PsychedeliCraft drug levels (only active when Psychedelics installed + enabled).
     * Format: {@code "alcohol:0.5"}
     */
    public static final List<ForgeConfigSpec.ConfigValue<List<? extends String>>> TIER_DRUGS = new ArrayList<>(7);

    // ── [performance] ────────────────────────────────────────────────────────

    public static final ForgeConfigSpec.DoubleValue TPS_WARN;
    public static final ForgeConfigSpec.DoubleValue TPS_CRITICAL;

    // ── Static initialiser ───────────────────────────────────────────────────

    public static final ForgeConfigSpec SPEC;

    static {
        // Each push opens a TOML section and each pop closes it, so key paths follow the nesting,
        // e.g. performance.bedrockChunksPerTick, abyss.curse.enabled, abyss.tiers.tier3.damage.
        // Renaming a section or key leaves values stored under the old path unread.
        var b = new ForgeConfigSpec.Builder();

        // ── Performance ──────────────────────────────────────────────────────
        b.push("performance");

        // Bounded to 1..64 so a zero or runaway value cannot be configured.
        BEDROCK_CHUNKS_PER_TICK = b.comment(
                "Max chunks to process per server tick for bedrock replacement.",
                "Lower = smoother but slower first-time conversion. Default: 4"
        ).defineInRange("bedrockChunksPerTick", 4, 1, 64);

        // Upper bound 20 is the vanilla server's target TPS; 0 turns the check off.
        TPS_WARN = b.comment(
                "Log a warning when TPS drops below this value. 0 = disabled."
        ).defineInRange("tpsWarnThreshold", 18.0, 0.0, 20.0);

        TPS_CRITICAL = b.comment(
                "Log critical stats (entities, chunks, dimensions) when TPS drops below this.",
                "0 = disabled."
        ).defineInRange("tpsCriticalThreshold", 15.0, 0.0, 20.0);

        b.pop();

        // ── Abyss master config ──────────────────────────────────────────────
        b.push("abyss");

        // List position is the tier: index 0 is the surface, and with the defaults index 8 lies
        // beyond tier 7. An empty list is allowed; blank or non-string entries fail validation.
        // Only tiers 1..7 get an [abyss.tiers] section below.
        ABYSS_LAYERS = b.comment(
                "The list of dimensions that form the abyss, ordered from surface to deepest.",
                "The first entry is always the surface (e.g. the Overworld).",
                "The further down the list a dimension is, the higher the curse tier the player receives",
                "when they ascend back to the surface from it.",
                " ",
                "To add a custom layer: just insert its dimension ID at the right position in this list.",
                "Then scroll down to [abyss.tiers] and set up damage/effects/drugs for that tier number.",
                "The position in this list determines the tier — no mod files need to be changed.",
                " ",
                "Dimensions with the namespace 'cosmos' are always ignored by the curse system.",
                "Tiers beyond the 7th always trigger instant death regardless of config."
        ).defineListAllowEmpty(
                "layers",
                List.of(
                        "minecraft:overworld",        // surface (tier 0) — reference
                        "infinite_abyss:first_layer", // tier 1
                        "infinite_abyss:second_layer",// tier 2
                        "undergarden:undergarden",     // tier 3
                        "infinite_abyss:fourth_layer",// tier 4
                        "infinite_abyss:fifth_layer", // tier 5
                        "infinite_abyss:sixth_layer", // tier 6  ← morph triggers here (50/50 death or mob)
                        "infinite_abyss:seventh_layer",// tier 7
                        "the_deep_void:deep_void"     // beyond — always fatal
                ),
                e -> e instanceof String s && !s.isBlank()
        );

        // Entries are checked only for being non-blank strings, not for naming an existing entity.
        ABYSS_CURSE_MOBS = b.comment(
                "Mobs the player can be morphed into at tier 6 (sixth layer).",
                "Requires Min's Morph Mod to be present; ignored otherwise.",
                "Use full namespaced entity IDs, e.g. minecraft:zombie."
        ).defineListAllowEmpty(
                "curseMobs",
                List.of(
                        "minecraft:wolf", "minecraft:fox", "minecraft:bat", "minecraft:ocelot",
                        "minecraft:panda", "minecraft:polar_bear", "minecraft:goat",
                        "minecraft:axolotl", "minecraft:bee", "minecraft:parrot",
                        "minecraft:mooshroom", "minecraft:turtle", "minecraft:frog", "minecraft:sniffer"
                ),
                e -> e instanceof String s && !s.isBlank()
        );

        b.push("curse");

        CURSE_ENABLED = b.comment(
                "Enable the Abyss Curse system entirely.",
                "If false, no curse effects are applied when a player ascends."
        ).define("enabled", true);

        // Range 0..20; 0 is the documented way to turn off curse damage.
        CURSE_DAMAGE_MULTIPLIER = b.comment(
                "Multiplier applied to all direct damage dealt by the curse on ascent.",
                "0.0 = no damage at all, 1.0 = default values, 2.0 = double damage."
        ).defineInRange("damageMultiplier", 1.0, 0.0, 20.0);

        CURSE_DURATION_MULTIPLIER = b.comment(
                "Multiplier applied to all status-effect durations.",
                "0.5 = half as long, 1.0 = default, 3.0 = three times as long."
        ).defineInRange("durationMultiplier", 1.0, 0.0, 10.0);

        CURSE_MORPH_ENABLED = b.comment(
                "Enable tier-6 animal morph — the player transforms into a random animal.",
                "Requires Min's Morph Mod at runtime; ignored if not present."
        ).define("morphEnabled", true);

        CURSE_PSYCHEDELICS_ENABLED = b.comment(
                "Enable PsychedeliCraft drug effects per curse tier.",
                "Requires PsychedeliCraft (Fabric) loaded via Sinytra Connector."
        ).define("psychedelicsEnabled", true);

        // Upper bound 64 is above the seven defined tiers, so a value of 8 or more is still
        // accepted, which the option comment uses to disable the morph.
        CURSE_MORPH_TIER = b.comment(
                "Curse tier (1-7) at which the player is transformed into a random animal (see curseMobs).",
                "Requires morphEnabled=true and Min's Morph Mod at runtime.",
                "Default: 6 (Sixth Layer — loss of humanity).",
                "  On this tier: 50/50 — animal transformation OR instant death.",
                "  No other effects on this tier by default (effects[] is empty).",
                "Set to e.g. 3 to trigger morph from Tier 3 onwards. Set to 8+ to effectively disable.",
                "Available mob transformations: see [abyss] curseMobs list below."
        ).defineInRange("morphTier", 6, 1, 64);

        b.pop(); // curse

        b.push("tiers");

        // Adds exactly one entry per tier to TIER_DAMAGE, TIER_EFFECTS and TIER_DRUGS in order, so
        // each list holds 7 values and get(tier - 1) returns that tier's setting.
        for (int tier = 1; tier <= 7; tier++) {

            b.push("tier" + tier);

            // Damage — HP removed instantly on ascent
            final double defDmg = switch (tier) {
                case 1 -> 0.0;
                case 2 -> 0.0;
                case 3 -> 2.0;
                case 4 -> 4.0;
                case 5 -> 6.0;
                case 6 -> 0.0;           // no damage at layer 6
                // Far above a player's health, and the range allows up to 10000.
                case 7 -> 1000.0;        // instant death for certain death
                default -> 0.0;
            };
            TIER_DAMAGE.add(
                    b.comment(
                            tierLabel(tier) + " | direct magic damage on ascent.",
                            "Scaled by curse.damageMultiplier. 0 = no damage."
                    ).defineInRange("damage", defDmg, 0.0, 10_000.0)
            );

            // Status effects — escalating nausea, with severity scaling
            // Format: "namespace:effect:durationTicks:amplifier"
            final List<String> defEffects = switch (tier) {
                // 2400 ticks at 20 ticks per second is 2 minutes; amplifier 0 means effect level
                // I, so "nausea:4800:1" on tier 2 is 4 minutes of level II.
                case 1  -> List.of("minecraft:nausea:2400:0");   // ~2 min nausea
                case 2  -> List.of("minecraft:nausea:4800:1", "minecraft:slowness:4800:0", "minecraft:mining_fatigue:4800:0");
                case 3  -> List.of("minecraft:nausea:7200:1", "minecraft:slowness:7200:1", "minecraft:mining_fatigue:7200:1", "minecraft:blindness:2400:0", "minecraft:weakness:7200:0");
                case 4  -> List.of("minecraft:nausea:9600:1", "minecraft:slowness:9600:2", "minecraft:mining_fatigue:9600:2", "minecraft:blindness:3600:0", "minecraft:weakness:9600:1", "minecraft:poison:7200:0");
                case 5  -> List.of("minecraft:nausea:12000:1","minecraft:blindness:6000:0", "minecraft:slowness:12000:3", "minecraft:mining_fatigue:12000:3", "minecraft:weakness:12000:1","minecraft:wither:2400:0","minecraft:poison:9600:1");
                case 6  -> List.of();                             // no effects — morph at Sixth Layer (50/50)
                // Reached only for tier 7 because the loop stops there. Wither 200 ticks is 10
                // seconds at level V, since amplifier 4 means level V.
                default -> List.of("minecraft:wither:200:4", "minecraft:blindness:600:0", "minecraft:slowness:600:6");  // tier 7
            };
            // The validator requires exactly four colon-separated parts: two of word characters or
            // dots, then two digit-only numbers. "minecraft:nausea:2400" (no amplifier) or a
            // negative number does not match.
            TIER_EFFECTS.add(b.comment(
                    tierLabel(tier) + " | status effects applied on ascent.",
                    "Format: \"namespace:effect:durationTicks:amplifier\"  e.g. \"minecraft:nausea:2400:0\"",
                    "Durations are additionally scaled by curse.durationMultiplier."
            ).defineListAllowEmpty("effects", defEffects,
                    e -> e instanceof String s && s.matches("[\\w.]+:[\\w.]+:\\d+:\\d+")));

            // PsychedeliCraft drugs
            // Format: "drugName:level"  (level 0.0 – 1.0)
            final List<String> defDrugs = switch (tier) {
                case 1  -> List.of("alcohol:0.35");
                case 2  -> List.of("alcohol:0.45",  "cannabis:0.45");
                case 3  -> List.of("cannabis:0.60",  "peyote:0.35",        "sleep_deprivation:0.50");
                case 4  -> List.of("brown_shrooms:0.60", "red_shrooms:0.55",   "sleep_deprivation:0.70");
                case 5  -> List.of("lsd:0.65",        "atropine:0.45",      "sleep_deprivation:0.80");
                case 6  -> List.of();        // sixth layer — no drugs
                default -> List.of();         // tier 7 = instant death, no drugs needed
            };
            // The validator only requires a colon, so "lsd" is rejected but the 0.0-1.0 level
            // range is not checked here.
            TIER_DRUGS.add(b.comment(
                    tierLabel(tier) + " | PsychedeliCraft drug levels (ignored when psychedelicsEnabled=false).",
                    "Format: \"drugName:level\"  (level 0.0-1.0)  e.g. \"lsd:0.65\"",
                    "Available: alcohol, cannabis, peyote, brown_shrooms, red_shrooms,",
                    "          lsd, atropine, bath_salts, sleep_deprivation"
            ).defineListAllowEmpty("drugs", defDrugs,
                    e -> e instanceof String s && s.contains(":")));

            // Every pop must match a push; dropping one would move all later keys into the wrong
            // section.
            b.pop(); // tierN
        }

        b.pop(); // tiers

        b.pop(); // abyss

        // Built once after every field above is assigned. Reading any of these values before Forge
        // has loaded the file fails.
        SPEC = b.build();
    }

    private CoreConfig() {}

    // ── Helper ───────────────────────────────────────────────────────────────

    private static String tierLabel(int tier) {
        // Used only as text in the generated TOML comments; tier 7 and anything higher share the
        // last label.
        return switch (tier) {
            case 1 -> "Tier 1 - The Edge of the Abyss";
            case 2 -> "Tier 2 - The Forest of Temptation";
            case 3 -> "Tier 3 - The Great Chasm";
            case 4 -> "Tier 4 - The Chalice of Giants";
            case 5 -> "Tier 5 - The Sea of Corpses";
            case 6 -> "Tier 6 - The Capital of the Lost";
            default -> "Tier 7+ - Certain Death";
        };
    }
}
