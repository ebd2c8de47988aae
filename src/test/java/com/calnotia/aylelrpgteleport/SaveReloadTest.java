/*
 * Checks that a teleporter NPC and the registries survive a restart and that older save formats
 * migrate. The first test builds a mage through the game, changes fields on the entity directly,
 * restarts, and compares the rebuilt entity, its registry entry, the rumor list and the placing
 * cooldown. The other tests write old-format NBT by hand. reload loads a tag into a new entity of
 * the same type. dest builds compound tags from key/value pairs. The registry tag is put straight
 * into the overworld's saved-data map under REGISTRY, so TeleporterMageSavedData.get has to load
 * and migrate it.
 */
package com.calnotia.aylelrpgteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnotia.aylelrpgteleport.effectsitems.ITeleporterNpc;
import com.calnotia.aylelrpgteleport.entity.TeleporterLichLordEntity;
import com.calnotia.aylelrpgteleport.entity.TeleporterMageEntity;
import com.calnotia.aylelrpgteleport.rumor.RumorSavedData;
import com.calnotia.aylelrpgteleport.saveddata.TeleporterMageSavedData;
import com.calnotia.aylelrpgteleport.utility.TooltipStyle;

import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

import standin.Host;

class SaveReloadTest extends GameTest {

    /**
     * The key under which the mage registry is stored in the overworld's saved data. The third
     * test writes raw data under it.
     */
    static final String REGISTRY = "aylelrpgteleport_mage_teleporters";

    static ServerLevel overworld() {
        return Host.level("minecraft:overworld");
    }

    /** What loading the saved tag into a new entity of the same type gives. */
    @SuppressWarnings("unchecked")
    static <T extends Entity> T reload(T entity, CompoundTag tag) {
        // The new entity is built from the original's type in the overworld, so the test inspects
        // a separate object that holds only what the tag carried.
        T loaded = (T) entity.m_6095_().m_20615_(overworld());
        loaded.load(tag);
        return loaded;
    }

    static CompoundTag dest(String... keyValues) {
        CompoundTag t = new CompoundTag();
        // Arguments are read in key/value pairs, so an odd count fails at keyValues[i + 1]. A
        // value such as "-8" or "1" is stored as an int, and any other value, such as "UNKNOWN",
        // as a string.
        for (int i = 0; i < keyValues.length; i += 2) {
            String v = keyValues[i + 1];
            if (v.matches("-?\\d+")) t.m_128405_(keyValues[i], Integer.parseInt(v));
            else t.m_128359_(keyValues[i], v);
        }
        return t;
    }

    @Test
    void anNpcItsRegistryEntryTheCooldownAndTheRumorsSurviveARestart() throws Exception {
        run("join Alice", "setblock 0 63 5 minecraft:stone", "give aylelrpgteleport:teleporter_mage 2",
                "use aylelrpgteleport:teleporter_mage 0 63 5 up");
        // The default name "Teleporter Mage" is 15 characters, so 15 presses of key 259 empty the
        // field and the saved name is exactly Harbor.
        for (int i = 0; i < 15; i++) run("key 259");
        run("type Harbor", "key 257");
        TeleporterMageEntity mage = entityAt(TeleporterMageEntity.class, 0, 64, 5);
        // Money, trips and slot 1 are set on the server entity rather than through the dialog, so
        // only saving and loading can carry them across the restart.
        mage.addMoney(12);
        mage.incrementTripCount();
        mage.incrementTripCount();
        ITeleporterNpc.DestInfo slot1 = new ITeleporterNpc.DestInfo(UUID.randomUUID(), "minecraft:overworld", new BlockPos(40, 64, 40), 3);
        mage.setSlot(1, slot1);
        run("restart");

        TeleporterMageEntity after = entityAt(TeleporterMageEntity.class, 0, 64, 5);
        // A different instance proves that the restart rebuilt the entity from its save.
        assertNotSame(mage, after);
        assertEquals("Harbor", after.m_7755_().getString());
        assertEquals(player("Alice").m_20148_(), after.getOwnerUUID());
        assertEquals("Alice", after.getOwnerName());
        assertEquals(mage.getRarity(), after.getRarity());
        assertEquals(12, after.getStoredMoney());
        assertEquals(2, after.getTripCount());
        assertEquals(slot1, after.getDestSlot(1));
        // Slot 1 was set and slot 0 never was, so the check also shows that slots keep their own
        // index.
        assertNull(after.getDestSlot(0));
        assertEquals("Harbor", TeleporterMageSavedData.get(overworld()).getTeleporter(after.getTeleporterUuid()).teleporterName());
        // Alice joining added a normal rumor, and it must still be the first one after the
        // restart.
        assertTrue(RumorSavedData.get(overworld()).getNormalRumors().get(0).text().contains("Alice vient d'arriver"));

        // The give in the first run handed out two mages. Placing the second right after the
        // restart is refused with the full 20 minutes, so the cooldown was saved and no time went
        // by.
        run("setblock 0 63 9 minecraft:stone", "use aylelrpgteleport:teleporter_mage 0 63 9 up");
        assertTrue(chat("Alice").contains("You must wait 20 min 0 s before placing another mage."));
    }

