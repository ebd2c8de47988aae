/*
 * Checks placing an NPC from its item. The NPC appears on the chosen face of the clicked block,
 * carries the item's rarity and the placer as owner, and is listed in TeleporterMageSavedData at
 * its position. Placing it also opens the setup screen and uses up the item. The tests also cover
 * the per-type cooldown and its chat line, a blocked spot, creative mode and the
 * placement_cooldown_ticks setting. count and last are static helpers that PickupTest also uses.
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
import com.calnotia.aylelrpgteleport.utility.TooltipStyle.Rarity;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.Test;

class PlaceNpcTest extends GameTest {

    /** How many of that item the player holds. */
    static int count(String name, String item) {
        // Counts only slots 0 to 35, so any slot past index 35 is left out.
        var inv = player(name).m_150109_();
        int n = 0;
        // Sums stack sizes of every slot whose registry id, as a string, equals item, e.g.
        // "aylelrpgteleport:teleporter_mage".
        for (int i = 0; i < 36; i++)
            if (String.valueOf(net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(inv.m_8020_(i).m_41720_())).equals(item))
                n += inv.m_8020_(i).m_41613_();
        return n;
    }

    static String last(String name) {
        List<String> c = chat(name);
        // Gives "" when the chat is empty, so comparisons fail on equality instead of throwing.
        return c.isEmpty() ? "" : c.get(c.size() - 1);
    }

    @Test
    void eachItemSpawnsItsNpcOnTheFaceRegistersItOpensTheSetupScreenAndStartsItsCooldown() throws Exception {
        // dx, dy and dz give the offset from the clicked block to where the NPC must stand, e.g.
        // east adds 1 on x.
        record Case(String item, Class<? extends Mob> type, Rarity rarity, String face, int dx, int dy, int dz) {}
        List<Case> cases = List.of(
                new Case("teleporter_mage", TeleporterMageEntity.class, Rarity.RARE, "up", 0, 1, 0),
                new Case("teleporter_high_elf", TeleporterHighElfEntity.class, Rarity.MYTHIQUE, "east", 1, 0, 0),
                new Case("teleporter_lich_lord", TeleporterLichLordEntity.class, Rarity.DIVIN, "north", 0, 0, -1),
                new Case("teleporter_corvin", TeleporterCorvinEntity.class, Rarity.LEGENDAIRE, "west", -1, 0, 0));
        run("join Alice");
        // Each case uses its own block, 10 apart along x, so earlier NPCs cannot block a later
        // spot.
        int x = 0;
        for (Case c : cases) {
            String item = "aylelrpgteleport:" + c.item;
            run("setblock " + x + " 64 5 minecraft:stone", "give " + item, "use " + item + " " + x + " 64 5 " + c.face);
            // The spots are 0 65 5 for up, 11 64 5 for east, 20 64 4 for north and 29 64 5 for
            // west.
            Mob npc = entityAt(c.type, x + c.dx, 64 + c.dy, 5 + c.dz);
            assertNotNull(npc, c.item);
            // The expected value is x + dx + 0.5, e.g. 11.5 in the east case.
            assertEquals(x + c.dx + 0.5, npc.m_20185_());
            assertEquals(64 + c.dy, npc.m_20186_());
            ITeleporterNpc t = (ITeleporterNpc) npc;
            assertEquals(c.rarity, t.getRarity());
            assertEquals(player("Alice").m_20148_(), t.getOwnerUUID());
            var entry = TeleporterMageSavedData.get((ServerLevel) npc.m_9236_()).getTeleporter(t.getTeleporterUuid());
            // The saved entry's position must equal the NPC's block position.
            assertEquals(npc.m_20183_(), entry.pos());
            assertTrue(screenShows("Teleporter Setup"), c.item);
            // The single item given was used up by the placement.
            assertEquals(0, count("Alice", item));
            run("key 256");
            x += 10;
        }
        // A second mage while the first one's cooldown runs: refused with its line, item kept, nothing spawned.
        run("setblock 0 64 20 minecraft:stone", "give aylelrpgteleport:teleporter_mage",
                "use aylelrpgteleport:teleporter_mage 0 64 20 up");
        // No ticks have passed since the first mage was placed, so the full 24000 ticks show as 20
        // min 0 s.
        assertEquals("You must wait 20 min 0 s before placing another mage.", last("Alice"));
        assertNull(entityAt(TeleporterMageEntity.class, 0, 65, 20));
        assertEquals(1, count("Alice", "aylelrpgteleport:teleporter_mage"));
        assertFalse(screenShows("Teleporter Setup"));
    }

    @Test
    void anOccupiedSpotIsRefusedWithoutCooldownAndCreativeSkipsTheCooldownAndKeepsTheItem() throws Exception {
        // Stone at 0 65 5 fills the spot above the clicked block, so placing on the up face is
        // refused.
        run("join Alice", "setblock 0 64 5 minecraft:stone", "setblock 0 65 5 minecraft:stone",
                "give aylelrpgteleport:teleporter_high_elf", "use aylelrpgteleport:teleporter_high_elf 0 64 5 up");
        assertNull(entityAt(TeleporterHighElfEntity.class, 0, 65, 5));
        assertEquals(1, count("Alice", "aylelrpgteleport:teleporter_high_elf"));
        assertFalse(screenShows("Teleporter Setup"));
        // Nothing was placed, so no cooldown started: the east face is free and takes it.
        run("use aylelrpgteleport:teleporter_high_elf 0 64 5 east");
        assertNotNull(entityAt(TeleporterHighElfEntity.class, 1, 64, 5));

        // In creative the running high elf cooldown is skipped and the item kept; a creative corvin starts no cooldown.
        run("key 256", "creative on", "give aylelrpgteleport:teleporter_high_elf", "give aylelrpgteleport:teleporter_corvin 2");
        for (int x = 20; x <= 50; x += 10) run("setblock " + x + " 64 5 minecraft:stone");
        for (int x = 20; x <= 30; x += 10) run("use aylelrpgteleport:teleporter_high_elf " + x + " 64 5 up", "key 256");
        assertNotNull(entityAt(TeleporterHighElfEntity.class, 20, 65, 5));
        assertNotNull(entityAt(TeleporterHighElfEntity.class, 30, 65, 5));
        // One high elf was given and two were placed, and one is still held: creative keeps the
        // item.
        assertEquals(1, count("Alice", "aylelrpgteleport:teleporter_high_elf"));
        // No cooldown line appeared, although the high elf cooldown from the survival placement
        // was running.
        assertTrue(chat("Alice").isEmpty());
        run("use aylelrpgteleport:teleporter_corvin 40 64 5 up", "key 256", "creative off",
                "use aylelrpgteleport:teleporter_corvin 50 64 5 up");
        assertNotNull(entityAt(TeleporterCorvinEntity.class, 50, 65, 5));
        assertEquals(1, count("Alice", "aylelrpgteleport:teleporter_corvin"));
    }

    @Test
    void theCooldownRefusesUntilExactly24000TicksAndItsLineCountsMinutesAndSeconds() throws Exception {
        // The corvin at 0 64 5 is placed at the start, so every wait below counts from there.
        run("join Alice", "setblock 0 64 5 minecraft:stone", "setblock 10 64 5 minecraft:stone", "give aylelrpgteleport:teleporter_corvin 3",
                "use aylelrpgteleport:teleporter_corvin 0 64 5 up", "key 256");
        String use = "use aylelrpgteleport:teleporter_corvin 10 64 5 up";
        // After 2970 ticks, 21030 remain, which is 1051.5 s: 17 min 31 s, with the half second
        // dropped.
        run("tick 2970", use);
        assertEquals("You must wait 17 min 31 s before placing another corvin.", last("Alice"));
        // The total is now 23999 ticks; the one tick left shows as 0 min 0 s and is still refused.
        run("tick 21029", use);
        assertEquals("You must wait 0 min 0 s before placing another corvin.", last("Alice"));
        assertNull(entityAt(TeleporterCorvinEntity.class, 10, 65, 5));
        int lines = chat("Alice").size();
        // At exactly 24000 ticks the use succeeds and adds no chat line.
        run("tick 1", use);
        assertNotNull(entityAt(TeleporterCorvinEntity.class, 10, 65, 5));
        assertEquals(lines, chat("Alice").size());

        // placement_cooldown_ticks sets the wait, read when the item is used.
        config("teleporter_config.json", "placement_cooldown_ticks", 100);
        // The last corvin was placed at tick 24000, so with the wait set to 100, the use 99 ticks
        // later is refused and the one at 100 succeeds.
        run("key 256", "setblock 20 64 5 minecraft:stone", "tick 99", "use aylelrpgteleport:teleporter_corvin 20 64 5 up");
        assertNull(entityAt(TeleporterCorvinEntity.class, 20, 65, 5));
        run("tick 1", "use aylelrpgteleport:teleporter_corvin 20 64 5 up");
        assertNotNull(entityAt(TeleporterCorvinEntity.class, 20, 65, 5));
    }
}
