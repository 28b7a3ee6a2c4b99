// Stand-in for Forge's ForgeRegistries: the vanilla blocks and effects that the mod's defaults, the example and the tests use.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {

    public static final Registry<Block> BLOCKS =
            new Registry<>(Block::new, "air", "bedrock", "stone", "deepslate", "dirt");
    public static final Registry<MobEffect> MOB_EFFECTS = new Registry<>(MobEffect::new,
            "nausea", "slowness", "mining_fatigue", "blindness", "weakness", "poison", "wither");

    public static class Registry<V> {

        private final Map<ResourceLocation, V> entries = new HashMap<>();

        Registry(Function<ResourceLocation, V> factory, String... vanillaIds) {
            for (String id : vanillaIds) {
                ResourceLocation location = new ResourceLocation(id);
                entries.put(location, factory.apply(location));
            }
        }

        /** The entry, or null for an unknown id. */
        public V getValue(ResourceLocation id) {
            return entries.get(id);
        }
    }
}
