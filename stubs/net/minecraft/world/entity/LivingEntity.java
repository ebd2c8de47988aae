// Stand-in for Minecraft's LivingEntity (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributes;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    protected boolean dead;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        // As in the game: a living type needs attributes registered before it can be created.
        this.attributes = DefaultAttributes.getSupplier(type);
        this.health = m_21233_();
    }

    public float m_21233_() { return (float) attributes.getValue(Attributes.f_22276_); }

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = health; }

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (dead || m_6673_(source)) return false;
        health -= amount;
        if (health <= 0) die(source);
        return true;
    }

    /** A death posts LivingDeathEvent on the Forge bus; unless it is cancelled the entity is gone. */
    public void die(DamageSource source) {
        if (dead) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            // A cancelled death restores health to 1 here; the game's die just returns and leaves
            // the health as it was.
            health = 1;
            return;
        }
        dead = true;
        onDeath();
    }

    protected void onDeath() { m_146870_(); }

    /**
     * Reads the dead flag; the game tests whether health is at or below 0.
     */
    public boolean isDeadOrDying() { return dead; }
}
