// Stand-in for Minecraft's Tag (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.nbt;

/** A named-binary-tag value; the id follows the game's numbering (1 byte ... 9 list, 10 compound, 11 int array). */
public interface Tag {
    byte getId();

    Tag copy();
}
