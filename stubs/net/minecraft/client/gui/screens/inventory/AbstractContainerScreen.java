// Stand-in for Minecraft's AbstractContainerScreen (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** A screen over a container menu, its image centred in the window. */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    /** The inventory key, E unless rebound. */
    private static final int KEY_INVENTORY = 69;

    /** imageWidth, imageHeight */
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    /** inventoryLabelY */
    protected int f_97731_;
    /** menu */
    protected final T f_97732_;
    /** leftPos, topPos */
    protected int f_97735_;
    protected int f_97736_;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_97731_ = f_97727_ - 94;
    }

    /** init: centres the image in the window. */
    @Override
    protected void m_7856_() {
        f_97735_ = (width - f_97726_) / 2;
        f_97736_ = (height - f_97727_) / 2;
    }

    /** renderBg */
    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    /** render: the background, then the widgets. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /** renderTooltip: the tooltip of the hovered slot; the stand-in's screens show no slots, so none. */
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    /** keyPressed: as a screen; the inventory key closes it too. Every key counts as taken. */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (super.m_7933_(keyCode, scanCode, modifiers)) return true;
        if (keyCode == KEY_INVENTORY) m_7379_();
        return true;
    }

    /** onClose: the player closes the menu, then the screen closes. */
    @Override
    public void m_7379_() {
        if (minecraft.player != null) minecraft.player.m_6915_();
        super.m_7379_();
    }
}
