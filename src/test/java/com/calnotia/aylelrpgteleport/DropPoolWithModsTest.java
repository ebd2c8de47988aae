package com.calnotia.aylelrpgteleport;

import static com.calnotia.aylelrpgteleport.MobDropTest.FILE;
import static com.calnotia.aylelrpgteleport.MobDropTest.killAt;
import static com.calnotia.aylelrpgteleport.MobDropTest.rarityRates;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class DropPoolWithModsTest extends GameTest {

    /** A public static field of an optional mod's stand-in (not on the test compile classpath). */
    static Object modState(String cls, String field) throws Exception {
        return Class.forName(cls).getField(field).get(null);
    }

    /** The server starts afresh with an empty drop pool in the leveling mod, as at the game's start. */
    static void startWithEmptyPool() throws Exception {
        ((Set<?>) modState("com.calnotia.aylelrpgleveling.api.CalnotiaRPGAPI", "DROP_POOL")).clear();
        run("restart", "join Alice");
    }

    @Test
    void atServerStartTheItemsNotBlacklistedJoinTheLevelingPool() throws Exception {
        rarityRates(0, 0, 0, 0);
        config(FILE, "drop_blacklist", List.of("aylelrpgteleport:teleporter_high_elf"));
        startWithEmptyPool();

        assertEquals(List.of("teleporter_corvin", "teleporter_lich_lord", "teleporter_mage"), killAt("minecraft:elder_guardian", 2, 2));
    }

    @Test
    void disabledDropsRegisterNothing() throws Exception {
        config(FILE, "enabled", false);
        startWithEmptyPool();

        assertEquals(List.of(), killAt("minecraft:elder_guardian", 2, 2));
    }
}
