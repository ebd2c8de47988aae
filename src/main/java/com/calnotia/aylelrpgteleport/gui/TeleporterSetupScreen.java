/*
 * Client-side dialog for configuring a teleporter: its name, a price and a destination picked from
 * the menu's list. Setup reads the current values from the menu, builds two edit boxes and fixes
 * the positions of four drawn buttons, and the render method paints everything itself with colors
 * from a DialogTheme chosen by the mage's rarity. Key, character and mouse handlers route input to
 * whichever edit box has focus or to the buttons. Both Validate and Enter go through saveAndClose,
 * which turns the typed text into a SaveTeleporterSetupPacket sent to the server before closing.
 */
package com.calnotia.aylelrpgteleport.gui;

import com.calnotia.aylelrpgteleport.menu.TeleporterSetupMenu;
import com.calnotia.aylelrpgteleport.network.ModMessages;
import com.calnotia.aylelrpgteleport.network.SaveTeleporterSetupPacket;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

import org.lwjgl.glfw.GLFW;

public class TeleporterSetupScreen extends AbstractContainerScreen<TeleporterSetupMenu> {

    /**
     * Dialog size and bar heights in GUI pixels; all positions are offsets from the screen's
     * top-left origin, so changing W or H also moves the footer buttons and the Next and Close
     * buttons.
     */
    private static final int W = 260;
    private static final int H = 210;
    private static final int TITLEBAR_H = 16;
    private static final int FOOTER_H = 14;
    private static final int BTN_W = 80;
    private static final int BTN_H = 16;

    private DialogTheme theme;
    private EditBox nameField;
    private EditBox priceField;

    /**
     * Top-left corners of the four drawn buttons, set during setup and read by both the isOver hit
     * tests and the render helpers, so drawing and clicking always agree.
     */
    private int btnPrevDestX, btnPrevDestY;
    private int btnNextDestX, btnNextDestY;
    private int btnValidateX, btnValidateY;
    private int btnCloseX, btnCloseY;

    private List<TeleporterSetupMenu.DestinationEntry> availableDestinations;
    /**
     * -1 means no destination; setup moves it to 0 whenever it is negative and the list has
     * entries.
     */
    private int selectedDestinationIndex = -1;

    private String labelTitle;
    private String labelName;
    private String labelPrice;
    private String labelDestination;
    private String labelValidate;
    private String labelClose;
    private String labelHint;
    private String labelNoDest;
    private String labelUnnamed;

