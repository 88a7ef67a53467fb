package com.intellij.air.frontend.localLaunch

// The one-shot bookkeeping of the start: a publish after the dispose is refused, and the
// dispose hands back what was published, whatever the state.
internal class LocalLaunchServingSlot<T : Any> {
  private var value: T? = null
  private var disposed = false

  @Synchronized
  fun publish(running: T): Boolean {
    // Once disposed, a publish is refused, and the caller must stop what it tried to publish.
    if (disposed) return false
    value = running
    return true
  }

  @Synchronized
  fun dispose(): T? {
    disposed = true
    // Clearing the value makes current() return null from now on, and nothing is handed back
    // twice.
    return value.also { value = null }
  }

  @Synchronized
  fun current(): T? = value
}
