// Stand-in for Minecraft's Player (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public int permissionLevel;
    public boolean creative;
    public boolean sneaking;
    public AbstractContainerMenu containerMenu;
    /** Every system message this player was sent, as text. */
    public final List<String> chatLog = new ArrayList<>();

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        // The offline-mode UUID follows from the name, as in the game.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public Component m_7755_() { return Component.m_237113_(name); }

    public Inventory m_150109_() { return inventory; }

    public Abilities m_150110_() { return abilities; }

    public boolean m_7500_() { return creative; }

    public void setCreative(boolean creative) {
        this.creative = creative;
        abilities.f_35937_ = creative;
    }

    public boolean m_6144_() { return sneaking; }

    @Override
    public boolean m_20310_(int level) { return permissionLevel >= level; }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) return inventory.getSelected();
        if (slot == EquipmentSlot.OFFHAND) return inventory.offhand;
        return inventory.armor[slot.armorIndex];
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.items[inventory.selected] = stack;
        else if (slot == EquipmentSlot.OFFHAND) inventory.offhand = stack;
        else inventory.armor[slot.armorIndex] = stack;
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_213846_(Component message) {
        String text = message.getString();
        chatLog.add(text);
        System.out.println("[chat " + name + "] " + text);
    }

    /**
     * Leaves the player with no menu at all, whereas the game falls back to the player's own
     * inventory menu rather than null.
     */
    public void m_6915_() { containerMenu = null; }

    /** A dead player respawns where it stood: alive again with its health restored, as a new player entity. */
    @Override
    protected void onDeath() {
        // The same object is revived at once, with health set to m_21233_(). The game leaves a
        // dead player dead until a respawn is asked for.
        setHealth(m_21233_());
        dead = false;
    }
}
