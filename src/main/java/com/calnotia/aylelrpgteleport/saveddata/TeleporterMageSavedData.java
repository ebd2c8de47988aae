/*
 * Registry of placed teleporter NPCs keyed by teleporter UUID, each with owner, rarity, location
 * and numbered destination slots with prices, held in a single instance stored in the overworld.
 * Entries are immutable records, so every change replaces a whole entry in the map and then calls
 * m_77762_. Queries return lists sorted by name and filter candidate destinations by the
 * dimensions and maximum horizontal distance that JsonConfigManager gives for a rarity.
 * pruneInvalidTeleporters drops entries whose dimension no longer exists or whose position is
 * loaded but has no matching NPC nearby. The save override writes a list of compounds, and load
 * reads it back, also accepting older layouts.
 */
package com.calnotia.aylelrpgteleport.saveddata;

import com.calnotia.aylelrpgteleport.effectsitems.ITeleporterNpc;
import com.calnotia.aylelrpgteleport.entity.TeleporterCorvinEntity;
import com.calnotia.aylelrpgteleport.entity.TeleporterHighElfEntity;
import com.calnotia.aylelrpgteleport.entity.TeleporterLichLordEntity;
import com.calnotia.aylelrpgteleport.entity.TeleporterMageEntity;
import com.calnotia.aylelrpgteleport.utility.JsonConfigManager;
import com.calnotia.aylelrpgteleport.utility.TooltipStyle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;

public class TeleporterMageSavedData extends SavedData {

    private static final String DATA_NAME = "aylelrpgteleport_mage_teleporters";

    /**
     * dimension holds the level key as a string, matched in pruneInvalidTeleporters against each
     * level's key location string. destinations maps a slot index to its target; setDestination,
     * clearDestination and load always store an unmodifiable copy, while addOrUpdateTeleporter
     * stores whatever map the caller passes.
     */
    public record TeleporterMageEntry(
            UUID teleporterUuid,
            String teleporterName,
            UUID ownerUuid,
            String ownerName,
            TooltipStyle.Rarity rarity,
            String dimension,
            BlockPos pos,
            Map<Integer, DestinationData> destinations
    ) {}

    public record DestinationData(
            String dimension,
            BlockPos targetPos,
            int price
    ) {}

    /**
     * Keyed by teleporterUuid; addOrUpdateTeleporter takes the key from the record itself, so the
     * key and the record's UUID stay equal.
     */
    private final Map<UUID, TeleporterMageEntry> teleporters = new HashMap<>();

    // =========================================================
    // GET / LOAD FACTORY
    // =========================================================

    public static TeleporterMageSavedData get(ServerLevel level) {
        // All dimensions resolve to the overworld's storage, so they share one registry; the given
        // level is used only if the overworld lookup returns null.
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        if (overworld == null) overworld = level;

        return overworld.m_8895_().m_164861_(
                TeleporterMageSavedData::load,
                TeleporterMageSavedData::new,
                DATA_NAME
        );
    }

    // =========================================================
    // CRUD OPERATIONS
    // =========================================================

    public void addOrUpdateTeleporter(TeleporterMageEntry entry) {
        // Replaces any earlier entry with the same UUID in full, including its destinations.
        teleporters.put(entry.teleporterUuid(), entry);
        m_77762_();
    }

    public void removeTeleporter(UUID teleporterUuid) {
        // m_77762_ runs only when something was actually removed.
        if (teleporters.remove(teleporterUuid) != null) {
            m_77762_();
        }
    }

    public TeleporterMageEntry getTeleporter(UUID teleporterUuid) {
        return teleporters.get(teleporterUuid);
    }

    public Collection<TeleporterMageEntry> getAllTeleporters() {
        // Returns the map's live values view, not a copy, in hash order; getAllTeleportersSorted
        // gives a stable order.
        return teleporters.values();
    }

    // ✅ Vérifier si UUID existe
    public boolean contains(UUID teleporterUuid) {
        return teleporters.containsKey(teleporterUuid);
    }

