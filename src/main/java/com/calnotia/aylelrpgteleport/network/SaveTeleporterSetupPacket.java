/*
 * Applies a teleporter NPC owner's setup form on the server: the NPC's name, one destination slot
 * and that slot's price. The handler locates the teleporter nearest the sent position and checks
 * ownership, the dimension allowed for the NPC's rarity, the slot range and a per-player edit
 * cooldown. It then writes the slot into both the NPC and TeleporterMageSavedData. Afterwards it
 * rebuilds the NPC's whole saved entry from all of its slots so the world data mirrors the entity.
 * Failed checks either return silently or send a message keyed by the NPC's prefix.
 */
package com.calnotia.aylelrpgteleport.network;

import com.calnotia.aylelrpgteleport.effectsitems.ITeleporterNpc;
import com.calnotia.aylelrpgteleport.entity.TeleporterCorvinEntity;
import com.calnotia.aylelrpgteleport.entity.TeleporterHighElfEntity;
import com.calnotia.aylelrpgteleport.entity.TeleporterLichLordEntity;
import com.calnotia.aylelrpgteleport.entity.TeleporterMageEntity;
import com.calnotia.aylelrpgteleport.saveddata.PlayerCooldownDataTP;
import com.calnotia.aylelrpgteleport.saveddata.TeleporterMageSavedData;
import com.calnotia.aylelrpgteleport.utility.JsonConfigManager;
import com.calnotia.aylelrpgteleport.utility.NpcMessageHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkEvent;

public class SaveTeleporterSetupPacket {

    private final BlockPos teleporterPos;
    private final String teleporterName;
    private final int slotIndex;
    private final String chosenDimension;
    private final int price;
    /**
     * Teleporter chosen as this slot's destination; null asks for the slot to be cleared.
     */
    private final UUID selectedDestinationUuid;

    public SaveTeleporterSetupPacket(BlockPos teleporterPos, String teleporterName, int slotIndex,
                                     String chosenDimension, int price,
                                     UUID selectedDestinationUuid) {
        this.teleporterPos = teleporterPos;
        this.teleporterName = teleporterName;
        this.slotIndex = slotIndex;
        this.chosenDimension = chosenDimension;
        this.price = price;
        this.selectedDestinationUuid = selectedDestinationUuid;
    }

    // Encoding
    public static void encode(SaveTeleporterSetupPacket msg, FriendlyByteBuf buf) {
        // Field order and string limits must match decode exactly: the name is limited to 64
        // characters and the dimension id to 128.
        buf.m_130064_(msg.teleporterPos);
        buf.m_130072_(msg.teleporterName, 64);
        buf.writeInt(msg.slotIndex);
        buf.m_130072_(msg.chosenDimension, 128);
        buf.writeInt(msg.price);
        // A boolean flag precedes the optional UUID so decode knows whether one follows.
        if (msg.selectedDestinationUuid != null) {
            buf.writeBoolean(true);
            buf.m_130077_(msg.selectedDestinationUuid);
        } else {
            buf.writeBoolean(false);
        }
    }

    // Decoding
    public static SaveTeleporterSetupPacket decode(FriendlyByteBuf buf) {
        BlockPos      pos      = buf.m_130135_();
        String        name     = buf.m_130136_(64);
        int           slot     = buf.readInt();
        String        dim      = buf.m_130136_(128);
        int           price    = buf.readInt();
        UUID          destUuid = buf.readBoolean() ? buf.m_130259_() : null;
        return new SaveTeleporterSetupPacket(pos, name, slot, dim, price, destUuid);
    }

