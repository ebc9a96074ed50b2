package net.veldevia.crazyspawners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.hollingsworth.arsnouveau.api.util.BlockUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.StandInServer;
import net.veldevia.crazyspawners.compat.EnhancedAICompat;

/** J16 to J20: the parts for EnhancedAI, Apothic Enchanting, Ars Nouveau and Jade. */
class CompatTest {
    /**
     * Every test puts the zombie spawner at 0 64 0 and the player two blocks east, at 2 64 0.
     */
    static final String ZOMBIES = "setblock 0 64 0 minecraft:spawner minecraft:zombie";
    /**
     * The player line used elsewhere, with apothic_enchanting:miners_fervor added after the
     * diamond pickaxe.
     */
    static final String FERVOR = "player steve 2 64 0 survival minecraft:diamond_pickaxe apothic_enchanting:miners_fervor";
    /**
     * The bell is played at the spawner's block centre, 0.5 64.5 0.5, and marks a blocked break.
     */
    static final String BELL = "sound minecraft:block.bell.use 0.5 64.5 0.5 BLOCKS 1.50 0.50";

    /**
     * The zombie summoned at 8 64 8 does not come from the spawner and is listed first as #2. So
     * index 0 is the control, and every entry from index 1 on is a spawner mob that lived through
     * the 30 ticks.
     */
    static List<String> entities(String config) throws Exception {
        return ServerRun.run(config, ZOMBIES, "player steve 2 64 0", "summon minecraft:zombie 8 64 8", "tick 30", "entities").all("entity #");
    }

    @Test
    void spawnerMobsRollTheMinerLabelAndMinersGetTheirTool() throws Exception {
        List<String> miners = entities("enhancedAiMinerChance = 1\n");
        // Even at chance 1 the summoned zombie stays bare with empty data, so only spawner mobs
        // are rolled.
        assertTrue(miners.get(0).contains("#2 minecraft:zombie 8.0 64.0 8.0 mainhand=minecraft:air offhand=minecraft:air data={}"));
        assertTrue(miners.size() > 1);
        for (String miner : miners.subList(1, miners.size())) {
            assertTrue(miner.matches(".*offhand=minecraft:(iron|diamond)_pickaxe .*miner:1b.*"), miner);
        }
        assertTrue(entities("enhancedAiMinerChance = 1\nenhancedAiMinerTool = \"minecraft:golden_pickaxe\"\n").get(1).contains("offhand=minecraft:golden_pickaxe"));
        // With ForceTool off the mob is still flagged as a miner, but its offhand stays empty.
        assertTrue(entities("enhancedAiMinerChance = 1\nenhancedAiMinerForceTool = false\n").get(1).matches(".*offhand=minecraft:air .*miner:1b.*"));
        // The three chance settings give three different results: 0 writes miner:0b, 1 writes
        // miner:1b, and -1 on the next line writes no miner key at all, so the roll is skipped.
        assertTrue(entities("enhancedAiMinerChance = 0\n").get(1).matches(".*offhand=minecraft:air .*miner:0b.*"));
        assertFalse(entities("enhancedAiMinerChance = -1\n").get(1).contains("miner:"));
        // A 10-tick delay and a cap of 256 over 200 ticks give many mobs. Killing them prints more
        // than 30 drops lines, so limit 0 puts no cap on loot, yet none of those lines holds the
        // pickaxe the miners were given.
        ServerRun killed = ServerRun.run("enhancedAiMinerChance = 1\nspawnerLootLimit = 0\n[vanillaSpawner]\nminSpawnDelay = 10\nmaxSpawnDelay = 10\nmaxNearbyEntities = 256\n",
                ZOMBIES, "player steve 2 64 0", "tick 200", "kill");
        assertTrue(killed.all("drops").size() > 30 && !killed.has("pickaxe"));
    }