    @Test
    void npcsSavedWithTheOldSingleDestinationOrWithoutSlotIndicesMigrate() throws Exception {
        run("join Alice", "setblock 0 63 5 minecraft:stone", "give aylelrpgteleport:teleporter_mage",
                "use aylelrpgteleport:teleporter_mage 0 63 5 up", "setblock 4 63 5 minecraft:stone",
                "give aylelrpgteleport:teleporter_lich_lord", "use aylelrpgteleport:teleporter_lich_lord 4 63 5 up");
        TeleporterMageEntity mage = entityAt(TeleporterMageEntity.class, 0, 64, 5);
        UUID linked = UUID.randomUUID();
        CompoundTag old = mage.saveWithId();
        // With the Destinations list removed, the loader sees only the old single-destination keys
        // written below.
        old.tags.remove("Destinations");
        old.m_128405_("Price", 9);
        old.m_128362_("LinkedUUID", linked);
        old.m_128359_("LinkedDimension", "minecraft:the_nether");
        old.m_128405_("LinkedPosX", 10);
        old.m_128405_("LinkedPosY", 70);
        old.m_128405_("LinkedPosZ", -3);
        TeleporterMageEntity migrated = reload(mage, old);
        // The old flat keys become slot 0 with their price, the slot count is 1, and the NPC keeps
        // its own teleporter UUID.
        assertEquals(new ITeleporterNpc.DestInfo(linked, "minecraft:the_nether", new BlockPos(10, 70, -3), 9), migrated.getDestSlot(0));
        assertEquals(1, migrated.getConfiguredSlotCount());
        assertEquals(mage.getTeleporterUuid(), migrated.getTeleporterUuid());

        // With a dimension of only a space, the old destination is dropped and no slot is
        // configured.
        old.m_128359_("LinkedDimension", " ");
        assertEquals(0, reload(mage, old).getConfiguredSlotCount());

        TeleporterLichLordEntity lich = entityAt(TeleporterLichLordEntity.class, 4, 64, 5);
        CompoundTag unindexed = lich.saveWithId();
        ListTag list = new ListTag();
        // Entity entries use Dim, PosX and Price, while registry entries further down use
        // DestDimension, DestX and DestPrice. These entries carry no slot index.
        list.add(dest("Dim", "minecraft:overworld", "PosX", "1", "PosY", "64", "PosZ", "2", "Price", "4"));
        list.add(dest("Dim", "minecraft:the_end", "PosX", "5", "PosY", "60", "PosZ", "6", "Price", "8"));
        unindexed.m_128365_("Destinations", list);
        TeleporterLichLordEntity lichMigrated = reload(lich, unindexed);
        // Unindexed entries fill slots 0 and 1 in list order, with a null target UUID.
        assertEquals(new ITeleporterNpc.DestInfo(null, "minecraft:overworld", new BlockPos(1, 64, 2), 4), lichMigrated.getDestSlot(0));
        assertEquals(new ITeleporterNpc.DestInfo(null, "minecraft:the_end", new BlockPos(5, 60, 6), 8), lichMigrated.getDestSlot(1));
    }

