package com.calnotia.aylelrpgteleport.rumor;

import com.calnotia.aylelrpgteleport.utility.JsonConfigManager;

import java.util.List;
import java.util.Random;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class RumorManager {

    /**
     * One generator is shared by all levels, separate from each level's own random source.
     */
    private static final Random RANDOM = new Random();

    /**
     * Ajoute une rumeur à durée limitée (2 jours).
     * Voir RumorEventHandler pour les éventuels appels automatiques.
     */
    public static void addPriorityRumor(ServerLevel level, String text) {
        RumorSavedData data = RumorSavedData.get(level);
        data.addPriorityRumor(text, level.m_46467_());
    }

    /**
     * Ajoute une rumeur sans expiration dans le saved data.
     * Voir RumorEventHandler pour les éventuels appels automatiques.
     */
    public static void addNormalRumor(ServerLevel level, String text) {
        RumorSavedData data = RumorSavedData.get(level);
        data.addNormalRumor(text, level.m_46467_());
    }

    /**
     * Sélectionne une rumeur :
     * 1. Prioritaires non expirées (< 2 jours) — prioritaire si c'en existe
     * 2. Normales (60% de chance) — aléatoire
     * 3. Statiques (fallback)
     */
    public static String getRandomRumor(ServerLevel level) {
        // Pruning first means an expired priority rumor is never returned, and the normal list is
        // cut to fifty before picking.
        RumorSavedData data = RumorSavedData.get(level);
        data.pruneExpiredPriorityRumors(level.m_46467_());
        data.pruneOldNormalRumors();

        // Any live priority rumor wins outright. Normal rumors are only considered when no
        // priority rumor exists.
        if (data.hasPriorityRumors()) {
            List<RumorSavedData.RumorEntry> priority = data.getPriorityRumors();
            return priority.get(RANDOM.nextInt(priority.size())).text();
        }
        // Even when normal rumors exist, 40% of calls fall through to the static list.
        if (data.hasNormalRumors() && RANDOM.nextFloat() < 0.6f) {
            List<RumorSavedData.RumorEntry> normal = data.getNormalRumors();
            return normal.get(RANDOM.nextInt(normal.size())).text();
        }
        List<String> statics = JsonConfigManager.getStaticRumors();
        if (!statics.isEmpty()) {
            return statics.get(RANDOM.nextInt(statics.size()));
        }
        // Reached only when neither saved list gave a rumor and the configured static list is
        // empty.
        return Component.m_237115_("npc.teleporter_mage.rumor_fallback").getString();
    }
}
