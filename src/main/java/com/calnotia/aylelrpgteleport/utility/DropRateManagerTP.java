/*
 * Rolls teleporter drops when a mob dies, placing each successful stack through the mob itself.
 * onLivingDeath gets the killer's bonus, the mob level and a rarity cap, then loops over
 * DROPPABLE_ITEMS making one independent decision per item. With "aylelrpgleveling" loaded, the
 * API decides each drop and isRarityAllowed drops items ranked above the cap; without it,
 * JsonConfigManager rates scaled by the bonus decide.
 */
package com.calnotia.aylelrpgteleport.utility;

import com.calnotia.aylelrpgleveling.api.CalnotiaRPGAPI;
import com.calnotia.aylelrpgteleport.items.ModItems;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber
public class DropRateManagerTP {

    /**
     * Keys are the config ids passed to JsonConfigManager; HashMap iteration leaves the order of
     * drops unspecified.
     */
    private static final Map<String, RegistryObject<Item>> DROPPABLE_ITEMS = new HashMap<>();
    /**
     * Lowest to highest; isRarityAllowed compares positions in this list.
     */
    private static final List<String> RARITY_ORDER = List.of(
            "BASIQUE", "COMMUN", "COMMUN_RARE", "RARE", "LEGENDAIRE", "MYTHIQUE", "DIVIN"
    );

    static {
        DROPPABLE_ITEMS.put("teleporter_mage", ModItems.TELEPORTER_MAGE);
        DROPPABLE_ITEMS.put("teleporter_high_elf", ModItems.TELEPORTER_HIGH_ELF);
        DROPPABLE_ITEMS.put("teleporter_lich_lord", ModItems.TELEPORTER_LICH_LORD);
        DROPPABLE_ITEMS.put("teleporter_corvin", ModItems.TELEPORTER_CORVIN);
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Mob mob)) return;
        // When the mob's level answers true to m_5776_, no drops are rolled.
        if (mob.m_9236_().m_5776_()) return;
        double playerBonus = getKillerDropRateBonus(event.getSource());
        // Without the leveling mod, level 1 and "MYTHIQUE" are used, though neither is read on
        // that path.
        int mobLevel = ModList.get().isLoaded("aylelrpgleveling") ? CalnotiaRPGAPI.getMobLevel(mob) : 1;
        String maxRarityName = ModList.get().isLoaded("aylelrpgleveling")
                ? CalnotiaRPGAPI.getMaxRarityNameForMobLevel(mobLevel) : "MYTHIQUE";
        for (Map.Entry<String, RegistryObject<Item>> entry : DROPPABLE_ITEMS.entrySet()) {
            RegistryObject<Item> registryObject = entry.getValue();
            if (registryObject == null || !registryObject.isPresent()) continue;
            Item item = registryObject.get();
            ItemStack dropped = new ItemStack(item, 1);
            boolean shouldDrop;
            if (ModList.get().isLoaded("aylelrpgleveling")) {
                // True only when the mob's dimension key equals Level.f_46429_.
                boolean isNether = mob.m_9236_().m_46472_() == Level.f_46429_;
                shouldDrop = CalnotiaRPGAPI.shouldItemDrop(dropped, isNether, true);
                // On this path playerBonus is not applied; an item the API approves is still
                // skipped when its rarity ranks above the cap.
                if (shouldDrop && item instanceof TooltipStyle.RarityStyledItem rarityItem) {
                    if (!isRarityAllowed(rarityItem.getRarity().name(), maxRarityName)) continue;
                }
            } else {
                double dropRate = JsonConfigManager.getMobDropRate(entry.getKey());
                if (dropRate <= 0.0) continue;
                // Example: rate 0.1 with bonus 0.5 gives a threshold of 0.15.
                shouldDrop = mob.m_217043_().m_188500_() <= dropRate * (1.0 + playerBonus);
            }
            if (!shouldDrop) continue;
            rollSellValueIfAvailable(dropped, item);
            mob.m_19983_(dropped);
        }
    }

    private static double getKillerDropRateBonus(DamageSource source) {
        if (!ModList.get().isLoaded("aylelrpgleveling")) return 0.0;
        // The bonus comes only from a Player returned by m_7639_; every other source gives 0.0.
        if (source.m_7639_() instanceof Player player) return CalnotiaRPGAPI.getPlayerDropRateBonus(player);
        return 0.0;
    }

    private static void rollSellValueIfAvailable(ItemStack stack, Item item) {
        if (!ModList.get().isLoaded("aylelrpgleveling")) return;
        if (CalnotiaRPGAPI.rollSellValueFromAnyRarity(stack)) return;
        if (item instanceof TooltipStyle.RarityStyledItem rarityItem)
            CalnotiaRPGAPI.rollSellValue(stack, rarityItem.getRarity().name());
    }

    private static boolean isRarityAllowed(String itemRarity, String maxRarity) {
        int itemIdx = RARITY_ORDER.indexOf(itemRarity);
        int maxIdx = RARITY_ORDER.indexOf(maxRarity);
        if (itemIdx < 0 || maxIdx < 0) return true;
        // Example: "RARE" (3) under "MYTHIQUE" (5) passes, "DIVIN" (6) fails, and a name missing
        // from the list always passes.
        return itemIdx <= maxIdx;
    }
}
