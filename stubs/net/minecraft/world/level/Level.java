// Stand-in for Minecraft's Level (1.20.1), written from the mod's calls; not the game's code.
// A level holds block states by position (air unless set), block entities, entities, its game time and random.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft:overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft:the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft:the_end"));

    public final RandomSource f_46441_;
    public final boolean f_46443_;
    public final DamageSources damageSources = new DamageSources();
    protected final ResourceKey<Level> dimension;
    public final Map<BlockPos, BlockState> blocks;
    public final Map<BlockPos, BlockEntity> blockEntities;
    public final List<Entity> entities;
    /** Every sound played here, as "name x y z"; each is also printed, as the game would play it. */
    public final List<String> sounds = new ArrayList<>();
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide, RandomSource random) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.f_46441_ = random;
        this.blocks = new HashMap<>();
        this.blockEntities = new HashMap<>();
        this.entities = new ArrayList<>();
    }

    /** A view of another level that shares its blocks and entities (the client's copy of the world). */
    protected Level(Level shared, boolean clientSide) {
        this.dimension = shared.dimension;
        this.f_46443_ = clientSide;
        this.f_46441_ = shared.f_46441_;
        this.blocks = shared.blocks;
        this.blockEntities = shared.blockEntities;
        this.entities = shared.entities;
        this.gameTime = shared.gameTime;
    }

    public boolean m_5776_() { return f_46443_; }

    public abstract MinecraftServer m_7654_();

    public long m_46467_() { return gameTime; }

    public ResourceKey<Level> m_46472_() { return dimension; }

    /**
     * Every position counts as loaded here, where the game checks that the chunk is loaded.
     */
    public boolean m_46749_(BlockPos pos) { return true; }

    public RandomSource m_213780_() { return f_46441_; }

    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.m_49966_()); }

    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /** Sets a block as the game does: the old block's onRemove runs, and a block with a block entity gets a new one. */
    public void setBlock(BlockPos pos, BlockState state) {
        // Unlike the game's setBlock, this one takes no flags, returns nothing and sends no
        // neighbour, client or lighting updates.
        BlockState old = m_8055_(pos);
        if (state.m_60795_()) blocks.remove(pos);
        else blocks.put(pos, state);
        old.m_60734_().m_6810_(old, this, pos, state, false);
        if (!old.m_60713_(state.m_60734_()) && state.m_60734_() instanceof EntityBlock eb) {
            BlockEntity be = eb.m_142194_(pos, state);
            if (be != null) setBlockEntity(be);
        }
    }

    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        blockEntities.put(be.getBlockPos(), be);
    }

    public void removeBlockEntity(BlockPos pos) { blockEntities.remove(pos); }

    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // The excepted player, source, volume and pitch are ignored. The game sends the sound to
        // nearby players other than the excepted one.
        sounds.add(sound.name() + " " + x + " " + y + " " + z);
        System.out.println("[sound] " + sound.name() + " at " + x + " " + y + " " + z + " in " + dimension.m_135782_());
    }

    /** addFreshEntity: the entity joins this level, and Forge's onAddedToWorld runs. */
    public boolean m_7967_(Entity entity) {
        // Always returns true, even for an entity already in the list, which is then added twice;
        // the game refuses an entity whose UUID is already present.
        entity.setLevel(this);
        entities.add(entity);
        entity.onAddedToWorld();
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities)
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().intersects(box) && filter.test(type.cast(e)))
                found.add(type.cast(e));
        return found;
    }

    public Player m_45930_(Entity from, double distance) {
        Player nearest = null;
        double best = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Entity e : entities)
            if (e instanceof Player p && e != from && e.m_20280_(from) < best) {
                best = e.m_20280_(from);
                nearest = p;
            }
        return nearest;
    }
}
