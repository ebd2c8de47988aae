/*
 * Checks that, with the EconMC API present, trips are paid from the player's balance and the
 * owner's profit claim is credited to the balance instead of handed out as emeralds. balance reads
 * the API's BALANCES map by UUID, with 0 for a player not in it.
 */
package com.calnotia.aylelrpgteleport;

import static com.calnotia.aylelrpgteleport.DropPoolWithModsTest.modState;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.UUID;
import java.util.stream.IntStream;

import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class EconomyWithModsTest extends GameTest {

    @SuppressWarnings("unchecked")
    static long balance(String name) throws Exception {
        return ((Map<UUID, Long>) modState("com.fishguy129.econmc.api.EconMCApi", "BALANCES")).getOrDefault(player(name).m_20148_(), 0L);
    }

    @Test
    void withEconMcATripIsPaidFromTheBalanceAndTheOwnersClaimAddsToIt() throws Exception {
        config("teleporter_config.json", "npc_event_chance", 0);
        // Alice places a mage at 20 64 5, then one at 0 64 5 that leads there for 5.
        run("join Alice", "creative on", "setblock 20 63 5 minecraft:stone", "setblock 0 63 5 minecraft:stone",
                "give aylelrpgteleport:teleporter_mage 2", "use aylelrpgteleport:teleporter_mage 20 63 5 up", "key 256",
                "use aylelrpgteleport:teleporter_mage 0 63 5 up", "key 258", "type 5", "key 257");

        // Dialog (480x320 centred): Teleport at 560 110, then its confirm button at 345 235; Profit 560 158, Claim 345 260.
        run("join Bob", "balance 4", "interact 0 64 5", "click 560 110", "click 345 235");
        // With 4 against a price of 5 the trip is refused and nothing is taken.
        assertTrue(screenShows("This trip costs 5 Valens. You cannot pay."));
        assertEquals(4, balance("Bob"));

        run("balance 5", "click 560 110", "click 345 235");
        // Exactly 5 is enough: the balance drops to 0 and Bob lands at x 20.5, the middle of the
        // block the far mage stands on.
        assertEquals(0, balance("Bob"));
        assertEquals(20.5, player("Bob").m_20185_());

        run("as Alice", "interact 0 64 5", "click 560 158", "click 345 260");
        // The 5 claimed appears in Alice's balance, and none of her 36 inventory slots holds an
        // emerald.
        assertEquals(5, balance("Alice"));
        assertTrue(IntStream.range(0, 36).noneMatch(i -> player("Alice").m_150109_().m_8020_(i).m_150930_(Items.f_42616_)));
    }
}
