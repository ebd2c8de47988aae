// Stand-in for Minecraft's Entity (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public abstract class Entity {
    public int f_19797_;
    public int f_19802_;
    private final EntityType<?> type;
    private Level level;
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private boolean removed;
    private Component customName;
    private boolean customNameVisible;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public UUID m_20148_() { return uuid; }

    public EntityType<?> m_6095_() { return type; }

    public Level m_9236_() { return level; }

    /** Moves the entity into another level (used when the host changes an entity's dimension). */
    public void setLevel(Level level) { this.level = level; }

    public MinecraftServer m_20194_() { return level.m_7654_(); }

    public RandomSource m_217043_() { return level.f_46441_; }

    public DamageSources m_269291_() { return level.damageSources; }

    public Component m_7755_() {
        if (customName != null) return customName;
        ResourceLocation key = EntityType.m_20613_(type);
        return Component.m_237115_("entity." + key.m_135827_() + "." + key.getPath().replace('/', '.'));
    }

    public Component m_5446_() { return m_7755_(); }

    public void m_6593_(Component name) { this.customName = name; }

    public Component getCustomName() { return customName; }

    public void m_20340_(boolean visible) { this.customNameVisible = visible; }

    public boolean isCustomNameVisible() { return customNameVisible; }

    /**
     * Always false here, even for level 0; the game compares against the entity's permission
     * level, which is 0 for a plain entity.
     */
    public boolean m_20310_(int permissionLevel) { return false; }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    public BlockPos m_20183_() { return BlockPos.containing(x, y, z); }

    public AABB m_20191_() {
        double half = type.width / 2;
        return new AABB(x - half, y, z - half, x + half, y + type.height, z + half);
    }

    public float m_20206_() { return type.height; }

    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20280_(Entity other) { return m_20275_(other.x, other.y, other.z); }

    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void m_146870_() { removed = true; }

    public boolean m_213877_() { return removed; }

    public boolean m_6084_() { return !removed; }

    public void m_8119_() { f_19797_++; }

    /**
     * Returns true whenever the entity is not invulnerable; the game's base Entity.hurt returns
     * false.
     */
    public boolean m_6469_(DamageSource source, float amount) { return !m_6673_(source); }

    public boolean m_6673_(DamageSource source) { return false; }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        level.m_6263_(null, x, y, z, sound, SoundSource.NEUTRAL, volume, pitch);
    }

    /**
     * Spawns the item even on a client-side level and sets no pickup delay, unlike the game.
     */
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        level.m_7967_(item);
        return item;
    }

    /** Forge's hook, called once the entity has joined a level. */
    public void onAddedToWorld() {
    }

    protected void m_7380_(CompoundTag tag) {
    }

    protected void m_7378_(CompoundTag tag) {
    }

    /** The whole entity as the game saves it: type, position, UUID and the entity's own data. */
    public CompoundTag saveWithId() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", EntityType.m_20613_(type).toString());
        tag.m_128362_("UUID", uuid);
        tag.m_128359_("Pos", x + " " + y + " " + z + " " + yRot + " " + xRot);
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        uuid = tag.m_128342_("UUID");
        String[] p = tag.m_128461_("Pos").split(" ");
        m_7678_(Double.parseDouble(p[0]), Double.parseDouble(p[1]), Double.parseDouble(p[2]),
                Float.parseFloat(p[3]), Float.parseFloat(p[4]));
        m_7378_(tag);
    }
}
