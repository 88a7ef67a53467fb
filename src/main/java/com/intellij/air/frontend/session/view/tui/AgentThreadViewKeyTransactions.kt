/*
 * Serializes work per string key with reentrant ownership. Each key gets a State on first use and
 * loses it when its last user leaves. The user count is guarded by the map's monitor, and
 * ownership by the state's own lock.
 */
package com.intellij.air.frontend.session.view.tui

import java.util.HashMap
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

private class AgentThreadViewKeyTransactions {
  // Runs the operation exclusively per key; the owning thread may re-enter.
  fun <T> transaction(key: String, operation: () -> T): T {
    // The user count rises before waiting, so the state cannot be removed while this thread waits
    // for it.
    val state = synchronized(states) {
      val instance = states.getOrPut(key, ::State)
      instance.users += 1
      instance
    }
    val currentThread = Thread.currentThread()
    try {
      var reservationAcquired = false
      try {
        state.lock.withLock {
          // signalAll wakes every waiter but only one can take ownership, so each woken thread
          // rechecks.
          while (state.ownerThread != null && state.ownerThread !== currentThread) {
            state.idle.await()
          }
          state.ownerThread = currentThread
          state.reservationDepth += 1
          reservationAcquired = true
        }
        return operation()
      }
      finally {
        if (reservationAcquired) {
          state.lock.withLock {
            check(state.ownerThread === currentThread)
            state.reservationDepth -= 1
            // Nested calls raise the depth, for example to 2. Ownership is freed only when the
            // depth falls back to 0.
            if (state.reservationDepth == 0) {
              state.ownerThread = null
              state.idle.signalAll()
            }
          }
        }
      }
    }
    finally {
      synchronized(states) {
        state.users -= 1
        if (state.users == 0) {
          // Two-argument remove drops only this exact instance.
          states.remove(key, state)
        }
      }
    }
  }

  private val states = HashMap<String, State>()

  private class State {
    val lock = ReentrantLock()
    val idle: Condition = lock.newCondition()
    var ownerThread: Thread? = null
    var reservationDepth: Int = 0
    var users: Int = 0
  }
}
