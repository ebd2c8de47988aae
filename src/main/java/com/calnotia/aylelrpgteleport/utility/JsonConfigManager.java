/*
 * Stores the mod's settings as JSON files in its own folder under the Forge config directory and
 * hands typed values to the rest of the mod. Each createDefault* method builds a tree of defaults,
 * reads the file on disk, merges in any missing keys and writes the result back only when the file
 * was absent or gained keys. Every getter reads its file again on each call, with no cache, and
 * falls back to a hard-coded default on a missing key, a wrong type or any exception, so none of
 * them throws. getStaticRumors calls getRumorsLanguage first, so the rumor list depends on two
 * separate reads of two files.
 */
package com.calnotia.aylelrpgteleport.utility;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.loading.FMLPaths;

public class JsonConfigManager {
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    private static final String DROP_RATES_FILE = "teleporter_drop_rates.json";
    private static final String TELEPORTER_CONFIG_FILE = "teleporter_config.json";

    /**
     * This only builds the path and creates nothing; readJson and writeJson call
     * ensureDirectoryExists before they use it.
     */
    public static Path getConfigFilePath(String fileName) {
        return FMLPaths.CONFIGDIR.get().resolve("aylelrpgteleport").resolve(fileName);
    }

    /**
     * createDirectories also creates any missing parent folders.
     */
    public static void ensureDirectoryExists() throws IOException {
        Path configDir = FMLPaths.CONFIGDIR.get().resolve("aylelrpgteleport");
        if (!Files.exists(configDir)) {
            Files.createDirectories(configDir);
        }
    }

    /**
     * A missing file gives an empty object and creates nothing on disk. A root that parses to null
     * or to something other than an object also gives an empty object, so callers see every key as
     * absent. Malformed JSON makes the parser throw, and the exception reaches the caller.
     */
    public static JsonObject readJson(String fileName) throws IOException {
        ensureDirectoryExists();
        Path filePath = getConfigFilePath(fileName);
        if (!Files.exists(filePath)) {
            return new JsonObject();
        }

        try (Reader reader = Files.newBufferedReader(filePath)) {
            JsonElement parsed = JsonParser.parseReader(reader);
            if (parsed == null || !parsed.isJsonObject()) {
                return new JsonObject();
            }
            return parsed.getAsJsonObject();
        }
    }

    /**
     * The whole file is replaced with the serialized tree each time.
     */
    public static void writeJson(String fileName, JsonObject jsonObject) throws IOException {
        ensureDirectoryExists();
        Path filePath = getConfigFilePath(fileName);

        try (Writer writer = Files.newBufferedWriter(filePath)) {
            GSON.toJson(jsonObject, writer);
        }
    }

    /**
     * Adds each default key that is absent or JSON null in existing, as a deep copy so the default
     * tree is never shared. When both sides are objects it recurses; when the default is an object
     * but the user's value is not, the user's value is replaced. For primitive and array defaults,
     * any existing value is kept whatever its type, and keys found only in existing are never
     * removed. Example: existing {"rarity_rules":{"RARE":{"max_destinations":3}}} keeps 3, gains
     * max_distance, allowed_dimensions and the other six rarities, and returns true.
     */
    static boolean mergeMissingFields(JsonObject existing, JsonObject defaults) {
        boolean modified = false;

        for (String key : defaults.keySet()) {
            JsonElement defaultElement = defaults.get(key);

            if (!existing.has(key) || existing.get(key).isJsonNull()) {
                existing.add(key, defaultElement.deepCopy());
                modified = true;
                continue;
            }

            JsonElement existingElement = existing.get(key);
            if (defaultElement.isJsonObject() && existingElement.isJsonObject()) {
                if (mergeMissingFields(existingElement.getAsJsonObject(), defaultElement.getAsJsonObject())) {
                    modified = true;
                }
            } else if (defaultElement.isJsonObject()) {
                existing.add(key, defaultElement.deepCopy());
                modified = true;
            }
        }

        return modified;
    }

