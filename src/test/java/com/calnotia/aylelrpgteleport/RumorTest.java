/*
 * Tests the rumor answer in a mage's dialog. Each test writes config values, then places and opens
 * a mage in the nether with talkToANetherMage, and clicks Rumors with askRumor, which returns the
 * whole screen joined by spaces. hasIntroBefore accepts an answer only when an intro text is
 * directly followed by the rumor and " »", so one check covers both the intro and the rumor.
 * Writes to rumors.json after the dialog is open are read by the next click.
 */
package com.calnotia.aylelrpgteleport;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class RumorTest extends GameTest {

    /** A mage in the nether, where nobody joined, so that level holds no event rumors. */
    static void talkToANetherMage() throws Exception {
        // The event chance is written as 0 before the interaction; the talk tests write 1 to get
        // an NPC's reaction line in place of the plain dialog.
        config("teleporter_config.json", "npc_event_chance", 0);
        // The mage stands at 0 64 5 on top of the stone. key 256 closes the setup screen that
        // placing opens, so that the interact opens the dialog.
        run("join Alice", "tp 0 64 0 minecraft:the_nether", "setblock 0 63 5 minecraft:stone",
                "give aylelrpgteleport:teleporter_mage", "use aylelrpgteleport:teleporter_mage 0 63 5 up", "key 256",
                "interact 0 64 5");
    }

    /** Clicks Rumors in the dialog (sidebar of the 480x320 window centred in 854x480) and reads the answer. */
    static String askRumor() throws Exception {
        run("click 600 185");
        return String.join(" ", screen());
    }

    /**
     * Each of the five intro keys is tried. The rumor must follow the intro text with nothing
     * added between them and must end with " »".
     */
    static boolean hasIntroBefore(String shown, String rumor) {
        return IntStream.rangeClosed(1, 5).anyMatch(i -> shown.contains(
                Component.m_237115_("npc.teleporter_mage.rumor_intro_" + i).getString() + rumor + " \u00bb"));
    }

    @Test
    void theRumorsButtonShowsAnIntroAndAStaticRumorInTheConfiguredLanguage() throws Exception {
        config("teleporter_config.json", "rumors_language", "en");
        config("rumors.json", "static_rumors", List.of(Map.of("fr", "Le pont est tombé.", "en", "The bridge fell.")));
        talkToANetherMage();

        assertTrue(hasIntroBefore(askRumor(), "The bridge fell."));
    }

    @Test
    void aMissingLanguageUsesTheOtherOneBlankEntriesAreSkippedAndNoStaticRumorGivesTheFallbackLine() throws Exception {
        config("teleporter_config.json", "rumors_language", "en");
        // Both entries must resolve to the French text. The first is skipped because its English
        // text is only spaces, even though it has French. The second has no English and falls back
        // to French. Ten asks that all give the same line show that the blank entry is never
        // picked.
        config("rumors.json", "static_rumors", List.of(Map.of("en", "   ", "fr", "Ignorée."), Map.of("fr", "Seulement en français.")));
        talkToANetherMage();
        for (int i = 0; i < 10; i++) assertTrue(hasIntroBefore(askRumor(), "Seulement en français."));

        // The list is emptied while the dialog stays open, and the very next ask must give the
        // fallback line.
        config("rumors.json", "static_rumors", List.of());
        assertTrue(hasIntroBefore(askRumor(), "I have heard nothing worth telling lately."));
    }

    @Test
    void aPriorityRumorWinsUntilItIsTwoDaysOld() throws Exception {
        config("teleporter_config.json", "rumors_language", "en");
        config("rumors.json", "static_rumors", List.of(Map.of("en", "The bridge fell.")));
        talkToANetherMage();
        // Killing the dragon beside the mage adds a French priority rumor that names Alice.
        // Interacting again reopens the dialog, and 47999 ticks leaves the rumor one tick short of
        // 48000, which is two days of 24000 ticks.
        run("spawn minecraft:ender_dragon 0 64 9", "kill minecraft:ender_dragon", "interact 0 64 5", "tick 47999");
        assertTrue(askRumor().contains("Alice a terrassé le dragon"));

        // This tick reaches 48000, so the dragon rumor is gone and the static rumor comes back.
        run("tick 1");
        String shown = askRumor();
        assertFalse(shown.contains("dragon"));
        assertTrue(hasIntroBefore(shown, "The bridge fell."));
    }
}
