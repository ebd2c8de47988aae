/*
 * Shares the placement flow for every teleporter NPC item. Using the item on a block checks a
 * per-NPC cooldown, spawns the NPC beside the clicked face, records it in TeleporterMageSavedData,
 * and opens the setup screen with the destinations gathered for its rarity. Cooldowns are stored
 * in PlayerCooldownDataTP under the cooldown key and the player UUID, and are measured against
 * game time and the configured placement cooldown. Subclasses supply only the entity type, entity
 * class, cooldown key and default name key. findEntityAt later locates a placed NPC near a block.
 */
package com.calnotia.aylelrpgteleport.effectsitems;

import com.calnotia.aylelrpgteleport.menu.TeleporterSetupMenu;
import com.calnotia.aylelrpgteleport.saveddata.PlayerCooldownDataTP;
import com.calnotia.aylelrpgteleport.saveddata.TeleporterMageSavedData;
import com.calnotia.aylelrpgteleport.utility.JsonConfigManager;
import com.calnotia.aylelrpgteleport.utility.TooltipStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;

/**
 * E must be both a PathfinderMob and an ITeleporterNpc, so the spawned entity can be positioned
 * and added to the level as a mob and also given a name, rarity and owner through the interface.
 */
public abstract class
EffectTeleporterBase<E extends PathfinderMob & ITeleporterNpc> {

    // ── Abstract — each subclass provides these ───────────────────────────────


    protected abstract
    net.minecraft.world.entity.EntityType<E> getEntityType();


    /**
     * This key is used as the PlayerCooldownDataTP key and inside the translation key
     * npc.teleporter_<key>.cooldown_pickup, so it must match those translations.
     */
    protected abstract String              getCooldownKey();

    /**
     * Stored as the new NPC's teleporter name, then registered in saved data and sent to the setup
     * screen unchanged.
     */
    protected abstract String              getDefaultNameKey();

    /**
     * Restricts the entity search in findEntityAt to this class.
     */
    protected abstract Class<E>            getEntityClass();

    // ── Shared behaviour ──────────────────────────────────────────────────────

    public InteractionResultHolder<ItemStack> handleUse(Level level, Player player,
            InteractionHand hand) {
        // Using the item in the air does nothing: the held stack is returned wrapped by m_19098_.
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    // ── Right-click on block — shared logic ───────────────────────────────────
    /**
     * Handles block targeting, cooldown check, collision check, entity spawning,
     * world registration, and GUI opening.
     */
    public InteractionResult handleUseOn(UseOnContext context) {
        Level  level  = context.m_43725_();
        Player player = context.m_43723_();
        ItemStack stack = context.m_43722_();

        // A use with no player fails before any check runs.
        if (player == null)
            return InteractionResult.FAIL;

        // ── Cooldown check ────────────────────────────────────────────────────
        if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
            // The cooldown is checked only on the server, and players who pass the m_7500_ check
            // skip it.
            if (!player.m_7500_()) {
                PlayerCooldownDataTP cooldownData = PlayerCooldownDataTP.get(serverLevel);
                long cooldownTicks = JsonConfigManager.getPlacementCooldownTicks();

                if (cooldownData.isOnCooldown(getCooldownKey(), player.m_20148_(),
                        level.m_46467_(), cooldownTicks)) {

                    long remaining = cooldownData.getRemainingTicks(getCooldownKey(),
                            player.m_20148_(),
                            level.m_46467_(),
                            cooldownTicks);
                    // At 20 ticks per second a minute is 1200 ticks. For example, 2650 remaining
                    // gives 2 minutes and (2650 % 1200) / 20 = 12 seconds.
                    long remMinutes = remaining / 1200L;
                    long remSeconds = (remaining % 1200L) / 20L;

                    player.m_213846_(Component.m_237110_(
                            "npc.teleporter_" + getCooldownKey() + ".cooldown_pickup",
                            remMinutes, remSeconds));

                    // Failing here stops the use before any NPC is spawned or any item is
                    // consumed.
                    return InteractionResult.FAIL;
                }
            }
        }

        // ── Collision check ───────────────────────────────────────────────────
        BlockPos clickedPos  = context.m_8083_();
        Direction clickedFace = context.m_43719_();
        // The NPC goes into the block next to the clicked face, for example the space above the
        // block when its top face is clicked.
        BlockPos  spawnPos   = clickedPos.m_121945_(clickedFace);

        // This check runs on both sides, so the client can answer FAIL itself when the target
        // block state fails m_247087_.
        if (!level.m_8055_(spawnPos).m_247087_())
            return InteractionResult.FAIL;

        // The client stops here with SUCCESS. Spawning, registration and the GUI are handled on
        // the server.
        if (level.f_46443_)
            return InteractionResult.SUCCESS;

        // ── Server-Side: Spawn NPC ────────────────────────────────────────────
        if (level instanceof ServerLevel serverLevel) {
            E npc = getEntityType().m_20615_(serverLevel);
            // If the entity cannot be created, the use fails with no cooldown set and no item
            // consumed.
            if (npc == null)
                return InteractionResult.FAIL;

            npc.setTeleporterName(getDefaultNameKey());

            // Only items that implement RarityStyledItem pass their rarity on; for any other item,
            // setRarity is not called.
            if (stack.m_41720_() instanceof TooltipStyle.RarityStyledItem rarityItem)
                npc.setRarity(rarityItem.getRarity());

            npc.setOwner(player.m_20148_(), player.m_7755_().getString());
            // Centres the NPC on the block horizontally (x + 0.5, z + 0.5) at the block's base
            // height, with both rotations set to zero.
            npc.m_7678_(
                    spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(),
                    spawnPos.m_123343_() + 0.5, 0.0f, 0.0f);
            serverLevel.m_7967_(npc);

            // ── Register in SavedData ─────────────────────────────────────────
            TeleporterMageSavedData savedData = TeleporterMageSavedData.get(serverLevel);
            // Pruning runs before the new entry is added and before destinations are queried
            // below.
            savedData.pruneInvalidTeleporters(serverLevel);

            // Registers the NPC under its teleporter UUID with its name, owner, rarity, dimension
            // id, spawn position and an empty map.
            savedData.addOrUpdateTeleporter(
                    new TeleporterMageSavedData.TeleporterMageEntry(
                            npc.getTeleporterUuid(),
                            npc.getTeleporterName(),
                            npc.getOwnerUUID(),
                            npc.getOwnerName(),
                            npc.getRarity(),
                            serverLevel.m_46472_().m_135782_().toString(),
                            spawnPos,
                            Collections.emptyMap()));

            // ── Open GUI ──────────────────────────────────────────────────────
            List<String> allowedDims = JsonConfigManager
                    .getAllowedDimensions(npc.getRarity());

            // Destinations are collected dimension by dimension, in the order the config lists
            // them for this rarity. Each is flattened into a DestinationEntry holding its UUID,
            // name, dimension and position.
            List<TeleporterSetupMenu.DestinationEntry> availableDestinations = new ArrayList<>();
            for (String dim : allowedDims) {
                for (TeleporterMageSavedData.TeleporterMageEntry entry : savedData
                        .getAvailableDestinationsForDimension(
                                npc.getTeleporterUuid(), dim, npc.getRarity())) {
                    availableDestinations.add(
                            new TeleporterSetupMenu.DestinationEntry(
                                    entry.teleporterUuid(),
                                    entry.teleporterName(),
                                    entry.dimension(),
                                    entry.pos()));
                }
            }

            String npcRarity = npc.getRarity().name();

            if (player instanceof net.minecraft.server.level.ServerPlayer sp) {
                // As with the block's dialog, the lambda builds the server menu and the buffer
                // feeds the client copy, so the two must stay in step. The order is spawn
                // position, name, an int 0, rarity, a false flag, then the destination list.
                NetworkHooks.openScreen(sp,
                        new SimpleMenuProvider(
                                (id, inv, pl) -> new TeleporterSetupMenu(
                                id, inv, spawnPos,
                                npc.getTeleporterName(),
                                0, null,
                                availableDestinations,
                                npcRarity),
                                Component.m_237113_("Configure Teleporter")),
                        buf -> {
                            buf.m_130064_(spawnPos);
                            buf.m_130072_(npc.getTeleporterName(), 64);
                            buf.writeInt(0);
                            buf.m_130072_(npcRarity, 64);
                            buf.writeBoolean(false);

                            // A count comes first, then each destination as UUID, name, dimension
                            // and position, so the reader knows how many entries to read.
                            buf.writeInt(availableDestinations.size());
                            for (TeleporterSetupMenu.DestinationEntry dest : availableDestinations) {
                                buf.m_130077_(dest.teleporterUuid());
                                buf.m_130072_(dest.teleporterName(), 64);
                                buf.m_130072_(dest.dimension(), 128);
                                buf.m_130064_(dest.pos());
                            }

                        });
            }

            // ── Set cooldown & consume item ───────────────────────────────────
            if (!player.m_150110_().f_35937_) {
                // The cooldown and the item cost apply only when the ability flag checked above is
                // off. They come after the spawn and the screen, so an earlier failure costs
                // nothing.
                PlayerCooldownDataTP cooldownData = PlayerCooldownDataTP.get(serverLevel);
                cooldownData.setCooldown(getCooldownKey(), player.m_20148_(),
                        level.m_46467_());
                // Removes one item from the stack that was used.
                stack.m_41774_(1);
            }
        }

        // Reached on the server after placement, or when the level is not a ServerLevel.
        return InteractionResult.CONSUME;
    }

    // ── Entity lookup at a given position ─────────────────────────────────────
    public E findEntityAt(ServerLevel level, BlockPos pos) {
        AABB searchBox = new AABB(pos).m_82400_(1.0);
        List<E> entities = level.m_45976_(getEntityClass(), searchBox);
        // When several entities match, the one nearest the block's bottom centre (x + 0.5, y, z +
        // 0.5) by m_20275_ is returned. An empty result gives null, so callers must handle null.
        return entities.isEmpty() ? null
                : entities.stream()
                        .min((a, b) -> Double.compare(
                                a.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_(),
                                        pos.m_123343_() + 0.5),
                                b.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_(),
                                        pos.m_123343_() + 0.5)))
                        .orElse(null);
    }
}
