// Stand-in for the game's plain NBT value tags (byte, int, long, string), written from the mod's calls.
package net.minecraft.nbt;

/** One plain value with the game's tag id: 1 byte, 3 int, 4 long, 8 string, 11 int array. */
public record ValueTag(byte id, Object value) implements Tag {
    @Override
    public byte getId() { return id; }

    @Override
    public Tag copy() { return this; }

    @Override
    public String toString() { return String.valueOf(value); }
}
