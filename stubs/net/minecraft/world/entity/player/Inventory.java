// Stand-in for Minecraft's Inventory (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

/** 36 main slots, then the four armour slots (feet, legs, chest, head), then the off hand: 41 in all, as in the game. */
public class Inventory {
    public final Player player;
    public final ItemStack[] items = new ItemStack[36];
    public final ItemStack[] armor = new ItemStack[4];
    public ItemStack offhand = ItemStack.f_41583_;
    public int selected;

    public Inventory(Player player) {
        this.player = player;
        java.util.Arrays.fill(items, ItemStack.f_41583_);
        java.util.Arrays.fill(armor, ItemStack.f_41583_);
    }

    public int m_6643_() { return items.length + armor.length + 1; }

    public ItemStack m_8020_(int slot) {
        if (slot < items.length) return items[slot];
        if (slot < items.length + armor.length) return armor[slot - items.length];
        return offhand;
    }

    public ItemStack getSelected() { return items[selected]; }

    /** add: merges into stacks of the same item up to their size, then fills empty slots; false when something is left over. */
    public boolean m_36054_(ItemStack stack) {
        for (int i = 0; i < items.length && !stack.m_41619_(); i++) {
            ItemStack here = items[i];
            if (!here.m_41619_() && here.m_41720_() == stack.m_41720_() && here.tag == null && stack.tag == null) {
                int moved = Math.min(stack.m_41613_(), here.getMaxStackSize() - here.m_41613_());
                here.grow(moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < items.length && !stack.m_41619_(); i++) {
            if (items[i].m_41619_()) {
                int moved = Math.min(stack.m_41613_(), stack.getMaxStackSize());
                items[i] = stack.copyWithCount(moved);
                stack.m_41774_(moved);
            }
        }
        return stack.m_41619_();
    }
}
