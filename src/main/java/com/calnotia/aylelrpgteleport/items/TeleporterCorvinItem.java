/*
 * Defines the Corvin teleporter item, which holds no state of its own. Use in the air and use on a
 * block are both forwarded to the shared EffectTeleporterCorvin.INSTANCE, so the item itself only
 * supplies presentation. The display name and the tooltip are both styled through TooltipStyle
 * with the LEGENDAIRE rarity returned by getRarity, so changing RARITY restyles them together. The
 * tooltip is rebuilt from translation keys on every call, in three groups: label/value fields,
 * five lore lines and five effect lines.
 */
package com.calnotia.aylelrpgteleport.items;

import com.calnotia.aylelrpgteleport.effectsitems.EffectTeleporterCorvin;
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

public class TeleporterCorvinItem extends Item implements TooltipStyle.RarityStyledItem {

    // ── Identité ──────────────────────────────────────────────────────────
    private static final TooltipStyle.Rarity RARITY    = TooltipStyle.Rarity.LEGENDAIRE;
    /**
     * Built from the same id, teleporter_corvin, that ModItems registers this item under.
     */
    private static final String NAME_KEY  = "item.aylelrpgteleport.teleporter_corvin";

    // ── Clés de traduction ────────────────────────────────────────────────
    private static final String KEY_CARD_NUMBER = "tooltip.aylelrpgteleport.teleporter_corvin.card_number";
    private static final String KEY_RACE        = "tooltip.aylelrpgteleport.teleporter_corvin.race_value";

    /**
     * Lore keys are numbered 1 to 5 and reach the tooltip in that order.
     */
    private static final String KEY_LORE1  = "tooltip.aylelrpgteleport.teleporter_corvin.lore1";
    private static final String KEY_LORE2  = "tooltip.aylelrpgteleport.teleporter_corvin.lore2";
    private static final String KEY_LORE3  = "tooltip.aylelrpgteleport.teleporter_corvin.lore3";
    private static final String KEY_LORE4  = "tooltip.aylelrpgteleport.teleporter_corvin.lore4";
    private static final String KEY_LORE5  = "tooltip.aylelrpgteleport.teleporter_corvin.lore5";

    /**
     * Effect keys likewise run 1 to 5, and their list order is the display order.
     */
    private static final String KEY_EFFECT1 = "tooltip.aylelrpgteleport.teleporter_corvin.effect1";
    private static final String KEY_EFFECT2 = "tooltip.aylelrpgteleport.teleporter_corvin.effect2";
    private static final String KEY_EFFECT3 = "tooltip.aylelrpgteleport.teleporter_corvin.effect3";
    private static final String KEY_EFFECT4 = "tooltip.aylelrpgteleport.teleporter_corvin.effect4";
    private static final String KEY_EFFECT5 = "tooltip.aylelrpgteleport.teleporter_corvin.effect5";

    public TeleporterCorvinItem(Properties properties) {
        super(properties);
    }

    @Override
    public TooltipStyle.Rarity getRarity() {
        return RARITY;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // The stack is never consulted, so every Corvin stack shows the same rarity-styled name
        // whatever data it carries.
        return TooltipStyle.buildTranslatedItemName(NAME_KEY, getRarity());
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Keeps no per-use state here; the effect singleton decides the outcome, and its holder is
        // returned as is.
        return EffectTeleporterCorvin.INSTANCE.handleUse(level, player, hand);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // Block-targeted use goes to the same singleton, so both kinds of use share its logic.
        return EffectTeleporterCorvin.INSTANCE.handleUseOn(context);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {

        // Each field is a two-element array {label, value} already resolved to plain strings with
        // getString, unlike the lore and effect lines, which stay Components.
        ArrayList<String[]> rpFields = new ArrayList<>();
        rpFields.add(new String[]{
                Component.m_237115_("gui.aylelrpgteleport.label_card_number").getString(),
                Component.m_237115_(KEY_CARD_NUMBER).getString()
        });
        // The Race label is a fixed literal, while the card-number label above goes through a
        // translation key.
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

        // Custom lines are appended first, so anything the superclass call adds to the same list
        // appears after them.
        TooltipStyle.addRpTooltip(tooltip, getRarity(), rpFields, rpLines, effectLines);
        super.m_7373_(stack, level, tooltip, flag);
    }
}
