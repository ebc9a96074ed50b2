/*
 * Tests the spawner's moves: filling an empty spawner when it is hit, a hit spawn with a warning
 * and a cooldown, a one-time ambush, and a revenge soul after a break. NO_ROLLS turns off both
 * random moves so each test isolates one. LATE_CYCLE pushes the normal cycle to tick 1000, so
 * every spawn seen comes from the move being tested. data reads the spawner's persistent data
 * after the run.
 */
package net.veldevia.crazyspawners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;

/** J6, J12, J13, J14: the spawner's moves. */
class MovesTest {
    static final String NO_ROLLS = "ambushChance = 0\nrevengeChance = 0\n";
    static final String LATE_CYCLE = "[vanillaSpawner]\ninitialDelay = 1000\n";
    static final String ZOMBIES = "setblock 0 64 0 minecraft:spawner minecraft:zombie";
    static final String STEVE = "player steve 2 64 0 survival minecraft:diamond_pickaxe";
    static final String HIT = "mine steve 0 64 0 5";
    static final String WARNING = "sound minecraft:entity.warden.sonic_charge";
    static final String SHOT = "sound minecraft:entity.ghast.shoot";

    /**
     * Reads the block entity at 0 64 0, so the spawner must still be standing.
     */
    static CompoundTag data(ServerRun run) {
        return ((SpawnerBlockEntity) run.server.overworld().getBlockEntity(new BlockPos(0, 64, 0))).getPersistentData();
    }

    @Test
    void anEmptySpawnerGetsAMobFromTheTagWhenMined() throws Exception {
        ServerRun run = ServerRun.run(NO_ROLLS, "setblock 0 64 0 minecraft:spawner", STEVE, HIT, "tick 300");
        assertTrue(run.has("block_update 0 64 0"));
        // Spawn lines read "tick spawn #id mob x y z", so field 3 is the mob id.
        String mob = run.all("spawn #").get(0).split(" ")[3];
        assertTrue(List.of("minecraft:zombie", "minecraft:skeleton", "minecraft:spider", "minecraft:cave_spider").contains(mob));
        assertTrue(run.all("spawn #").stream().allMatch(l -> l.contains(mob)));
        ServerRun kept = ServerRun.run(NO_ROLLS, ZOMBIES, STEVE, HIT, "tick 300");
        // A spawner that already has a mob gets no block update.
        assertFalse(kept.has("block_update"));
        assertTrue(kept.all("spawn #").stream().allMatch(l -> l.contains("minecraft:zombie")));
        ServerRun off = ServerRun.run("emptySpawnerFillEnabled = false\n" + NO_ROLLS, "setblock 0 64 0 minecraft:spawner", STEVE, HIT, "tick 300");
        assertFalse(off.has("block_update") || off.has("spawn #"));
    }

    @Test
    void aHitMakesTheSpawnerSpawnAfterTheWarningThenCoolsDown() throws Exception {
        ServerRun run = ServerRun.run(NO_ROLLS + LATE_CYCLE, ZOMBIES, STEVE, HIT, "tick 100", HIT, "tick 200", HIT, "tick 40");
        // Hits land at 0, 105 and 310. There is no warning at 105, so the cooldown is longer than
        // 105 ticks. Each spawn comes 34 ticks after its warning.
        assertEquals(List.of(0L, 310L), run.ticks(WARNING));
        assertEquals(List.of(34L, 344L), run.ticks(SHOT));
        assertTrue(run.ticks("spawn #").stream().allMatch(t -> t == 34 || t == 344) && run.ticks("spawn #").contains(34L));

        ServerRun unwarned = ServerRun.run("spawnWarningEnabled = false\n" + NO_ROLLS + LATE_CYCLE, ZOMBIES, STEVE, "tick 1", HIT);
        // Without the warning, the spawn comes on the very tick of the hit.
        assertTrue(unwarned.ticks(SHOT).equals(List.of(1L)) && unwarned.ticks("spawn #").contains(1L) && !unwarned.has(WARNING));

        ServerRun off = ServerRun.run("hitSpawnEnabled = false\n" + NO_ROLLS + LATE_CYCLE, ZOMBIES, STEVE, HIT, "tick 40");
        assertFalse(off.has(WARNING) || off.has(SHOT) || off.has("spawn #"));
    }

    @Test
    void theNearbyCapHoldsUnlessTheHitSpawnIgnoresIt() throws Exception {
        // Six summoned zombies fill the nearby cap, so the hit spawn at 34 is held back.
        String[] crowd = {ZOMBIES, STEVE, "summon minecraft:zombie 1 64 1", "summon minecraft:zombie -1 64 1", "summon minecraft:zombie 1 64 -1",
                "summon minecraft:zombie -1 64 -1", "summon minecraft:zombie 2 64 2", "summon minecraft:zombie -2 64 -2", HIT, "tick 40"};
        assertFalse(ServerRun.run(NO_ROLLS + LATE_CYCLE, crowd).ticks("spawn #").contains(34L));
        String ignoring = NO_ROLLS + LATE_CYCLE + "burstSpawnIgnoresMaxNearbyEntities = true\n";
        assertTrue(ServerRun.run(ignoring, crowd).ticks("spawn #").contains(34L));
    }

