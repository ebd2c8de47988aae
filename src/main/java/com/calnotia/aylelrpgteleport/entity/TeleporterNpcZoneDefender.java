package com.calnotia.aylelrpgteleport.entity;

import com.calnotia.aylelrpgteleport.effectsitems.ITeleporterNpc;
import com.calnotia.aylelrpgteleport.utility.JsonConfigManager;
import com.calnotia.aylelrpgteleport.utility.TooltipStyle;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.AABB;

/**
 * Défense de zone des PNJ Teleporter.
 *
 * <p>Cycle :</p>
 * <ol>
 *   <li><b>Scan</b> : toutes les {@code SCAN_TICKS}, cherche le monstre le plus proche
 *       dans le rayon de rareté ;</li>
 *   <li><b>Choc</b> : toutes les {@code ATTACK_TICKS}, dégâts =
 *       {@code PV max de la cible ÷ hits de rareté + 0,5}, invulnérabilité courte
 *       neutralisée, particules, son ;</li>
 *   <li><b>Mort de la cible</b> : annonce dans le tchat aux joueurs proches, rayon
 *       et cooldown configurables.</li>
 * </ol>
 * <p>Chaque réglage vient de JsonConfigManager.</p>
 */
public final class TeleporterNpcZoneDefender {

    /** Chargé paresseusement au premier tick. */
    private static volatile boolean CONFIG_LOADED = false;
    private static boolean ENABLED = true;
    private static int SCAN_TICKS = 100;
    private static int ATTACK_TICKS = 20;
    private static int ANNOUNCE_RADIUS = 40;
    private static int ANNOUNCE_COOLDOWN_TICKS = 3000;
    /** Par rareté : {rayon de défense, hits pour abattre}. */
    private static final Map<TooltipStyle.Rarity, int[]> RULES =
            new EnumMap<>(TooltipStyle.Rarity.class);

    /** Nombre de variantes de message d'annonce. */
    private static final int ANNOUNCE_VARIANTS = 1;
    /** Boss jamais ciblés. */
    private static final Set<String> BOSS_IDS = Set.of(
            "minecraft:ender_dragon", "minecraft:wither", "minecraft:warden");

    /** Lit la config une seule fois, au premier tick. */
    private static void ensureConfigLoaded() {
        // The unlocked check keeps later ticks cheap, and the second check inside the lock stops
        // two threads from both loading the config.
        if (CONFIG_LOADED) return;
        synchronized (TeleporterNpcZoneDefender.class) {
            if (CONFIG_LOADED) return;
            ENABLED = JsonConfigManager.isAnnihilationEnabled();
            // The config value is in seconds and one second is 20 ticks, so 5 seconds gives 100
            // ticks.
            SCAN_TICKS = JsonConfigManager.getAnnihilationScanSeconds() * 20;
            ATTACK_TICKS = JsonConfigManager.getAnnihilationAttackTicks();
            ANNOUNCE_RADIUS = JsonConfigManager.getAnnihilationAnnounceRadius();
            ANNOUNCE_COOLDOWN_TICKS = JsonConfigManager.getAnnihilationAnnounceCooldownSeconds() * 20;
            for (TooltipStyle.Rarity r : TooltipStyle.Rarity.values()) {
                RULES.put(r, new int[] {
                        JsonConfigManager.getAnnihilationRadius(r),
                        JsonConfigManager.getAnnihilationHits(r)});
            }
            // The volatile flag is written last, so a thread that sees it true also sees every
            // field and RULES already filled.
            CONFIG_LOADED = true;
        }
    }

    /** État propre à chaque instance. */
    private Mob target = null;
    private int scanCooldown = 0;
    private int attackCooldown = 0;
    private int announceCooldown = 0;

    /** Un tick de défense de zone, côté serveur uniquement. */
    public void tick(PathfinderMob self, ITeleporterNpc npc) {
        if (!(self.m_9236_() instanceof ServerLevel serverLevel)) return;
        ensureConfigLoaded();
        if (!ENABLED) return;
        int[] rule = RULES.get(npc.getRarity());
        // A rarity with no rule, or with a radius of zero or less, turns zone defence off for this
        // NPC.
        if (rule == null || rule[0] <= 0) return;

        int radius = rule[0];
        // hits is the divisor of the target's max health in computeDamage.
        int hits = rule[1];

        // Both cooldowns count down on every tick, whether or not a target is held.
        if (announceCooldown > 0) announceCooldown--;
        if (attackCooldown > 0) attackCooldown--;

        // A target that fails any check in isStillValid is released here so a new scan can start.
        if (target != null && !isStillValid(self, radius)) {
            target = null;
        }

        if (target == null) {
            // Without a target, scans run only every SCAN_TICKS ticks. With 100, that is one scan
            // every 5 seconds.
            if (scanCooldown > 0) {
                scanCooldown--;
                return;
            }
            scanCooldown = SCAN_TICKS;
            target = findTarget(serverLevel, self, radius);
            if (target == null) return;
            // A newly found target is struck on this same tick.
            attackCooldown = 0;
        }

        if (attackCooldown > 0) return;
        // Strikes are spaced ATTACK_TICKS apart. With 20, that is one strike per second.
        attackCooldown = ATTACK_TICKS;

        strike(serverLevel, self, target, hits, npc.getAnnihilationParticle(), npc.getAnnihilationSound());

        // This is checked right after the strike, so a kill is announced once and the target slot
        // is freed.
        if (!target.m_6084_()) {
            announceKill(serverLevel, self, npc, radius);
            target = null;
        }
    }