    @Test
    void registryEntriesSavedWithTheOldPriceOrWithoutSlotIndicesMigrateAndRoundTrip() throws Exception {
        UUID oldOne = UUID.randomUUID(), unindexed = UUID.randomUUID(), owner = UUID.randomUUID();
        ListTag teleporters = new ListTag();
        // The old flat Price and an unknown rarity name. The checks expect rarity LEGENDAIRE and a
        // single destination 0 at the teleporter's own position, (30, 64, 30), priced 6.
        CompoundTag a = dest("TeleporterName", "Old", "OwnerName", "Ann", "Rarity", "UNKNOWN", "Dimension", "minecraft:overworld",
                "PosX", "30", "PosY", "64", "PosZ", "30", "Price", "6");
        a.m_128362_("TeleporterUUID", oldOne);
        a.m_128362_("OwnerUUID", owner);
        CompoundTag b = dest("TeleporterName", "Multi", "OwnerName", "Ann", "Rarity", "MYTHIQUE", "Dimension", "minecraft:the_nether",
                "PosX", "-8", "PosY", "70", "PosZ", "2");
        b.m_128362_("TeleporterUUID", unindexed);
        b.m_128362_("OwnerUUID", owner);
        ListTag dests = new ListTag();
        dests.add(dest("DestDimension", "minecraft:overworld", "DestX", "1", "DestY", "2", "DestZ", "3", "DestPrice", "4"));
        // Only the middle destination has an index. The result keeps it at 3 and gives the other
        // two slots 0 and 1 in list order.
        dests.add(dest("SlotIndex", "3", "DestDimension", "minecraft:the_nether", "DestX", "5", "DestY", "6", "DestZ", "7", "DestPrice", "8"));
        dests.add(dest("DestDimension", "minecraft:the_end", "DestX", "9", "DestY", "10", "DestZ", "11", "DestPrice", "12"));
        b.m_128365_("Destinations", dests);
        teleporters.add(a);
        teleporters.add(b);
        CompoundTag saved = new CompoundTag();
        saved.m_128365_("Teleporters", teleporters);
        // The tag goes in before any get, so the first get has to read this hand-written format.
        overworld().m_8895_().saved.put(REGISTRY, saved);

        // The first round checks the migration. The restart between rounds saves in the current
        // format and loads it back, and the second round must then give identical entries.
        for (int round = 0; round < 2; round++) {
            TeleporterMageSavedData registry = TeleporterMageSavedData.get(overworld());
            var first = registry.getTeleporter(oldOne);
            assertEquals(TooltipStyle.Rarity.LEGENDAIRE, first.rarity());
            assertEquals(owner, first.ownerUuid());
            assertEquals(Map.of(0, new TeleporterMageSavedData.DestinationData("minecraft:overworld", new BlockPos(30, 64, 30), 6)),
                    first.destinations());
            var second = registry.getTeleporter(unindexed);
            assertEquals(new BlockPos(-8, 70, 2), second.pos());
            assertEquals(Map.of(
                    0, new TeleporterMageSavedData.DestinationData("minecraft:overworld", new BlockPos(1, 2, 3), 4),
                    3, new TeleporterMageSavedData.DestinationData("minecraft:the_nether", new BlockPos(5, 6, 7), 8),
                    1, new TeleporterMageSavedData.DestinationData("minecraft:the_end", new BlockPos(9, 10, 11), 12)),
                    second.destinations());
            run("restart");
        }
    }
}
