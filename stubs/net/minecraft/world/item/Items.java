// Stand-in for Minecraft's Items (1.20.1): the emerald the mod pays with, and the armour pieces the example
// lets a player wear. Not the game's code.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

public class Items {
    /** Every vanilla item here by its id, for the host to register. */
    public static final Map<String, Item> BY_ID = new LinkedHashMap<>();
    public static final Item f_42616_ = add("emerald", new Item(new Item.Properties()));

    static {
        for (ArmorMaterials material : ArmorMaterials.values()) {
            String name = material.name().toLowerCase();
            if (material == ArmorMaterials.GOLD) name = "golden";
            for (ArmorItem.Type type : ArmorItem.Type.values())
                add(name + "_" + type.name().toLowerCase(), new ArmorItem(material, type, new Item.Properties().m_41487_(1)));
        }
        add("diamond", new Item(new Item.Properties()));
    }

    private static Item add(String id, Item item) {
        BY_ID.put("minecraft:" + id, item);
        return item;
    }
}
