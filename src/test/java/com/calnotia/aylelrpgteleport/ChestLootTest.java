/*
 * Checks that the chest drop-rate loot modifier adds teleporter items to generated container loot
 * and to no other loot. Rates go into the drop-rates config through MobDropTest.itemRates before
 * the player joins. One test reads a player's generated chest loot. The other applies the
 * registered modifier by hand to contexts that hold only a block state or only a damage source.
 */
package com.calnotia.aylelrpgteleport;

import static com.calnotia.aylelrpgteleport.MobDropTest.itemRates;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryManager;

import org.junit.jupiter.api.Test;

import standin.Host;

class ChestLootTest extends GameTest {

    /**
     * Sorting the registry paths makes each comparison independent of the order the stacks come
     * in; duplicates stay, so two of one item would show twice.
     */
    static List<String> names(List<ItemStack> loot) {
        return loot.stream().map(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).getPath()).sorted().toList();
    }

    /** Loot of a context with that one parameter, through the registered modifier. */
    static List<String> lootWith(LootContextParam<?> param, Object value) {
        // The modifier is decoded from an empty JSON object and applied to an empty list, so
        // anything in the result was added by the modifier itself.
        var codec = RegistryManager.ACTIVE.getRegistry(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS)
                .getValue(new ResourceLocation("aylelrpgteleport:drop_rate_chest"));
        LootContext context = new LootContext(Host.clientPlayer.m_9236_().f_46441_, Map.of(param, value));
        return names(codec.decode(new JsonObject()).apply(new ObjectArrayList<>(), context));
    }

    @Test
    void generatedChestLootGainsTeleportersAtTheContainerRates() throws Exception {
        itemRates("container", 1, 0, 1, 0);
        run("join Alice");

        assertEquals(List.of("teleporter_lich_lord", "teleporter_mage"), names(Host.chestLoot(player("Alice"))));
    }

    @Test
    void blockAndMobLootNeverGainTeleporters() throws Exception {
        // Every rate is 1, so if either context counted as container loot the list would not be
        // empty.
        itemRates("container", 1, 1, 1, 1);
        run("join Alice");

        assertEquals(List.of(), lootWith(LootContextParams.f_81461_, ForgeRegistries.BLOCKS.getValue(new ResourceLocation("minecraft:stone")).m_49966_()));
        assertEquals(List.of(), lootWith(LootContextParams.f_81457_, new DamageSource("generic", null)));
    }
}
