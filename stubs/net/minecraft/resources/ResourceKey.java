// Stand-in for Minecraft's ResourceKey: the key of a registry entry, such as a level's dimension.
package net.minecraft.resources;

/**
 * Equal by location alone; Minecraft's keys also name their registry.
 */
public record ResourceKey<T>(ResourceLocation location) {

    public ResourceLocation m_135782_() {
        return location;
    }
}
