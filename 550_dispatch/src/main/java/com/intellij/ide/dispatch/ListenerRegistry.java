package com.intellij.ide.dispatch;

import java.util.List;

public interface ListenerRegistry extends Sink {
  /**
   * Interface fields are static and final, so every implementation shares these two registries.
   */
  Registry<Callback> handlers = new Registry<>();
  Registry<List<Subscription>> entries = new Registry<>();
}
