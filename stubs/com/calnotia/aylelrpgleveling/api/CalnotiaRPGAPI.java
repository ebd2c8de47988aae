// Stand-in for the optional leveling mod's API (mod id aylelrpgleveling), written from this mod's calls;
// not that mod's code. It is on the classpath only when the host is told the mod is loaded
// (-Dstandin.mods=aylelrpgleveling). It answers from plain state that the example sets, by these rules:
// - a player's level is the one set for them (1 when none is set);
// - an item's rarity is the one set for it (null when none is set);
// - registering an item puts it in the drop pool and answers whether it is there (so again at a later start);
// - an item drops when it is registered in the drop pool;
// - a mob's level is its max health; the highest rarity it may drop is BASIQUE..DIVIN at index level / 5 (DIVIN at most);
// - a player's drop-rate bonus is one percent per level above 1;
// - a dimension's required level is the one set for it (0 when none is set); a player may enter when
//   their level reaches it;
// - a rolled sell value is 10 per rarity rank (BASIQUE 10 ... DIVIN 70), kept in the stack's tag as "SellValue".
package com.calnotia.aylelrpgleveling.api;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class CalnotiaRPGAPI {
    private static final List<String> RARITIES = List.of("BASIQUE", "COMMUN", "COMMUN_RARE", "RARE", "LEGENDAIRE", "MYTHIQUE", "DIVIN");
    public static final Map<UUID, Integer> PLAYER_LEVELS = new HashMap<>();
    public static final Map<Item, String> ITEM_RARITIES = new HashMap<>();
    public static final Map<String, Integer> DIMENSION_LEVELS = new HashMap<>();
    public static final Set<Item> DROP_POOL = new LinkedHashSet<>();

    private CalnotiaRPGAPI() {
    }

    public static int getPlayerLevel(Player player) { return PLAYER_LEVELS.getOrDefault(player.m_20148_(), 1); }

    public static String getItemRarityName(ItemStack stack) { return ITEM_RARITIES.get(stack.m_41720_()); }

    public static Boolean registerDroppableItem(Item item) {
        DROP_POOL.add(item);
        return DROP_POOL.contains(item);
    }

    public static boolean shouldItemDrop(ItemStack stack, boolean isNether, boolean fromMob) {
        return DROP_POOL.contains(stack.m_41720_());
    }

    public static int getMobLevel(Mob mob) { return (int) mob.m_21233_(); }

    public static String getMaxRarityNameForMobLevel(int level) {
        return RARITIES.get(Math.max(0, Math.min(RARITIES.size() - 1, level / 5)));
    }

    public static double getPlayerDropRateBonus(Player player) { return (getPlayerLevel(player) - 1) / 100.0; }

    public static int getRequiredLevelForDimension(String dimension) { return DIMENSION_LEVELS.getOrDefault(dimension, 0); }

    public static boolean canEnterDimension(Player player, String dimension) {
        return getPlayerLevel(player) >= getRequiredLevelForDimension(dimension);
    }

    public static boolean rollSellValueFromAnyRarity(ItemStack stack) {
        String rarity = getItemRarityName(stack);
        if (rarity == null) return false;
        rollSellValue(stack, rarity);
        return true;
    }

    public static void rollSellValue(ItemStack stack, String rarity) {
        stack.getOrCreateTag().m_128405_("SellValue", 10 * (RARITIES.indexOf(rarity) + 1));
    }
}
