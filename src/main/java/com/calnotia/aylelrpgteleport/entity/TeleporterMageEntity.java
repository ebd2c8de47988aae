/*
 * Runs a stationary teleporter NPC that keeps its owner, display name, rarity, earnings, trip
 * count and a sparse map of numbered destination slots, and saves all of these in its entity tag.
 * On the server, a click gated on m_6144_ lets the owner or an isAdmin player take the NPC back as
 * an item. Any other click first runs a random event roll. If that roll does not knock the player
 * away, the click opens a dialog menu. The dialog gets the NPC's own slots plus, for each
 * dimension its rarity allows, the teleporters that TeleporterMageSavedData offers. These are
 * written into the open-screen buffer in a fixed order that the client-side reader must match.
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

public class TeleporterMageEntity extends PathfinderMob implements ITeleporterNpc {

    /**
     * Identity key in TeleporterMageSavedData, passed both to removeTeleporter and to the
     * destination lookup. A tag without TeleporterUUID gets a new random value on load.
     */
    private UUID teleporterUuid;
    private UUID ownerUUID;
    private String ownerName = "";
    /**
     * Starts as a translation key; setTeleporterName treats any name beginning with "npc." or
     * "gui." as a key rather than literal text.
     */
    private String teleporterName = "npc.teleporter_mage.default_name";
    private int storedMoney = 0;
    private int tripCount = 0;
    /**
     * Selects both the allowed dimensions and the slot limit through JsonConfigManager. A saved
     * name that is not a valid enum constant falls back to RARE on load.
     */
    private TooltipStyle.Rarity rarity = TooltipStyle.Rarity.RARE;

    // Nastaví se, když event odhodí hráče pryč; příští interakce pak vrátí "scared" omluvu
    // a flag se opět vynuluje.
    private boolean wasScared = false;

    // Jednorázový welcome klíč připravený eventem; vyzvedne se přes getEventWelcomeKey().
    private transient String pendingWelcomeKey = null;
    /**
     * Upper bound of the random draw for the welcome suffix; 1 is added to the draw so numbering
     * starts at welcome_1.
     */
    private static final int WELCOME_VARIANTS = 3;

    // ── Vícecílové destinace ──────────────────────────────────────────────────
    private final Map<Integer, ITeleporterNpc.DestInfo> destinations = new HashMap<>();

    /**
     * The random UUID set here is overwritten when a saved tag supplies TeleporterUUID.
     */
    public TeleporterMageEntity(EntityType<? extends TeleporterMageEntity> type, Level level) {
        super(type, level);
        this.m_21530_();
        if (this.teleporterUuid == null) this.teleporterUuid = UUID.randomUUID();
        this.m_20340_(true);
    }

    /**
     * Extends the PathfinderMob base attribute set, setting one attribute to 20 and another to 0
     * (the stand-still value).
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.0D); // Stojí na místě
    }

    @Override
    protected void m_8099_() {
        // Only these two look goals are registered, so the mob has no goal that moves it.
        this.f_21345_.m_25352_(1, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.f_21345_.m_25352_(2, new RandomLookAroundGoal(this));
    }

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        // Re-applies the name so the displayed component matches the field once the entity is in
        // the world.
        setTeleporterName(this.teleporterName);
    }

    // ── ITeleporterNpc ────────────────────────────────────────────────────────

    @Override
    public EventResult tryTriggerEvent(ServerPlayer player) {
        // Po předchozím vyděšení: místo běžného pozdravu se použije "scared" omluva
        if (wasScared) {
            // Clearing the flag first makes the excuse appear only once. This branch also skips
            // the event roll, so a just-scared player cannot be thrown twice in a row.
            wasScared = false;
            this.pendingWelcomeKey = getNpcKeyPrefix() + ".scared_excuse";
            return EventResult.MODIFIED;
        }

        // Normální event roll: NPC se lekne a odhodí hráče do náhodného směru
        double chance = JsonConfigManager.getNpcEventChance();
        // The config chance is compared with a random draw. For example, a chance of 0.1 fires on
        // about one click in ten.
        if (this.m_9236_().m_213780_().m_188500_() < chance) {
            wasScared = true;
            // The draw scaled by 2π gives a heading, and dist is 3 plus a small random integer.
            // The player keeps their Y while X and Z shift by cos and sin times dist; for example,
            // angle 0 and dist 3 moves the player 3 blocks along +X.
            double angle = this.m_9236_().m_213780_().m_188500_() * Math.PI * 2;
            double dist = 3 + this.m_9236_().m_213780_().m_188503_(2);
            double newX = player.m_20185_() + Math.cos(angle) * dist;
            double newZ = player.m_20189_() + Math.sin(angle) * dist;
            player.m_6021_(newX, player.m_20186_(), newZ);
            this.m_5496_(SoundEvents.f_12506_, 0.5f, 1.4f);
            // The caller returns CONSUME on BLOCKED without opening the screen. wasScared, set
            // above, makes the next click show the excuse.
            return EventResult.BLOCKED;
        }

        // Žádný event — welcome klíč se vybere náhodně
        this.pendingWelcomeKey = null;
        return EventResult.NONE;
    }

    /** Vrátí připravený welcome klíč (nebo null) a vynuluje ho. */
    @Override
    public String getEventWelcomeKey() {
        // Read-and-clear: a second call without a new event returns null.
        String key = this.pendingWelcomeKey;
        this.pendingWelcomeKey = null;
        return key;
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // When this flag is set, the method returns SUCCESS straight away, so all the logic below
        // runs on the ServerLevel side only.
        if (this.m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;
        }

        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return InteractionResult.PASS;

        // Shift-klik → sneak pickup
        if (player.m_6144_()) {
            // isOwner is false while no owner has been set, so an unowned mage can be picked up
            // only through the isAdmin check.
            boolean isOwner = this.ownerUUID != null && this.ownerUUID.equals(player.m_20148_());
            boolean isAdmin = player.m_20310_(2);
            if (isOwner || isAdmin) {
                // The item is given first (dropped at the player when the inventory is full), then
                // the saved-data entry is removed, then the entity is discarded. The mage stops being
                // listed as a destination as it disappears.
                ItemStack item = new ItemStack(ModItems.TELEPORTER_MAGE.get());
                if (!player.m_150109_().m_36054_(item)) player.m_19983_(item);
                // Odepíší se z dat server-side
                TeleporterMageSavedData.get(serverLevel).removeTeleporter(this.teleporterUuid);
                // Pick-up server-side cooldown
                if (!player.m_7500_()) {
                    // The cooldown, under key "mage", is stamped with the level's m_46467_ value,
                    // and only when m_7500_ is false.
                    PlayerCooldownDataTP.get(serverLevel).setCooldown("mage", player.m_20148_(), this.m_9236_().m_46467_());
                }
                // Discarded last, after the item is handed over and the saved-data entry is
                // removed.
                this.m_146870_();
            }
            // CONSUME is returned even when the player is neither owner nor admin, so a sneaking
            // click never falls through to the dialog.
            return InteractionResult.CONSUME;
        }

        // Klik → event roll, pak welcome screen
        if (player instanceof ServerPlayer sp) {
            EventResult eventResult = tryTriggerEvent(sp);
            if (eventResult == EventResult.BLOCKED) {
                // Event zablokoval interakci — screen se neotevře
                return InteractionResult.CONSUME;
            }
            String welcomeKey = getEventWelcomeKey();
            if (welcomeKey == null || welcomeKey.isBlank()) {
                // Without an event key, the welcome is drawn from welcome_1 up to
                // welcome_WELCOME_VARIANTS.
                welcomeKey = getNpcKeyPrefix() + ".welcome_" + (1 + serverLevel.m_213780_().m_188503_(WELCOME_VARIANTS));
            }

            TeleporterMageSavedData data = TeleporterMageSavedData.get(serverLevel);
            // Pruning runs before the per-dimension lookups, so the lists only hold entries the
            // saved data still considers valid.
            data.pruneInvalidTeleporters(serverLevel);

            // Only the owner may configure; unlike pickup, admins get no exception here.
            boolean canConfigure = ownerUUID != null && ownerUUID.equals(player.m_20148_());
            String mageDimension = serverLevel.m_46472_().m_135782_().toString();
            int maxSlots = getMaxSlots();

            // Prepare destinations pro GUI
            Map<Integer, ITeleporterNpc.DestInfo> configuredDests = new HashMap<>(this.destinations);

            // Dostupné destinations per povolená dimenze (ze saved data)
            List<String> allowedDims = JsonConfigManager.getAllowedDimensions(this.rarity);
            // LinkedHashMap keeps the allowedDims order, so the buffer writes the dimensions in
            // config order.
            Map<String, List<TeleporterMageDialogMenu.AvailableDestEntry>> availableDestsPerDim = new LinkedHashMap<>();
            for (String dim : allowedDims) {
                List<TeleporterMageSavedData.TeleporterMageEntry> entries =
                        data.getAvailableDestinationsForDimension(this.teleporterUuid, dim, this.rarity);
                List<TeleporterMageDialogMenu.AvailableDestEntry> destEntries = new ArrayList<>();
                for (TeleporterMageSavedData.TeleporterMageEntry e : entries) {
                    destEntries.add(new TeleporterMageDialogMenu.AvailableDestEntry(
                            e.teleporterUuid(), e.teleporterName(), e.dimension(), e.pos()));
                }
                availableDestsPerDim.put(dim, destEntries);
            }

            // Copied into a final local so both lambdas can capture it.
            final String finalWelcomeKey = welcomeKey;
            // The lambda builds the server-side menu, while the buffer consumer sends the same
            // values to the client. Each write below must stay in the order and within the length
            // limits the client reader expects.
            NetworkHooks.openScreen(sp, new SimpleMenuProvider(
                    (id, inv, menuPlayer) -> new TeleporterMageDialogMenu(id, inv, m_20183_(),
                            teleporterName, canConfigure, storedMoney, tripCount,
                            EconomyHandler.getCurrencyName(), EconomyHandler.getCurrencySymbol(),
                            rarity.name(), mageDimension, "npc.teleporter_mage", finalWelcomeKey, m_20148_(),
                            maxSlots, configuredDests, availableDestsPerDim),
                    Component.m_237113_("Mage Teleporter")
            ), buf -> {
                // Strings are capped: names and keys at 64, dimension ids at 128, currency name at
                // 32 and symbol at 8.
                buf.m_130064_(m_20183_());
                buf.m_130072_(teleporterName, 64);
                buf.writeBoolean(canConfigure); // smí konfigurovat (vlastník)
                buf.writeInt(storedMoney);
                buf.writeInt(tripCount);
                buf.m_130072_(EconomyHandler.getCurrencyName(), 32);
                buf.m_130072_(EconomyHandler.getCurrencySymbol(), 8);
                buf.m_130072_(rarity.name(), 64);
                buf.m_130072_(mageDimension, 128);
                buf.m_130072_("npc.teleporter_mage", 64); // translation key prefix
                buf.m_130072_(finalWelcomeKey, 64); // welcome message key
                buf.m_130077_(m_20148_());          // UUID NPC

                // Konfigurační data pro GUI
                buf.writeInt(maxSlots);
                // Count first, then one string per dimension.
                buf.writeInt(allowedDims.size());
                for (String dim : allowedDims) buf.m_130072_(dim, 128);

                // Konfigurované destinations
                buf.writeInt(configuredDests.size());
                // HashMap order is arbitrary, so every record carries its own slot key. The record
                // is key, dimension, a presence flag with an optional UUID, position, then price.
                for (var entry : configuredDests.entrySet()) {
                    buf.writeInt(entry.getKey());
                    ITeleporterNpc.DestInfo info = entry.getValue();
                    buf.m_130072_(info.dimension(), 128);
                    // The boolean flag lets a null linkedUuid round-trip, since a UUID itself
                    // cannot be written as null.
                    if (info.linkedUuid() != null) {
                        buf.writeBoolean(true);
                        buf.m_130077_(info.linkedUuid());
                    } else {
                        buf.writeBoolean(false);
                    }
                    buf.m_130064_(info.targetPos());
                    buf.writeInt(info.price());
                }

                // Dostupné destinations per dimenze
                buf.writeInt(availableDestsPerDim.size());
                // Each dimension is written as its name, a count, then UUID, name and position per
                // entry. The entry's own dimension field is not written; the preceding map key
                // stands for it.
                for (var dimEntry : availableDestsPerDim.entrySet()) {
                    buf.m_130072_(dimEntry.getKey(), 128);
                    List<TeleporterMageDialogMenu.AvailableDestEntry> list = dimEntry.getValue();
                    buf.writeInt(list.size());
                    for (TeleporterMageDialogMenu.AvailableDestEntry d : list) {
                        buf.m_130077_(d.teleporterUuid());
                        buf.m_130072_(d.teleporterName(), 64);
                        buf.m_130064_(d.pos());
                    }
                }
            });
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    // ── Zvuky ─────────────────────────────────────────────────────────────────

    @Override
    protected SoundEvent m_7515_() { return SoundEvents.f_12503_; }
    @Override
    protected SoundEvent m_7975_(DamageSource pDamageSource) { return SoundEvents.f_12506_; }
    @Override
    protected SoundEvent m_5592_() { return SoundEvents.f_12505_; }
    @Override
    protected float m_6121_() { return 0.4f; }

    public boolean m_6673_(DamageSource pSource) { return true; }

    // ── ITeleporterNpc interface ──────────────────────────────────────────────

    @Override public UUID getTeleporterUuid() {
        return this.teleporterUuid;
    }

    @Override
    public String getNpcKeyPrefix() {
        return "npc.teleporter_mage";
    }

    @Override
    public String getConfigCooldownKey() {
        return "mage_config";
    }

    @Override public void setOwner(UUID uuid, String name) {
        // Stores both values as given; ownerName is only kept for display and saving, while access
        // checks use ownerUUID.
        this.ownerUUID = uuid; this.ownerName = name;
    }

    @Override public UUID getOwnerUUID() { return ownerUUID; }

    @Override public String getOwnerName() { return ownerName; }

    @Override public void setTeleporterName(String name) {
        this.teleporterName = name;
        // The prefix test picks a translatable component over a literal one. For example,
        // "npc.teleporter_mage.default_name" is translated, while "Bob" is shown as is.
        if (name.startsWith("npc.") || name.startsWith("gui.")) {
            this.m_6593_(Component.m_237115_(name));
        } else {
            this.m_6593_(Component.m_237113_(name));
        }
        // Called on every rename, matching the constructor.
        this.m_20340_(true);
    }

    @Override public String getTeleporterName() {
        return teleporterName;
    }

    @Override public TooltipStyle.Rarity getRarity() {
        return rarity;
    }

    @Override public void setRarity(TooltipStyle.Rarity r) {
        this.rarity = r;
    }

    @Override public void addMoney(int amount) {
        this.storedMoney += amount;
    }

    @Override public int getStoredMoney() {
        return storedMoney;
    }

    @Override public void clearMoney() {
        this.storedMoney = 0;
    }

    @Override public int getTripCount() {
        return tripCount;
    }

    @Override public void incrementTripCount() {
        this.tripCount++;
    }

    // ── Multi-destination slots ───────────────────────────────────────────────

    @Override public int getMaxSlots() {
        // Read from config on every call, so a rarity or config change alters the limit without
        // touching stored slots.
        return JsonConfigManager.getMaxDestinations(rarity);
    }

    @Override public int getConfiguredSlotCount() {
        // Counts stored entries, which can differ from getMaxSlots.
        return destinations.size();
    }

    @Override public ITeleporterNpc.DestInfo getDestSlot(int i) {
        return destinations.get(i);
    }

    @Override public void setSlot(int i, ITeleporterNpc.DestInfo info) {
        // No bounds check against getMaxSlots is made here.
        destinations.put(i, info);
    }

    @Override public void clearDestSlot(int i) {
        destinations.remove(i);
    }

    @Override public void clearAllSlots() {
        destinations.clear();
    }

    @Override public List<ITeleporterNpc.DestInfo> getAllDestSlots() {
        int max = getMaxSlots();
        List<ITeleporterNpc.DestInfo> result = new ArrayList<>(max);
        // Empty slots appear as null. For example, max 3 with slots {0, 2} yields [info0, null,
        // info2].
        for (int i = 0; i < max; i++) result.add(destinations.get(i));
        return result;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // UUIDs are written only when non-null; load tests for the key before reading it.
        if (teleporterUuid != null) tag.m_128362_("TeleporterUUID", teleporterUuid);
        if (ownerUUID != null) tag.m_128362_("OwnerUUID", ownerUUID);
        tag.m_128359_("OwnerName", ownerName);
        tag.m_128359_("TeleporterName", teleporterName);
        tag.m_128359_("Rarity", rarity.name());
        tag.m_128405_("StoredMoney", storedMoney);
        tag.m_128405_("TripCount", tripCount);
        // Saved so a pending excuse survives a reload; pendingWelcomeKey is transient and is not
        // saved.
        tag.m_128379_("WasScared", wasScared);

        // Vícecílové destinace
        ListTag destList = new ListTag();
        for (var entry : destinations.entrySet()) {
            CompoundTag destTag = new CompoundTag();
            destTag.m_128405_("SlotIndex", entry.getKey());
            destTag.m_128359_("Dim", entry.getValue().dimension());
            ITeleporterNpc.DestInfo info = entry.getValue();
            // Omitted when null, matching the presence check on load.
            if (info.linkedUuid() != null) destTag.m_128362_("LinkedUUID", info.linkedUuid());
            destTag.m_128405_("PosX", info.targetPos().m_123341_());
            destTag.m_128405_("PosY", info.targetPos().m_123342_());
            destTag.m_128405_("PosZ", info.targetPos().m_123343_());
            destTag.m_128405_("Price", info.price());
            destList.add(destTag);
        }
        tag.m_128365_("Destinations", destList);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.teleporterUuid = tag.m_128403_("TeleporterUUID") ? tag.m_128342_("TeleporterUUID") : UUID.randomUUID();
        this.ownerUUID = tag.m_128403_("OwnerUUID") ? tag.m_128342_("OwnerUUID") : null;
        this.ownerName = tag.m_128461_("OwnerName");
        this.teleporterName = tag.m_128461_("TeleporterName");
        this.storedMoney = tag.m_128451_("StoredMoney");
        this.tripCount = tag.m_128451_("TripCount");
        // A missing key means not scared.
        this.wasScared = tag.m_128441_("WasScared") ? tag.m_128471_("WasScared") : false;
        // Rarity changes only when the key exists; an unknown name resets it to RARE.
        if (tag.m_128441_("Rarity")) {
            try {
                this.rarity = TooltipStyle.Rarity.valueOf(tag.m_128461_("Rarity"));
            } catch (IllegalArgumentException e) {
                this.rarity = TooltipStyle.Rarity.RARE;
            }
        }

        // Cleanup/nahrání destinací
        destinations.clear();
        if (tag.m_128425_("Destinations", 9)) {
            // Nové SlotIndex formát
            ListTag destList = tag.m_128437_("Destinations", 10);
            int i = 0;
            for (var t : destList) {
                CompoundTag destTag = (CompoundTag) t;
                UUID ld = destTag.m_128403_("LinkedUUID") ? destTag.m_128342_("LinkedUUID") : null;
                BlockPos pos = new BlockPos(destTag.m_128451_("PosX"), destTag.m_128451_("PosY"), destTag.m_128451_("PosZ"));
                int price = destTag.m_128451_("Price");
                // pojistka pro starší verze bez SlotIndex: postupné číslování
                int slot = destTag.m_128441_("SlotIndex") ? destTag.m_128451_("SlotIndex") : i++;
                String ldim = destTag.m_128461_("Dim");
                destinations.put(slot, new ITeleporterNpc.DestInfo(ld, ldim, pos, price));
            }
        } else if (tag.m_128441_("Price") && tag.m_128441_("LinkedPosX")) {
            // Migrace z legacy single-destination formátu
            int oldPrice = tag.m_128451_("Price");
            String oldDim = tag.m_128461_("LinkedDimension");
            BlockPos oldPos = new BlockPos(tag.m_128451_("LinkedPosX"), tag.m_128451_("LinkedPosY"), tag.m_128451_("LinkedPosZ"));
            UUID oldUuid = tag.m_128403_("LinkedUUID") ? tag.m_128342_("LinkedUUID") : null;
            if (oldDim != null && !oldDim.isBlank()) {
                destinations.put(0, new ITeleporterNpc.DestInfo(oldUuid, oldDim, oldPos, oldPrice));
            }
        }

        // Rebuilds the displayed name component from the loaded name.
        setTeleporterName(this.teleporterName);
    }
}
