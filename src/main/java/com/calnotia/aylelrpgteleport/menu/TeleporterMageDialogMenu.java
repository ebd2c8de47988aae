/*
 * Holds the data for the dialog with a teleporter mage NPC: the teleporter, the mage's currency,
 * rarity and key prefix, its wired destination slots and the teleporters the player can pick in
 * each dimension. The server constructor builds it from the values and maps passed in. It replaces
 * null strings with defaults and derives the allowed dimensions from the rarity through
 * JsonConfigManager. The client constructor rebuilds the same state by reading a FriendlyByteBuf
 * field by field. Every field is final, every collection is wrapped read-only, and the accessors
 * only hand them out. The constructors add no inventory slots.
 */
package com.calnotia.aylelrpgteleport.menu;

import com.calnotia.aylelrpgteleport.effectsitems.ITeleporterNpc;
import com.calnotia.aylelrpgteleport.utility.JsonConfigManager;
import com.calnotia.aylelrpgteleport.utility.TooltipStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * Menu de dialogue avec le Mage Teleporteur.
 * Contient les informations esthétiques du mage ainsi que l'état de configuration
 * de jusqu'à N slots de téléporteurs.
 *
 * <p>Les dimensions accessibles dépendent de la rareté du mage.
 */
public class TeleporterMageDialogMenu extends AbstractContainerMenu {

    // -------------------------------------------------------------------------
    // Sous-classes de données
    // -------------------------------------------------------------------------

    /** Destination configurée dans un slot du mage. */
    public record ConfiguredDest(UUID linkedUuid, String dimension, BlockPos targetPos, int price) {}

    /** Téléporteur disponible pour le joueur. */
    public record AvailableDestEntry(UUID teleporterUuid, String teleporterName, String dimension, BlockPos pos) {
        /**
         * Null or blank names show as "Sans nom". Names longer than 30 characters are cut to their
         * first 30 plus "...", so a 35-character name becomes 33 characters, while a name of
         * exactly 30 is kept whole.
         */
        public String displayName() {
            if (teleporterName == null || teleporterName.isBlank()) return "Sans nom";
            return teleporterName.length() > 30 ? teleporterName.substring(0, 30) + "..." : teleporterName;
        }
    }

    // -------------------------------------------------------------------------
    // Champs
    // -------------------------------------------------------------------------

    private final BlockPos teleporterPos;
    private final String   teleporterName;
    private final boolean  canConfigure;
    /**
     * Clamped to zero or more in both constructors.
     */
    private final int      storedMoney;
    private final int      tripCount;
    private final String   currencyName;
    private final String   currencySymbol;
    /**
     * Kept as given even when it matches no Rarity constant; only allowedDimensions uses the
     * parsed fallback.
     */
    private final String   mageRarity;
    private final String   mageDimension;
    /**
     * Used to build the default welcomeKey when none is supplied.
     */
    private final String   npcKeyPrefix;
    private final UUID     npcUuid;
    /**
     * Not clamped, unlike the money and trip counts, and the configured slot map is not checked
     * against it here.
     */
    private final int      maxSlots;
    private final String   welcomeKey;

    /** Dimensions accessibles calculées depuis la rareté du mage. */
    private final List<String> allowedDimensions;

    /** Destinations câblées : slot index → {linkedUuid, dimension, pos, price} */
    private final Map<Integer, ConfiguredDest> configuredSlots;

    /** Téléporteurs disponibles au joueur, groupés par dimension. */
    private final Map<String, List<AvailableDestEntry>> availableDestsPerDim;

