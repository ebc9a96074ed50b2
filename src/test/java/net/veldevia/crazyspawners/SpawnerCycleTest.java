/*
 * Tests the normal spawner cycle under the [vanillaSpawner] values, its warning sound, light and
 * sunlight rules, the loot limit, and explosion immunity. FAST sets a fixed 100-tick delay, two
 * mobs per cycle and a first delay of 10. saved reads the spawner's own NBT, so a test can check
 * which values it ended up with.
 */
package net.veldevia.crazyspawners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.neoforged.fml.loading.StandInServer;

/** J15, J11, J2, J3, J5, J4: the spawner's cycle and its mobs. */
class SpawnerCycleTest {
    static final String ZOMBIES = "setblock 0 64 0 minecraft:spawner minecraft:zombie";
    static final String STEVE = "player steve 3 64 0";
    static final String FAST = "[vanillaSpawner]\nminSpawnDelay = 100\nmaxSpawnDelay = 100\nspawnCountMin = 2\nspawnCountMax = 2\ninitialDelay = 10\n";

    static CompoundTag saved(ServerRun run) {
        return ((SpawnerBlockEntity) run.server.overworld().getBlockEntity(new BlockPos(0, 64, 0))).getSpawner().save(new CompoundTag());
    }

    @Test
    void configuredValuesReplaceEverySpawnersOwn() throws Exception {
        ServerRun run = ServerRun.run(FAST, ZOMBIES, STEVE, "tick 320");
        List<Long> spawns = run.ticks("spawn #");
        // An initial delay of 10 puts the first spawn at tick 11. Over 320 ticks that gives four
        // cycles, near 11, 111, 211 and 311, each gap between 100 and 109.
        assertEquals(11, spawns.get(0));
        List<Long> cycles = spawns.stream().distinct().toList();
        assertEquals(4, cycles.size());
        for (int i = 1; i < cycles.size(); i++) {
            assertTrue(cycles.get(i) - cycles.get(i - 1) >= 100 && cycles.get(i) - cycles.get(i - 1) < 110, "cycles " + cycles);
        }
        cycles.forEach(t -> assertTrue(spawns.stream().filter(t::equals).count() <= 2));
        assertEquals(2, saved(run).getShort("SpawnCount"));

        // A minimum above the maximum is stored swapped: 100 and 150.
        CompoundTag swapped = saved(ServerRun.run("[vanillaSpawner]\nminSpawnDelay = 150\nmaxSpawnDelay = 100\n", ZOMBIES, STEVE, "tick 5"));
        assertEquals(100, swapped.getShort("MinSpawnDelay"));
        assertEquals(150, swapped.getShort("MaxSpawnDelay"));

        // With the section turned off, the spawner keeps vanilla's own first delay of 20 and its
        // MinSpawnDelay of 200.
        ServerRun own = ServerRun.run(FAST.replace("[vanillaSpawner]\n", "[vanillaSpawner]\nenabled = false\n"), ZOMBIES, STEVE, "tick 30");
        assertEquals(21, own.ticks("spawn #").get(0));
        assertEquals(200, saved(own).getShort("MinSpawnDelay"));
    }

    @Test
    void warningSoundsBeforeEachCycleWhileAPlayerIsInRange() throws Exception {
        ServerRun run = ServerRun.run(FAST, ZOMBIES, STEVE, "tick 320");
        List<Long> warnings = run.ticks("sound minecraft:entity.warden.sonic_charge 0.5 64.5 0.5 HOSTILE 1.00 1.00");
        // The four cycles get only three warnings, because the first spawn at 11 comes before any
        // warning could play. Each warning comes 34 to 39 ticks before the next spawn.
        assertEquals(3, warnings.size());
        for (long warning : warnings) {
            long next = run.ticks("spawn #").stream().filter(t -> t > warning).findFirst().orElseThrow();
            assertTrue(next >= warning + 34 && next < warning + 40, warning + " then " + next);
        }
        assertFalse(ServerRun.run("spawnWarningEnabled = false\n" + FAST, ZOMBIES, STEVE, "tick 320")
                .has("sonic_charge"));
        // A player 30 blocks away is out of range, so there is neither a warning nor a spawn.
        ServerRun far = ServerRun.run(FAST, ZOMBIES, "player steve 30 64 0", "tick 320");
        assertFalse(far.has("sonic_charge") || far.has("spawn #"));
    }

