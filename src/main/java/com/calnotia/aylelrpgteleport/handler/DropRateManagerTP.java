package com.calnotia.aylelrpgteleport.handler;

import com.calnotia.aylelrpgteleport.items.ModItems;
import com.calnotia.aylelrpgteleport.utility.TeleporterDropConfigLoader;
import com.calnotia.aylelrpgteleport.utility.TooltipStyle;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Local drop rolls for hostile mob deaths. They are skipped whenever TeleporterDropPoolRegistrar
 * reports that the pool handles drops.
 */
@Mod.EventBusSubscriber(modid = "aylelrpgteleport")
public class DropRateManagerTP {

    /**
     * This holds the UUIDs of deaths already handled. Each entry stays only until its queued
     * removal runs.
     */
    private static final Set<UUID> processedDeaths = Collections.newSetFromMap(new ConcurrentHashMap<>());

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // ✅ Drops délégués au pool du mod de niveau — on s'efface
        if (TeleporterDropPoolRegistrar.isHandledByPool()) return;
        // Module désactivé dans la config → aucun drop.
        if (!TeleporterDropConfigLoader.isEnabled()) return;
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (mob.m_9236_().m_5776_()) return; // côté serveur uniquement

        // Seuls les mobs hostiles (monster ou Enemy) peuvent laisser tomber ces items
        boolean isMonster = mob.m_6095_().m_20674_() == MobCategory.MONSTER;
        boolean isEnemy = mob instanceof Enemy;
        if (!isMonster && !isEnemy) return;

        // ✅ DÉDUPLICATION — un seul traitement par UUID de mob mort
        UUID mobId = mob.m_20148_();
        // add returns false for a UUID already in the set, so a repeated death event for the same
        // mob drops nothing.
        if (!processedDeaths.add(mobId)) return;

        if (mob.m_9236_().m_7654_() != null) {
            // The removal is queued instead of done at once, so repeat events fired before it runs
            // are still skipped and the set does not keep growing.
            mob.m_9236_().m_7654_().execute(() -> processedDeaths.remove(mobId));
        }

        // Parcours tous les items enregistrés dans ModItems.ITEMS
        for (RegistryObject<? extends Item> registryObject : ModItems.ITEMS.getEntries()) {
            // Each item rolls on its own, so one death can drop several items.
            tryDrop(mob, registryObject);
        }
    }

    /**
     * Tente de faire lâcher un item par le mob mort selon le taux de drop de la config.
     */
    private static void tryDrop(Mob mob, RegistryObject<? extends Item> registryObject) {
        if (!registryObject.isPresent()) return;
        Item item = registryObject.get();
        if (!(item instanceof TooltipStyle.RarityStyledItem rarityItem)) return;

        ResourceLocation registryName = ForgeRegistries.ITEMS.getKey(item);
        if (registryName == null) return;

        // ✅ Blacklist
        if (TeleporterDropConfigLoader.isBlacklisted(registryName.toString())) return;

        // Taux par rareté défini dans la config — 0.0 = jamais droppé
        double dropRate = TeleporterDropConfigLoader.getMobDropRateForRarity(rarityItem.getRarity().name());
        // A zero or negative rate skips the roll entirely.
        if (dropRate <= 0.0) return;

        if (mob.m_217043_().m_188500_() <= dropRate) {
            mob.m_19983_(new ItemStack(item, 1));
        }
    }
}
