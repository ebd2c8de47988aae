/*
 * Defines a placeable block that carries a TeleporterBlockEntity and opens a teleport dialog on
 * the server when used. The first player to use it becomes its owner, and only the owner may
 * configure it. Every use prunes TeleporterMageSavedData before the dialog opens. Breaking the
 * block writes the shared "mage" placement cooldown, and replacing it with a different block drops
 * its saved-data entry by teleporter UUID.
 */
package com.calnotia.aylelrpgteleport.blocks;

import com.calnotia.aylelrpgteleport.blockentity.TeleporterBlockEntity;
import com.calnotia.aylelrpgteleport.menu.TeleporterMageDialogMenu;
import com.calnotia.aylelrpgteleport.saveddata.PlayerCooldownDataTP;
import com.calnotia.aylelrpgteleport.saveddata.TeleporterMageSavedData;
import com.calnotia.aylelrpgteleport.utility.JsonConfigManager;
import com.calnotia.aylelrpgteleport.utility.TooltipStyle;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class TeleporterBlock extends BaseEntityBlock {

    public TeleporterBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283947_)
                .m_60978_(1.5f));
    }

    @Override
    public RenderShape m_7514_(net.minecraft.world.level.block.state.BlockState state) {
        // Draws the block with its block model, because BaseEntityBlock's own default render shape
        // is INVISIBLE.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, net.minecraft.world.level.block.state.BlockState state) {
        // Each placed instance gets its own TeleporterBlockEntity, which supplies the owner, name,
        // stored money and teleporter UUID read in the use handler below.
        return new TeleporterBlockEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(net.minecraft.world.level.block.state.BlockState state, Level level,
            BlockPos pos, Player player, InteractionHand hand,
            BlockHitResult hit) {

        // Client-side — just return success, don't open anything
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        // If there is no block entity here, or one of another type, the handler falls through to
        // PASS at the end.
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof TeleporterBlockEntity teleporter) {
            // Ownership is claimed lazily: when no owner is recorded, the current user becomes
            // owner and m_6596_ flags the entity so the change is kept. Later users never
            // overwrite it.
            if (teleporter.getOwnerUUID() == null) {
                teleporter.setOwner(player.m_20148_(), player.m_7755_().getString());
                teleporter.m_6596_();
            }

            if (player instanceof ServerPlayer serverPlayer) {
                if (level instanceof ServerLevel serverLevel) {
                    TeleporterMageSavedData savedData = TeleporterMageSavedData.get(serverLevel);
                    // Pruning runs on every use, before any saved data is read for the dialog.
                    savedData.pruneInvalidTeleporters(serverLevel);
                    // getOwnerUUID cannot be null here, because a missing owner was filled in just
                    // above. Only the owner gets the configure flag.
                    boolean canConfigure = teleporter.getOwnerUUID().equals(player.m_20148_());
                    // The current dimension id as a string, for example "minecraft:overworld", is
                    // passed to both the server menu and the client buffer.
                    String dimStr = serverLevel.m_46472_().m_135782_().toString();

                    // These are the dimensions allowed for the LEGENDAIRE rarity in the JSON
                    // config. They are written only into the client buffer and are not passed to
                    // the server-side menu.
                    List<String> allowedDims = JsonConfigManager
                            .getAllowedDimensions(TooltipStyle.Rarity.LEGENDAIRE);

                    // The lambda builds the server-side menu, while the client rebuilds its copy
                    // from the buffer written below. Values must appear in the same order in both
                    // places: position, name, configure flag, money, an int 0, fixed NPC name,
                    // initial, rarity, dimension, two translation keys, a UUID, then the int 1.
                    NetworkHooks.openScreen(serverPlayer,
                            new SimpleMenuProvider(
                                    (containerId, playerInventory, menuPlayer) -> new TeleporterMageDialogMenu(
                                            containerId, playerInventory,
                                            pos,
                                            teleporter.getTeleporterName(),
                                            canConfigure,
                                            teleporter.getStoredMoney(),
                                            0,
                                            "Valens",
                                            "V",
                                            "LEGENDAIRE",
                                            dimStr,
                                            "npc.teleporter_mage",
                                            "npc.teleporter_mage.welcome",
                                            null,
                                            1,
                                            Collections.emptyMap(),
                                            Collections.emptyMap()),
                                    Component.m_237113_("Mage Teleporter")),
                            buf -> {
                                buf.m_130064_(pos);
                                buf.m_130072_(teleporter.getTeleporterName(), 64);
                                buf.writeBoolean(canConfigure);
                                buf.writeInt(teleporter.getStoredMoney());
                                buf.writeInt(0);
                                buf.m_130072_("Valens", 32);
                                buf.m_130072_("V", 8);
                                buf.m_130072_("LEGENDAIRE", 64);
                                buf.m_130072_(dimStr, 128);
                                buf.m_130072_("npc.teleporter_mage", 64);
                                buf.m_130072_("npc.teleporter_mage.welcome", 64);
                                buf.m_130077_(new java.util.UUID(0L, 0L));
                                buf.writeInt(1);
                                // The allowed-dimension list is length-prefixed: a count first,
                                // then each dimension string, so the reader knows how many strings
                                // follow.
                                buf.writeInt(allowedDims.size());
                                for (String dim : allowedDims) {
                                    buf.m_130072_(dim, 128);
                                }
                                // The two trailing zero ints sit in the positions where the server
                                // constructor takes two empty maps.
                                buf.writeInt(0);
                                buf.writeInt(0);
                            });
                    // CONSUME is returned whenever a TeleporterBlockEntity is found on the server,
                    // whichever inner branch is taken.
                    return InteractionResult.CONSUME;
                }
                return InteractionResult.CONSUME;
            }
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    /**
     * Writes a "mage" cooldown at the current game time. EffectTeleporterMage uses the same key,
     * so this starts that item's placement cooldown (placement_cooldown_ticks in teleporter_config.json).
     */
    @Override
    public void m_5707_(Level level, BlockPos pos,
            net.minecraft.world.level.block.state.BlockState state,
            Player player) {

        if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
            // Players who pass the m_7500_ check get no cooldown. The super call below runs in
            // every case, on both sides.
            if (!player.m_7500_()) {
                PlayerCooldownDataTP cooldownData = PlayerCooldownDataTP.get(serverLevel);
                cooldownData.setCooldown("mage", player.m_20148_(), level.m_46467_());
            }
        }

        super.m_5707_(level, pos, state, player);
    }

    @Override
    public void m_6810_(net.minecraft.world.level.block.state.BlockState oldState, Level level, BlockPos pos,
            net.minecraft.world.level.block.state.BlockState newState, boolean isMoving) {
        // Only a change to a different block counts as removal. A state change of the same block
        // leaves the saved-data entry in place.
        if (!oldState.m_60713_(newState.m_60734_())) {
            BlockEntity blockEntity = level.m_7702_(pos);

            if (blockEntity instanceof TeleporterBlockEntity teleporter) {
                if (level instanceof ServerLevel serverLevel) {
                    TeleporterMageSavedData savedData = TeleporterMageSavedData.get(serverLevel);
                    // Removes the saved-data entry keyed by this block entity's teleporter UUID.
                    savedData.removeTeleporter(teleporter.getTeleporterUuid());
                }
            }

            // Both branches call super with the same arguments; they differ only in the saved-data
            // cleanup.
            super.m_6810_(oldState, level, pos, newState, isMoving);
        } else {
            super.m_6810_(oldState, level, pos, newState, isMoving);
        }
    }
}
