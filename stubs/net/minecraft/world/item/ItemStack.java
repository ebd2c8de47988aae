// Stand-in for Minecraft's ItemStack (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);
    private final Item item;
    private int count;
    public CompoundTag tag;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item m_41720_() { return m_41619_() ? null : item; }

    public int m_41613_() { return m_41619_() ? 0 : count; }

    public boolean m_41619_() { return this == f_41583_ || item == null || count <= 0; }

    public boolean m_150930_(Item other) { return !m_41619_() && item == other; }

    public void m_41774_(int amount) { count -= amount; }

    public void grow(int amount) { count += amount; }

    public int getMaxStackSize() { return item == null ? 64 : item.maxStackSize; }

    /**
     * An empty stack is still copied here, with its item and the given count, where the game
     * returns the shared empty stack.
     */
    public ItemStack copyWithCount(int count) {
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    public CompoundTag getOrCreateTag() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }
}
