// Stand-in for Forge's IGlobalLootModifier (47, Minecraft 1.20.1), written from the mod's calls; not Forge's code.
package net.minecraftforge.common.loot;

import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

import org.jetbrains.annotations.NotNull;

/** Changes generated loot; each modifier is read from its JSON through the codec registered under its type. */
public interface IGlobalLootModifier {
    @NotNull
    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    Codec<? extends IGlobalLootModifier> codec();
}