    public TeleporterSetupScreen(TeleporterSetupMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Stores the dialog size and the constant 10000 in inherited fields; the draw code reads
        // the size back from f_97726_ and f_97727_.
        this.f_97726_ = W;
        this.f_97727_ = H;
        this.f_97731_ = 10000;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // The theme must exist before the first draw, because the render method dereferences it
        // without a null check.
        theme = DialogTheme.forRarity(f_97732_.getMageRarity());

        // Labels are translated once here and cached as plain strings, so drawing does no lookup
        // per frame.
        labelTitle = translate("gui.aylelrpgteleport.setup_title");
        labelName = translate("gui.aylelrpgteleport.label_name");
        labelPrice = translate("gui.aylelrpgteleport.label_price");
        labelDestination = translate("gui.aylelrpgteleport.label_destination");
        labelValidate = translate("gui.aylelrpgteleport.btn_validate");
        labelClose = translate("gui.aylelrpgteleport.btn_close");
        labelHint = translate("gui.aylelrpgteleport.setup_hint");
        labelNoDest = translate("gui.aylelrpgteleport.no_destination_short");
        labelUnnamed = translate("gui.aylelrpgteleport.unnamed");

        int startX = this.f_97735_;
        int startY = this.f_97736_;

        availableDestinations = f_97732_.getAvailableDestinations();
        selectedDestinationIndex = f_97732_.findCurrentDestinationIndex();

        // Falls back to the first entry when the menu reports no current destination, so Validate
        // on an untouched dialog saves the first listed destination rather than none.
        if (selectedDestinationIndex < 0 && !availableDestinations.isEmpty()) {
            selectedDestinationIndex = 0;
        }

        // The name box sits at y offset 46 (16 + 30) and spans 220 pixels from x offset 20; render
        // paints a 224 by 20 background at 18, 44 behind it, leaving a 2-pixel margin.
        nameField = new EditBox(this.f_96547_,
                startX + 20, startY + TITLEBAR_H + 30,
                W - 40, 16,
                Component.m_237115_("gui.aylelrpgteleport.label_name"));
        nameField.m_94199_(32);
        String savedName = f_97732_.getCurrentName();
        // Les noms par défaut sont des clés de traduction
        if (savedName.startsWith("npc.") || savedName.startsWith("gui.")) {
            savedName = Component.m_237115_(savedName).getString();
        }
        nameField.m_94144_(savedName);
        nameField.m_94190_(true);
        this.m_142416_(nameField);

        priceField = new EditBox(this.f_96547_,
                startX + 20, startY + TITLEBAR_H + 75,
                W - 40, 16,
                Component.m_237115_("gui.aylelrpgteleport.label_price"));
        // Six characters cap the typed price at 999999, the same bound saveAndClose clamps to.
        priceField.m_94199_(6);
        priceField.m_94144_(String.valueOf(f_97732_.getCurrentPrice()));
        priceField.m_94190_(true);
        this.m_142416_(priceField);

        // Prev sits at x offset 20 and Next at 220, so with the 18-pixel small-button width Next
        // ends at 238; both share the row at y offset 136, which render also uses to place the
        // destination name.
        btnPrevDestX = startX + 20;
        btnPrevDestY = startY + TITLEBAR_H + 120;
        btnNextDestX = startX + W - 40;
        btnNextDestY = startY + TITLEBAR_H + 120;

        btnValidateX = startX + 20;
        // Both footer buttons sit at y offset 172 (210 - 14 - 16 - 8) and end at 188, above the
        // footer line at 195; Close starts at 160, so its 80-pixel width ends 20 pixels from the
        // right edge.
        btnValidateY = startY + H - FOOTER_H - BTN_H - 8;
        btnCloseX = startX + W - 20 - BTN_W;
        btnCloseY = startY + H - FOOTER_H - BTN_H - 8;

        // Focus is set both on the screen and on the box itself, as the Tab and click handlers
        // also do, so typing reaches the name box right away.
        this.m_7522_(nameField);
        nameField.m_93692_(true);
    }

    private static String translate(String key, Object... args) {
        return Component.m_237110_(key, args).getString();
    }

