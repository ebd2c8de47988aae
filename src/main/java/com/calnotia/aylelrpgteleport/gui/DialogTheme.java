/*
 * Builds fixed color palettes for the teleporter setup dialog, one per mage rarity name. Callers
 * get a palette only through forRarity, which matches the rarity string against three names and
 * falls back to a default set for any other value. The private constructor stores the nineteen
 * ints in public final fields in argument order. TeleporterSetupScreen reads the palette while
 * drawing to fill backgrounds, borders, buttons and text, so a change here recolors that dialog.
 */
package com.calnotia.aylelrpgteleport.gui;

/**
 * Palette de couleurs du dialogue de téléportation, décalée selon la rareté du mage.
 */
public class DialogTheme {

    /**
     * Each field is an int color passed straight to the fill and text-draw calls of the setup
     * screen; the fields are final, so a theme never changes after construction.
     */
    public final int bgOuter;
    public final int portraitBg;
    public final int titlebar;
    public final int sidebar;
    public final int footer;
    public final int fieldBg;
    public final int borderAccent;
    public final int borderDark;
    public final int btnBg;
    public final int btnHover;
    public final int btnBorder;
    public final int btnActive;
    public final int btnLocked;
    public final int textTitle;
    public final int textMain;
    public final int textGold;
    public final int textWhite;
    public final int textLocked;
    public final int destValue;

    /**
     * Argument order must match the field order exactly, because each case in forRarity passes
     * nineteen positional ints; swapping two arguments silently swaps two colors.
     */
    private DialogTheme(int bgOuter, int portraitBg, int titlebar, int sidebar,
                        int footer, int fieldBg, int borderAccent, int borderDark,
                        int btnBg, int btnHover, int btnBorder, int btnActive,
                        int btnLocked, int textTitle, int textMain, int textGold,
                        int textWhite, int textLocked, int destValue) {
        this.bgOuter = bgOuter; this.portraitBg = portraitBg; this.titlebar = titlebar;
        this.sidebar = sidebar; this.footer = footer; this.fieldBg = fieldBg;
        this.borderAccent = borderAccent; this.borderDark = borderDark;
        this.btnBg = btnBg; this.btnHover = btnHover; this.btnBorder = btnBorder;
        this.btnActive = btnActive; this.btnLocked = btnLocked;
        this.textTitle = textTitle; this.textMain = textMain; this.textGold = textGold;
        this.textWhite = textWhite; this.textLocked = textLocked; this.destValue = destValue;
    }

    /**
     * Matching is exact and case-sensitive, so "rare" or any unknown name gets the default
     * palette; a null name throws NullPointerException from the string switch. Each call builds a
     * new instance.
     */
    public static DialogTheme forRarity(String rarityName) {
        return switch (rarityName) {
            case "RARE"     -> new DialogTheme(
                    -16773350, -16775152, -16772062, -16774636,
                    -16773862, -16775672, -15374912, -16111024,
                    -16773088, -16769483, -15906911, -16768444,
                    -15069168, -10177034, -11890471, -2840512,
                    -1, -5614251, -10177034);
            case "MYTHIQUE"   -> new DialogTheme(
                    -15069696, -15923456, -14544384, -15857664,
                    -15529472, -16120320, -26624, -8764416,
                    -14807040, -13756416, -3377408, -12770816,
                    -12775408, -735168, -3106256, -13244,
                    -1, -5614251, -735168);
            case "DIVIN"  -> new DialogTheme(
                    -15073280, -15925248, -14548992, -15859712,
                    -15532032, -16121856, -2937041, -8781824,
                    -14811136, -13762560, -5627358, -12779520,
                    -15066598, -753536, -3121056, -2840512,
                    -1, -7829368, -753536);
            default   -> new DialogTheme(
                    -15070674, -15924192, -14546376, -15858152,
                    -15529952, -16121832, -6543440, -11920790,
                    -14808528, -13757883, -8775014, -12773280,
                    -12775408, -3174668, -5211440, -2840512,
                    -1, -5614251, -3174668);
        };
    }
}
