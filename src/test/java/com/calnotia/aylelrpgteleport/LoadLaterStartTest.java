/*
 * Boots with a config folder that already holds three hand-written files and checks what the start
 * did to them. Missing keys in the config and drop-rate files are added with defaults, while the
 * values already there stay as written. The rumors file is left exactly as it was. The class's own
 * boot writes the files before the start and snapshots their text into afterStart, and json parses
 * one snapshot for a test.
 */
package com.calnotia.aylelrpgteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

/** A later start: the config folder already holds the files, edited by hand, one of them with keys missing. */
class LoadLaterStartTest extends GameTest {
    /**
     * The rates are JSON strings, not numbers, and the test expects them to stay strings after the
     * start.
     */
    static final String RATES = "{\"teleporter_mage\":{\"mob\":{\"drop_rate\":\"0.5\"},\"container\":{\"drop_rate\":\"1\"}}}";
    static final String RUMORS = "{\"_comment\":\"mine\",\"static_rumors\":[{\"fr\":\"a\",\"en\":\"b\"}]}";
    /**
     * DIVIN holds only max_destinations, so the start must add max_distance (-1) beside it and
     * keep the 9.
     */
    static final String CONFIG = "{\"npc_event_chance\":0.5,\"rarity_rules\":{\"DIVIN\":{\"max_destinations\":9}}}";
    /**
     * Filled once in boot, keyed by file name, holding each file's text as read just after the
     * start.
     */
    static final Map<String, String> afterStart = new HashMap<>();

    /** Hides GameTest.boot: writes the files, then boots, and keeps what the start left in them. */
    @BeforeAll
    static void boot() throws Exception {
        // Clearing first means that only these three files exist when the host boots.
        deleteConfig();
        Files.createDirectories(configDir());
        Map<String, String> files = Map.of("teleporter_config.json", CONFIG, "teleporter_drop_rates.json", RATES, "rumors.json", RUMORS);
        for (var f : files.entrySet()) Files.writeString(configDir().resolve(f.getKey()), f.getValue());
        Host.boot();
        // Read right after the boot, before any test can change the files.
        for (String f : files.keySet()) afterStart.put(f, Files.readString(configDir().resolve(f)));
    }

    static JsonObject json(String file) {
        return JsonParser.parseString(afterStart.get(file)).getAsJsonObject();
    }

    @Test
    void theStartAddsOnlyTheMissingKeysAndLeavesCompleteFilesAsTheyAre() {
        JsonObject config = json("teleporter_config.json");
        assertEquals(0.5, config.get("npc_event_chance").getAsDouble());
        assertEquals(9, config.getAsJsonObject("rarity_rules").getAsJsonObject("DIVIN").get("max_destinations").getAsInt());
        assertEquals(-1, config.getAsJsonObject("rarity_rules").getAsJsonObject("DIVIN").get("max_distance").getAsInt());
        assertEquals(24000, config.get("placement_cooldown_ticks").getAsInt());
        assertTrue(config.get("teleport_sound_enabled").getAsBoolean());

        JsonObject rates = json("teleporter_drop_rates.json");
        assertEquals("0.5", rates.getAsJsonObject("teleporter_mage").getAsJsonObject("mob").get("drop_rate").getAsString());
        assertEquals("1", rates.getAsJsonObject("teleporter_mage").getAsJsonObject("container").get("drop_rate").getAsString());
        // The start adds the whole teleporter_corvin entry, which the hand-written file lacks.
        assertTrue(rates.has("teleporter_corvin"));

        // Compared as whole strings, so even the _comment key and the layout must stay unchanged.
        assertEquals(RUMORS, afterStart.get("rumors.json"));
    }
}