    // Handling
    public static void handle(SaveTeleporterSetupPacket msg, Supplier<NetworkEvent.Context> ctx) {
        var context = ctx.get();
        context.enqueueWork(() -> {

            ServerPlayer player = context.getSender();
            if (player == null) return;

            Level level = player.m_9236_();
            if (!(level instanceof ServerLevel serverLevel)) return;

            ITeleporterNpc npc = findNpcAt(serverLevel, msg.teleporterPos);
            if (npc == null) return;

            // A missing owner or a different player ends the request without any message.
            if (npc.getOwnerUUID() == null || !npc.getOwnerUUID().equals(player.m_20148_())) return;

            // The dimension is checked even when the request only clears the slot, so clearing
            // also needs a dimension allowed for this rarity.
            List<String> allowedDims = JsonConfigManager.getAllowedDimensions(npc.getRarity());
            if (!allowedDims.contains(msg.chosenDimension)) {
                NpcMessageHelper.send(player, npc.getNpcKeyPrefix() + ".wrong_dimension");
                return;
            }

            // Slots outside 0 to getMaxSlots() - 1 are dropped without a message.
            if (msg.slotIndex < 0 || msg.slotIndex >= npc.getMaxSlots()) return;

            // A slot that was empty before counts as new, and filling it skips the cooldown check
            // below.
            boolean isNewSlot = npc.getDestSlot(msg.slotIndex) == null;

            // The NPC counts as never configured while it has no configured slots, or its name is
            // blank, or its name is still the default translation key.
            boolean isFirstEver = npc.getConfiguredSlotCount() == 0
                    || npc.getTeleporterName().isBlank()
                    || npc.getTeleporterName().equals(
                    npc.getNpcKeyPrefix() + ".default_name");

            // The cooldown applies only when an already filled slot is edited on an NPC that has
            // been configured before, and never to players in creative mode.
            if (!isFirstEver && !isNewSlot && !player.m_7500_()) {
                PlayerCooldownDataTP cooldownData = PlayerCooldownDataTP.get(serverLevel);
                long cooldownTicks = JsonConfigManager.getPlacementCooldownTicks();
                if (cooldownData.isOnCooldown(npc.getConfigCooldownKey(),
                        player.m_20148_(), serverLevel.m_46467_(), cooldownTicks)) {

                    // At 20 ticks per second a minute is 1200 ticks. So 2530 remaining ticks show
                    // as 2530 / 1200 = 2 minutes and (2530 % 1200) / 20 = 6 seconds.
                    long remaining = cooldownData.getRemainingTicks(npc.getConfigCooldownKey(),
                            player.m_20148_(),
                            serverLevel.m_46467_(),
                            cooldownTicks);

                    // Remaining time as minutes and seconds
                    NpcMessageHelper.send(player,
                            npc.getNpcKeyPrefix() + ".cooldown_config",
                            remaining / 1200,
                            (remaining % 1200) / 20);
                    return;
                }
            }

            // The name is trimmed, replaced by the translated unnamed text when empty, and cut to
            // its first 64 characters.
            String safeName = msg.teleporterName == null ? "" : msg.teleporterName.trim();
            if (safeName.isEmpty()) {
                safeName = Component.m_237115_("gui.aylelrpgteleport.unnamed").getString();
            }
            if (safeName.length() > 64) {
                safeName = safeName.substring(0, 64);
            }
            // Negative prices are stored as 0, so -5 becomes 0, while any other value is kept as
            // sent.
            int safePrice = Math.max(0, msg.price);

            TeleporterMageSavedData savedData = TeleporterMageSavedData.get(serverLevel);

            if (msg.selectedDestinationUuid != null) {
                TeleporterMageSavedData.TeleporterMageEntry destEntry =
                        savedData.getTeleporter(msg.selectedDestinationUuid);

                // An unknown destination, a link back to this same teleporter, or a destination in
                // another dimension than the chosen one clears the slot instead of rejecting the
                // request. The rest of the save then still goes ahead.
                if (destEntry == null
                        || destEntry.teleporterUuid().equals(npc.getTeleporterUuid())
                        || !destEntry.dimension().equals(msg.chosenDimension)) {

                    npc.clearDestSlot(msg.slotIndex);
                    savedData.clearDestination(npc.getTeleporterUuid(), msg.slotIndex);

                } else {

                    // The slot being edited is skipped, so saving the same destination again into
                    // its own slot is allowed, while linking it from a second slot is refused.
                    List<ITeleporterNpc.DestInfo> existingSlots = npc.getAllDestSlots();
                    for (int i = 0; i < existingSlots.size(); i++) {
                        if (i == msg.slotIndex) continue;
                        ITeleporterNpc.DestInfo existing = existingSlots.get(i);
                        if (existing != null
                                && msg.selectedDestinationUuid.equals(existing.linkedUuid())) {
                            NpcMessageHelper.send(player, npc.getNpcKeyPrefix() + ".duplicate_destination");
                            return;
                        }
                    }

                    int maxDistance = JsonConfigManager.getMaxDistance(npc.getRarity());
                    // A maximum of 0 or less means no limit. Only horizontal distance counts,
                    // compared as squares in long arithmetic so that large coordinates cannot
                    // overflow int. For dx = 300 and dz = 400 the sum is 90000 + 160000 = 250000,
                    // which passes a maximum of 500 because 500 squared is also 250000.
                    if (maxDistance > 0) {
                        BlockPos npcPos = ((Entity) npc).m_20183_();
                        long dx = (long) destEntry.pos().m_123341_() - npcPos.m_123341_();
                        long dz = (long) destEntry.pos().m_123343_() - npcPos.m_123343_();
                        if (dx * dx + dz * dz > (long) maxDistance * maxDistance) {
                            NpcMessageHelper.send(player, npc.getNpcKeyPrefix() + ".destination_too_far");
                            return;
                        }
                    }

                    // The entity and the saved data get the same dimension, position and clamped
                    // price for this slot.
                    npc.setSlot(msg.slotIndex,
                            new ITeleporterNpc.DestInfo(
                                    destEntry.teleporterUuid(),
                                    msg.chosenDimension,
                                    destEntry.pos(),
                                    safePrice));

                    savedData.setDestination(npc.getTeleporterUuid(), msg.slotIndex,
                            msg.chosenDimension, destEntry.pos(), safePrice);
                }
            } else {

                npc.clearDestSlot(msg.slotIndex);
                savedData.clearDestination(npc.getTeleporterUuid(), msg.slotIndex);
            }

            // The name is applied even when the slot was cleared above.
            npc.setTeleporterName(safeName);

            // Rebuilds the whole slot map from the entity, keyed by slot index and skipping empty
            // slots, so that the saved entry matches the NPC after this edit.
            Map<Integer, TeleporterMageSavedData.DestinationData> destMap = new HashMap<>();

            List<ITeleporterNpc.DestInfo> allSlots = npc.getAllDestSlots();
            for (int i = 0; i < allSlots.size(); i++) {
                ITeleporterNpc.DestInfo slot = allSlots.get(i);
                if (slot != null) {
                    destMap.put(i, new TeleporterMageSavedData.DestinationData(
                            slot.dimension(), slot.targetPos(), slot.price()));
                }
            }

            // Stores the entry for this teleporter UUID, recording the dimension id of the
            // sender's level and the NPC's current block position.
            savedData.addOrUpdateTeleporter(
                    new TeleporterMageSavedData.TeleporterMageEntry(
                            npc.getTeleporterUuid(),
                            npc.getTeleporterName(),
                            npc.getOwnerUUID(),
                            npc.getOwnerName(),
                            npc.getRarity(),
                            serverLevel.m_46472_().m_135782_().toString(),
                            ((Entity) npc).m_20183_(),
                            Collections.unmodifiableMap(destMap)));

            // The cooldown is started only when a non-creative player saved over a slot that was
            // already filled; filling an empty slot leaves it untouched.
            if (!player.m_7500_() && !isNewSlot) {
                PlayerCooldownDataTP.get(serverLevel).setCooldown(
                        npc.getConfigCooldownKey(),
                        player.m_20148_(),
                        serverLevel.m_46467_()
                );
            }
        });
        context.setPacketHandled(true);
    }

    /**
     * Same lookup as in ClaimPaymentPacket: teleporters of the four types near the position are
     * gathered, the one nearest the block's horizontal centre wins, and null is returned when none
     * is found.
     */
    private static ITeleporterNpc findNpcAt(ServerLevel level, BlockPos pos) {
        AABB searchBox = new AABB(pos).m_82400_(1.0D);
        List<ITeleporterNpc> candidates = new ArrayList<>();
        candidates.addAll(level.m_45976_(TeleporterMageEntity.class, searchBox));
        candidates.addAll(level.m_45976_(TeleporterHighElfEntity.class, searchBox));
        candidates.addAll(level.m_45976_(TeleporterLichLordEntity.class, searchBox));
        candidates.addAll(level.m_45976_(TeleporterCorvinEntity.class, searchBox));
        if (candidates.isEmpty()) return null;
        return candidates.stream()
                .min((a, b) -> {
                    double dA = ((Entity) a)
                            .m_20275_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
                    double dB = ((Entity) b)
                            .m_20275_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
                    return Double.compare(dA, dB);
                })
                .orElse(null);
    }
}
