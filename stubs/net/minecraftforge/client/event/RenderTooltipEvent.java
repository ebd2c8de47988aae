// Stand-in for Forge's RenderTooltipEvent (47, Minecraft 1.20.1), written from the mod's calls; not Forge's code.
package net.minecraftforge.client.event;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public abstract class RenderTooltipEvent extends Event {
    protected final ItemStack itemStack;

    protected RenderTooltipEvent(ItemStack itemStack) { this.itemStack = itemStack; }

    /** The stack whose tooltip is drawn. */
    public ItemStack getItemStack() { return itemStack; }

    /** Posted before a tooltip is drawn; listeners may change its border colours (ARGB). */
    public static class Color extends RenderTooltipEvent {
        private int borderStart;
        private int borderEnd;

        public Color(ItemStack itemStack, int borderStart, int borderEnd) {
            super(itemStack);
            this.borderStart = borderStart;
            this.borderEnd = borderEnd;
        }

        public int getBorderStart() { return borderStart; }

        public int getBorderEnd() { return borderEnd; }

        public void setBorderStart(int borderStart) { this.borderStart = borderStart; }

        public void setBorderEnd(int borderEnd) { this.borderEnd = borderEnd; }
    }
}
