/*
 * Retires file keys after a delay unless they are cancelled first. Each scheduled key gets its own
 * State object, and both task installation and timer firing check that object by identity against
 * the map, so work left over from a cancelled or replaced schedule is dropped. Timer, cancel and
 * retire calls all run outside the lock.
 */
package com.intellij.air.frontend.session.view.tui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AgentThreadViewTablessRuntimeRetirementCoordinator(
  private val timer: AgentThreadViewRuntimeTimer,
  private val retirementDelayMs: Long = DEFAULT_RETIREMENT_DELAY_MS,
  private val retire: (String) -> Unit,
) {
  private class State(var task: AgentThreadViewScheduledTask? = null)

  private val states = HashMap<String, State>()
  private var disposed = false

  fun schedule(fileKey: String) {
    val state = synchronized(this) {
      // A key that is already pending is not rescheduled, so its original deadline stands.
      if (disposed || states.containsKey(fileKey)) {
        return
      }
      State().also { states[fileKey] = it }
    }
    val task = timer.schedule(retirementDelayMs) { fire(fileKey, state) }
    val installed = synchronized(this) {
      // If cancel or dispose ran while the timer was being called, the unused task is cancelled
      // below.
      if (disposed || states[fileKey] !== state || state.task != null) {
        false
      }
      else {
        state.task = task
        true
      }
    }
    if (!installed) {
      task.cancel()
    }
  }

  fun cancel(fileKey: String) {
    // Not gated on disposal: an already scheduled task always stays cancellable.
    val task = synchronized(this) {
      states.remove(fileKey)?.task
    }
    task?.cancel()
  }

  fun dispose() {
    val tasks = synchronized(this) {
      if (disposed) {
        return
      }
      disposed = true
      states.values.mapNotNull { it.task }.also { states.clear() }
    }
    tasks.forEach { it.cancel() }
  }

  private fun fire(fileKey: String, state: State) {
    val shouldRetire = synchronized(this) {
      // Removing the key before retire runs means a later schedule for it starts a fresh delay.
      if (disposed || states[fileKey] !== state) {
        false
      }
      else {
        states.remove(fileKey)
        true
      }
    }
    if (shouldRetire) {
      retire(fileKey)
    }
  }

  private companion object {
    const val DEFAULT_RETIREMENT_DELAY_MS = 60_000L
  }
}
