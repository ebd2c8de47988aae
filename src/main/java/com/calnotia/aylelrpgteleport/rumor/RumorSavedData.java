/*
 * Holds the rumor lists in one saved-data entry fetched or created through get, and converts them
 * to and from NBT. Priority and normal rumors live in separate lists kept oldest first. The add
 * methods append, the prune methods trim by age or by count, and RumorManager reads the lists
 * directly.
 */
package com.calnotia.aylelrpgteleport.rumor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class RumorSavedData extends SavedData {

    private static final String DATA_NAME = "aylelrpgteleport_rumors";
    /**
     * A priority rumor added at tick 10000 is removed by pruneExpiredPriorityRumors from tick
     * 58000 onward.
     */
    public static final long PRIORITY_DURATION_TICKS = 24000L * 2; // 2 jours = 48000 ticks
    /**
     * Applied on insertion: adding a sixth priority rumor first drops the oldest.
     */
    public static final int MAX_PRIORITY_RUMORS = 5;

    /**
     * The priority flag is saved and restored, but RumorManager decides by which list an entry is
     * in, not by this flag.
     */
    public record RumorEntry(String text, long timestamp, boolean priority) {}

    private final List<RumorEntry> priorityRumors = new ArrayList<>();
    private final List<RumorEntry> normalRumors = new ArrayList<>();

    /**
     * load is handed in for an existing saved entry under DATA_NAME, and the no-argument
     * constructor for a new one.
     */
    public static RumorSavedData get(ServerLevel level) {
        return level.m_8895_().m_164861_(RumorSavedData::load, RumorSavedData::new, DATA_NAME);
    }

    public void addPriorityRumor(String text, long currentTime) {
        if (priorityRumors.size() >= MAX_PRIORITY_RUMORS) {
            priorityRumors.remove(0); // FIFO : supprimer le plus ancien
        }
        priorityRumors.add(new RumorEntry(text, currentTime, true));
        // Each add calls m_77762_. The prune methods call it only when they actually removed
        // something.
        m_77762_();
    }

    public void addNormalRumor(String text, long currentTime) {
        normalRumors.add(new RumorEntry(text, currentTime, false));
        m_77762_();
    }

    /** Supprimer les rumeurs prioritaires plus vieilles que 2 jours. */
    public void pruneExpiredPriorityRumors(long currentTime) {
        // Uses >=, so an entry exactly PRIORITY_DURATION_TICKS old is already removed.
        boolean changed = priorityRumors.removeIf(r -> (currentTime - r.timestamp()) >= PRIORITY_DURATION_TICKS);
        if (changed) m_77762_();
    }

    /** Limiter les rumeurs normales à 50 maximum. */
    public void pruneOldNormalRumors() {
        // Clears from the front so the newest 50 remain; with 53 entries, indexes 0 to 2 go.
        if (normalRumors.size() > 50) {
            int toRemove = normalRumors.size() - 50;
            normalRumors.subList(0, toRemove).clear();
            m_77762_();
        }
    }

    /**
     * These return the live lists, not copies, and changes made through them do not call m_77762_.
     */
    public List<RumorEntry> getPriorityRumors() { return priorityRumors; }
    public List<RumorEntry> getNormalRumors() { return normalRumors; }
    public boolean hasPriorityRumors() { return !priorityRumors.isEmpty(); }
    public boolean hasNormalRumors() { return !normalRumors.isEmpty(); }

    @Override
    public CompoundTag m_7176_(CompoundTag compound) {
        // Both lists write the same three keys per entry, in list order, so load restores the
        // oldest-first order.
        ListTag prioList = new ListTag();
        for (RumorEntry r : priorityRumors) {
            CompoundTag t = new CompoundTag();
            t.m_128359_("Text", r.text());
            t.m_128356_("Timestamp", r.timestamp());
            t.m_128379_("Priority", r.priority());
            prioList.add(t);
        }
        compound.m_128365_("PriorityRumors", prioList);

        ListTag normList = new ListTag();
        for (RumorEntry r : normalRumors) {
            CompoundTag t = new CompoundTag();
            t.m_128359_("Text", r.text());
            t.m_128356_("Timestamp", r.timestamp());
            t.m_128379_("Priority", r.priority());
            normList.add(t);
        }
        compound.m_128365_("NormalRumors", normList);

        return compound;
    }

    public static RumorSavedData load(CompoundTag compound) {
        RumorSavedData data = new RumorSavedData();
        // Each element is cast to CompoundTag. Neither MAX_PRIORITY_RUMORS nor the 50-entry limit
        // is reapplied when loading.
        ListTag prioList = compound.m_128437_("PriorityRumors", 10);
        for (Tag tag : prioList) {
            CompoundTag t = (CompoundTag) tag;
            data.priorityRumors.add(new RumorEntry(
                    t.m_128461_("Text"), t.m_128454_("Timestamp"), t.m_128471_("Priority")));
        }
        ListTag normList = compound.m_128437_("NormalRumors", 10);
        for (Tag tag : normList) {
            CompoundTag t = (CompoundTag) tag;
            data.normalRumors.add(new RumorEntry(
                    t.m_128461_("Text"), t.m_128454_("Timestamp"), t.m_128471_("Priority")));
        }
        return data;
    }
}
