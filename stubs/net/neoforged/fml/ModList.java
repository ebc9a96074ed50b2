// Stand-in for FML's ModList, not the real class: the ids of the installed mods.
package net.neoforged.fml;

import java.util.Set;

public final class ModList {
    /** This mod and the four it has compat parts for, whose stand-ins are in stubs/. */
    private static final ModList INSTANCE = new ModList(Set.of("crazyspawners", "jade", "ars_nouveau", "apothic_enchanting", "enhancedai"));

    private final Set<String> mods;

    private ModList(Set<String> mods) {
        this.mods = mods;
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return mods.contains(modId);
    }
}
