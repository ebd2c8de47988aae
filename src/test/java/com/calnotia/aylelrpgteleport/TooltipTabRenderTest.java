/*
 * Checks what players see of the mod's four teleporter items and NPCs, from text the game prints
 * and from what renders record. printed swaps System.out for a buffer around one command and
 * returns its lines, which the tooltip and tab tests compare line by line. The render test creates
 * each NPC, fetches its registered renderer and draws it into a GuiGraphics. While it draws, it
 * records the pose scale each time a buffer is asked for.
 */
package com.calnotia.aylelrpgteleport;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnotia.aylelrpgteleport.entity.ModEntities;
import com.calnotia.aylelrpgteleport.entity.TeleporterCorvinModel;
import com.calnotia.aylelrpgteleport.entity.TeleporterHighElfModel;
import com.calnotia.aylelrpgteleport.entity.TeleporterLichLordModel;
import com.calnotia.aylelrpgteleport.entity.TeleporterMageModel;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.Test;

class TooltipTabRenderTest extends GameTest {

    /** What the example prints for one command. */
    static List<String> printed(String command) throws Exception {
        // The old stream is kept so the finally block can restore it even when the command throws;
        // otherwise later output would keep going into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush, with UTF-8 used for both writing and decoding, keeps accented text such as
        // Rareté and Légendaire intact.
        System.setOut(new PrintStream(bytes, true, "UTF-8"));
        try {
            run(command);
        } finally {
            System.setOut(out);
        }
        // \R matches any line break; String.split drops trailing empty strings, so a final newline
        // adds no empty last line.
        return Arrays.asList(bytes.toString("UTF-8").split("\\R"));
    }

    @Test
    void eachItemShowsItsNameInItsRarityColourItsCardRaceLoreAndEffectsAndABorderOfThatColour() throws Exception {
        // Sets the RARE range before any tooltip is printed, so the Range: 1234 line later
        // expected for the Rare mage shows that the value comes from this config key.
        config("teleporter_config.json", "rarity_rules.RARE.max_distance", 1234);
        // Each row holds the item id, the expected first line with its formatting name, the
        // rarity, card number and race, and the colour expected twice on the border line.
        String[][] cases = {
                {"teleporter_mage", "Mage Teleporter (BLUE)", "Rare", "No. 001", "Human", "FF3F51B5"},
                {"teleporter_high_elf", "High Elf Teleporter (GOLD)", "Mythique", "No. 002", "High Elf", "FFFF9800"},
                {"teleporter_lich_lord", "Lich Lord Teleporter (RED)", "Divin", "No. 003", "Undead", "FFD32F2F"},
                {"teleporter_corvin", "Corvin Teleporter (DARK_PURPLE)", "Légendaire", "No. 004", "Corvin", "FF9C27B0"}};
        run("join Alice");
        for (String[] c : cases) {
            List<String> lines = printed("tooltip aylelrpgteleport:" + c[0]);
            // Every tooltip has exactly 18 lines: the name at 0, the three attribute lines at 1 to
            // 3, five filled lines at 5 to 9, the Effet heading at 11 and the border at 17.
            assertEquals(18, lines.size(), lines.toString());
            assertEquals("[tooltip] " + c[1], lines.get(0));
            assertEquals(List.of("[tooltip]   Rareté : " + c[2], "[tooltip]   Card No. : " + c[3], "[tooltip]   Race : " + c[4]),
                    lines.subList(1, 4));
            assertEquals("[tooltip]   Effet :", lines.get(11));
            assertEquals("[tooltip] border " + c[5] + " " + c[5], lines.get(17));
            // No line may contain the mod id, so no raw registry id reaches the tooltip.
            for (String line : lines) assertFalse(line.contains("aylelrpgteleport"), line);
            for (String line : lines.subList(5, 10)) assertTrue(line.length() > "[tooltip]   ".length(), line);
        }
        assertTrue(printed("tooltip aylelrpgteleport:teleporter_mage").contains("[tooltip]     Range: 1234 blocks"));
        // An item from another namespace still gets a border line, but with two different values
        // rather than one colour repeated.
        assertTrue(printed("tooltip minecraft:emerald").contains("[tooltip] border 505000FF 5028007F"));
    }

    @Test
    void theCreativeTabListsTheFourItemsInOrder() throws Exception {
        // The whole output must be one line naming the tab and listing the four items in exactly
        // this order.
        assertEquals(List.of("[tab] Calnotia RPG Teleport: [aylelrpgteleport:teleporter_mage, aylelrpgteleport:teleporter_high_elf, "
                + "aylelrpgteleport:teleporter_lich_lord, aylelrpgteleport:teleporter_corvin]"), printed("tab"));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void eachNpcRendersThroughItsRegisteredRendererWithItsModelScaleAndTexture() throws Exception {
        run("join Alice");
        Object[][] cases = {
                {ModEntities.TELEPORTER_MAGE.get(), TeleporterMageModel.class, "teleporter_mage", 1.0F},
                {ModEntities.TELEPORTER_HIGH_ELF.get(), TeleporterHighElfModel.class, "teleporter_high_elf", 1.08F},
                {ModEntities.TELEPORTER_LICH_LORD.get(), TeleporterLichLordModel.class, "teleporter_lich_lord", 1.0F},
                {ModEntities.TELEPORTER_CORVIN.get(), TeleporterCorvinModel.class, "teleporter_corvin", 1.0F}};
        for (Object[] c : cases) {
            // Each NPC is created from the level got through Alice's player, which is why she
            // joins first.
            Entity npc = ((EntityType<?>) c[0]).m_20615_(player("Alice").m_9236_());
            EntityRenderer renderer = Minecraft.m_91087_().getEntityRenderer(npc);
            // The cast requires a MobRenderer, and its model must be of the class expected for
            // that NPC.
            assertInstanceOf((Class<?>) c[1], ((MobRenderer<?, ?>) renderer).getModel());

            // A new GuiGraphics for each NPC keeps its textures list and pose stack from carrying
            // over between cases.
            GuiGraphics g = new GuiGraphics(Minecraft.WINDOW_WIDTH, Minecraft.WINDOW_HEIGHT);
            List<float[]> scales = new ArrayList<>();
            // Records the current pose scale each time the renderer asks for a buffer, then passes
            // the request to the graphics' own source, which logs the texture and fails when no
            // such resource exists.
            MultiBufferSource buffers = texture -> {
                scales.add(g.pose().scale());
                return g.bufferSource().getBuffer(texture);
            };
            renderer.m_7392_(npc, 0F, 0F, g.pose(), buffers, 0xF000F0);
            // Exactly one texture may be requested, at the entity texture path built from the id
            // in the row.
            assertEquals(List.of(new ResourceLocation("aylelrpgteleport:textures/entity/" + c[2] + ".png")), g.textures);
            // The first recorded scale must be 1 on x and z and the row's factor on y, for example
            // 1.08 for the high elf.
            assertArrayEquals(new float[] {1.0F, (float) c[3], 1.0F}, scales.get(0));
            // The renderer must pop every pose it pushed, leaving only the base pose.
            assertTrue(g.pose().clear());
        }
    }
}
