// Replacement for Immersive Portals' DimStackInfo block strings, with Mixin's part: the @Inject RETURN handlers of the mods' Mixin configs.
package qouteall.imm_ptl.peripheral.dim_stack;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.Manifest;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.json.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class DimStackInfo {

    private static final List<Method> PARSE_RETURN_HANDLERS = returnHandlers("parseBlockString");

    /** The block's default state for an exact, valid block id; null for anything else. */
    public static BlockState parseBlockString(String string) {
        BlockState state = null;
        try {
            Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(string));
            state = block == null ? null : block.m_49966_();
        } catch (IllegalArgumentException e) {
            // not a valid id
        }
        // Created cancellable whatever the handler's @Inject says, so setReturnValue always works;
        // Mixin throws when an injection not marked cancellable sets a return value.
        CallbackInfoReturnable<BlockState> cir = new CallbackInfoReturnable<>("parseBlockString", true, state);
        for (Method handler : PARSE_RETURN_HANDLERS) {
            try {
                handler.invoke(null, string, cir);
            } catch (InvocationTargetException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return cir.getReturnValue();
    }

    /**
     * As Mixin applies them: the handlers injected at RETURN of that method, in the mixins that target this class
     * among those of each Mixin config that a mod's manifest names (MixinConfigs).
     */
    private static List<Method> returnHandlers(String method) {
        List<Method> handlers = new ArrayList<>();
        ClassLoader loader = DimStackInfo.class.getClassLoader();
        try {
            Enumeration<URL> manifests = loader.getResources("META-INF/MANIFEST.MF");
            while (manifests.hasMoreElements()) {
                String configs;
                try (InputStream in = manifests.nextElement().openStream()) {
                    configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                }
                if (configs == null) continue;
                for (String name : configs.split(",")) {
                    Config config;
                    try (Reader in = new InputStreamReader(loader.getResourceAsStream(name.trim()), StandardCharsets.UTF_8)) {
                        config = new JsonParser().parse(in);
                    }
                    // Only the config's "mixins" list is read; Mixin also applies the "client" and
                    // "server" lists on their sides.
                    for (String mixin : config.<List<String>>get("mixins")) {
                        String className = config.get("package") + "." + mixin;
                        if (!targets(loader, className)) continue;
                        for (Method handler : Class.forName(className).getDeclaredMethods()) {
                            Inject inject = handler.getAnnotation(Inject.class);
                            // The method name must match exactly, and only the first @At counts;
                            // Mixin also accepts names with descriptors and several injection
                            // points.
                            if (inject != null && List.of(inject.method()).contains(method)
                                    && inject.at()[0].value().equals("RETURN")) {
                                handler.setAccessible(true);
                                handlers.add(handler);
                            }
                        }
                    }
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return handlers;
    }

    /** Whether that mixin's @Mixin (kept in the class file only) names this class. */
    private static boolean targets(ClassLoader loader, String mixinClass) throws IOException {
        ClassNode node = new ClassNode();
        try (InputStream in = loader.getResourceAsStream(mixinClass.replace('.', '/') + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        for (AnnotationNode annotation : node.invisibleAnnotations) {
            if (annotation.desc.equals(Type.getDescriptor(Mixin.class))
                    && ((List<?>) annotation.values.get(annotation.values.indexOf("value") + 1)).contains(Type.getType(DimStackInfo.class))) {
                return true;
            }
        }
        return false;
    }
}
