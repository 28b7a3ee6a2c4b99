/*
 * Drives the Abyss Curse by moving players between the configured layers and respawning them, then
 * checks the log, health, damage source, effects, particles and the commands the server recorded.
 * A climb from a deeper layer to a shallower one curses at the tier of the deepest layer reached
 * since the last reset. A trip to layer 0 or a respawn resets that depth, unlocks and clears drugs
 * and undoes a morph. Drug and morph commands are expected only when TestHost.start is told
 * psychedelicraft or minsmorph is present, and a disabled curse leaves everything untouched.
 */
package com.lorlavan.universum.core.event;

import static com.lorlavan.universum.core.TestHost.layer;
import static com.lorlavan.universum.core.TestHost.logDuring;
import static com.lorlavan.universum.core.TestHost.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AbyssCurseTest {

    @TempDir
    Path dir;

    @Test
    void climbingOneLayerCursesAtTheTierOfTheDeepestLayer() throws Exception {
        // Curse damage is scaled by 1.5 here; the extra argument tells the start that
        // psychedelicraft is loaded, so drug commands are sent.
        MinecraftServer server = start(dir, """
                [abyss.curse]
                damageMultiplier = 1.5
                durationMultiplier = 0.5
                """, "psychedelicraft");
        ServerPlayer player = descend(server, "Climber", 3);
        String log = logDuring(() -> player.changeDimension(layer(server, 2)));

        assertTrue(log.contains("[CUC] AbyssCurse tier 3 -> Climber (deepest layer=3)"));
        // Default tier3 damage 2.0 times 1.5 is 3, so 20 health drops to 17.
        assertEquals(17, player.getHealth());
        assertEquals("magic", player.lastDamageSource.msgId());
        assertEquals("[minecraft:nausea 3600t amp1, minecraft:slowness 3600t amp1, minecraft:mining_fatigue 3600t amp1,"
                + " minecraft:blindness 1200t amp0, minecraft:weakness 3600t amp0]", player.getActiveEffects().toString());
        assertEquals(List.of("soul x24"), layer(server, 2).particlesSent);
        // Every drug is first unlocked and zeroed, then each drug of the tier is set and then
        // locked, in that order.
        assertEquals(List.of("drug Climber lock all false", "drug Climber set all 0.0",
                "drug Climber set psychedelicraft:cannabis 0.60", "drug Climber lock psychedelicraft:cannabis true",
                "drug Climber set psychedelicraft:peyote 0.35", "drug Climber lock psychedelicraft:peyote true",
                "drug Climber set psychedelicraft:sleep_deprivation 0.50",
                "drug Climber lock psychedelicraft:sleep_deprivation true"), commands(server, 0));
        assertTrue(server.m_129892_().ran.stream().allMatch(run -> run.permission() == 4));
    }

    @Test
    void theSurfaceAndARespawnStartTheDepthAgain() throws Exception {
        MinecraftServer server = start(dir, "", "psychedelicraft");
        List<String> drugReset = List.of("drug Diver lock all false", "drug Diver set all 0.0");
        ServerPlayer player = descend(server, "Diver", 3);
        // Commands before this index came from the descent, so only the ones the surface trip adds
        // are compared.
        int before = server.m_129892_().ran.size();
        player.changeDimension(layer(server, 0));
        assertEquals(drugReset, commands(server, before));
        // Reporting layer 2 rather than 3 shows the surface trip forgot the earlier, deeper
        // descent.
        assertTrue(climbFromTwo(server, player).contains("tier 2 -> Diver (deepest layer=2)"));

        player.changeDimension(layer(server, 3));
        before = server.m_129892_().ran.size();
        player.respawn();
        assertEquals(drugReset, commands(server, before));
        // ServerPlayer.respawn restores health and clears effects itself, so these checks show the
        // respawn did not curse.
        assertEquals(20, player.getHealth());
        assertTrue(player.getActiveEffects().isEmpty());
        assertTrue(climbFromTwo(server, player).contains("tier 2 -> Diver (deepest layer=2)"));
    }

    @Test
    void movesOutsideTheLayersAndADisabledCurseChangeNothing() throws Exception {
        MinecraftServer server = start(dir, """
                [abyss.tiers.tier3]
                effects = ["minecraft:not_an_effect:100:0", "minecraft:nausea:100:0"]
                """);
        ServerPlayer player = descend(server, "Wanderer", 3);
        // Moves to and from dimensions outside the layer list never count as a climb, even though
        // the player ends in a shallower layer each time.
        player.changeDimension(server.getLevel("cosmos:solar_system"));
        player.changeDimension(layer(server, 1));
        player.changeDimension(server.getLevel("minecraft:the_nether"));
        player.changeDimension(layer(server, 2));
        assertEquals(20, player.getHealth());
        assertTrue(player.getActiveEffects().isEmpty());

        player.changeDimension(layer(server, 3));
        String log = logDuring(() -> player.changeDimension(layer(server, 2)));
        // An effect id with no registered effect is logged and skipped while the valid entry of
        // the same tier still applies.
        assertTrue(log.contains("Unknown mob effect 'minecraft:not_an_effect'"));
        assertEquals("[minecraft:nausea 100t amp0]", player.getActiveEffects().toString());
        assertEquals(List.of(), server.m_129892_().ran, "no drug command without PsychedeliCraft");

        // A fresh start in the same folder overwrites the config file, here disabling the curse.
        MinecraftServer disabled = start(dir, "[abyss.curse]\nenabled = false\n", "psychedelicraft");
        ServerPlayer spared = descend(disabled, "Spared", 3);
        spared.changeDimension(layer(disabled, 2));
        assertEquals(20, spared.getHealth());
        assertTrue(spared.getActiveEffects().isEmpty());
        assertEquals(List.of(), disabled.m_129892_().ran);
        assertEquals(List.of(), layer(disabled, 2).particlesSent);
    }

    @Test
    void atTheMorphTierAClimbEndsInOneMorphUntilResetOrInDeath() throws Exception {
        MinecraftServer server = start(dir, "[abyss.curse]\nmorphTier = 3\n", "minsmorph");
        List<ServerPlayer> morphed = new ArrayList<>();
        int deaths = 0;
        // The morph tier ends either in death or in a single morph at random, so new players are
        // made until both outcomes have happened, failing after 100 tries.
        for (int i = 0; morphed.size() < 2 || deaths == 0; i++) {
            assertTrue(i < 100, "both outcomes come at random");
            ServerPlayer player = descend(server, "Player" + i, 3);
            int before = server.m_129892_().ran.size();
            player.changeDimension(layer(server, 2));
            List<String> ran = commands(server, before);
            if (player.getHealth() == 0) {
                deaths++;
                assertEquals(List.of(), ran);
            } else {
                // A survivor took the tier3 damage of 2.0 at the default multiplier, 20 minus 2.
                assertEquals(18, player.getHealth());
                assertEquals(1, ran.size());
                assertTrue(ran.get(0).matches("morph Player" + i + " set minecraft:\\w+ true"), ran.get(0));
                morphed.add(player);
            }
        }

        ServerPlayer first = morphed.get(0);
        int before = server.m_129892_().ran.size();
        // Six more climbs at the morph tier add no command while the morph holds.
        for (int i = 0; i < 6; i++) {
            first.changeDimension(layer(server, 3));
            first.changeDimension(layer(server, 2));
        }
        assertEquals(List.of(), commands(server, before), "morphed once until reset");
        // A surface trip and a respawn each reset their own player's morph, and the commands come
        // in that order.
        first.changeDimension(layer(server, 0));
        morphed.get(1).respawn();
        String second = morphed.get(1).m_7755_().getString();
        assertEquals(List.of("morph " + first.m_7755_().getString() + " reset", "morph " + second + " reset"),
                commands(server, before));
    }

    /**
     * Starts in layer 0 and moves down through layers 1 to depth one at a time, so the deepest
     * layer reached equals depth; depth 3 ends in layer 3.
     */
    private static ServerPlayer descend(MinecraftServer server, String name, int depth) {
        ServerPlayer player = new ServerPlayer(layer(server, 0), name);
        for (int i = 1; i <= depth; i++) {
            player.changeDimension(layer(server, i));
        }
        return player;
    }

    /** From the surface down two layers, then one up; returns the log. */
    private static String climbFromTwo(MinecraftServer server, ServerPlayer player) throws Exception {
        player.changeDimension(layer(server, 1));
        player.changeDimension(layer(server, 2));
        return logDuring(() -> player.changeDimension(layer(server, 1)));
    }

    /**
     * Returns the text of each command recorded from index from onward, in run order.
     */
    private static List<String> commands(MinecraftServer server, int from) {
        List<Commands.Run> ran = server.m_129892_().ran;
        return ran.subList(from, ran.size()).stream().map(Commands.Run::command).toList();
    }
}
