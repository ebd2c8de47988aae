/*
 * Recolours item tooltip borders on the client. For any stack whose item implements
 * TooltipStyle.RarityStyledItem, the border start and end are both set to the colour from
 * TooltipStyle.getBorderColor for that rarity, which gives a single-colour border. Tooltips of all
 * other items keep their default colours.
 */
package com.calnotia.aylelrpgteleport.client;

import com.calnotia.aylelrpgteleport.utility.TooltipStyle;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "aylelrpgteleport", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BordureColor {

    @SubscribeEvent
    public static void onRenderTooltipColor(RenderTooltipEvent.Color event) {
        ItemStack stack = event.getItemStack();

        if (stack.m_41720_() instanceof TooltipStyle.RarityStyledItem rarityStyledItem) {
            TooltipStyle.Rarity rarity = rarityStyledItem.getRarity();
            int color = TooltipStyle.getBorderColor(rarity);

            event.setBorderStart(color);
            event.setBorderEnd(color);
        }
    }
}
