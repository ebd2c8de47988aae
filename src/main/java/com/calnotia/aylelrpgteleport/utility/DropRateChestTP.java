/*
 * Adds teleporter items to generated container loot as a global loot modifier, one independent
 * roll per item. doApply first returns the loot untouched when either of two context parameters is
 * present, then reads the player's drop-rate bonus once and passes it to tryAddContainerLoot for
 * each of the four teleporters. When the "aylelrpgleveling" mod is loaded, its API decides the
 * drop and the sell value; otherwise per-item rates come from JsonConfigManager.
 */
package com.calnotia.aylelrpgteleport.utility;

import com.calnotia.aylelrpgleveling.api.CalnotiaRPGAPI;
import com.calnotia.aylelrpgteleport.items.ModItems;
import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;

public class DropRateChestTP extends LootModifier {
    /**
     * Codec.unit always decodes to this one instance, built with no conditions, so conditions in
     * the serialized form are never read.
     */
    public static final Codec<DropRateChestTP> CODEC = Codec.unit(new DropRateChestTP(new LootItemCondition[0]));

    public DropRateChestTP(LootItemCondition[] conditionsIn) { super(conditionsIn); }

    @Override
    protected @NotNull ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // Loot containing either parameter is returned as is, so neither check nor the bonus
        // lookup is reached.
        if (context.m_78953_(LootContextParams.f_81461_) != null) return generatedLoot;
        if (context.m_78953_(LootContextParams.f_81457_) != null) return generatedLoot;
        // Read once and shared by all four rolls below.
        double playerBonus = getPlayerDropRateBonus(context);
        tryAddContainerLoot(generatedLoot, context, playerBonus, "teleporter_mage", ModItems.TELEPORTER_MAGE);
        tryAddContainerLoot(generatedLoot, context, playerBonus, "teleporter_high_elf", ModItems.TELEPORTER_HIGH_ELF);
        tryAddContainerLoot(generatedLoot, context, playerBonus, "teleporter_lich_lord", ModItems.TELEPORTER_LICH_LORD);
        tryAddContainerLoot(generatedLoot, context, playerBonus, "teleporter_corvin", ModItems.TELEPORTER_CORVIN);
        return generatedLoot;
    }

    private void tryAddContainerLoot(ObjectArrayList<ItemStack> generatedLoot, LootContext context, double playerBonus,
                                     String itemId, RegistryObject<Item> registryObject) {
        // An item that is not registered is skipped without rolling.
        if (!registryObject.isPresent()) return;
        ItemStack dropped = new ItemStack(registryObject.get(), 1);
        boolean shouldDrop;
        if (ModList.get().isLoaded("aylelrpgleveling")) {
            boolean isNether = false;
            shouldDrop = CalnotiaRPGAPI.shouldItemDrop(dropped, isNether, false);
            // After the API agrees, the threshold is 1.0 plus the bonus, e.g. 1.25 for a bonus of
            // 0.25.
            if (shouldDrop) shouldDrop = context.m_230907_().m_188500_() <= (1.0 + playerBonus);
        } else {
            double dropRate = JsonConfigManager.getContainerDropRate(itemId);
            // A configured rate of zero or less turns this item off for containers.
            if (dropRate <= 0.0) return;
            // The rate is scaled by the bonus, e.g. rate 0.05 with bonus 0.2 gives a threshold of
            // 0.06.
            shouldDrop = context.m_230907_().m_188500_() <= dropRate * (1.0 + playerBonus);
        }
        if (!shouldDrop) return;
        // The sell value is written onto the stack before it joins the loot.
        rollSellValueIfAvailable(dropped, registryObject.get());
        generatedLoot.add(dropped);
    }

    private void rollSellValueIfAvailable(ItemStack stack, Item item) {
        if (!ModList.get().isLoaded("aylelrpgleveling")) return;
        // When the any-rarity roll reports success nothing more is done; otherwise only items
        // carrying a rarity get a roll by that rarity's name.
        if (CalnotiaRPGAPI.rollSellValueFromAnyRarity(stack)) return;
        if (item instanceof TooltipStyle.RarityStyledItem rarityItem)
            CalnotiaRPGAPI.rollSellValue(stack, rarityItem.getRarity().name());
    }

    private double getPlayerDropRateBonus(LootContext context) {
        if (!ModList.get().isLoaded("aylelrpgleveling")) return 0.0;
        // Only a Player found in this parameter gets a bonus; any other entity or none yields 0.0.
        Entity entity = context.m_78953_(LootContextParams.f_81455_);
        if (entity instanceof Player player) return CalnotiaRPGAPI.getPlayerDropRateBonus(player);
        return 0.0;
    }

    public Codec<? extends IGlobalLootModifier> codec() { return CODEC; }
}
