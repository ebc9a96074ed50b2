/*
 * Tests breaking a spawner: the break time with and without the right tool, the effect given while
 * mining, kept progress with its crack and sounds, and the burst and boom when it breaks. mine
 * builds the spawner, a survival player holding an item, and a mining span, then adds any extra
 * commands. A static listener can cancel every BreakEvent through a shared flag. Only the cancel
 * test sets that flag, and it resets it in a finally block.
 */
package net.veldevia.crazyspawners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

/** J7, J8, J9, J10: mining a spawner. */
class MiningTest {
    static final String SPAWNER = "setblock 0 64 0 minecraft:spawner minecraft:zombie";
    static final String BROKEN = "block 0 64 0 minecraft:air";
    static final String BURST = "particles minecraft:soul 80 0.5 64.5 0.5";
    static final String BOOM = "sound minecraft:entity.generic.explode 0.5 64.5 0.5 BLOCKS 1.00 1.00";
    /**
     * Shared by every test in the class. It must be false unless a test is checking cancelled
     * breaks.
     */
    private static boolean cancelBreaks;

    static {
        // The listener is registered once, when the class loads, at HIGHEST priority. While the
        // flag is false it still runs, but calls setCanceled(false).
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, BlockEvent.BreakEvent.class, e -> e.setCanceled(cancelBreaks));
    }

    static ServerRun mine(String config, String item, int ticks, String... more) throws Exception {
        List<String> commands = new java.util.ArrayList<>(List.of(SPAWNER, "player steve 2 64 0 survival " + item, "mine steve 0 64 0 " + ticks));
        commands.addAll(List.of(more));
        return ServerRun.run(config, commands.toArray(String[]::new));
    }

    @Test
    void miningGivesTheBreakEffectToSurvivalPlayersOnly() throws Exception {
        ServerRun run = mine("", "minecraft:diamond_pickaxe", 100);
        // Weakness lasting 60 ticks at amplifier 0 is given again every 20 ticks while mining,
        // from tick 1 to tick 81.
        assertEquals(List.of(1L, 21L, 41L, 61L, 81L), run.ticks("effect steve minecraft:weakness 60 0"));
        assertFalse(ServerRun.run("", SPAWNER, "player steve 2 64 0 creative", "mine steve 0 64 0 100").has("effect"));
        ServerRun unknown = mine("breakEffect = \"minecraft:nope\"\n", "minecraft:diamond_pickaxe", 100);
        assertFalse(unknown.has("effect"));
        // The unknown id is logged only once, even over 100 ticks of mining.
        assertEquals(1, unknown.log.lines().filter(l -> l.contains("Unknown effect 'minecraft:nope'")).count());
    }

    @Test
    void breakTimeIsFixedWithTheRightToolAndLongWithout() throws Exception {
        // The fixed time is 280 ticks with a pickaxe and 6000 with a stick. Dropping the tool rule
        // brings the stick down to 280, and turning the fixed time off leaves the vanilla 94
        // ticks.
        assertTrue(mine("", "minecraft:diamond_pickaxe", 280).ticks(BROKEN).equals(List.of(280L)));
        assertFalse(mine("", "minecraft:diamond_pickaxe", 279).has(BROKEN));
        assertTrue(mine("", "minecraft:stick", 6000).ticks(BROKEN).equals(List.of(6000L)));
        assertFalse(mine("", "minecraft:stick", 5999).has(BROKEN));
        assertTrue(mine("spawnerFixedBreakTimeRequiresTool = false\n", "minecraft:stick", 280).ticks(BROKEN).equals(List.of(280L)));
        String vanilla = "spawnerFixedBreakTimeEnabled = false\n";
        assertTrue(mine(vanilla, "minecraft:diamond_pickaxe", 94).ticks(BROKEN).equals(List.of(94L)));
        assertFalse(mine(vanilla, "minecraft:diamond_pickaxe", 93).has(BROKEN));
    }

    @Test
    void progressIsKeptAcrossAttemptsWithItsCrackAndRisingSound() throws Exception {
        // Mining runs 100 ticks, pauses 150, then resumes at 250. The break lands at 430, that is
        // 100 + 180 = 280 mining ticks, so progress was kept. Alex joins during the pause, and the
        // packet at 250 shows that a newly joined player is sent the kept crack.
        ServerRun run = mine("", "minecraft:diamond_pickaxe", 100, "tick 150", "player alex 3 64 3", "mine steve 0 64 0 200");
        assertTrue(run.has("100 crack -65 0 64 0 3"));
        assertTrue(run.has("200 crack -65 0 64 0 3"));
        assertTrue(run.has("250 packet alex ClientboundBlockDestructionPacket[id=-65, pos=0 64 0, progress=3]"));
        assertEquals(List.of(430L), run.ticks(BROKEN));
        List<String> sounds = run.all("sound minecraft:block.anvil.use");
        // The anvil sounds every 8 ticks, and its pitch rises from 0.64 up to 1.97.
        assertEquals(List.of(8L, 16L), run.ticks("sound minecraft:block.anvil.use").subList(0, 2));
        assertTrue(sounds.get(0).endsWith("BLOCKS 0.60 0.64") && sounds.get(sounds.size() - 1).endsWith("BLOCKS 0.60 1.97"));

        ServerRun fresh = mine("spawnerKeepBreakProgress = false\n", "minecraft:diamond_pickaxe", 100, "mine steve 0 64 0 200");
        // Without kept progress, 200 ticks fall short of 280, and the -65 crack never appears.
        assertFalse(fresh.has(BROKEN) || fresh.has("crack -65"));

        ServerRun row = mine("", "minecraft:diamond_pickaxe", 100, "setblock 5 64 0 minecraft:spawner minecraft:zombie", "mine steve 5 64 0 100");
        // A second spawner gets a crack with its own id, so no -65 line is at 5 64 0.
        assertTrue(row.has("200 crack -") && row.all("crack -65 ").stream().noneMatch(l -> l.contains(" 5 64 0 ")));
    }

    @Test
    void aBreakingSpawnerBurstsAndBooms() throws Exception {
        ServerRun run = mine("", "minecraft:diamond_pickaxe", 280);
        assertEquals(List.of(280L), run.ticks(BURST));
        assertEquals(List.of(280L), run.ticks(BOOM));
        // Zero particles and an empty sound id turn off each part of the effect.
        ServerRun quiet = mine("breakSoulParticles = 0\nbreakSound = \"\"\n", "minecraft:diamond_pickaxe", 280);
        assertTrue(quiet.has(BROKEN) && !quiet.has("particles minecraft:soul") && !quiet.has("generic.explode"));
        ServerRun stone = ServerRun.run("", "player steve 2 64 0 survival minecraft:diamond_pickaxe", "mine steve 1 63 0 100");
        assertTrue(stone.has("block 1 63 0 minecraft:air") && !stone.has("particles") && !stone.has("sound"));
    }

    @Test
    void aCancelledBreakLeavesTheSpawnerWithoutProgressOrBurst() throws Exception {
        cancelBreaks = true;
        try {
            ServerRun run = mine("", "minecraft:diamond_pickaxe", 300);
            assertFalse(run.has(BROKEN) || run.has(BURST) || run.has(BOOM));
            SpawnerBlockEntity spawner = (SpawnerBlockEntity) run.server.overworld().getBlockEntity(new BlockPos(0, 64, 0));
            // A cancelled break also clears the stored progress back to 0.
            assertEquals(0, SpawnerBreakProgress.getProgress(spawner));
        } finally {
            cancelBreaks = false;
        }
    }
}
