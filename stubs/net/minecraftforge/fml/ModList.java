// Stand-in for Forge's ModList: the mods that the game was started with.
package net.minecraftforge.fml;

import java.util.Collection;
import java.util.Set;

public class ModList {

    private static final ModList INSTANCE = new ModList();
    private static Set<String> loaded = Set.of();

    public static ModList get() {
        return INSTANCE;
    }

    /** The host, at start: the ids of the mods found. */
    public static void load(Collection<String> modIds) {
        loaded = Set.copyOf(modIds);
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }
}
