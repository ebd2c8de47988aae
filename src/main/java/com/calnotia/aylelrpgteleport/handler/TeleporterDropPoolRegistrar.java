package com.calnotia.aylelrpgteleport.handler;

import com.calnotia.aylelrpgteleport.CalnotiaRPGTeleport;
import com.calnotia.aylelrpgteleport.items.ModItems;
import com.calnotia.aylelrpgteleport.utility.TeleporterDropConfigLoader;
import com.calnotia.aylelrpgteleport.utility.TooltipStyle;

import java.lang.reflect.Method;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Items are registered with the leveling mod's drop pool through reflection, so this class never
 * refers to that mod's types directly.
 */
@Mod.EventBusSubscriber(modid = "aylelrpgteleport")
public class TeleporterDropPoolRegistrar {

    private static final String LEVELING_MOD_ID = "aylelrpgleveling";
    private static final String API_CLASS       = "com.calnotia.aylelrpgleveling.api.CalnotiaRPGAPI";

    /**
     * This flag is written at server start and read on every death by DropRateManagerTP.
     */
    private static volatile boolean poolRegistrationDone = false;

    /** Appelé par DropRateManagerTP — true si le pool du mod de niveau gère les drops → on s'efface. */
    public static boolean isHandledByPool() {
        return poolRegistrationDone;
    }

    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        // It is reset first, so a restart where registration fails or is skipped falls back to
        // local drops.
        poolRegistrationDone = false;
        // Recharge la config de drop à chaque démarrage de serveur
        TeleporterDropConfigLoader.load();

        if (!ModList.get().isLoaded(LEVELING_MOD_ID)) return; // mod de niveau absent → local actif
        if (!TeleporterDropConfigLoader.isEnabled()) return;  // désactivé via config

        int registered = 0;
        try {
            // A missing class or method throws here and ends up in the catch below.
            Class<?> apiClass = Class.forName(API_CLASS);
            Method register = apiClass.getMethod("registerDroppableItem", Item.class);

            for (RegistryObject<? extends Item> registryObject : ModItems.ITEMS.getEntries()) {
                if (!registryObject.isPresent()) continue;
                Item item = registryObject.get();
                if (!(item instanceof TooltipStyle.RarityStyledItem)) continue;
                ResourceLocation loc = ForgeRegistries.ITEMS.getKey(item);
                if (loc == null) continue;
                // Blacklist respectée même pour les items droppés via le pool
                if (TeleporterDropConfigLoader.isBlacklisted(loc.toString())) continue;

                // The method is static, so the receiver is null. Only a Boolean.TRUE result counts
                // as registered.
                Object result = register.invoke(null, item);
                if (Boolean.TRUE.equals(result)) registered++;
            }

        } catch (Exception e) {
            // Any exception leaves the flag false, even after some items were registered, so local
            // rolls stay active.
            CalnotiaRPGTeleport.LOGGER.warn("[CalnotiaRPGTeleport] Inscription au pool de drop impossible — les tirages locaux restent actifs.");
            return;
        }

        // Pool signalé seulement si au moins un item y est inscrit, sinon les tirages locaux restent actifs
        poolRegistrationDone = registered > 0;
        CalnotiaRPGTeleport.LOGGER.debug("[CalnotiaRPGTeleport] Inscription au pool : {} PNJ inscrit(s).", registered);
    }
}
