/*
 * Client-side dialogue window for a teleporter NPC with six content modes, which are switched by
 * sidebar buttons or by the displayRumor and displayNpcMessage calls. Init works out every button
 * and row position from the window origin, copies the menu's slot configuration into local maps
 * and caches the NPC entity for the portrait. The click handler and the draw code both read those
 * stored positions, so the layout has to change in init for hit tests and drawing to stay aligned.
 * In TELEPORT mode the player picks a dimension tab and a configured slot and sends a teleport
 * request. In CONFIG mode an authorised player edits each slot's dimension, destination and price.
 * Saves, rumor requests, teleports and profit claims go out as packets, and saves update the local
 * maps at once.
 */
package com.calnotia.aylelrpgteleport.gui;

import com.calnotia.aylelrpgteleport.menu.TeleporterMageDialogMenu;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import org.lwjgl.glfw.GLFW;

/**
 * Dialogue screen for a mage NPC associated with the Teleporter block.
 * Destination dimensions are limited to the ones allowed by the menu.
 *
 * REFUSAL SYSTEM: attempting to select an unauthorised destination dimension displays
 * a localised message dedicated to this dimension, read from the per-NPC lang file:
 *
 *   minecraft:overworld  → key: {prefix}.dimension_not_allowed
 *   minecraft:the_nether → key: {prefix}.dimension_not_allowed_nether
 *   minecraft:the_end    → key: {prefix}.dimension_not_allowed_end
 *
 * Any other dimension uses the generic key {prefix}.dimension_not_allowed.
 **/
public class TeleporterMageDialogScreen extends AbstractContainerScreen<TeleporterMageDialogMenu> {

    // ── Modes ──────────────────────────────────────────────────────────────
    private enum Mode { DIALOGUE, TELEPORT, CONFIG, RUMOR, MESSAGE, PROFIT }
    /**
     * Chooses which branch of renderContentArea draws and which mode-specific click blocks run.
     * Init always resets it to DIALOGUE, and Escape returns here from any other mode.
     */
    private Mode   currentMode     = Mode.DIALOGUE;
    /**
     * Stays null until displayRumor supplies text. While it is null, the RUMOR view shows the
     * NPC's loading key instead.
     */
    private String currentRumor    = null;
    /**
     * Refusal texts also arrive here through displayNpcMessage: the profit-denied message and a
     * blocked dimension tab's message. A null value falls back to the loading key.
     */
    private String currentMessage  = null;   // message libre affiché via displayNpcMessage()

    // ── Thème rarity ───────────────────────────────────────────────────────
    private DialogTheme theme;

    // Entity du NPC liée au Teleporter (pour le portrait 3D)
    private LivingEntity portraitEntity = null;

    // ── Dimensions vanilla disponibles pour la destination ──────────────────
    private static final String DIM_OVERWORLD = "minecraft:overworld";
    private static final String DIM_NETHER    = "minecraft:the_nether";
    private static final String DIM_END       = "minecraft:the_end";
    /**
     * Fixes the tab order in the TELEPORT view. Tab i sits at cx + i * 95, so the overworld,
     * nether and end tabs start at cx, cx + 95 and cx + 190. A dimension missing from this array
     * gets no tab even when the menu allows it.
     */
    private static final String[] ALL_DIMS = { DIM_OVERWORLD, DIM_NETHER, DIM_END };

    /**
     * Colours for tabs whose dimension is not in the menu's allowed list. A selected tab still
     * takes the active colour first.
     */
    private static final int TAB_BLOCKED_BG   = 0xFF3D1010;
    private static final int TAB_BLOCKED_TEXT  = 0xFFFF5555;

    // ── Dimensions de la fenêtre ────────────────────────────────────────────
    private static final int SIDEBAR_W  = 120;
    private static final int PORTRAIT_W = 60;
    /**
     * Content starts 65 px from the window edge, just past the 60 px portrait strip and its
     * separator.
     */
    private static final int CONTENT_X  = 5 + PORTRAIT_W;
    /**
     * With CONTENT_X = 65, the content area ends at x = 350. That leaves 10 px before the 120 px
     * sidebar, which starts at 360 in a 480 px window.
     */
    private static final int CONTENT_W  = 285;
    private static final int TITLEBAR_H = 16;
    private static final int FOOTER_H   = 14;
    private static final int BTN_W      = 110;
    private static final int BTN_H      = 16;
    private static final int SMALL_W    = 18;

    // ── Positions des boutons sidebar ───────────────────────────────────────
    private int btnTeleportX, btnTeleportY;
    /**
     * Absolute screen coordinates of each sidebar button's top-left corner. They are computed in
     * init and shared by the click hit tests and the drawing code.
     */
    private int btnConfigX,   btnConfigY;
    private int btnProfitX,   btnProfitY;
    private int btnRumorX,    btnRumorY;
    private int btnCloseX,    btnCloseY;
    private int btnClaimProfitX, btnClaimProfitY;

    // ── Mode TELEPORT ───────────────────────────────────────────────────────
    private int    teleportTabY    = 0;
    /**
     * Dimension of the highlighted TELEPORT tab. It is reset to the first allowed dimension each
     * time TELEPORT mode opens, and it filters which slots configuredSlotIndices lists.
     */
    private String selectedTeleportDim = DIM_OVERWORLD;
    /**
     * Teleport row positions, all derived in init from the content origin.
     */
    private int rowDestLabelY      = 0;
    private int rowTeleportSlotY   = 0;
    private int teleportPrevX      = 0;
    private int teleportNextX      = 0;
    private int btnTeleportConfirmX = 0;
    private int btnTeleportConfirmY = 0;

    // ── Mode CONFIG (rows) ──────────────────────────────────────────────────
    private int rowSlotY          = 0;
    /**
     * Tops of the CONFIG rows. They start below the greeting text, whose wrapped height is
     * measured once in init.
     */
    private int rowDimY           = 0;
    private int rowPriceY         = 0;
    private int rowDestY          = 0;
    private int rowValidateY      = 0;

    /**
     * Left x of the '<' and '>' arrows for each CONFIG row. The right arrow sits SMALL_W inside
     * the right content edge.
     */
    private int slotPrevX = 0, slotNextX = 0;
    private int dimPrevX  = 0, dimNextX  = 0;
    private int destPrevX = 0, destNextX = 0;
    /**
     * Top-left corner of the 80 x 14 price box. The same box is the focus hit area when the mouse
     * is clicked.
     */
    private int fieldX    = 0, fieldY = 0;

