/*
 * Loads the teleporter drop settings from a JSON config file into static state and answers lookups
 * from that state. load builds a default JSON tree and merges it with the file read through
 * JsonConfigManager. It writes the file back when needed, then refills the enabled flag, the mob
 * and container rate maps and the blacklist from the merged tree. The getters only read these
 * static fields, so until load succeeds they report enabled as true, every rate as 0.0 and no item
 * as blacklisted.
 */
package com.calnotia.aylelrpgteleport.utility;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * ============================================================
 * [Config / Utilitaire]
 * Chargeur de configuration des teleporter drops.
 *
 * Description : Charge le fichier teleporter_drop_rates.json.
 *               Expose le taux de drop global par rarete.
 * ============================================================
 */
public class TeleporterDropConfigLoader {

    private static final String FILE_NAME = "teleporter_drop_rates.json";

    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_RARITY_RULES = "rarity_drop_rules";
    private static final String KEY_MOB = "mob";
    private static final String KEY_CONTAINER = "container";
    private static final String KEY_BLACKLIST = "drop_blacklist";

    private static final boolean DEFAULT_ENABLED = true;

    private static boolean enabled = DEFAULT_ENABLED;
    /**
     * Keyed by rarity name exactly as written in the JSON, and holds only rates above zero, as
     * filled by fillRateMap.
     */
    private static final Map<String, Double> mobRates = new HashMap<>();
    private static final Map<String, Double> containerRates = new HashMap<>();
    /**
     * Item registry names read from drop_blacklist; lookups are exact, case-sensitive set
     * membership.
     */
    private static final Set<String> blacklist = new HashSet<>();

    // ──────────────────────────────────────────────────────────
    //  Structure JSON par defaut
    // ──────────────────────────────────────────────────────────

    private static JsonObject buildDefaults() {
        JsonObject root = new JsonObject();
        root.addProperty(KEY_ENABLED, true);

        JsonObject rarityRules = new JsonObject();

        JsonObject mob = new JsonObject();
        mob.addProperty("BASIQUE", 0.04);
        mob.addProperty("COMMUN", 0.02);
        mob.addProperty("COMMUN_RARE", 0.01);
        mob.addProperty("RARE", 0.005);
        mob.addProperty("LEGENDAIRE", 0.002);
        mob.addProperty("MYTHIQUE", 0.001);
        mob.addProperty("DIVIN", 0.0005);

        // Each container rate is higher than the mob rate for the same rarity, e.g. BASIQUE is
        // 0.06 here against 0.04 for mobs.
        JsonObject container = new JsonObject();
        container.addProperty("BASIQUE", 0.06);
        container.addProperty("COMMUN", 0.03);
        container.addProperty("COMMUN_RARE", 0.015);
        container.addProperty("RARE", 0.008);
        container.addProperty("LEGENDAIRE", 0.004);
        container.addProperty("MYTHIQUE", 0.002);
        container.addProperty("DIVIN", 0.001);

        rarityRules.add(KEY_MOB, mob);
        rarityRules.add(KEY_CONTAINER, container);
        root.add(KEY_RARITY_RULES, rarityRules);
        root.add(KEY_BLACKLIST, new JsonArray());

        return root;
    }

    // ──────────────────────────────────────────────────────────
    //  Chargement
    // ──────────────────────────────────────────────────────────

    public static void load() {
        try {
            JsonObject defaults = buildDefaults();
            JsonObject existing = JsonConfigManager.readJson(FILE_NAME);
            // The returned flag reports whether the merge changed the tree read from disk, and it
            // decides together with the file's absence whether the tree is written back.
            boolean modified = JsonConfigManager.mergeMissingFields(existing, defaults);

            Path path = JsonConfigManager.getConfigFilePath(FILE_NAME);
            // A file that exists and needed no merge changes is left untouched on disk.
            if (!Files.exists(path) || modified) {
                JsonConfigManager.writeJson(FILE_NAME, existing);
            }

            // A missing key falls back to true. A value Gson cannot read as a boolean, such as an
            // object, throws here, which skips the rate and blacklist reload below and leaves
            // their previous contents.
            enabled = existing.has(KEY_ENABLED)
                    ? existing.get(KEY_ENABLED).getAsBoolean()
                    : DEFAULT_ENABLED;

            loadRarityRates(existing);
            loadBlacklist(existing);

        } catch (Exception e) {
            // Errors are only printed, and each field keeps whatever value the steps before the
            // failure left in it.
            e.printStackTrace();
        }
    }

