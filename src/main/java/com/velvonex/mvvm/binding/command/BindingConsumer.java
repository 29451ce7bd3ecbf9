/*
 * A one-value callback, used as the action that Messenger delivers messages to.
 */
package com.velvonex.mvvm.binding.command;

/**
 * A command that takes one value.
 */
public interface BindingConsumer<T> {
    void call(T t);
}
