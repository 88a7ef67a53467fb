/*
 * Collects ids of plugins reported by load and unload events into a pending set, and after a delay
 * of 5000 hands the whole batch to the holder's unloadPlugins. One atomic flag keeps only one
 * delayed run queued. The other stops two releases from overlapping. Ids that cannot be released
 * yet are put back and scheduled again.
 */
package com.intellij.ide.remote;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

class DynamicPluginSync implements DynamicPluginListener {
  private final AgreementHolder holder;
  private final AtomicBoolean unloadScheduled = new AtomicBoolean(false);
  private final AtomicBoolean unloadInProgress = new AtomicBoolean(false);
  private final Set<PluginId> pendingPluginIds = Collections.synchronizedSet(new HashSet<>());

  DynamicPluginSync(AgreementHolder agreementHolder) {
    holder = agreementHolder;
  }

  @Override
  public void pluginLoaded(@NotNull IdeaPluginDescriptor descriptor) {
    // Loaded plugins are queued only when they have a product code, while every unloaded plugin is
    // queued.
    if (descriptor.getProductCode() != null) {
      scheduleDeferredUnload(Collections.singleton(descriptor.getPluginId()));
    }
  }

  @Override
  public void pluginUnloaded(@NotNull IdeaPluginDescriptor descriptor, boolean isUpdate) {
    scheduleDeferredUnload(Collections.singleton(descriptor.getPluginId()));
  }

  void scheduleDeferredUnload(Set<PluginId> pluginIds) {
    // addAll returns false when every id is already pending, or the set is empty, so no new run is
    // needed.
    if (!pendingPluginIds.addAll(pluginIds)) {
      return;
    }
    // Only one delayed run is queued at a time; later ids are picked up by it.
    if (!unloadScheduled.getAndSet(true)) {
      AgreementHolder.runWithDelay(5000L, this::processPendingSet);
    }
  }

  private void releasePlugins(Set<PluginId> pluginIds) {
    if (pluginIds.isEmpty()) {
      return;
    }
    boolean retry = false;
    try {
      if (unloadInProgress.getAndSet(true)) {
        // Another release is running; try these ids again later.
        retry = true;
      } else {
        try {
          // While the holder is uninitialized or its tracker is updating, the ids are requeued
          // rather than dropped.
          if (AgreementHolder.isInitialized() && !holder.tracker.isUpdating()) {
            holder.unloadPlugins(pluginIds);
          } else {
            retry = true;
          }
        }
        finally {
          unloadInProgress.set(false);
        }
      }
    }
    finally {
      if (retry) {
        scheduleDeferredUnload(pluginIds);
      }
    }
  }

  private void processPendingSet() {
    // The flag is cleared before draining, so ids added from here on queue a fresh run.
    unloadScheduled.set(false);
    Set<PluginId> pluginIds;
    // Locking the synchronized set's own monitor makes the copy and clear atomic against
    // concurrent addAll calls.
    synchronized (pendingPluginIds) {
      pluginIds = new HashSet<>(pendingPluginIds);
      pendingPluginIds.clear();
    }
    releasePlugins(pluginIds);
  }
}
