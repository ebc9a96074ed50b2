// Stand-in for Minecraft's Registry, not the real class: ids, values and the tags the host loads.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new HashMap<>();
    private final Map<ResourceLocation, List<Holder<T>>> tags = new HashMap<>();

    public <V extends T> V register(String id, V value) {
        ResourceLocation location = ResourceLocation.parse(id);
        // A repeated id silently overwrites here; the game's registry throws on a duplicate key.
        byId.put(location, value);
        keys.put(value, location);
        return value;
    }

    public T get(ResourceLocation id) {
        // Unknown ids give null; the game's defaulted registries, such as blocks, give their
        // default.
        return byId.get(id);
    }

    public Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id));
    }

    public Optional<Holder<T>> getHolder(ResourceLocation id) {
        return getOptional(id).map(value -> () -> value);
    }

    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }

    /** Adds the named values to a tag; unknown ids are skipped, as the game skips optional entries. */
    public void bindTag(ResourceLocation tag, List<String> ids) {
        List<Holder<T>> values = tags.computeIfAbsent(tag, t -> new ArrayList<>());
        ids.forEach(id -> getHolder(ResourceLocation.parse(id)).ifPresent(values::add));
    }

    public Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) {
        return Optional.ofNullable(tags.get(tag.location())).map(HolderSet.Named::new);
    }

    public boolean isInTag(TagKey<T> tag, T value) {
        return tags.getOrDefault(tag.location(), List.of()).stream().anyMatch(h -> h.value() == value);
    }
}
