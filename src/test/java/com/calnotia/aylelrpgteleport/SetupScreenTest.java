/*
 * Drives the setup screen that placing an NPC item opens, using clicks and keys at fixed window
 * positions. use places an NPC and leaves its setup screen open, place also names it and saves it,
 * and shown reads the destination that follows the ">" entry on the screen. The tests check which
 * destinations the arrows cycle through, what validating writes to slot 0 and to the registry,
 * which destinations a rarity may list, and that leaving with escape or close changes nothing.
 */
package com.calnotia.aylelrpgteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnotia.aylelrpgteleport.effectsitems.ITeleporterNpc;
import com.calnotia.aylelrpgteleport.entity.TeleporterLichLordEntity;
import com.calnotia.aylelrpgteleport.entity.TeleporterMageEntity;
import com.calnotia.aylelrpgteleport.gui.DialogTheme;
import com.calnotia.aylelrpgteleport.saveddata.TeleporterMageSavedData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The setup screen is 260x210, centred in the 854x480 window: its top left is 297, 135. */
class SetupScreenTest extends GameTest {
    /**
     * Relative to the screen's top left at 297, 135, these are NEXT 223,140, PREV 23,140, VALIDATE
     * 43,177 and CLOSE 183,177.
     */
    static final String NEXT = "click 520 275", PREV = "click 320 275", VALIDATE = "click 340 312", CLOSE = "click 480 312";

    /** Uses the item on the top of a stone block at x 64 z, so the NPC stands at x 65 z, and opens its setup screen. */
    static void use(String item, int x, int z) throws Exception {
        run("setblock " + x + " 64 " + z + " minecraft:stone", "give aylelrpgteleport:" + item,
                "use aylelrpgteleport:" + item + " " + x + " 64 " + z + " up");
    }

    /** Places an NPC and saves it under that name with Enter. */
    static void place(String item, int x, int z, String name) throws Exception {
        use(item, x, z);
        clearName();
        run("type " + name, "key 257");
    }

    static void clearName() throws Exception {
        // 32 presses of key 259. The second test skips this step, and its typed text is appended
        // to the default name.
        for (int i = 0; i < 32; i++) run("key 259");
    }

    /** The destination the screen shows between the arrows. */
    static String shown() throws Exception {
        List<String> s = screen();
        // If ">" is missing, indexOf gives -1 and the first screen line is returned.
        return s.get(s.indexOf(">") + 1);
    }

    static ITeleporterNpc mage(int x, int z) {
        return entityAt(TeleporterMageEntity.class, x, 65, z);
    }

    @Test
    void validateSavesTheNameTheDigitsOfThePriceAndTheChosenDestinationInSlotZero() throws Exception {
        run("join Alice", "creative on");
        place("teleporter_mage", 0, 0, "Alpha");
        place("teleporter_mage", 10, 0, "Beta");
        place("teleporter_mage", 20, 0, "Delta");
        use("teleporter_mage", 0, 10);
        clearName();
        // key 258 moves to the price field, which holds "0". key 259 erases that 0, and typing
        // "4x2" keeps only the digits, which gives 42.
        run("type Gamma", "key 258", "key 259", "type 4x2");
        assertTrue(screen().containsAll(List.of("Gamma", "42")), screen().toString());
        List<String> shown = new ArrayList<>(List.of(shown()));
        // Three presses of NEXT wrap from Delta back to Alpha, and PREV steps back to Delta. Gamma
        // itself is never offered.
        for (String click : List.of(NEXT, NEXT, NEXT, PREV)) {
            run(click);
            shown.add(shown());
        }
        assertEquals(List.of("Alpha", "Beta", "Delta", "Alpha", "Delta"), shown);
        run(VALIDATE);
        // Validating closes the screen, so nothing is left to read.
        assertTrue(screen().isEmpty());

        ITeleporterNpc gamma = mage(0, 10), delta = mage(20, 0);
        assertEquals("Gamma", gamma.getTeleporterName());
        // Slot 0 holds Delta's UUID and its standing position, 20 65 0, with the typed price of
        // 42.
        assertEquals(new ITeleporterNpc.DestInfo(delta.getTeleporterUuid(), "minecraft:overworld", new BlockPos(20, 65, 0), 42),
                gamma.getDestSlot(0));
        var entry = TeleporterMageSavedData.get(Host.level("minecraft:overworld")).getTeleporter(gamma.getTeleporterUuid());
        assertEquals("Gamma", entry.teleporterName());
        assertEquals(42, entry.destinations().get(0).price());
    }

