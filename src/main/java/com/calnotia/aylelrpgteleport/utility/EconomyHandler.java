/*
 * Charges and credits players in the EconMC currency when that mod is loaded, and in emeralds from
 * the inventory otherwise. The public methods treat non-positive amounts as done, then pick a
 * backend from a cached install check. EconMC is reached by reflection on each call; any exception
 * from the lookup, the call or the result cast drops to the emerald path for that call. The
 * currency name and symbol follow the same cached check.
 */
package com.calnotia.aylelrpgteleport.utility;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.ModList;

/**
 * Gère la compatibilité avec EconMC si installé, sinon fallback sur les émeraudes
 */
public class EconomyHandler {
    
    /**
     * Null until isEconInstalled first runs; from then on the cached answer is returned without
     * asking ModList again.
     */
    private static Boolean econInstalled = null;
    
    /**
     * Vérifie si EconMC est installé
     */
    public static boolean isEconInstalled() {
        if (econInstalled == null) {
            econInstalled = ModList.get().isLoaded("econmc");
        }
        return econInstalled;
    }
    
    /**
     * Vérifie si le joueur peut payer
     */
    public static boolean canAfford(ServerPlayer player, int amount) {
        // Zero or negative amounts count as affordable without touching any balance; tryPay and
        // addBalance treat them the same way.
        if (amount <= 0) return true;
        
        if (isEconInstalled()) {
            return canAffordEcon(player, amount);
        } else {
            return canAffordEmeralds(player, amount);
        }
    }
    
    /**
     * Tente de payer le montant
     */
    public static boolean tryPay(ServerPlayer player, int amount) {
        if (amount <= 0) return true;
        
        if (isEconInstalled()) {
            return tryPayEcon(player, amount);
        } else {
            return tryPayEmeralds(player, amount);
        }
    }
    
    /**
     * Ajoute le montant au solde du joueur
     */
    public static void addBalance(ServerPlayer player, int amount) {
        if (amount <= 0) return;
        
        if (isEconInstalled()) {
            addBalanceEcon(player, amount);
        } else {
            addBalanceEmeralds(player, amount);
        }
    }
    
    // ==================== EconMC Integration ====================
    
    private static boolean canAffordEcon(ServerPlayer player, int amount) {
        try {
            // Looked up by name at each call, so this class needs no compile-time link to EconMC.
            Class<?> api = Class.forName("com.fishguy129.econmc.api.EconMCApi");
            java.lang.reflect.Method getBalance = api.getMethod("getBalance", 
                net.minecraft.server.MinecraftServer.class, java.util.UUID.class);
            // A result that is not a Long throws ClassCastException here, which the catch turns
            // into an emerald check.
            long balance = (Long) getBalance.invoke(null, player.m_20194_(), player.m_20148_());
            return balance >= amount;
        } catch (Exception e) {
            // Fallback si EconMC plante
            return canAffordEmeralds(player, amount);
        }
    }
    
    private static boolean tryPayEcon(ServerPlayer player, int amount) {
        try {
            Class<?> api = Class.forName("com.fishguy129.econmc.api.EconMCApi");
            java.lang.reflect.Method trySubtract = api.getMethod("trySubtract", 
                ServerPlayer.class, long.class);
            // EconMC's own boolean decides success; only an exception sends the charge to
            // emeralds.
            return (Boolean) trySubtract.invoke(null, player, (long) amount);
        } catch (Exception e) {
            // Fallback si EconMC plante
            return tryPayEmeralds(player, amount);
        }
    }
    
    private static void addBalanceEcon(ServerPlayer player, int amount) {
        try {
            Class<?> api = Class.forName("com.fishguy129.econmc.api.EconMCApi");
            java.lang.reflect.Method addBalance = api.getMethod("addBalance", 
                ServerPlayer.class, long.class);
            // If the call fails, the credit is paid out in emeralds instead.
            addBalance.invoke(null, player, (long) amount);
        } catch (Exception e) {
            // Fallback si EconMC plante
            addBalanceEmeralds(player, amount);
        }
    }
    
    // ==================== Emerald Fallback ====================
    
    private static boolean canAffordEmeralds(ServerPlayer player, int amount) {
        return countEmeralds(player) >= amount;
    }
    
    private static boolean tryPayEmeralds(ServerPlayer player, int amount) {
        // The full count is checked first, so either the whole amount is removed or nothing is.
        if (!canAffordEmeralds(player, amount)) {
            return false;
        }
        
        // Retirer les émeraudes
        int remaining = amount;
        // Slots are drained in index order until remaining reaches zero, e.g. 70 against stacks of
        // 64 and 20 takes 64, then 6.
        for (int i = 0; i < player.m_150109_().m_6643_() && remaining > 0; i++) {
            net.minecraft.world.item.ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(Items.f_42616_)) {
                int toRemove = Math.min(stack.m_41613_(), remaining);
                // Reduces the stack in place by toRemove; remaining then shrinks by the same
                // count.
                stack.m_41774_(toRemove);
                remaining -= toRemove;
            }
        }
        
        return true;
    }
    
    private static void addBalanceEmeralds(ServerPlayer player, int amount) {
        // Donner des émeraudes au joueur
        int remaining = amount;
        while (remaining > 0) {
            // The amount is split into stacks of at most 64, e.g. 150 becomes 64, 64 and 22.
            int stackSize = Math.min(remaining, 64);
            net.minecraft.world.item.ItemStack emeralds = new net.minecraft.world.item.ItemStack(
                    Items.f_42616_, stackSize);
            // A stack the inventory's m_36054_ rejects is handed to the player's m_19983_ instead,
            // so the credit is not lost.
            if (!player.m_150109_().m_36054_(emeralds)) player.m_19983_(emeralds);
            remaining -= stackSize;
        }
    }
    
    private static int countEmeralds(ServerPlayer player) {
        int count = 0;
        // Every slot reported by m_6643_ is summed, across all emerald stacks.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            net.minecraft.world.item.ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(Items.f_42616_)) {
                count += stack.m_41613_();
            }
        }
        return count;
    }
    
    /**
     * Retourne le nom de la monnaie utilisée
     */
    public static String getCurrencyName() {
        // Display text follows the same cached check as payments, so the name matches the backend
        // in use.
        return isEconInstalled() ? "Valens" : "émeraudes";
    }
    
    /**
     * Retourne le symbole de la monnaie
     */
    public static String getCurrencySymbol() {
        return isEconInstalled() ? "V" : "Em";
    }
}
