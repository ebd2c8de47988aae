/*
 * Defines a teleporter NPC that opens a destination dialog when a player interacts with it, and
 * that can randomly hurt nearby players who are below a level threshold. The interaction override
 * first rolls an optional event welcome key through tryTriggerEvent and getEventWelcomeKey. It
 * then gathers owner rights, configured slots and the available destinations for each dimension
 * from TeleporterMageSavedData, and sends them to TeleporterMageDialogMenu in a buffer whose field
 * order the client must read back the same way. Owner, name, rarity, money, trip count and slots
 * round-trip through NBT, while the aura cooldown map lives only in memory.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;

public class TeleporterLichLordEntity extends PathfinderMob implements ITeleporterNpc {

    /**
     * Random id assigned at construction; m_7378_ replaces it with the saved one, or draws a new
     * one if the tag lacks it.
     */
    private UUID   teleporterUuid;
    private UUID   ownerUUID;
    private String ownerName    = "";
    private String teleporterName = "npc.teleporter_lich_lord.default_name";
    private int    storedMoney   = 0;
    private int    tripCount     = 0;

    /**
     * Set by tryTriggerEvent and cleared by the first getEventWelcomeKey call, so the two must run
     * in that order for each interaction.
     */
    private transient String pendingWelcomeKey = null;
    private static final int WELCOME_VARIANTS = 3;

    /**
     * Per-player time of the last aura hit, compared against AURA_COOLDOWN; it is not written by
     * m_7380_, so it starts empty after a reload.
     */
    private final Map<UUID, Long> auraLastTrigger = new HashMap<>();

    private static java.lang.reflect.Method METHOD_GET_PLAYER_LEVEL = null;
    private static boolean LEVELING_LEVEL_CHECKED = false;

    // Looks up the optional leveling mod API once; returns null if it is not installed.
    private static java.lang.reflect.Method getLevelingLevelMethod() {
        // The flag is set before the lookup, so a missing class is cached as null and never looked
        // up again.
        if (!LEVELING_LEVEL_CHECKED) {
            LEVELING_LEVEL_CHECKED = true;
            try {
                Class<?> api = Class.forName("com.calnotia.aylelrpgleveling.api.CalnotiaRPGAPI");
                METHOD_GET_PLAYER_LEVEL = api.getMethod("getPlayerLevel", Player.class);
            } catch (Exception ignored) {}
        }
        return METHOD_GET_PLAYER_LEVEL;
    }

    private TooltipStyle.Rarity         rarity       = TooltipStyle.Rarity.DIVIN;
    private final Map<Integer, ITeleporterNpc.DestInfo> destinations = new HashMap<>();

    private static final int AURA_EXEMPT_LEVEL = 100;
    private static final int AURA_CHECK_INTERVAL = 100;
    private static final long AURA_COOLDOWN = 6000L;

    public TeleporterLichLordEntity(EntityType<? extends TeleporterLichLordEntity> type, Level level) {
        super(type, level);
        // The null check is always true here because field initialisers leave teleporterUuid null;
        // loading overwrites it later.
        this.m_21530_();
        if (teleporterUuid == null) teleporterUuid = UUID.randomUUID();
        this.m_20340_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Sets two attributes to 20.0 and 0.0 on top of the base mob builder.
        return PathfinderMob.m_21552_()
            .m_22268_(Attributes.f_22276_, 20.0)
            .m_22268_(Attributes.f_22279_, 0.0);
    }

    @Override
    protected void m_8099_() {
        // Priority 1 turns toward players within 8 blocks; idle looking around only runs at
        // priority 2 when that goal is not active.
        this.f_21345_.m_25352_(1, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(2, new RandomLookAroundGoal(this));
    }

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        // Reapplies the stored name so the displayed custom name matches the field once the entity
        // is in the world.
        setTeleporterName(teleporterName);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;
        // Runs the aura only on ticks that are multiples of 100, for example ticks 100, 200 and
        // 300.
        if (f_19797_ % AURA_CHECK_INTERVAL != 0) return;

        // Aura: nearby players below the exempt level may randomly take damage, with a per-player cooldown
        long now = this.m_9236_().m_46467_();
        // Searches a box extending 10 blocks in every direction from the NPC's block position.
        AABB zone = new AABB(this.m_20183_()).m_82400_(10.0);
        List<ServerPlayer> nearby = this.m_9236_().m_45976_(ServerPlayer.class, zone);

        for (ServerPlayer sp : nearby) {
            long lastTrigger = auraLastTrigger.getOrDefault(sp.m_20148_(), 0L);
            // With a cooldown of 6000, a player hit at time 12000 is skipped until time 18000.
            if (now - lastTrigger < AURA_COOLDOWN) continue;

            java.lang.reflect.Method levelMethod = getLevelingLevelMethod();
            // If the leveling API is absent or the call throws, the player is not exempt and goes
            // on to the chance roll.
            if (levelMethod != null) {
                try {
                    int lvl = (int) levelMethod.invoke(null, sp);
                    if (lvl >= AURA_EXEMPT_LEVEL) continue;
                } catch (Exception ignored) {}
            }

            // The roll must fall below the configured chance to hit; with a chance of 0.25, a roll
            // of 0.3 skips and 0.1 hits.
            if (this.m_9236_().m_213780_().m_188500_() >= JsonConfigManager.getNpcEventChance()) continue;

            // The cooldown is recorded only when a hit actually happens, so a failed roll lets the
            // player be rolled again 100 ticks later.
            auraLastTrigger.put(sp.m_20148_(), now);
            sp.m_6469_(sp.m_269291_().m_269425_(), 5.0F);
            sp.m_213846_(Component.m_237115_("event.teleporter_lich_lord.stumble"));
        }
    }

    @Override
    public ITeleporterNpc.EventResult tryTriggerEvent(ServerPlayer player) {
        // Uses the same configured chance as the aura but with an independent roll.
        if (this.m_9236_().m_213780_().m_188500_() < JsonConfigManager.getNpcEventChance()) {
            pendingWelcomeKey = getNpcKeyPrefix() + ".aura_welcome";
            return ITeleporterNpc.EventResult.MODIFIED;
        }
        // Clearing here keeps a key left over from an earlier roll from leaking into this
        // interaction.
        pendingWelcomeKey = null;
        return ITeleporterNpc.EventResult.NONE;
    }

    @Override
    public String getEventWelcomeKey() {
        String key = pendingWelcomeKey;
        pendingWelcomeKey = null;
        return key;
    }

    @Override
    public net.minecraft.world.InteractionResult m_6071_(net.minecraft.world.entity.player.Player player,
                                                          net.minecraft.world.InteractionHand hand) {
        if (this.m_9236_().f_46443_) return net.minecraft.world.InteractionResult.SUCCESS;

        if (!(this.m_9236_() instanceof ServerLevel serverLevel))
            return net.minecraft.world.InteractionResult.PASS;

        // Sneak-use by the owner or an admin picks the NPC back up as an item
        if (player.m_6144_()) {
            // Only the recorded owner or a player passing the level-2 permission check may pick
            // the NPC up; others get CONSUME with no effect.
            boolean isOwner = ownerUUID != null && ownerUUID.equals(player.m_20148_());
            boolean isAdmin = player.m_20310_(2);
            if (!isOwner && !isAdmin) return net.minecraft.world.InteractionResult.CONSUME;

            net.minecraft.world.item.ItemStack item =
                new net.minecraft.world.item.ItemStack(ModItems.TELEPORTER_LICH_LORD.get());
            // If the inventory cannot take the item, m_19983_ is called on the player with it
            // instead.
            if (!player.m_150109_().m_36054_(item)) player.m_19983_(item);
            // Unregisters this teleporter from the saved data before the entity is removed, so
            // others no longer list it as a destination.
            TeleporterMageSavedData.get(serverLevel).removeTeleporter(teleporterUuid);
            // The pickup cooldown is recorded under the "lich_lord" key unless m_7500_ is true for
            // the player.
            if (!player.m_7500_())
                PlayerCooldownDataTP.get(serverLevel)
                    .setCooldown("lich_lord", player.m_20148_(), this.m_9236_().m_46467_());
            this.m_146870_();
            return net.minecraft.world.InteractionResult.CONSUME;
        }

        if (!(player instanceof ServerPlayer sp)) return net.minecraft.world.InteractionResult.PASS;

        this.tryTriggerEvent(sp);
        String welcomeKey = getEventWelcomeKey();
        if (welcomeKey == null || welcomeKey.isBlank())
            welcomeKey = getNpcKeyPrefix() + ".welcome_" + (1 + serverLevel.m_213780_().m_188503_(WELCOME_VARIANTS));
        final String finalWelcomeKey = welcomeKey;

        TeleporterMageSavedData data = TeleporterMageSavedData.get(serverLevel);
        // Pruning before reading destinations keeps stale teleporters out of the lists sent to the
        // client.
        data.pruneInvalidTeleporters(serverLevel);
        // Only the owner gets configure rights in the dialog; the admin check used for pickup does
        // not apply here.
        boolean canConfigure = ownerUUID != null && ownerUUID.equals(player.m_20148_());
        final String lichDimension   = serverLevel.m_46472_().m_135782_().toString();
        final int    maxSlots        = getMaxSlots();
        // A copy, so the menu and buffer see a snapshot even if slots change afterwards.
        final Map<Integer, ITeleporterNpc.DestInfo> configuredDests =
            new HashMap<>(destinations);

        final List<String> allowedDims =
            JsonConfigManager.getAllowedDimensions(rarity);
        // A LinkedHashMap keeps the order of the allowed dimensions, so the server menu and the
        // buffer list them in the same order.
        final Map<String, List<TeleporterMageDialogMenu.AvailableDestEntry>> availableDestsPerDim =
            new java.util.LinkedHashMap<>();
        for (String dim : allowedDims) {
            List<TeleporterMageSavedData.TeleporterMageEntry> entries =
                data.getAvailableDestinationsForDimension(teleporterUuid, dim, rarity);
            List<TeleporterMageDialogMenu.AvailableDestEntry> avail =
                new java.util.ArrayList<>();
            for (var e : entries)
                avail.add(new TeleporterMageDialogMenu.AvailableDestEntry(
                    e.teleporterUuid(), e.teleporterName(), e.dimension(), e.pos()));
            availableDestsPerDim.put(dim, avail);
        }

        // Buffer layout must match the client-side menu constructor
        NetworkHooks.openScreen(sp, new SimpleMenuProvider(
            (containerId, playerInv, menuPlayer) -> new TeleporterMageDialogMenu(
                containerId, playerInv, m_20183_(), teleporterName, canConfigure, storedMoney, tripCount,
                EconomyHandler.getCurrencyName(), EconomyHandler.getCurrencySymbol(),
                rarity.name(), lichDimension, "npc.teleporter_lich_lord", finalWelcomeKey,
                m_20148_(), maxSlots, configuredDests, availableDestsPerDim),
            Component.m_237113_("Lich Lord Teleporter")
        ), buf -> {
            buf.m_130064_(m_20183_());
            buf.m_130072_(teleporterName, 64);
            buf.writeBoolean(canConfigure);
            buf.writeInt(storedMoney);
            buf.writeInt(tripCount);
            buf.m_130072_(EconomyHandler.getCurrencyName(), 32);
            buf.m_130072_(EconomyHandler.getCurrencySymbol(), 8);
            buf.m_130072_(rarity.name(), 64);
            buf.m_130072_(lichDimension, 128);
            buf.m_130072_("npc.teleporter_lich_lord", 64);
            buf.m_130072_(finalWelcomeKey, 64);
            buf.m_130077_(m_20148_());
            buf.writeInt(maxSlots);
            // The allowed dimensions go out as a count followed by each name before the slot data.
            buf.writeInt(allowedDims.size());
            for (String d : allowedDims) buf.m_130072_(d, 128);
            buf.writeInt(configuredDests.size());
            for (var e : configuredDests.entrySet()) {
                buf.writeInt(e.getKey());
                var info = e.getValue();
                buf.m_130072_(info.dimension(), 128);
                // A boolean flag precedes the linked id, so the reader knows whether a UUID
                // follows.
                if (info.linkedUuid() != null) { buf.writeBoolean(true); buf.m_130077_(info.linkedUuid()); }
                 else buf.writeBoolean(false);
                buf.m_130064_(info.targetPos());
                buf.writeInt(info.price());
            }
            // For each dimension it writes the name, a count, then each entry's id, name and
            // position; entries carry no separate dimension field.
            buf.writeInt(availableDestsPerDim.size());
            for (var dimEntry : availableDestsPerDim.entrySet()) {
                buf.m_130072_(dimEntry.getKey(), 128);
                List<TeleporterMageDialogMenu.AvailableDestEntry> list = dimEntry.getValue();
                buf.writeInt(list.size());
                for (var e : list) {
                    buf.m_130077_(e.teleporterUuid());
                    buf.m_130072_(e.teleporterName(), 64);
                    buf.m_130064_(e.pos());
                }
            }
        });
        return net.minecraft.world.InteractionResult.CONSUME;
    }

    @Override protected net.minecraft.sounds.SoundEvent m_7515_()                              { return net.minecraft.sounds.SoundEvents.f_12554_; }
    @Override protected net.minecraft.sounds.SoundEvent m_7975_(DamageSource src)              { return net.minecraft.sounds.SoundEvents.f_12557_; }
    @Override protected net.minecraft.sounds.SoundEvent m_5592_()                              { return net.minecraft.sounds.SoundEvents.f_12556_; }
    @Override protected float m_6121_()                                                        { return 0.4F; }
    /**
     * Returns true for every damage source.
     */
    @Override public boolean m_6673_(DamageSource src)                                         { return true; }

    @Override public UUID   getTeleporterUuid()                    { return teleporterUuid; }
    @Override public String getNpcKeyPrefix()                      { return "npc.teleporter_lich_lord"; }
    @Override public String getConfigCooldownKey()                 { return "lich_lord_config"; }

    @Override public void setOwner(UUID uuid, String name) { ownerUUID = uuid; ownerName = name; }
    @Override public UUID   getOwnerUUID()                  { return ownerUUID; }
    @Override public String getOwnerName()                  { return ownerName; }

    @Override
    public void setTeleporterName(String name) {
        teleporterName = name;
        // Names starting with a translation prefix are shown translated, others literally
        if (name.startsWith("npc.") || name.startsWith("gui."))
            this.m_6593_(Component.m_237115_(name));
        else
            this.m_6593_(Component.m_237113_(name));
        this.m_20340_(true);
    }

    @Override public String              getTeleporterName()         { return teleporterName; }
    @Override public TooltipStyle.Rarity getRarity()                 { return rarity; }
    @Override public void                setRarity(TooltipStyle.Rarity r) { rarity = r; }

    @Override public void addMoney(int amount)   { storedMoney += amount; }
    @Override public int  getStoredMoney()  { return storedMoney; }
    @Override public void clearMoney()      { storedMoney = 0; }
    @Override public int  getTripCount()    { return tripCount; }
    @Override public void incrementTripCount() { tripCount++; }

    /**
     * The slot limit comes from config for the current rarity, so changing rarity changes it
     * without touching the stored slots.
     */
    @Override public int  getMaxSlots()             { return JsonConfigManager.getMaxDestinations(rarity); }
    @Override public int  getConfiguredSlotCount()  { return destinations.size(); }
    @Override public ITeleporterNpc.DestInfo getDestSlot(int i) { return destinations.get(i); }
    @Override public void setSlot(int i, ITeleporterNpc.DestInfo info) { destinations.put(i, info); }
    @Override public void clearDestSlot(int i)      { destinations.remove(i); }
    @Override public void clearAllSlots()           { destinations.clear(); }

    @Override
    public List<ITeleporterNpc.DestInfo> getAllDestSlots() {
        // Returns exactly max entries with null for empty slots and drops indices at or above max;
        // for max 3 and slots {0:A, 2:B, 5:C} it yields [A, null, B].
        int max = getMaxSlots();
        List<ITeleporterNpc.DestInfo> result = new java.util.ArrayList<>(max);
        for (int i = 0; i < max; i++) result.add(destinations.get(i));
        return result;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (teleporterUuid != null) tag.m_128362_("TeleporterUUID", teleporterUuid);
        if (ownerUUID      != null) tag.m_128362_("OwnerUUID",      ownerUUID);
        tag.m_128359_("OwnerName",    ownerName);
        tag.m_128359_("TeleporterName", teleporterName);
        tag.m_128359_("Rarity",       rarity.name());
        tag.m_128405_("StoredMoney",  storedMoney);
        tag.m_128405_("TripCount",    tripCount);

        // Each slot is saved with its own SlotIndex, so gaps between slots survive a reload.
        ListTag destList = new ListTag();
        for (var e : destinations.entrySet()) {
            CompoundTag dt = new CompoundTag();
            dt.m_128405_("SlotIndex", e.getKey());
            dt.m_128359_("Dim", e.getValue().dimension());
            var info = e.getValue();
            if (info.linkedUuid() != null) dt.m_128362_("LinkedUUID", info.linkedUuid());
            dt.m_128405_("PosX", info.targetPos().m_123341_());
            dt.m_128405_("PosY", info.targetPos().m_123342_());
            dt.m_128405_("PosZ", info.targetPos().m_123343_());
            dt.m_128405_("Price", info.price());
            destList.add(dt);
        }
        tag.m_128365_("Destinations", destList);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        teleporterUuid  = tag.m_128403_("TeleporterUUID") ? tag.m_128342_("TeleporterUUID") : UUID.randomUUID();
        ownerUUID       = tag.m_128403_("OwnerUUID")      ? tag.m_128342_("OwnerUUID")      : null;
        ownerName       = tag.m_128461_("OwnerName");
        teleporterName  = tag.m_128461_("TeleporterName");
        storedMoney     = tag.m_128451_("StoredMoney");
        tripCount       = tag.m_128451_("TripCount");
        // A missing Rarity key leaves the current value, while an unknown name falls back to
        // DIVIN.
        if (tag.m_128441_("Rarity")) {
            try { rarity = TooltipStyle.Rarity.valueOf(tag.m_128461_("Rarity")); }
            catch (IllegalArgumentException ignored) { rarity = TooltipStyle.Rarity.DIVIN; }
        }
        destinations.clear();
        // Reads the list only if it is present with type 9, reading its elements as type 10
        // compounds.
        if (tag.m_128425_("Destinations", 9)) {
            ListTag destList = tag.m_128437_("Destinations", 10);
            // Entries saved without a slot index get sequential slots
            int migrateSlot = 0;
            for (net.minecraft.nbt.Tag raw : destList) {
                CompoundTag dt = (CompoundTag) raw;
                UUID          linked = dt.m_128403_("LinkedUUID") ? dt.m_128342_("LinkedUUID") : null;
                net.minecraft.core.BlockPos pos = new net.minecraft.core.BlockPos(
                    dt.m_128451_("PosX"), dt.m_128451_("PosY"), dt.m_128451_("PosZ"));
                int price = dt.m_128451_("Price");
                if (dt.m_128441_("SlotIndex")) {
                    destinations.put(dt.m_128451_("SlotIndex"),
                        new ITeleporterNpc.DestInfo(linked, dt.m_128461_("Dim"), pos, price));
                } else {
                    // Unindexed entries take slots 0, 1, 2 in list order; a later entry with the
                    // same index replaces an earlier one in the map.
                    destinations.put(migrateSlot++,
                        new ITeleporterNpc.DestInfo(linked, dt.m_128461_("Dim"), pos, price));
                }
            }
        }
        // Rebuilds the displayed name from the loaded string, choosing translated or literal form
        // by its prefix.
        setTeleporterName(teleporterName);
    }
}
