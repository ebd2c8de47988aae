/*
 * Handles a client's request to collect the money stored in a teleporter NPC. The client sends
 * only a block position. On the server thread the handler finds the nearest of the four teleporter
 * entity types around that position and checks that the sender owns it. It then moves the NPC's
 * stored money into the sender's balance through EconomyHandler and empties the NPC. Each outcome
 * is reported with a message key built from the NPC's own prefix.
 */
package com.calnotia.aylelrpgteleport.network;

import com.calnotia.aylelrpgteleport.effectsitems.ITeleporterNpc;
import com.calnotia.aylelrpgteleport.entity.TeleporterCorvinEntity;
import com.calnotia.aylelrpgteleport.entity.TeleporterHighElfEntity;
import com.calnotia.aylelrpgteleport.entity.TeleporterLichLordEntity;
import com.calnotia.aylelrpgteleport.entity.TeleporterMageEntity;
import com.calnotia.aylelrpgteleport.utility.EconomyHandler;
import com.calnotia.aylelrpgteleport.utility.NpcMessageHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkEvent;

public class ClaimPaymentPacket {

    /**
     * Position named by the client; the server uses it only as the centre of a search, so the NPC
     * acted on is whichever qualifying teleporter stands nearest to it.
     */
    private final BlockPos teleporterPos;

    public ClaimPaymentPacket(BlockPos teleporterPos) {
        this.teleporterPos = teleporterPos;
    }

    // Encoding
    public static void encode(ClaimPaymentPacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.teleporterPos);
    }

    public static ClaimPaymentPacket decode(FriendlyByteBuf buf) {
        return new ClaimPaymentPacket(buf.m_130135_());
    }

    // Handling
    public static void handle(ClaimPaymentPacket msg, Supplier<NetworkEvent.Context> ctx) {
        var context = ctx.get();
        // The checks and the money transfer run later as queued work, while the handled flag below
        // is set straight away.
        context.enqueueWork(() -> {

            ServerPlayer player = context.getSender();
            if (player == null) return;

            Level level = player.m_9236_();
            if (!(level instanceof ServerLevel serverLevel)) return;

            ITeleporterNpc npc = findNpcAt(serverLevel, msg.teleporterPos);
            if (npc == null) return;

            String prefix = npc.getNpcKeyPrefix();

            // An NPC with no owner UUID also fails this check, since equals against null is false,
            // and the player gets the not_owner message.
            if (!player.m_20148_().equals(npc.getOwnerUUID())) {
                NpcMessageHelper.send(player, prefix + ".not_owner");
                return;
            }

            int storedMoney = npc.getStoredMoney();

            // Zero or negative stored money ends the request with the claim_empty message and
            // leaves the NPC untouched.
            if (storedMoney <= 0) {
                NpcMessageHelper.send(player, prefix + ".claim_empty");
                return;
            }

            // The balance is credited before the NPC is emptied, and both happen inside the same
            // queued task.
            EconomyHandler.addBalance(player, storedMoney);
            npc.clearMoney();

            NpcMessageHelper.send(player, prefix + ".profit_claimed");
        });
        context.setPacketHandled(true);
    }

    private static ITeleporterNpc findNpcAt(ServerLevel level, BlockPos pos) {
        // The search box starts at the one-block box of the position and is widened by 1.0 before
        // entities of each teleporter type inside it are gathered.
        AABB searchBox = new AABB(pos).m_82400_(1.0D);
        List<ITeleporterNpc> candidates = new ArrayList<>();
        candidates.addAll(level.m_45976_(TeleporterMageEntity.class, searchBox));
        candidates.addAll(level.m_45976_(TeleporterHighElfEntity.class, searchBox));
        candidates.addAll(level.m_45976_(TeleporterLichLordEntity.class, searchBox));
        candidates.addAll(level.m_45976_(TeleporterCorvinEntity.class, searchBox));
        if (candidates.isEmpty()) return null;
        // Picks the candidate closest to the horizontal centre of the block (x + 0.5, y, z + 0.5).
        // It returns null only when the list above stayed empty.
        return candidates.stream()
                .min((a, b) -> {
                    Entity ea = (Entity) a;
                    Entity eb = (Entity) b;
                    double distA = ea.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
                    double distB = eb.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
                    return Double.compare(distA, distB);
                })
                .orElse(null);
    }
}