    private boolean isStillValid(PathfinderMob self, int radius) {
        // Distances are compared squared. A radius of 10 allows a squared distance of up to 100.
        return target.m_6084_()
                && !target.m_213877_()
                && target.m_9236_() == self.m_9236_()
                && target.m_20280_(self) <= (double) radius * radius;
    }

    private static Mob findTarget(ServerLevel level, PathfinderMob self, int radius) {
        // When m_45930_ returns null at radius + 16, the scan ends before the box query runs.
        if (level.m_45930_(self, radius + 16.0D) == null) return null;
        AABB box = self.m_20191_().m_82400_(radius);
        List<Mob> found = level.m_6443_(Mob.class, box, TeleporterNpcZoneDefender::isValidPrey);
        if (found.isEmpty()) return null;
        Mob nearest = null;
        double bestDist = Double.MAX_VALUE;
        for (Mob candidate : found) {
            double d = candidate.m_20280_(self);
            // Only a strictly smaller distance replaces the current pick, so ties keep the first
            // mob found.
            if (d < bestDist) {
                bestDist = d;
                nearest = candidate;
            }
        }
        return nearest;
    }

    private static boolean isValidPrey(Mob mob) {
        if (!mob.m_6084_()) return false;
        // This is the same hostile test DropRateManagerTP uses: the MONSTER category or the Enemy
        // interface is enough.
        boolean isMonster = mob.m_6095_().m_20674_() == MobCategory.MONSTER;
        boolean isEnemy = mob instanceof Enemy;
        if (!isMonster && !isEnemy) return false;
        // A mob with a non-null owner is never targeted.
        if (mob instanceof OwnableEntity owned && owned.m_21805_() != null) return false;
        ResourceLocation key = EntityType.m_20613_(mob.m_6095_());
        // The registry id is matched as a full string such as "minecraft:wither".
        if (BOSS_IDS.contains(key.toString())) return false;
        // Les entités du mod aylelrpgpets ne sont jamais ciblées
        if (key.m_135827_().equals("aylelrpgpets")) return false;
        return true;
    }

    /**
     * Frappe la proie : regard vers elle, invulnérabilité courte neutralisée,
     * dégâts, particules et son.
     */
    private static void strike(ServerLevel level, PathfinderMob self, Mob prey, int hits,
                               SimpleParticleType particle,
                               SoundEvent sound) {
        self.m_21563_().m_24960_(prey, 30.0F, 30.0F);
        prey.f_19802_ = 0; // annule les ticks d'invulnérabilité pour que le coup porte
        prey.m_6469_(self.m_269291_().m_269104_(self, self), computeDamage(prey, hits));
        level.m_8767_(particle,
                prey.m_20185_(), prey.m_20186_() + prey.m_20206_() * 0.5D, prey.m_20189_(),
                20, 0.3D, 0.4D, 0.3D, 0.0D);
        level.m_6263_(null, self.m_20185_(), self.m_20186_(), self.m_20189_(),
                sound, SoundSource.HOSTILE, 0.6F, 1.0F);
    }

    /**
     * Dégâts d'un coup = part égale de la vie max de la cible + un demi-cœur.
     */
    private static float computeDamage(Mob prey, int hits) {
        // With 20 max health and 4 hits, each strike deals 20 / 4 + 0.5 = 5.5, which is 22 over
        // four strikes.
        return prey.m_21233_() / hits + 0.5F;
    }

    /** Annonce la mise à mort aux joueurs à portée, hors cooldown. */
    private void announceKill(ServerLevel level, PathfinderMob self, ITeleporterNpc npc, int radius) {
        // The cooldown belongs to this NPC instance, so kills during it go unannounced.
        if (ANNOUNCE_RADIUS <= 0 || announceCooldown > 0) return;
        announceCooldown = ANNOUNCE_COOLDOWN_TICKS;
        // Adding message variants means raising ANNOUNCE_VARIANTS and providing the matching
        // numbered translation keys.
        String key = npc.getNpcKeyPrefix() + ".annihilate_"
                + (1 + self.m_217043_().m_188503_(ANNOUNCE_VARIANTS));
        Component message = Component.m_237119_()
                .m_7220_(self.m_5446_())
                .m_7220_(Component.m_237113_(" : "))
                .m_7220_(Component.m_237115_(key))
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC);
        // The distance is squared to match m_20280_. A radius of 40 gives 1600.
        double maxDistSq = (double) ANNOUNCE_RADIUS * ANNOUNCE_RADIUS;
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_20280_(self) <= maxDistSq) {
                player.m_213846_(message);
            }
        }
    }
}
