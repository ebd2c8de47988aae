// Stand-in for Minecraft's LootItemCondition (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.Predicate;

import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
}