    // ── Config state ────────────────────────────────────────────────────────
    private final java.util.Map<Integer, String>  localSlotDims    = new java.util.LinkedHashMap<>();
    /**
     * Stores each slot's position in the menu's allowed-dimension list, not in ALL_DIMS. Unlike
     * the other maps, init gives every slot from 0 to maxSlots - 1 an entry here, defaulting to 0.
     */
    private final java.util.Map<Integer, Integer> localSlotDimIndices = new java.util.LinkedHashMap<>();
    private final java.util.Map<Integer, UUID> localSlotUuids = new java.util.LinkedHashMap<>();
    private final java.util.Map<Integer, Integer> localSlotPrices   = new java.util.LinkedHashMap<>();
    /**
     * Slot and wall-clock time of the last save. The CONFIG view shows the saved notice for 2000
     * ms, and only while that same slot is selected.
     */
    private int                       lastSavedSlot  = -1;
    private long                      lastSavedTime  = 0L;
    /**
     * Slot numbers configured for selectedTeleportDim, in ascending order.
     * refreshConfiguredSlotList rebuilds this list.
     */
    private List<Integer>   configuredSlotIndices = new java.util.ArrayList<>();
    /**
     * A position inside configuredSlotIndices, not a slot number. With slots [1, 4], position 1
     * means slot 4.
     */
    private int                       selectedTeleportSlotIndex  = 0;
    /**
     * Raw slot number, in 0..maxSlots - 1, currently being edited in CONFIG mode.
     */
    private int                       selectedConfigSlotIndex  = 0;
    /**
     * Destinations the menu offers for the current CONFIG dimension. selectedDestIndex points into
     * this list, and -1 means nothing is selected.
     */
    private List<TeleporterMageDialogMenu.AvailableDestEntry> currentConfigDests = new java.util.ArrayList<>();
    private int                       selectedDestIndex    = -1;
    /**
     * Created in init. The null checks elsewhere cover calls made before init has run.
     */
    private EditBox priceField;

    // ── Labels précalculés ──────────────────────────────────────────────────
    private String labelBtnConfig;
    private String labelBtnProfit;
    private String labelBtnRumors;
    private String labelBtnBye;
    private String labelBtnValidate;
    private String labelAccumulated;
    private String labelTrips;
    private String labelPrice;
    private String labelDestination;
    private String labelFooterDest;
    private String labelNoDest;

    // ─────────────────────────────────────────────────────────────────────────

    public TeleporterMageDialogScreen(TeleporterMageDialogMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // The 480 and 320 stored here are read back as the window width and height, both by the
        // render method and by the layout in init.
        this.f_97726_ = 480;
        this.f_97727_ = 320;
        this.f_97731_ = 10000;
    }

    /**
     * Stores the text before switching mode, so the first frame in RUMOR or MESSAGE already shows
     * it. setMode does no extra work for these two modes.
     */
    public void displayRumor(String rumor)   { this.currentRumor   = rumor;   setMode(Mode.RUMOR);   }
    public void displayNpcMessage(String msg) { this.currentMessage = msg;     setMode(Mode.MESSAGE); }

    // ── Init ────────────────────────────────────────────────────────────────

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // The theme is chosen from the mage's rarity and supplies every colour used in drawing, so
        // it has to exist before the first frame.
        theme = DialogTheme.forRarity(f_97732_.getMageRarity());

        // Labels statiques (langue locale immédiate)
        labelBtnConfig     = t("gui.aylelrpgteleport.btn_config");
        labelBtnRumors     = t("gui.aylelrpgteleport.btn_rumors");
        labelBtnProfit     = t("gui.aylelrpgteleport.btn_profit");
        labelAccumulated   = t("gui.aylelrpgteleport.label_accumulated");
        labelTrips         = t("gui.aylelrpgteleport.label_trips");
        labelBtnBye        = t("gui.aylelrpgteleport.btn_bye");
        labelBtnValidate   = t("gui.aylelrpgteleport.btn_validate");
        labelPrice         = t("gui.aylelrpgteleport.label_price");
        labelDestination   = t("gui.aylelrpgteleport.label_destination");
        labelFooterDest    = t("gui.aylelrpgteleport.footer_dest");
        labelNoDest        = t("gui.aylelrpgteleport.no_destination_short");

        // ── Sidebar ───────────────────────────────────────────────────────
        int sidebarX = f_97735_ + f_97726_ - SIDEBAR_W;
        int btnX     = sidebarX + 5;
        btnTeleportY = f_97736_ + TITLEBAR_H + 10;
        btnTeleportX = btnX;
        btnConfigY   = btnTeleportY + BTN_H + 8;
        btnConfigX   = btnX;
        btnProfitY   = btnConfigY + BTN_H + 8;
        btnProfitX   = btnX;
        btnRumorY    = btnProfitY + BTN_H + 8;
        btnRumorX    = btnX;
        btnCloseY    = f_97736_ + f_97727_ - FOOTER_H - BTN_H - 8;
        btnCloseX    = btnX;

        // ── Bouton Claim Profit ───────────────────────────────────────────
        btnClaimProfitX = f_97735_ + CONTENT_X + 87;
        btnClaimProfitY = f_97736_ + TITLEBAR_H + 160;

        // ── Mode TELEPORT rows ────────────────────────────────────────────
        int cx = f_97735_ + CONTENT_X;
        int cy = f_97736_ + TITLEBAR_H + 10;
        teleportTabY         = cy + 8;
        rowDestLabelY        = teleportTabY + BTN_H + 10;
        rowTeleportSlotY     = rowDestLabelY + 14;
        teleportPrevX        = cx;
        teleportNextX        = cx + CONTENT_W - SMALL_W;
        btnTeleportConfirmX  = cx + 87;
        btnTeleportConfirmY  = rowTeleportSlotY + BTN_H + 60;

        // ── Mode CONFIG rows ──────────────────────────────────────────────
        String configGreeting = t(f_97732_.getNpcKeyPrefix() + ".config_greeting");
        int greetingHeight = calculateTextHeight(configGreeting, CONTENT_W);
        rowSlotY      = cy + greetingHeight + 8;
        rowDimY       = rowSlotY    + BTN_H + 8;
        rowPriceY     = rowDimY     + BTN_H + 12;
        rowDestY      = rowPriceY   + BTN_H + 22;
        rowValidateY  = rowDestY    + BTN_H + 14;

        slotPrevX = cx;                      slotNextX = cx + CONTENT_W - SMALL_W;
        dimPrevX  = cx;                      dimNextX  = cx + CONTENT_W - SMALL_W;
        destPrevX = cx;                      destNextX = cx + CONTENT_W - SMALL_W;

        // The price box sits 55 px right of the row start, after the price label, and 1 px below
        // the row top.
        fieldX = cx + 55;
        fieldY = rowPriceY + 1;

        // ── EditBox prix ──────────────────────────────────────────────────
        priceField = new EditBox(f_96547_, fieldX, fieldY, 80, 14, Component.m_237113_(""));
        priceField.m_94199_(6);
        priceField.m_94144_("0");
        priceField.m_94190_(true);
        priceField.m_94182_(true);

