/*
 * Without the leveling mod loaded, LevelingDimensionGate lets a player into any dimension and
 * reports 0 for both the required level and the player's level.
 */
package com.calnotia.aylelrpgteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnotia.aylelrpgteleport.utility.LevelingDimensionGate;

import org.junit.jupiter.api.Test;

class LevelingGateTest extends GameTest {

    @Test
    void withoutTheLevelingModTheGateFailsOpen() throws Exception {
        run("join Alice");

        assertTrue(LevelingDimensionGate.canEnter(player("Alice"), "minecraft:the_end"));
        assertEquals(0, LevelingDimensionGate.requiredLevel("minecraft:the_end"));
        assertEquals(0, LevelingDimensionGate.playerLevel(player("Alice")));
    }
}
