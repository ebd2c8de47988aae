/*
 * Checks a placed lich lord's aura. With npc_event_chance at 1, the aura costs a nearby player 5
 * health and sends the stumble chat line. It strikes each player at most once in 6000 ticks and
 * spares a player 35 blocks away. With the chance at 0 it does nothing until the config is raised.
 * Each test places the NPC through placeLichLord and then moves game time on with tick commands.
 */
package com.calnotia.aylelrpgteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LichAuraTest extends GameTest {

    /**
     * The exact chat line the aura sends; the second test counts how many times it appears.
     */
    static final String STUMBLE = "The Lich Lord's aura drains your strength. You stumble.";

    /** Alice places a lich lord 5 blocks away at game time 0; its aura checks when its tick count is a multiple of 100. */
    static void placeLichLord(double eventChance) throws Exception {
        config("teleporter_config.json", "npc_event_chance", eventChance);
        run("join Alice", "setblock 0 63 5 minecraft:stone", "give aylelrpgteleport:teleporter_lich_lord",
                "use aylelrpgteleport:teleporter_lich_lord 0 63 5 up", "key 256");
    }

    @Test
    void theAuraHurtsANearbyPlayerWithAStumbleLine() throws Exception {
        placeLichLord(1);
        // 6100 ticks cover the aura checks from game time 0 up to the check at 6100.
        run("tick 6100");

        assertEquals(15f, player("Alice").getHealth());
        assertTrue(chat("Alice").contains(STUMBLE));
    }

    @Test
    void theAuraStrikesEachPlayerAtMostOnceIn6000TicksAndOnlyNearbyOnes() throws Exception {
        placeLichLord(1);
        // Bob is placed at z 40, 35 blocks from the lich lord at z 5, and must stay at full health
        // with an empty chat.
        run("join Bob", "tp 0 64 40", "tick 6100");
        assertEquals(15f, player("Alice").getHealth());
        assertEquals(20f, player("Bob").getHealth());

        // Alice stays at 15 through tick 12000 and drops to 10 only by tick 12100, so the second
        // strike waits out the 6000-tick gap after the first.
        run("tick 5900");
        assertEquals(15f, player("Alice").getHealth());
        run("tick 100");
        assertEquals(10f, player("Alice").getHealth());
        assertEquals(2, chat("Alice").stream().filter(STUMBLE::equals).count());
        assertTrue(chat("Bob").isEmpty());
    }

    @Test
    void theAuraRollUsesTheEventChance() throws Exception {
        placeLichLord(0);
        run("tick 6100");
        assertEquals(20f, player("Alice").getHealth());

        // The raised chance takes effect at the next 100-tick check without a restart, so the
        // config is read when the aura rolls.
        config("teleporter_config.json", "npc_event_chance", 1);
        run("tick 100");
        assertEquals(15f, player("Alice").getHealth());
    }
}
