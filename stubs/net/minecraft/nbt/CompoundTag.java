// Stand-in for Minecraft's CompoundTag (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Holds tags by key in insertion order; typed getters check the stored tag's id, giving zero,
 * empty or false when it differs.
 */
public class CompoundTag implements Tag {
    public final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte getId() { return 10; }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.copy()));
        return copy;
    }

    private Object value(String key, int id) {
        Tag tag = tags.get(key);
        return tag instanceof ValueTag v && v.id() == id ? v.value() : null;
    }

    // UUIDs are stored as an int array of four, as the game does
    public void m_128362_(String key, UUID uuid) {
        long most = uuid.getMostSignificantBits(), least = uuid.getLeastSignificantBits();
        tags.put(key, new ValueTag((byte) 11, new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    public boolean m_128403_(String key) {
        return value(key, 11) instanceof int[] a && a.length == 4;
    }

    public UUID m_128342_(String key) {
        int[] a = (int[]) value(key, 11);
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    public void m_128356_(String key, long v) { tags.put(key, new ValueTag((byte) 4, v)); }

    /**
     * These getters read only their exact tag id, while the game's convert any numeric tag.
     */
    public long m_128454_(String key) { return value(key, 4) instanceof Long l ? l : 0L; }

    public void m_128359_(String key, String v) { tags.put(key, new ValueTag((byte) 8, v)); }

    public String m_128461_(String key) { return value(key, 8) instanceof String s ? s : ""; }

    public void m_128405_(String key, int v) { tags.put(key, new ValueTag((byte) 3, v)); }

    public int m_128451_(String key) { return value(key, 3) instanceof Integer i ? i : 0; }

    public void m_128379_(String key, boolean v) { tags.put(key, new ValueTag((byte) 1, (byte) (v ? 1 : 0))); }

    public boolean m_128471_(String key) { return value(key, 1) instanceof Byte b && b != 0; }

    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.elementType() == elementType)) return list;
        return new ListTag();
    }

    public boolean m_128441_(String key) { return tags.containsKey(key); }

    /**
     * Unlike the game, type 99 matches no numeric tag here.
     */
    public boolean m_128425_(String key, int typeId) {
        Tag tag = tags.get(key);
        return tag != null && tag.getId() == typeId;
    }

    public Set<String> m_128431_() { return tags.keySet(); }

    @Override
    public String toString() { return tags.toString(); }
}
