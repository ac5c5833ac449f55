/*
 * Lets objects register public methods under string event names and later have those methods
 * called with arguments, either through explicit on() calls or by scanning @Subscribe and
 * @SubscribeOnNamespace annotations. eventsTable maps each event name to a weak map from target to
 * methods, so registrations do not keep targets alive. Each dispatch starts on a cached thread
 * pool and moves to the target's runOnUiThread method when it has one. Events enabled through
 * setEvent keep their arguments, and any later registration for such an event is called at once
 * with them. Namespaced names take the form "namespace:event".
 */
package com.belmeto.sdk.experimental;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Events {

    private WeakHashMap<String, WeakHashMap<Object, Method[]>> eventsTable = new WeakHashMap<>();
    private Set<String> eventKeys = new HashSet<>();
    /**
     * Sticky arguments per event name, filled by setEvent and read by on().
     */
    private ConcurrentHashMap<String, Object[]> enabledEvents = new ConcurrentHashMap<>();
    /**
     * Cached pool: idle threads are reused and new ones are made when all are busy, so dispatches
     * may run at the same time.
     */
    private Executor executor = Executors.newCachedThreadPool();
    private static Events events;

    private Events() {
    }

    /**
     * Created on the first call; every later call returns that same instance.
     */
    public static Events getInstance() {
        if (events == null) {
            events = new Events();
        }
        return events;
    }

    /**
     * Reads each argument's runtime class, so every element must be non-null; a null array gives
     * null.
     */
    private Class[] getParameterTypes(Object... parameters) {
        if (parameters == null) {
            return null;
        }

        Class[] types = new Class[parameters.length];

        for (int i = 0; i < parameters.length; i++) {
            types[i] = parameters[i].getClass();
        }

        return types;
    }

    /**
     * On the pool thread, looks up a public runOnUiThread(Runnable) on the target, such as an
     * Android Activity, and hands it the call; without one, NoSuchMethodException sends the call
     * directly on the pool thread. Failures of the target method are printed, not thrown.
     */
    private void invoke(final Object ofObject, final Method ofMethod, final Object... params) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    ofObject.getClass().getMethod("runOnUiThread", Runnable.class).invoke(ofObject, new
                            Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        ofMethod.invoke(ofObject, params);
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    } catch (InvocationTargetException e) {
                                        e.printStackTrace();
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                } catch (NoSuchMethodException e) {
                    try {
                        ofMethod.invoke(ofObject, params);
                    } catch (InvocationTargetException e1) {
                        e1.printStackTrace();
                    } catch (IllegalAccessException e1) {
                        e1.printStackTrace();
                    } catch (IllegalArgumentException ea) {
                        ea.printStackTrace();
                    }
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The target must already be registered for the event, since both lookups are dereferenced
     * without a check. Each non-null method is dispatched separately with the same arguments.
     */
    public void invoke(Object target, String event, Object... params) {
        for (Method method : this.eventsTable.get(event).get(target)) {
            if (method != null) {
                this.invoke(target, method, params);
            }
        }
    }

    /**
     * Joins the names with a colon; for namespace chat and event open the key is chat:open.
     */
    public void invoke(String namespace, String event, Object... params) {
        invoke(namespace + ":" + event, params);
    }

    /**
     * Unknown events are ignored; otherwise every registered target for the event is dispatched.
     */
    public void invoke(String event, Object... params) {
        if (this.eventsTable.containsKey(event)) {
            for (Object target : this.eventsTable.get(event).keySet()) {
                this.invoke(target, event, params);
            }
        }
    }

    public void on(String event, Object target, String method) {
        this.on(event, target, method, false);
    }

    /**
     * getMethods returns every public method, inherited ones included, so all overloads with that
     * name are registered and each later gets the same arguments; those whose parameters do not
     * match fail with a printed IllegalArgumentException.
     */
    public void on(String event, Object target, String method, boolean value) {
        List<Method> list = new ArrayList<>();
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                list.add(m);
            }
        }
        this.on(event, target, list.toArray(new Method[list.size()]), value);
    }

    public void on(String event, Object target, Method[] method, String name, boolean value) {
        List<Method> list = new ArrayList<>();
        for (Method m : method) {
            if (m.getName().equals(name)) {
                list.add(m);
            }
        }

        this.on(event, target, list.toArray(new Method[list.size()]), value);
    }

    /**
     * When the event is new or value is true, the event's target map is replaced, so value true
     * drops every other target registered for it. The target's method array then replaces any
     * array it had before.
     */
    public void on(String event, Object target, Method[] method, boolean value) {


        if (this.eventsTable.containsKey(event) == false || value == true) {
            this.eventsTable.put(event, new WeakHashMap<Object, Method[]>());
        }
        // Adds the event name to eventKeys; the set keeps it once however often it is registered.
        for (String key : this.eventsTable.keySet()) {
            if (key.equals(event)) {
                this.eventKeys.add(key);
            }
        }

        this.eventsTable.get(event).put(target, method);

        // An enabled event fires for the new target straight away with the stored arguments.
        if (this.enabledEvents.containsKey(event)) {
            this.invoke(target, event, enabledEvents.get(event));
        }
    }

    public void setEvent(String namespace, String event, boolean value, Object... params) {
        setEvent(namespace + ":" + event, value, params);
    }

    /**
     * Enabling only stores the arguments for later registrations; it does not call targets already
     * registered.
     */
    public void setEvent(String event, boolean value, Object... params) {
        if (value) {
            this.enabledEvents.put(event, params);
        } else {
            this.enabledEvents.remove(event);
        }
    }

    /**
     * Each listed name registers the method alone for this target, so two annotated methods on one
     * target with the same name leave only one, chosen by getMethods order.
     */
    public void subscribe(Object target) {
        for (Method m : target.getClass().getMethods()) {
            if (m.getAnnotation(Subscribe.class) != null) {
                Subscribe subscribe = m.getAnnotation(Subscribe.class);
                String[] subscriptions = subscribe.value();

                for (String s : subscriptions) {
                    this.on(s, target, new Method[]{m}, subscribe.override());
                }
            }
        }
    }

    /**
     * Same as subscribe, but each name is prefixed with the namespace and a colon.
     */
    public void subscribeNamespace(String namespace, Object target) {
        for (Method m : target.getClass().getMethods()) {
            if (m.getAnnotation(SubscribeOnNamespace.class) != null) {
                SubscribeOnNamespace subscribe = m.getAnnotation(SubscribeOnNamespace.class);
                String[] subscriptions = subscribe.value();

                for (String s : subscriptions) {
                    this.on(namespace + ":" + s, target, new Method[]{m}, subscribe.override());
                }
            }
        }
    }

    /**
     * Removes the target from every event; event names and stored arguments stay.
     */
    public void unSubscribe(Object target) {
        for (Object eventName : this.eventsTable.keySet()) {
            if (this.eventsTable.get(eventName) != null) {
                this.eventsTable.get(eventName).remove(target);
            }
        }
    }

    /**
     * Holder for a name, an Event and data values, with no behaviour of its own.
     */
    public static class EventAction<T> {
        private String name;
        private Event event;
        private T[] data;

        public EventAction(String name, Event event, T... data) {
            this.name = name;
            this.event = event;
            this.data = data;
        }

        public T[] getData() {
            return data;
        }

        public Event getEvent() {
            return event;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Bundles an event name with arguments so it can be broadcast later to every target through
     * the singleton.
     */
    public static class Event {
        private String event;
        private Object[] params;

        public Event(String event, Object... params) {
            this.event = event;
            this.params = params;
        }

        public void invoke() {
            Events.getInstance().invoke(this.event, this.params);
        }
    }
}
