/*
 * Carries the current name, price and linked destination of a teleporter for its setup screen,
 * along with the list of destinations it can be linked to. The server constructor takes these as
 * arguments, defaulting nulls and clamping the price. The client constructor reads the same fields
 * from a FriendlyByteBuf. findCurrentDestinationIndex locates the currently linked UUID in that
 * list so the current choice can be preselected.
 */
package com.calnotia.aylelrpgteleport.menu;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * Menu de configuration complète d'un téléporteur.
 * Ce menu permet de :
 * <ul>
 *   <li>Modifier le nom du téléporteur</li>
 *   <li>Changer le prix du trajet</li>
 *   <li>Choisir la destination (parmi les téléporteurs accessibles)</li>
 * </ul>
 */
public class TeleporterSetupMenu extends AbstractContainerMenu {

    /**
     * Falls back to "Unnamed destination" for null or blank names; unlike the mage dialog entry,
     * long names are not shortened.
     */
    public record DestinationEntry(UUID teleporterUuid, String teleporterName, String dimension, BlockPos pos) {
        public String displayName() {
            return teleporterName != null && !teleporterName.isBlank() ? teleporterName : "Unnamed destination";
        }
    }

    private final BlockPos teleporterPos;
    private final String currentName;
    private final int currentPrice;
    private final UUID currentLinkedTeleporterUuid;
    private final List<DestinationEntry> availableDestinations;
    private final String mageRarity;

    public TeleporterSetupMenu(int containerId, Inventory playerInventory,
                               BlockPos teleporterPos, String currentName, int currentPrice,
                               UUID currentLinkedTeleporterUuid,
                               List<DestinationEntry> availableDestinations,
                               String mageRarity) {
        super(ModMenus.TELEPORTER_SETUP_MENU.get(), containerId);
        this.teleporterPos = teleporterPos;
        this.currentName = currentName == null ? "" : currentName;
        this.currentPrice = Math.max(0, currentPrice);
        this.currentLinkedTeleporterUuid = currentLinkedTeleporterUuid;
        // A null list becomes empty. List.copyOf gives an immutable copy and throws if any element
        // is null.
        this.availableDestinations = availableDestinations == null ? List.of() : List.copyOf(availableDestinations);
        // Only null is replaced; this menu does not parse the value against any Rarity constant.
        this.mageRarity = mageRarity == null ? "LEGENDAIRE" : mageRarity;
    }

    /** Client-side constructor, reads data from network buffer. */
    public TeleporterSetupMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        super(ModMenus.TELEPORTER_SETUP_MENU.get(), containerId);
        // Read order is position, name, price, rarity, link flag, optional UUID, count, then UUID,
        // name, dimension and position for each entry. The sender must match this order exactly.
        this.teleporterPos = buf.m_130135_();
        this.currentName = buf.m_130136_(64);
        this.currentPrice = Math.max(0, buf.readInt());
        this.mageRarity = buf.m_130136_(64);

        boolean hasLinkedUUID = buf.readBoolean();
        this.currentLinkedTeleporterUuid = hasLinkedUUID ? buf.m_130259_() : null;

        // A negative count is clamped to 0, which gives an empty list instead of the exception
        // ArrayList throws for a negative capacity.
        int destCount = Math.max(0, buf.readInt());
        this.availableDestinations = new ArrayList<>(destCount);
        for (int i = 0; i < destCount; i++) {
            UUID uuid = buf.m_130259_();
            String name = buf.m_130136_(64);
            String dim = buf.m_130136_(128);
            BlockPos pos = buf.m_130135_();
            availableDestinations.add(new DestinationEntry(uuid, name, dim, pos));
        }
    }

    public BlockPos getTeleporterPos() { return teleporterPos; }
    public String getCurrentName() { return currentName; }
    public int getCurrentPrice() { return currentPrice; }
    public UUID getCurrentLinkedTeleporterUuid() { return currentLinkedTeleporterUuid; }
    public List<DestinationEntry> getAvailableDestinations() { return availableDestinations; }
    public String getMageRarity() { return mageRarity; }

    /**
     * Returns the index in the dropdown of the currently selected linked teleporter,
     * or -1 if not linked or not found in the available list.
     */
    public int findCurrentDestinationIndex() {
        // Returns -1 without scanning when nothing is linked or the list is empty.
        if (availableDestinations.isEmpty() || currentLinkedTeleporterUuid == null) {
            return -1;
        }
        // The linear scan returns the first match: with the linked UUID in the third entry, the
        // result is 2. A link to a teleporter that is absent from the list also ends at -1.
        for (int i = 0; i < availableDestinations.size(); i++) {
            if (availableDestinations.get(i).teleporterUuid().equals(currentLinkedTeleporterUuid)) {
                return i;
            }
        }
        return -1;
    }

    @Override public boolean m_6875_(Player player) { return true; }
    @Override public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
}