    /**
     * An unknown teleporter UUID is silently ignored, and any int slot index is accepted. The
     * current destinations map is unmodifiable, so it is copied, the slot is overwritten in the
     * copy, and the record is rebuilt around a new unmodifiable map.
     */
    public void setDestination(UUID teleporterUuid, int slotIndex, String dimension, BlockPos targetPos, int price) {
        TeleporterMageEntry entry = teleporters.get(teleporterUuid);
        if (entry == null) return;

        Map<Integer, DestinationData> newDestinations = new HashMap<>(entry.destinations());
        newDestinations.put(slotIndex, new DestinationData(dimension, targetPos, price));

        // ✅ Créer une NOUVELLE entrée avec destinations mises à jour
        TeleporterMageEntry updatedEntry = new TeleporterMageEntry(
                entry.teleporterUuid(),
                entry.teleporterName(),
                entry.ownerUuid(),
                entry.ownerName(),
                entry.rarity(),
                entry.dimension(),
                entry.pos(),
                Collections.unmodifiableMap(newDestinations)
        );

        teleporters.put(teleporterUuid, updatedEntry);
        m_77762_();
    }

    public void clearDestination(UUID teleporterUuid, int slotIndex) {
        TeleporterMageEntry entry = teleporters.get(teleporterUuid);
        if (entry == null) return;

        Map<Integer, DestinationData> newDestinations = new HashMap<>(entry.destinations());
        // If the slot was already empty, this returns without rebuilding the entry or calling
        // m_77762_.
        if (newDestinations.remove(slotIndex) == null) return;

        TeleporterMageEntry updatedEntry = new TeleporterMageEntry(
                entry.teleporterUuid(),
                entry.teleporterName(),
                entry.ownerUuid(),
                entry.ownerName(),
                entry.rarity(),
                entry.dimension(),
                entry.pos(),
                Collections.unmodifiableMap(newDestinations)
        );

        teleporters.put(teleporterUuid, updatedEntry);
        m_77762_();
    }

    /**
     * Removal goes through the iterator so the map can shrink while it is being walked. An entry
     * whose position fails m_46749_ is left untouched, so only positions that pass that check are
     * tested for a live NPC.
     */
    public void pruneInvalidTeleporters(ServerLevel level) {
        MinecraftServer server = level.m_7654_();
        boolean changed = false;

        Iterator<Map.Entry<UUID, TeleporterMageEntry>> iterator = teleporters.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<UUID, TeleporterMageEntry> mapEntry = iterator.next();
            TeleporterMageEntry entry = mapEntry.getValue();

            ServerLevel entryLevel = null;
            // A linear scan over every server level for each entry, matching by the key location
            // string.
            for (ServerLevel sl : server.m_129785_()) {
                if (sl.m_46472_().m_135782_().toString().equals(entry.dimension())) {
                    entryLevel = sl;
                    break;
                }
            }

            if (entryLevel == null) {
                iterator.remove();
                changed = true;
                continue;
            }

            if (entryLevel.m_46749_(entry.pos())) {
                // Searches a box grown by 2.0 around the stored block, across all four NPC
                // classes. The entry survives only if one of them reports this exact teleporter
                // UUID.
                AABB searchBox = new AABB(entry.pos()).m_82400_(2.0);
                List<ITeleporterNpc> entities = new ArrayList<>();
                entities.addAll(entryLevel.m_45976_(TeleporterMageEntity.class, searchBox));
                entities.addAll(entryLevel.m_45976_(TeleporterHighElfEntity.class, searchBox));
                entities.addAll(entryLevel.m_45976_(TeleporterLichLordEntity.class, searchBox));
                entities.addAll(entryLevel.m_45976_(TeleporterCorvinEntity.class, searchBox));

                boolean found = entities.stream()
                        .anyMatch(e -> mapEntry.getKey().equals(e.getTeleporterUuid()));

                if (!found) {
                    iterator.remove();
                    changed = true;
                }
            }
        }

