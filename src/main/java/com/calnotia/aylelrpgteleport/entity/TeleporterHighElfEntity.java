/*
 * Implements a player-owned teleporter NPC whose state lives in fields and is written to and read
 * from NBT: its identity UUID, owner, display name, rarity, earned money, trip count and a
 * slot-indexed map of destinations. A right-click by a sneaking owner or admin returns the item
 * and removes the teleporter from TeleporterMageSavedData. For anyone else, tryTriggerEvent runs
 * first and getEventWelcomeKey then consumes its one-shot greeting key. A dialog menu is then
 * opened from a snapshot of this entity plus the destinations TeleporterMageSavedData lists for
 * each allowed dimension. Rarity drives slot count and allowed dimensions through
 * JsonConfigManager, and the armor check can use a leveling API found by reflection.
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

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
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
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public class TeleporterHighElfEntity extends PathfinderMob implements ITeleporterNpc {

    /**
     * Identity used as the key in TeleporterMageSavedData, both for removal on pick-up and for the
     * destination lookup; it is saved under TeleporterUUID, and a new random one is made on load
     * when the tag has none.
     */
    private UUID   teleporterUuid;
    /**
     * Null means no owner; then nobody passes the owner checks, so only a permission-level-2
     * player can pick the NPC up and nobody gets the configure flag.
     */
    private UUID   ownerUUID;
    private String ownerName         = "";
    // On stocke la CLE de traduction par défaut, pas le texte français directement
    private String teleporterName    = "npc.teleporter_high_elf.default_name";
    /**
     * Money held by the NPC; addMoney adds the amount as given and clearMoney resets it to zero,
     * with no bounds check.
     */
    private int    storedMoney       = 0;
    private int    tripCount         = 0;

    /**
     * Number of generic greeting keys; the interaction picks one of welcome_1 to welcome_3.
     */
    private static final int WELCOME_VARIANTS = 3;

    /**
     * Default rarity; it sets the slot count and allowed dimensions through JsonConfigManager, and
     * it is the fallback when a saved rarity name is not a valid constant.
     */
    private TooltipStyle.Rarity rarity = TooltipStyle.Rarity.MYTHIQUE;

    /** Clé de bienvenue issue du dernier événement, consommée par getEventWelcomeKey(). */
    private transient String pendingWelcomeKey = null;

    /**
     * Destinations keyed by slot index; indexes may have gaps (for example slots 0 and 2 with 1
     * empty) and are not checked against getMaxSlots.
     */
    private final Map<Integer, DestInfo> destinations = new HashMap<>();

    // ── COMPATIBILITÉ OPTIONNELLE calnotia-rpg-leveling ─────────────────────────
    private static Method METHOD_GET_ITEM_RARITY_NAME = null;
    /**
     * Makes the reflective lookup happen at most once; a failed lookup is not retried, so the
     * method then stays null.
     */
    private static boolean LEVELING_CHECKED = false;

    /**
     * Returns the optional leveling API method, or null when its class or method cannot be found,
     * in which case hasAcceptableArmor falls back to the vanilla material check.
     */
    private static Method getLevelingMethod() {
        if (!LEVELING_CHECKED) {
            LEVELING_CHECKED = true;
            try {
                Class<?> api = Class.forName("com.calnotia.aylelrpgleveling.api.CalnotiaRPGAPI");
                METHOD_GET_ITEM_RARITY_NAME = api.getMethod("getItemRarityName", ItemStack.class);
            } catch (Exception ignored) {}
        }
        return METHOD_GET_ITEM_RARITY_NAME;
    }

    public TeleporterHighElfEntity(EntityType<? extends TeleporterHighElfEntity> type, Level level) {
        super(type, level);
        this.m_21530_();
        // Gives every new entity an identity; loading from NBT later overwrites it with the saved
        // one.
        if (this.teleporterUuid == null) this.teleporterUuid = UUID.randomUUID();
        this.m_20340_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.0);
    }

    @Override
    protected void m_8099_() {
        // Only look goals are registered, so the NPC turns toward players within 8 blocks and
        // otherwise looks around, with no goal that walks it anywhere.
        this.f_21345_.m_25352_(1, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.f_21345_.m_25352_(2, new RandomLookAroundGoal(this));
    }

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        // Re-applies the stored name so the displayed name matches teleporterName, turning npc.
        // and gui. keys into translatable text.
        setTeleporterName(this.teleporterName);
    }

    // ── VÉRIFICATION ARMURE ───────────────────────────────────────────────────
    private static final List<ArmorMaterial> ACCEPTED_VANILLA_MATERIALS =
            List.of(ArmorMaterials.DIAMOND, ArmorMaterials.NETHERITE);

    private static final EquipmentSlot[] ARMOR_SLOTS =
            { EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET };

    /**
     * All four armor slots must hold an item, so one empty slot fails the check. With the leveling
     * API present, each piece's rarity name must map to a Rarity whose ordinal is at least the
     * configured minimum; a null name, an unknown name or any reflection error fails. Without the
     * API the minimum rarity is not used, and each piece must be an ArmorItem made of diamond or
     * netherite.
     */
    private boolean hasAcceptableArmor(Player player) {
        Method levelingMethod = getLevelingMethod();
        TooltipStyle.Rarity minRarity = JsonConfigManager.getHighElfMinArmorRarity();
        int minOrdinal = minRarity.ordinal();

        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack stack = player.m_6844_(slot);
            if (stack.m_41619_()) return false;

            if (levelingMethod != null) {
                try {
                    String rarityName = (String) levelingMethod.invoke(null, stack);
                    if (rarityName == null) return false;
                    TooltipStyle.Rarity itemRarity = TooltipStyle.Rarity.valueOf(rarityName);
                    if (itemRarity.ordinal() >= minOrdinal) continue;
                    return false;
                } catch (Exception e) {
                    return false;
                }
            } else {
                if (!(stack.m_41720_() instanceof ArmorItem armorItem)) return false;
                if (!ACCEPTED_VANILLA_MATERIALS.contains(armorItem.m_40401_())) return false;
            }
        }
        return true;
    }

    // ── ITeleporterNpc ────────────────────────────────────────────────────────

    @Override
    public ITeleporterNpc.EventResult tryTriggerEvent(ServerPlayer player) {
        // Worked example: with an event chance of 0.25, a roll of 0.30 returns NONE at once, while
        // 0.10 goes on to the armor check. Clearing the pending key on both NONE paths keeps a
        // stale key from an earlier call from being used.
        if (this.m_9236_().m_213780_().m_188500_() >= JsonConfigManager.getNpcEventChance()) {
            pendingWelcomeKey = null;
            return ITeleporterNpc.EventResult.NONE;
        }

        // The event fires only for players whose armor fails the check; well-equipped players get
        // the normal greeting.
        if (hasAcceptableArmor(player)) {
            pendingWelcomeKey = null;
            return ITeleporterNpc.EventResult.NONE;
        }

        // The owner and other players get different greeting keys, but the result only changes the
        // welcome text: the interaction still opens the menu afterwards.
        boolean isOwner = ownerUUID != null && ownerUUID.equals(player.m_20148_());
        if (isOwner) {
            pendingWelcomeKey = getNpcKeyPrefix() + ".owner_bad_armor";
        } else {
            pendingWelcomeKey = getNpcKeyPrefix() + ".refused_bad_armor";
        }
        return ITeleporterNpc.EventResult.MODIFIED;
    }

    /**
     * Returns the pending key once and clears it, so a second call returns null until
     * tryTriggerEvent sets a new key.
     */
    @Override
    public String getEventWelcomeKey() {
        String key = pendingWelcomeKey;
        pendingWelcomeKey = null;
        return key;
    }

    // ── INTERACTION ───────────────────────────────────────────────────────────

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // This branch returns SUCCESS with no side effects; the real work below needs a
        // ServerLevel.
        if (this.m_9236_().f_46443_) return InteractionResult.SUCCESS;
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return InteractionResult.PASS;

        // Sneak-use picks the NPC back up, but only for its owner or a player with permission
        // level 2; anyone else gets CONSUME and nothing happens. The item is given (or dropped when
        // the inventory is full) and the teleporter unregistered before the entity is discarded.
        // The cooldown is skipped when m_7500_() is true.
        if (player.m_6144_()) {
            boolean isOwner = ownerUUID != null && ownerUUID.equals(player.m_20148_());
            boolean isAdmin = player.m_20310_(2);
            if (!isOwner && !isAdmin) return InteractionResult.CONSUME;

            ItemStack item = new ItemStack(ModItems.TELEPORTER_HIGH_ELF.get());
            if (!player.m_150109_().m_36054_(item)) player.m_19983_(item);
            TeleporterMageSavedData.get(serverLevel).removeTeleporter(teleporterUuid);
            if (!player.m_7500_()) {
                PlayerCooldownDataTP.get(serverLevel).setCooldown("high_elf", player.m_20148_(), m_9236_().m_46467_());
            }
            this.m_146870_();
            return InteractionResult.CONSUME;
        }

        if (player instanceof ServerPlayer serverPlayer) {
            // Déclencher l'event AVANT de choisir le welcome key
            tryTriggerEvent(serverPlayer);
            // The key is taken right after the trigger so the one-shot key belongs to this player;
            // null or blank falls back to a random generic greeting.
            String welcomeKey = getEventWelcomeKey();

            if (welcomeKey == null || welcomeKey.isBlank()) {
                // With WELCOME_VARIANTS = 3 the key ends in .welcome_ followed by the drawn number
                // plus one; for example, a draw of 1 gives npc.teleporter_high_elf.welcome_2.
                welcomeKey = getNpcKeyPrefix() + ".welcome_" + (serverLevel.m_213780_().m_188503_(WELCOME_VARIANTS) + 1);
            }
            final String finalWelcomeKey = welcomeKey;

            TeleporterMageSavedData savedData = TeleporterMageSavedData.get(serverLevel);
            // Teleporters are pruned before the per-dimension destination lists are built from the
            // same saved data.
            savedData.pruneInvalidTeleporters(serverLevel);

            // Only the owner may configure; unlike pick-up, permission level 2 does not grant
            // this.
            boolean canConfigure = ownerUUID != null && ownerUUID.equals(player.m_20148_());
            final String elfDimension = serverLevel.m_46472_().m_135782_().toString();
            final int maxSlots = getMaxSlots();
            // Copy of the slot map, so the menu and the buffer below both see the same snapshot
            // even if destinations changes later.
            final Map<Integer, DestInfo> configuredDests = new HashMap<>(destinations);

            // The LinkedHashMap keeps the dimensions in the config's order, so the buffer lists
            // them in that order.
            List<String> allowedDims = JsonConfigManager.getAllowedDimensions(rarity);
            Map<String, List<TeleporterMageDialogMenu.AvailableDestEntry>> availableDestsPerDim =
                    new java.util.LinkedHashMap<>();
            for (String dim : allowedDims) {
                List<TeleporterMageSavedData.TeleporterMageEntry> entries =
                        savedData.getAvailableDestinationsForDimension(teleporterUuid, dim, rarity);
                List<TeleporterMageDialogMenu.AvailableDestEntry> destEntries = new ArrayList<>();
                for (TeleporterMageSavedData.TeleporterMageEntry entry : entries) {
                    destEntries.add(new TeleporterMageDialogMenu.AvailableDestEntry(
                            entry.teleporterUuid(), entry.teleporterName(), entry.dimension(), entry.pos()));
                }
                availableDestsPerDim.put(dim, destEntries);
            }

            // The server-side menu gets its values directly from the constructor, while the client
            // receives the same values through the extra-data buffer written in the lambda below.
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                    (containerId, playerInventory, menuPlayer) ->
                            new TeleporterMageDialogMenu(
                                    containerId, playerInventory,
                                    this.m_20183_(),
                                    teleporterName,
                                    canConfigure,
                                    storedMoney,
                                    tripCount,
                                    EconomyHandler.getCurrencyName(),
                                    EconomyHandler.getCurrencySymbol(),
                                    rarity.name(),
                                    elfDimension,
                                    "npc.teleporter_high_elf",
                                    finalWelcomeKey,
                                    this.m_20148_(), maxSlots, configuredDests,
                                    availableDestsPerDim),
                    Component.m_237113_("High Elf Teleporter")
            ), buf -> {
                // The order of these writes is the layout of the data; any reader of this buffer
                // has to consume the fields in exactly this order.
                buf.m_130064_(this.m_20183_());
                buf.m_130072_(teleporterName, 64);
                buf.writeBoolean(canConfigure);
                buf.writeInt(storedMoney);
                buf.writeInt(tripCount);
                buf.m_130072_(EconomyHandler.getCurrencyName(), 32);
                buf.m_130072_(EconomyHandler.getCurrencySymbol(), 8);
                buf.m_130072_(rarity.name(), 64);
                buf.m_130072_(elfDimension, 128);
                buf.m_130072_("npc.teleporter_high_elf", 64);
                buf.m_130072_(finalWelcomeKey, 64);
                buf.m_130077_(this.m_20148_());
                buf.writeInt(maxSlots);
                // The allowed-dimension list goes out as a count followed by that many strings.
                buf.writeInt(allowedDims.size());
                for (String dim : allowedDims) buf.m_130072_(dim, 128);
                buf.writeInt(configuredDests.size());
                for (Map.Entry<Integer, DestInfo> entry : configuredDests.entrySet()) {
                    buf.writeInt(entry.getKey());
                    DestInfo info = entry.getValue();
                    buf.m_130072_(info.dimension(), 128);
                    // A boolean flag marks whether a linked UUID follows, since unlinked
                    // destinations have none.
                    if (info.linkedUuid() != null) { buf.writeBoolean(true); buf.m_130077_(info.linkedUuid()); }
                    else buf.writeBoolean(false);
                    buf.m_130064_(info.targetPos());
                    buf.writeInt(info.price());
                }
                // Each dimension is written as its id and a count, followed by UUID, name and
                // position for each available destination.
                buf.writeInt(availableDestsPerDim.size());
                for (Map.Entry<String, List<TeleporterMageDialogMenu.AvailableDestEntry>> dimEntry :
                        availableDestsPerDim.entrySet()) {
                    buf.m_130072_(dimEntry.getKey(), 128);
                    List<TeleporterMageDialogMenu.AvailableDestEntry> list = dimEntry.getValue();
                    buf.writeInt(list.size());
                    for (TeleporterMageDialogMenu.AvailableDestEntry dest : list) {
                        buf.m_130077_(dest.teleporterUuid());
                        buf.m_130072_(dest.teleporterName(), 64);
                        buf.m_130064_(dest.pos());
                    }
                }
            });
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    @Override protected SoundEvent m_7515_()                             { return SoundEvents.f_11861_; }
    @Override protected SoundEvent m_7975_(DamageSource src)            { return SoundEvents.f_11866_; }
    @Override protected SoundEvent m_5592_()                            { return SoundEvents.f_11864_; }
    @Override protected float m_6121_()                                 { return 0.4f; }
    @Override public boolean m_6673_(DamageSource src)                  { return true; }

    // ── ITeleporterNpc ────────────────────────────────────────────────────────

    @Override public UUID getTeleporterUuid() { return teleporterUuid; }
    /**
     * Prefix for the greeting keys built in tryTriggerEvent and m_6071_, such as .owner_bad_armor
     * and .welcome_1.
     */
    @Override public String getNpcKeyPrefix() { return "npc.teleporter_high_elf"; }
    @Override public String getConfigCooldownKey() { return "high_elf_config"; }

    @Override public void setOwner(UUID uuid, String name)  { ownerUUID = uuid; ownerName = name; }
    @Override public UUID getOwnerUUID()                    { return ownerUUID; }
    @Override public String getOwnerName()                  { return ownerName; }

    @Override
    public void setTeleporterName(String name) {
        this.teleporterName = name;
        // Les noms commençant par "npc." ou "gui." sont des clés de traduction
        if (name.startsWith("npc.") || name.startsWith("gui.")) {
            this.m_6593_(Component.m_237115_(name));
        } else {
            this.m_6593_(Component.m_237113_(name));
        }
        this.m_20340_(true);
    }

    @Override public String getTeleporterName() { return teleporterName; }

    @Override public TooltipStyle.Rarity getRarity()                      { return rarity; }
    @Override public void setRarity(TooltipStyle.Rarity rarity)           { this.rarity = rarity; }

    @Override public void addMoney(int amount)  { this.storedMoney += amount; }
    @Override public int  getStoredMoney()      { return this.storedMoney; }
    @Override public void clearMoney()          { this.storedMoney = 0; }

    @Override public int  getTripCount()        { return this.tripCount; }
    @Override public void incrementTripCount()  { this.tripCount++; }

    /**
     * Slot capacity depends on rarity, so changing rarity changes how many slots getAllDestSlots
     * reports without touching stored entries.
     */
    @Override public int getMaxSlots()  { return JsonConfigManager.getMaxDestinations(rarity); }
    @Override public int getConfiguredSlotCount() { return destinations.size(); }

    @Override public DestInfo getDestSlot(int i)             { return destinations.get(i); }
    /**
     * Any index is accepted, and an existing entry at that index is replaced.
     */
    @Override public void     setSlot(int i, DestInfo dest)  { destinations.put(i, dest); }
    @Override public void     clearDestSlot(int i)           { destinations.remove(i); }
    @Override public void     clearAllSlots()                { destinations.clear(); }

    /**
     * Returns exactly getMaxSlots() entries, with null for empty slots, and leaves out entries
     * beyond the max. Example: max 3 and slots {0: A, 2: B} give [A, null, B].
     */
    @Override
    public List<DestInfo> getAllDestSlots() {
        int max = getMaxSlots();
        List<DestInfo> result = new ArrayList<>(max);
        for (int i = 0; i < max; i++) {
            result.add(destinations.get(i));
        }
        return result;
    }

    // ── NBT ───────────────────────────────────────────────────────────────────

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The UUIDs are written only when non-null; on load, a missing TeleporterUUID becomes a
        // new random one and a missing OwnerUUID becomes null.
        if (teleporterUuid != null) tag.m_128362_("TeleporterUUID", teleporterUuid);
        if (ownerUUID      != null) tag.m_128362_("OwnerUUID",      ownerUUID);
        tag.m_128359_("OwnerName",     ownerName);
        tag.m_128359_("TeleporterName", teleporterName);
        tag.m_128359_("Rarity",        rarity.name());
        tag.m_128405_("StoredMoney",   storedMoney);
        tag.m_128405_("TripCount",     tripCount);

        ListTag destList = new ListTag();
        for (Map.Entry<Integer, DestInfo> entry : destinations.entrySet()) {
            CompoundTag destTag = new CompoundTag();
            // Saving the slot index keeps gaps between slots across a reload.
            destTag.m_128405_("SlotIndex", entry.getKey()); 
            destTag.m_128359_("Dim",       entry.getValue().dimension());
            DestInfo info = entry.getValue();
            // LinkedUUID is omitted for unlinked destinations and is read back as null.
            if (info.linkedUuid() != null) destTag.m_128362_("LinkedUUID", info.linkedUuid());
            destTag.m_128405_("PosX",  info.targetPos().m_123341_());
            destTag.m_128405_("PosY",  info.targetPos().m_123342_());
            destTag.m_128405_("PosZ",  info.targetPos().m_123343_());
            destTag.m_128405_("Price", info.price());
            destList.add(destTag);
        }
        tag.m_128365_("Destinations", destList);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Without a saved TeleporterUUID the entity gets a fresh identity, which will not match
        // saved-data entries stored under an earlier one.
        this.teleporterUuid = tag.m_128403_("TeleporterUUID") ? tag.m_128342_("TeleporterUUID") : UUID.randomUUID();
        this.ownerUUID      = tag.m_128403_("OwnerUUID")      ? tag.m_128342_("OwnerUUID")      : null;
        this.ownerName      = tag.m_128461_("OwnerName");
        this.teleporterName = tag.m_128461_("TeleporterName");
        this.storedMoney    = tag.m_128451_("StoredMoney");
        this.tripCount      = tag.m_128451_("TripCount");

        // A missing Rarity leaves the current value; an unknown name falls back to MYTHIQUE
        // instead of failing the load.
        if (tag.m_128441_("Rarity")) {
            try { this.rarity = TooltipStyle.Rarity.valueOf(tag.m_128461_("Rarity")); }
            catch (IllegalArgumentException ignored) { this.rarity = TooltipStyle.Rarity.MYTHIQUE; }
        }

        // Cleared first so a reload replaces the map rather than merging into it.
        destinations.clear();
        // 9 and 10 are the NBT type ids for list and compound tags, so this reads only a list of
        // compound entries.
        if (tag.m_128425_("Destinations", 9)) {
            ListTag destList = tag.m_128437_("Destinations", 10);
            int migrateSlot = 0;
            for (Tag t : destList) {
                CompoundTag destTag = (CompoundTag) t;
                UUID linkedUuid = destTag.m_128403_("LinkedUUID") ? destTag.m_128342_("LinkedUUID") : null;
                BlockPos pos    = new BlockPos(destTag.m_128451_("PosX"), destTag.m_128451_("PosY"), destTag.m_128451_("PosZ"));
                int price       = destTag.m_128451_("Price");
                
                // Entries with SlotIndex keep their slot; entries without one are numbered 0, 1, 2
                // in list order, so a three-entry list of that form fills slots 0 to 2.
                if (destTag.m_128441_("SlotIndex")) {
                    destinations.put(destTag.m_128451_("SlotIndex"), new DestInfo(linkedUuid, destTag.m_128461_("Dim"), pos, price));
                } else {
                    destinations.put(migrateSlot++, new DestInfo(linkedUuid, destTag.m_128461_("Dim"), pos, price));
                }
            }
        } else if (tag.m_128441_("Price") && tag.m_128441_("LinkedPosX")) {
            int     oldPrice = tag.m_128451_("Price");
            String  oldDim   = tag.m_128461_("LinkedDimension");
            BlockPos oldPos  = new BlockPos(tag.m_128451_("LinkedPosX"), tag.m_128451_("LinkedPosY"), tag.m_128451_("LinkedPosZ"));
            UUID    oldUuid  = tag.m_128403_("LinkedUUID") ? tag.m_128342_("LinkedUUID") : null;
            if (oldDim != null && !oldDim.isBlank()) {
                destinations.put(0, new DestInfo(oldUuid, oldDim, oldPos, oldPrice));
            }
        }

        // Rebuilds the displayed name from the loaded string.
        setTeleporterName(teleporterName);
    }
}
