/*
 * Tests how the server saves a teleporter mage's destination slots, both through the dialog and
 * through SaveTeleporterSetupPacket sent directly. A save lands in the NPC's slot and in the saved
 * registry entry, and both are checked. The refusals cover a non-owner, a disallowed dimension, a
 * duplicate, too great a distance, an out-of-range slot and the edit cooldown, and each one leaves
 * the slot as it was.
 */
package com.calnotia.aylelrpgteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnotia.aylelrpgteleport.effectsitems.ITeleporterNpc.DestInfo;
import com.calnotia.aylelrpgteleport.entity.TeleporterMageEntity;
import com.calnotia.aylelrpgteleport.network.ModMessages;
import com.calnotia.aylelrpgteleport.network.SaveTeleporterSetupPacket;
import com.calnotia.aylelrpgteleport.saveddata.TeleporterMageSavedData.DestinationData;

import java.util.List;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class ConfigureDestinationsTest extends DialogSteps {
    static final String OVERWORLD = "minecraft:overworld";
    /**
     * Where mage(0, 5) puts the NPC that request targets.
     */
    static final BlockPos A = new BlockPos(0, 64, 5);

    /**
     * Sending the packet without the dialog lets a test submit what the screen would not offer,
     * such as another player's edit or a slot index outside the NPC's count.
     */
    static void request(int slot, String dim, int price, TeleporterMageEntity dest) {
        ModMessages.INSTANCE.sendToServer(new SaveTeleporterSetupPacket(A, "npc.teleporter_mage.default_name", slot, dim,
                price, dest == null ? null : dest.getTeleporterUuid()));
    }

    @Test
    void theOwnerSavesASlotOnTheNpcAndInTheRegistryWhileOthersAreIgnored() throws Exception {
        run("join Alice");
        TeleporterMageEntity b = mage(10, 5), a = mage(0, 5);
        configure(0, 5, 12);

        assertTrue(screenShows("Saved!"));
        DestInfo saved = new DestInfo(b.getTeleporterUuid(), OVERWORLD, new BlockPos(10, 64, 5), 12);
        assertEquals(saved, slot(a, 0));
        assertEquals(new DestinationData(OVERWORLD, new BlockPos(10, 64, 5), 12),
                registry().getTeleporter(a.getTeleporterUuid()).destinations().get(0));

        // Bob's screen has no Configure button, and a click where it would be does not open the
        // configure view. His direct request at price 1 is then ignored, so both copies keep
        // Alice's price 12.
        run("join Bob", "interact 0 64 5");
        assertFalse(screenShows("Configure"));
        run(CONFIGURE);
        assertFalse(screenShows("Validate"));
        request(0, OVERWORLD, 1, b);
        assertEquals(saved, slot(a, 0));
        assertEquals(12, registry().getTeleporter(a.getTeleporterUuid()).destinations().get(0).price());
    }

    @Test
    void aDisallowedDimensionOrADuplicateDestinationIsRefusedWithItsLine() throws Exception {
        run("join Alice");
        mage(10, 5);
        TeleporterMageEntity a = mage(0, 5);
        run("interact 0 64 5", CONFIGURE);
        // The server's config now allows only the nether for this rarity, while the dialog is open.
        config(CONFIG, "rarity_rules.RARE.allowed_dimensions", List.of("minecraft:the_nether"));
        // The dimension is checked when Validate is pressed, against the config as it is at that
        // moment.
        validate(4, 0);
        assertTrue(screenShows("I cannot link to that realm."));
        assertNull(slot(a, 0));

        config(CONFIG, "rarity_rules.RARE.allowed_dimensions", List.of(OVERWORLD));
        configure(0, 5, 4);
        run(SLOT_NEXT);
        // The mage shows two slots. Zero steps picks the same first destination, which slot 1
        // already holds.
        assertTrue(screenShows("Slot 2/2"));
        validate(4, 0);
        assertTrue(screenShows("That destination is already in another slot."));
        assertNull(slot(a, 1));
    }

    @Test
    void theDistanceLimitTakesADestinationExactlyAtItAndRefusesOneBlockPast() throws Exception {
        config(CONFIG, "rarity_rules.RARE.max_distance", 11);
        run("join Alice");
        TeleporterMageEntity a = mage(0, 5);
        TeleporterMageEntity b = place("teleporter_mage", TeleporterMageEntity.class, 6, 13, "Bravo");
        place("teleporter_mage", TeleporterMageEntity.class, -11, 5, "Charlie");
        run("interact 0 64 5", CONFIGURE);
        // Bravo at 6, 13 is sqrt(36 + 64) = 10 blocks from 0, 5, exactly at the limit; Charlie at
        // -11, 5 is 11 blocks away, one past it.
        config(CONFIG, "rarity_rules.RARE.max_distance", 10);

        validate(0, 0);
        assertEquals(b.getTeleporterUuid(), slot(a, 0).linkedUuid());
        run(SLOT_NEXT);
        validate(0, 1);
        assertTrue(screenShows("That destination is too far for my magic."));
        assertNull(slot(a, 1));
    }

    @Test
    void slotsOutsideTheNpcsCountAreIgnored() throws Exception {
        run("join Alice");
        TeleporterMageEntity b = mage(10, 5), a = mage(0, 5);
        // Indexes -1 and 2 fall outside the two slots and change nothing; index 1 is accepted.
        request(-1, OVERWORLD, 0, b);
        request(2, OVERWORLD, 0, b);
        assertTrue(registry().getTeleporter(a.getTeleporterUuid()).destinations().isEmpty());
        assertNull(slot(a, -1));
        assertNull(slot(a, 2));
        request(1, OVERWORLD, 0, b);
        assertEquals(b.getTeleporterUuid(), slot(a, 1).linkedUuid());
    }

    @Test
    void anEditOfAnOccupiedSlotDuringTheConfigCooldownIsRefused() throws Exception {
        run("join Alice");
        TeleporterMageEntity b = mage(10, 5);
        TeleporterMageEntity a = place("teleporter_mage", TeleporterMageEntity.class, 0, 5, "Alpha");
        // Alpha already holds b in slot 0 right after placing, so the next save edits an occupied
        // slot.
        assertEquals(b.getTeleporterUuid(), slot(a, 0).linkedUuid());

        configure(0, 5, 3);
        assertTrue(screenShows("Saved!"));
        // A second edit straight after the save is refused with the time left, and the price stays
        // at 3.
        validate(4, 0);
        assertTrue(shown().contains("I need a rest. Come back in 20 min 0 s to change this destination."));
        assertEquals(3, slot(a, 0).price());
    }
}