    @Test
    void theFirstHitMayAmbushWithMobsThatDropNothing() throws Exception {
        // Hit spawning is off and the first cycle comes at 60, so every spawn before tick 60 is an
        // ambusher.
        String config = "ambushChance = 1\nrevengeChance = 0\nhitSpawnEnabled = false\n[vanillaSpawner]\ninitialDelay = 60\n";
        ServerRun run = ServerRun.run(config, ZOMBIES, STEVE, HIT, "tick 100", HIT, "tick 100", "kill");
        assertEquals(List.of(0L), run.ticks("sound minecraft:entity.wither.spawn"));
        // The five ambushers arrive 7 ticks apart, starting 30 ticks after the single wither
        // sound. The second hit, at 105, does not ambush again.
        assertEquals(List.of(30L, 37L, 44L, 51L, 58L), run.ticks(SHOT));
        List<String> ambushers = run.all("spawn #").stream().filter(l -> Long.parseLong(l.split(" ")[0]) < 60).toList();
        assertEquals(5, ambushers.size());
        for (String line : ambushers) {
            String[] f = line.split(" ");
            // Distance is measured in the x-z plane from the player at x=2, z=0, and must fall
            // between 2.5 and 8.
            double distance = Math.hypot(Double.parseDouble(f[4]) - 2, Double.parseDouble(f[6]));
            assertTrue(distance > 2.5 && distance < 8, line);
            assertFalse(run.has("drops " + f[2] + " ") || run.has("xp " + f[2] + " "));
        }
        int cycleMobs = run.all("spawn #").size() - 5;
        assertTrue(cycleMobs > 0);
        // The spawned count stores only cycle mobs, without the five ambushers.
        assertEquals(cycleMobs, data(run).getInt(SpawnerMobs.SPAWNED_COUNT_KEY));

        ServerRun never = ServerRun.run(NO_ROLLS + "hitSpawnEnabled = false\n", ZOMBIES, STEVE, HIT, "tick 100");
        assertFalse(never.has("wither.spawn"));
        // The flag is set even when the roll fails, so the ambush is rolled only once per spawner.
        assertTrue(data(never).getBoolean("crazyspawners:ambush_triggered"));
    }

    @Test
    void aBrokenSpawnerMayLeaveASoulThatSpawnsWavesWhileAPlayerIsNear() throws Exception {
        String config = "revengeChance = 1\nambushChance = 0\nhitSpawnEnabled = false\n[vanillaSpawner]\ninitialDelay = 1000\n";
        // The spawner breaks at 280. The player is 40 blocks away until 340, then comes back.
        // Waves come every 40 ticks from 379 to 539, so five waves in all. The soul particles stop
        // once the escape effect plays at 539.
        ServerRun run = ServerRun.run(config, ZOMBIES, STEVE, "mine steve 0 64 0 280", "player steve 40 64 0", "tick 60",
                "player steve 2 64 0", "tick 300");
        assertEquals(List.of("280 sound minecraft:entity.ghast.scream 0.5 64.5 0.5 HOSTILE 2.00 0.60"), run.all("ghast.scream"));
        assertEquals(List.of(283L, 287L, 291L), run.ticks("particles minecraft:soul 3 ").subList(0, 3));
        assertEquals(List.of(379L, 419L, 459L, 499L, 539L), run.ticks("spawn #"));
        assertEquals(List.of(539L), run.ticks("particles minecraft:sculk_soul 15"));
        assertEquals(List.of(539L), run.ticks("sound minecraft:particle.soul_escape"));
        assertFalse(run.ticks("particles minecraft:soul 3 ").stream().anyMatch(t -> t > 539));

        // In creative, a 5-tick hit breaks the spawner at once, yet no soul is left.
        ServerRun creative = ServerRun.run(config, ZOMBIES, "player steve 2 64 0 creative", HIT, "tick 100");
        assertTrue(creative.has("block 0 64 0 minecraft:air") && !creative.has("ghast.scream") && !creative.has("spawn #"));

        ServerRun stopped = ServerRun.run(config, ZOMBIES, STEVE, "mine steve 0 64 0 280");
        // A second world ticks 300 more after stopped has ended, and stopped's level still holds
        // no mob.
        ServerRun.run(config, STEVE, "tick 300");
        assertTrue(stopped.server.overworld().getEntities().stream().noneMatch(e -> e instanceof Mob));
    }
}