    /**
     * A key holding JSON null or an object makes getAsInt throw, which is caught and gives
     * defaultValue.
     */
    private static int getConfigInt(String fileName, String key, int defaultValue) {
        try {
            JsonObject root = readJson(fileName);
            if (!root.has(key)) return defaultValue;
            return root.get(key).getAsInt();
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * A present but non-boolean primitive does not fall back: Gson parses its text with
     * Boolean.parseBoolean, so "yes" or 1 gives false.
     */
    private static boolean getConfigBoolean(String fileName, String key, boolean defaultValue) {
        try {
            JsonObject root = readJson(fileName);
            if (!root.has(key)) return defaultValue;
            return root.get(key).getAsBoolean();
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Follows root[itemId][category]["drop_rate"] and returns defaultValue as soon as a level is
     * missing or is not an object. The defaults store drop_rate as a string, and getAsDouble
     * parses it, so "0.00001" reads back as 1.0E-5.
     */
    private static double getDropRateValue(String itemId, String category, double defaultValue) {
        try {
            JsonObject root = readJson(DROP_RATES_FILE);

            if (!root.has(itemId) || !root.get(itemId).isJsonObject()) {
                return defaultValue;
            }

            JsonObject itemData = root.getAsJsonObject(itemId);
            if (!itemData.has(category) || !itemData.get(category).isJsonObject()) {
                return defaultValue;
            }

            JsonObject categoryData = itemData.getAsJsonObject(category);
            if (!categoryData.has("drop_rate")) {
                return defaultValue;
            }

            return categoryData.get("drop_rate").getAsDouble();
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * A malformed file makes readJson throw before any write, so the user's file is left untouched
     * and only a stack trace is printed. Merging into the empty object returned for a missing file
     * always reports a change, so a new file is always written.
     */
    public static void createDefaultDropRatesFile() {
        try {
            JsonObject defaultRoot = buildDefaultDropRates();
            JsonObject existingRoot = readJson(DROP_RATES_FILE);
            boolean modified = mergeMissingFields(existingRoot, defaultRoot);

            Path filePath = getConfigFilePath(DROP_RATES_FILE);
            if (!Files.exists(filePath) || modified) {
                writeJson(DROP_RATES_FILE, existingRoot);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The top-level keys are the itemId values that getMobDropRate and getContainerDropRate look
     * up; in each default the container rate is twice the mob rate.
     */
    private static JsonObject buildDefaultDropRates() {
        JsonObject root = new JsonObject();

        root.add("teleporter_mage", createDropRateEntry(0.001, 0.002));
        root.add("teleporter_corvin", createDropRateEntry(0.002, 0.004));
        root.add("teleporter_high_elf", createDropRateEntry(0.0001, 0.0002));
        root.add("teleporter_lich_lord", createDropRateEntry(0.00001, 0.00002));

        return root;
    }

    private static JsonObject createDropRateEntry(double mobDropRate, double containerDropRate) {
        JsonObject itemRoot = new JsonObject();
        JsonObject mobObject = new JsonObject();
        JsonObject containerObject = new JsonObject();

        mobObject.addProperty("drop_rate", formatDecimalString(mobDropRate));
        containerObject.addProperty("drop_rate", formatDecimalString(containerDropRate));

        itemRoot.add("mob", mobObject);
        itemRoot.add("container", containerObject);
        return itemRoot;
    }

    /**
     * BigDecimal.valueOf goes through Double.toString, so 0.00001 would print as 1.0E-5;
     * stripTrailingZeros followed by toPlainString writes "0.00001" with no exponent.
     */
    private static String formatDecimalString(double value) {
        BigDecimal decimal = BigDecimal.valueOf(value).stripTrailingZeros();
        return decimal.toPlainString();
    }

    /**
     * An item with no entry in the file gets 0.0.
     */
    public static double getMobDropRate(String itemId) {
        return getDropRateValue(itemId, "mob", 0.0);
    }

    public static double getContainerDropRate(String itemId) {
        return getDropRateValue(itemId, "container", 0.0);
    }

    /**
     * Same flow as createDefaultDropRatesFile: a malformed file is never overwritten, and user
     * values are kept while missing keys are added.
     */
    public static void createDefaultTeleporterConfigFile() {
        try {
            JsonObject defaultRoot = buildDefaultTeleporterConfig();
            JsonObject existingRoot = readJson(TELEPORTER_CONFIG_FILE);
            boolean modified = mergeMissingFields(existingRoot, defaultRoot);

            Path filePath = getConfigFilePath(TELEPORTER_CONFIG_FILE);
            if (!Files.exists(filePath) || modified) {
                writeJson(TELEPORTER_CONFIG_FILE, existingRoot);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The _comment_* keys are ordinary string entries that no getter reads. Because the merge only
     * adds missing keys, edited comment text stays as it is, and a deleted comment is added again
     * on the next run.
     */
    private static JsonObject buildDefaultTeleporterConfig() {
        JsonObject root = new JsonObject();

        // Cooldown
        root.addProperty("_comment_cooldown",
                "placement_cooldown_ticks : durée avant de pouvoir reposer un téléporteur après l'avoir récupéré. 24000 = 1 jour Minecraft.");
        root.addProperty("placement_cooldown_ticks", 24000);

        // Son de téléportation
        root.addProperty("teleport_sound_enabled", true);

        // NPC Events
        root.addProperty("_comment_event_chance",
                "npc_event_chance : probabilité (0.0 à 1.0) qu'un event PNJ se déclenche à chaque interaction. 0.1 = 10%. Défaut recommandé : 0.10.");
        root.addProperty("npc_event_chance", 0.1);

        root.addProperty("_comment_high_elf_armor",
                "high_elf_event_min_armor_rarity : rareté minimum requise pour interagir avec Aerindel (avec Calnotia Leveling). Valeurs : BASIQUE, COMMUN, COMMUN_RARE, RARE, LEGENDAIRE, MYTHIQUE, DIVIN.");
        root.addProperty("high_elf_event_min_armor_rarity", "RARE");

        // Langue des rumeurs
        root.addProperty("_comment_language",
                "rumors_language : langue des rumeurs statiques du fichier rumors.json. Valeurs acceptées : \"fr\" ou \"en\".");
        root.addProperty("rumors_language", "fr");

        // Limites par rareté
        root.addProperty("_comment_rarity_rules",
                "rarity_rules : définit pour chaque rareté le nombre maximum de destinations, la distance maximale en blocs (-1 = illimité), et les dimensions accessibles. Dimensions valides : \"minecraft:overworld\", \"minecraft:the_nether\", \"minecraft:the_end\". Ces valeurs s'appliquent à TOUS les PNJ de la rareté correspondante.");
        root.add("rarity_rules", buildDefaultRarityRules());

        return root;
    }

    /**
     * The keys must match the Rarity constant names exactly, because getRarityRule looks them up
     * with rarity.name(); -1 as max_distance is the config's value for no distance limit.
     */
    private static JsonObject buildDefaultRarityRules() {
        JsonObject rules = new JsonObject();

        rules.add("BASIQUE",      buildRarityRule(1, -1,   "minecraft:overworld"));
        rules.add("COMMUN",       buildRarityRule(1, -1,   "minecraft:overworld"));
        rules.add("COMMUN_RARE",  buildRarityRule(1, -1,   "minecraft:overworld"));
        rules.add("RARE",         buildRarityRule(2, 5000, "minecraft:overworld"));
        rules.add("LEGENDAIRE",   buildRarityRule(3, -1,   "minecraft:overworld"));
        rules.add("MYTHIQUE",     buildRarityRule(4, -1,   "minecraft:overworld", "minecraft:the_nether"));
        rules.add("DIVIN",        buildRarityRule(5, -1,   "minecraft:overworld", "minecraft:the_nether", "minecraft:the_end"));

        return rules;
    }

    /**
     * The dimension strings go into the array in the order given.
     */
    private static JsonObject buildRarityRule(int maxDestinations, int maxDistance, String... dimensions) {
        JsonObject rule = new JsonObject();
        rule.addProperty("max_destinations", maxDestinations);
        rule.addProperty("max_distance", maxDistance);
        JsonArray dimArray = new JsonArray();
        for (String dim : dimensions) dimArray.add(dim);
        rule.add("allowed_dimensions", dimArray);
        return rule;
    }

    /**
     * A configured value below 1 is raised to 1, so 0 or -3 gives 1. The fallback switch repeats
     * the default rule values and must be kept in step with buildDefaultRarityRules; a non-numeric
     * value throws and reaches the switch.
     */
    public static int getMaxDestinations(TooltipStyle.Rarity rarity) {
        try {
            JsonObject root = readJson(TELEPORTER_CONFIG_FILE);
            JsonObject rule = getRarityRule(root, rarity);
            if (rule != null && rule.has("max_destinations")) {
                return Math.max(1, rule.get("max_destinations").getAsInt());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return switch (rarity) {
            case RARE      -> 2;
            case LEGENDAIRE -> 3;
            case MYTHIQUE  -> 4;
            case DIVIN     -> 5;
            default        -> 1;
        };
    }

    /**
     * Unlike getMaxDestinations, this applies no clamp, so any negative number in the file is
     * returned as it is. The fallback gives 5000 for RARE and -1 for every other rarity.
     */
    public static int getMaxDistance(TooltipStyle.Rarity rarity) {
        try {
            JsonObject root = readJson(TELEPORTER_CONFIG_FILE);
            JsonObject rule = getRarityRule(root, rarity);
            if (rule != null && rule.has("max_distance")) {
                return rule.get("max_distance").getAsInt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rarity == TooltipStyle.Rarity.RARE ? 5000 : -1;
    }

    /**
     * If the array exists but is empty, the method falls through to the fallback, so the config
     * cannot leave a rarity with no dimensions. An element that is not a primitive, such as an
     * object, makes getAsString throw after earlier entries were added; clearing the list stops
     * the fallback from being appended to those partial entries. For example, MYTHIQUE falls back
     * to the overworld and the nether.
     */
    public static List<String> getAllowedDimensions(TooltipStyle.Rarity rarity) {
        List<String> result = new ArrayList<>();
        try {
            JsonObject root = readJson(TELEPORTER_CONFIG_FILE);
            JsonObject rule = getRarityRule(root, rarity);
            if (rule != null && rule.has("allowed_dimensions") && rule.get("allowed_dimensions").isJsonArray()) {
                for (JsonElement el : rule.getAsJsonArray("allowed_dimensions")) {
                    result.add(el.getAsString());
                }
                if (!result.isEmpty()) return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.clear();
        }
        // Fallback
        result.add("minecraft:overworld");
        if (rarity == TooltipStyle.Rarity.MYTHIQUE || rarity == TooltipStyle.Rarity.DIVIN)
            result.add("minecraft:the_nether");
        if (rarity == TooltipStyle.Rarity.DIVIN)
            result.add("minecraft:the_end");
        return result;
    }

    /**
     * Returns null instead of throwing when rarity_rules or the rarity's own entry is missing or
     * is not an object; every caller treats null as a reason to use its fallback.
     */
    private static JsonObject getRarityRule(JsonObject root, TooltipStyle.Rarity rarity) {
        if (!root.has("rarity_rules") || !root.get("rarity_rules").isJsonObject()) return null;
        JsonObject rules = root.getAsJsonObject("rarity_rules");
        String key = rarity.name();
        if (!rules.has(key) || !rules.get(key).isJsonObject()) return null;
        return rules.getAsJsonObject(key);
    }

    public static int getPlacementCooldownTicks() {
        // 24000 matches the default written by buildDefaultTeleporterConfig.
        return getConfigInt(TELEPORTER_CONFIG_FILE, "placement_cooldown_ticks", 24000);
    }

    public static boolean isTeleportSoundEnabled() {
        return getConfigBoolean(TELEPORTER_CONFIG_FILE, "teleport_sound_enabled", true);
    }

    // ─── Langue des rumeurs ────────────────────────────────────────────────────

    /**
     * Retourne la langue des rumeurs ("fr" ou "en") selon teleporter_config.json.
     * Si le fichier est absent ou la clé invalide, retourne "fr" par défaut.
     */
    public static String getRumorsLanguage() {
        try {
            JsonObject root = readJson(TELEPORTER_CONFIG_FILE);
            if (!root.has("rumors_language")) return "fr";
            // The value is trimmed and lowercased before the test, so " EN " gives "en", while any
            // other text, such as "de", gives "fr".
            String lang = root.get("rumors_language").getAsString().trim().toLowerCase();
            return lang.equals("en") ? "en" : "fr";
        } catch (Exception e) {
            e.printStackTrace();
            return "fr";
        }
    }

    // ─── Probabilité des events PNJ ───────────────────────────────────────────

    /**
     * Probabilité (0.0 à 1.0) qu'un event PNJ se déclenche lors d'une interaction.
     * Modifiable dans teleporter_config.json via la clé "npc_event_chance".
     * Défaut : 0.1 (10%)
     */
    public static double getNpcEventChance() {
        try {
            JsonObject root = readJson(TELEPORTER_CONFIG_FILE);
            if (!root.has("npc_event_chance")) return 0.1;
            double val = root.get("npc_event_chance").getAsDouble();
            // Keeps the value inside 0.0 to 1.0, so 1.5 gives 1.0 and -0.2 gives 0.0.
            return Math.max(0.0, Math.min(1.0, val));
        } catch (Exception e) {
            e.printStackTrace();
            return 0.1;
        }
    }

    public static TooltipStyle.Rarity getHighElfMinArmorRarity() {
        try {
            JsonObject root = readJson(TELEPORTER_CONFIG_FILE);
            if (!root.has("high_elf_event_min_armor_rarity")) return TooltipStyle.Rarity.RARE;
            // Uppercasing lets "legendaire" match LEGENDAIRE, but an accented "Légendaire" becomes
            // "LÉGENDAIRE", matches no constant, and valueOf throws; the catch then gives RARE.
            String name = root.get("high_elf_event_min_armor_rarity").getAsString().trim().toUpperCase();
            return TooltipStyle.Rarity.valueOf(name);
        } catch (Exception e) {
            e.printStackTrace();
            return TooltipStyle.Rarity.RARE;
        }
    }

    // ─── Rumeurs statiques ─────────────────────────────────────────────────────

    private static final String RUMORS_FILE = "rumors.json";

    /**
     * Crée le fichier rumors.json avec des exemples de rumeurs si absent.
     * Les rumeurs peuvent être ajoutées/modifiées librement dans ce fichier.
     */
    public static void createDefaultRumorsFile() {
        // Arrays are not merged, so a user's static_rumors list is kept as it is, even with
        // default rumors deleted; only a key that is removed entirely brings the defaults back.
        try {
            JsonObject defaultRoot = buildDefaultRumors();
            JsonObject existingRoot = readJson(RUMORS_FILE);
            boolean modified = mergeMissingFields(existingRoot, defaultRoot);

            Path filePath = getConfigFilePath(RUMORS_FILE);
            if (!Files.exists(filePath) || modified) {
                writeJson(RUMORS_FILE, existingRoot);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static JsonObject buildDefaultRumors() {
        JsonObject root = new JsonObject();
        root.addProperty("_comment", "Rumeurs statiques du lore. Chaque entrée contient une version 'fr' et 'en'. La langue affichée est définie par 'rumors_language' dans teleporter_config.json. Ajoutez autant de rumeurs que vous voulez !");

        JsonArray rumors = new JsonArray();
        rumors.add(buildRumorEntry(
                "Il paraît qu'une ancienne cité dort sous les glaces du Nord...",
                "They say an ancient city sleeps beneath the northern ice..."));
        rumors.add(buildRumorEntry(
                "Les marchands évitent la forêt de l'Ouest depuis la dernière pleine lune.",
                "Merchants have been avoiding the western forest since the last full moon."));
        rumors.add(buildRumorEntry(
                "On murmure que les cristaux d'améthyste seraient des fragments d'une étoile tombée.",
                "It is whispered that amethyst crystals are fragments of a fallen star."));
        rumors.add(buildRumorEntry(
                "Un voyageur prétend avoir vu une lumière étrange dans les ruines de l'Est.",
                "A traveler claims to have seen a strange light among the eastern ruins."));
        rumors.add(buildRumorEntry(
                "Les anciens racontent que les portails de téléportation existaient bien avant les mages.",
                "The elders say that teleportation portals existed long before the mages."));
        rumors.add(buildRumorEntry(
                "Il se dit qu'un dragon dort quelque part sous les montagnes de Valesteria.",
                "It is said that a dragon sleeps somewhere beneath the mountains of Valesteria."));
        rumors.add(buildRumorEntry(
                "Certains affirment que les émeraudes peuvent guérir n'importe quelle blessure.",
                "Some claim that emeralds can heal any wound."));
        rumors.add(buildRumorEntry(
                "Un étrange culte se serait formé autour d'un artefact inconnu au Nether.",
                "A strange cult has reportedly formed around an unknown artifact in the Nether."));

        root.add("static_rumors", rumors);
        return root;
    }

    /**
     * The "fr" and "en" keys are the language codes that getStaticRumors looks up.
     */
    private static JsonObject buildRumorEntry(String fr, String en) {
        JsonObject entry = new JsonObject();
        entry.addProperty("fr", fr);
        entry.addProperty("en", en);
        return entry;
    }

    /**
     * Retourne la liste complète des rumeurs statiques dans la langue définie par
     * la config. Si une rumeur n'a pas de traduction pour la langue demandée, elle
     * est incluse dans l'autre langue plutôt qu'ignorée.
     */
    public static List<String> getStaticRumors() {
        List<String> result = new ArrayList<>();
        // Read before the try, since getRumorsLanguage catches its own errors and always returns
        // "fr" or "en".
        String lang = getRumorsLanguage();
        try {
            JsonObject root = readJson(RUMORS_FILE);
            if (!root.has("static_rumors") || !root.get("static_rumors").isJsonArray())
                return result;
            JsonArray array = root.getAsJsonArray("static_rumors");
            // Each entry tries the configured language first and then the other one, so an entry
            // with only "en" still appears when the language is "fr".
            String otherLang = lang.equals("fr") ? "en" : "fr";
            for (JsonElement element : array) {
                if (!element.isJsonObject()) continue;
                JsonObject entry = element.getAsJsonObject();
                String rumor = null;
                if (entry.has(lang) && entry.get(lang).isJsonPrimitive()) {
                    rumor = entry.get(lang).getAsString().trim();
                } else if (entry.has(otherLang) && entry.get(otherLang).isJsonPrimitive()) {
                    rumor = entry.get(otherLang).getAsString().trim();
                }
                // Entries that are not objects, that have neither language, or whose text is blank
                // after trimming are skipped; a file that fails to read gives an empty list.
                if (rumor != null && !rumor.isEmpty()) result.add(rumor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
