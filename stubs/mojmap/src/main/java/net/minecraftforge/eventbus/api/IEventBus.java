// Stand-in for Forge's IEventBus: listeners and @SubscribeEvent handlers called, in the order added, for each posted event of their type; not Forge.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public interface IEventBus {
    <T> void addListener(Consumer<T> listener);

    /** A Class registers its static @SubscribeEvent methods, any other object its instance ones. */
    void register(Object target);

    void post(Object event);

    static IEventBus create() {
        return new IEventBus() {
            private final List<Consumer<Object>> listeners = new ArrayList<>();

            @SuppressWarnings("unchecked")
            @Override
            public <T> void addListener(Consumer<T> listener) {
                // A lambda's event type shows only when it casts: a cast failing in the lambda's own
                // (hidden) frame leaves this bus on top, meaning "not its type"; remembered per event class.
                Map<Class<?>, Boolean> takes = new HashMap<>();
                listeners.add(event -> {
                    if (takes.get(event.getClass()) == Boolean.FALSE) return;
                    try {
                        ((Consumer<Object>) listener).accept(event);
                        takes.put(event.getClass(), true);
                    } catch (ClassCastException e) {
                        StackTraceElement[] trace = e.getStackTrace();
                        if (takes.containsKey(event.getClass()) || trace.length == 0
                                || !trace[0].getClassName().startsWith(IEventBus.class.getName())) throw e;
                        takes.put(event.getClass(), false);
                    }
                });
            }

            @Override
            public void register(Object target) {
                boolean statics = target instanceof Class<?>;
                Class<?> type = statics ? (Class<?>) target : target.getClass();
                for (Method method : type.getDeclaredMethods()) {
                    if (!method.isAnnotationPresent(SubscribeEvent.class) || method.getParameterCount() != 1
                            || Modifier.isStatic(method.getModifiers()) != statics) continue;
                    method.setAccessible(true);
                    Class<?> eventType = method.getParameterTypes()[0];
                    listeners.add(event -> {
                        if (!eventType.isInstance(event)) return;
                        try {
                            method.invoke(statics ? null : target, event);
                        } catch (InvocationTargetException e) {
                            if (e.getCause() instanceof RuntimeException r) throw r;
                            throw new IllegalStateException(e.getCause());
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        }
                    });
                }
            }

            @Override
            public void post(Object event) {
                for (Consumer<Object> listener : List.copyOf(listeners)) listener.accept(event);
            }
        };
    }
}
