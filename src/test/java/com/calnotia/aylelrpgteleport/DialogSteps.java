package com.calnotia.aylelrpgteleport;

import com.calnotia.aylelrpgteleport.effectsitems.ITeleporterNpc;
import com.calnotia.aylelrpgteleport.entity.TeleporterMageEntity;
import com.calnotia.aylelrpgteleport.saveddata.TeleporterMageSavedData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;

import standin.Host;

/**
 * The steps of a talk with a teleporter NPC. The dialog (gui/TeleporterMageDialogScreen) is 480x320,
 * centred in the 854x480 window at 187, 80; the clicks below hit the middle of its buttons.
 */
abstract class DialogSteps extends GameTest {
    static final String TELEPORT = "click 607 114", CONFIGURE = "click 607 138", PROFIT = "click 607 162";
    static final String TAB_NETHER = "click 393 122", CONFIRM = "click 394 238";
    static final String SLOT_NEXT = "click 527 144", DIM_NEXT = "click 527 168", PRICE = "click 340 196";
    static final String DEST_NEXT = "click 527 234", VALIDATE = "click 394 264", CLAIM = "click 394 264";
    static final String CONFIG = "teleporter_config.json";

    @BeforeEach
    void noEventRolls() throws Exception {
        config(CONFIG, "npc_event_chance", 0);
    }

    /**
     * The acting player places the NPC of that item on stone below x 64 z (in creative, so no
     * cooldown starts), then names it on the setup screen and presses Enter, or closes it.
     */
    static <T extends Entity> T place(String item, Class<T> type, int x, int z, String name) throws Exception {
        run("setblock " + x + " 63 " + z + " minecraft:stone", "give aylelrpgteleport:" + item, "creative on",
                "use aylelrpgteleport:" + item + " " + x + " 63 " + z + " up");
        if (name == null) run("key 256");
        else {
            erase(20);
            run("type " + name, "key 257");
        }
        run("creative off");
        return entityAt(type, x, 64, z);
    }

    static TeleporterMageEntity mage(int x, int z) throws Exception {
        return place("teleporter_mage", TeleporterMageEntity.class, x, z, null);
    }

    static void erase(int n) throws Exception {
        for (int i = 0; i < n; i++) run("key 259");
    }

    /** In the open configure view: the price typed, the destination arrow pressed steps times, Validate. */
    static void validate(int price, int steps) throws Exception {
        run(PRICE);
        erase(6);
        run("type " + price);
        for (int i = 0; i < steps; i++) run(DEST_NEXT);
        run(VALIDATE);
    }

    /** The owner talks to the NPC at x 64 z and saves its first slot with the first destination. */
    static void configure(int x, int z, int price) throws Exception {
        run("interact " + x + " 64 " + z, CONFIGURE);
        validate(price, 0);
    }

    /** Alice joins and links her mage at 0 64 5 to her mage at 10 64 5 for price; returns the first. */
    static TeleporterMageEntity linkedMages(int price) throws Exception {
        run("join Alice");
        mage(10, 5);
        TeleporterMageEntity a = mage(0, 5);
        configure(0, 5, price);
        return a;
    }

    /** The acting player stands next to the NPC at x 64 z, talks to it and teleports through its first slot. */
    static void trip(int x, int z) throws Exception {
        run("tp " + x + " 64 " + (z - 2), "interact " + x + " 64 " + z, TELEPORT, CONFIRM);
    }

    /** The open screen's text as one line, so wrapped lines read as written. */
    static String shown() throws Exception {
        return String.join(" ", screen());
    }

    static GuiGraphics draw() {
        GuiGraphics g = new GuiGraphics(Minecraft.WINDOW_WIDTH, Minecraft.WINDOW_HEIGHT);
        Minecraft.m_91087_().f_91080_.m_88315_(g, 0, 0, 0f);
        return g;
    }

    static int emeralds(String name) {
        int n = 0;
        for (int i = 0; i < 36; i++) {
            var stack = player(name).m_150109_().m_8020_(i);
            if (stack.m_150930_(Items.f_42616_)) n += stack.m_41613_();
        }
        return n;
    }

    static TeleporterMageSavedData registry() {
        return TeleporterMageSavedData.get(Host.level("minecraft:overworld"));
    }

    static ITeleporterNpc.DestInfo slot(Entity npc, int i) {
        return ((ITeleporterNpc) npc).getDestSlot(i);
    }
}
