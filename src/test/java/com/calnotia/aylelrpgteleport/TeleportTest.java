/*
 * Tests what the server does with a teleport request from the dialog: payment in emeralds, landing
 * spot and sound, refusal lines, the rarity distance limit, and the corvin's wrong turn. Tests
 * build linked NPCs with the DialogSteps helpers, send Bob through the dialog, then check his
 * position with assertAt, his emeralds, and the NPC's stored money, trip count and slots. The
 * random seed is fixed in a static block before any test runs.
 */
package com.calnotia.aylelrpgteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnotia.aylelrpgteleport.effectsitems.ITeleporterNpc.DestInfo;
import com.calnotia.aylelrpgteleport.entity.TeleporterCorvinEntity;
import com.calnotia.aylelrpgteleport.entity.TeleporterLichLordEntity;
import com.calnotia.aylelrpgteleport.entity.TeleporterMageEntity;
import com.calnotia.aylelrpgteleport.network.ModMessages;
import com.calnotia.aylelrpgteleport.network.TeleportPlayerPacket;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

import standin.Host;

class TeleportTest extends DialogSteps {
    static {
        // With this seed the corvin's one-in-ten roll comes up on the first trip after two talks.
        System.setProperty("standin.seed", "3");
    }

    /**
     * The next-slot arrow in the teleport view, which is not the SLOT_NEXT used while configuring.
     */
    static final String SLOT_NEXT_ON_TELEPORT = "click 527 162";

    static void assertAt(String name, String dim, double x, double y, double z) {
        ServerPlayer p = player(name);
        // Dimension and coordinates sit in one list, so a failure shows all four at once.
        // Coordinates are doubles, so 67 compares equal to 67.0.
        assertEquals(List.of(dim, x, y, z),
                List.of(p.m_9236_().m_46472_().m_135782_().toString(), p.m_20185_(), p.m_20186_(), p.m_20189_()));
    }

    @Test
    void aPlayerPaysTheNpcAndLandsOnTheFirstSafeSpotAboveTheDestination() throws Exception {
        TeleporterMageEntity a = linkedMages(5);
        // Stone above the destination NPC pushes the landing up to y 67 instead of the NPC's own
        // block.
        run("setblock 10 66 5 minecraft:stone");

        run("join Bob", "give minecraft:emerald 7", "interact 0 64 5", TELEPORT, TAB_NETHER);
        assertTrue(screenShows("My magic is too weak to reach the Nether."));
        run(TELEPORT);
        assertTrue(screenShows("Teleport (5Em)"));
        run(CONFIRM);

        assertAt("Bob", "minecraft:overworld", 10.5, 67, 5.5);
        // Bob had 7 emeralds and the price is 5, so he keeps 2 and the mage stores 5. The sound is
        // logged at block coordinates, not at the centred landing spot.
        assertEquals(2, emeralds("Bob"));
        assertEquals(5, a.getStoredMoney());
        assertEquals(1, a.getTripCount());
        assertTrue(Host.level("minecraft:overworld").sounds.contains("entity.enderman.teleport 10.0 67.0 5.0"));
    }

    @Test
    void aLichLordSendsThePlayerToTheNetherWithTheSoundOnlyWhileItIsEnabled() throws Exception {
        run("join Alice", "tp 0 64 0 minecraft:the_nether");
        place("teleporter_lich_lord", TeleporterLichLordEntity.class, 3, 5, null);
        run("tp 0 64 0 minecraft:overworld");
        TeleporterLichLordEntity lich = place("teleporter_lich_lord", TeleporterLichLordEntity.class, 0, 5, null);
        // DIM_NEXT switches the setup screen to the nether before validating, so slot 0 points at
        // the nether lich lord.
        run("interact 0 64 5", CONFIGURE, DIM_NEXT);
        validate(0, 0);

        run("join Bob", "interact 0 64 5", TELEPORT, TAB_NETHER, CONFIRM);
        assertAt("Bob", "minecraft:the_nether", 3.5, 65, 5.5);
        List<String> netherSounds = Host.level("minecraft:the_nether").sounds;
        assertEquals(List.of("entity.enderman.teleport 3.0 65.0 5.0"), netherSounds);

        config(CONFIG, "teleport_sound_enabled", false);
        // Bob is sent back to the overworld for a second trip. It still succeeds, raising the trip
        // count to 2 while the sound list stays at 1.
        run("tp 0 64 3 minecraft:overworld", "interact 0 64 5", TELEPORT, TAB_NETHER, CONFIRM);
        assertAt("Bob", "minecraft:the_nether", 3.5, 65, 5.5);
        assertEquals(2, lich.getTripCount());
        assertEquals(1, netherSounds.size());
    }