    /** General constructor. */
    public TeleporterMageDialogMenu(int containerId, Inventory playerInventory,
                                    BlockPos teleporterPos, String teleporterName,
                                    boolean canConfigure, int storedMoney, int tripCount,
                                    String currencyName, String currencySymbol,
                                    String mageRarity, String mageDimension,
                                    String npcKeyPrefix, String welcomeKey, UUID npcUuid,
                                    int maxSlots,
                                    Map<Integer, ITeleporterNpc.DestInfo> configuredDestsFromEntity,
                                    Map<String, List<AvailableDestEntry>> availableDestsPerDim) {
        super(ModMenus.TELEPORTER_MAGE_DIALOG_MENU.get(), containerId);
        this.teleporterPos   = teleporterPos;
        // On the server path, null strings get defaults so these accessors do not return null. The
        // client constructor applies no such defaults and keeps whatever the buffer holds.
        this.teleporterName  = teleporterName  == null ? "" : teleporterName;
        this.canConfigure    = canConfigure;
        // Negative values become 0; for example -5 gives 0.
        this.storedMoney     = Math.max(0, storedMoney);
        this.tripCount       = Math.max(0, tripCount);
        this.currencyName    = currencyName    == null ? "Valens" : currencyName;
        this.currencySymbol  = currencySymbol  == null ? "V"      : currencySymbol;
        this.mageRarity      = mageRarity      == null ? "LEGENDAIRE" : mageRarity;
        this.mageDimension   = mageDimension   == null ? "minecraft:overworld" : mageDimension;
        this.npcKeyPrefix    = npcKeyPrefix    == null ? "npc.teleporter_mage" : npcKeyPrefix;
        // Depends on npcKeyPrefix having been set on the line above. With a null or blank
        // welcomeKey and a null prefix, the result is "npc.teleporter_mage.welcome".
        this.welcomeKey      = welcomeKey != null && !welcomeKey.isBlank() ? welcomeKey : this.npcKeyPrefix + ".welcome";
        this.npcUuid         = npcUuid;
        this.maxSlots        = maxSlots;

        // Calcul des dimensions autorisées selon la rareté
        TooltipStyle.Rarity rarity;
        // mageRarity is non-null by this point. valueOf is case-sensitive and throws on unknown
        // names, so lowercase "legendaire" or any other unmatched value falls back to LEGENDAIRE
        // for the dimension lookup.
        try {
            rarity = TooltipStyle.Rarity.valueOf(this.mageRarity);
        } catch (IllegalArgumentException ignored) {
            rarity = TooltipStyle.Rarity.LEGENDAIRE;
        }
        this.allowedDimensions = Collections.unmodifiableList(
                JsonConfigManager.getAllowedDimensions(rarity));

        // Copies each DestInfo into this menu's own ConfiguredDest record. The LinkedHashMap keeps
        // the source map's iteration order, and a null source map leaves no slot configured.
        Map<Integer, ConfiguredDest> slots = new LinkedHashMap<>();
        if (configuredDestsFromEntity != null) {
            for (var e : configuredDestsFromEntity.entrySet()) {
                var d = e.getValue();
                slots.put(e.getKey(), new ConfiguredDest(d.linkedUuid(), d.dimension(), d.targetPos(), d.price()));
            }
        }
        this.configuredSlots   = Collections.unmodifiableMap(slots);
        // A null map becomes empty, so getAvailableDestsForDimension needs no null check on the
        // map itself.
        this.availableDestsPerDim = availableDestsPerDim == null
                ? Collections.emptyMap()
                : Collections.unmodifiableMap(availableDestsPerDim);
    }

    /** Client constructor (reads from buffer). */
    public TeleporterMageDialogMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        super(ModMenus.TELEPORTER_MAGE_DIALOG_MENU.get(), containerId);

        // Values are read strictly in sequence with no tags. The sending side must write the same
        // values in this order and with matching types, or every later read shifts.
        teleporterPos  = buf.m_130135_();
        teleporterName = buf.m_130136_(64);
        canConfigure   = buf.readBoolean();
        storedMoney    = Math.max(0, buf.readInt());
        tripCount      = Math.max(0, buf.readInt());
        currencyName   = buf.m_130136_(32);
        currencySymbol = buf.m_130136_(8);
        mageRarity     = buf.m_130136_(64);
        mageDimension  = buf.m_130136_(128);
        npcKeyPrefix   = buf.m_130136_(64);
        welcomeKey     = buf.m_130136_(64);
        npcUuid        = buf.m_130259_();
        maxSlots       = buf.readInt();

        // Unlike the server constructor, the client takes the allowed dimensions straight from the
        // buffer instead of recomputing them from the rarity.
        int allowedCount = buf.readInt();
        List<String> allowed = new ArrayList<>(allowedCount);
        for (int i = 0; i < allowedCount; i++) allowed.add(buf.m_130136_(128));
        this.allowedDimensions = Collections.unmodifiableList(allowed);

