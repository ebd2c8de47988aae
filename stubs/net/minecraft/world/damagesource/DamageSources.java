// Stand-in for Minecraft's DamageSources (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource m_269425_() { return new DamageSource("magic", null); }

    public DamageSource playerAttack(Player player) { return new DamageSource("player", player); }
}
