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
        for (Class<?> declaring = statics ? (Class<?>) target : target.getClass(); declaring != null; declaring = statics ? null : declaring.getSuperclass()) {
            for (Method method : declaring.getDeclaredMethods()) {
                // Forge rejects methods without exactly one parameter; here the first is taken
                // unchecked.
                if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()) == statics) {
                    method.setAccessible(true);
                    Class<?> type = method.getParameterTypes()[0];
                    Type generic = GenericEvent.class.isAssignableFrom(type) && method.getGenericParameterTypes()[0] instanceof ParameterizedType parameterized
                            && parameterized.getActualTypeArguments()[0] instanceof Class<?> arg ? arg : null;
                    listeners.add(new Listener(type, generic, event -> invoke(method, statics ? null : target, event), null));
                }
            }
        }
    }

    private static void invoke(Method method, Object receiver, Object event) {
        try {
            method.invoke(receiver, event);
        } catch (ReflectiveOperationException exception) {
            Throwable cause = exception instanceof InvocationTargetException invocation ? invocation.getCause() : exception;
            if (cause instanceof RuntimeException runtime) throw runtime;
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
        for (Listener listener : listeners) {
            if (listener.generic() != null && !(event instanceof GenericEvent<?> genericEvent && listener.generic().equals(genericEvent.getGenericType()))) continue;
            if (listener.type() != null) {
                if (listener.type().isInstance(event)) listener.action().accept(event);
            } else if (!listener.rejected().contains(event.getClass())) {
                try {
                    listener.action().accept(event);
                } catch (ClassCastException exception) {
                    // The listener's own cast of its argument fails in a hidden lambda frame, so the top
                    // frame is this method: the event is not of the listener's type.
                    StackTraceElement[] trace = exception.getStackTrace();
                    String top = trace.length > 0 ? trace[0].getClassName() : "";
                    if (!top.equals(EventBus.class.getName()) && !top.contains("$$Lambda") && !top.isEmpty()) throw exception;
                    listener.rejected().add(event.getClass());
                }
            }
        }
    }
}
