// Stand-in for Minecraft's DamageSource (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    public final String type;
    private final Entity attacker;

    public DamageSource(String type, Entity attacker) {
        this.type = type;
        this.attacker = attacker;
    }

    /** getEntity: the attacker, or null. */
    public Entity m_7639_() { return attacker; }
}
