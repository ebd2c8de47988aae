// Stand-in for Forge's FMLPaths (47, Minecraft 1.20.1), written from the mod's calls; not Forge's code.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    /** config/ under the game folder: the working folder, or the system property standin.gamedir. */
    CONFIGDIR;

    public Path get() {
        return Paths.get(System.getProperty("standin.gamedir", ".")).resolve("config").toAbsolutePath().normalize();
    }
}
