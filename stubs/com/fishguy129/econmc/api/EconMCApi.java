// Stand-in for the optional economy mod's API (mod id econmc), written from this mod's reflective calls;
// not that mod's code. It is on the classpath only when the host is told the mod is loaded
// (-Dstandin.mods=econmc). Rules: each player has a balance (0 until set or added to); a subtraction
// succeeds only when the balance covers it.
package com.fishguy129.econmc.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class EconMCApi {
    public static final Map<UUID, Long> BALANCES = new HashMap<>();

    private EconMCApi() {
    }

    public static long getBalance(MinecraftServer server, UUID player) { return BALANCES.getOrDefault(player, 0L); }

    public static boolean trySubtract(ServerPlayer player, long amount) {
        long balance = BALANCES.getOrDefault(player.m_20148_(), 0L);
        if (balance < amount) return false;
        BALANCES.put(player.m_20148_(), balance - amount);
        return true;
    }

    public static void addBalance(ServerPlayer player, long amount) {
        BALANCES.merge(player.m_20148_(), amount, Long::sum);
    }
}
