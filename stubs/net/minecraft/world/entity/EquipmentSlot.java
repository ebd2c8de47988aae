// Stand-in for Minecraft's EquipmentSlot (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(-1), OFFHAND(-1), FEET(0), LEGS(1), CHEST(2), HEAD(3);

    /** The armour slot's index in the inventory's armour list, or -1 for a hand. */
    public final int armorIndex;

    EquipmentSlot(int armorIndex) { this.armorIndex = armorIndex; }
}
