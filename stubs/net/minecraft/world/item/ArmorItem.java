// Stand-in for Minecraft's ArmorItem (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item {
    public enum Type {
        HELMET(EquipmentSlot.HEAD), CHESTPLATE(EquipmentSlot.CHEST), LEGGINGS(EquipmentSlot.LEGS), BOOTS(EquipmentSlot.FEET);

        public final EquipmentSlot slot;

        Type(EquipmentSlot slot) { this.slot = slot; }
    }

    private final ArmorMaterial material;
    public final Type type;

    /**
     * Unlike the game's armour item, no defence, toughness or attribute modifiers are taken from
     * the material.
     */
    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(properties);
        this.material = material;
        this.type = type;
    }

    public ArmorMaterial m_40401_() { return material; }
}
