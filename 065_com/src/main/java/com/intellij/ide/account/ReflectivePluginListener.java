/*
 * Batches plugin load and unload events into a pending set of plugin ids and hands them to the
 * owning PluginStateManager after a delay. Each event goes through refreshPluginPresence, which
 * asks the owner for a delay and adds the ids to the pending set. Adding new ids arms one
 * scheduled flush. The flush snapshots and clears the set, then applies it only when the manager
 * allows it and is READY; otherwise it requeues the ids.
 */
package com.intellij.ide.account;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class ReflectivePluginListener implements DynamicPluginListener {
    private final Set<PluginId> trackedPluginIds;
    private final AtomicBoolean active;
    private final AtomicBoolean initialized;
    private final PluginStateManager owner;

    protected ReflectivePluginListener(PluginStateManager owner) {
        this.owner = owner;
        this.initialized = new AtomicBoolean(false);
        this.active = new AtomicBoolean(false);
        this.trackedPluginIds = Collections.synchronizedSet(new HashSet<>());
    }

    @Override
    public void pluginLoaded(@NotNull IdeaPluginDescriptor pluginDescriptor) {
        refreshPluginPresence(Collections.singleton(pluginDescriptor.getPluginId()));
    }

    @Override
    public void pluginUnloaded(@NotNull IdeaPluginDescriptor pluginDescriptor, boolean dynamicUnload) {
        refreshPluginPresence(Collections.singleton(pluginDescriptor.getPluginId()));
    }

    void refreshPluginPresence(Set<PluginId> pluginIds) {
        long delay = owner.getUpdateDelay(pluginIds);
        flushPendingPluginState(pluginIds, delay);
    }

    void flushPendingPluginState(Set<PluginId> pluginIds, long delay) {
        // addAll returns false when every id is already pending, so duplicate events neither
        // schedule nor delay a flush.
        if (!trackedPluginIds.addAll(pluginIds)) {
            return;
        }
        // Only one flush is scheduled at a time; later ids join the pending set.
        if (!active.getAndSet(true)) {
            PluginStateManager.schedule(delay, (Runnable) this::runCopyAndNotify);
        }
    }

    private void applyChanges(Set<PluginId> pluginIds) {
        if (pluginIds.isEmpty()) {
            return;
        }
        boolean retry = false;
        try {
            // getAndSet checks and claims the flag in one step, so two flushes never apply at the
            // same time.
            if (initialized.getAndSet(true)) {
                // Another apply is running; queue the ids again.
                retry = true;
            } else {
                try {
                    if (PluginStateManager.canApplyChanges()
                            && owner.state.get() == ManagerState.READY) {
                        owner.applyPluginChanges(pluginIds);
                    } else {
                        retry = true;
                    }
                } finally {
                    // Resetting the flag in finally keeps an exception from applyPluginChanges
                    // from blocking every later apply.
                    initialized.set(false);
                }
            }
        } finally {
            if (retry) {
                // Requeued ids go back through refreshPluginPresence, so they get a fresh delay
                // and merge with newer pending ids.
                refreshPluginPresence(pluginIds);
            }
        }
    }

    private void runCopyAndNotify() {
        // The flag is cleared before the snapshot, so ids added during this run schedule another
        // flush instead of being lost.
        active.set(false);
        Set<PluginId> snapshotCopy;
        // Take a snapshot while preventing concurrent modification of the pending set.
        synchronized (trackedPluginIds) {
            snapshotCopy = new HashSet<>(trackedPluginIds);
            trackedPluginIds.clear();
        }
        applyChanges(snapshotCopy);
    }
}
