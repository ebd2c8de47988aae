/*
 * Picks a random rumor and a matching intro translation key for an NPC key, on the server only.
 */
package com.calnotia.aylelrpgteleport.effectsitems;

import com.calnotia.aylelrpgteleport.rumor.RumorManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EffectRumorDisplay {

    public static String[] getRumorForPlayer(Level level, Player player, String npcKey) {
        if (level.f_46443_)
            return null;

        if (level instanceof ServerLevel serverLevel) {
            String rumor = RumorManager.getRandomRumor(serverLevel);
            // The index always falls from 1 to 5. For example, random 0.73 times 5 is 3.65, cast
            // to 3, plus one gives npcKey.rumor_intro_4.
            int index = (int) (Math.random() * 5) + 1;
            String introKey = npcKey + ".rumor_intro_" + index;

            // Element 0 holds the intro key and element 1 the rumor text.
            return new String[] { introKey, rumor };
        }

        return null;
    }
}
