// Stand-in for Minecraft's Blocks: the vanilla blocks that the stand-ins, the example and the tests name.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {

    public static final Block AIR = get("air");
    public static final Block BEDROCK = get("bedrock");
    public static final Block STONE = get("stone");
    public static final Block DEEPSLATE = get("deepslate");
    public static final Block DIRT = get("dirt");

    private Blocks() {}

    private static Block get(String id) {
        return ForgeRegistries.BLOCKS.getValue(new ResourceLocation(id));
    }
}
