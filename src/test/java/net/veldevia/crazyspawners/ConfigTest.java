/*
 * Checks the SERVER config from file to live value. A first start with no file writes one line for
 * each public static ConfigValue in Config. An edited value is read on the next start. Values that
 * are invalid fall back to their defaults, and the file is rewritten with them. Values can only be
 * read while a server is running; once it stops, the spec is unloaded and get throws.
 */
package net.veldevia.crazyspawners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import net.minecraft.server.dedicated.DedicatedServer;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.ModConfigSpec;

/** J1: the SERVER config is written with every entry, and what it holds takes effect. */
class ConfigTest {
    @Test
    void writesEveryEntryWithItsDefaultAndReadsEditedValues() throws Exception {
        // A null config writes no file beforehand, so the server writes every default itself.
        ServerRun first = ServerRun.run((String) null, "setblock 0 64 0 minecraft:spawner minecraft:zombie", "player steve 3 64 0", "tick 40");
        assertTrue(first.has("spawn #"));
        String file = Files.readString(ServerRun.configFile(first.world));
        // getFields sees only public fields, so only public static ConfigValue entries are
        // counted.
        long entries = Arrays.stream(Config.class.getFields())
                .filter(f -> Modifier.isStatic(f.getModifiers()) && ModConfigSpec.ConfigValue.class.isAssignableFrom(f.getType()))
                .count();
        // Comment lines start with '#', so the pattern counts only the indented or plain "name =
        // value" lines.
        assertEquals(entries, file.lines().filter(l -> l.matches("\\s*\\w+ = .*")).count());
        assertTrue(file.contains("#Chance that a spawner ambushes, rolled once per spawner on the first hit (0.0 = never, 1.0 = always)\n#Range: 0.0 ~ 1.0\nambushChance = 0.5\n"));
        assertTrue(file.contains("[vanillaSpawner]\n\t#Apply the values below."));
        assertTrue(file.contains("\tburstSpawnIgnoresMaxNearbyEntities = false"));

        Files.writeString(ServerRun.configFile(first.world), file.replace("ambushChance = 0.5", "ambushChance = 0.25"));
        assertEquals(0.25, readAmbushChance(first.world));
        // readAmbushChance stopped its server, so the spec is unloaded again and get throws
        // IllegalStateException.
        assertFalse(Config.SPEC.isLoaded());
        assertThrows(IllegalStateException.class, Config.AMBUSH_CHANCE::get);
    }

    @Test
    void valuesOutOfRangeOrOfTheWrongKindReadTheirDefault() throws Exception {
        // Tests one bad value of each kind: 7 is above the 1.0 maximum, the effect is not a valid
        // id, and 2.5 is not an integer.
        Path world = ServerRun.world("ambushChance = 7\nbreakEffect = \"not an id!\"\nspawnerLootLimit = 2.5\n");
        DedicatedServer server = StandInServer.start(world, new PrintStream(OutputStream.nullOutputStream()));
        try {
            assertEquals(0.5, Config.AMBUSH_CHANCE.get());
            assertEquals("minecraft:weakness", Config.BREAK_EFFECT.get());
            assertEquals(18, Config.SPAWNER_LOOT_LIMIT.get());
        } finally {
            StandInServer.stop(server);
        }
        assertTrue(Files.readString(ServerRun.configFile(world)).contains("ambushChance = 0.5"));
    }

    /**
     * The value is read inside the try, while the server runs, because after stop get throws.
     */
    private static double readAmbushChance(Path world) throws Exception {
        DedicatedServer server = StandInServer.start(world, new PrintStream(OutputStream.nullOutputStream()));
        try {
            return Config.AMBUSH_CHANCE.get();
        } finally {
            StandInServer.stop(server);
        }
    }
}
