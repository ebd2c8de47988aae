/*
 * Checks a mage's earnings through the PROFIT and CLAIM dialog steps inherited from DialogSteps.
 * oneTrip links two of Alice's mages at a price of 5 and has Bob pay for one trip, which leaves 5
 * emeralds stored. The tests check that the owner sees the earnings and can claim them only once,
 * and that what does not fit her inventory drops at her. They also check that another player is
 * refused both the view and a claim sent directly as a packet.
 */
package com.calnotia.aylelrpgteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnotia.aylelrpgteleport.entity.TeleporterMageEntity;
import com.calnotia.aylelrpgteleport.network.ClaimPaymentPacket;
import com.calnotia.aylelrpgteleport.network.ModMessages;

import java.util.List;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class ProfitTest extends DialogSteps {

    /** Alice's mage at 0 64 5 goes to another for 5; Bob takes that trip once. */
    static TeleporterMageEntity oneTrip() throws Exception {
        TeleporterMageEntity a = linkedMages(5);
        run("join Bob", "give minecraft:emerald 5");
        trip(0, 5);
        // Bob's 5 emeralds end up stored in Alice's first mage.
        assertEquals(5, a.getStoredMoney());
        return a;
    }

    @Test
    void theOwnerSeesTheEarningsAndClaimsThemOnce() throws Exception {
        TeleporterMageEntity a = oneTrip();
        run("as Alice", "interact 0 64 5", PROFIT);
        assertTrue(shown().contains("A few travellers have used my services. It is a start. Earnings: 5 émeraudes Trips: 1"));

        run(CLAIM);
        assertTrue(screenShows("Here are your earnings, master."));
        assertEquals(5, emeralds("Alice"));
        // The claim empties the stored money, so the second claim finds nothing.
        assertEquals(0, a.getStoredMoney());

        run(PROFIT, CLAIM);
        assertTrue(screenShows("There is nothing to collect yet."));
        assertEquals(5, emeralds("Alice"));
    }

    @Test
    void earningsThatDoNotFitTheInventoryAreDroppedAtTheOwner() throws Exception {
        oneTrip();
        // Alice's two mage items keep two of her 36 slots; four of the five emeralds still fit.
        run("as Alice", "give minecraft:emerald 2172", "interact 0 64 5", PROFIT, CLAIM);
        // Of the 36 slots, 34 are free: 2172 + 4 = 2176 fills them as 34 stacks of 64, and the
        // fifth emerald drops.
        assertEquals(2176, emeralds("Alice"));
        assertEquals(List.of("minecraft:emerald x1"), dropsAt("Alice"));
    }

    @Test
    void anotherPlayerIsRefusedTheEarningsAndTheClaim() throws Exception {
        TeleporterMageEntity a = oneTrip();
        run("interact 0 64 5", PROFIT);
        assertTrue(screenShows("My earnings are my own business, traveller."));
        // Bob sends the claim packet directly, bypassing the dialog refusal, and is still refused,
        // with the money left in place.
        ModMessages.INSTANCE.sendToServer(new ClaimPaymentPacket(new BlockPos(0, 64, 5)));
        assertTrue(screenShows("Only my master may collect my earnings."));
        assertEquals(5, a.getStoredMoney());
        assertEquals(0, emeralds("Bob"));
    }
}
