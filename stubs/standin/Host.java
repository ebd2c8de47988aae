// Part of the stand-in host (not the game's code): what the game and Forge do around the mod. It loads
// the mod from META-INF/mods.toml and its annotations, fires the registries and setup events in Forge's
// order, builds the renderers from their model layers, runs one server with three dimensions, lets
// players join, opens the acting player's screens, generates chest loot through the loot modifiers,
// and restarts the world through NBT.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryManager;

public final class Host {
    /** The acting player, the only one with a client; null when nobody has joined. */
    public static ServerPlayer clientPlayer;
    public static MinecraftServer server;
    public static final Map<String, ServerPlayer> players = new LinkedHashMap<>();
    public static final List<Object> mods = new ArrayList<>();
    private static boolean booted;

    private Host() {
    }

    public static ServerPlayer clientPlayer() { return clientPlayer; }

    // ── Loading ─────────────────────────────────────────────────────────────────────────────

    /** Loads every mod named by a META-INF/mods.toml on the classpath, as Forge does, then starts the server. */
    public static synchronized void boot() throws Exception {
        if (booted) return;
        booted = true;
        ModList.get().mods.addAll(List.of("minecraft", "forge"));
        Blocks.BY_ID.forEach((id, block) -> ForgeRegistries.BLOCKS.register(new ResourceLocation(id), block));
        Items.BY_ID.forEach((id, item) -> ForgeRegistries.ITEMS.register(new ResourceLocation(id), item));
        // Only these five vanilla entity types are registered, where the game has all of them; any
        // other vanilla entity gives a null type to spawn, kill or restart.
        for (EntityType<?> type : List.of(EntityType.ZOMBIE, EntityType.COW, EntityType.ENDER_DRAGON, EntityType.WITHER,
                EntityType.ELDER_GUARDIAN))
            ForgeRegistries.ENTITY_TYPES.register(EntityType.m_20613_(type), type);

        List<IEventBus> modBuses = new ArrayList<>();
        var tomls = Host.class.getClassLoader().getResources("META-INF/mods.toml");
        while (tomls.hasMoreElements()) {
            URL toml = tomls.nextElement();
            String text;
            try (InputStream in = toml.openStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Path root = Paths.get(toml.toURI()).getParent().getParent();
            List<Class<?>> classes = scanClasses(root);
            // Each [[mods]] table names a mod of this file; [[dependencies]] tables name mods loaded elsewhere.
            for (String table : text.split("(?m)^\\s*(?=\\[\\[)")) {
                // Forge parses mods.toml as TOML and checks each mod's dependencies and versions;
                // here only the modId line of each [[mods]] table is read, by pattern, and
                // dependencies are not checked.
                Matcher m = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(table);
                if (table.startsWith("[[mods]]") && m.find()) modBuses.add(loadMod(m.group(1), classes));
            }
        }

        // Registration in dependency order, on every mod bus
        List<ResourceKey<?>> order = List.of(ForgeRegistries.BLOCKS.getRegistryKey(), ForgeRegistries.ITEMS.getRegistryKey(),
                ForgeRegistries.ENTITY_TYPES.getRegistryKey(), ForgeRegistries.BLOCK_ENTITY_TYPES.getRegistryKey(),
                ForgeRegistries.MENU_TYPES.getRegistryKey(), Registries.f_279569_,
                ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS);
        // Only these seven registries get a RegisterEvent, on one bus after another; Forge posts
        // one for every registry, so entries a mod makes for any other registry are never
        // registered here.
        for (ResourceKey<?> key : order)
            for (IEventBus bus : modBuses) bus.post(new RegisterEvent(castKey(key)));

        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new HashMap<>();
        for (IEventBus bus : modBuses) bus.post(new EntityAttributeCreationEvent(attributes));
        DefaultAttributes.SUPPLIERS.putAll(attributes);
        // Forge runs common and client setup for all mods in parallel on worker threads, and
        // client setup only on a client; here both run in turn on the calling thread for every
        // mod.
        for (IEventBus bus : modBuses) bus.post(new FMLCommonSetupEvent());
        for (IEventBus bus : modBuses) bus.post(new FMLClientSetupEvent());

        var layers = new EntityRenderersEvent.RegisterLayerDefinitions();
        var renderers = new EntityRenderersEvent.RegisterRenderers();
        for (IEventBus bus : modBuses) {
            bus.post(layers);
            bus.post(renderers);
        }
        EntityRendererProvider.Context.LAYERS.putAll(layers.layers);
        renderers.renderers.forEach((type, provider) ->
                Minecraft.m_91087_().entityRenderers.put(type, provider.create(new EntityRendererProvider.Context())));

        startServer(new MinecraftServer(Long.getLong("standin.seed", 0L)));
    }

    @SuppressWarnings("unchecked")
    private static ResourceKey<? extends net.minecraft.core.Registry<?>> castKey(ResourceKey<?> key) {
        return (ResourceKey<? extends net.minecraft.core.Registry<?>>) key;
    }

    private static List<Class<?>> scanClasses(Path root) throws Exception {
        List<Class<?>> classes = new ArrayList<>();
        if (!Files.isDirectory(root)) return classes;
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(p).toString().replace('/', '.').replace('\\', '.');
                name = name.substring(0, name.length() - ".class".length());
                if (name.startsWith("net.minecraft") || name.startsWith("com.mojang") || name.startsWith("standin.")) continue;
                try {
                    classes.add(Class.forName(name, false, Host.class.getClassLoader()));
                } catch (Throwable ignored) {
                    // a class that can't load (an optional mod's API absent) is not a mod class
                }
            }
        }
        return classes;
    }

    private static IEventBus loadMod(String modId, List<Class<?>> classes) throws Exception {
        ModList.get().mods.add(modId);
        IEventBus modBus = new EventBus();
        FMLJavaModLoadingContext.current = new FMLJavaModLoadingContext(modBus);
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) mods.add(c.getDeclaredConstructor().newInstance());
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // The annotation's list of sides is ignored, so a subscriber meant for only one side
            // is registered here anyway, unlike Forge.
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId))) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        return modBus;
    }

    private static void startServer(MinecraftServer newServer) {
        server = newServer;
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
    }

    /** A new world with no players, as a new save would start; the mods stay loaded. */
    public static void newWorld() {
        Minecraft.m_91087_().setScreen(null);
        players.clear();
        clientPlayer = null;
        startServer(new MinecraftServer(Long.getLong("standin.seed", 0L)));
    }

    // ── Players and the client ──────────────────────────────────────────────────────────────

    public static ServerPlayer join(String name) {
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        ServerPlayer player = new ServerPlayer(overworld, name);
        player.m_6021_(0.5, 64, 0.5);
        overworld.m_7967_(player);
        players.put(name, player);
        act(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Makes player the acting one: the client is theirs from now on, with no screen open. */
    public static void act(ServerPlayer player) {
        clientPlayer = player;
        Minecraft mc = Minecraft.m_91087_();
        mc.setScreen(null);
        mc.player = player;
    }

    public static void leave(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_9236_().removeEntity(player);
        players.remove(player.m_7755_().getString());
        if (clientPlayer == player) {
            Minecraft.m_91087_().setScreen(null);
            clientPlayer = null;
        }
    }

    /**
     * On the acting player's client: the screen registered for the menu type, built from the client menu. The
     * client's level is the one the player is in now (only a screen reads it).
     */
    public static void openClientScreen(MenuType<?> type, AbstractContainerMenu clientMenu, Component title) {
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91073_ = new ClientLevel(clientPlayer.m_9236_());
        Screen screen = MenuScreens.create(type, clientMenu, clientPlayer.m_150109_(), title);
        if (screen != null) mc.setScreen(screen);
    }

    // ── World ───────────────────────────────────────────────────────────────────────────────

    public static ServerLevel level(String dimension) {
        ResourceLocation id = new ResourceLocation(dimension);
        for (ServerLevel l : server.m_129785_()) if (l.m_46472_().m_135782_().equals(id)) return l;
        throw new IllegalArgumentException("No dimension " + dimension);
    }

    /** Runs n server ticks: entities tick, time advances, queued tasks run. */
    public static void tick(int n) {
        for (int i = 0; i < n; i++) server.tick();
    }

    /** A chest's loot for player: an empty list passed through every modifier that global_loot_modifiers.json lists. */
    public static ObjectArrayList<ItemStack> chestLoot(ServerPlayer player) throws Exception {
        Map<LootContextParam<?>, Object> params = new HashMap<>();
        params.put(LootContextParams.f_81455_, player);
        LootContext context = new LootContext(player.m_9236_().f_46441_, params);
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        var codecs = RegistryManager.ACTIVE.getRegistry(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS);
        var lists = Host.class.getClassLoader().getResources("data/forge/loot_modifiers/global_loot_modifiers.json");
        while (lists.hasMoreElements()) {
            // Forge reads these lists once when data loads and honours their replace flag; here
            // every list on the classpath is read on each call, in classpath order, and replace is
            // ignored.
            for (JsonElement entry : readJson(lists.nextElement()).getAsJsonArray("entries")) {
                ResourceLocation id = new ResourceLocation(entry.getAsString());
                URL file = Host.class.getClassLoader().getResource("data/" + id.m_135827_() + "/loot_modifiers/" + id.getPath() + ".json");
                if (file == null) throw new IllegalStateException("No loot modifier file for " + id);
                JsonObject json = readJson(file);
                Codec<? extends IGlobalLootModifier> codec = codecs.getValue(new ResourceLocation(json.get("type").getAsString()));
                if (codec == null) throw new IllegalStateException("No loot modifier codec " + json.get("type"));
                loot = codec.decode(json).apply(loot, context);
            }
        }
        return loot;
    }

    private static JsonObject readJson(URL url) throws Exception {
        try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // ── Restart ─────────────────────────────────────────────────────────────────────────────

    /** Saves entities, block entities and saved data to NBT, builds a new world from it and starts the server again. */
    public static void restart() {
        Minecraft.m_91087_().setScreen(null);
        MinecraftServer old = server;
        MinecraftServer fresh = new MinecraftServer(Long.getLong("standin.seed", 0L));
        for (ServerLevel from : old.m_129785_()) {
            ServerLevel to = fresh.m_129880_(from.m_46472_());
            to.setGameTime(from.m_46467_());
            to.m_8895_().saved.putAll(from.m_8895_().saveAll());
            from.blocks.forEach((pos, state) -> to.blocks.put(pos, state));
            from.blockEntities.forEach((pos, be) -> {
                CompoundTag tag = be.saveWithoutMetadata();
                BlockState state = to.m_8055_(pos);
                if (state.m_60734_() instanceof EntityBlock eb) {
                    BlockEntity loaded = eb.m_142194_(pos, state);
                    loaded.m_142466_(tag);
                    to.setBlockEntity(loaded);
                }
            });
            for (Entity e : from.entities) {
                if (e instanceof Player || e.m_213877_()) continue;
                // Dropped items are rebuilt from position and stack only, not through NBT as other
                // entities are here and all are in the game.
                if (e instanceof ItemEntity item) {
                    to.m_7967_(new ItemEntity(to, item.m_20185_(), item.m_20186_(), item.m_20189_(), item.getItem()));
                    continue;
                }
                CompoundTag tag = e.saveWithId();
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(tag.m_128461_("id")));
                Entity loaded = type.m_20615_(to);
                loaded.load(tag);
                to.m_7967_(loaded);
            }
        }
        String acting = clientPlayer == null ? null : clientPlayer.m_7755_().getString();
        startServer(fresh);
        // Players are not saved: the same player objects move to the new levels with their open
        // menu dropped, where the game would load each one from saved data.
        for (ServerPlayer p : new ArrayList<>(players.values())) {
            ServerLevel to = fresh.m_129880_(p.m_9236_().m_46472_());
            p.setLevel(to);
            p.containerMenu = null;
            to.m_7967_(p);
        }
        if (acting != null) act(players.get(acting));
    }

    /** The renderer the client has for an entity's type. */
    public static EntityRenderer<?> renderer(Entity entity) {
        return Minecraft.m_91087_().getEntityRenderer(entity);
    }

    public static BlockPos pos(String x, String y, String z) {
        return new BlockPos(Integer.parseInt(x), Integer.parseInt(y), Integer.parseInt(z));
    }
}
