/*
 * Runs suspend blocks per string key so that at most one run loop per key is active at a time. A
 * policy decides what happens to overlapping attempts: they are dropped, replaced by the newest
 * one, or queued. launch decides under a shared lock whether to start, record or reject an
 * attempt. When it starts one, it launches a coroutine running runLoop, which runs blocks one
 * after another and takes each next one under the same lock. A key's state entry is removed once
 * its loop finds nothing pending or ends, so a later launch creates fresh state.
 */
package com.intellij.air.backend.session.runtime.util

import com.intellij.platform.ide.progress.withBackgroundProgress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Coordinates single-flight execution per action key with a deterministic policy on overlapping attempts.
 *
 * - [SingleFlightPolicy.DROP]: Rejects overlapping attempts while a key is running.
 * - [SingleFlightPolicy.RESTART_LATEST]: Keeps only the most recent overlapping attempt queued.
 * - [SingleFlightPolicy.QUEUE]: Enqueues overlapping attempts and runs them in order.
 *
 * Progress wrapping is optional via [SingleFlightProgressRequest]. When present, each queued block runs
 * inside [withBackgroundProgress] using the provided project/title/cancellation/status-bar settings.
 */
  class SingleFlightActionGate {
  internal class PendingBlock(
    val block: suspend () -> Unit,
    val onDrop: (() -> Unit)?,
  )

  /**
   * Mutable per-key state, read and written only while holding lock; activePolicy is the policy
   * that started the current run.
   */
  internal class KeyState {
    var running: Boolean = false
    var activePolicy: SingleFlightPolicy? = null
    var policyMismatchLogged: Boolean = false
    var latestBlock: PendingBlock? = null
    val queuedBlocks: ArrayDeque<suspend () -> Unit> = ArrayDeque()
  }

  private val lock: Any = Any()

  private val states: HashMap<String, KeyState> = hashMapOf()

  /**
   * Returns false when the key has no entry, which is the case after its run has ended.
   */
  fun isInFlight(key: String): Boolean = synchronized(lock) { states[key]?.running == true }

  fun launch(
    scope: CoroutineScope,
    key: String,
    policy: SingleFlightPolicy = SingleFlightPolicy.DROP,
    progress: SingleFlightProgressRequest? = null,
    onDrop: (() -> Unit)? = null,
    onAccepted: (() -> Unit)? = null,
    onReleased: (() -> Unit)? = null,
    block: suspend () -> Unit,
  ): Job? {
    require(onAccepted == null || policy == SingleFlightPolicy.DROP) {
      "onAccepted is only supported with DROP policy"
    }
    require(onReleased == null || policy == SingleFlightPolicy.DROP) {
      "onReleased is only supported with DROP policy"
    }

    val state = synchronized(lock) {
      val keyState = states.getOrPut(key) { KeyState() }
      val activePolicy = keyState.activePolicy
      // A mismatch only logs; the requested policy, not the active one, still decides this
      // attempt's fate.
      if (
        keyState.running &&
        activePolicy != null &&
        activePolicy != policy &&
        !keyState.policyMismatchLogged
      ) {
        keyState.policyMismatchLogged = true
        LOG.warn(
          "SingleFlightActionGate policy mismatch for key '$key': " +
            "active=$activePolicy, requested=$policy"
        )
      }
      when (policy) {
        SingleFlightPolicy.DROP -> {
          if (keyState.running) {
            onDrop?.invoke()
            return null
          }
        }
        SingleFlightPolicy.RESTART_LATEST -> {
          if (keyState.running) {
            // Example: while a run is active, attempt A is stored, then B arrives, so A's onDrop
            // is called and B is stored; B runs after the current block.
            keyState.latestBlock?.onDrop?.invoke()
            keyState.latestBlock = PendingBlock(block, onDrop)
            return null
          }
        }
        SingleFlightPolicy.QUEUE -> {
          if (keyState.running) {
            // Queued blocks are stored without their onDrop callback.
            keyState.queuedBlocks.addLast(block)
            return null
          }
        }
      }
      keyState.running = true
      keyState.activePolicy = policy
      keyState.policyMismatchLogged = false
      keyState
    }

    try {
      onAccepted?.invoke()
    } catch (t: Throwable) {
      // The two-argument remove deletes the entry only if it still maps to this run's state.
      synchronized(lock) { states.remove(key, state) }
      throw t
    }

    // Tracks whether the coroutine body ran; if not, cleanup falls to the completion handler.
    var started = false
    val job = scope.launch {
      started = true
      runLoop(
        key = key,
        state = state,
        policy = policy,
        progress = progress,
        initialBlock = block,
        onReleased = onReleased,
      )
    }
    // If the job is cancelled before its body starts, runLoop and its finally never run, so this
    // handler clears the entry and calls onReleased instead.
    job.invokeOnCompletion {
        if (!started) {
            synchronized(lock) { states.remove(key, state) }
            onReleased?.invoke()
        }
    }
    return job
  }

  internal suspend fun runLoop(
    key: String,
    state: KeyState,
    policy: SingleFlightPolicy,
    progress: SingleFlightProgressRequest?,
    initialBlock: suspend () -> Unit,
    onReleased: (() -> Unit)?,
  ) {
    var nextBlock: (suspend () -> Unit)? = initialBlock
    try {
      while (nextBlock != null) {
        val blockToRun = nextBlock
        if (progress == null) {
          blockToRun()
        } else {
          withBackgroundProgress(
            progress.project,
            progress.title,
            progress.cancellation,
            null,
            progress.visibleInStatusBar,
            { blockToRun() }
          )
        }

        nextBlock = synchronized(lock) {
          // Another run owns the key or the entry is gone, so this loop stops without taking
          // pending work.
          if (states[key] != state) {
            return@synchronized null
          }
          val pending = when (policy) {
            SingleFlightPolicy.DROP -> null
            SingleFlightPolicy.RESTART_LATEST -> {
              val toRun = state.latestBlock?.block
              state.latestBlock = null
              toRun
            }
            SingleFlightPolicy.QUEUE -> state.queuedBlocks.removeFirstOrNull()
          }
          // Removing the entry in the same critical section that finds nothing pending means a
          // concurrent launch either records its block before this check or starts a fresh run.
          if (pending == null) {
            states.remove(key, state)
          }
          pending
        }
      }
    } finally {
      // Runs on normal exit, exception or cancellation; any unrun RESTART_LATEST block is
      // discarded and its onDrop is called outside the lock.
      val dropped = synchronized(lock) {
        states.remove(key, state)
        val pending = state.latestBlock
        state.latestBlock = null
        pending
      }
      dropped?.onDrop?.invoke()
      onReleased?.invoke()
    }
  }

}
