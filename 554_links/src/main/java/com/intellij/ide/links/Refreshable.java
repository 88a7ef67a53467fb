/*
 * Lifecycle contract for objects that can be refreshed, declaring signals that carry events or
 * boolean flags.
 */
package com.intellij.ide.links;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Refreshable extends Lifecycle {
    /**
     * Interface fields are implicitly static and final, so every implementer shares these same
     * signal instances.
     */
    Signal<@NotNull Event> selectionChanged = new Signal<>();
    Signal<Boolean> visibilityChanged = new Signal<>();
    Signal<@NotNull Event> pathChanged = new Signal<>();
    Signal<Boolean> enabledChanged = new Signal<>();
    Signal<@Nullable Event> targetChanged = new Signal<>();
    void refresh();
}
