package com.calnotia.aylelrpgteleport.utility;

import com.calnotia.aylelrpgleveling.api.CalnotiaRPGAPI;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModList;

/**
 * Bridge to the CalnotiaRPGLeveling API for dimension access gating.
 *
 * Every call is guarded by a {@link ModList} check so teleport keeps working standalone,
 * and any failure from the API disables further calls instead of crashing a teleport.
 */
public final class LevelingDimensionGate {

    /**
     * Read once at class load. When false, Access is never touched, so CalnotiaRPGAPI is never
     * resolved.
     */
    private static final boolean LOADED = ModList.get().isLoaded("aylelrpgleveling");

    /** Set after the first failed call so we stop retrying a broken API. */
    private static boolean missing = false;

    private LevelingDimensionGate() {
    }

    /** Required level for entering a dimension, 0 when the API is unavailable. */
    public static int requiredLevel(final String canonicalId) {
        if (!LOADED || missing) return 0;
        try {
            return Access.required(canonicalId);
        } catch (Throwable t) {
            // Throwable also covers linkage errors such as NoClassDefFoundError from Access. One
            // failure in any of the three methods switches all of them to their defaults for the
            // rest of the run.
            missing = true;
            return 0;
        }
    }

    /** Player's current level, 0 when the API is unavailable. */
    public static int playerLevel(final Player player) {
        // A null player reads as level 0, same as an absent API.
        if (!LOADED || missing || player == null) return 0;
        try {
            return Access.level(player);
        } catch (Throwable t) {
            missing = true;
            return 0;
        }
    }

    /**
     * Whether the player may enter a destination dimension. Fails open: if leveling is absent
     * or errors, teleport is allowed.
     */
    public static boolean canEnter(final Player player, final String canonicalId) {
        // A null player is let through rather than blocked, matching the fail-open default.
        if (!LOADED || missing || player == null) return true;
        try {
            return Access.canEnter(player, canonicalId);
        } catch (Throwable t) {
            missing = true;
            return true;
        }
    }

    /** Isolated so the API classes are only linked when a call is actually made. */
    private static final class Access {
        static int required(String id) {
            return CalnotiaRPGAPI.getRequiredLevelForDimension(id);
        }

        static int level(Player player) {
            return CalnotiaRPGAPI.getPlayerLevel(player);
        }

        static boolean canEnter(Player player, String id) {
            return CalnotiaRPGAPI.canEnterDimension(player, id);
        }
    }
}
