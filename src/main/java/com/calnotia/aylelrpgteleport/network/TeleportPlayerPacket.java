/*
 * Carries a client's pick of a teleporter NPC position and destination slot to the server, which
 * runs the whole trip inside the task that handle queues. The handler runs its checks in this
 * order: it finds the teleporter NPC nearest the sent position, then checks range, the slot, the
 * configured distance limit, the target dimension, and whether the linked teleporter is still in
 * the target level's saved data. Only after all of these does it charge non-owners, possibly
 * reroute a Corvin trip, move the player to an open spot picked by findSafePos, and count the
 * trip. Every check that fails returns before any payment or movement, and most send a keyed
 * message first.
 */
package com.calnotia.aylelrpgteleport.network;

import com.calnotia.aylelrpgteleport.effectsitems.ITeleporterNpc;
import com.calnotia.aylelrpgteleport.entity.TeleporterCorvinEntity;
import com.calnotia.aylelrpgteleport.entity.TeleporterHighElfEntity;
import com.calnotia.aylelrpgteleport.entity.TeleporterLichLordEntity;
import com.calnotia.aylelrpgteleport.entity.TeleporterMageEntity;
import com.calnotia.aylelrpgteleport.saveddata.TeleporterMageSavedData;
import com.calnotia.aylelrpgteleport.utility.EconomyHandler;
import com.calnotia.aylelrpgteleport.utility.JsonConfigManager;
import com.calnotia.aylelrpgteleport.utility.NpcMessageHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkEvent;

public class TeleportPlayerPacket {

    /**
     * Position named by the client; findNpcAt searches a box around it, so the NPC need not stand
     * exactly on this block.
     */
    private final BlockPos teleporterPos;
    /**
     * Taken as sent by the client; a null DestInfo from getDestSlot for this index ends the
     * request with the no_destination message.
     */
    private final int slotIndex;

    public TeleportPlayerPacket(BlockPos teleporterPos, int slotIndex) {
        this.teleporterPos = teleporterPos;
        this.slotIndex = slotIndex;
    }

