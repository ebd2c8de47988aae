/*
 * Drives mob drops through teleporter_drop_rates.json. itemRates and rarityRates write per-item
 * and per-rarity mob rates, and a restart follows. killAt then spawns and kills one mob and lists
 * the item ids that fell at its spot. The tests check that both rate tables add drops on a hostile
 * kill, that per-rarity drops skip passive mobs and blacklisted items, and that enabled false
 * stops them.
 */
package com.calnotia.aylelrpgteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import standin.Host;

class MobDropTest extends GameTest {
    static final String FILE = "teleporter_drop_rates.json";
    /**
     * ITEMS and RARITIES run in parallel: index i pairs an item with the rarity PlaceNpcTest
     * expects for it.
     */
    static final String[] ITEMS = {"teleporter_mage", "teleporter_high_elf", "teleporter_lich_lord", "teleporter_corvin"};
    static final String[] RARITIES = {"RARE", "MYTHIQUE", "DIVIN", "LEGENDAIRE"};

    /** Per-item rates of [mage, high elf, lich lord, corvin] in a section ("mob" or "container"). */
    static void itemRates(String section, double... r) throws Exception {
        // Writes keys such as teleporter_mage.mob.drop_rate; r must hold at least four values.
        for (int i = 0; i < 4; i++) config(FILE, ITEMS[i] + "." + section + ".drop_rate", r[i]);
    }

    /** Per-rarity mob rates of the rarities of [mage, high elf, lich lord, corvin]. */
    static void rarityRates(double... r) throws Exception {
        for (int i = 0; i < 4; i++) config(FILE, "rarity_drop_rules.mob." + RARITIES[i], r[i]);
    }

    /** The acting player kills a new mob of that type at x 64 z; the item ids it dropped, sorted. */
    static List<String> killAt(String type, int x, int z) throws Exception {
        run("spawn " + type + " " + x + " 64 " + z, "kill " + type);
        // Only item entities matching x + 0.5 and z + 0.5 count, so each kill in a test uses a new
        // x z and earlier drops stay out. Sorting makes the drop order irrelevant.
        return Host.clientPlayer.m_9236_().entities.stream().filter(e -> e instanceof ItemEntity
                        && e.m_20185_() == x + 0.5 && e.m_20189_() == z + 0.5)
                .map(e -> ForgeRegistries.ITEMS.getKey(((ItemEntity) e).getItem().m_41720_()).getPath()).sorted().toList();
    }

    @Test
    void aHostileMobsDeathDropsTeleportersAtTheRatesOfBothHandlers() throws Exception {
        itemRates("mob", 1, 0, 0, 0);
        rarityRates(0, 0, 1, 0);
        // Each test restarts after writing the rates, then rejoins Alice so she is the one who
        // kills.
        run("restart", "join Alice");

        // The mage comes from its item rate of 1 and the lich lord from the DIVIN rarity rate of
        // 1; both tables add to one kill.
        assertEquals(List.of("teleporter_lich_lord", "teleporter_mage"), killAt("minecraft:zombie", 2, 2));
    }

    @Test
    void perRarityDropsSkipPassiveMobsBlacklistedItemsAndADisabledModule() throws Exception {
        itemRates("mob", 0, 0, 0, 0);
        rarityRates(1, 1, 1, 1);
        config(FILE, "drop_blacklist", List.of("aylelrpgteleport:teleporter_mage"));
        run("restart", "join Alice");

        assertEquals(List.of(), killAt("minecraft:cow", 2, 2));
        // All four rarities are at 1 but the mage is blacklisted, so three items remain.
        assertEquals(List.of("teleporter_corvin", "teleporter_high_elf", "teleporter_lich_lord"), killAt("minecraft:zombie", 4, 4));

        config(FILE, "enabled", false);
        run("restart");
        // With enabled false, a restart stops every drop even at rate 1.
        assertEquals(List.of(), killAt("minecraft:zombie", 6, 6));
    }
}
