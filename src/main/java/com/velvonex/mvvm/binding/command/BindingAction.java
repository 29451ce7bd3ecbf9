/*
 * The no-argument callback that a BindingCommand runs when executed.
 */
package com.velvonex.mvvm.binding.command;

/**
 * A command without a parameter.
 */
public interface BindingAction {
    void call();
}
