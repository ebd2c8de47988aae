/*
 * Defines the Lich Lord teleporter item, which delegates all behaviour to
 * EffectTeleporterLichLord.INSTANCE for both use in the air and use on a block. The item keeps no
 * state and only shapes how it is presented. The display name and tooltip share the DIVIN rarity
 * from getRarity, which TooltipStyle turns into their styling. Each tooltip request rebuilds two
 * label/value fields, five lore lines and five effect lines from constant translation keys.
 */
package com.calnotia.aylelrpgteleport.items;

import com.calnotia.aylelrpgteleport.effectsitems.EffectTeleporterLichLord;
import com.calnotia.aylelrpgteleport.utility.TooltipStyle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class TeleporterLichLordItem extends Item implements TooltipStyle.RarityStyledItem {

    private static final TooltipStyle.Rarity RARITY    = TooltipStyle.Rarity.DIVIN;
    /**
     * Follows the teleporter_lich_lord registry id from ModItems.
     */
    private static final String NAME_KEY  = "item.aylelrpgteleport.teleporter_lich_lord";

    private static final String KEY_CARD_NUMBER = "tooltip.aylelrpgteleport.teleporter_lich_lord.card_number";
    private static final String KEY_RACE        = "tooltip.aylelrpgteleport.teleporter_lich_lord.race_value";

    private static final String KEY_LORE1  = "tooltip.aylelrpgteleport.teleporter_lich_lord.lore1";
    private static final String KEY_LORE2  = "tooltip.aylelrpgteleport.teleporter_lich_lord.lore2";
    private static final String KEY_LORE3  = "tooltip.aylelrpgteleport.teleporter_lich_lord.lore3";
    private static final String KEY_LORE4  = "tooltip.aylelrpgteleport.teleporter_lich_lord.lore4";
    private static final String KEY_LORE5  = "tooltip.aylelrpgteleport.teleporter_lich_lord.lore5";

    private static final String KEY_EFFECT1 = "tooltip.aylelrpgteleport.teleporter_lich_lord.effect1";
    private static final String KEY_EFFECT2 = "tooltip.aylelrpgteleport.teleporter_lich_lord.effect2";
    private static final String KEY_EFFECT3 = "tooltip.aylelrpgteleport.teleporter_lich_lord.effect3";
    private static final String KEY_EFFECT4 = "tooltip.aylelrpgteleport.teleporter_lich_lord.effect4";
    private static final String KEY_EFFECT5 = "tooltip.aylelrpgteleport.teleporter_lich_lord.effect5";

    public TeleporterLichLordItem(Properties properties) {
        super(properties);
    }

    @Override
    public TooltipStyle.Rarity getRarity() {
        return RARITY;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // Depends only on NAME_KEY and the rarity, never on the stack, so all Lich Lord stacks
        // share one name.
        return TooltipStyle.buildTranslatedItemName(NAME_KEY, getRarity());
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // The singleton handles the use and produces the holder; this item adds no checks of its
        // own.
        return EffectTeleporterLichLord.INSTANCE.handleUse(level, player, hand);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // Use on a block follows the same delegation through the singleton.
        return EffectTeleporterLichLord.INSTANCE.handleUseOn(context);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {

        // Each entry is a {label, value} String pair resolved immediately; the lore and effect
        // lines below remain Components.
        ArrayList<String[]> rpFields = new ArrayList<>();
        rpFields.add(new String[]{
                Component.m_237115_("gui.aylelrpgteleport.label_card_number").getString(),
                Component.m_237115_(KEY_CARD_NUMBER).getString()
        });
        // The Race label stays a literal, while the card-number label uses a translation key.
        rpFields.add(new String[]{"Race", Component.m_237115_(KEY_RACE).getString()});

        List<Component> rpLines = List.of(
                Component.m_237115_(KEY_LORE1),
                Component.m_237115_(KEY_LORE2),
                Component.m_237115_(KEY_LORE3),
                Component.m_237115_(KEY_LORE4),
                Component.m_237115_(KEY_LORE5)
        );

        List<Component> effectLines = List.of(
                Component.m_237115_(KEY_EFFECT1),
                Component.m_237115_(KEY_EFFECT2),
                Component.m_237115_(KEY_EFFECT3),
                Component.m_237115_(KEY_EFFECT4),
                Component.m_237115_(KEY_EFFECT5)
        );

        // Custom content goes into the list first; the superclass call afterwards can only append
        // after it.
        TooltipStyle.addRpTooltip(tooltip, getRarity(), rpFields, rpLines, effectLines);
        super.m_7373_(stack, level, tooltip, flag);
    }
}
