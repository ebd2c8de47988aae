package com.calnotia.aylelrpgteleport.effectsitems;

import com.calnotia.aylelrpgteleport.utility.TooltipStyle;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

/**
 * Contract every teleporter NPC meets so EffectTeleporterBase can name, own, register and locate
 * it without knowing the concrete entity.
 */
public interface ITeleporterNpc {
    java.util.UUID getTeleporterUuid();

    String getTeleporterName();

    void setTeleporterName(String name);

    TooltipStyle.Rarity getRarity();

    void setRarity(TooltipStyle.Rarity rarity);

    void setOwner(java.util.UUID ownerUuid, String ownerName);

    java.util.UUID getOwnerUUID();

    String getOwnerName();

    void addMoney(int amount);

    int getStoredMoney();

    void clearMoney();

    // permanent trip count
    int getTripCount();

    void incrementTripCount();

    // ── Destination slots ─────────────────────────────────────────────────────
    int getMaxSlots();

    /**
     * Counts configured slots, which can be fewer than getMaxSlots().
     */
    int getConfiguredSlotCount();

    DestInfo getDestSlot(int index);

    void setSlot(int index, DestInfo dest);

    void clearDestSlot(int index);

    void clearAllSlots();

    java.util.List<DestInfo> getAllDestSlots();

    /**
     * One destination slot: the linked teleporter, where it stands, and the price charged for the
     * trip.
     */
    record DestInfo(
            java.util.UUID linkedUuid,
            String dimension,
            BlockPos targetPos,
            int price) {
    }

    // ── Events ────────────────────────────────────────────────────────────────
    enum EventResult {
        NONE, // normal path — nothing changes
        BLOCKED, // NPC refuses service
        MODIFIED // NPC adds dialogue, teleport still allowed
    }

    /**
     * Each NPC implements this to decide if an event triggers for this player.
     * Default returns NONE.
     */
    default EventResult tryTriggerEvent(ServerPlayer player) {
        return EventResult.NONE;
    }

    /**
     * Returns the translation key for the event welcome message, or
     * null for no special welcome message.
     */
    default String getEventWelcomeKey() {
        return null;
    }

    // ── NPC key strings ───────────────────────────────────────────────────────
    String getNpcKeyPrefix(); // e.g. "npc.teleporter_mage"

    String getConfigCooldownKey(); // e.g. "mage", "corvin", etc.
}
