// Stand-in for Forge's ModList (47, Minecraft 1.20.1), written from the mod's calls; not Forge's code.
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    /** Ids of the mods the host loaded from mods.toml. */
    public final Set<String> mods = new LinkedHashSet<>();

    public static ModList get() { return INSTANCE; }

    /** A loaded mod, or one named in the comma list of the system property standin.mods. */
    public boolean isLoaded(String modTarget) {
        if (mods.contains(modTarget)) return true;
        for (String id : System.getProperty("standin.mods", "").split(","))
            if (id.trim().equals(modTarget)) return true;
        return false;
    }
}
