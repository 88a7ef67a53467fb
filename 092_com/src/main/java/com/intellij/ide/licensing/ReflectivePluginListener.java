package com.intellij.ide.licensing;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class ReflectivePluginListener implements DynamicPluginListener {
  private final AtomicBoolean loaded;
  private final AtomicBoolean unloading;
  private final Set<PluginId> pluginIds;
  
  final Context context;
  
  protected ReflectivePluginListener(final Context context) {
    this.context = context;
    this.loaded = new AtomicBoolean(false);
    this.unloading = new AtomicBoolean(false);
    this.pluginIds = Collections.synchronizedSet(new HashSet<>());
  }

  @Override
  public void pluginLoaded(@NotNull final IdeaPluginDescriptor descriptor) {
    dispatchSetResult(Collections.singleton(descriptor.getPluginId()));
  }
  
  @Override
  public void pluginUnloaded(@NotNull final IdeaPluginDescriptor descriptor, boolean isUpdate) {
    dispatchSetResult(Collections.singleton(descriptor.getPluginId()));
  }

  void dispatchSetResult(Set<PluginId> ids) {
    tryDispatch(ids, context.getDelay(ids));
  }
  
  void tryDispatch(final Set<PluginId> ids, long delay) {
    if (!pluginIds.addAll(ids)) {
      return;
    }
    // a flush is already scheduled and will pick up the new ids
    if (loaded.getAndSet(true)) {
      return;
    }
    Context.schedule(delay, this::snapshotAndClear);
  }
  
  private void executeDueToScheduleOrExecutionOrInterrupt(Set<PluginId> ids) {
    if (ids.isEmpty()) {
      return;
    }
    boolean retry = false;
    try {
      // another run is in progress; queue the ids again
      if (unloading.getAndSet(true)) {
        retry = true;
        return;
      }
      try {
        if (Context.isReady() && context.state.get() == State.READY) {
          context.processPlugins(ids);
        } else {
          retry = true;
        }
      } finally {
        unloading.set(false);
      }
    } finally {
      if (retry) {
        dispatchSetResult(ids);
      }
    }
  }
  
  private void snapshotAndClear() {
    loaded.set(false);
    
    Set<PluginId> ids;
    synchronized (pluginIds) {
      ids = new HashSet<>(pluginIds);
      pluginIds.clear();
    }
    
    executeDueToScheduleOrExecutionOrInterrupt(ids);
  }

}
