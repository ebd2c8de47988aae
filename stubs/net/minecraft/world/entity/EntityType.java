// Stand-in for Minecraft's EntityType (1.20.1), written from the mod's calls; not the game's code.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Zombie> ZOMBIE = Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6f, 1.95f).m_20712_("minecraft:zombie");
    public static final EntityType<Cow> COW = Builder.<Cow>m_20704_(Cow::new, MobCategory.CREATURE).m_20699_(0.9f, 1.4f).m_20712_("minecraft:cow");
    public static final EntityType<EnderDragon> ENDER_DRAGON = Builder.<EnderDragon>m_20704_(EnderDragon::new, MobCategory.MONSTER).m_20699_(16f, 8f).m_20712_("minecraft:ender_dragon");
    public static final EntityType<WitherBoss> WITHER = Builder.<WitherBoss>m_20704_(WitherBoss::new, MobCategory.MONSTER).m_20699_(0.9f, 3.5f).m_20712_("minecraft:wither");
    public static final EntityType<ElderGuardian> ELDER_GUARDIAN = Builder.<ElderGuardian>m_20704_(ElderGuardian::new, MobCategory.MONSTER).m_20699_(2f, 2f).m_20712_("minecraft:elder_guardian");
    public static final EntityType<Player> PLAYER = Builder.<Player>m_20704_((t, l) -> null, MobCategory.MISC).m_20699_(0.6f, 1.8f).m_20712_("minecraft:player");
    /**
     * This factory returns null, so creating an entity from this type gives null; the game's item
     * type builds an ItemEntity.
     */
    public static final EntityType<ItemEntity> ITEM = Builder.<ItemEntity>m_20704_((t, l) -> null, MobCategory.MISC).m_20699_(0.25f, 0.25f).m_20712_("minecraft:item");

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    public final float width, height;
    public final int clientTrackingRange;
    public final ResourceLocation id;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, int range, ResourceLocation id) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.clientTrackingRange = range;
        this.id = id;
    }

    /**
     * Reads the id stored when the type was built; the game looks the type up in the entity
     * registry.
     */
    public static ResourceLocation m_20613_(EntityType<?> type) { return type.id; }

    public T m_20615_(Level level) { return factory.create(this, level); }

    public MobCategory m_20674_() { return category; }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6f, height = 1.8f;
        private int range = 5;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> m_20702_(int range) {
            this.range = range;
            return this;
        }

        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, width, height, range, new ResourceLocation(id));
        }
    }
}