    @Test
    void noDestinationAnUnknownDimensionAndAGoneDestinationAreRefusedWithTheirLines() throws Exception {
        run("join Alice");
        TeleporterMageEntity b = mage(10, 5), a = mage(0, 5);
        configure(0, 5, 0);
        run("join Bob", "interact 0 64 5");
        // The packet is sent straight to the server for slot 1, which the dialog never set.
        ModMessages.INSTANCE.sendToServer(new TeleportPlayerPacket(new BlockPos(0, 64, 5), 1));
        assertTrue(screenShows("No destination is set in this slot."));

        // A slot saved in a world that had another mod's dimension, loaded without it.
        a.setSlot(1, new DestInfo(b.getTeleporterUuid(), "othermod:moon", new BlockPos(10, 64, 5), 0));
        ModMessages.INSTANCE.sendToServer(new TeleportPlayerPacket(new BlockPos(0, 64, 5), 1));
        assertTrue(screenShows("That realm cannot be reached."));

        // Alice's sneaking interaction with b is what leaves slot 0's target gone, as the refusal
        // line that follows shows.
        run("as Alice", "sneak on", "interact 10 64 5", "sneak off", "as Bob", "interact 0 64 5", TELEPORT, CONFIRM);
        assertTrue(screenShows("That destination no longer exists."));
        // The dead slot is cleared, Bob stays at his join spot, and no trip is counted.
        assertNull(slot(a, 0));
        assertAt("Bob", "minecraft:overworld", 0.5, 64, 0.5);
        assertEquals(0, a.getTripCount());
    }

    @Test
    void aPlayerShortOfTheExactPriceIsRefusedAndKeepsTheirEmeralds() throws Exception {
        TeleporterMageEntity a = linkedMages(5);
        run("join Bob", "give minecraft:emerald 4");
        trip(0, 5);
        assertTrue(screenShows("This trip costs 5 émeraudes. You cannot pay."));
        assertEquals(4, emeralds("Bob"));
        assertEquals(0, a.getStoredMoney());
        // Bob is left where trip put him before the teleport, with all 4 emeralds kept and nothing
        // paid to the mage.
        assertAt("Bob", "minecraft:overworld", 0.5, 64, 3.5);

        run("give minecraft:emerald 1");
        // With exactly 5 emeralds the trip goes and leaves him none.
        trip(0, 5);
        assertEquals(0, emeralds("Bob"));
        assertEquals(5, a.getStoredMoney());
    }

    @Test
    void theDistanceLimitLetsATripExactlyAtItGoAndRefusesOneBlockPast() throws Exception {
        // The limit is 11 while configuring, so Charlie, 11 blocks away, can be chosen.
        config(CONFIG, "rarity_rules.RARE.max_distance", 11);
        run("join Alice");
        TeleporterMageEntity a = mage(0, 5);
        place("teleporter_mage", TeleporterMageEntity.class, 6, 13, "Bravo");
        place("teleporter_mage", TeleporterMageEntity.class, -11, 5, "Charlie");
        run("interact 0 64 5", CONFIGURE);
        validate(0, 0);
        run(SLOT_NEXT);
        validate(0, 1);
        assertEquals(new BlockPos(-11, 64, 5), slot(a, 1).targetPos());
        // From the mage at 0, 5, Bravo at 6, 13 is sqrt(36 + 64) = 10 away and Charlie is 11, so
        // with a limit of 10 only Bravo can be reached.
        config(CONFIG, "rarity_rules.RARE.max_distance", 10);

        run("join Bob");
        trip(0, 5);
        assertAt("Bob", "minecraft:overworld", 6.5, 65, 13.5);
        run("tp 0 64 3", "interact 0 64 5", TELEPORT, SLOT_NEXT_ON_TELEPORT, CONFIRM);
        assertTrue(screenShows("That destination is too far for my magic."));
        assertAt("Bob", "minecraft:overworld", 0.5, 64, 3.5);
    }

    @Test
    void aCorvinWithTwoDestinationsSometimesFliesToTheOtherOneWithAChatLine() throws Exception {
        run("join Alice");
        mage(10, 5);
        mage(-10, 5);
        TeleporterCorvinEntity corvin = place("teleporter_corvin", TeleporterCorvinEntity.class, 0, 5, null);
        run("interact 0 64 5", CONFIGURE);
        validate(0, 0);
        run(SLOT_NEXT);
        validate(0, 1);
        // Slot 1's target is where the wrong turn should land, since with this seed the corvin's
        // roll comes up on this trip.
        BlockPos other = slot(corvin, 1).targetPos();

        run("join Bob");
        trip(0, 5);
        assertAt("Bob", "minecraft:overworld", other.m_123341_() + 0.5, 65, 5.5);
        assertTrue(chat("Bob").contains("Caw! Oops... the corvin took a wrong turn and you landed somewhere else!"));
        // The diverted flight still counts as one trip.
        assertEquals(1, corvin.getTripCount());
    }
}
