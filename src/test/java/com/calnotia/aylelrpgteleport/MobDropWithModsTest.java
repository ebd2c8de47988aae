/*
 * Uses MobDropTest's helpers with all per-item mob rates at 0 and all rarity rates at 1. It
 * expects results that depend on the mob: a zombie drops only the mage and the corvin, and an
 * elder guardian drops all four. The mage drops in both kills, although its item rate is 0.
 */
package com.calnotia.aylelrpgteleport;

import static com.calnotia.aylelrpgteleport.MobDropTest.itemRates;
import static com.calnotia.aylelrpgteleport.MobDropTest.killAt;
import static com.calnotia.aylelrpgteleport.MobDropTest.rarityRates;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class MobDropWithModsTest extends GameTest {

    @Test
    void theLevelingApiDecidesAndCapsRarityByMobLevelWhileItsPoolReplacesTheLocalRolls() throws Exception {
        itemRates("mob", 0, 0, 0, 0);
        rarityRates(1, 1, 1, 1);
        run("restart", "join Alice");

        // A zombie (level 20) may drop up to LEGENDAIRE: the corvin passes, the high elf (MYTHIQUE) does not.
        assertEquals(List.of("teleporter_corvin", "teleporter_mage"), killAt("minecraft:zombie", 2, 2));
        // The elder guardian also yields the high elf and lich lord that the zombie's kill lacked.
        assertEquals(List.of("teleporter_corvin", "teleporter_high_elf", "teleporter_lich_lord", "teleporter_mage"),
                killAt("minecraft:elder_guardian", 6, 6));
    }
}
