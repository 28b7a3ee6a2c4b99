// Stand-in for Minecraft's ResourceLocation: a namespace:path id, refusing the characters that Minecraft refuses.
package net.minecraft.resources;

public class ResourceLocation {

    private final String namespace;
    private final String path;

    public ResourceLocation(String id) {
        int colon = id.indexOf(':');
        namespace = colon > 0 ? id.substring(0, colon) : "minecraft";
        path = id.substring(colon + 1);
        if (!namespace.matches("[a-z0-9_.-]*") || !path.matches("[a-z0-9/_.-]*")) {
            // Throws IllegalArgumentException, which DimStackInfo catches; Minecraft throws
            // ResourceLocationException, a plain RuntimeException.
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in location: " + id);
        }
    }

    public String m_135827_() {
        return namespace;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation id && id.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
