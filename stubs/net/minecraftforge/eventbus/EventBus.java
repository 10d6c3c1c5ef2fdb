// Stand-in for the host (Forge 47): not the real class.
package net.minecraftforge.eventbus;

import java.lang.reflect.*;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.*;

public class EventBus implements IEventBus {
    /** type null: found by offering events (a lambda's type is erased); generic null: any. */
    private record Listener(Class<?> type, Type generic, Consumer<Object> action, Set<Class<?>> rejected) {}

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        for (Class<?> c = statics ? (Class<?>) target : target.getClass(); c != null; c = statics ? null : c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(m.getModifiers()) == statics) {
                    m.setAccessible(true);
                    Class<?> type = m.getParameterTypes()[0];
                    Type generic = GenericEvent.class.isAssignableFrom(type) && m.getGenericParameterTypes()[0] instanceof ParameterizedType p
                            && p.getActualTypeArguments()[0] instanceof Class<?> arg ? arg : null;
                    listeners.add(new Listener(type, generic, event -> invoke(m, statics ? null : target, event), null));
                }
            }
        }
    }

    private static void invoke(Method method, Object receiver, Object event) {
        try {
            method.invoke(receiver, event);
        } catch (ReflectiveOperationException e) {
            Throwable cause = e instanceof InvocationTargetException i ? i.getCause() : e;
            if (cause instanceof RuntimeException r) throw r;
            throw new RuntimeException(cause);
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> listener) { add(null, listener); }

    @Override
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericClassFilter, Consumer<T> listener) {
        add(genericClassFilter, listener);
    }

    @SuppressWarnings("unchecked")
    private void add(Type generic, Consumer<?> listener) {
        listeners.add(new Listener(null, generic, (Consumer<Object>) listener, ConcurrentHashMap.newKeySet()));
    }

    @Override
    public void post(Event event) {
        for (Listener l : listeners) {
            if (l.generic() != null && !(event instanceof GenericEvent<?> g && l.generic().equals(g.getGenericType()))) continue;
            if (l.type() != null) {
                if (l.type().isInstance(event)) l.action().accept(event);
            } else if (!l.rejected().contains(event.getClass())) {
                try {
                    l.action().accept(event);
                } catch (ClassCastException e) {
                    // The listener's own cast of its argument fails in a hidden lambda frame, so the top
                    // frame is this method: the event is not of the listener's type.
                    StackTraceElement[] trace = e.getStackTrace();
                    String top = trace.length > 0 ? trace[0].getClassName() : "";
                    if (!top.equals(EventBus.class.getName()) && !top.contains("$$Lambda") && !top.isEmpty()) throw e;
                    l.rejected().add(event.getClass());
                }
            }
        }
    }
}