    private static void loadRarityRates(JsonObject root) {
        // Both maps are cleared first, so a missing or malformed rarity_drop_rules section leaves
        // every rate at 0.0 rather than keeping older values.
        mobRates.clear();
        containerRates.clear();

        if (!root.has(KEY_RARITY_RULES) || !root.get(KEY_RARITY_RULES).isJsonObject())
            return;

        JsonObject rules = root.getAsJsonObject(KEY_RARITY_RULES);
        fillRateMap(rules, KEY_MOB, mobRates);
        fillRateMap(rules, KEY_CONTAINER, containerRates);
    }

    /**
     * Copies one section's rarity-to-rate pairs into target; a missing section, or one that is not
     * an object, adds nothing.
     */
    private static void fillRateMap(JsonObject rules, String sectionKey, Map<String, Double> target) {
        if (!rules.has(sectionKey) || !rules.get(sectionKey).isJsonObject())
            return;

        JsonObject section = rules.getAsJsonObject(sectionKey);
        for (Map.Entry<String, JsonElement> entry : section.entrySet()) {
            try {
                double rate = entry.getValue().getAsDouble();
                // Zero and negative rates are dropped, so the getters report them as 0.0, the same
                // as an unconfigured rarity. An entry that cannot be read as a double is skipped
                // without stopping the loop.
                if (rate > 0)
                    target.put(entry.getKey(), rate);
            } catch (Exception ignored) {
            }
        }
    }

    private static void loadBlacklist(JsonObject root) {
        blacklist.clear();

        // A missing key or a non-array value leaves the blacklist empty after the clear above.
        if (!root.has(KEY_BLACKLIST) || !root.get(KEY_BLACKLIST).isJsonArray())
            return;

        for (JsonElement el : root.getAsJsonArray(KEY_BLACKLIST)) {
            try {
                // An element that cannot be read as a string, such as a nested object, is skipped
                // on its own.
                blacklist.add(el.getAsString());
            } catch (Exception ignored) {
            }
        }
    }

    // ──────────────────────────────────────────────────────────
    //  Accesseurs publics
    // ──────────────────────────────────────────────────────────

    /**
     * Retourne true si le systeme de drop est actif.
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Retourne le taux de drop d'un mob pour une rarete donnee.
     *
     * @param rarityName nom de la rarete
     *                   BASIQUE/COMMUN/COMMUN_RARE/RARE/LEGENDAIRE/MYTHIQUE/DIVIN
     * @return taux de drop. 0.0 si rarete non configuree.
     */
    public static double getMobDropRateForRarity(String rarityName) {
        // A rarity name spelled differently from the JSON key, including a difference in case,
        // yields 0.0.
        return mobRates.getOrDefault(rarityName, 0.0);
    }

    /**
     * Retourne le taux de drop d'un conteneur pour une rarete donnee.
     *
     * @param rarityName nom de la rarete
     *                   BASIQUE/COMMUN/COMMUN_RARE/RARE/LEGENDAIRE/MYTHIQUE/DIVIN
     * @return taux de drop. 0.0 si rarete non configuree.
     */
    public static double getContainerDropRateForRarity(String rarityName) {
        return containerRates.getOrDefault(rarityName, 0.0);
    }

    /**
     * Retourne true si l'item donne fait partie de la blacklist.
     * Une blacklist vide ne bloque aucun item.
     *
     * @param itemRegistryName nom de registre de l'item
     */
    public static boolean isBlacklisted(String itemRegistryName) {
        return blacklist.contains(itemRegistryName);
    }

}
