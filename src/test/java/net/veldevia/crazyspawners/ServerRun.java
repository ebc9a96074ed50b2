package net.veldevia.crazyspawners;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.dedicated.DedicatedServer;
import net.neoforged.fml.loading.StandInServer;

/** Starts the stand-in server as the README does, in a new world folder, and keeps what it printed. */
final class ServerRun {
    final Path world;
    final DedicatedServer server;
    final List<String> lines;
    /** What was logged. */
    final String log;

    private ServerRun(Path world, DedicatedServer server, String out, String log) {
        this.world = world;
        this.server = server;
        this.lines = out.lines().toList();
        this.log = log;
    }

    /** The server config file of a new world, holding these TOML lines (none: the file is written on start). */
    static Path world(String config) throws IOException {
        Path world = Files.createTempDirectory("world");
        if (config != null) {
            Files.createDirectories(world.resolve("serverconfig"));
            Files.writeString(configFile(world), config);
        }
        return world;
    }

    static Path configFile(Path world) {
        return world.resolve("serverconfig/crazyspawners-server.toml");
    }

    static ServerRun run(String config, String... commands) throws Exception {
        return run(world(config), commands);
    }

    static ServerRun run(Path world, String... commands) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream oldErr = System.err;
        System.setErr(new PrintStream(err, true, StandardCharsets.UTF_8));
        try {
            DedicatedServer server = StandInServer.run(world, new BufferedReader(new StringReader(String.join("\n", commands))),
                    new PrintStream(out, true, StandardCharsets.UTF_8));
            return new ServerRun(world, server, out.toString(StandardCharsets.UTF_8), err.toString(StandardCharsets.UTF_8));
        } finally {
            System.setErr(oldErr);
        }
    }

    /** The printed lines that hold this text. */
    List<String> all(String text) {
        return lines.stream().filter(l -> l.contains(text)).toList();
    }

    boolean has(String text) {
        return !all(text).isEmpty();
    }

    /** The game times of the lines that hold this text. */
    List<Long> ticks(String text) {
        return all(text).stream().map(l -> Long.parseLong(l.substring(0, l.indexOf(' ')))).toList();
    }
}
