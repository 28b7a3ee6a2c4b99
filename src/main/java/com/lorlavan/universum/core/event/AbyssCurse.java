/*
 * Tracks how deep each player has gone through an ordered list of layer dimensions from config and
 * punishes climbing back up with a tiered curse. onDimensionChange records the deepest layer index
 * per player UUID while descending; when the player ascends, applyCurse uses that index as the
 * tier for config-driven damage and effects, optional mod commands and particles. Entering the
 * first layer or respawning clears the depth record and undoes any morph and drug state set here.
 * Both maps live only in memory, so they start empty after a restart.
 */
package com.lorlavan.universum.core.event;

import com.lorlavan.universum.core.LorlavanUniversumCore;
import com.lorlavan.universum.core.config.CoreConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Ascending through the configured Abyss layers applies a curse whose tier
 * depends on the deepest layer reached. Reaching the first layer, or
 * respawning, resets it.
 *
 * Tiers are capped at 7.
 */
public class AbyssCurse {

    /**
     * Shared by the morph-or-death coin flip and the random pick from the curse mob list.
     */
    private static final Random RANDOM = new Random();

    /**
     * Player UUID to the deepest layer index seen since the last reset; a missing entry reads as
     * 0.
     */
    private static final Map<UUID, Integer> maxDepthReached = new HashMap<>();
    /**
     * Players morphed by applyMorph, so each is morphed at most once until demorph or respawn
     * clears the entry.
     */
    private static final Set<UUID> morphedPlayers = new HashSet<>();

    // ─── Dimension travel ────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ResourceLocation from = event.getFrom().m_135782_();
        ResourceLocation to   = event.getTo().m_135782_();

        // Any move into or out of a dimension that isCosmos matches is ignored entirely, so depth
        // is neither tracked nor reset.
        if (isCosmos(from) || isCosmos(to)) return;

        List<? extends String> layers = CoreConfig.ABYSS_LAYERS.get();
        // Indexes are positions in the configured list, with -1 for a dimension not listed; index
        // 0 is the top layer.
        int fromIdx = indexOf(layers, from);
        int toIdx   = indexOf(layers, to);

        // Destination is not an Abyss layer — skip
        if (toIdx < 0) return;

        UUID id = player.m_20148_();

        // This check runs before the ascent branch, so climbing from layer 1 into layer 0 resets
        // everything and never curses.
        if (toIdx == 0) {
            // Returned to the top layer → full reset
            maxDepthReached.remove(id);
            demorph(player);
            resetPsychedelics(player);
            return;
        }

