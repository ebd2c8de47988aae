/*
 * Exercises how the JSON config is read. An edit made to a file on disk takes effect on the next
 * read, and a value of the wrong type or outside its range gives the default. The start-up merge
 * fills nulls but leaves unknown keys, mistyped values and unparsable files as they are. Values
 * are written through GameTest.config or as raw text, and read back through JsonConfigManager's
 * getters or the mage tooltip the example prints.
 */
package com.calnotia.aylelrpgteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnotia.aylelrpgteleport.utility.JsonConfigManager;
import com.calnotia.aylelrpgteleport.utility.TooltipStyle.Rarity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ConfigTest extends GameTest {

    /** The lines the example prints for the mage item's tooltip. */
    static String mageTooltip() throws Exception {
        // Standard output is swapped for a buffer while the tooltip command runs and is put back
        // in finally, so a failing command cannot leave the test's output captured.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            run("tooltip aylelrpgteleport:teleporter_mage");
        } finally {
            System.setOut(out);
        }
        return printed.toString("UTF-8");
    }

    static JsonObject read(String file) throws Exception {
        return JsonParser.parseString(Files.readString(configDir().resolve(file))).getAsJsonObject();
    }

    static void write(String file, String text) throws Exception {
        Files.writeString(configDir().resolve(file), text);
    }

    @Test
    void anEditedSettingAppliesAtOnceAndABadOneFallsBackToTheDefault() throws Exception {
        run("join Alice");
        // The mage item's range follows the RARE rule: the default 5000, then the edited 64, then
        // 5000 again once the value is a string.
        assertTrue(mageTooltip().contains("Range: 5000 blocks"));
        config("teleporter_config.json", "rarity_rules.RARE.max_distance", 64);
        assertTrue(mageTooltip().contains("Range: 64 blocks"));
        config("teleporter_config.json", "rarity_rules.RARE.max_distance", "far");
        assertTrue(mageTooltip().contains("Range: 5000 blocks"));
    }

    @Test
    void theMergeReplacesNullsKeepsForeignOrMistypedValuesAndLeavesAnUnreadableFileAlone() throws Exception {
        // What a later start adds in the plain case is LoadLaterStartTest's; these are the merge's other branches.
        write("teleporter_config.json", "{\"npc_event_chance\": null, \"mine\": \"x\","
                + " \"rarity_rules\": {\"RARE\": {\"allowed_dimensions\": \"minecraft:the_end\"}}}");
        write("teleporter_drop_rates.json", "{oops");
        // Both calls merge defaults into the existing files. The null becomes 0.1, and the foreign
        // key and the string where a list is expected survive. The drop-rates file that does not
        // parse is left byte for byte.
        JsonConfigManager.createDefaultTeleporterConfigFile();
        JsonConfigManager.createDefaultDropRatesFile();

        JsonObject config = read("teleporter_config.json");
        assertEquals(0.1, config.get("npc_event_chance").getAsDouble());
        assertEquals("x", config.get("mine").getAsString());
        JsonObject rare = config.getAsJsonObject("rarity_rules").getAsJsonObject("RARE");
        assertEquals("minecraft:the_end", rare.get("allowed_dimensions").getAsString());
        assertEquals("{oops", Files.readString(configDir().resolve("teleporter_drop_rates.json")));
    }

    @Test
    void badValuesFallBackToTheDefaults() throws Exception {
        config("teleporter_config.json", "npc_event_chance", "often");
        config("teleporter_config.json", "placement_cooldown_ticks", "soon");
        config("teleporter_config.json", "rumors_language", "de");
        config("teleporter_config.json", "high_elf_event_min_armor_rarity", "shiny");
        // Zero destinations and a string count both fail the checks, so RARE reads back 1 and
        // MYTHIQUE 4.
        config("teleporter_config.json", "rarity_rules.RARE.max_destinations", 0);
        config("teleporter_config.json", "rarity_rules.MYTHIQUE.max_destinations", "many");
        // An empty dimension list and a rule replaced by a string also fall back: DIVIN to all
        // three dimensions, LEGENDAIRE to the overworld only.
        config("teleporter_config.json", "rarity_rules.DIVIN.allowed_dimensions", List.of());
        config("teleporter_config.json", "rarity_rules.LEGENDAIRE", "wide");
        // A bad mob rate reads as 0.0, while the same item's container rate keeps its 0.002.
        config("teleporter_drop_rates.json", "teleporter_mage.mob.drop_rate", "lots");
        assertEquals(0.1, JsonConfigManager.getNpcEventChance());
        assertEquals(24000, JsonConfigManager.getPlacementCooldownTicks());
        assertEquals("fr", JsonConfigManager.getRumorsLanguage());
        assertEquals(Rarity.RARE, JsonConfigManager.getHighElfMinArmorRarity());
        assertEquals(1, JsonConfigManager.getMaxDestinations(Rarity.RARE));
        assertEquals(4, JsonConfigManager.getMaxDestinations(Rarity.MYTHIQUE));
        assertEquals(List.of("minecraft:overworld", "minecraft:the_nether", "minecraft:the_end"),
                JsonConfigManager.getAllowedDimensions(Rarity.DIVIN));
        assertEquals(List.of("minecraft:overworld"), JsonConfigManager.getAllowedDimensions(Rarity.LEGENDAIRE));
        assertEquals(0.0, JsonConfigManager.getMobDropRate("teleporter_mage"));
        assertEquals(0.002, JsonConfigManager.getContainerDropRate("teleporter_mage"));

        // Values of the right type are normalised: 1.5 is capped to 1.0, " EN " is trimmed and
        // lowercased to en, and mythique matches MYTHIQUE regardless of case.
        config("teleporter_config.json", "npc_event_chance", 1.5);
        config("teleporter_config.json", "rumors_language", " EN ");
        config("teleporter_config.json", "high_elf_event_min_armor_rarity", "mythique");
        assertEquals(1.0, JsonConfigManager.getNpcEventChance());
        assertEquals("en", JsonConfigManager.getRumorsLanguage());
        assertEquals(Rarity.MYTHIQUE, JsonConfigManager.getHighElfMinArmorRarity());

        // When the whole file fails to parse, every getter checked here returns its default.
        write("teleporter_config.json", "{ not json");
        assertEquals(0.1, JsonConfigManager.getNpcEventChance());
        assertEquals(5000, JsonConfigManager.getMaxDistance(Rarity.RARE));
        assertEquals(List.of("minecraft:overworld", "minecraft:the_nether"), JsonConfigManager.getAllowedDimensions(Rarity.MYTHIQUE));
    }
}
