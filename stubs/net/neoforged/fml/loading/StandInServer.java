// Stand-in for NeoForge's loader and Minecraft's dedicated server start, not the real code: the host's part.
// Once per process it constructs each mod's @Mod class, registers its @EventBusSubscriber classes and Jade
// plugins (found by reading the class files with ASM, as FML does) and loads its tags and lang; then each start
// loads the SERVER configs from the world folder and runs the console until `stop` or the end of input.
package net.neoforged.fml.loading;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.dedicated.DedicatedServer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.impl.WailaRegistration;

/**
 * Keeps one ModContainer per mod id in MODS, and an empty MODS means launch() has not run yet.
 * start() and stop() then load and unload the SERVER configs of those containers on each run.
 */
public final class StandInServer {
    public static final String MODS_TOML = "META-INF/neoforge.mods.toml";

    private static final Map<String, ModContainer> MODS = new HashMap<>();

    private StandInServer() {}

    /** Starts the server on the world folder given (run/world by default), reading the console from standard input. */
    public static void main(String[] args) throws Exception {
        run(Path.of(args.length > 0 ? args[0] : "run/world"), new BufferedReader(new InputStreamReader(System.in)), System.out);
    }

    /** Where each mod's neoforge.mods.toml lies: a folder of classes or the root of a jar. */
    static List<Path> modRoots() throws IOException {
        List<Path> roots = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources(MODS_TOML))) {
            String location = url.toString();
            if (location.startsWith("jar:")) {
                // A URL such as jar:file:/x/mod.jar!/META-INF/neoforge.mods.toml gives /x/mod.jar,
                // which is opened as a zip file system whose root is the mod root.
                Path jar = Path.of(java.net.URI.create(location.substring(4, location.indexOf("!/"))));
                roots.add(FileSystems.newFileSystem(jar).getPath("/"));
            } else {
                // A folder URL ends in META-INF/neoforge.mods.toml, so two getParent() calls reach
                // the classes folder.
                roots.add(Path.of(java.net.URI.create(location)).getParent().getParent());
            }
        }
        return roots;
    }

    static Config readToml(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file)) {
            return TomlFormat.instance().createParser().parse(reader);
        }
    }

    private static synchronized void launch() throws Exception {
        if (!MODS.isEmpty()) {
            return;
        }
        BuiltInRegistries.bootstrap();
        for (Path root : modRoots()) {
            List<Config> mods = readToml(root.resolve(MODS_TOML)).get("mods");
            // Only the first [[mods]] entry names the container, and a later root with an id
            // already seen is skipped.
            String modId = mods.get(0).get("modId");
            if (!MODS.containsKey(modId)) {
                MODS.put(modId, new ModContainer(modId));
                loadMod(root, MODS.get(modId));
            }
        }
    }

    private static void loadMod(Path root, ModContainer container) throws Exception {
        IEventBus modBus = BusBuilder.builder().build();
        List<Path> classFiles;
        try (Stream<Path> files = Files.walk(root)) {
            classFiles = files.filter(p -> p.toString().endsWith(".class")).toList();
        }
        for (Path file : classFiles) {
            ClassNode node = new ClassNode();
            new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
            for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                String name = node.name.replace('/', '.');
                switch (annotation.desc) {
                    // Only a constructor taking exactly (IEventBus, ModContainer) is found; FML
                    // also accepts other parameter lists.
                    case "Lnet/neoforged/fml/common/Mod;" -> Class.forName(name)
                            .getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
                    case "Lnet/neoforged/fml/common/EventBusSubscriber;" -> {
                        // ASM keeps annotation values as a flat name/value list, so this matches a
                        // modid equal to this mod's id; a subscriber without one is not
                        // registered.
                        if (annotation.values != null && annotation.values.contains(container.getModId())) {
                            NeoForge.EVENT_BUS.register(Class.forName(name));
                        }
                    }
                    case "Lsnownee/jade/api/WailaPlugin;" -> WailaRegistration.INSTANCE.load(
                            (IWailaPlugin) Class.forName(name).getConstructor().newInstance());
                    default -> { }
                }
            }
        }
        loadTags(root, "block", BuiltInRegistries.BLOCK);
        loadTags(root, "entity_type", BuiltInRegistries.ENTITY_TYPE);
        loadTags(root, "item", BuiltInRegistries.ITEM);
        Path data = root.resolve("assets");
        if (Files.isDirectory(data)) {
            try (Stream<Path> files = Files.walk(data)) {
                // Only en_us lang files are read, and each is merged into the one Language
                // instance.
                for (Path lang : files.filter(p -> p.toString().endsWith("/lang/en_us.json")).toList()) {
                    Map<String, String> texts = new HashMap<>();
                    json(lang).entrySet().forEach(e -> texts.put(e.getKey(), e.getValue().getAsString()));
                    Language.getInstance().putAll(texts);
                }
            }
        }
    }

    private static JsonObject json(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file)) {
            return new Gson().fromJson(reader, JsonObject.class);
        }
    }

    /** data/{namespace}/tags/{kind}/{path}.json gives the tag {namespace}:{path}. */
    private static void loadTags(Path root, String kind, Registry<?> registry) throws IOException {
        Path data = root.resolve("data");
        if (!Files.isDirectory(data)) {
            return;
        }
        try (Stream<Path> namespaces = Files.list(data)) {
            for (Path namespace : namespaces.toList()) {
                Path tags = namespace.resolve("tags").resolve(kind);
                if (!Files.isDirectory(tags)) continue;
                try (Stream<Path> files = Files.walk(tags)) {
                    for (Path file : files.filter(p -> p.toString().endsWith(".json")).toList()) {
                        String path = tags.relativize(file).toString().replace('\\', '/').replaceAll("\\.json$", "");
                        List<String> ids = new ArrayList<>();
                        for (JsonElement value : json(file).getAsJsonArray("values")) {
                            ids.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
                        }
                        registry.bindTag(ResourceLocation.fromNamespaceAndPath(namespace.getFileName().toString().replace("/", ""), path), ids);
                    }
                }
            }
        }
    }

    /** Launches once, loads the SERVER configs from {world}/serverconfig and makes the world. */
    public static DedicatedServer start(Path world, PrintStream out) throws Exception {
        launch();
        for (ModContainer mod : MODS.values()) {
            for (ModConfig config : mod.getConfigs()) {
                if (config.type() == ModConfig.Type.SERVER) {
                    config.spec().load(world.resolve("serverconfig").resolve(config.fileName()));
                }
            }
        }
        DedicatedServer server = new DedicatedServer(out);
        server.print("started");
        return server;
    }

    /** ServerStoppedEvent, then the SERVER configs are unloaded. */
    public static void stop(DedicatedServer server) {
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
        MODS.values().forEach(mod -> mod.getConfigs().forEach(config -> {
            if (config.type() == ModConfig.Type.SERVER) config.spec().unload();
        }));
        server.print("stopped");
    }

    /** Starts, runs each console line until `stop` or the end of input, and stops. */
    public static DedicatedServer run(Path world, BufferedReader in, PrintStream out) throws Exception {
        DedicatedServer server = start(world, out);
        try {
            for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
                server.handleConsoleInput(line);
            }
        } finally {
            stop(server);
        }
        return server;
    }
}
