/*
 * Mirrors Refreshable's signals, with the action named update instead of refresh.
 */
package com.intellij.ide.links;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Updatable extends Lifecycle {
    /**
     * These static signals are distinct from Refreshable's same-named ones, so a class
     * implementing both must qualify the name.
     */
    Signal<@NotNull Event> selectionChanged = new Signal<>();
    Signal<Boolean> visibilityChanged = new Signal<>();
    Signal<@NotNull Event> pathChanged = new Signal<>();
    Signal<Boolean> enabledChanged = new Signal<>();
    Signal<@Nullable Event> targetChanged = new Signal<>();
    void update();
}
