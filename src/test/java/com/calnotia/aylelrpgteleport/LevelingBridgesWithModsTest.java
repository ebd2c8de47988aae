/*
 * Checks three bridges to the leveling mod's API: the High Elf's armour rarity check, the Lich
 * Lord's aura that spares high-level players, and LevelingDimensionGate's level lookups. The API's
 * state is set through example commands or, for dimension levels, by writing its public map
 * directly.
 */
package com.calnotia.aylelrpgteleport;

import static com.calnotia.aylelrpgteleport.DropPoolWithModsTest.modState;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnotia.aylelrpgteleport.utility.LevelingDimensionGate;

import java.util.Map;

import org.junit.jupiter.api.Test;

class LevelingBridgesWithModsTest extends GameTest {
    static final String TELEPORTER = "teleporter_config.json";

    @Test
    void theHighElfChecksArmourRarityThroughTheLevelingApi() throws Exception {
        // A chance of 1 makes the NPC's event trigger on every roll.
        config(TELEPORTER, "npc_event_chance", 1);
        run("join Alice", "setblock 0 63 5 minecraft:stone", "give aylelrpgteleport:teleporter_high_elf",
                "use aylelrpgteleport:teleporter_high_elf 0 63 5 up", "join Bob");
        for (String piece : new String[]{"helmet", "chestplate", "leggings", "boots"})
            run("wear minecraft:diamond_" + piece, "rarity minecraft:diamond_" + piece + " RARE");
        String refusal = "I do not serve those clad in such poor armour.";

        // Diamond passes without the API; with it, one piece below the minimum rarity (RARE) refuses.
        run("rarity minecraft:diamond_boots COMMUN_RARE", "interact 0 64 5");
        assertTrue(screenShows(refusal));
        run("rarity minecraft:diamond_boots RARE", "interact 0 64 5");
        assertFalse(screenShows(refusal));
    }

    @Test
    void theLichLordsAuraSparesPlayersOfLevel100AndAbove() throws Exception {
        config(TELEPORTER, "npc_event_chance", 1);
        run("join Alice", "level 100", "setblock 0 63 5 minecraft:stone", "give aylelrpgteleport:teleporter_lich_lord",
                "use aylelrpgteleport:teleporter_lich_lord 0 63 5 up", "join Bob", "level 99", "tick 6100");

        // After 6100 ticks, Alice at level 100 keeps full health while Bob at 99 has lost 5 points
        // and got the aura's chat line.
        assertEquals(20.0f, player("Alice").getHealth());
        assertEquals(15.0f, player("Bob").getHealth());
        assertTrue(chat("Bob").stream().anyMatch(l -> l.contains("The Lich Lord's aura drains your strength.")));
    }

    @Test
    @SuppressWarnings("unchecked")
    void theDimensionGateAnswersThroughTheLevelingApi() throws Exception {
        ((Map<String, Integer>) modState("com.calnotia.aylelrpgleveling.api.CalnotiaRPGAPI", "DIMENSION_LEVELS"))
                .put("minecraft:the_end", 50);
        run("join Alice", "level 49");

        assertEquals(49, LevelingDimensionGate.playerLevel(player("Alice")));
        assertEquals(50, LevelingDimensionGate.requiredLevel("minecraft:the_end"));
        // The requirement is inclusive: level 49 against 50 is refused and level 50 is let in.
        assertFalse(LevelingDimensionGate.canEnter(player("Alice"), "minecraft:the_end"));
        run("level 50");
        assertTrue(LevelingDimensionGate.canEnter(player("Alice"), "minecraft:the_end"));
    }
}
