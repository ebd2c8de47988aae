/*
 * A PathfinderMob NPC that holds an owner, a display name, a rarity, a money counter, a trip
 * counter and a sparse map of numbered destination slots, and exposes all of them through
 * ITeleporterNpc. On the server, a right-click does one of two things. When m_6144_ holds and the
 * player is the owner or passes m_20310_(2), the NPC is turned back into an item. Otherwise the
 * code gathers the configured slots and the other teleporters listed in TeleporterMageSavedData
 * for each allowed dimension, then opens TeleporterMageDialogMenu and writes the same data into
 * the opening buffer. Rarity sets, through JsonConfigManager, which dimensions are listed and how
 * many slots exist. m_7380_ and m_7378_ save and restore every instance field.
 */
package com.calnotia.aylelrpgteleport.entity;

import com.calnotia.aylelrpgteleport.effectsitems.ITeleporterNpc;
import com.calnotia.aylelrpgteleport.items.ModItems;
import com.calnotia.aylelrpgteleport.menu.TeleporterMageDialogMenu;
import com.calnotia.aylelrpgteleport.saveddata.PlayerCooldownDataTP;
import com.calnotia.aylelrpgteleport.saveddata.TeleporterMageSavedData;
import com.calnotia.aylelrpgteleport.utility.EconomyHandler;
import com.calnotia.aylelrpgteleport.utility.JsonConfigManager;
import com.calnotia.aylelrpgteleport.utility.TooltipStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public class TeleporterCorvinEntity extends PathfinderMob implements ITeleporterNpc {

    /**
     * Key of this NPC's record in TeleporterMageSavedData. It is removed from there on pickup and
     * excluded from its own destination lookups. A new instance gets a random id, which m_7378_
     * replaces with the stored one.
     */
    private UUID teleporterUuid;
    /**
     * Null means no owner. With no owner, only players passing m_20310_(2) can pick the NPC up,
     * and nobody gets canConfigure.
     */
    private UUID ownerUUID;
    private String ownerName = "";
    /**
     * Starts as a translation key. setTeleporterName decides from the prefix whether a name is a
     * key or literal text.
     */
    private String teleporterName = "npc.teleporter_corvin.default_name";
    private int storedMoney = 0;
    private int tripCount = 0;

    /**
     * Used as the bound for the random welcome line. The result is offset by one, so a roll of 0
     * gives npc.teleporter_corvin.welcome_1.
     */
    private static final int WELCOME_VARIANTS = 3;
    /**
     * Drives getMaxSlots, the allowed dimensions and the available destinations. m_7378_ keeps
     * this default when the tag has no Rarity and falls back to it when the stored name is
     * unknown.
     */
    private TooltipStyle.Rarity rarity = TooltipStyle.Rarity.LEGENDAIRE;

    /**
     * Slot index to destination. The map can have gaps. For example, slots {0, 2} with max 3 give
     * getAllDestSlots a result of [d0, null, d2].
     */
    private final Map<Integer, DestInfo> destinations = new HashMap<>();

    public TeleporterCorvinEntity(EntityType<? extends TeleporterCorvinEntity> type, Level level) {
        super(type, level);
        this.m_21530_();
        // When no tag is loaded, this fresh random id stays for the life of the entity.
        if (teleporterUuid == null) teleporterUuid = UUID.randomUUID();
        this.m_20340_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.0);
    }

    @Override
    protected void m_8099_() {
        // Only these two look goals are added here, and neither moves the entity.
        this.f_21345_.m_25352_(1, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(2, new RandomLookAroundGoal(this));
    }

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        // Re-applies the stored name so the shown display name matches teleporterName once the
        // entity is in the world.
        setTeleporterName(teleporterName);
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // On the side where f_46443_ is true, the click is answered at once and none of the logic
        // below runs.
        if (this.m_9236_().f_46443_) return InteractionResult.SUCCESS;
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return InteractionResult.PASS;

        if (player.m_6144_()) {
            boolean isOwner = ownerUUID != null && ownerUUID.equals(player.m_20148_());
            boolean isAdmin = player.m_20310_(2);
            // A player who is neither the owner nor passes m_20310_(2) has the click consumed with
            // no effect.
            if (!isOwner && !isAdmin) return InteractionResult.CONSUME;

            // The item is given first (dropped at the player when the inventory is full), then the
            // saved-data record is removed and, unless m_7500_, a "corvin" cooldown is stamped with
            // the current game time. The entity is removed last.
            ItemStack item = new ItemStack(ModItems.TELEPORTER_CORVIN.get());
            if (!player.m_150109_().m_36054_(item)) player.m_19983_(item);
            TeleporterMageSavedData.get(serverLevel).removeTeleporter(teleporterUuid);
            if (!player.m_7500_()) {
                // This cooldown uses the key "corvin", which is separate from the "corvin_config"
                // key that getConfigCooldownKey returns.
                PlayerCooldownDataTP.get(serverLevel).setCooldown("corvin", player.m_20148_(), this.m_9236_().m_46467_());
            }
            this.m_146870_();
            return InteractionResult.CONSUME;
        }

        // Only a ServerPlayer can be sent the menu below, so any other Player gets PASS.
        if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResult.PASS;

        tryTriggerEvent(serverPlayer);

        String welcomeKey = getEventWelcomeKey();
        // A null or blank event key falls back to a random welcome line built from the NPC key
        // prefix.
        if (welcomeKey == null || welcomeKey.isBlank()) {
            welcomeKey = getNpcKeyPrefix() + ".welcome_"
                    + (serverLevel.m_213780_().m_188503_(WELCOME_VARIANTS) + 1);
        }
        // The lambdas below may only capture effectively final locals, and welcomeKey is
        // reassigned above, hence this copy.
        final String finalWelcomeKey = welcomeKey;

        TeleporterMageSavedData savedData = TeleporterMageSavedData.get(serverLevel);
        // Pruning runs before the destination lists below are read from the same saved data.
        savedData.pruneInvalidTeleporters(serverLevel);

        // Unlike pickup, configuring is limited to the owner; passing m_20310_(2) does not grant
        // it.
        boolean canConfigure = ownerUUID != null && ownerUUID.equals(player.m_20148_());
        String corvinDimension = serverLevel.m_46472_().m_135782_().toString();
        int maxSlots = getMaxSlots();

        // A snapshot taken once. It goes both to the server-side menu and to the buffer, so both
        // see the same slots.
        Map<Integer, DestInfo> configuredDests = new HashMap<>(destinations);

        List<String> allowedDims = JsonConfigManager.getAllowedDimensions(this.rarity);
        // LinkedHashMap keeps allowedDims order. A dimension listed twice ends up as a single key
        // holding the later list, so this map can be smaller than allowedDims.
        Map<String, List<TeleporterMageDialogMenu.AvailableDestEntry>> availableDestsPerDim = new LinkedHashMap<>();
        for (String dim : allowedDims) {
            List<TeleporterMageSavedData.TeleporterMageEntry> entries =
                    savedData.getAvailableDestinationsForDimension(teleporterUuid, dim, rarity);
            List<TeleporterMageDialogMenu.AvailableDestEntry> destEntries = new ArrayList<>();
            for (TeleporterMageSavedData.TeleporterMageEntry e : entries) {
                destEntries.add(new TeleporterMageDialogMenu.AvailableDestEntry(
                        e.teleporterUuid(), e.teleporterName(), e.dimension(), e.pos()));
            }
            // A dimension with no other teleporters still gets an entry, with an empty list.
            availableDestsPerDim.put(dim, destEntries);
        }

        // The write order in the buffer lambda is the packet layout. Any field added, removed or
        // moved here changes how every later field is read back.
        NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                (containerId, playerInventory, menuPlayer) -> new TeleporterMageDialogMenu(
                        containerId, playerInventory,
                        this.m_20183_(), teleporterName, canConfigure,
                        storedMoney, tripCount,
                        EconomyHandler.getCurrencyName(),
                        EconomyHandler.getCurrencySymbol(),
                        this.rarity.name(),
                        corvinDimension, "npc.teleporter_corvin", finalWelcomeKey, this.m_20148_(), maxSlots,
                        configuredDests, availableDestsPerDim),
                Component.m_237113_("Corvin Teleporter")), buf -> {
            buf.m_130064_(this.m_20183_());
            buf.m_130072_(teleporterName, 64);
            buf.writeBoolean(canConfigure);
            buf.writeInt(storedMoney);
            buf.writeInt(tripCount);
            buf.m_130072_(EconomyHandler.getCurrencyName(), 32);
            buf.m_130072_(EconomyHandler.getCurrencySymbol(), 8);
            buf.m_130072_(this.rarity.name(), 64);
            buf.m_130072_(corvinDimension, 128);
            buf.m_130072_("npc.teleporter_corvin", 64);
            buf.m_130072_(finalWelcomeKey, 64);
            buf.m_130077_(this.m_20148_());
            buf.writeInt(maxSlots);
            // The allowed dimensions are sent as their own count-prefixed list, apart from the
            // per-dimension destination lists written further down.
            buf.writeInt(allowedDims.size());
            for (String dim : allowedDims) buf.m_130072_(dim, 128);
            // Entries come out in HashMap iteration order, not by index. That is why each entry
            // writes its slot index first.
            buf.writeInt(configuredDests.size());
            for (var e : configuredDests.entrySet()) {
                buf.writeInt(e.getKey());
                DestInfo d = e.getValue();
                buf.m_130072_(d.dimension(), 128);
                // The boolean tells the reader whether a linked UUID follows. An unlinked slot
                // writes only false and goes straight to the position.
                if (d.linkedUuid() != null) { buf.writeBoolean(true); buf.m_130077_(d.linkedUuid()); }
                else buf.writeBoolean(false);
                buf.m_130064_(d.targetPos());
                buf.writeInt(d.price());
            }
            // Nested layout: the dimension count, then for each dimension its name, its entry
            // count, and then id, name and position for each entry.
            buf.writeInt(availableDestsPerDim.size());
            for (var entry : availableDestsPerDim.entrySet()) {
                buf.m_130072_(entry.getKey(), 128);
                List<TeleporterMageDialogMenu.AvailableDestEntry> list = entry.getValue();
                buf.writeInt(list.size());
                for (TeleporterMageDialogMenu.AvailableDestEntry de : list) {
                    buf.m_130077_(de.teleporterUuid());
                    buf.m_130072_(de.teleporterName(), 64);
                    buf.m_130064_(de.pos());
                }
            }
        });
        return InteractionResult.CONSUME;
    }

    @Override protected SoundEvent m_7515_()                       { return SoundEvents.f_11815_; }
    @Override protected SoundEvent m_7975_(DamageSource src)       { return SoundEvents.f_11819_; }
    @Override protected SoundEvent m_5592_()                       { return SoundEvents.f_11817_; }
    @Override protected float m_6121_()                 { return 0.4F; }
    @Override public boolean m_6673_(DamageSource source)          { return true; }

    @Override public UUID getTeleporterUuid()                      { return teleporterUuid; }
    @Override public String getNpcKeyPrefix()                      { return "npc.teleporter_corvin"; }
    @Override public String getConfigCooldownKey()                 { return "corvin_config"; }
    @Override public void setOwner(UUID uuid, String name)         { this.ownerUUID = uuid; this.ownerName = name; }
    @Override public UUID getOwnerUUID()                           { return ownerUUID; }
    @Override public String getOwnerName()                         { return ownerName; }
    /**
     * Names starting with "npc." or "gui." go through Component.m_237115_, and all others through
     * m_237113_. So "npc.teleporter_corvin.default_name" is treated as a key, while "North Gate"
     * is shown as typed.
     */
    @Override public void setTeleporterName(String name) {
        this.teleporterName = name;
        if (name.startsWith("npc.") || name.startsWith("gui.")) this.m_6593_(Component.m_237115_(name));
        else this.m_6593_(Component.m_237113_(name));
        this.m_20340_(true);
    }
    @Override public String getTeleporterName()                    { return teleporterName; }
    @Override public TooltipStyle.Rarity getRarity()               { return rarity; }
    @Override public void setRarity(TooltipStyle.Rarity r)         { this.rarity = r; }
    @Override public void addMoney(int amount)                     { this.storedMoney += amount; }
    @Override public int getStoredMoney()                          { return storedMoney; }
    @Override public void clearMoney()                             { this.storedMoney = 0; }
    @Override public int getTripCount()                            { return tripCount; }
    @Override public void incrementTripCount()                     { this.tripCount++; }
    /**
     * Read from config on every call, so changing rarity changes the slot limit at once.
     */
    @Override public int getMaxSlots()                             { return JsonConfigManager.getMaxDestinations(rarity); }
    /**
     * Counts filled map entries only, including any whose index is at or above getMaxSlots.
     */
    @Override public int getConfiguredSlotCount()                  { return destinations.size(); }
    @Override public DestInfo getDestSlot(int i)                   { return destinations.get(i); }
    @Override public void setSlot(int i, DestInfo info)            { destinations.put(i, info); }
    @Override public void clearDestSlot(int i)                     { destinations.remove(i); }
    @Override public void clearAllSlots()                          { destinations.clear(); }
    /**
     * Returns exactly getMaxSlots entries, indexed 0 to max-1, with null for empty slots. Stored
     * slots at or beyond max are left out. A max of 0 gives an empty list.
     */
    @Override public List<DestInfo> getAllDestSlots() {
        int max = getMaxSlots();
        List<DestInfo> result = new ArrayList<>(max);
        for (int i = 0; i < max; i++) result.add(destinations.get(i));
        return result;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The owner UUID and each slot's LinkedUUID are written only when set, so a missing key on
        // load means null.
        if (teleporterUuid != null) tag.m_128362_("TeleporterUUID", teleporterUuid);
        if (ownerUUID != null) tag.m_128362_("OwnerUUID", ownerUUID);
        tag.m_128359_("OwnerName", ownerName);
        tag.m_128359_("TeleporterName", teleporterName);
        // Sauvegarde de la rareté
        tag.m_128359_("Rarity", rarity.name());
        tag.m_128405_("StoredMoney", storedMoney);
        tag.m_128405_("TripCount", tripCount);
        ListTag destList = new ListTag();
        for (var e : destinations.entrySet()) {
            CompoundTag d = new CompoundTag();
            // SlotIndex keeps gaps intact across a save, since the list order follows the HashMap
            // and not the slot number.
            d.m_128405_("SlotIndex", e.getKey());
            DestInfo info = e.getValue();
            d.m_128359_("Dim", info.dimension());
            if (info.linkedUuid() != null) d.m_128362_("LinkedUUID", info.linkedUuid());
            d.m_128405_("PosX", info.targetPos().m_123341_());
            d.m_128405_("PosY", info.targetPos().m_123342_());
            d.m_128405_("PosZ", info.targetPos().m_123343_());
            d.m_128405_("Price", info.price());
            destList.add(d);
        }
        tag.m_128365_("Destinations", destList);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without TeleporterUUID gets a new random id rather than null.
        teleporterUuid = tag.m_128403_("TeleporterUUID") ? tag.m_128342_("TeleporterUUID") : UUID.randomUUID();
        ownerUUID = tag.m_128403_("OwnerUUID") ? tag.m_128342_("OwnerUUID") : null;
        ownerName = tag.m_128461_("OwnerName");
        teleporterName = tag.m_128461_("TeleporterName");
        storedMoney = tag.m_128451_("StoredMoney");
        tripCount = tag.m_128451_("TripCount");
        // Chargement de la rareté
        if (tag.m_128441_("Rarity")) {
            try { rarity = TooltipStyle.Rarity.valueOf(tag.m_128461_("Rarity")); } catch (IllegalArgumentException ignored) { rarity = TooltipStyle.Rarity.LEGENDAIRE; }
        }
        // Clearing first means slots that were in memory but are absent from the tag do not
        // survive a load.
        destinations.clear();
        if (tag.m_128425_("Destinations", 9)) {
            ListTag destList = tag.m_128437_("Destinations", 10);
            // Entries without SlotIndex are numbered 0, 1, 2… in list order. Such an entry can
            // share an index with an explicit SlotIndex entry, and then whichever comes later in
            // the list replaces the earlier one.
            int migrateSlot = 0;
            for (Tag raw : destList) {
                CompoundTag d = (CompoundTag) raw;
                UUID linked = d.m_128403_("LinkedUUID") ? d.m_128342_("LinkedUUID") : null;
                BlockPos pos = new BlockPos(d.m_128451_("PosX"), d.m_128451_("PosY"), d.m_128451_("PosZ"));
                int price = d.m_128451_("Price");
                if (d.m_128441_("SlotIndex")) {
                    destinations.put(d.m_128451_("SlotIndex"), new DestInfo(linked, d.m_128461_("Dim"), pos, price));
                } else {
                    destinations.put(migrateSlot++, new DestInfo(linked, d.m_128461_("Dim"), pos, price));
                }
            }
        }
        // Re-applies the loaded name so the display name follows the same key-or-literal rule as a
        // live rename.
        setTeleporterName(teleporterName);
    }
}
