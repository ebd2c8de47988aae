// Stand-in for Minecraft's DefaultAttributes (1.20.1): each living type's attributes, the vanilla ones and
// those a mod adds through EntityAttributeCreationEvent. Not the game's code.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

public class DefaultAttributes {
    public static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        AttributeSupplier mob = Mob.m_21552_().m_22265_();
        // Zombie, cow and player share the plain mob set here; in the game each has its own, with
        // lower speeds.
        for (EntityType<?> t : new EntityType<?>[]{EntityType.ZOMBIE, EntityType.COW, EntityType.PLAYER})
            SUPPLIERS.put(t, mob);
        SUPPLIERS.put(EntityType.ENDER_DRAGON, Mob.m_21552_().m_22268_(Attributes.f_22276_, 200).m_22265_());
        SUPPLIERS.put(EntityType.WITHER, Mob.m_21552_().m_22268_(Attributes.f_22276_, 300).m_22265_());
        SUPPLIERS.put(EntityType.ELDER_GUARDIAN, Mob.m_21552_().m_22268_(Attributes.f_22276_, 80).m_22265_());
    }

    public static AttributeSupplier getSupplier(EntityType<?> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier == null) throw new IllegalStateException("No attributes registered for entity type " + EntityType.m_20613_(type));
        return supplier;
    }
}
