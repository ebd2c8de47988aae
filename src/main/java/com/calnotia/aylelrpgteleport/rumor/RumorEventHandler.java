/*
 * Turns server-side game events into rumor texts stored through RumorManager. Deaths of the ender
 * dragon and the Wither become priority rumors. An elder guardian's death, any player's death,
 * logins, logouts and bed-sleep events become normal rumors. Each handler returns early unless the
 * entity's level is a ServerLevel, and the player-related texts embed the player's display name.
 */
package com.calnotia.aylelrpgteleport.rumor;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "aylelrpgteleport", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class RumorEventHandler {

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // The checks below are separate ifs, not else-ifs, so each matching type adds its own
        // rumor.
        if (!(event.getEntity().m_9236_() instanceof ServerLevel serverLevel)) return;

        // Dragon de l'End tué
        if (event.getEntity() instanceof EnderDragon) {
            String killerName = getKillerName(event);
            // While any unexpired priority rumor exists, getRandomRumor returns only priority
            // rumors. A boss kill therefore displaces every other rumor until it expires.
            RumorManager.addPriorityRumor(serverLevel,
                    "Les cieux tremblent ! On raconte qu'un certain " + killerName +
                    " a terrassé le dragon de l'End dans un combat épique qui restera dans les mémoires !");
        }

        // Wither tué
        if (event.getEntity() instanceof WitherBoss) {
            String killerName = getKillerName(event);
            RumorManager.addPriorityRumor(serverLevel,
                    "Les âmes des morts murmurent... " + killerName + " aurait détruit le Wither et apporté la paix aux esprits tourmentés !");
        }

        // Guardian (Elder Guardian) tué
        if (event.getEntity() instanceof ElderGuardian) {
            String killerName = getKillerName(event);
            // The elder guardian kill is stored as a normal rumor, so it only competes with other
            // normal rumors at the 60% draw.
            RumorManager.addNormalRumor(serverLevel,
                    "Il paraît qu'un certain " + killerName + " a plongé dans les profondeurs et vaincu l'Ancien Gardien des abysses.");
        }

        // Joueur mort
        if (event.getEntity() instanceof Player player) {
            if (player.m_9236_() instanceof ServerLevel playerLevel) {
                String playerName = player.m_7755_().getString();
                // Fires for every player death, whatever the cause, with no check of the killer.
                RumorManager.addNormalRumor(playerLevel,
                        "On raconte que " + playerName + " a connu une fin malheureuse quelque part dans Valesteria...");
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        // Every login adds one normal rumor. The normal list is trimmed to its newest 50 only when
        // a rumor is read, not here.
        if (!(event.getEntity().m_9236_() instanceof ServerLevel serverLevel)) return;
        String playerName = event.getEntity().m_7755_().getString();
        RumorManager.addNormalRumor(serverLevel,
                "Un voyageur du nom de " + playerName + " vient d'arriver à Valesteria. Qui sait quelles aventures l'attendent ?");
    }

    @SubscribeEvent
    public static void onPlayerLeave(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity().m_9236_() instanceof ServerLevel serverLevel)) return;
        String playerName = event.getEntity().m_7755_().getString();
        RumorManager.addNormalRumor(serverLevel,
                "On n'a plus vu " + playerName + " depuis quelque temps... Espérons qu'il va bien.");
    }

    @SubscribeEvent
    public static void onPlayerSleep(PlayerSleepInBedEvent event) {
        if (!(event.getEntity().m_9236_() instanceof ServerLevel serverLevel)) return;
        String playerName = event.getEntity().m_7755_().getString();
        RumorManager.addNormalRumor(serverLevel,
                playerName + " s'est accordé un peu de repos cette nuit. Les routes de Valesteria sont longues et épuisantes.");
    }

    /**
     * Credits a killer only when m_7639_ of the damage source is a Player. Any other value,
     * including null, gives the generic adventurer text.
     */
    private static String getKillerName(LivingDeathEvent event) {
        DamageSource source = event.getSource();
        if (source.m_7639_() instanceof Player killerPlayer) {
            return killerPlayer.m_7755_().getString();
        }
        return "un mystérieux aventurier";
    }
}