    @Test
    void aMinerKeepsAnOccupiedHandButLosesItsStonePickaxe() throws Exception {
        // Output is thrown away because this test only calls rollMiner directly.
        DedicatedServer server = StandInServer.start(ServerRun.world("enhancedAiMinerChance = 1\n"), new PrintStream(OutputStream.nullOutputStream()));
        try {
            ServerLevel level = server.overworld();
            for (ItemStack held : List.of(new ItemStack(Items.STICK), new ItemStack(Items.STONE_PICKAXE))) {
                Mob mob = EntityType.ZOMBIE.create(level);
                mob.setItemSlot(EquipmentSlot.OFFHAND, held);
                // Setting this key by hand makes the mob count as a spawner mob without any
                // spawner.
                mob.getPersistentData().putBoolean("crazyspawners:from_spawner", true);
                EnhancedAICompat.rollMiner(mob);
                level.addFreshEntity(mob);
                // Compares by identity. The stick must be the very same stack, while the stone
                // pickaxe must have been replaced.
                assertEquals(held.is(Items.STICK), mob.getItemBySlot(EquipmentSlot.OFFHAND) == held);
            }
        } finally {
            StandInServer.stop(server);
        }
    }

    @Test
    void minersFervorMinesSpawnersOnlyALittleFasterAndPushesBack() throws Exception {
        // With the enchantment the spawner breaks at tick 225, not the plain 280, and at 223 it
        // has not broken yet. The bell, the flame and the push all come at tick 0, when mining
        // starts.
        ServerRun run = ServerRun.run("", ZOMBIES, FERVOR, "mine steve 0 64 0 225");
        assertEquals(List.of(225L), run.ticks("block 0 64 0 minecraft:air"));
        assertEquals(List.of(0L), run.ticks(BELL));
        assertEquals(List.of(0L), run.ticks("particles minecraft:soul_fire_flame 12 0.5 64.5 0.5"));
        assertTrue(run.has("0 push steve (1.14, 0.40, -0.38)"));
        assertTrue(run.has("0 packet steve ClientboundSetEntityMotionPacket[id=1, motion=(1.14, 0.40, -0.38)]"));
        assertFalse(ServerRun.run("", ZOMBIES, FERVOR, "mine steve 0 64 0 223").has("block 0 64 0 minecraft:air"));

        // The bell sounds at the start of each of the three attempts: 0, 505 and 610. The push
        // comes back only at 610, so it waits more than 505 ticks but no more than 610 between
        // uses.
        ServerRun again = ServerRun.run("", ZOMBIES, FERVOR, "mine steve 0 64 0 5", "tick 500", "mine steve 0 64 0 5", "tick 100", "mine steve 0 64 0 5");
        assertEquals(List.of(0L, 505L, 610L), again.ticks(BELL));
        assertEquals(List.of(0L, 610L), again.ticks("push steve"));

        // Without the enchantment, or with the nerf turned off, the break takes the full 280 ticks
        // and there is no bell and no push.
        for (String plain : List.of("", "apotheosisFervorNerf = false\n")) {
            String player = plain.isEmpty() ? "player steve 2 64 0 survival minecraft:diamond_pickaxe" : FERVOR;
            ServerRun unchanged = ServerRun.run(plain, ZOMBIES, player, "mine steve 0 64 0 280");
            assertEquals(List.of(280L), unchanged.ticks("block 0 64 0 minecraft:air"));
            assertFalse(unchanged.has("bell") || unchanged.has("push"));
        }
    }

    @Test
    void spellsCannotBreakSpawners() throws Exception {
        // The first spell targets the spawner. The second targets stone at 1 63 0, which breaks,
        // so only spawners are protected.
        ServerRun run = ServerRun.run("", ZOMBIES, "player steve 2 64 0", "spell steve 0 64 0", "spell steve 1 63 0");
        assertFalse(run.has("block 0 64 0 minecraft:air"));
        assertEquals(List.of(0L), run.ticks(BELL));
        assertEquals(List.of(0L), run.ticks("particles minecraft:soul_fire_flame 12 0.5 64.5 0.5"));
        assertTrue(run.has("block 1 63 0 minecraft:air"));
        assertTrue(ServerRun.run("arsNouveauBlockSpellBreak = false\n", ZOMBIES, "player steve 2 64 0", "spell steve 0 64 0")
                .has("block 0 64 0 minecraft:air"));
    }