    @Test
    void tabMovesBetweenTheFieldsAndEscapeOrCloseLeaveTheNpcUnchanged() throws Exception {
        run("join Alice", "creative on");
        place("teleporter_mage", 0, 0, "Alpha");
        use("teleporter_mage", 0, 10);
        // Without clearing, "Zed" is appended to "Teleporter Mage". The first key 258 gives "07",
        // and the second returns to the name field, which then receives "Q".
        run("type Zed", "key 258", "type 7", "key 258", "type Q");
        assertTrue(screen().containsAll(List.of("Teleporter MageZedQ", "07")), screen().toString());
        run("key 256");
        assertTrue(screen().isEmpty());
        use("teleporter_mage", 10, 10);
        run("type Zed", CLOSE);
        assertTrue(screen().isEmpty());
        for (ITeleporterNpc npc : List.of(mage(0, 10), mage(10, 10))) {
            // The name is still the untranslated default key, and slot 0 is still empty.
            assertEquals("npc.teleporter_mage.default_name", npc.getTeleporterName());
            assertNull(npc.getDestSlot(0));
        }
    }

    /** The destinations, from the shown one on, as the next arrow steps through them once round. */
    static List<String> listed() throws Exception {
        // The loop stops at the first name seen twice, so it returns one full cycle as long as the
        // names are distinct.
        List<String> seen = new ArrayList<>();
        for (String d = shown(); !seen.contains(d); d = shown()) {
            seen.add(d);
            run(NEXT);
        }
        return seen;
    }

    static int titleBarColor() {
        // The current screen is drawn into a new window-sized image, and the pixel 10 blocks in
        // from the setup screen's top left, at 307, 145, is read.
        GuiGraphics g = new GuiGraphics(Minecraft.WINDOW_WIDTH, Minecraft.WINDOW_HEIGHT);
        Minecraft.m_91087_().f_91080_.m_88315_(g, 0, 0, 0f);
        return g.image.getRGB(297 + 10, 135 + 10);
    }

    @Test
    void theSetupScreenReadsBackWhatThePlacingItemWritesForItsRaritysDimensionsAndRange() throws Exception {
        run("join Alice", "creative on", "tp 0 64 0 minecraft:the_nether");
        place("teleporter_mage", 0, 0, "Hell");
        run("tp 0 64 0 minecraft:overworld");
        place("teleporter_mage", 0, 0, "Near");
        place("teleporter_mage", 5000, 20, "Edge");
        place("teleporter_mage", 3000, 4021, "Far");
        // A rare mage: the overworld only, up to 5000 blocks (Edge is exactly 5000 away, Far just over).
        use("teleporter_mage", 0, 20);
        // Seen from the new mage at 0, 20, Near is 20 blocks away and Edge is exactly 5000. Far is
        // sqrt(3000² + 4001²), about 5000.8, so it is left out, and Hell is in the nether.
        assertEquals(List.of("Edge", "Near"), listed());
        assertEquals(DialogTheme.forRarity("RARE").titlebar, titleBarColor());
        run("key 256");
        // A divine lich lord: all three dimensions, no range limit.
        use("teleporter_lich_lord", 0, 30);
        assertTrue(listed().containsAll(List.of("Edge", "Far", "Hell", "Near")));
        assertEquals(DialogTheme.forRarity("DIVIN").titlebar, titleBarColor());
        // The loop steps at most 10 times. If Hell never shows, whatever is shown gets validated
        // and the checks below fail.
        for (int i = 0; i < 10 && !shown().equals("Hell"); i++) run(NEXT);
        run(VALIDATE);

        ITeleporterNpc lich = entityAt(TeleporterLichLordEntity.class, 0, 65, 30);
        ServerLevel nether = Host.level("minecraft:the_nether");
        // The nether mage is found by searching for entities in a box around the block it stands
        // in.
        ITeleporterNpc hell = nether.m_45976_(TeleporterMageEntity.class, new net.minecraft.world.phys.AABB(new BlockPos(0, 65, 0)).m_82400_(1)).get(0);
        // The price field was never touched, so the slot is saved with price 0.
        assertEquals(new ITeleporterNpc.DestInfo(hell.getTeleporterUuid(), "minecraft:the_nether", new BlockPos(0, 65, 0), 0),
                lich.getDestSlot(0));
        assertFalse(screenShows("Teleporter Setup"));
    }
}