        // Each slot record is read as: index, dimension, a presence flag, the linked UUID only
        // when the flag is true, a position, then the price. A false flag leaves linkedUuid null.
        int destCount = buf.readInt();
        Map<Integer, ConfiguredDest> slots = new LinkedHashMap<>(destCount);
        for (int i = 0; i < destCount; i++) {
            int slotIdx         = buf.readInt();
            String dim          = buf.m_130136_(128);
            boolean hasUuid     = buf.readBoolean();
            UUID linkedUuid     = hasUuid ? buf.m_130259_() : null;
            BlockPos pos        = buf.m_130135_();
            int price           = buf.readInt();
            slots.put(slotIdx, new ConfiguredDest(linkedUuid, dim, pos, price));
        }
        configuredSlots = Collections.unmodifiableMap(slots);

        // Available teleporters arrive grouped: a dimension string, an entry count, then that many
        // UUID, name and position triples. Each entry takes its dimension from its group rather
        // than reading one of its own.
        int dimCount = buf.readInt();
        Map<String, List<AvailableDestEntry>> available = new LinkedHashMap<>(dimCount);
        for (int i = 0; i < dimCount; i++) {
            String dim      = buf.m_130136_(128);
            int entryCount  = buf.readInt();
            List<AvailableDestEntry> entries = new ArrayList<>(entryCount);
            for (int j = 0; j < entryCount; j++) {
                UUID uuid  = buf.m_130259_();
                String name= buf.m_130136_(64);
                BlockPos p = buf.m_130135_();
                entries.add(new AvailableDestEntry(uuid, name, dim, p));
            }
            available.put(dim, Collections.unmodifiableList(entries));
        }
        availableDestsPerDim = Collections.unmodifiableMap(available);
    }

    // -------------------------------------------------------------------------
    // Accesseurs
    // -------------------------------------------------------------------------

    public BlockPos getTeleporterPos()   { return teleporterPos; }
    public String   getTeleporterName()  { return teleporterName; }
    public boolean  canConfigure()       { return canConfigure; }
    public int      getStoredMoney()     { return storedMoney; }
    public int      getTripCount()       { return tripCount; }
    public String   getCurrencyName()    { return currencyName; }
    public String   getCurrencySymbol()  { return currencySymbol; }
    public String   getMageRarity()      { return mageRarity; }
    public String   getMageDimension()   { return mageDimension; }
    public String   getNpcKeyPrefix()    { return npcKeyPrefix; }
    public UUID     getNpcUuid()         { return npcUuid; }
    public int      getMaxSlots()        { return maxSlots; }
    public String   getWelcomeKey()      { return welcomeKey; }
    /** Dimensions accessibles pour ce mage (calculées depuis la rareté). */
    public List<String> getAllowedDimensions() { return allowedDimensions; }

    public Map<Integer, ConfiguredDest> getConfiguredSlots() { return configuredSlots; }
    /**
     * Returns null for a slot with no configured destination; hasSlotDest tells that case apart.
     */
    public ConfiguredDest getSlotDest(int slot)              { return configuredSlots.get(slot); }
    public boolean hasSlotDest(int slot)                     { return configuredSlots.containsKey(slot); }
    /**
     * Yields 0 both for an unconfigured slot and for a slot configured with price 0, so only
     * hasSlotDest separates the two.
     */
    public int getPriceForSlot(int slot) {
        ConfiguredDest d = configuredSlots.get(slot);
        return d != null ? d.price() : 0;
    }

    /** Téléporteurs disponibles au joueur pour une dimension donnée. */
    public List<AvailableDestEntry> getAvailableDestsForDimension(String dim) {
        // A dimension with no group yields an empty immutable list instead of null.
        return availableDestsPerDim.getOrDefault(dim, Collections.emptyList());
    }

    // -------------------------------------------------------------------------
    // AbstractContainerMenu
    // -------------------------------------------------------------------------

    @Override
    public boolean m_6875_(Player player) { return true; }

    @Override
    public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
}
