/*
 * Checks picking a placed NPC back up by sneak-interacting with it. placeAll has Alice place one
 * NPC of each type and returns them. registered asks the overworld's TeleporterMageSavedData
 * whether an NPC's teleporter UUID is still listed. The tests check that only the owner or an
 * operator can pick up, and that the item goes back into the inventory or drops at the player when
 * it is full. They also check that the NPC is removed and unregistered, and how the placement
 * cooldown restarts for whoever picked it up.
 */
package com.calnotia.aylelrpgteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnotia.aylelrpgteleport.effectsitems.ITeleporterNpc;
import com.calnotia.aylelrpgteleport.entity.TeleporterCorvinEntity;
import com.calnotia.aylelrpgteleport.entity.TeleporterHighElfEntity;
import com.calnotia.aylelrpgteleport.entity.TeleporterLichLordEntity;
import com.calnotia.aylelrpgteleport.entity.TeleporterMageEntity;
import com.calnotia.aylelrpgteleport.saveddata.TeleporterMageSavedData;

import java.util.List;

import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.Test;

import standin.Host;

class PickupTest extends GameTest {
    /**
     * ITEMS, TYPES and NAMES run in parallel by index; NAMES is the word used in the cooldown chat
     * line.
     */
    static final List<String> ITEMS = List.of("teleporter_mage", "teleporter_high_elf", "teleporter_lich_lord", "teleporter_corvin");
    static final List<Class<? extends Mob>> TYPES = List.of(TeleporterMageEntity.class, TeleporterHighElfEntity.class,
            TeleporterLichLordEntity.class, TeleporterCorvinEntity.class);
    static final List<String> NAMES = List.of("mage", "high elf", "lich lord", "corvin");

    static boolean registered(Mob npc) {
        // Casts to ITeleporterNpc, as PlaceNpcTest does for each of the four types.
        return TeleporterMageSavedData.get(Host.level("minecraft:overworld")).contains(((ITeleporterNpc) npc).getTeleporterUuid());
    }

    /** Alice places one NPC of each type, at x = 0, 10, 20, 30 (standing at y 65, z 5), then time runs on a minute. */
    static List<Mob> placeAll() throws Exception {
        run("join Alice");
        for (int i = 0; i < 4; i++) {
            String item = "aylelrpgteleport:" + ITEMS.get(i);
            // Stone at y 64 is used on its up face, so each NPC stands at y 65, where the lookups
            // search.
            run("setblock " + i * 10 + " 64 5 minecraft:stone", "give " + item, "use " + item + " " + i * 10 + " 64 5 up", "key 256");
        }
        // 1200 ticks is one minute at 20 ticks a second; this explains the 19-minute wait Alice
        // gets later.
        run("tick 1200");
        return List.of(entityAt(TYPES.get(0), 0, 65, 5), entityAt(TYPES.get(1), 10, 65, 5),
                entityAt(TYPES.get(2), 20, 65, 5), entityAt(TYPES.get(3), 30, 65, 5));
    }

    @Test
    void theOwnerSneakRightClickingGetsTheItemBackUnregistersAndRemovesTheNpcAndRestartsTheCooldown() throws Exception {
        List<Mob> npcs = placeAll();
        // Bob is not the owner: his sneak-interact removes nothing, the NPCs stay listed and he
        // gets no item.
        run("join Bob", "sneak on");
        for (int i = 0; i < 4; i++) run("interact " + i * 10 + " 65 5");
        for (Mob npc : npcs) {
            assertFalse(npc.m_213877_());
            assertTrue(registered(npc));
        }
        for (String item : ITEMS) assertEquals(0, PlaceNpcTest.count("Bob", "aylelrpgteleport:" + item));

        run("as Alice", "sneak on");
        for (int i = 0; i < 4; i++) {
            run("interact " + i * 10 + " 65 5");
            Mob npc = npcs.get(i);
            assertTrue(npc.m_213877_(), ITEMS.get(i));
            assertFalse(registered(npc));
            assertEquals(1, PlaceNpcTest.count("Alice", "aylelrpgteleport:" + ITEMS.get(i)));
        }
        // The cooldown starts again from the pickup, a minute after the placement.
        run("sneak off");
        for (int i = 0; i < 4; i++) {
            run("use aylelrpgteleport:" + ITEMS.get(i) + " " + i * 10 + " 64 5 up");
            // No ticks pass between pickup and use, so the full 24000 ticks show as 20 min 0 s,
            // counted from the pickup.
            assertEquals("You must wait 20 min 0 s before placing another " + NAMES.get(i) + ".", PlaceNpcTest.last("Alice"));
        }
    }

    @Test
    void withAFullInventoryThePickedUpItemIsDroppedAtTheOwner() throws Exception {
        List<Mob> npcs = placeAll();
        // 2304 emeralds are 36 stacks of 64, filling every main slot, so each item that comes back
        // must drop at Alice.
        run("give minecraft:emerald 2304", "sneak on");
        for (int i = 0; i < 4; i++) run("interact " + i * 10 + " 65 5");
        for (Mob npc : npcs) assertTrue(npc.m_213877_());
        // dropsAt lists entries as "id xcount"; the expected list is sorted the same way.
        assertEquals(ITEMS.stream().map(i -> "aylelrpgteleport:" + i + " x1").sorted().toList(), dropsAt("Alice"));
    }

    @Test
    void anOperatorPicksUpAnotherPlayersNpcAndTheCooldownIsHisNotTheOwnersAndNoneInCreative() throws Exception {
        List<Mob> npcs = placeAll();
        // Op picks up the mage in survival and the lich lord in creative.
        run("join Op", "op", "sneak on", "interact 0 65 5", "creative on", "interact 20 65 5", "creative off", "sneak off");
        assertTrue(npcs.get(0).m_213877_() && npcs.get(2).m_213877_());
        run("use aylelrpgteleport:teleporter_mage 0 64 5 up");
        // Op's mage cooldown started at his pickup, so it shows the full 20 minutes.
        assertEquals("You must wait 20 min 0 s before placing another mage.", PlaceNpcTest.last("Op"));
        assertNull(entityAt(TeleporterMageEntity.class, 0, 65, 5));
        run("use aylelrpgteleport:teleporter_lich_lord 20 64 5 up");
        // The lich lord was picked up in creative, so no cooldown started for Op and it places at
        // once.
        assertNotNull(entityAt(TeleporterLichLordEntity.class, 20, 65, 5));
        // The owner's cooldown still runs from the placement.
        run("as Alice", "give aylelrpgteleport:teleporter_mage", "use aylelrpgteleport:teleporter_mage 0 64 5 up");
        // Alice placed her mage at tick 0, and 1200 ticks have passed: 24000 − 1200 = 22800 ticks,
        // or 19 min 0 s.
        assertEquals("You must wait 19 min 0 s before placing another mage.", PlaceNpcTest.last("Alice"));
    }
}