        // A move from outside the list into a deeper layer counts as a descent; only a move
        // between listed layers that stays level or goes up is cursed.
        if (fromIdx >= 0 && toIdx <= fromIdx) {
            // Ascended the chain → apply curse
            int deepest = Math.max(maxDepthReached.getOrDefault(id, 0), fromIdx);
            maxDepthReached.put(id, deepest);
            applyCurse(player, deepest);
        } else {
            // Descended — just track max depth
            int prev = maxDepthReached.getOrDefault(id, 0);
            if (toIdx > prev) {
                maxDepthReached.put(id, toIdx);
            }
        }
    }

    // ─── Curse logic ─────────────────────────────────────────────────────────

    private static void applyCurse(ServerPlayer player, int deepest) {
        // Depths beyond 7 all map to tier 7, which matches the seven per-tier config entries
        // indexed below.
        int tier = Math.min(deepest, 7);
        if (tier <= 0) return;

        // Checked after the tier is computed, so disabling the curse suppresses every effect but
        // leaves depth tracking untouched.
        if (!CoreConfig.CURSE_ENABLED.get()) return;

        LorlavanUniversumCore.LOGGER.info(
                "[CUC] AbyssCurse tier {} -> {} (deepest layer={})",
                tier, player.m_7755_().getString(), deepest);

        applyPsychedelics(player, tier);
        applyTierFromConfig(player, tier);
        spawnCurseParticles(player, tier);
    }

    /**
     * Tiers 1-7 pull their entire payload from CoreConfig.
     * Tier 7 is the highest defined tier and is logged as a warning.
     */
    private static void applyTierFromConfig(ServerPlayer player, int tier) {
        // Maps tier 1..7 onto list index 0..6 of the per-tier config lists.
        int idx = Math.min(tier, 7) - 1;

        if (tier >= 7) {
            // Tier 7 is the maximum defined tier — log when someone reaches it
            LorlavanUniversumCore.LOGGER.warn(
                    "[AbyssCurse] TIER 7 — {} ascending from the seventh layer.",
                    player.m_7755_().getString());
        }

        double dmg = CoreConfig.TIER_DAMAGE.get(idx).get();
        // Zero or negative configured damage skips the hit, instead of dealing a zero or negative
        // amount.
        if (dmg > 0) {
            player.m_6469_(player.m_269291_().m_269425_(), scaledDamage((float) dmg));
        }

        for (String spec : CoreConfig.TIER_EFFECTS.get(idx).get()) {
            applyEffectSpec(player, spec);
        }

        // When applyMorph returns early (morph disabled, mod absent, already morphed, or empty mob
        // list), winning the coin flip has no effect at all.
        if (tier >= CoreConfig.CURSE_MORPH_TIER.get()) {
            // Half the time try a mob morph, otherwise deal lethal damage.
            if (RANDOM.nextBoolean()) {
                applyMorph(player);
            } else {
                LorlavanUniversumCore.LOGGER.info(
                        "[AbyssCurse] {} rolled death at morph tier {}.",
                        player.m_7755_().getString(), tier);
                // The 1000 base is still multiplied by CURSE_DAMAGE_MULTIPLIER, so a small
                // multiplier can make this hit survivable.
                player.m_6469_(player.m_269291_().m_269425_(), scaledDamage(1000.0F));
            }
        }
    }

    /**
     * Effect spec format: "namespace:effectname:durationTicks:amplifier"
     * e.g. "minecraft:blindness:600:0"
     */
    private static void applyEffectSpec(ServerPlayer player, String spec) {
        // "minecraft:blindness:600:0" splits into four parts, giving id "minecraft:blindness", 600
        // ticks and amplifier 0; any parts past the fourth are ignored.
        String[] parts = spec.split(":");
        if (parts.length < 4) {
            LorlavanUniversumCore.LOGGER.warn(
                    "[AbyssCurse] Bad effect spec '{}' — expected namespace:effect:ticks:amplifier", spec);
            return;
        }

        String id = parts[0] + ":" + parts[1];
        int ticks, amp;
        try {
            ticks = Integer.parseInt(parts[2]);
            amp   = Integer.parseInt(parts[3]);
        } catch (NumberFormatException e) {
            LorlavanUniversumCore.LOGGER.warn("[AbyssCurse] Bad numbers in effect spec '{}'", spec);
            return;
        }

        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(id));
        if (effect == null) {
            LorlavanUniversumCore.LOGGER.warn(
                    "[AbyssCurse] Unknown mob effect '{}' — skipping", id);
            return;
        }

        player.m_7292_(scaledEffect(effect, ticks, amp));
    }

    // ─── Morph ───────────────────────────────────────────────────────────────

    private static void applyMorph(ServerPlayer player) {
        if (!CoreConfig.CURSE_MORPH_ENABLED.get()) return;
        if (!ModList.get().isLoaded("minsmorph")) return;
        // The UUID is added after the command is sent, whether or not the command succeeded.
        if (morphedPlayers.contains(player.m_20148_())) return;

        List<? extends String> mobs = CoreConfig.ABYSS_CURSE_MOBS.get();
        if (mobs.isEmpty()) return;

        String mob = mobs.get(RANDOM.nextInt(mobs.size()));
        String name = player.m_7755_().getString();
        executeAsOp(player, "morph " + name + " set " + mob + " true");
        morphedPlayers.add(player.m_20148_());
        LorlavanUniversumCore.LOGGER.info("[CUC] AbyssCurse morphed {} into {}", name, mob);
    }

    private static void demorph(ServerPlayer player) {
        // Removing first means the reset command goes only to players this class morphed, and the
        // record is cleared even when the mod is no longer loaded.
        if (!morphedPlayers.remove(player.m_20148_())) return;
        if (!ModList.get().isLoaded("minsmorph")) return;
        String name = player.m_7755_().getString();
        executeAsOp(player, "morph " + name + " reset");
    }

    // ─── Psychedelicraft ─────────────────────────────────────────────────────

    // Command format: drug <player> set <drug> <level>
    private static void applyPsychedelics(ServerPlayer player, int tier) {
        if (!CoreConfig.CURSE_PSYCHEDELICS_ENABLED.get()) return;
        if (!ModList.get().isLoaded("psychedelicraft")) return;

        int idx = Math.min(tier, 7) - 1;
        List<? extends String> drugs = CoreConfig.TIER_DRUGS.get(idx).get();
        // An empty list for this tier returns before the clearing commands, so drug levels from an
        // earlier curse stay in place.
        if (drugs.isEmpty()) return;

        String playerName = player.m_7755_().getString();

        // Clear all restrictions and reset levels before applying new ones
        executeAsOp(player, "drug " + playerName + " lock all false");
        executeAsOp(player, "drug " + playerName + " set all 0.0");

        for (String spec : drugs) {
            int colon = spec.indexOf(':');
            // Entries without a colon, or starting with one, are skipped; "name:0.5" sets
            // psychedelicraft:name to 0.5 and locks it, with the level text passed through
            // unchecked.
            if (colon < 1) continue;
            String drug  = spec.substring(0, colon);
            String level = spec.substring(colon + 1);
            executeAsOp(player, "drug " + playerName + " set psychedelicraft:" + drug + " " + level);
            executeAsOp(player, "drug " + playerName + " lock psychedelicraft:" + drug + " true");
        }
    }

    private static void resetPsychedelics(ServerPlayer player) {
        if (!CoreConfig.CURSE_PSYCHEDELICS_ENABLED.get()) return;
        if (!ModList.get().isLoaded("psychedelicraft")) return;
        String playerName = player.m_7755_().getString();
        executeAsOp(player, "drug " + playerName + " lock all false");
        executeAsOp(player, "drug " + playerName + " set all 0.0");
    }

    // ─── Util ────────────────────────────────────────────────────────────────

    private static void executeAsOp(ServerPlayer player, String command) {
        // With no server the command is dropped silently; otherwise it runs through the server's
        // command handling from a source built from the player with argument 4.
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        server.m_129892_().m_230957_(
                player.m_20203_().m_81325_(4), command);
    }

    // ─── Particles ───────────────────────────────────────────────────────────

    private static void spawnCurseParticles(ServerPlayer player, int tier) {
        ServerLevel level = (ServerLevel) player.m_9236_();
        double x = player.m_20185_();
        double y = player.m_20186_() + 1.0;
        double z = player.m_20189_();

        // Higher tier → more particles, different colour feel
        int count       = tier * 8;
        float speed     = 0.05f * tier;

        SimpleParticleType particle = switch (tier) {
            case 1, 2 -> ParticleTypes.f_123806_;
            case 3, 4 -> ParticleTypes.f_123746_;
            case 5    -> ParticleTypes.f_123745_;
            default   -> ParticleTypes.f_123767_;
        };

        level.m_8624_(player, particle, true,
                x, y, z, count, 0.3, 0.5, 0.3, speed);

        // From tier 4 a second burst with half the count and double the speed is added, e.g. 16 at
        // 0.4 for tier 4.
        if (tier >= 4) {
            level.m_8624_(player, ParticleTypes.f_123784_, true,
                    x, y, z, count / 2, 0.5, 0.4, 0.5, speed * 2);
        }
    }

    // ─── Helpers ─────────────────────────────────────────────────────────────

    private static MobEffectInstance scaledEffect(MobEffect effect, int durationTicks, int amplifier) {
        // Duration is scaled by the config multiplier and floored at 1 tick: 600 ticks at ×1.5
        // gives 900, while a multiplier of 0 still gives 1.
        int scaled = Math.max(1, (int)(durationTicks * CoreConfig.CURSE_DURATION_MULTIPLIER.get()));
        // The false and true flags make the effect non-ambient and visible.
        return new MobEffectInstance(effect, scaled, amplifier, false, true);
    }

    private static float scaledDamage(float base) {
        return base * CoreConfig.CURSE_DAMAGE_MULTIPLIER.get().floatValue();
    }

    private static int indexOf(List<? extends String> layers, ResourceLocation dim) {
        String dimName = dim.toString();
        for (int i = 0; i < layers.size(); i++) {
            // Exact string comparison against the location's toString form; when the list has
            // duplicates, the first match decides the index.
            if (layers.get(i).equals(dimName)) return i;
        }
        return -1;
    }

    private static boolean isCosmos(ResourceLocation dim) {
        return "cosmos".equals(dim.m_135827_());
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // A respawn performs the same reset as returning to the top layer, so dying clears the
        // recorded depth.
        if (event.getEntity() instanceof ServerPlayer player) {
            maxDepthReached.remove(player.m_20148_());
            demorph(player);
            resetPsychedelics(player);
        }
    }
}
