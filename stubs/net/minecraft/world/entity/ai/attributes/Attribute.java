// Stand-in for Minecraft's Attribute (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name, double defaultValue) {
}
