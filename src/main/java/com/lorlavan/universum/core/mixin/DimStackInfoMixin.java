package com.lorlavan.universum.core.mixin;

import com.lorlavan.universum.core.LorlavanUniversumCore;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import qouteall.imm_ptl.peripheral.dim_stack.DimStackInfo;

/**
 * Sicherheitsnetz für {@code DimStackInfo#parseBlockString}: Liefert die Methode null,
 * wird der Blockstring normalisiert und über die ForgeRegistries aufgelöst.
 *
 * <p>Wichtig: Wenn parseBlockString bereits einen Wert liefert, wird dieser
 * NICHT überschrieben.</p>
 */
@Mixin(value = DimStackInfo.class, remap = false)
public abstract class DimStackInfoMixin {

    /**
     * Runs after the original method returns, so its result can be checked and replaced only when
     * it is null.
     */
    @Inject(
            method = "parseBlockString",
            at = @At("RETURN"),
            cancellable = true
    )
    private static void cuc_fixBlockParseFallback(String string, CallbackInfoReturnable<BlockState> cir) {
        // Wenn parseBlockString bereits einen Wert liefert, lassen wir diesen unverändert.
        if (cir.getReturnValue() != null) {
            return;
        }

        // A blank string has no id to look up, so the original null is kept.
        if (string == null || string.isBlank()) {
            return;
        }

        try {
            // Defensive Normalization: zielt auf case-insensitive lookups
            String idStr = string.strip().toLowerCase(Locale.ROOT);
            // Throws for characters that are not allowed in an id; the catch below logs this
            // instead of letting it escape.
            ResourceLocation id = new ResourceLocation(idStr);

            // Über die ForgeRegistries auflösen
            Block block = ForgeRegistries.BLOCKS.getValue(id);

            if (block != null) {
                // Nur wenn parseBlockString nichts geliefert hat, setzen wir hier den Block.
                cir.setReturnValue(block.m_49966_());
                LorlavanUniversumCore.LOGGER.info("[CUC] BedrockFix: Block '{}' resolved via ForgeRegistries (vanilla registry returned null for '{}').", idStr, string);
                return;
            }

            // Nothing was found, so the null result stays as it was.
            LorlavanUniversumCore.LOGGER.warn(
                    "[CUC] BedrockFix: Block '{}' does not exist in any registry! " +
                            "Check 'bedrockReplacementStr' in the IP config.", string);

        } catch (Exception e) {
            LorlavanUniversumCore.LOGGER.error("[CUC] BedrockFix: Error parsing block ID '{}'", string, e);
        }
    }
}
