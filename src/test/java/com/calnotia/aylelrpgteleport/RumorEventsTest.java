/*
 * Checks the rumors that game events add to the overworld's RumorSavedData. Killing the Wither or
 * the dragon adds a priority rumor naming the killer. Joining, killing an elder guardian,
 * sleeping, dying and leaving add normal rumors naming the player, while a zombie kill adds none.
 * The lists are kept to five priority and fifty normal entries, with the oldest dropped first.
 * texts maps a list to its rumor texts, and two tests read a rumor through a mage's dialog after
 * setting npc_event_chance to 0.
 */
package com.calnotia.aylelrpgteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnotia.aylelrpgteleport.rumor.RumorSavedData;

import java.util.List;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

import standin.Host;

class RumorEventsTest extends GameTest {

    static List<String> texts(List<RumorSavedData.RumorEntry> rumors) {
        return rumors.stream().map(RumorSavedData.RumorEntry::text).toList();
    }

    static RumorSavedData overworldRumors() {
        return RumorSavedData.get(Host.level("minecraft:overworld"));
    }

    @Test
    void aDragonKillBecomesThePriorityRumorNamingTheKiller() throws Exception {
        config("teleporter_config.json", "npc_event_chance", 0);
        run("join Alice", "setblock 0 63 5 minecraft:stone", "give aylelrpgteleport:teleporter_mage",
                "use aylelrpgteleport:teleporter_mage 0 63 5 up", "key 256",
                "spawn minecraft:ender_dragon 0 64 20", "kill minecraft:ender_dragon", "interact 0 64 5", "click 600 185");

        assertTrue(String.join(" ", screen()).contains(
                "On raconte qu'un certain Alice a terrassé le dragon de l'End dans un combat épique"));
    }

    @Test
    void eachEventAddsItsRumorToItsListNamingThePlayer() throws Exception {
        run("join Alice", "spawn minecraft:wither 0 64 9", "kill minecraft:wither",
                "spawn minecraft:elder_guardian 0 64 9", "kill minecraft:elder_guardian",
                "spawn minecraft:zombie 0 64 9", "kill minecraft:zombie",
                "join Bob", "sleep", "die", "leave", "as Alice", "spawn minecraft:ender_dragon 0 64 9");
        LivingEntity dragon = entityAt(LivingEntity.class, 0, 64, 9);
        // The dragon takes damage with no attacking entity, so its rumor names "un mystérieux
        // aventurier" instead of a player.
        dragon.m_6469_(new DamageSource("generic", null), Float.MAX_VALUE);

        List<String> priority = texts(overworldRumors().getPriorityRumors());
        // Two priority rumors, kept in the order they were added: the Wither first, then the
        // dragon.
        assertEquals(2, priority.size());
        assertTrue(priority.get(0).contains("Alice aurait détruit le Wither"));
        assertTrue(priority.get(1).contains("un certain un mystérieux aventurier a terrassé le dragon"));
        List<String> normal = texts(overworldRumors().getNormalRumors());
        // The zombie kill added nothing, so the six entries are Alice's join, the elder guardian
        // kill, and Bob's join, sleep, death and leave.
        assertEquals(6, normal.size());
        assertTrue(normal.get(0).contains("du nom de Alice vient d'arriver"));
        assertTrue(normal.get(1).contains("un certain Alice a plongé dans les profondeurs"));
        assertTrue(normal.get(2).contains("du nom de Bob vient d'arriver"));
        assertTrue(normal.get(3).startsWith("Bob s'est accordé un peu de repos"));
        assertTrue(normal.get(4).contains("que Bob a connu une fin malheureuse"));
        assertTrue(normal.get(5).contains("On n'a plus vu Bob"));
    }

    @Test
    void fivePriorityRumorsAndFiftyNormalRumorsAreKeptTheOldestGoFirst() throws Exception {
        run("join Bob", "spawn minecraft:wither 0 64 9", "kill minecraft:wither", "join Alice");
        // Five dragon kills plus the Wither make six priority rumors, so the Wither's, the oldest,
        // is dropped.
        for (int i = 0; i < 5; i++) run("spawn minecraft:ender_dragon 0 64 9", "kill minecraft:ender_dragon");
        List<String> priority = texts(overworldRumors().getPriorityRumors());
        assertEquals(5, priority.size());
        assertTrue(priority.stream().allMatch(t -> t.contains("Alice a terrassé le dragon")));

        for (int i = 0; i < 49; i++) run("sleep");
        // Bob's join, Alice's join and 49 sleeps make 51. The list is not trimmed when each rumor
        // is added.
        assertEquals(51, overworldRumors().getNormalRumors().size());
        config("teleporter_config.json", "npc_event_chance", 0);
        run("setblock 0 63 5 minecraft:stone", "give aylelrpgteleport:teleporter_mage",
                "use aylelrpgteleport:teleporter_mage 0 63 5 up", "key 256", "interact 0 64 5", "click 600 185");
        List<String> normal = texts(overworldRumors().getNormalRumors());
        // After the mage is placed and its dialog used, 50 remain, and the oldest, Bob's join, is
        // gone.
        assertEquals(50, normal.size());
        assertTrue(normal.get(0).contains("du nom de Alice vient d'arriver"));
        assertTrue(normal.stream().noneMatch(t -> t.contains("Bob")));
    }
}
