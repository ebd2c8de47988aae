/*
 * Drives a game session through text commands given to run and checks the teleporter block at one
 * fixed position. It covers who owns the block after the first right click, what breaking it does
 * to the mage registry and to placing a mage, and which fields of its block entity survive a
 * restart. Each test reads the block entity again through blockEntity(), so a check made after a
 * restart sees whatever object the level holds at that point.
 */
package com.calnotia.aylelrpgteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnotia.aylelrpgteleport.blockentity.TeleporterBlockEntity;
import com.calnotia.aylelrpgteleport.entity.TeleporterMageEntity;
import com.calnotia.aylelrpgteleport.saveddata.TeleporterMageSavedData;
import com.calnotia.aylelrpgteleport.utility.TooltipStyle;

import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;

import standin.Host;

class TeleporterBlockTest extends GameTest {

    /**
     * Every test places its teleporter here, so blockEntity() finds it; the commands repeat the
     * same 3 64 3.
     */
    static final BlockPos POS = new BlockPos(3, 64, 3);

    /**
     * Looks the block entity up again on each call rather than keeping it, which the save test
     * needs to tell the object from before the restart apart from the one after it.
     */
    static TeleporterBlockEntity blockEntity() {
        return (TeleporterBlockEntity) Host.level("minecraft:overworld").m_7702_(POS);
    }

    @Test
    void theFirstRightClickMakesTheOwnerAndOpensTheDialog() throws Exception {
        run("join Alice", "setblock 3 64 3 aylelrpgteleport:teleporter_block", "rightclick 3 64 3");
        UUID alice = player("Alice").m_20148_();
        assertEquals(alice, blockEntity().getOwnerUUID());
        assertEquals("Alice", blockEntity().getOwnerName());
        // Only the owner's first click shows the configure dialog; the PROFIT steps then lead to
        // the earnings line, which reads 0 while nothing has been paid in.
        assertTrue(screenShows("Configure"));
        run(DialogSteps.PROFIT);
        assertTrue(screenShows("Earnings: 0 Valens"));

        // A second player's click must neither take over ownership nor show the configure dialog.
        run("join Bob", "rightclick 3 64 3");
        assertEquals(alice, blockEntity().getOwnerUUID());
        assertTrue(screenShows("Goodbye"));
        assertFalse(screenShows("Configure"));
    }

    @Test
    void breakingItStartsTheMageCooldownAndDropsItsRegistryEntry() throws Exception {
        // Two teleporters are placed so the test can show that breaking one removes only its own
        // registry entry.
        run("join Alice", "setblock 3 64 3 aylelrpgteleport:teleporter_block", "setblock 3 64 8 aylelrpgteleport:teleporter_block");
        ServerLevel level = Host.level("minecraft:overworld");
        TeleporterMageSavedData registry = TeleporterMageSavedData.get(level);
        UUID first = blockEntity().getTeleporterUuid();
        UUID second = ((TeleporterBlockEntity) level.m_7702_(new BlockPos(3, 64, 8))).getTeleporterUuid();
        // Both entries get the same name, rarity and position and differ only in UUID, so contains
        // tells them apart by that alone.
        for (UUID id : new UUID[] {first, second})
            registry.addOrUpdateTeleporter(new TeleporterMageSavedData.TeleporterMageEntry(id, "Gate", null, "",
                    TooltipStyle.Rarity.LEGENDAIRE, "minecraft:overworld", POS, Map.of()));

        // The block is broken and a mage is placed on the stone at once, so the chat must give the
        // full 20 min 0 s wait, and no mage may appear one block above the stone, at y 64.
        run("break 3 64 3", "give aylelrpgteleport:teleporter_mage", "setblock 0 63 5 minecraft:stone",
                "use aylelrpgteleport:teleporter_mage 0 63 5 up");
        assertFalse(registry.contains(first));
        assertTrue(registry.contains(second));
        assertTrue(chat("Alice").contains("You must wait 20 min 0 s before placing another mage."));
        assertNull(entityAt(TeleporterMageEntity.class, 0, 64, 5));
    }

    @Test
    void itsBlockEntityKeepsItsDataAcrossASave() throws Exception {
        run("join Alice", "setblock 3 64 3 aylelrpgteleport:teleporter_block", "rightclick 3 64 3", "tick 5");
        TeleporterBlockEntity before = blockEntity();
        // A random link UUID cannot match any default value, so the equality check after the
        // restart only passes if the link was saved.
        UUID link = UUID.randomUUID();
        before.setTeleporterName("Gate");
        before.setPrice(7);
        before.addMoney(40);
        before.setLink(link, new BlockPos(100, 70, -20), "minecraft:the_nether");
        before.setPlacedAtTime(5);
        // After the restart the level must give back a new object, checked by identity, so every
        // value asserted below has been through saving and loading.
        run("restart");

        TeleporterBlockEntity after = blockEntity();
        assertNotNull(after);
        assertTrue(after != before);
        assertEquals(before.getTeleporterUuid(), after.getTeleporterUuid());
        assertEquals(player("Alice").m_20148_(), after.getOwnerUUID());
        assertEquals("Alice", after.getOwnerName());
        assertEquals("Gate", after.getTeleporterName());
        assertEquals(7, after.getPrice());
        assertEquals(40, after.getStoredMoney());
        assertEquals(link, after.getLinkedTeleporterUuid());
        assertEquals(new BlockPos(100, 70, -20), after.getLinkedPos());
        assertEquals("minecraft:the_nether", after.getLinkedDimension());
        assertEquals(5, after.getPlacedAtTime());
    }
}
