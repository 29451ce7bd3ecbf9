/*
 * Wraps a BindingAction so a layout can trigger it; execute does nothing when the action is null.
 */
package com.velvonex.mvvm.binding.command;

/**
 * What a bound view runs: an action without a value.
 */
public class BindingCommand<T> {

    private BindingAction execute;

    public BindingCommand(BindingAction execute) {
        this.execute = execute;
    }

    public void execute() {
        if (execute != null) {
            execute.call();
        }
    }
}
