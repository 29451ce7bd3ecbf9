/*
 * A process-wide bus. register appends a token, a class and an action. send copies the list under
 * the lock, then outside it calls each action whose token equals the given one and whose class
 * accepts the message. The recipient argument is not stored, and nothing in this class removes a
 * registration.
 */
package com.velvonex.mvvm.bus;

import com.velvonex.mvvm.binding.command.BindingConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * A message bus keyed by token: a recipient registers an action for a token and a message class,
 * and send hands a message to every action of its token whose class fits it.
 */
public class Messenger {

    private static Messenger defaultInstance;

    private final List<Registration<?>> registrations = new ArrayList<>();

    public static Messenger getDefault() {
        if (defaultInstance == null) {
            synchronized (Messenger.class) {
                if (defaultInstance == null) {
                    defaultInstance = new Messenger();
                }
            }
        }
        return defaultInstance;
    }

    public synchronized <T> void register(Object recipient, Object token, Class<T> tClass, BindingConsumer<T> action) {
        registrations.add(new Registration<>(token, tClass, action));
    }

    /**
     * Delivers synchronously, on the caller's thread, in registration order.
     */
    public void send(Object message, Object token) {
        List<Registration<?>> targets;
        synchronized (this) {
            // Delivering from a copy lets an action register further actions during send; those
            // only take part in the next send.
            targets = new ArrayList<>(registrations);
        }
        for (Registration<?> registration : targets) {
            // Tokens match with equals, so distinct but equal objects match. isInstance accepts
            // subclasses, so e.g. a registration for Object gets every message sent with its
            // token.
            if (registration.token.equals(token) && registration.tClass.isInstance(message)) {
                registration.deliver(message);
            }
        }
    }

    private static class Registration<T> {
        final Object token;
        final Class<T> tClass;
        final BindingConsumer<T> action;

        Registration(Object token, Class<T> tClass, BindingConsumer<T> action) {
            this.token = token;
            this.tClass = tClass;
            this.action = action;
        }

        void deliver(Object message) {
            // The cast cannot fail, because send has already checked isInstance.
            action.call(tClass.cast(message));
        }
    }
}
