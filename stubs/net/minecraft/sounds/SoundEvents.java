// Stand-in for Minecraft's SoundEvents (1.20.1): the constants the mod calls, named by their obfuscated
// field; each only needs to be some sound, so each is named after its field. Not the game's code.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_11815_ = new SoundEvent("f_11815_");
    public static final SoundEvent f_11817_ = new SoundEvent("f_11817_");
    public static final SoundEvent f_11819_ = new SoundEvent("f_11819_");
    public static final SoundEvent f_11861_ = new SoundEvent("f_11861_");
    public static final SoundEvent f_11864_ = new SoundEvent("f_11864_");
    public static final SoundEvent f_11866_ = new SoundEvent("f_11866_");
    /** The teleport sound. */
    public static final SoundEvent f_11887_ = new SoundEvent("entity.enderman.teleport");
    public static final SoundEvent f_12503_ = new SoundEvent("f_12503_");
    public static final SoundEvent f_12505_ = new SoundEvent("f_12505_");
    public static final SoundEvent f_12506_ = new SoundEvent("f_12506_");
    public static final SoundEvent f_12554_ = new SoundEvent("f_12554_");
    public static final SoundEvent f_12556_ = new SoundEvent("f_12556_");
    public static final SoundEvent f_12557_ = new SoundEvent("f_12557_");
}