        if (changed) {
            m_77762_();
        }
    }

    // =========================================================
    // SORTED LISTS & QUERIES
    // =========================================================

    public List<TeleporterMageEntry> getAllTeleportersSorted() {
        // Sorts by the lowercased name, with null or blank names mapped to "zzz_unnamed" so they
        // fall late. Ties are broken by the UUID string, so the order is deterministic.
        List<TeleporterMageEntry> result = new ArrayList<>(teleporters.values());
        result.sort(Comparator
                .comparing((TeleporterMageEntry e) -> normalizeName(e.teleporterName()))
                .thenComparing(e -> e.teleporterUuid().toString()));
        return result;
    }

    /**
     * Returns an empty list at once if the target dimension is not allowed for the rarity. The
     * distance limit applies only when the configured maximum is above zero and the current
     * teleporter is found in the registry; otherwise every entry in the target dimension passes
     * that check.
     */
    public List<TeleporterMageEntry> getAvailableDestinationsForDimension(
            UUID currentTeleporterUuid,
            String targetDimension,
            TooltipStyle.Rarity rarity
    ) {
        List<String> allowed = JsonConfigManager.getAllowedDimensions(rarity);
        if (!allowed.contains(targetDimension)) {
            return Collections.emptyList();
        }

        int maxDistance = JsonConfigManager.getMaxDistance(rarity);
        BlockPos currentPos = null;
        if (maxDistance > 0) {
            TeleporterMageEntry currentEntry = teleporters.get(currentTeleporterUuid);
            if (currentEntry != null) {
                currentPos = currentEntry.pos();
            }
        }

        List<TeleporterMageEntry> result = new ArrayList<>();
        for (TeleporterMageEntry entry : teleporters.values()) {
            // The current teleporter is never offered as its own destination.
            if (entry.teleporterUuid().equals(currentTeleporterUuid)) continue;

            String name = entry.teleporterName();
            // Placeholder names are matched case-insensitively and excluded, as are null and blank
            // names.
            if (name == null || name.isBlank() || name.equalsIgnoreCase("Non défini") || name.equalsIgnoreCase("Undefined")) {
                continue;  // ✅ Exclure les undefined
            }

            if (!entry.dimension().equals(targetDimension)) continue;

            if (maxDistance > 0 && currentPos != null) {
                // The distance is horizontal only (Y is ignored). The math is done in long to
                // avoid int overflow when squaring, and squared values are compared to avoid a
                // square root. Example: dx 300 and dz 400 give 250000; with a max of 500 (250000)
                // the entry is kept, and with 499 (249001) it is excluded.
                long dx = (long)entry.pos().m_123341_() - currentPos.m_123341_();
                long dz = (long)entry.pos().m_123343_() - currentPos.m_123343_();
                long distSqXZ = dx * dx + dz * dz;
                long maxDistSq = (long)maxDistance * maxDistance;
                if (distSqXZ > maxDistSq) continue;
            }

            result.add(entry);
        }

        result.sort(Comparator
                .comparing((TeleporterMageEntry e) -> normalizeName(e.teleporterName()))
                .thenComparing(e -> e.teleporterUuid().toString()));
        return result;
    }

    // =========================================================
    // VALIDATION
    // =========================================================

    public static boolean isDimensionAllowed(String dimension, TooltipStyle.Rarity rarity) {
        // The same allowed-dimension check that getAvailableDestinationsForDimension performs
        // first.
        return JsonConfigManager.getAllowedDimensions(rarity).contains(dimension);
    }

    private static String normalizeName(String name) {
        return (name == null || name.isBlank()) ? "zzz_unnamed" : name.toLowerCase();
    }

    // =========================================================
    // NBT PERSISTENCE
    // =========================================================

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Writes one compound per entry into the "Teleporters" list. Each destination stores its
        // SlotIndex, so load restores exact slot numbers even when slots are sparse.
        ListTag list = new ListTag();

        for (TeleporterMageEntry entry : teleporters.values()) {
            CompoundTag entryTag = new CompoundTag();
            entryTag.m_128362_("TeleporterUUID", entry.teleporterUuid());
            entryTag.m_128359_("TeleporterName", entry.teleporterName());
            entryTag.m_128362_("OwnerUUID", entry.ownerUuid());
            entryTag.m_128359_("OwnerName", entry.ownerName());
            entryTag.m_128359_("Rarity", entry.rarity().name());
            entryTag.m_128359_("Dimension", entry.dimension());
            entryTag.m_128405_("PosX", entry.pos().m_123341_());
            entryTag.m_128405_("PosY", entry.pos().m_123342_());
            entryTag.m_128405_("PosZ", entry.pos().m_123343_());

            ListTag destList = new ListTag();
            for (Map.Entry<Integer, DestinationData> destEntry : entry.destinations().entrySet()) {
                CompoundTag destTag = new CompoundTag();
                destTag.m_128405_("SlotIndex", destEntry.getKey());
                destTag.m_128359_("DestDimension", destEntry.getValue().dimension());
                destTag.m_128405_("DestX", destEntry.getValue().targetPos().m_123341_());
                destTag.m_128405_("DestY", destEntry.getValue().targetPos().m_123342_());
                destTag.m_128405_("DestZ", destEntry.getValue().targetPos().m_123343_());
                destTag.m_128405_("DestPrice", destEntry.getValue().price());
                destList.add(destTag);
            }
            entryTag.m_128365_("Destinations", destList);

            list.add(entryTag);  // ✅ Ajouter à la liste
        }

        tag.m_128365_("Teleporters", list);
        return tag;
    }

    public static TeleporterMageSavedData load(CompoundTag tag) {
        TeleporterMageSavedData data = new TeleporterMageSavedData();
        // Type 10 asks for a list of compound elements, which makes the cast below match what is
        // read.
        ListTag list = tag.m_128437_("Teleporters", 10);  // 10 = COMPOUND_TAG

        for (Tag t : list) {
            CompoundTag entryTag = (CompoundTag) t;

            UUID teleporterUuid = entryTag.m_128342_("TeleporterUUID");
            String teleporterName = entryTag.m_128461_("TeleporterName");
            UUID ownerUuid = entryTag.m_128342_("OwnerUUID");
            String ownerName = entryTag.m_128461_("OwnerName");
            String dimension = entryTag.m_128461_("Dimension");
            // LEGENDAIRE is used when the Rarity key is missing or its text names no enum
            // constant.
            TooltipStyle.Rarity rarity = TooltipStyle.Rarity.LEGENDAIRE;

            if (entryTag.m_128441_("Rarity")) {
                try {
                    rarity = TooltipStyle.Rarity.valueOf(entryTag.m_128461_("Rarity"));
                } catch (IllegalArgumentException ignored) {}
            }

            BlockPos pos = new BlockPos(
                    entryTag.m_128451_("PosX"),
                    entryTag.m_128451_("PosY"),
                    entryTag.m_128451_("PosZ")
            );

            Map<Integer, DestinationData> destinations = new HashMap<>();
            // Three layouts are accepted. A Destinations list whose items carry SlotIndex restores
            // exact slots. List items without SlotIndex get sequential slots from 0 in list order,
            // so two such items become slots 0 and 1. With no list but a top-level Price, a single
            // slot 0 is created pointing at minecraft:overworld at the teleporter's own position.
            if (entryTag.m_128425_("Destinations", 9)) {  // 9 = LIST_TAG
                ListTag destList = entryTag.m_128437_("Destinations", 10);
                int migrateSlot = 0;

                for (Tag destT : destList) {
                    CompoundTag destTag = (CompoundTag) destT;

                    BlockPos destPos = new BlockPos(
                            destTag.m_128451_("DestX"),
                            destTag.m_128451_("DestY"),
                            destTag.m_128451_("DestZ")
                    );
                    int destPrice = destTag.m_128451_("DestPrice");

                    if (destTag.m_128441_("SlotIndex")) {
                        int slotIndex = destTag.m_128451_("SlotIndex");
                        String destDim = destTag.m_128461_("DestDimension");
                        destinations.put(slotIndex, new DestinationData(destDim, destPos, destPrice));
                    } else {
                        String destDim = destTag.m_128461_("DestDimension");
                        destinations.put(migrateSlot++, new DestinationData(destDim, destPos, destPrice));
                    }
                }
            } else if (entryTag.m_128441_("Price")) {
                int oldPrice = entryTag.m_128451_("Price");
                destinations.put(0, new DestinationData("minecraft:overworld", pos, oldPrice));
            }

            // ✅ Créer et ajouter l'entrée
            data.teleporters.put(teleporterUuid, new TeleporterMageEntry(
                    teleporterUuid,
                    teleporterName,
                    ownerUuid,
                    ownerName,
                    rarity,
                    dimension,
                    pos,
                    Collections.unmodifiableMap(destinations)  // ✅ Rendre immutable
            ));
        }

        return data;
    }
}
