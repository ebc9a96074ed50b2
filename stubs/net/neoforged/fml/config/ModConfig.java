// Stand-in for FML's ModConfig, not the real class.
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** A config a mod registered, and the file name it is kept under: {modid}-{type}.toml. */
public record ModConfig(Type type, ModConfigSpec spec, String fileName) {
    public enum Type {
        SERVER
    }
}