    @Test
    void monstersFromSpawnersIgnoreLightButOtherMobsKeepTheirChecks() throws Exception {
        assertTrue(ServerRun.run(FAST, ZOMBIES, STEVE, "tick 100").has("spawn #"));
        // With the light check on, nothing spawns in the first 100 daytime ticks. Spawns come only
        // after night is set.
        ServerRun lightChecked = ServerRun.run("spawnerIgnoreLight = false\n" + FAST, ZOMBIES, STEVE, "tick 100", "time night", "tick 100");
        assertTrue(lightChecked.ticks("spawn #").stream().allMatch(t -> t > 100));
        assertTrue(lightChecked.has("spawn #"));
        for (String mob : List.of("minecraft:drowned", "minecraft:pig")) {
            // Drowned and pigs spawn nothing, because only spawner monsters skip their checks.
            assertFalse(ServerRun.run(FAST, "setblock 0 64 0 minecraft:spawner " + mob, STEVE, "tick 300").has("spawn #"), mob);
        }
    }

    @Test
    void onPeacefulTheFailedLightCheckStands() throws Exception {
        DedicatedServer server = StandInServer.start(ServerRun.world(FAST), new PrintStream(OutputStream.nullOutputStream()));
        try {
            server.overworld().setDifficulty(Difficulty.PEACEFUL);
            server.handleConsoleInput(ZOMBIES);
            server.handleConsoleInput(STEVE);
            server.handleConsoleInput("tick 300");
            // The only entity left is the player. On peaceful, skipping the light check does not
            // let zombies spawn.
            assertEquals(1, server.overworld().getEntities().size());
        } finally {
            StandInServer.stop(server);
        }
    }

    @Test
    void spawnerMobsDoNotBurnInDaylight() throws Exception {
        String[] commands = {ZOMBIES, STEVE, "summon minecraft:zombie 8 64 8", "tick 20"};
        ServerRun run = ServerRun.run(FAST, commands);
        // Only the summoned zombie #2 catches fire, while spawner mob #3 does not. With the
        // setting off, both burn.
        assertEquals(List.of("1 fire #2 minecraft:zombie"), run.all("fire"));
        assertTrue(run.has("spawn #3"));
        ServerRun burning = ServerRun.run("spawnerMobsIgnoreSun = false\n" + FAST, commands);
        assertTrue(burning.has("fire #2") && burning.has("fire #3"));
    }

    @Test
    void mobsPastTheLootLimitDropNothing() throws Exception {
        // The first replace sets the delays to 20. The second turns every "= 2" into "= 1", so the
        // counts become 1 and the delays, 20, become 10. That is one mob every 10 ticks, with only
        // the first two dropping items and xp.
        ServerRun run = ServerRun.run("spawnerLootLimit = 2\n" + FAST.replace("100", "20").replace("= 2", "= 1"), ZOMBIES, STEVE, "tick 80", "kill");
        List<String> spawned = run.all("spawn #").stream().map(l -> l.split(" ")[2]).toList();
        assertTrue(spawned.size() > 2);
        for (int i = 0; i < spawned.size(); i++) {
            assertEquals(i < 2, run.has("drops " + spawned.get(i) + " "), spawned.get(i));
            assertEquals(i < 2, run.has("xp " + spawned.get(i) + " "), spawned.get(i));
        }
    }

    @Test
    void explosionsLeaveSpawnersStanding() throws Exception {
        ServerRun run = ServerRun.run("", ZOMBIES, "explode 0 64 0 2");
        // The power-2 blast clears the block below, but the spawner itself stays.
        assertTrue(run.has("block 0 63 0 minecraft:air"));
        assertFalse(run.has("block 0 64 0 minecraft:air"));
        assertTrue(ServerRun.run("spawnerExplosionImmune = false\n", ZOMBIES, "explode 0 64 0 2").has("block 0 64 0 minecraft:air"));
    }
}
