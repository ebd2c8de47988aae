// Stand-in for Forge's EventBus (47, Minecraft 1.20.1), written from the mod's calls; not Forge's code.
// Listeners run in the order they were added; once an event is canceled, later listeners skip it.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    /**
     * type is null for a lambda or method reference, whose event type the bus cannot see; it then
     * learns, per event class, whether the listener takes it (see isListenerTypeMismatch).
     */
    private record Listener(Class<?> type, Consumer<Event> consumer, Map<Class<?>, Boolean> takes) {
        Listener(Class<?> type, Consumer<Event> consumer) { this(type, consumer, new HashMap<>()); }
    }

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> owner = isClass ? (Class<?>) target : target.getClass();
        for (Method method : owner.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(method.getModifiers()) != isClass)
                continue;
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0]))
                throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent but does not take one Event");
            method.setAccessible(true);
            Object receiver = isClass ? null : target;
            listeners.add(new Listener(params[0], event -> invoke(method, receiver, event)));
        }
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            if (e.getCause() instanceof Error err) throw err;
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        listeners.add(new Listener(null, (Consumer<Event>) consumer));
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : new ArrayList<>(listeners)) {
            if (event.isCancelable() && event.isCanceled()) break;
            if (listener.type() != null) {
                if (listener.type().isInstance(event)) listener.consumer().accept(event);
                continue;
            }
            Boolean takes = listener.takes().get(event.getClass());
            if (takes == Boolean.FALSE) continue;
            if (takes == Boolean.TRUE) {
                listener.consumer().accept(event);
                continue;
            }
            try {
                listener.consumer().accept(event);
                listener.takes().put(event.getClass(), true);
            } catch (ClassCastException e) {
                if (!isListenerTypeMismatch(e)) throw e;
                listener.takes().put(event.getClass(), false);
            }
        }
        return event.isCancelable() && event.isCanceled();
    }

    /**
     * A lambda or method reference casts the event to its parameter type in its own generated
     * accept before any of the listener's code runs; a cast failing there means the event is not
     * for this listener. That frame is either shown ("$$Lambda" class) or hidden by the JVM, in
     * which case the topmost frame is this bus's post. Each listener and event class is tried this
     * way once, so the JVM keeps the stack trace.
     */
    private static boolean isListenerTypeMismatch(ClassCastException e) {
        StackTraceElement[] trace = e.getStackTrace();
        if (trace.length == 0) return false;
        String top = trace[0].getClassName();
        return top.contains("$$Lambda") || top.equals(EventBus.class.getName());
    }
}
