// Stand-in for Minecraft's InventoryScreen (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

/** Only the entity portrait the mod draws; the inventory screen itself is not part of the stand-in. */
public class InventoryScreen {
    /** Full brightness (the game's LightTexture.FULL_BRIGHT). */
    private static final int FULL_BRIGHT = 15728880;

    /**
     * renderEntityInInventoryFollowsMouse(graphics, x, y, scale, mouseX, mouseY, entity): the entity
     * through the renderer of its type, scaled. In the game it also turns to face the mouse; the
     * stand-in draws no geometry, so it keeps no angles.
     */
    public static void m_274545_(GuiGraphics graphics, int x, int y, int scale, float mouseX, float mouseY,
                                 LivingEntity entity) {
        PoseStack pose = graphics.pose();
        pose.m_85836_();
        pose.m_85841_(scale, scale, -scale);
        Minecraft.m_91087_().getEntityRenderer(entity)
                .m_7392_(entity, 0.0F, 1.0F, pose, graphics.bufferSource(), FULL_BRIGHT);
        pose.m_85849_();
    }
}
