package net.veldevia.crazyspawners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.Test;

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
    static final String ZOMBIES = "setblock 0 64 0 minecraft:spawner minecraft:zombie";
    static final String FERVOR = "player steve 2 64 0 survival minecraft:diamond_pickaxe apothic_enchanting:miners_fervor";
    static final String BELL = "sound minecraft:block.bell.use 0.5 64.5 0.5 BLOCKS 1.50 0.50";

    static List<String> entities(String config) throws Exception {
        return ServerRun.run(config, ZOMBIES, "player steve 2 64 0", "summon minecraft:zombie 8 64 8", "tick 30", "entities").all("entity #");
    }

    @Test
    void spawnerMobsRollTheMinerLabelAndMinersGetTheirTool() throws Exception {
        List<String> miners = entities("enhancedAiMinerChance = 1\n");
        assertTrue(miners.get(0).contains("#2 minecraft:zombie 8.0 64.0 8.0 mainhand=minecraft:air offhand=minecraft:air data={}"));
        assertTrue(miners.size() > 1);
        for (String miner : miners.subList(1, miners.size())) {
            assertTrue(miner.matches(".*offhand=minecraft:(iron|diamond)_pickaxe .*miner:1b.*"), miner);
        }
        assertTrue(entities("enhancedAiMinerChance = 1\nenhancedAiMinerTool = \"minecraft:golden_pickaxe\"\n").get(1).contains("offhand=minecraft:golden_pickaxe"));
        assertTrue(entities("enhancedAiMinerChance = 1\nenhancedAiMinerForceTool = false\n").get(1).matches(".*offhand=minecraft:air .*miner:1b.*"));
        assertTrue(entities("enhancedAiMinerChance = 0\n").get(1).matches(".*offhand=minecraft:air .*miner:0b.*"));
        assertFalse(entities("enhancedAiMinerChance = -1\n").get(1).contains("miner:"));
        ServerRun killed = ServerRun.run("enhancedAiMinerChance = 1\nspawnerLootLimit = 0\n[vanillaSpawner]\nminSpawnDelay = 10\nmaxSpawnDelay = 10\nmaxNearbyEntities = 256\n",
                ZOMBIES, "player steve 2 64 0", "tick 200", "kill");
        assertTrue(killed.all("drops").size() > 30 && !killed.has("pickaxe"));
    }

    @Test
    void aMinerKeepsAnOccupiedHandButLosesItsStonePickaxe() throws Exception {
        DedicatedServer server = StandInServer.start(ServerRun.world("enhancedAiMinerChance = 1\n"), new PrintStream(OutputStream.nullOutputStream()));
        try {
            ServerLevel level = server.overworld();
            for (ItemStack held : List.of(new ItemStack(Items.STICK), new ItemStack(Items.STONE_PICKAXE))) {
                Mob mob = EntityType.ZOMBIE.create(level);
                mob.setItemSlot(EquipmentSlot.OFFHAND, held);
                mob.getPersistentData().putBoolean("crazyspawners:from_spawner", true);
                EnhancedAICompat.rollMiner(mob);
                level.addFreshEntity(mob);
                assertEquals(held.is(Items.STICK), mob.getItemBySlot(EquipmentSlot.OFFHAND) == held);
            }
        } finally {
            StandInServer.stop(server);
        }
    }

    @Test
    void minersFervorMinesSpawnersOnlyALittleFasterAndPushesBack() throws Exception {
        ServerRun run = ServerRun.run("", ZOMBIES, FERVOR, "mine steve 0 64 0 225");
        assertEquals(List.of(225L), run.ticks("block 0 64 0 minecraft:air"));
        assertEquals(List.of(0L), run.ticks(BELL));
        assertEquals(List.of(0L), run.ticks("particles minecraft:soul_fire_flame 12 0.5 64.5 0.5"));
        assertTrue(run.has("0 push steve (1.14, 0.40, -0.38)"));
        assertTrue(run.has("0 packet steve ClientboundSetEntityMotionPacket[id=1, motion=(1.14, 0.40, -0.38)]"));
        assertFalse(ServerRun.run("", ZOMBIES, FERVOR, "mine steve 0 64 0 223").has("block 0 64 0 minecraft:air"));

        ServerRun again = ServerRun.run("", ZOMBIES, FERVOR, "mine steve 0 64 0 5", "tick 500", "mine steve 0 64 0 5", "tick 100", "mine steve 0 64 0 5");
        assertEquals(List.of(0L, 505L, 610L), again.ticks(BELL));
        assertEquals(List.of(0L, 610L), again.ticks("push steve"));

        for (String plain : List.of("", "apotheosisFervorNerf = false\n")) {
            String player = plain.isEmpty() ? "player steve 2 64 0 survival minecraft:diamond_pickaxe" : FERVOR;
            ServerRun unchanged = ServerRun.run(plain, ZOMBIES, player, "mine steve 0 64 0 280");
            assertEquals(List.of(280L), unchanged.ticks("block 0 64 0 minecraft:air"));
            assertFalse(unchanged.has("bell") || unchanged.has("push"));
        }
    }
}
