/*
 * Defines the Mage teleporter item, which forwards both use in the air and use on a block to
 * EffectTeleporterMage.INSTANCE and itself supplies only the name and tooltip. Both are styled
 * through TooltipStyle with the RARE rarity from getRarity. Unlike the other teleporters, its last
 * effect line is computed rather than fixed. Four effect lines come from plain keys, and a fifth
 * carries the maximum distance that JsonConfigManager reports for this rarity. The lore still has
 * five lines, the fifth taking its key inline rather than from a constant.
 */
package com.calnotia.aylelrpgteleport.items;

import com.calnotia.aylelrpgteleport.effectsitems.EffectTeleporterMage;
import com.calnotia.aylelrpgteleport.utility.JsonConfigManager;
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

public class TeleporterMageItem extends Item implements TooltipStyle.RarityStyledItem {

    // ── Identité ──────────────────────────────────────────────────────────
    private static final TooltipStyle.Rarity RARITY    = TooltipStyle.Rarity.RARE;
    /**
     * Matches the teleporter_mage id that ModItems registers.
     */
    private static final String NAME_KEY  = "item.aylelrpgteleport.teleporter_mage";

    // ── Clés de traduction ────────────────────────────────────────────────
    private static final String KEY_CARD_NUMBER  = "tooltip.aylelrpgteleport.teleporter_mage.card_number";
    private static final String KEY_RACE         = "tooltip.aylelrpgteleport.teleporter_mage.race_value";

    /**
     * Lore keys 1 to 4; the fifth lore key is written directly in the tooltip method.
     */
    private static final String KEY_LORE1  = "tooltip.aylelrpgteleport.teleporter_mage.lore1";
    private static final String KEY_LORE2  = "tooltip.aylelrpgteleport.teleporter_mage.lore2";
    private static final String KEY_LORE3  = "tooltip.aylelrpgteleport.teleporter_mage.lore3";
    private static final String KEY_LORE4  = "tooltip.aylelrpgteleport.teleporter_mage.lore4";

    /**
     * Four fixed effect keys shown in order, followed by the range line.
     */
    private static final String KEY_EFFECT1      = "tooltip.aylelrpgteleport.teleporter_mage.effect1";
    private static final String KEY_EFFECT2      = "tooltip.aylelrpgteleport.teleporter_mage.effect2";
    private static final String KEY_EFFECT3      = "tooltip.aylelrpgteleport.teleporter_mage.effect3";
    private static final String KEY_EFFECT4      = "tooltip.aylelrpgteleport.teleporter_mage.effect4";
    /**
     * This key is shown together with a numeric argument instead of on its own.
     */
    private static final String KEY_EFFECT_RANGE = "tooltip.aylelrpgteleport.teleporter_mage.effect_range";

    public TeleporterMageItem(Properties properties) {
        super(properties);
    }

    @Override
    public TooltipStyle.Rarity getRarity() {
        return RARITY;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // The stack plays no part, so every Mage stack shows the same styled name.
        return TooltipStyle.buildTranslatedItemName(NAME_KEY, getRarity());
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Use logic and the returned holder both come from the effect singleton.
        return EffectTeleporterMage.INSTANCE.handleUse(level, player, hand);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // Use on a block is delegated the same way.
        return EffectTeleporterMage.INSTANCE.handleUseOn(context);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {

        // ── Champs RP ────────────────────────────────────────────────────
        ArrayList<String[]> rpFields = new ArrayList<>();
        rpFields.add(new String[]{
                Component.m_237115_("gui.aylelrpgteleport.label_card_number").getString(),
                Component.m_237115_(KEY_CARD_NUMBER).getString()
        });
        // The Race label is a literal; only the card-number label is translated. Fields are
        // resolved to Strings here, while lore and effect lines stay Components.
        rpFields.add(new String[]{"Race", Component.m_237115_(KEY_RACE).getString()});

        // ── Lore ─────────────────────────────────────────────────────────
        List<Component> rpLines = List.of(
                Component.m_237115_(KEY_LORE1),
                Component.m_237115_(KEY_LORE2),
                Component.m_237115_(KEY_LORE3),
                Component.m_237115_(KEY_LORE4),
                Component.m_237115_("tooltip.aylelrpgteleport.teleporter_mage.lore5")
        );

        // ── Effets : injection dynamique de la portée ─────────────────────
        int maxRange = JsonConfigManager.getMaxDistance(RARITY);
        // maxRange is read for RARE each time the tooltip is built, so the line always reflects
        // what getMaxDistance returns at that moment. For example, if it returns 32, then 32
        // travels as the argument paired with KEY_EFFECT_RANGE in the fifth effect line.
        List<Component> effectLines = List.of(
                Component.m_237115_(KEY_EFFECT1),
                Component.m_237115_(KEY_EFFECT2),
                Component.m_237115_(KEY_EFFECT3),
                Component.m_237115_(KEY_EFFECT4),
                Component.m_237110_(KEY_EFFECT_RANGE, maxRange)
        );

        // Appends the custom block first, so anything the superclass adds to the list afterwards
        // comes below it.
        TooltipStyle.addRpTooltip(tooltip, getRarity(), rpFields, rpLines, effectLines);
        super.m_7373_(stack, level, tooltip, flag);
    }
}
