package com.calnotia.aylelrpgteleport.blockentity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

// ============================================================================
// Entité-bloc représentant un téléporteur placé dans le monde
// Stocke les données persistantes de chaque instance de téléporteur
// ============================================================================
public class TeleporterBlockEntity extends BlockEntity {
    // ===================================================================
    // ATTRIBUTS DU TÉLÉPORTEUR
    // ===================================================================
    
    // Identification unique
    private UUID teleporterUuid;           // UUID unique pour retrouver ce téléporteur
    /**
     * There is no setter for this field. The value changes only by loading saved data.
     */
    private String teleporterType = "mage"; // Type du téléporteur
    
    // Propriété et nom
    private UUID ownerUUID;                // UUID du propriétaire
    private String ownerName = "";         // Nom du propriétaire
    private String teleporterName = "Non défini"; // Nom personnalisé du téléporteur
    
    // Économie
    private int price = 0;                 // Prix du téléporteur
    private int storedMoney = 0;           // Argent stocké dans le téléporteur
    
    // Liaison dimensionnelle (entre autres téléporteurs)
    private UUID linkedTeleporterUuid;     // UUID du téléporteur lié
    /**
     * An empty string means no link. clearLink resets it to that value, and it is saved even when
     * there is no link.
     */
    private String linkedDimension = "";   // Dimension du téléporteur lié
    private BlockPos linkedPos;            // Position du téléporteur lié
    
    // Heure de placement
    private long placedAtTime = 0;         // Timestamp du placement

    //Contructeur
    public TeleporterBlockEntity(BlockPos pos, BlockState state) {
        // This reads the registered type, so an instance can only be built after ModBlockEntities
        // has been registered on the bus.
        super(ModBlockEntities.TELEPORTER_BLOCK_ENTITY.get(), pos, state);
        
        // Générer un nouvel UUID à chaque création d'instance
        if (teleporterUuid == null) {
            // Field initializers run after super(), so this check always sees null and every new
            // instance gets a fresh UUID. m_142466_ then replaces it with the saved one, so the
            // identity survives reloads.
            teleporterUuid = UUID.randomUUID();
        }
    }
    
    // ===================================================================
    // GETTERS ET SETTERS
    // ===================================================================
    
    public UUID getTeleporterUuid() {
        return teleporterUuid;
    }
    
    public String getTeleporterType() {
        return teleporterType;
    }
    
    public void setOwner(UUID uuid, String name) {
        this.ownerUUID = uuid;
        this.ownerName = name;
        this.m_6596_(); // Marquer pour sauvegarde
    }
    
    public UUID getOwnerUUID() {
        return ownerUUID;
    }
    
    public String getOwnerName() {
        return ownerName;
    }
    
    public void setTeleporterName(String name) {
        this.teleporterName = name;
        this.m_6596_(); // Marquer pour sauvegarde
    }
    
    public String getTeleporterName() {
        return teleporterName;
    }
    
    public void setPrice(int price) {
        this.price = price;
        this.m_6596_(); // Marquer pour sauvegarde
    }
    
    public int getPrice() {
        return price;
    }
    
    /**
     * The amount is added as given, so a negative amount lowers the balance.
     */
    public void addMoney(int amount) {
        this.storedMoney += amount;
        this.m_6596_();
    }
    
    public int getStoredMoney() {
        return storedMoney;
    }
    
    public void clearMoney() {
        this.storedMoney = 0;
        this.m_6596_();
    }
    
    /**
     * A null uuid or pos leaves hasLink false even though the other fields are set.
     */
    public void setLink(UUID linkedUuid, BlockPos pos, String dimension) {
        this.linkedTeleporterUuid = linkedUuid;
        this.linkedPos = pos;
        this.linkedDimension = dimension;
        this.m_6596_();
    }
    
    public void clearLink() {
        this.linkedTeleporterUuid = null;
        this.linkedPos = null;
        this.linkedDimension = "";
        this.m_6596_();
    }
    
    /**
     * The dimension is not checked. An empty linkedDimension still counts as linked when the UUID
     * and position are set.
     */
    public boolean hasLink() {
        return linkedTeleporterUuid != null && linkedPos != null;
    }
    
    public BlockPos getLinkedPos() {
        return linkedPos;
    }
    
    public String getLinkedDimension() {
        return linkedDimension;
    }
    
