/*
 * Keeps, for each teleporter type string and each player UUID, the game time of that player's last
 * recorded use, and persists it as nested compound tags in the given level's storage. setCooldown
 * records a time, while isOnCooldown and getRemainingTicks compare that time against a current
 * time and cooldown length supplied by the caller. The save override and load mirror each other,
 * with one compound per type keyed by UUID strings.
 */
package com.calnotia.aylelrpgteleport.saveddata;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class PlayerCooldownDataTP extends SavedData {
    private static final String DATA_NAME = "aylelrpgteleport_player_cooldowns";
    /**
     * The outer key is the teleporter type, the inner key is the player, and the value is the last
     * recorded game time; setCooldown creates each inner map the first time that type is used.
     */
    private final Map<String, Map<UUID, Long>> cooldowns = new HashMap<>();
    //                ↑ Type    ↑ Joueur   ↑ Timestamp
    public static PlayerCooldownDataTP get(ServerLevel level) {
        return level.m_8895_()
                .m_164861_(
                        PlayerCooldownDataTP::load,
                        PlayerCooldownDataTP::new,
                        DATA_NAME
                );
    }

    public void setCooldown(String teleporterType, UUID playerUuid, long gameTime) {
        cooldowns.computeIfAbsent(teleporterType, k -> new HashMap<>())
                .put(playerUuid, gameTime);
        m_77762_();
    }

    /**
     * An unknown type or player counts as not on cooldown. The comparison is strict: with a
     * recorded time of 1000 and a cooldown of 200, time 1199 is still on cooldown and 1200 is not.
     */
    public boolean isOnCooldown(String teleporterType, UUID playerUuid, long currentTime, long cooldownTicks) {
        Map<UUID, Long> typeCooldowns = cooldowns.get(teleporterType);
        if (typeCooldowns == null) return false;

        Long lastPickup = typeCooldowns.get(playerUuid);
        if (lastPickup == null) return false;

        return (currentTime - lastPickup) < cooldownTicks;
    }

    public long getRemainingTicks(String teleporterType, UUID playerUuid, long currentTime, long cooldownTicks) {
        Map<UUID, Long> typeCooldowns = cooldowns.get(teleporterType);
        if (typeCooldowns == null) return 0;

        Long lastPickup = typeCooldowns.get(playerUuid);
        if (lastPickup == null) return 0;

        long elapsed = currentTime - lastPickup;
        // The result is clamped at zero: recorded 1000, cooldown 200, now 1150 gives 50; now 1300
        // gives 0 rather than -100.
        return Math.max(0, cooldownTicks - elapsed);
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        for (Map.Entry<String, Map<UUID, Long>> typeEntry : cooldowns.entrySet()) {
            CompoundTag typeTag = new CompoundTag();

            for (Map.Entry<UUID, Long> playerEntry : typeEntry.getValue().entrySet()) {
                typeTag.m_128356_(playerEntry.getKey().toString(), playerEntry.getValue());
            }

            tag.m_128365_(typeEntry.getKey(), typeTag);
        }
        return tag;
    }

    public static PlayerCooldownDataTP load(CompoundTag tag) {
        PlayerCooldownDataTP data = new PlayerCooldownDataTP();

        for (String teleporterType : tag.m_128431_()) {
            CompoundTag typeTag = tag.m_128469_(teleporterType);
            Map<UUID, Long> typeCooldowns = new HashMap<>();

            for (String uuidStr : typeTag.m_128431_()) {
                try {
                    UUID playerUuid = UUID.fromString(uuidStr);
                    long timestamp = typeTag.m_128454_(uuidStr);
                    typeCooldowns.put(playerUuid, timestamp);
                } catch (IllegalArgumentException ignored) {}
            }

            data.cooldowns.put(teleporterType, typeCooldowns);
        }

        return data;
    }
}
