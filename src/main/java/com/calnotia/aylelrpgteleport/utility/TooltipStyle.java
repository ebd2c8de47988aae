/*
 * Defines the seven item rarities, each with a display name and a chat colour, and helpers that
 * append a consistently styled tooltip to a caller's list. Each tooltip helper appends in the same
 * order: the rarity line, optional extra fields, the lore lines in grey italics, then an "Effet :"
 * heading in the rarity colour followed by grey effect lines.
 */
package com.calnotia.aylelrpgteleport.utility;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class TooltipStyle {

    /**
     * JsonConfigManager matches these constant names against the rarity_rules keys and the
     * high_elf_event_min_armor_rarity text, so renaming a constant breaks those config lookups.
     */
    public enum Rarity {
        BASIQUE("Basique", ChatFormatting.GRAY),
        COMMUN("Commun", ChatFormatting.GREEN),
        COMMUN_RARE("Commune Rare", ChatFormatting.DARK_GREEN),
        RARE("Rare", ChatFormatting.BLUE),
        LEGENDAIRE("Légendaire", ChatFormatting.DARK_PURPLE),
        MYTHIQUE("Mythique", ChatFormatting.GOLD),
        DIVIN("Divin", ChatFormatting.RED);

        private final String displayName;
        private final ChatFormatting color;

        Rarity(String displayName, ChatFormatting color) {
            this.displayName = displayName;
            this.color = color;
        }

        public String getDisplayName() { return displayName; }
        public ChatFormatting getColor() { return color; }
    }

    public interface RarityStyledItem {
        Rarity getRarity();
    }

    /**
     * Styles the given text with the rarity colour plus bold; buildTranslatedItemName applies the
     * same styling to a translation key.
     */
    public static Component buildItemName(String name, Rarity rarity) {
        return Component.m_237113_(name).m_130944_(rarity.getColor(), ChatFormatting.BOLD);
    }

    public static Component buildTranslatedItemName(String translationKey, Rarity rarity) {
        return Component.m_237115_(translationKey).m_130944_(rarity.getColor(), ChatFormatting.BOLD);
    }

    /**
     * Every element of rpLines and effectLines is cast to MutableComponent, so passing any other
     * Component type throws ClassCastException. Each effect line is appended after a two-space
     * component.
     */
    public static void addStandardTooltip(List<Component> tooltip, Rarity rarity, List<Component> rpLines, List<Component> effectLines) {
        tooltip.add(Component.m_237113_("Rareté : ")
                .m_130940_(ChatFormatting.WHITE)
                .m_7220_(Component.m_237113_(rarity.getDisplayName()).m_130940_(rarity.getColor())));
        tooltip.add(Component.m_237119_());

        for (Component line : rpLines) {
            tooltip.add(((MutableComponent) line).m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        }

        tooltip.add(Component.m_237119_());
        tooltip.add(Component.m_237113_("Effet :").m_130940_(rarity.getColor()));
        for (Component line : effectLines) {
            tooltip.add(Component.m_237113_("  ").m_7220_(((MutableComponent) line).m_130940_(ChatFormatting.GRAY)));
        }
    }



    /**
     * Only field arrays of exactly two strings become "label : value" lines; an array such as
     * {"Origine"}, or one with three elements, is skipped without an error.
     */
    public static void addRpTooltip(List<Component> tooltip, Rarity rarity, List<String[]> rpFields, List<Component> rpLines, List<Component> effectLines) {
        tooltip.add(Component.m_237113_("Rareté : ")
                .m_130940_(ChatFormatting.WHITE)
                .m_7220_(Component.m_237113_(rarity.getDisplayName()).m_130940_(rarity.getColor())));

        for (String[] field : rpFields) {
            if (field.length == 2) {
                tooltip.add(Component.m_237113_(field[0] + " : ").m_130940_(ChatFormatting.WHITE)
                        .m_7220_(Component.m_237113_(field[1]).m_130940_(ChatFormatting.GRAY)));
            }
        }

        tooltip.add(Component.m_237119_());

        for (Component line : rpLines) {
            tooltip.add(((MutableComponent) line).m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        }

        tooltip.add(Component.m_237119_());
        tooltip.add(Component.m_237113_("Effet :").m_130940_(rarity.getColor()));
        for (Component line : effectLines) {
            tooltip.add(Component.m_237113_("  ").m_7220_(((MutableComponent) line).m_130940_(ChatFormatting.GRAY)));
        }
    }

    /**
     * The collection number goes above the rarity line, and the name and collected count use the
     * label and grey value helper before the lore and effect sections.
     */
    public static void addCollectorPetTooltip(List<Component> tooltip, Rarity rarity, String collectionNumber, String petName, int collectedCount, List<Component> rpLines, List<Component> effectLines) {
        tooltip.add(Component.m_237113_(collectionNumber).m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Rareté : ")
                .m_130940_(ChatFormatting.WHITE)
                .m_7220_(Component.m_237113_(rarity.getDisplayName()).m_130940_(rarity.getColor())));
        tooltip.add(Component.m_237119_());

        addRarityLabelGrayValueLine(tooltip, rarity, "Nom : ", petName);
        addRarityLabelGrayValueLine(tooltip, rarity, "Objets ramassés : ", collectedCount);

        tooltip.add(Component.m_237119_());

        for (Component line : rpLines) {
            tooltip.add(((MutableComponent) line).m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        }

        tooltip.add(Component.m_237119_());
        tooltip.add(Component.m_237113_("Effet :").m_130940_(rarity.getColor()));
        for (Component line : effectLines) {
            tooltip.add(Component.m_237113_("  ").m_7220_(((MutableComponent) line).m_130940_(ChatFormatting.GRAY)));
        }
    }

    /**
     * The label is white and the value grey.
     */
    public static void addRarityLabelGrayValueLine(List<Component> tooltip, Rarity rarity, String label, String value) {
        tooltip.add(Component.m_237113_(label)
                .m_130940_(ChatFormatting.WHITE)
                .m_7220_(Component.m_237113_(value).m_130940_(ChatFormatting.GRAY)));
    }

    /**
     * Turns the count into text with String.valueOf, so 42 becomes "42", and uses the String
     * overload.
     */
    public static void addRarityLabelGrayValueLine(List<Component> tooltip, Rarity rarity, String label, int value) {
        addRarityLabelGrayValueLine(tooltip, rarity, label, String.valueOf(value));
    }

    /**
     * The switch has no default, so adding a Rarity constant without a case here stops the code
     * from compiling.
     */
    public static int getBorderColor(Rarity rarity) {
        return switch (rarity) {
            case BASIQUE -> 0xFF9E9E9E;
            case COMMUN -> 0xFF55FF55;
            case COMMUN_RARE -> 0xFF1B5E20;
            case RARE -> 0xFF3F51B5;
            case LEGENDAIRE -> 0xFF9C27B0;
            case MYTHIQUE -> 0xFFFF9800;
            case DIVIN -> 0xFFD32F2F;
        };
    }
}
