/*
 * Serializes suspending operations per string key. Each key gets a mutex, a generation counter and
 * a user count, created on first use. The state is removed when its last concurrent caller leaves.
 * invalidate bumps the counter, so a value captured in an earlier token stops matching it.
 */
package com.intellij.air.frontend.session.view.tui

import java.util.HashMap
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.jetbrains.annotations.TestOnly

internal class AgentThreadViewCoroutineKeyTransactions {
  private val states = HashMap<String, State>()

  suspend fun <T> transaction(
    key: String,
    operation: suspend (AgentThreadViewMutationToken) -> T,
  ): T {
    val state = synchronized(states) {
      // The user count rises before waiting on the mutex, so queued callers keep the entry alive.
      states.getOrPut(key, ::State).also { it.users += 1 }
    }
    try {
      return state.mutex.withLock {
        operation(AgentThreadViewMutationToken(state.generation, state.generation.get()))
      }
    }
    finally {
      // the per-key state is dropped once its last user leaves
      synchronized(states) {
        state.users -= 1
        if (state.users == 0) {
          // Removing only when the key still maps to this exact state leaves any newer state in
          // place.
          states.remove(key, state)
        }
      }
    }
  }

  fun invalidate(key: String) {
    // For an unknown key, nothing happens.
    synchronized(states) { states[key] }?.generation?.incrementAndGet()
  }

  private class State {
    val mutex: Mutex = Mutex()
    val generation: AtomicLong = AtomicLong()
    var users: Int = 0
  }

  @TestOnly
  fun stateCount(): Int = synchronized(states) { states.size }
}
