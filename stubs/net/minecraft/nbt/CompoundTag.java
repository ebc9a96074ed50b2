// Stand-in for Minecraft's CompoundTag, not the real class.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return 10;
    }

    /** The NBT type id of a stored value: 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound. */
    static byte typeOf(Object value) {
        return value instanceof Tag tag ? tag.getId() : value instanceof Byte ? 1 : value instanceof Short ? 2
                : value instanceof Integer ? 3 : value instanceof Long ? 4 : value instanceof Float ? 5
                : value instanceof Double ? 6 : (byte) 8;
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    /** 99 matches any number, as in the game. */
    public boolean contains(String key, int type) {
        Object value = values.get(key);
        if (value == null) return false;
        byte id = typeOf(value);
        return id == type || type == 99 && id >= 1 && id <= 6;
    }

    public int size() {
        return values.size();
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public void remove(String key) {
        values.remove(key);
    }

    public Tag put(String key, Tag tag) {
        values.put(key, tag);
        return tag;
    }

    public Tag get(String key) {
        // Numbers and strings give null here, where the game returns their tags.
        return values.get(key) instanceof Tag tag ? tag : null;
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public void putShort(String key, short value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    private Number number(String key) {
        return values.get(key) instanceof Number n ? n : 0;
    }

    public boolean getBoolean(String key) {
        return number(key).byteValue() != 0;
    }

    public short getShort(String key) {
        return number(key).shortValue();
    }

    public int getInt(String key) {
        return number(key).intValue();
    }

    public long getLong(String key) {
        return number(key).longValue();
    }

    public float getFloat(String key) {
        return number(key).floatValue();
    }

    public String getString(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public ListTag getList(String key, int elementType) {
        return values.get(key) instanceof ListTag list && (list.isEmpty() || typeOf(list.get(0)) == elementType)
                ? list : new ListTag();
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        // Only nested compounds are copied; lists stay shared, where the game's copy duplicates
        // them too.
        values.forEach((key, value) -> copy.values.put(key, value instanceof CompoundTag tag ? tag.copy() : value));
        return copy;
    }

    static String format(Object value) {
        // Strings are quoted without escaping, unlike the game's SNBT, which escapes inner quotes.
        return value instanceof String s ? '"' + s + '"' : value + switch (typeOf(value)) {
            case 1 -> "b";
            case 2 -> "s";
            case 4 -> "L";
            case 5 -> "f";
            case 6 -> "d";
            default -> "";
        };
    }

    @Override
    public String toString() {
        return values.entrySet().stream().map(e -> e.getKey() + ":" + format(e.getValue()))
                .collect(Collectors.joining(",", "{", "}"));
    }
}