    @Test
    void theBlockedEffectPlaysOncePerSpawnerAndTick() throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // Output is captured so the bell lines can be counted after the server stops.
        DedicatedServer server = StandInServer.start(ServerRun.world(""), new PrintStream(out, true));
        try {
            ServerLevel level = server.overworld();
            BlockPos pos = new BlockPos(0, 64, 0);
            server.handleConsoleInput(ZOMBIES);
            for (int tick = 0; tick < 2; tick++) {
                // Three different break paths are called on the same spawner in each of two ticks.
                // Each one returns false, but the bell count below is 2, so the effect plays once
                // per tick rather than once per call.
                assertFalse(BlockUtil.breakExtraBlock(level, pos, ItemStack.EMPTY, java.util.UUID.randomUUID(), false));
                assertFalse(BlockUtil.destroyBlockSafely(level, pos, true, null));
                assertFalse(BlockUtil.destroyBlockSafelyWithoutSound(level, pos, true, null));
                server.tickServer();
            }
        } finally {
            StandInServer.stop(server);
        }
        assertEquals(2, out.toString().lines().filter(l -> l.contains(BELL)).count());
    }

    @Test
    void theDrygmyMakesNoLootFromMobsThatDropNothing() throws Exception {
        // With ambushMobCount 2 and a spawn count of 1, the three spawns are two ambushers plus
        // one cycle mob.
        String config = "ambushChance = 1\nambushMobCount = 2\nrevengeChance = 0\nhitSpawnEnabled = false\n"
                + "[vanillaSpawner]\nspawnCountMin = 1\nspawnCountMax = 1\n";
        String[] commands = {ZOMBIES, "player steve 2 64 0", "mine steve 0 64 0 5", "tick 50", "drygmy 2 64 0"};
        ServerRun run = ServerRun.run(config, commands);
        assertEquals(3, run.all("spawn #").size());
        // Only one loot line appears, because the ambushers drop nothing. With the setting off on
        // the next line, all three mobs give loot.
        assertEquals(List.of("55 drygmy_loot #2 minecraft:zombie [minecraft:rotten_flesh]"), run.all("drygmy_loot"));
        assertEquals(3, ServerRun.run("arsNouveauDrygmyRespectsNoDrops = false\n" + config, commands).all("drygmy_loot").size());
        // With loot limit 1 and a 20-tick delay, more than one mob spawns in 50 ticks. Only the
        // first gives the Drygmy loot, since the later ones are past the limit.
        ServerRun limited = ServerRun.run("spawnerLootLimit = 1\nambushChance = 0\n[vanillaSpawner]\nminSpawnDelay = 20\nmaxSpawnDelay = 20\n"
                + "spawnCountMin = 1\nspawnCountMax = 1\n", ZOMBIES, "player steve 2 64 0", "tick 50", "drygmy 2 64 0");
        assertTrue(limited.all("spawn #").size() > 1);
        assertEquals(List.of("50 drygmy_loot #2 minecraft:zombie [minecraft:rotten_flesh]"), limited.all("drygmy_loot"));
    }

    @Test
    void jadeShowsMiningProgressAndLootLeft() throws Exception {
        String look = "look 0 64 0";
        ServerRun run = ServerRun.run("hitSpawnEnabled = false\nambushChance = 0\n[vanillaSpawner]\ninitialDelay = 1000\n",
                ZOMBIES, "player steve 2 64 0 survival minecraft:diamond_pickaxe", look, "mine steve 0 64 0 100", look, "look 1 63 0");
        // After 100 of the 280 ticks a diamond pickaxe needs, progress shows 36% (100/280 ≈ 35.7,
        // rounded). The lines show loot left but no progress at tick 0, and the stone at 1 63 0
        // gets no tooltip.
        assertEquals(List.of("0 tooltip Loot left: 18/18", "100 tooltip Mining progress: 36%", "100 tooltip Loot left: 18/18"), run.all("tooltip"));
        ServerRun spawned = ServerRun.run("[vanillaSpawner]\nspawnCountMin = 3\nspawnCountMax = 3\n", ZOMBIES, "player steve 2 64 0", "tick 30", look);
        assertEquals(3, spawned.all("spawn #").size());
        // Three spawned mobs use three of the 18, which leaves 15/18.
        assertEquals(List.of("30 tooltip Loot left: 15/18"), spawned.all("tooltip"));
        // A limit of 0 shows no loot line at all.
        assertFalse(ServerRun.run("spawnerLootLimit = 0\n", ZOMBIES, look).has("tooltip"));
    }
}
