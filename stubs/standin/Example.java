// The example that plays the game's part (not the game's code): boots the stand-in host with the mod,
// then reads commands, one a line, from standard input and prints what the game would show.
// The optional mods' stand-ins (-Dstandin.mods=aylelrpgleveling,econmc) are put on the classpath only
// when named, as the game has only the mods that are installed.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

import com.calnotia.aylelrpgleveling.api.CalnotiaRPGAPI;
import com.fishguy129.econmc.api.EconMCApi;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryManager;

public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        String mods = System.getProperty("standin.mods", "");
        // The game finds mods as files in its mods folder; here the named optional mods appear
        // only when main starts again in a loader that adds their class folders, with the platform
        // loader as parent so the launcher's loader shares none of its classes.
        if (!mods.isBlank() && !Example.class.getClassLoader().getClass().getName().equals(ModsClassLoader.class.getName())) {
            // Start again in a loader that also holds the named mods' stand-ins (target/mods/<id>).
            List<URL> urls = new ArrayList<>();
            if (Example.class.getClassLoader() instanceof URLClassLoader u) urls.addAll(List.of(u.getURLs()));
            else for (String p : System.getProperty("java.class.path").split(File.pathSeparator)) urls.add(new File(p).toURI().toURL());
            File classes = new File(Example.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (String id : mods.split(",")) urls.add(new File(classes.getParentFile(), "mods/" + id.trim() + "/").toURI().toURL());
            ClassLoader loader = new ModsClassLoader(urls.toArray(URL[]::new));
            Thread.currentThread().setContextClassLoader(loader);
            loader.loadClass(Example.class.getName()).getMethod("main", String[].class).invoke(null, (Object) args);
            return;
        }
        Host.boot();
        System.out.println("[host] loaded: " + String.join(", ", ModList.get().mods) + (mods.isBlank() ? "" : ", " + mods)
                + "; type commands, one a line");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                run(line);
            } catch (Exception e) {
                System.out.println("[error] " + e);
            }
        }
    }

    /** The loader that holds the game, the mod and the installed optional mods, apart from the launcher's. */
    private static final class ModsClassLoader extends URLClassLoader {
        ModsClassLoader(URL[] urls) { super(urls, ClassLoader.getPlatformClassLoader()); }
    }

    /** Runs one command as the acting player and prints what the game shows. */
    public static void run(String line) throws Exception {
        String[] a = line.split("\\s+");
        ServerPlayer p = Host.clientPlayer;
        Screen screen = Minecraft.m_91087_().f_91080_;
        switch (a[0]) {
            case "join" -> Host.join(a[1]);
            case "as" -> Host.act(Host.players.get(a[1]));
            case "leave" -> Host.leave(p);
            case "op" -> p.permissionLevel = 2;
            case "creative" -> p.setCreative(a[1].equals("on"));
            case "sneak" -> p.sneaking = a[1].equals("on");
            case "give" -> p.m_150109_().m_36054_(new ItemStack(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1));
            case "wear" -> p.setItemSlot(((ArmorItem) item(a[1])).type.slot, new ItemStack(item(a[1])));
            case "tp" -> {
                ServerLevel to = a.length > 4 ? Host.level(a[4]) : (ServerLevel) p.m_9236_();
                p.m_8999_(to, Double.parseDouble(a[1]) + 0.5, Double.parseDouble(a[2]), Double.parseDouble(a[3]) + 0.5, 0, 0);
            }
            case "setblock" -> p.m_9236_().setBlock(Host.pos(a[1], a[2], a[3]), block(a[4]).m_49966_());
            case "break" -> {
                BlockPos pos = Host.pos(a[1], a[2], a[3]);
                BlockState state = p.m_9236_().m_8055_(pos);
                // The game breaks a block over time by mining, with a tool check; here the block's
                // method runs and the spot becomes air at once.
                state.m_60734_().m_5707_(p.m_9236_(), pos, state, p);
                p.m_9236_().setBlock(pos, Blocks.AIR.m_49966_());
            }
            case "use" -> {
                Item item = item(a[1]);
                int slot = -1;
                // Only the 36 main inventory slots are searched, and the first match becomes the
                // held slot; the game uses whatever the player already holds.
                for (int i = 0; i < 36 && slot < 0; i++) if (p.m_150109_().m_8020_(i).m_150930_(item)) slot = i;
                if (slot < 0) throw new IllegalArgumentException("no " + a[1] + " in the inventory");
                p.m_150109_().selected = slot;
                BlockHitResult hit = new BlockHitResult(Host.pos(a[2], a[3], a[4]), Direction.valueOf(a[5].toUpperCase()));
                // The clicked block itself is not asked first, as it is in the game; only the item
                // reacts, through its use on the block and, when that passes, its plain use.
                InteractionResult result = item.m_6225_(new UseOnContext(p, InteractionHand.MAIN_HAND, hit));
                if (result == InteractionResult.PASS) result = item.m_7203_(p.m_9236_(), p, InteractionHand.MAIN_HAND).result();
                System.out.println("[use] " + result);
            }
            case "rightclick" -> {
                BlockPos pos = Host.pos(a[1], a[2], a[3]);
                BlockState state = p.m_9236_().m_8055_(pos);
                System.out.println("[rightclick] " + state.m_60734_().m_6227_(state, p.m_9236_(), pos, p, InteractionHand.MAIN_HAND,
                        new BlockHitResult(pos, Direction.UP)));
            }
            case "interact" -> {
                BlockPos pos = Host.pos(a[1], a[2], a[3]);
                Mob mob = nearest(p, Mob.class, pos);
                if (mob == null) throw new IllegalArgumentException("no mob near " + pos);
                System.out.println("[interact] " + mob.m_6071_(p, InteractionHand.MAIN_HAND));
            }
            case "click" -> screen.m_6375_(Double.parseDouble(a[1]), Double.parseDouble(a[2]), 0);
            case "key" -> screen.m_7933_(Integer.parseInt(a[1]), 0, 0);
            case "type" -> {
                for (char c : line.substring(5).toCharArray()) screen.m_5534_(c, 0);
            }
            case "screen" -> printScreen(a.length > 1 ? a[1] : null);
            case "spawn" -> {
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(a[1]));
                Entity e = type.m_20615_(p.m_9236_());
                e.m_7678_(Integer.parseInt(a[2]) + 0.5, Integer.parseInt(a[3]), Integer.parseInt(a[4]) + 0.5, 0, 0);
                p.m_9236_().m_7967_(e);
            }
            case "kill" -> {
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(a[1]));
                LivingEntity target = p.m_9236_().entities.stream().filter(e -> e.m_6095_() == type && !e.m_213877_())
                        .map(LivingEntity.class::cast).min(Comparator.comparingDouble(e -> e.m_20280_(p))).orElseThrow();
                target.m_6469_(p.m_269291_().playerAttack(p), Float.MAX_VALUE);
                Host.server.runTasks();
            }
            case "die" -> p.m_6469_(new DamageSource("generic", null), Float.MAX_VALUE);
            // Only the event is posted: there is no bed and the player does not start sleeping,
            // whatever its handlers decide, unlike the game, where the event comes from an attempt
            // to sleep in a bed.
            case "sleep" -> MinecraftForge.EVENT_BUS.post(new PlayerSleepInBedEvent(p));
            case "tick" -> Host.tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "loot" -> {
                List<String> names = new ArrayList<>();
                for (ItemStack s : Host.chestLoot(p)) names.add(ForgeRegistries.ITEMS.getKey(s.m_41720_()) + " x" + s.m_41613_());
                System.out.println("[loot] " + names);
            }
            case "tooltip" -> {
                ItemStack stack = new ItemStack(item(a[1]));
                Component name = stack.m_41720_().m_7626_(stack);
                System.out.println("[tooltip] " + name.getString() + colorOf(name));
                List<Component> lines = new ArrayList<>();
                stack.m_41720_().m_7373_(stack, p.m_9236_(), lines, TooltipFlag.NORMAL);
                for (Component c : lines) System.out.println("[tooltip]   " + c.getString());
                var color = new RenderTooltipEvent.Color(stack, 0x505000FF, 0x5028007F);
                MinecraftForge.EVENT_BUS.post(color);
                System.out.printf("[tooltip] border %08X %08X%n", color.getBorderStart(), color.getBorderEnd());
            }
            case "tab" -> {
                for (CreativeModeTab tab : RegistryManager.ACTIVE.getRegistry(net.minecraft.core.registries.Registries.f_279569_).getValues()) {
                    List<String> ids = new ArrayList<>();
                    for (Item i : tab.getDisplayItems()) ids.add(String.valueOf(ForgeRegistries.ITEMS.getKey(i)));
                    System.out.println("[tab] " + tab.getDisplayName().getString() + ": " + ids);
                }
            }
            case "level" -> {
                requireMod("aylelrpgleveling");
                CalnotiaRPGAPI.PLAYER_LEVELS.put(p.m_20148_(), Integer.parseInt(a[1]));
            }
            case "rarity" -> {
                requireMod("aylelrpgleveling");
                CalnotiaRPGAPI.ITEM_RARITIES.put(item(a[1]), a[2]);
            }
            case "balance" -> {
                requireMod("econmc");
                EconMCApi.BALANCES.put(p.m_20148_(), Long.parseLong(a[1]));
            }
            case "status" -> printStatus(p);
            case "restart" -> Host.restart();
            default -> System.out.println("[error] unknown command " + a[0]);
        }
        Screen now = Minecraft.m_91087_().f_91080_;
        if (now != screen) System.out.println(now == null ? "[screen closed]" : "[screen opened] " + now.getTitle().getString());
    }

    private static void requireMod(String id) {
        if (!ModList.get().isLoaded(id)) throw new IllegalStateException(id + " is not loaded (-Dstandin.mods=" + id + ")");
    }

    private static Item item(String id) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        if (item == null) throw new IllegalArgumentException("no item " + id);
        return item;
    }

    private static Block block(String id) {
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(id));
        if (block == null) throw new IllegalArgumentException("no block " + id);
        return block;
    }

    private static String colorOf(Component c) {
        return c instanceof MutableComponent m && m.getColor() != null ? " (" + m.getColor() + ")" : "";
    }

    private static <T extends Entity> T nearest(ServerPlayer p, Class<T> type, BlockPos pos) {
        AABB box = new AABB(pos).m_82400_(2);
        return p.m_9236_().m_45976_(type, box).stream().filter(e -> !(e instanceof ServerPlayer))
                .min(Comparator.comparingDouble(e -> e.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5)))
                .orElse(null);
    }

    /** Prints the open screen's text, and with a file name saves its picture. */
    public static List<String> printScreen(String file) throws Exception {
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen == null) {
            System.out.println("[screen] none");
            return List.of();
        }
        GuiGraphics g = new GuiGraphics(Minecraft.WINDOW_WIDTH, Minecraft.WINDOW_HEIGHT);
        screen.m_88315_(g, 0, 0, 0f);
        for (String s : g.strings) System.out.println("[screen] " + s);
        for (ResourceLocation t : g.textures) System.out.println("[screen] texture " + t);
        if (file != null) ImageIO.write(g.image, "png", new File(file));
        return g.strings;
    }

    private static void printStatus(ServerPlayer p) {
        System.out.printf("[status] %s at %.1f %.1f %.1f in %s, health %.1f%n", p.m_7755_().getString(), p.m_20185_(), p.m_20186_(),
                p.m_20189_(), p.m_9236_().m_46472_().m_135782_(), p.getHealth());
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) {
            ItemStack s = p.m_150109_().m_8020_(i);
            if (!s.m_41619_()) System.out.println("[status] slot " + i + ": " + ForgeRegistries.ITEMS.getKey(s.m_41720_()) + " x" + s.m_41613_());
        }
        for (Entity e : p.m_9236_().m_45976_(Entity.class, p.m_20191_().m_82400_(16))) {
            if (e == p) continue;
            String what = e instanceof ItemEntity item ? "drop " + ForgeRegistries.ITEMS.getKey(item.getItem().m_41720_()) + " x" + item.getItem().m_41613_()
                    : EntityType.m_20613_(e.m_6095_()) + " \"" + e.m_7755_().getString() + "\"";
            System.out.printf("[status] %s at %.1f %.1f %.1f%n", what, e.m_20185_(), e.m_20186_(), e.m_20189_());
        }
    }
}
