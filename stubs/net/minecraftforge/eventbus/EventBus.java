// Stand-in for Forge's event bus: the static @SubscribeEvent methods of registered classes, and listeners.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus {

    private final Set<Class<?>> registered = new HashSet<>();
    private final List<Method> handlers = new ArrayList<>();
    private final List<Consumer<Object>> listeners = new ArrayList<>();

    public void register(Class<?> target) {
        if (!registered.add(target)) return;
        for (Method method : target.getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class)) handlers.add(method);
        }
    }

    /** Listeners get every event posted on this bus: the mod bus posts only lifecycle events. */
    @SuppressWarnings("unchecked")
    public <T> void addListener(Consumer<T> listener) {
        listeners.add((Consumer<Object>) listener);
    }

    public void post(Object event) {
        // Handlers run in registration order, with no priorities or cancellation, whereas Forge's
        // bus orders them by EventPriority.
        for (Method handler : handlers) {
            if (!handler.getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.invoke(null, event);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        listeners.forEach(listener -> listener.accept(event));
    }
}
