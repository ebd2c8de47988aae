package com.calnotia.aylelrpgteleport;

import com.calnotia.aylelrpgteleport.utility.JsonConfigManager;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import standin.Example;
import standin.Host;

/**
 * Boots the host and the mod the way the example does (once per test class, each in its own JVM),
 * gives every test a new world and the default config, and plays commands as a player would.
 */
abstract class GameTest {

    static Path configDir() {
        return net.minecraftforge.fml.loading.FMLPaths.CONFIGDIR.get().resolve("aylelrpgteleport");
    }

    @BeforeAll
    static void boot() throws Exception {
        deleteConfig();
        Host.boot();
    }

    @BeforeEach
    void newWorldWithDefaultConfig() throws Exception {
        deleteConfig();
        JsonConfigManager.createDefaultDropRatesFile();
        JsonConfigManager.createDefaultTeleporterConfigFile();
        JsonConfigManager.createDefaultRumorsFile();
        Host.newWorld();
    }

    static void deleteConfig() throws IOException {
        if (!Files.exists(configDir())) return;
        try (Stream<Path> files = Files.walk(configDir())) {
            for (Path p : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }

    /** Runs the example's commands, one a line, as the acting player. */
    static void run(String... commands) throws Exception {
        for (String c : commands) Example.run(c);
    }

    static ServerPlayer player(String name) {
        return Host.players.get(name);
    }

    static List<String> chat(String name) {
        return player(name).chatLog;
    }

    /** The text the open screen draws, in order; empty with no screen open. */
    static List<String> screen() throws Exception {
        return Example.printScreen(null);
    }

    static boolean screenShows(String text) throws Exception {
        return screen().stream().anyMatch(s -> s.contains(text));
    }

    /** The entity of that class nearest the block, in the acting player's level, or null. */
    static <T extends Entity> T entityAt(Class<T> type, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        return Host.clientPlayer.m_9236_().m_45976_(type, new AABB(pos).m_82400_(1)).stream()
                .min(Comparator.comparingDouble(e -> e.m_20275_(x + 0.5, y, z + 0.5))).orElse(null);
    }

    /** The stacks lying within a block of that player, e.g. "minecraft:emerald x5". */
    static List<String> dropsAt(String name) {
        ServerPlayer p = player(name);
        return p.m_9236_().m_45976_(ItemEntity.class, p.m_20191_().m_82400_(1)).stream()
                .map(e -> ForgeRegistries.ITEMS.getKey(e.getItem().m_41720_()) + " x" + e.getItem().m_41613_()).sorted().toList();
    }

    /** Sets one value in a config file; path is dotted, e.g. "rarity_rules.RARE.max_distance". */
    static void config(String file, String path, Object value) throws IOException {
        Path f = configDir().resolve(file);
        JsonObject root = JsonParser.parseString(Files.readString(f)).getAsJsonObject();
        String[] keys = path.split("\\.");
        JsonObject obj = root;
        for (int i = 0; i < keys.length - 1; i++) obj = obj.getAsJsonObject(keys[i]);
        JsonElement v = new GsonBuilder().create().toJsonTree(value);
        obj.add(keys[keys.length - 1], v);
        Files.writeString(f, new GsonBuilder().setPrettyPrinting().create().toJson(root));
    }
}
