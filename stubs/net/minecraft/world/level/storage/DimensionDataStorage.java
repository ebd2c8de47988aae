// Stand-in for Minecraft's DimensionDataStorage (1.20.1): a level's saved data by name. Not the game's code.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    public final Map<String, SavedData> cache = new LinkedHashMap<>();
    /** What was saved before a restart, read on the first request for each name. */
    public final Map<String, CompoundTag> saved = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            CompoundTag tag = saved.remove(name);
            data = tag != null ? load.apply(tag) : factory.get();
            cache.put(name, data);
        }
        return (T) data;
    }

    /** Saves every entry, as the game writes its data files. */
    public Map<String, CompoundTag> saveAll() {
        Map<String, CompoundTag> out = new HashMap<>(saved);
        cache.forEach((name, data) -> out.put(name, data.m_7176_(new CompoundTag())));
        return out;
    }
}
