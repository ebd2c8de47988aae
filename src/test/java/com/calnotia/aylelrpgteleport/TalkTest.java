/*
 * Tests what right-clicking a teleporter NPC shows, using the helpers of DialogSteps. welcomes
 * looks for any of three welcome lines in the shown dialog text. The tests check title-bar colours
 * and the portrait texture by drawing the dialog, and the default name in the title and
 * destination lists. Other tests set npc_event_chance to 1 after placing to get each NPC type's
 * reaction, or serve the dialog to Bob. The last test compares every field of the dialog menu on
 * the client with the server's copy for four kinds of NPC.
 */
package com.calnotia.aylelrpgteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnotia.aylelrpgteleport.entity.TeleporterCorvinEntity;
import com.calnotia.aylelrpgteleport.entity.TeleporterHighElfEntity;
import com.calnotia.aylelrpgteleport.entity.TeleporterLichLordEntity;
import com.calnotia.aylelrpgteleport.entity.TeleporterMageEntity;
import com.calnotia.aylelrpgteleport.gui.DialogTheme;
import com.calnotia.aylelrpgteleport.menu.TeleporterMageDialogMenu;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class TalkTest extends DialogSteps {

    static boolean welcomes(String npc) throws Exception {
        String text = shown();
        return IntStream.rangeClosed(1, 3)
                .anyMatch(i -> text.contains(Component.m_237115_("npc.teleporter_" + npc + ".welcome_" + i).getString()));
    }

    @Test
    void rightClickOpensTheDialogWithAWelcomeTheRarityColoursAndThePortrait() throws Exception {
        run("join Alice");
        mage(0, 5);
        place("teleporter_lich_lord", TeleporterLichLordEntity.class, 6, 5, null);
        // Bob, who did not place either NPC, opens the mage's dialog.
        run("join Bob", "interact 0 64 5");

        assertTrue(welcomes("mage"));
        GuiGraphics g = draw();
        // Pixel 192, 83 lies in the dialog's title bar. The mage uses the RARE colours and the
        // lich lord uses DIVIN.
        assertEquals(DialogTheme.forRarity("RARE").titlebar, g.image.getRGB(192, 83));
        assertTrue(g.textures.stream().anyMatch(t -> t.getPath().equals("textures/entity/teleporter_mage.png")));

        run("interact 6 64 5");
        assertTrue(welcomes("lich_lord"));
        assertEquals(DialogTheme.forRarity("DIVIN").titlebar, draw().image.getRGB(192, 83));
    }

    @Test
    void anNpcLeftWithItsDefaultNameShowsItTranslatedInTheTitleAndBothDestinationLists() throws Exception {
        run("join Alice");
        place("teleporter_high_elf", TeleporterHighElfEntity.class, 10, 5, null);
        mage(0, 5);
        run("interact 0 64 5");
        // The title shows the default name as readable text rather than as its key.
        assertEquals("Teleporter Mage", screen().get(0));
        run(CONFIGURE);
        assertTrue(screen().contains("High Elf Teleporter"), screen().toString());
        // Placing another mage in creative opens its setup screen, the second list that must show
        // the elf's default name.
        run("key 256", "setblock 20 63 5 minecraft:stone", "give aylelrpgteleport:teleporter_mage", "creative on",
                "use aylelrpgteleport:teleporter_mage 20 63 5 up");
        assertTrue(screen().contains("High Elf Teleporter"), screen().toString());
    }

    @Test
    void theMageThrowsThePlayerThreeOrFourBlocksAwayThenApologisesOnTheNextTalk() throws Exception {
        run("join Alice");
        mage(0, 5);
        run("join Bob");
        // The chance is set after placing, so with 1 the next talk starts the mage's reaction
        // instead of the dialog.
        config(CONFIG, "npc_event_chance", 1);
        ServerPlayer bob = player("Bob");
        double x = bob.m_20185_(), y = bob.m_20186_(), z = bob.m_20189_();

        run("interact 0 64 5");
        assertTrue(screen().isEmpty());
        // Only the horizontal distance is measured; it must be 3 to 4 blocks, within a tolerance
        // of 0.001, and the height must not change.
        double thrown = Math.hypot(bob.m_20185_() - x, bob.m_20189_() - z);
        assertTrue(thrown > 2.999 && thrown < 4.001, "thrown " + thrown);
        assertEquals(y, bob.m_20186_());

        run("interact 0 64 5");
        assertTrue(shown().contains("Forgive me for earlier! You startled me"));
    }

    @Test
    void theHighElfServesOnlyPlayersInDiamondOrNetheriteOnAllFourSlots() throws Exception {
        run("join Alice");
        place("teleporter_high_elf", TeleporterHighElfEntity.class, 0, 5, null);
        config(CONFIG, "npc_event_chance", 1);
        run("interact 0 64 5");
        // Alice placed the elf and wears no armour, and she gets this line rather than the
        // welcome.
        assertTrue(shown().contains("Master, your armour shames us both."));

        run("join Bob", "wear minecraft:diamond_helmet", "wear minecraft:diamond_chestplate",
                "wear minecraft:diamond_leggings", "wear minecraft:iron_boots", "interact 0 64 5");
        assertTrue(shown().contains("I do not serve those clad in such poor armour."));

        run("wear minecraft:netherite_boots", "interact 0 64 5");
        // Netherite boots complete the set, so the welcome is shown even with the event chance at
        // 1.
        assertTrue(welcomes("high_elf"));
    }

    @Test
    void theLichLordGreetsWithItsAuraLine() throws Exception {
        run("join Alice");
        place("teleporter_lich_lord", TeleporterLichLordEntity.class, 0, 5, null);
        config(CONFIG, "npc_event_chance", 1);
        run("join Bob", "interact 0 64 5");
        assertTrue(shown().contains("Feel my aura, mortal."));
    }

    @Test
    void theDialogMenuReadsBackEveryFieldEachNpcWrites() throws Exception {
        run("join Alice");
        mage(20, 20);
        place("teleporter_lich_lord", TeleporterLichLordEntity.class, 0, 5, null);
        run("tp 0 64 0 minecraft:the_nether");
        // A second lich lord in the nether gives the overworld one at z 5 a nether destination to
        // list.
        place("teleporter_lich_lord", TeleporterLichLordEntity.class, 0, 9, null);
        run("tp 0 64 0 minecraft:overworld");
        place("teleporter_mage", TeleporterMageEntity.class, 0, 10, null);
        place("teleporter_high_elf", TeleporterHighElfEntity.class, 0, 15, null);
        place("teleporter_corvin", TeleporterCorvinEntity.class, 0, 20, null);
        run("join Bob", "give minecraft:emerald 64");
        // The client's menu is read through this private field of the open screen, while the
        // server's copy is the player's open container menu.
        Field menu = AbstractContainerScreen.class.getDeclaredField("f_97732_");
        menu.setAccessible(true);
        for (int z : List.of(5, 10, 15, 20)) {
            run("as Alice");
            configure(0, z, 3);
            run("as Bob");
            trip(0, z);
            run("as Alice", "interact 0 64 " + z);
            TeleporterMageDialogMenu client = (TeleporterMageDialogMenu) menu.get(Minecraft.m_91087_().f_91080_);
            TeleporterMageDialogMenu server = (TeleporterMageDialogMenu) player("Alice").containerMenu;
            // One slot was configured with a price of 3 and Bob made one trip, so the owner's menu
            // shows 3 stored, 1 trip and 1 slot.
            assertEquals(3, client.getStoredMoney());
            assertEquals(1, client.getTripCount());
            assertEquals(1, client.getConfiguredSlots().size());
            assertTrue(client.canConfigure());
            assertEquals(List.of(server.getTeleporterPos(), server.getTeleporterName(), server.getCurrencyName(),
                            server.getCurrencySymbol(), server.getMageRarity(), server.getMageDimension(),
                            server.getNpcKeyPrefix(), server.getWelcomeKey(), server.getNpcUuid(), server.getMaxSlots(),
                            server.getAllowedDimensions(), server.getConfiguredSlots()),
                    List.of(client.getTeleporterPos(), client.getTeleporterName(), client.getCurrencyName(),
                            client.getCurrencySymbol(), client.getMageRarity(), client.getMageDimension(),
                            client.getNpcKeyPrefix(), client.getWelcomeKey(), client.getNpcUuid(), client.getMaxSlots(),
                            client.getAllowedDimensions(), client.getConfiguredSlots()));
            // Only the lich lord at z 5 can reach the nether, and it lists exactly the one nether
            // lich lord.
            if (z == 5) assertEquals(1, client.getAvailableDestsForDimension("minecraft:the_nether").size());
            for (String dim : server.getAllowedDimensions())
                assertEquals(server.getAvailableDestsForDimension(dim), client.getAvailableDestsForDimension(dim));
        }
    }
}