    /**
     * Checks run in a fixed order. Escape closes without saving, and Enter saves. Tab swaps focus
     * between the two fields. Any other key goes to the focused field and is consumed even if the
     * field ignores it, so screen-level keys never fire while a field has focus.
     */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            this.m_7379_();
            return true;
        }
        // Both Enter keys take the same path as the Validate button.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            saveAndClose();
            return true;
        }
        // With neither field focused, Tab falls through to the checks below.
        if (keyCode == GLFW.GLFW_KEY_TAB) {
            if (nameField != null && nameField.m_93696_()) {
                nameField.m_93692_(false);
                priceField.m_93692_(true);
                this.m_7522_(priceField);
                return true;
            }
            if (priceField != null && priceField.m_93696_()) {
                priceField.m_93692_(false);
                nameField.m_93692_(true);
                this.m_7522_(nameField);
                return true;
            }
        }
        if (nameField != null && nameField.m_93696_()) {
            nameField.m_7933_(keyCode, scanCode, modifiers);
            return true;
        }
        if (priceField != null && priceField.m_93696_()) {
            priceField.m_7933_(keyCode, scanCode, modifiers);
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        // Only digits reach the price box; other characters return false unconsumed. The filter
        // covers typed characters only, so text that reaches the box through the key handler is
        // not checked here, and saveAndClose still guards the parse.
        if (priceField != null && priceField.m_93696_()) {
            if (Character.isDigit(codePoint)) {
                return priceField.m_5534_(codePoint, modifiers);
            }
            return false;
        }
        if (nameField != null && nameField.m_93696_()) {
            return nameField.m_5534_(codePoint, modifiers);
        }
        return super.m_5534_(codePoint, modifiers);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Buttons are tested before the edit boxes, so a click on a button never moves focus.
        if (isOver(mouseX, mouseY, btnPrevDestX, btnPrevDestY, 18)) {
            cycleDestination(-1);
            return true;
        }
        if (isOver(mouseX, mouseY, btnNextDestX, btnNextDestY, 18)) {
            cycleDestination(1);
            return true;
        }
        if (isOver(mouseX, mouseY, btnValidateX, btnValidateY, BTN_W)) {
            saveAndClose();
            return true;
        }
        if (isOver(mouseX, mouseY, btnCloseX, btnCloseY, BTN_W)) {
            this.m_7379_();
            return true;
        }

        // Both boxes are offered the click before either result is used, so each updates its own
        // state; if both report a hit, the name box takes focus.
        boolean clickedName = nameField != null && nameField.m_6375_(mouseX, mouseY, button);
        boolean clickedPrice = priceField != null && priceField.m_6375_(mouseX, mouseY, button);

        if (clickedName) {
            this.m_7522_(nameField);
            nameField.m_93692_(true);
            priceField.m_93692_(false);
            return true;
        }
        if (clickedPrice) {
            this.m_7522_(priceField);
            priceField.m_93692_(true);
            nameField.m_93692_(false);
            return true;
        }

        // A click outside every control unfocuses both boxes before the inherited handler runs.
        if (nameField != null) nameField.m_93692_(false);
        if (priceField != null) priceField.m_93692_(false);

        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Wraps in both directions: with three entries, index 0 and direction -1 give floorMod(-1, 3)
     * = 2, and index 2 with +1 gives 0. With nothing selected, the first press selects entry 0
     * without stepping.
     */
    private void cycleDestination(int direction) {
        if (availableDestinations == null || availableDestinations.isEmpty()) return;

        if (selectedDestinationIndex < 0) {
            selectedDestinationIndex = 0;
            return;
        }

        selectedDestinationIndex = Math.floorMod(
                selectedDestinationIndex + direction, availableDestinations.size());
    }

    private void saveAndClose() {
        // A blank or whitespace-only name is saved as the translated unnamed label, never as an
        // empty string.
        String name = nameField != null ? nameField.m_94155_().trim() : "";
        if (name.isEmpty()) name = labelUnnamed;

        // Price stays 0 when the box text does not parse, for example an empty box; a parsed value
        // is clamped to 0..999999, so "007" gives 7.
        int price = 0;
        if (priceField != null) {
            try {
                price = Integer.parseInt(priceField.m_94155_().trim());
                price = Mth.m_14045_(price, 0, 999999);
            } catch (NumberFormatException ignored) {}
        }

        UUID selectedUuid = null;
        // Without a valid selection the packet carries a null UUID and the overworld dimension id;
        // the bounds check also covers an index the menu left out of range.
        String chosenDim = "minecraft:overworld";
        if (availableDestinations != null && selectedDestinationIndex >= 0
                && selectedDestinationIndex < availableDestinations.size()) {
            TeleporterSetupMenu.DestinationEntry selected =
                    availableDestinations.get(selectedDestinationIndex);
            selectedUuid = selected.teleporterUuid();
            chosenDim = selected.dimension();
        }

        // The packet is sent before closing, and the screen does not wait for any reply.
        ModMessages.INSTANCE.sendToServer(new SaveTeleporterSetupPacket(
                f_97732_.getTeleporterPos(), name, 0, chosenDim, price, selectedUuid));

        this.m_7379_();
    }

    /**
     * Left empty because the render method below draws the whole dialog itself.
     */
    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {}

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);

        int x = this.f_97735_;
        int y = this.f_97736_;
        int w = this.f_97726_;
        int h = this.f_97727_;

        // Layers go back to front: the outer fill, a 1-pixel accent frame on the edge, a dark
        // 1-pixel frame inset by 2 pixels, then the title bar inside the accent frame.
        g.m_280509_(x, y, x + w, y + h, theme.bgOuter);

        g.m_280509_(x, y, x + w, y + 1, theme.borderAccent);
        g.m_280509_(x, y + h - 1, x + w, y + h, theme.borderAccent);
        g.m_280509_(x, y, x + 1, y + h, theme.borderAccent);
        g.m_280509_(x + w - 1, y, x + w, y + h, theme.borderAccent);

        g.m_280509_(x + 2, y + 2, x + w - 2, y + 3, theme.borderDark);
        g.m_280509_(x + 2, y + h - 3, x + w - 2, y + h - 2, theme.borderDark);
        g.m_280509_(x + 2, y + 2, x + 3, y + h - 2, theme.borderDark);
        g.m_280509_(x + w - 3, y + 2, x + w - 2, y + h - 2, theme.borderDark);

        g.m_280509_(x + 1, y + 1, x + w - 1, y + TITLEBAR_H + 1, theme.titlebar);
        g.m_280509_(x + 1, y + TITLEBAR_H + 1, x + w - 1, y + TITLEBAR_H + 2, theme.borderAccent);
        int titleW = this.f_96547_.m_92895_(labelTitle);
        // Centered with integer division: a 100-pixel title starts at x + 80, since (260 - 100) /
        // 2 = 80.
        g.m_280056_(this.f_96547_, labelTitle, x + (w - titleW) / 2, y + 5, theme.textTitle, false);

        int contentX = x + 20;
        int contentY = y + TITLEBAR_H + 18;
        g.m_280056_(this.f_96547_, labelName, contentX, contentY, theme.textGold, false);

        int priceY = y + TITLEBAR_H + 63;
        g.m_280056_(this.f_96547_, labelPrice, contentX, priceY, theme.textGold, false);

        int destLabelY = y + TITLEBAR_H + 105;
        g.m_280056_(this.f_96547_, labelDestination, contentX, destLabelY, theme.textGold, false);

        int nameFieldBgY = y + TITLEBAR_H + 28;
        g.m_280509_(x + 18, nameFieldBgY, x + w - 18, nameFieldBgY + 20, theme.fieldBg);

        int priceFieldBgY = y + TITLEBAR_H + 73;
        g.m_280509_(x + 18, priceFieldBgY, x + w - 18, priceFieldBgY + 20, theme.fieldBg);

        // Edit boxes are drawn after their background rectangles so the rectangles stay behind
        // them.
        if (nameField != null) nameField.m_88315_(g, mouseX, mouseY, partialTick);
        if (priceField != null) priceField.m_88315_(g, mouseX, mouseY, partialTick);

        renderSmallButton(g, mouseX, mouseY, btnPrevDestX, btnPrevDestY, "<");
        renderSmallButton(g, mouseX, mouseY, btnNextDestX, btnNextDestY, ">");

        String destName = getSelectedDestinationLabel();
        int destNameW = this.f_96547_.m_92895_(destName);
        g.m_280056_(this.f_96547_, destName,
                x + (w - destNameW) / 2, btnPrevDestY + 4, theme.textWhite, false);

        renderButton(g, mouseX, mouseY, btnValidateX, btnValidateY, labelValidate);
        renderButton(g, mouseX, mouseY, btnCloseX, btnCloseY, labelClose);

        // The footer line sits at y offset 195 (210 - 14 - 1), with the footer fill below it down
        // to the inner edge of the accent frame.
        int footerY = y + h - FOOTER_H - 1;
        g.m_280509_(x + 1, footerY, x + w - 1, footerY + 1, theme.borderAccent);
        g.m_280509_(x + 1, footerY + 1, x + w - 1, y + h - 1, theme.footer);
        int hintW = this.f_96547_.m_92895_(labelHint);
        g.m_280056_(this.f_96547_, labelHint, x + (w - hintW) / 2, footerY + 3, theme.textMain, false);

        this.m_280072_(g, mouseX, mouseY);
    }

    /**
     * Returns the placeholder when there is nothing valid to show; otherwise returns the display
     * name, translated if it is a key and cut to 20 characters plus "...", so a 25-character name
     * shows as 23 characters.
     */
    private String getSelectedDestinationLabel() {
        if (availableDestinations == null || availableDestinations.isEmpty()) {
            return labelNoDest;
        }
        if (selectedDestinationIndex < 0 || selectedDestinationIndex >= availableDestinations.size()) {
            return labelNoDest;
        }
        String label = availableDestinations.get(selectedDestinationIndex).displayName();
        // Les noms par défaut sont des clés de traduction
        if (label.startsWith("npc.") || label.startsWith("gui.")) label = Component.m_237115_(label).getString();
        if (label.length() > 20) {
            label = label.substring(0, 20) + "...";
        }
        return label;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private boolean isOver(double mx, double my, int bx, int by, int bw) {
        // Inclusive on every edge, so an 80-wide button answers to 81 columns and 17 rows.
        return mx >= bx && mx <= bx + bw && my >= by && my <= by + BTN_H;
    }

    /**
     * Hover uses the same isOver test as clicks, so the highlight matches the clickable area.
     */
    private void renderButton(GuiGraphics g, int mouseX, int mouseY, int bx, int by, String label) {
        boolean hov = isOver(mouseX, mouseY, bx, by, BTN_W);
        g.m_280509_(bx, by, bx + BTN_W, by + BTN_H, hov ? theme.btnHover : theme.btnBg);
        g.m_280509_(bx, by, bx + BTN_W, by + 1, theme.btnBorder);
        g.m_280509_(bx, by + BTN_H - 1, bx + BTN_W, by + BTN_H, theme.btnBorder);
        g.m_280509_(bx, by, bx + 1, by + BTN_H, theme.btnBorder);
        g.m_280509_(bx + BTN_W - 1, by, bx + BTN_W, by + BTN_H, theme.btnBorder);
        int lw = this.f_96547_.m_92895_(label);
        g.m_280056_(this.f_96547_, label, bx + (BTN_W - lw) / 2, by + 4, theme.textMain, false);
    }

    /**
     * Same drawing as renderButton, but 18 pixels wide and with white label text.
     */
    private void renderSmallButton(GuiGraphics g, int mouseX, int mouseY, int bx, int by, String label) {
        int bw = 18;
        boolean hov = isOver(mouseX, mouseY, bx, by, bw);
        g.m_280509_(bx, by, bx + bw, by + BTN_H, hov ? theme.btnHover : theme.btnBg);
        g.m_280509_(bx, by, bx + bw, by + 1, theme.btnBorder);
        g.m_280509_(bx, by + BTN_H - 1, bx + bw, by + BTN_H, theme.btnBorder);
        g.m_280509_(bx, by, bx + 1, by + BTN_H, theme.btnBorder);
        g.m_280509_(bx + bw - 1, by, bx + bw, by + BTN_H, theme.btnBorder);
        int lw = this.f_96547_.m_92895_(label);
        g.m_280056_(this.f_96547_, label, bx + (bw - lw) / 2, by + 4, theme.textWhite, false);
    }

    @Override
    public void m_6574_(Minecraft minecraft, int width, int height) {
        // Current text is read before the inherited call and written back after it, so what the
        // player typed survives even if that call sets the boxes up again from the menu's saved
        // values.
        String savedName = nameField != null ? nameField.m_94155_() : f_97732_.getCurrentName();
        String savedPrice = priceField != null ? priceField.m_94155_() : String.valueOf(f_97732_.getCurrentPrice());
        super.m_6574_(minecraft, width, height);
        if (nameField != null) nameField.m_94144_(savedName);
        if (priceField != null) priceField.m_94144_(savedPrice);
    }
}