        // ── Cache l'entity du NPC pour le portrait ────────────────────────
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level != null) {
            UUID npcUuid = f_97732_.getNpcUuid();
            BlockPos pos = f_97732_.getTeleporterPos();
            // The box runs from two blocks below to three above the teleporter position on x and
            // z, and from one below to three above on y: a 5 x 4 x 5 region.
            AABB box = new AABB(pos.m_123341_()-2, pos.m_123342_()-1, pos.m_123343_()-2,
                                pos.m_123341_()+3, pos.m_123342_()+3, pos.m_123343_()+3);
            // Players are excluded. When the menu has no NPC uuid, any other living entity in the
            // box qualifies, and the first one returned is used.
            List<LivingEntity> entities = level.m_6443_(
                    LivingEntity.class, box,
                    e -> !(e instanceof Player) && (npcUuid == null || npcUuid.equals(e.m_20148_())));
            if (!entities.isEmpty()) portraitEntity = entities.get(0);
        }

        // ── Mapper les slots chargés ──────────────────────────────────────
        localSlotDims.clear(); localSlotDimIndices.clear();
        localSlotUuids.clear(); localSlotPrices.clear();
        List<String> allowed = f_97732_.getAllowedDimensions();
        for (int i = 0; i < f_97732_.getMaxSlots(); i++) {
            TeleporterMageDialogMenu.ConfiguredDest cd = f_97732_.getSlotDest(i);
            // A slot is taken as configured only when it has a linked uuid. Otherwise it only gets
            // dimension index 0.
            if (cd != null && cd.linkedUuid() != null) {
                localSlotDims.put(i, cd.dimension());
                localSlotUuids.put(i, cd.linkedUuid());
                localSlotPrices.put(i, cd.price());
                // A saved dimension no longer in the allowed list gives indexOf = -1, which
                // Math.max turns into 0. The CONFIG view then shows the first allowed dimension,
                // while localSlotDims still holds the saved one.
                int dimIdx = allowed.indexOf(cd.dimension());
                localSlotDimIndices.put(i, Math.max(0, dimIdx));
            } else {
                localSlotDimIndices.put(i, 0);
            }
        }
        // The teleport dimension has to be set before refreshConfiguredSlotList, which filters by
        // it. An empty allowed list falls back to the overworld.
        selectedTeleportDim  = allowed.isEmpty() ? DIM_OVERWORLD : allowed.get(0);
        refreshConfiguredSlotList();
        // The config slot is set before reloadConfigDests, which reads it to pick the dimension,
        // destination and price.
        selectedConfigSlotIndex = 0;
        reloadConfigDests();

        currentMode = Mode.DIALOGUE;
    }

    // ── Helpers locale ──────────────────────────────────────────────────────

    private static String t(String key, Object... args) {
        // Resolves a translation key with format arguments into a plain string at the moment of
        // the call.
        return Component.m_237110_(key, args).getString();
    }

    /**
     * Counts lines with the same word-wrap rule as renderWrappedText, at 11 px per line, so
     * measured heights match what is drawn. Three words where the third overflows give 2 lines, or
     * 22 px. An empty text still counts as one line.
     */
    private int calculateTextHeight(String text, int maxWidth) {
        String[] words = text.split(" ");
        StringBuilder line = new StringBuilder();
        int lines = 1;
        for (String word : words) {
            String test = line.isEmpty() ? word : line + " " + word;
            if (f_96547_.m_92895_(test) > maxWidth) {
                lines++;
                line = new StringBuilder(word);
            } else line = new StringBuilder(test);
        }
        return lines * 11;
    }

    /**
     * Configured means a uuid is stored for the slot. A price or dimension on its own does not
     * count.
     */
    private boolean hasLocalDestForSlot(int slot) { return localSlotUuids.containsKey(slot); }
    /**
     * Unconfigured slots report a price of 0.
     */
    private int getLocalPriceForSlot(int slot) { return localSlotPrices.getOrDefault(slot, 0); }

    /**
     * Returns null for an unconfigured slot. Returns '...' when the slot's dimension is missing,
     * or when its uuid is not among the menu's current destinations for that dimension.
     */
    private String getLocalDestNameForSlot(int slot) {
        // Retourne le displayName de la destination associée à ce slot local.
        UUID uuid = localSlotUuids.get(slot);
        if (uuid == null) return null;
        String dim = localSlotDims.get(slot);
        if (dim == null) return "...";
        for (TeleporterMageDialogMenu.AvailableDestEntry e : f_97732_.getAvailableDestsForDimension(dim))
            if (e.teleporterUuid().equals(uuid)) return shownName(e);
        return "...";
    }

    /**
     * The test looks at teleporterName, but the non-key branch returns displayName. Only names
     * that begin with npc. or gui. are translated.
     */
    private static String shownName(TeleporterMageDialogMenu.AvailableDestEntry e) {
        // Si le nom est une clé de langue, on la résout pour le joueur
        String name = e.teleporterName();
        return (name != null && (name.startsWith("npc.") || name.startsWith("gui.")))
            ? Component.m_237115_(name).getString()
            : e.displayName();
    }

    /**
     * Rebuilds the list from scratch by scanning slots 0..maxSlots - 1. With 4 slots where slots 0
     * and 2 point to the nether, the nether tab yields [0, 2].
     */
    private void refreshConfiguredSlotList() {
        configuredSlotIndices = new java.util.ArrayList<>();
        for (int i = 0; i < f_97732_.getMaxSlots(); i++)
            if (hasLocalDestForSlot(i) && selectedTeleportDim.equals(localSlotDims.get(i)))
                configuredSlotIndices.add(i);
        // An out-of-range position goes back to the first entry, not the last. An empty list also
        // leaves it at 0, which getSelectedTeleportSlot treats as nothing selected.
        if (selectedTeleportSlotIndex >= configuredSlotIndices.size()) selectedTeleportSlotIndex = 0;
    }

    private void cycleTeleportSlot(int direction) {
        if (configuredSlotIndices.isEmpty()) return;
        // floorMod wraps in both directions. Position 0 with 3 entries and direction -1 gives 2.
        selectedTeleportSlotIndex = Math.floorMod(selectedTeleportSlotIndex + direction, configuredSlotIndices.size());
    }

    /**
     * Returns a slot number, or null when the list is empty or the position is out of range.
     * Callers use null to hide the selector and to ignore the confirm click.
     */
    private Integer getSelectedTeleportSlot() {
        if (configuredSlotIndices.isEmpty()) return null;
        if (selectedTeleportSlotIndex < 0 || selectedTeleportSlotIndex >= configuredSlotIndices.size()) return null;
        return configuredSlotIndices.get(selectedTeleportSlotIndex);
    }

    // ── Helpers dimensions ──────────────────────────────────────────────────

    /**
     * Renvoie la clé de langue du message de refus pour une dimension non autorisée.
     * Nether et End ont leur propre clé, toute autre dimension utilise la clé générique.
     * Les clés suivent le préfixe NPC : {npcKeyPrefix}.dimension_not_allowed
     */
    private String dimensionRefusalKey(String dim) {
        // The overworld has no case of its own and shares the default key with any other
        // dimension.
        String suffix = switch (dim) {
            case DIM_NETHER -> "dimension_not_allowed_nether";
            case DIM_END    -> "dimension_not_allowed_end";
            default         -> "dimension_not_allowed";
        };
        return f_97732_.getNpcKeyPrefix() + "." + suffix;
    }

    // ── Cycling slots CONFIG ────────────────────────────────────────────────

    private void cycleConfigSlot(int direction) {
        int max = f_97732_.getMaxSlots();
        // With no slots there is nothing to cycle. With 4 slots, moving +1 from slot 3 wraps to
        // slot 0. The reload that follows swaps the destination list, the selection and the price
        // field to the new slot.
        if (max <= 0) return;
        selectedConfigSlotIndex = Math.floorMod(selectedConfigSlotIndex + direction, max);
        reloadConfigDests();
    }

    // ── Cycling dimensions CONFIG ───────────────────────────────────────────

    private void cycleConfigDim(int direction) {
        List<String> allowed = f_97732_.getAllowedDimensions();
        if (allowed.isEmpty()) return;
        // The index is kept per slot, so each slot remembers the dimension being browsed. Nothing
        // reaches the server until validate is clicked.
        int current = localSlotDimIndices.getOrDefault(selectedConfigSlotIndex, 0);
        int next = Math.floorMod(current + direction, allowed.size());
        localSlotDimIndices.put(selectedConfigSlotIndex, next);
        reloadConfigDests();
    }

    private String getSelectedConfigDim() {
        List<String> allowed = f_97732_.getAllowedDimensions();
        // With no allowed dimensions this returns the overworld, which then also drives the
        // destination list and saveConfig.
        if (allowed.isEmpty()) return DIM_OVERWORLD;
        int idx = localSlotDimIndices.getOrDefault(selectedConfigSlotIndex, 0);
        // The stored index is kept within 0..size - 1 before the lookup.
        return allowed.get(Mth.m_14045_(idx, 0, allowed.size() - 1));
    }

    // ── Chargement des destinations CONFIG ──────────────────────────────────

    private void reloadConfigDests() {
        // Runs whenever the slot, the dimension or the mode changes. The selection is reset to -1,
        // then set to the saved destination only when the slot's saved dimension matches the one
        // shown. Otherwise it falls to the first entry, if there is one.
        String dim = getSelectedConfigDim();
        currentConfigDests = f_97732_.getAvailableDestsForDimension(dim);
        selectedDestIndex  = -1;
        String localDim  = localSlotDims.get(selectedConfigSlotIndex);
        UUID localUuid = localSlotUuids.get(selectedConfigSlotIndex);
        if (localUuid != null && dim.equals(localDim)) {
            for (int i = 0; i < currentConfigDests.size(); i++) {
                if (currentConfigDests.get(i).teleporterUuid().equals(localUuid)) {
                    selectedDestIndex = i;
                    break;
                }
            }
        }
        // Suppose a slot is saved in the nether and the user cycles to the end. No uuid match is
        // tried, the first end destination is selected and the price field shows 0.
        if (selectedDestIndex < 0 && !currentConfigDests.isEmpty())
            selectedDestIndex = 0;
        // Le prix enregistré n'est repris que si la dimension est celle du slot configuré.
        if (priceField != null) {
            int price = dim.equals(localDim)
                    ? localSlotPrices.getOrDefault(selectedConfigSlotIndex, 0) : 0;
            priceField.m_94144_(String.valueOf(price));
        }
    }

    private void cycleConfigDest(int direction) {
        // With nothing selected, the first click only selects entry 0 and does not move.
        if (currentConfigDests == null || currentConfigDests.isEmpty()) return;
        if (selectedDestIndex < 0) { selectedDestIndex = 0; return; }
        selectedDestIndex = Math.floorMod(selectedDestIndex + direction, currentConfigDests.size());
    }

    private String getConfigDestLabel() {
        // An empty list and an out-of-range index both show the short no-destination label.
        if (currentConfigDests == null || currentConfigDests.isEmpty()) return labelNoDest;
        if (selectedDestIndex < 0 || selectedDestIndex >= currentConfigDests.size()) return labelNoDest;
        return shownName(currentConfigDests.get(selectedDestIndex));
    }

    // ── Helpers destination ─────────────────────────────────────────────────

    private String dimLabel(String dim) {
        // Fixed English labels for the three vanilla ids. Any other id is shown as it is.
        return switch (dim) {
            case DIM_OVERWORLD -> "Overworld";
            case DIM_NETHER    -> "Nether";
            case DIM_END       -> "The End";
            default            -> dim;
        };
    }

    /** Retourne la clé de langue du preteleport dialogue selon la dimension de destination. */
    private String preteleportKey(String dim) {
        String prefix = f_97732_.getNpcKeyPrefix();
        // Any dimension other than the nether or the end gets the overworld pre-teleport key.
        String key = switch (dim) {
            case DIM_NETHER -> "preteleport_nether";
            case DIM_END    -> "preteleport_end";
            default         -> "preteleport_overworld";
        };
        return prefix + "." + key;
    }

    // ── Mode management ─────────────────────────────────────────────────────

    private void setMode(Mode mode) {
        // Opening TELEPORT always resets the tab to the first allowed dimension and rebuilds the
        // slot list. Opening CONFIG reloads destinations, which also rewrites the price field from
        // the saved slot and drops any unsaved edit.
        currentMode = mode;
        if (mode == Mode.TELEPORT) {
            List<String> allowed = f_97732_.getAllowedDimensions();
            selectedTeleportDim = allowed.isEmpty() ? DIM_OVERWORLD : allowed.get(0);
            refreshConfiguredSlotList();
        }
        if (mode == Mode.CONFIG) reloadConfigDests();
    }

    /**
     * Applies the CONFIG row to the local maps first, then sends the same values to the server.
     * TELEPORT mode therefore sees the change straight away.
     */
    private void saveConfig() {
        String dim = getSelectedConfigDim();
        int price = 0;
        if (priceField != null) {
            // Non-numeric or unparsable text leaves the price at 0. Numbers are bounded to
            // 0..999999, so 1234567 would save as 999999.
            try { price = Mth.m_14045_(Integer.parseInt(priceField.m_94155_().trim()), 0, 999999); }
            catch (NumberFormatException ignored) {}
        }
        UUID selectedUuid = null;
        if (currentConfigDests != null && selectedDestIndex >= 0
                && selectedDestIndex < currentConfigDests.size()) {
            selectedUuid = currentConfigDests.get(selectedDestIndex).teleporterUuid();
        }
        // With no destination selected, the slot is cleared locally, and the packet is still sent
        // with a null uuid.
        if (selectedUuid != null) {
            localSlotDims.put(selectedConfigSlotIndex, dim);
            localSlotUuids.put(selectedConfigSlotIndex, selectedUuid);
            localSlotPrices.put(selectedConfigSlotIndex, price);
        } else {
            localSlotDims.remove(selectedConfigSlotIndex);
            localSlotUuids.remove(selectedConfigSlotIndex);
            localSlotPrices.remove(selectedConfigSlotIndex);
        }
        com.calnotia.aylelrpgteleport.network.ModMessages.INSTANCE.sendToServer(
                new com.calnotia.aylelrpgteleport.network.SaveTeleporterSetupPacket(
                        f_97732_.getTeleporterPos(), f_97732_.getTeleporterName(),
                        selectedConfigSlotIndex, dim, price, selectedUuid));
        // The slot list is rebuilt because the saved slot may have joined or left the current
        // teleport dimension. The time stamp starts the 2-second saved notice.
        refreshConfiguredSlotList();
        lastSavedSlot = selectedConfigSlotIndex;
        lastSavedTime = System.currentTimeMillis();
    }

    /**
     * Escape steps back to DIALOGUE from any other mode. It closes the screen only from DIALOGUE,
     * through the same call the Bye button uses. While priceField.m_93696_() holds in CONFIG mode,
     * every other key goes to the field and none reaches the parent screen.
     */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            if (currentMode != Mode.DIALOGUE) setMode(Mode.DIALOGUE);
            else m_7379_();
            return true;
        }
        if (currentMode == Mode.CONFIG && priceField != null && priceField.m_93696_())
            return priceField.m_7933_(keyCode, scanCode, modifiers);
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /**
     * Under the same condition, only digits are passed to the price field. Any other character
     * returns false without reaching the parent screen.
     */
    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (currentMode == Mode.CONFIG && priceField != null && priceField.m_93696_()) {
            if (Character.isDigit(c)) return priceField.m_5534_(c, modifiers);
            return false;
        }
        return super.m_5534_(c, modifiers);
    }

    // ── Input handling ───────────────────────────────────────────────────────

    @Override
    public boolean m_6375_(double mx, double my, int btn) {
        // Sidebar buttons are tested first, in every mode, so they take priority over content
        // controls. The mode buttons toggle: clicking the active mode's button returns to
        // DIALOGUE.
        if (isOver(mx, my, btnTeleportX, btnTeleportY)) {
            setMode(currentMode == Mode.TELEPORT ? Mode.DIALOGUE : Mode.TELEPORT); return true;
        }
        // The config button only responds when the menu allows configuration, the same condition
        // under which it is drawn.
        if (f_97732_.canConfigure() && isOver(mx, my, btnConfigX, btnConfigY)) {
            setMode(currentMode == Mode.CONFIG ? Mode.DIALOGUE : Mode.CONFIG); return true;
        }
        if (isOver(mx, my, btnProfitX, btnProfitY)) {
            // Sans droit de configuration, le mage refuse de montrer ses gains.
            if (!f_97732_.canConfigure()) {
                // The denial text replaces the content by switching to MESSAGE mode.
                displayNpcMessage(t(f_97732_.getNpcKeyPrefix() + ".profit_denied"));
            } else {
                setMode(currentMode == Mode.PROFIT ? Mode.DIALOGUE : Mode.PROFIT);
            }
            return true;
        }
        if (isOver(mx, my, btnRumorX, btnRumorY)) {
            // Only a request is sent here. The rumor view is filled when displayRumor is called.
            com.calnotia.aylelrpgteleport.network.ModMessages.INSTANCE.sendToServer(
                    new com.calnotia.aylelrpgteleport.network.RequestRumorPacket(f_97732_.getNpcKeyPrefix()));
            return true;
        }
        if (isOver(mx, my, btnCloseX, btnCloseY)) { m_7379_(); return true; }

        // ── TELEPORT ─────────────────────────────────────────────────────
        if (currentMode == Mode.TELEPORT) {
            // Tab geometry has to match the draw code: 93 px tabs with 2 px gaps, and both edges
            // count as inside.
            int tabW = 93, tabGap = 2, tabBaseX = f_97735_ + CONTENT_X;
            List<String> allowed = f_97732_.getAllowedDimensions();
            for (int i = 0; i < ALL_DIMS.length; i++) {
                String dim = ALL_DIMS[i];
                int tx = tabBaseX + i * (tabW + tabGap);
                if (mx >= tx && mx <= tx + tabW && my >= teleportTabY && my <= teleportTabY + BTN_H) {
                    // A blocked tab does not change the selection. It only shows that dimension's
                    // refusal message, which leaves TELEPORT mode.
                    if (allowed.contains(dim)) {
                        selectedTeleportDim = dim;
                        refreshConfiguredSlotList();
                    } else {
                        displayNpcMessage(t(dimensionRefusalKey(dim)));
                    }
                    return true;
                }
            }
            // The arrows only respond when more than one slot is listed, the same condition under
            // which they are drawn.
            if (configuredSlotIndices.size() > 1) {
                if (isOverSmall(mx, my, teleportPrevX, rowTeleportSlotY)) { cycleTeleportSlot(-1); return true; }
                if (isOverSmall(mx, my, teleportNextX, rowTeleportSlotY)) { cycleTeleportSlot(+1); return true; }
            }
            // The packet carries the slot number taken from configuredSlotIndices, not the list
            // position. Without a selected slot, the confirm area does nothing.
            Integer teleportSlot = getSelectedTeleportSlot();
            if (teleportSlot != null && isOver(mx, my, btnTeleportConfirmX, btnTeleportConfirmY)) {
                com.calnotia.aylelrpgteleport.network.ModMessages.INSTANCE.sendToServer(
                        new com.calnotia.aylelrpgteleport.network.TeleportPlayerPacket(
                                f_97732_.getTeleporterPos(), teleportSlot));
                return true;
            }
        }

        // ── CONFIG ───────────────────────────────────────────────────────
        if (currentMode == Mode.CONFIG) {
            // The slot arrows respond only with more than one slot, matching the way they are
            // drawn.
            if (f_97732_.getMaxSlots() > 1) {
                if (isOverSmall(mx, my, slotPrevX, rowSlotY)) { cycleConfigSlot(-1); return true; }
                if (isOverSmall(mx, my, slotNextX, rowSlotY)) { cycleConfigSlot(+1); return true; }
            }
            // Dimension : cycling depuis les dims autorisées
            if (isOverSmall(mx, my, dimPrevX, rowDimY)) { cycleConfigDim(-1); return true; }
            if (isOverSmall(mx, my, dimNextX, rowDimY)) { cycleConfigDim(+1); return true; }
            // Destination
            if (isOverSmall(mx, my, destPrevX, rowDestY)) { cycleConfigDest(-1); return true; }
            if (isOverSmall(mx, my, destNextX, rowDestY)) { cycleConfigDest(+1); return true; }
            // Validate
            int validateX = f_97735_ + CONTENT_X + 87;
            if (isOver(mx, my, validateX, rowValidateY)) { saveConfig(); return true; }
            // A click that no other CONFIG control takes reaches the price field. m_93692_ then
            // receives whether the click fell inside the 80 x 14 box, so a click elsewhere passes
            // false.
            if (priceField != null) {
                priceField.m_6375_(mx, my, btn);
                priceField.m_93692_(mx >= fieldX && mx <= fieldX + 80 && my >= fieldY && my <= fieldY + 14);
            }
        }
        // Claim only responds while the profit view is shown.
        if (currentMode == Mode.PROFIT && isOver(mx, my, btnClaimProfitX, btnClaimProfitY)) {
            com.calnotia.aylelrpgteleport.network.ModMessages.INSTANCE.sendToServer(
                    new com.calnotia.aylelrpgteleport.network.ClaimPaymentPacket(f_97732_.getTeleporterPos()));
            return true;
        }
        // Anything not handled above goes to the parent class.
        return super.m_6375_(mx, my, btn);
    }

    // ── Render ───────────────────────────────────────────────────────────────

    @Override protected void m_7286_(GuiGraphics g, float pt, int mx, int my) {}

    /**
     * Draws the whole frame itself. The order matters: frame and panels first, then the mode
     * content, then the sidebar buttons and footer last.
     */
    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        int left = this.f_97735_, top = this.f_97736_, w = this.f_97726_, h = this.f_97727_;

        // ── Fond général ─────────────────────────────────────────────────
        g.m_280509_(left, top, left + w, top + h, theme.bgOuter);
        g.m_280509_(left, top,         left + w,     top + 1,     theme.borderAccent);
        g.m_280509_(left, top + h - 1, left + w,     top + h,     theme.borderAccent);
        g.m_280509_(left, top,         left + 1,     top + h,     theme.borderAccent);
        g.m_280509_(left + w - 1,    top,         left + w,     top + h,     theme.borderAccent);
        g.m_280509_(left + 2, top + 2,     left + w - 2, top + 3,     theme.borderDark);
        g.m_280509_(left + 2, top + h - 3, left + w - 2, top + h - 2, theme.borderDark);
        g.m_280509_(left + 2, top + 2,     left + 3,     top + h - 2, theme.borderDark);
        g.m_280509_(left + w - 3, top + 2, left + w - 2, top + h - 2, theme.borderDark);

        // ── Barre de titre ────────────────────────────────────────────────
        g.m_280509_(left + 1, top + 1, left + w - 1, top + TITLEBAR_H + 1, theme.titlebar);
        g.m_280509_(left + 1, top + TITLEBAR_H + 1, left + w - 1, top + TITLEBAR_H + 2, theme.borderAccent);
        // Default names are translation keys and are resolved here. The title is centred: a 100 px
        // name in the 480 px window starts at left + 190.
        String name = f_97732_.getTeleporterName();
        // Les noms par défaut sont des clés de traduction
        if (name.startsWith("npc.") || name.startsWith("gui.")) name = Component.m_237115_(name).getString();
        g.m_280056_(f_96547_, name, left + (w - f_96547_.m_92895_(name)) / 2, top + 5, theme.textTitle, false);

        // ── Zone portrait NPC ─────────────────────────────────────────────
        int ppX1 = left + 1, ppY1 = top + TITLEBAR_H + 2;
        int ppX2 = left + PORTRAIT_W + 1, ppY2 = top + h - FOOTER_H - 1;
        g.m_280509_(ppX1, ppY1, ppX2, ppY2, theme.portraitBg);
        g.m_280509_(ppX2, ppY1, ppX2 + 1, ppY2, theme.borderAccent);
        if (portraitEntity != null) {
            int pcx = ppX1 + PORTRAIT_W / 2;
            // The entity is anchored two-thirds down the column: (305 - 18) * 2 / 3 = 191, giving
            // y = top + 209 and x = left + 31. The cursor offsets passed are measured from 20 px
            // above that point.
            int pcy = ppY1 + ((ppY2 - ppY1) * 2) / 3;
            InventoryScreen.m_274545_(
                    g, pcx, pcy, 31, pcx - mouseX, pcy - 20 - mouseY,
                    portraitEntity);
        }

        // ── Panneau latéral ───────────────────────────────────────────────
        int sidebarX = left + w - SIDEBAR_W - 1;
        g.m_280509_(sidebarX, top + TITLEBAR_H + 2, sidebarX + 1, top + h - FOOTER_H - 1, theme.borderAccent);
        g.m_280509_(sidebarX + 1, top + TITLEBAR_H + 2, left + w - 1, top + h - FOOTER_H - 1, theme.sidebar);

        // ── Contenu selon le mode ─────────────────────────────────────────
        renderContentArea(g, mouseX, mouseY, left, top);

        // ── Boutons sidebar ───────────────────────────────────────────────
        // Le bouton téléportation indique le prix du slot sélectionné (même source que le footer)
        Integer teleportSlot = getSelectedTeleportSlot();
        int teleportSidePrice = teleportSlot != null ? getLocalPriceForSlot(teleportSlot) : 0;
        renderCustomButton(g, mouseX, mouseY, btnTeleportX, btnTeleportY,
                t("gui.aylelrpgteleport.btn_teleport", teleportSidePrice, f_97732_.getCurrencySymbol()),
                theme.textMain, currentMode == Mode.TELEPORT);
        // Hidden without configuration rights, and its click is ignored in the same case.
        if (f_97732_.canConfigure())
            renderCustomButton(g, mouseX, mouseY, btnConfigX, btnConfigY, labelBtnConfig,
                    theme.textMain, currentMode == Mode.CONFIG);

        // toujours visible, même sans droit de configuration.
        renderCustomButton(g, mouseX, mouseY, btnProfitX, btnProfitY, labelBtnProfit,
                theme.textMain, currentMode == Mode.PROFIT);

        renderCustomButton(g, mouseX, mouseY, btnRumorX, btnRumorY, labelBtnRumors,
                theme.textMain, currentMode == Mode.RUMOR);
        renderCustomButton(g, mouseX, mouseY, btnCloseX, btnCloseY, labelBtnBye,
                theme.textMain, false);

        // ── Footer dynamique ──────────────────────────────────────────────
        int footerY = top + h - FOOTER_H - 1;
        g.m_280509_(left + 1, footerY, left + w - 1, footerY + 1, theme.borderAccent);
        g.m_280509_(left + 1, footerY + 1, left + w - 1, top + h - 1, theme.footer);
        String footerDim = teleportSlot != null
                ? dimLabel(localSlotDims.getOrDefault(teleportSlot, "-")) : "-";
        g.m_280056_(f_96547_, labelFooterDest + footerDim, left + 8, footerY + 3, theme.destValue, false);
        this.m_280072_(g, mouseX, mouseY);
    }

    /** Zone de contenu principale selon le mode actif. */
    private void renderContentArea(GuiGraphics g, int mouseX, int mouseY, int left, int top) {
        // cx and cy match the origin init used for row positions, so the drawn rows line up with
        // the hit tests.
        int cx = left + CONTENT_X;
        int cy = top + TITLEBAR_H + 10;
        String prefix = f_97732_.getNpcKeyPrefix();

        switch (currentMode) {
            case DIALOGUE -> renderWrappedText(g, t(f_97732_.getWelcomeKey()), cx, cy, CONTENT_W, theme.textMain);

            case TELEPORT -> {
                // Onglets de dimension — indication visuelle des dims autorisées
                List<String> allowed = f_97732_.getAllowedDimensions();
                // Tab width and gap repeat the click handler's values. Three tabs take 3 * 93 + 2
                // * 2 = 283 of the 285 px content width.
                int tabW = 93, tabGap = 2;
                for (int i = 0; i < ALL_DIMS.length; i++) {
                    String dim  = ALL_DIMS[i];
                    boolean isOk  = allowed.contains(dim);
                    // Colour priority is selected, then blocked, then hovered, then normal. A
                    // blocked dimension that is still selected, such as the overworld fallback
                    // with an empty allowed list, therefore shows as active.
                    boolean isSel = dim.equals(selectedTeleportDim);
                    int tx = cx + i * (tabW + tabGap);
                    // Couleur de fond : selon autorisé/bloqué
                    int bgColor = isSel ? theme.btnActive
                            : !isOk    ? TAB_BLOCKED_BG  // fond sombre = bloqué
                            : (mouseX >= tx && mouseX <= tx + tabW
                               && mouseY >= teleportTabY && mouseY <= teleportTabY + BTN_H)
                                ? theme.btnHover : theme.btnBg;
                    g.m_280509_(tx, teleportTabY, tx + tabW, teleportTabY + BTN_H, bgColor);
                    g.m_280509_(tx, teleportTabY, tx + tabW, teleportTabY + 1, theme.btnBorder);
                    g.m_280509_(tx, teleportTabY + BTN_H - 1, tx + tabW, teleportTabY + BTN_H, theme.btnBorder);
                    g.m_280509_(tx, teleportTabY, tx + 1, teleportTabY + BTN_H, theme.btnBorder);
                    g.m_280509_(tx + tabW - 1, teleportTabY, tx + tabW, teleportTabY + BTN_H, theme.btnBorder);
                    // Texte : rouge si bloqué
                    int textColor = isOk ? theme.textWhite : TAB_BLOCKED_TEXT;
                    g.m_280137_(f_96547_, dimLabel(dim), tx + tabW / 2, teleportTabY + 4, textColor);
                }

                g.m_280056_(f_96547_, labelDestination, cx, rowDestLabelY, theme.textMain, false);
                // Sélecteur entre les destinations configurées pour la dimension choisie
                final Integer teleportSlot = getSelectedTeleportSlot();
                // When this tab has no configured slot, only the no-destination label is drawn.
                // The arrows, text and confirm button are skipped.
                if (teleportSlot == null) {
                    g.m_280137_(f_96547_, labelNoDest, cx + CONTENT_W / 2, rowTeleportSlotY + 4, theme.textMain);
                } else {
                    boolean multi = configuredSlotIndices.size() > 1;
                    if (multi) {
                        renderSmallButton(g, mouseX, mouseY, teleportPrevX, rowTeleportSlotY, "<");
                        renderSmallButton(g, mouseX, mouseY, teleportNextX, rowTeleportSlotY, ">");
                    }
                    String destName = getLocalDestNameForSlot(teleportSlot);
                    int    price    = getLocalPriceForSlot(teleportSlot);
                    String dim      = localSlotDims.getOrDefault(teleportSlot, DIM_OVERWORLD);
                    String navLabel = (destName != null ? destName : "?")
                            + " \u2014 " + price + f_97732_.getCurrencySymbol();
                    // Shown arrows take SMALL_W + 2 on each side. With two or more slots, the bar
                    // runs from cx + 20 to cx + 265, and the text may be 237 px wide.
                    int margin  = multi ? SMALL_W + 2 : 0;
                    int navLeft = cx + margin, navRight = cx + CONTENT_W - margin;
                    g.m_280509_(navLeft, rowTeleportSlotY, navRight, rowTeleportSlotY + BTN_H, theme.btnActive);
                    int maxW = navRight - navLeft - 8;
                    // An overlong label is cut at 28 characters, not at a pixel width, and gets
                    // '...' appended.
                    String display = f_96547_.m_92895_(navLabel) > maxW
                            ? navLabel.substring(0, Math.min(navLabel.length(), 28)) + "..."
                            : navLabel;
                    g.m_280137_(f_96547_, display, (navLeft + navRight) / 2, rowTeleportSlotY + 4, theme.textTitle);
                    // The pre-teleport text uses the slot's saved dimension, not the selected tab.
                    renderWrappedText(g, t(preteleportKey(dim)), cx, rowTeleportSlotY + BTN_H + 12, CONTENT_W, theme.textMain);
                    renderCustomButton(g, mouseX, mouseY, btnTeleportConfirmX, btnTeleportConfirmY,
                            t("gui.aylelrpgteleport.btn_teleport", price, f_97732_.getCurrencySymbol()), theme.textMain, false);
                    renderWrappedText(g, t(prefix + ".preteleport_confirm"), cx, btnTeleportConfirmY + BTN_H + 8, CONTENT_W, theme.textMain);
                }
            }

            case CONFIG -> {
                renderWrappedText(g, t(prefix + ".config_greeting"), cx, cy, CONTENT_W, theme.textMain);
                int      maxSlots = f_97732_.getMaxSlots();
                String configDim = getSelectedConfigDim();
                if (maxSlots > 1) {
                    renderSmallButton(g, mouseX, mouseY, slotPrevX, rowSlotY, "<");
                    renderSmallButton(g, mouseX, mouseY, slotNextX, rowSlotY, ">");
                }
                // The slot bar narrows by the arrow width only when the arrows are drawn.
                g.m_280509_(cx + (maxSlots > 1 ? SMALL_W + 2 : 0), rowSlotY,
                       cx + CONTENT_W - (maxSlots > 1 ? SMALL_W + 2 : 0),
                       rowSlotY + BTN_H, theme.btnActive);
                String slotCheck = hasLocalDestForSlot(selectedConfigSlotIndex) ? " \u2713" : "";
                // Shows a 1-based slot number. The second of four slots reads 'Slot 2/4', followed
                // by a check mark when that slot is configured.
                String slotLabel = "Slot " + (selectedConfigSlotIndex + 1) + "/" + maxSlots + slotCheck;
                g.m_280137_(f_96547_, slotLabel, cx + CONTENT_W / 2, rowSlotY + 4, theme.textWhite);
                renderSmallButton(g, mouseX, mouseY, dimPrevX, rowDimY, "<");
                renderSmallButton(g, mouseX, mouseY, dimNextX, rowDimY, ">");
                g.m_280509_(cx + SMALL_W + 2, rowDimY, cx + CONTENT_W - SMALL_W - 2, rowDimY + BTN_H, theme.btnActive);
                g.m_280137_(f_96547_, dimLabel(configDim), cx + CONTENT_W / 2, rowDimY + 4, theme.textWhite);
                g.m_280056_(f_96547_, labelPrice, cx, rowPriceY + 3, theme.textMain, false);
                g.m_280509_(fieldX - 1, fieldY - 1, fieldX + 81, fieldY + 15, theme.borderAccent);
                g.m_280509_(fieldX,     fieldY,     fieldX + 80, fieldY + 14, theme.fieldBg);
                if (priceField != null) {
                    // fieldX and fieldY are passed to the field on every frame, before its own
                    // draw call.
                    priceField.m_252865_(fieldX); priceField.m_253211_(fieldY);
                    priceField.m_88315_(g, mouseX, mouseY, 0f);
                }
                g.m_280056_(f_96547_, labelDestination, cx, rowDestY - 11, theme.textMain, false);
                renderSmallButton(g, mouseX, mouseY, destPrevX, rowDestY, "<");
                renderSmallButton(g, mouseX, mouseY, destNextX, rowDestY, ">");
                g.m_280137_(f_96547_, getConfigDestLabel(), cx + CONTENT_W / 2, rowDestY + 4, theme.textWhite);
                int validateX = cx + 87;
                renderCustomButton(g, mouseX, mouseY, validateX, rowValidateY, labelBtnValidate, theme.textMain, false);
                // The saved notice lasts 2000 ms after saveConfig, and only for the slot that was
                // saved.
                if (lastSavedSlot == selectedConfigSlotIndex
                        && System.currentTimeMillis() - lastSavedTime < 2000L)
                    g.m_280137_(f_96547_, t("gui.aylelrpgteleport.saved"), cx + CONTENT_W / 2, rowValidateY + BTN_H + 4, theme.textGold);
            }

            case RUMOR   -> renderWrappedText(g, currentRumor != null ? currentRumor : t(prefix + ".loading"), cx, cy, CONTENT_W, theme.textMain);
            case MESSAGE -> renderWrappedText(g, currentMessage != null ? currentMessage : t(prefix + ".loading"), cx, cy, CONTENT_W, theme.textMain);

            case PROFIT -> {
                int trips = f_97732_.getTripCount();
                // Tier by trip count: 0 gives tier 0, 1 to 9 tier 1, 10 to 24 tier 2, 25 to 49
                // tier 3, and 50 or more tier 4. For example, 12 trips gives profit_tier_2.
                String tierKey = prefix +
                        (trips == 0  ? ".profit_tier_0" :
                         trips < 10  ? ".profit_tier_1" :
                         trips < 25  ? ".profit_tier_2" :
                         trips < 50  ? ".profit_tier_3" :                      ".profit_tier_4");
                renderWrappedText(g, t(tierKey), cx, cy, CONTENT_W, theme.textMain);
                // The same text is measured so the money and trip lines sit 12 and 26 px below it.
                int textH = calculateTextHeight(t(tierKey), CONTENT_W);
                g.m_280056_(f_96547_, labelAccumulated + " " + f_97732_.getStoredMoney() + " " + f_97732_.getCurrencyName(),
                        cx, cy + textH + 12, theme.borderAccent, false);
                g.m_280056_(f_96547_, labelTrips + " " + trips,
                        cx, cy + textH + 26, theme.textMain, false);
                renderCustomButton(g, mouseX, mouseY, btnClaimProfitX, btnClaimProfitY,
                        t("gui.aylelrpgteleport.btn_claim"), theme.textMain, false);
            }
        }
    }

    // ── Utilitaires rendu ────────────────────────────────────────────────────

    private boolean isOver(double mx, double my, int bx, int by) {
        // Both edges count as inside, on both axes.
        return mx >= bx && mx <= bx + BTN_W && my >= by && my <= by + BTN_H;
    }
    /**
     * The same test, sized for the 18 px arrow buttons.
     */
    private boolean isOverSmall(double mx, double my, int bx, int by) {
        return mx >= bx && mx <= bx + SMALL_W && my >= by && my <= by + BTN_H;
    }

    /**
     * The active state overrides hover. The label is centred horizontally using its measured
     * width.
     */
    private void renderCustomButton(GuiGraphics g, int mouseX, int mouseY,
                                    int bx, int by, String label, int textColor, boolean active) {
        boolean hovered = isOver(mouseX, mouseY, bx, by);
        int bg = active ? theme.btnActive : (hovered ? theme.btnHover : theme.btnBg);
        g.m_280509_(bx, by, bx + BTN_W, by + BTN_H, bg);
        g.m_280509_(bx,            by,             bx + BTN_W, by + 1,      theme.btnBorder);
        g.m_280509_(bx,            by + BTN_H - 1, bx + BTN_W, by + BTN_H,  theme.btnBorder);
        g.m_280509_(bx,            by,             bx + 1,     by + BTN_H,  theme.btnBorder);
        g.m_280509_(bx + BTN_W - 1, by,            bx + BTN_W, by + BTN_H,  theme.btnBorder);
        g.m_280056_(f_96547_, label, bx + (BTN_W - f_96547_.m_92895_(label)) / 2, by + 4, textColor, false);
    }

    /**
     * Arrow buttons have no active state, only hover.
     */
    private void renderSmallButton(GuiGraphics g, int mouseX, int mouseY,
                                   int bx, int by, String label) {
        boolean hovered = isOverSmall(mouseX, mouseY, bx, by);
        g.m_280509_(bx, by, bx + SMALL_W, by + BTN_H, hovered ? theme.btnHover : theme.btnBg);
        g.m_280509_(bx,            by,             bx + SMALL_W, by + 1,     theme.btnBorder);
        g.m_280509_(bx,            by + BTN_H - 1, bx + SMALL_W, by + BTN_H, theme.btnBorder);
        g.m_280509_(bx,            by,             bx + 1,       by + BTN_H, theme.btnBorder);
        g.m_280509_(bx + SMALL_W - 1, by,          bx + SMALL_W, by + BTN_H, theme.btnBorder);
        g.m_280056_(f_96547_, label, bx + (SMALL_W - f_96547_.m_92895_(label)) / 2, by + 4, theme.textWhite, false);
    }

    /**
     * Greedy word wrap at 11 px per line: a word that would push the line past maxWidth starts a
     * new line. Text is split on single spaces only, and calculateTextHeight follows the same
     * rule.
     */
    private void renderWrappedText(GuiGraphics g, String text, int x, int y, int maxWidth, int color) {
        String[] words = text.split(" ");
        StringBuilder line = new StringBuilder();
        int currentY = y;
        for (String word : words) {
            String test = line.isEmpty() ? word : line + " " + word;
            if (f_96547_.m_92895_(test) > maxWidth) {
                g.m_280056_(f_96547_, line.toString(), x, currentY, color, false);
                currentY += 11; line = new StringBuilder(word);
            } else line = new StringBuilder(test);
        }
        // The last partial line is drawn after the loop ends.
        if (!line.isEmpty()) g.m_280056_(f_96547_, line.toString(), x, currentY, color, false);
    }

    @Override public boolean m_7043_() { return false; }
}
