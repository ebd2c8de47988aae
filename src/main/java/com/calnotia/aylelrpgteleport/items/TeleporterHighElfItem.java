/*
 * Defines the High Elf teleporter item as a thin shell around EffectTeleporterHighElf.INSTANCE,
 * which receives every use in the air and every use on a block. The item contributes only its
 * look. The name and tooltip are styled by TooltipStyle from the MYTHIQUE rarity that getRarity
 * reports. The tooltip is assembled fresh on each request from fixed translation keys: two
 * label/value fields, five lore lines and five effect lines.
 */
package com.calnotia.aylelrpgteleport.items;

import com.calnotia.aylelrpgteleport.effectsitems.EffectTeleporterHighElf;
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

public class TeleporterHighElfItem extends Item implements TooltipStyle.RarityStyledItem {

    private static final TooltipStyle.Rarity RARITY    = TooltipStyle.Rarity.MYTHIQUE;
    /**
     * Uses the same teleporter_high_elf id that ModItems registers, under the item. prefix.
     */
    private static final String NAME_KEY  = "item.aylelrpgteleport.teleporter_high_elf";

    private static final String KEY_CARD_NUMBER = "tooltip.aylelrpgteleport.teleporter_high_elf.card_number";
    private static final String KEY_RACE        = "tooltip.aylelrpgteleport.teleporter_high_elf.race_value";

    /**
     * Five lore keys, shown in numeric order.
     */
    private static final String KEY_LORE1  = "tooltip.aylelrpgteleport.teleporter_high_elf.lore1";
    private static final String KEY_LORE2  = "tooltip.aylelrpgteleport.teleporter_high_elf.lore2";
    private static final String KEY_LORE3  = "tooltip.aylelrpgteleport.teleporter_high_elf.lore3";
    private static final String KEY_LORE4  = "tooltip.aylelrpgteleport.teleporter_high_elf.lore4";
    private static final String KEY_LORE5  = "tooltip.aylelrpgteleport.teleporter_high_elf.lore5";

    /**
     * Five effect keys; their position in the list below sets their display order.
     */
    private static final String KEY_EFFECT1 = "tooltip.aylelrpgteleport.teleporter_high_elf.effect1";
    private static final String KEY_EFFECT2 = "tooltip.aylelrpgteleport.teleporter_high_elf.effect2";
    private static final String KEY_EFFECT3 = "tooltip.aylelrpgteleport.teleporter_high_elf.effect3";
    private static final String KEY_EFFECT4 = "tooltip.aylelrpgteleport.teleporter_high_elf.effect4";
    private static final String KEY_EFFECT5 = "tooltip.aylelrpgteleport.teleporter_high_elf.effect5";

    public TeleporterHighElfItem(Properties properties) {
        super(properties);
    }

    @Override
    public TooltipStyle.Rarity getRarity() {
        return RARITY;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // Ignores the stack, so the styled name is identical for every High Elf stack.
        return TooltipStyle.buildTranslatedItemName(NAME_KEY, getRarity());
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // All use logic lives in the effect singleton; this method adds nothing and returns its
        // holder directly.
        return EffectTeleporterHighElf.INSTANCE.handleUse(level, player, hand);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // Use on a block is also routed to the singleton, keeping both paths in one place.
        return EffectTeleporterHighElf.INSTANCE.handleUseOn(context);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {

        // Fields are {label, value} pairs, resolved to Strings at build time, whereas lore and
        // effect entries are left as Components for TooltipStyle.
        ArrayList<String[]> rpFields = new ArrayList<>();
        rpFields.add(new String[]{
                Component.m_237115_("gui.aylelrpgteleport.label_card_number").getString(),
                Component.m_237115_(KEY_CARD_NUMBER).getString()
        });
        // Unlike the card-number label, the Race label is not translated.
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

        // Appends the styled block before the superclass runs, so any lines it adds follow the
        // custom ones.
        TooltipStyle.addRpTooltip(tooltip, getRarity(), rpFields, rpLines, effectLines);
        super.m_7373_(stack, level, tooltip, flag);
    }
}
