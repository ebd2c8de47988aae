package com.calnotia.aylelrpgteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnotia.aylelrpgteleport.entity.TeleporterMageEntity;
import com.calnotia.aylelrpgteleport.saveddata.TeleporterMageSavedData;

import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;

import standin.Host;

class PlaceNpcTest extends GameTest {

    @Test
    void usingTheMageItemOnABlockSpawnsRegistersAndOpensTheSetupScreen() throws Exception {
        run("join Alice", "setblock 0 63 5 minecraft:stone", "give aylelrpgteleport:teleporter_mage",
                "use aylelrpgteleport:teleporter_mage 0 63 5 up");

        TeleporterMageEntity mage = entityAt(TeleporterMageEntity.class, 0, 64, 5);
        assertNotNull(mage);
        assertNotNull(TeleporterMageSavedData.get((ServerLevel) mage.m_9236_()).getTeleporter(mage.getTeleporterUuid()));
        assertTrue(screenShows("Teleporter Setup"));
        assertTrue(player("Alice").m_150109_().m_8020_(0).m_41619_());
        assertEquals(0, Host.clientPlayer.m_150109_().m_8020_(0).m_41613_());
    }
}
