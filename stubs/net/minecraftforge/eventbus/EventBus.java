// Stand-in for Forge 47: plain behaviour for the mod's calls.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Plain bus: listeners in priority order, dispatched by the event's class and superclasses. */
public class EventBus implements IEventBus {
    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        for (Method method : (isClass ? (Class<?>) target : target.getClass()).getDeclaredMethods()) {
            SubscribeEvent sub = method.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(method.getModifiers()) != isClass) {
                continue;
            }
            Type generic = null;
            if (method.getGenericParameterTypes()[0] instanceof ParameterizedType p) {
                generic = p.getActualTypeArguments()[0];
                generic = generic instanceof ParameterizedType g ? g.getRawType() : generic;
            }
            method.setAccessible(true);
            add(new Listener(sub.priority(), sub.receiveCanceled(), method.getParameterTypes()[0], generic, event -> {
                try {
                    method.invoke(isClass ? null : target, event);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof Error err) {
                        throw err;
                    }
                    throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }));
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        // The event type of a lambda is erased; it is learned on dispatch (see Listener.tryAccept).
        addListener(EventPriority.NORMAL, false, null, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(new Listener(priority, receiveCanceled, eventType, null, (Consumer<Event>) consumer));
    }

    /**
     * Nothing checks the event type here, unlike Forge's mod bus, which rejects listeners for
     * events that are not IModBusEvent.
     */
    private synchronized void add(Listener listener) {
        int at = listeners.size();
        while (at > 0 && listeners.get(at - 1).priority.compareTo(listener.priority) > 0) {
            at--;
        }
        listeners.add(at, listener);
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        for (Listener listener : snapshot) {
            if (event.isCanceled() && !listener.receiveCanceled) {
                continue;
            }
            if (listener.type == null) {
                listener.tryAccept(event);
            } else if (listener.type.isInstance(event) && (listener.generic == null
                    || event instanceof GenericEvent<?> g && listener.generic.equals(g.getGenericType()))) {
                listener.consumer.accept(event);
            }
        }
        return event.isCancelable() && event.isCanceled();
    }

    private record Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Type generic,
            Consumer<Event> consumer, Set<Class<?>> accepted, Set<Class<?>> rejected) {
        Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Type generic, Consumer<Event> consumer) {
            this(priority, receiveCanceled, type, generic, consumer, new HashSet<>(), new HashSet<>());
        }

        /**
         * A lambda of unknown event type: a cast failure in the lambda's own accept (a hidden frame,
         * so the top frame is probe) means the event is not of its type.
         */
        void tryAccept(Event event) {
            // The first event of each unseen class runs the listener as a probe, so a matching
            // lambda gets it then; Forge instead resolves the lambda's event type when the
            // listener is added.
            Class<?> cls = event.getClass();
            if (accepted.contains(cls)) {
                consumer.accept(event);
            } else if (!rejected.contains(cls)) {
                try {
                    probe(event);
                    accepted.add(cls);
                } catch (ClassCastException e) {
                    StackTraceElement top = e.getStackTrace().length > 0 ? e.getStackTrace()[0] : null;
                    if (top == null || !(top.getMethodName().equals("probe") && top.getClassName().equals(Listener.class.getName())
                            || top.getMethodName().equals("accept") && top.getClassName().equals(consumer.getClass().getName()))) {
                        accepted.add(cls);
                        throw e;
                    }
                    rejected.add(cls);
                }
            }
        }

        private void probe(Event event) {
            consumer.accept(event);
        }
    }
}