    public UUID getLinkedTeleporterUuid() {
        return linkedTeleporterUuid;
    }
    
    // ===================================================================
    // HEURE DE PLACEMENT
    // ===================================================================
    
    /**
     * Définit l'heure de placement
     */
    public void setPlacedAtTime(long timestamp) {
        this.placedAtTime = timestamp;
        this.m_6596_();
    }
    
    /**
     * Récupère l'heure de placement
     */
    public long getPlacedAtTime() {
        return placedAtTime;
    }
    
    // ===================================================================
    // SAUVEGARDE ET CHARGEMENT (NBT)
    // ===================================================================
    
    /**
     * Sauvegarde les données dans le NBT pour persistance
     */
    @Override
    protected void m_183515_(CompoundTag compound) {
        super.m_183515_(compound);
        
        // Sauvegarder l'UUID principal
        if (teleporterUuid != null) {
            // If no UUID were written here, loading would draw a new one and the teleporter would
            // lose its identity.
            compound.m_128362_("TeleporterUUID", teleporterUuid);
        }
        
        // Sauvegarder les données du propriétaire
        if (ownerUUID != null) {
            compound.m_128362_("OwnerUUID", ownerUUID);
        }
        compound.m_128359_("OwnerName", ownerName);
        
        // Sauvegarder les données du téléporteur
        compound.m_128359_("TeleporterType", teleporterType);
        compound.m_128359_("TeleporterName", teleporterName);
        compound.m_128405_("Price", price);
        compound.m_128405_("StoredMoney", storedMoney);
        compound.m_128356_("PlacedAt", placedAtTime);
        
        // Sauvegarder les données de liaison
        if (linkedTeleporterUuid != null) {
            compound.m_128362_("LinkedUUID", linkedTeleporterUuid);
        }
        compound.m_128359_("LinkedDimension", linkedDimension);
        if (linkedPos != null) {
            // The three coordinates are written together or not at all. Loading rebuilds the
            // position only when all three keys are present.
            compound.m_128405_("LinkedPosX", linkedPos.m_123341_());
            compound.m_128405_("LinkedPosY", linkedPos.m_123342_());
            compound.m_128405_("LinkedPosZ", linkedPos.m_123343_());
        }
    }
    
    /**
     * Charge les données depuis le NBT lors du chargement du chunk
     */
    @Override
    public void m_142466_(CompoundTag compound) {
        super.m_142466_(compound);
        
        // Charger l'UUID principal
        if (compound.m_128403_("TeleporterUUID")) {
            // This replaces the UUID drawn in the constructor. The fallback below only applies to
            // data saved without one.
            teleporterUuid = compound.m_128342_("TeleporterUUID");
        } else {
            // Générer un nouvel UUID si absent (ne devrait pas arriver)
            teleporterUuid = UUID.randomUUID();
        }
        
        // Charger les données du propriétaire
        if (compound.m_128403_("OwnerUUID")) {
            ownerUUID = compound.m_128342_("OwnerUUID");
        } else {
            // The explicit reset keeps a value from an earlier load on the same instance from
            // surviving when the key is absent.
            ownerUUID = null;
        }
        ownerName = compound.m_128461_("OwnerName");
        
        // Charger les données du téléporteur
        teleporterType = compound.m_128461_("TeleporterType");
        teleporterName = compound.m_128461_("TeleporterName");
        price = compound.m_128451_("Price");
        storedMoney = compound.m_128451_("StoredMoney");
        placedAtTime = compound.m_128454_("PlacedAt");
        
        // Charger les données de liaison
        if (compound.m_128403_("LinkedUUID")) {
            linkedTeleporterUuid = compound.m_128342_("LinkedUUID");
        } else {
            // This is the same reset as for the owner: a tag with no LinkedUUID means no linked
            // teleporter.
            linkedTeleporterUuid = null;
        }
        linkedDimension = compound.m_128461_("LinkedDimension");
        // A partial set of coordinates is treated as no position, which also makes hasLink false.
        if (compound.m_128441_("LinkedPosX") && compound.m_128441_("LinkedPosY") && compound.m_128441_("LinkedPosZ")) {
            linkedPos = new BlockPos(
                    compound.m_128451_("LinkedPosX"),
                    compound.m_128451_("LinkedPosY"),
                    compound.m_128451_("LinkedPosZ")
            );
        } else {
            linkedPos = null;
        }
    }
}
