// Stand-in for Minecraft's ListTag (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public byte getId() { return 9; }

    public int elementType() { return isEmpty() ? 0 : get(0).getId(); }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag t : this) copy.add(t.copy());
        return copy;
    }
}
