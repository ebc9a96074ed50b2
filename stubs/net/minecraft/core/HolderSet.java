// Stand-in for Minecraft's HolderSet, not the real class: only the named set a tag gives.
package net.minecraft.core;

import java.util.List;
import java.util.Optional;

import net.minecraft.util.RandomSource;

public final class HolderSet {
    private HolderSet() {}

    public record Named<T>(List<Holder<T>> contents) {
        public Optional<Holder<T>> getRandomElement(RandomSource random) {
            return contents.isEmpty() ? Optional.empty() : Optional.of(contents.get(random.nextInt(contents.size())));
        }
    }
}
