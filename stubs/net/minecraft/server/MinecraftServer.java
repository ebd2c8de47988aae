// Stand-in for Minecraft's MinecraftServer (1.20.1): one server with the overworld, the nether and the end,
// and a task queue. Not the game's code.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public MinecraftServer(long seed) {
        RandomSource random = new RandomSource(seed);
        for (ResourceKey<Level> key : java.util.List.of(Level.f_46428_, Level.f_46429_, Level.END))
            levels.put(key, new ServerLevel(this, key, random));
    }

    public Collection<ServerLevel> m_129785_() { return levels.values(); }

    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    public void execute(Runnable task) { tasks.add(task); }

    /** One server tick: every level ticks, then the queued tasks run. */
    public void tick() {
        for (ServerLevel level : levels.values()) level.tick();
        runTasks();
    }

    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }
}