    /**
     * Writes the position before the int, and decode reads them back in that same order.
     */
    public static void encode(TeleportPlayerPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.teleporterPos);
        buffer.writeInt(packet.slotIndex);
    }

    public static TeleportPlayerPacket decode(FriendlyByteBuf buffer) {
        return new TeleportPlayerPacket(buffer.m_130135_(), buffer.readInt());
    }

    /**
     * Marks the packet handled at once, whatever the queued work later does, so setPacketHandled
     * says nothing about whether the teleport happened.
     */
    public static void handle(TeleportPlayerPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Without a sending player there is no one to move or charge.
            if (player == null) return;

            Level level = player.m_9236_();
            if (!(level instanceof ServerLevel serverLevel)) return;

            // Trouver l'NPC
            ITeleporterNpc npc = findNpcAt(serverLevel, packet.teleporterPos);
            // No NPC was found, so there is no prefix to use yet and the fixed teleporter_mage key
            // is sent instead.
            if (npc == null) {
                NpcMessageHelper.send(player, "npc.teleporter_mage.destination_gone");
                return;
            }
            // Le joueur doit se trouver à portée d'interaction de l'NPC
            if (player.m_20280_((Entity) npc) > 64.0) {
                return;
            }

            String prefix = npc.getNpcKeyPrefix();

            ITeleporterNpc.DestInfo destInfo = npc.getDestSlot(packet.slotIndex);
            if (destInfo == null) {
                NpcMessageHelper.send(player, prefix + ".no_destination");
                return;
            }

            String targetDimension = destInfo.dimension();
            BlockPos targetPos = destInfo.targetPos();
            int cost = destInfo.price();

            // Vérifier la distance max
            int maxDistance = JsonConfigManager.getMaxDistance(npc.getRarity());
            // A limit of zero or less turns the check off. Only the horizontal distance from the
            // NPC, not from the player, counts, and it is compared squared in long. For example,
            // with a limit of 1000 and a target 600 east and 900 south: 360000 + 810000 = 1170000,
            // which exceeds 1000000, so the trip is refused.
            if (maxDistance > 0) {
                BlockPos orderingNpcPos = ((Entity) npc).m_20183_();
                long dx = (long) targetPos.m_123341_() - orderingNpcPos.m_123341_();
                long dz = (long) targetPos.m_123343_() - orderingNpcPos.m_123343_();
                if (dx * dx + dz * dz > (long) maxDistance * maxDistance) {
                    NpcMessageHelper.send(player, prefix + ".destination_too_far");
                    return;
                }
            }

            // Résoudre la dimension cible
            ResourceLocation dimLocation = ResourceLocation.m_135820_(targetDimension);
            // A dimension string that does not parse and a dimension the server has no level for
            // both end with the same invalid_dimension message.
            if (dimLocation == null) {
                NpcMessageHelper.send(player, prefix + ".invalid_dimension");
                return;
            }
            ResourceKey<Level> dimensionKey = ResourceKey.m_135785_(Registries.f_256858_, dimLocation);
            ServerLevel targetLevel = player.m_20194_().m_129880_(dimensionKey);
            if (targetLevel == null) {
                NpcMessageHelper.send(player, prefix + ".invalid_dimension");
                return;
            }

            // Vérifier que la cible existe encore
            TeleporterMageSavedData targetSavedData = TeleporterMageSavedData.get(targetLevel);
            // The link is looked up in the target level's saved data. If it is gone, the slot is
            // cleared before any money is taken.
            TeleporterMageSavedData.TeleporterMageEntry targetEntry = targetSavedData.getTeleporter(destInfo.linkedUuid());
            if (targetEntry == null) {
                NpcMessageHelper.send(player, prefix + ".destination_gone");
                npc.clearDestSlot(packet.slotIndex);
                return;
            }

            // Vérifier et déduire le coût (l'owner est exempté du paiement)
            boolean playerIsOwner = npc.getOwnerUUID() != null
                    && player.m_20148_().equals(npc.getOwnerUUID());

            // The owner travels free, and a null owner UUID exempts nobody. canAfford runs first
            // so a short player sees the price and currency, and the NPC is credited only after
            // tryPay succeeds.
            if (cost > 0 && !playerIsOwner) {
                if (!EconomyHandler.canAfford(player, cost)) {
                    NpcMessageHelper.send(player, prefix + ".no_funds", cost, EconomyHandler.getCurrencyName());
                    return;
                }
                if (!EconomyHandler.tryPay(player, cost)) {
                    NpcMessageHelper.send(player, prefix + ".payment_failed");
                    return;
                }
                npc.addMoney(cost);
            }

            // Effet spécial Corvin : 10% de chance de mauvaise destination
            boolean isWrongEvent = false;
            // The Corvin reroute needs at least two configured slots and then a roll below 0.1f on
            // the level's random source. It happens after payment, so the player has paid the
            // price of the slot they chose.
            if (npc instanceof TeleporterCorvinEntity && npc.getConfiguredSlotCount() >= 2) {
                if (serverLevel.f_46441_.m_188501_() < 0.1f) {
                    // Trouver un autre slot configuré dont la destination existe
                    List<ITeleporterNpc.DestInfo> otherDests = new ArrayList<>();
                    // Collects every non-null slot below getMaxSlots except the chosen one; none
                    // are validated until one is picked.
                    for (int i = 0; i < npc.getMaxSlots(); i++) {
                        if (i == packet.slotIndex) continue;
                        ITeleporterNpc.DestInfo other = npc.getDestSlot(i);
                        if (other != null) otherDests.add(other);
                    }
                    if (!otherDests.isEmpty()) {
                        // Only the one random candidate is tried. If its dimension or linked
                        // teleporter does not resolve, the trip keeps its original destination
                        // instead of trying another candidate.
                        ITeleporterNpc.DestInfo wrongDest = otherDests.get(serverLevel.f_46441_.m_188503_(otherDests.size()));
                        // Résoudre la dimension du slot mauvais
                        ResourceLocation wrongDimLoc = ResourceLocation.m_135820_(wrongDest.dimension());
                        if (wrongDimLoc != null) {
                            ResourceKey<Level> wrongDimKey = ResourceKey.m_135785_(Registries.f_256858_, wrongDimLoc);
                            ServerLevel wrongLevel = player.m_20194_().m_129880_(wrongDimKey);
                            TeleporterMageSavedData wrongSavedData = wrongLevel != null ? TeleporterMageSavedData.get(wrongLevel) : null;
                            TeleporterMageSavedData.TeleporterMageEntry wrongEntry = wrongSavedData != null
                                    ? wrongSavedData.getTeleporter(wrongDest.linkedUuid()) : null;
                            if (wrongEntry != null && wrongLevel != null) {
                                targetDimension = wrongDest.dimension();
                                targetPos = wrongDest.targetPos();
                                targetLevel = wrongLevel;
                                isWrongEvent = true;
                            }
                        }
                    }
                }
            }

            // Vérifier que la position cible est sûre (2 blocs d'air)
            BlockPos safePos = findSafePos(targetLevel, targetPos);

            // Téléporter le joueur
            player.m_6915_();
            // A same-level trip uses the single-level move. A cross-dimension trip passes the
            // target level and keeps the player's current rotation. The +0.5 centres the player on
            // the block.
            if (targetLevel == serverLevel) {
                player.m_6021_(safePos.m_123341_() + 0.5, safePos.m_123342_(), safePos.m_123343_() + 0.5);
            } else {
                player.m_8999_(targetLevel, safePos.m_123341_() + 0.5, safePos.m_123342_(), safePos.m_123343_() + 0.5,
                        player.m_146908_(), player.m_146909_());
            }

            // Played in the target level at the arrival point, with no player excluded, while the
            // teleport_sound_enabled setting is on.
            if (JsonConfigManager.isTeleportSoundEnabled())
                targetLevel.m_6263_(null, safePos.m_123341_(), safePos.m_123342_(), safePos.m_123343_(),
                        SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0f, 1.0f);

            // The reroute notice is sent only after arrival.
            if (isWrongEvent) {
                player.m_213846_(Component.m_237115_("npc.teleporter_corvin.wrong_destination_event"));
            }
            npc.incrementTripCount(); // Incrémenter UNIQUEMENT après téléportation réussie
        });

        context.setPacketHandled(true);
    }

    /**
     * Gathers all four teleporter entity types inside a box grown by 1.0 around pos and returns
     * the one with the smallest m_20275_ value against the block's centre. It returns null when
     * the box holds none. On a tie, the type added first wins, since min keeps the earlier
     * element.
     */
    private static ITeleporterNpc findNpcAt(ServerLevel level, BlockPos pos) {
        AABB searchBox = new AABB(pos).m_82400_(1.0);
        List<ITeleporterNpc> nearby = new ArrayList<>();
        nearby.addAll(level.m_45976_(TeleporterMageEntity.class, searchBox));
        nearby.addAll(level.m_45976_(TeleporterHighElfEntity.class, searchBox));
        nearby.addAll(level.m_45976_(TeleporterLichLordEntity.class, searchBox));
        nearby.addAll(level.m_45976_(TeleporterCorvinEntity.class, searchBox));
        if (nearby.isEmpty()) return null;
        return nearby.stream()
                .min((a, b) -> {
                    double da = ((Entity) a).m_20275_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
                    double db = ((Entity) b).m_20275_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
                    return Double.compare(da, db);
                })
                .orElse(null);
    }

    /**
     * Scans upward from one block above the target for the first position where both it and the
     * block above pass m_60795_, giving up after 10 tries. For example, a target at y=64 checks
     * y=65 to 74. If none passes, it still returns y=65.
     */
    private static BlockPos findSafePos(ServerLevel level, BlockPos target) {
        BlockPos pos = target.m_7494_(); // Commencer un bloc au-dessus
        // Vérifier qu'il y a 2 blocs d'air au niveau cible
        for (int i = 0; i < 10; i++) {
            BlockPos check = pos.m_7918_(0, i, 0);
            if (level.m_8055_(check).m_60795_() && level.m_8055_(check.m_7494_()).m_60795_()) {
                return check;
            }
        }
        return pos; // Fallback
    }
}
