/*
 * Keeps one retained runtime claim per file key and reconciles it repeatedly through the injected
 * reconcile callback, driven by immediate triggers, a shared periodic heartbeat and per-key
 * exponential retry. Public calls, completions and timer callbacks change state only while holding
 * the instance lock, and they record the side effects they need as Action values. execute then
 * runs those actions outside the lock, so reconcile, the timer and both listeners are never called
 * while it is held. Generation counters and State identity checks make stale timer callbacks and
 * late completions do nothing.
 */
package com.intellij.air.frontend.session.view.tui

import kotlin.collections.ArrayDeque
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentThreadViewRetainedRuntimeReconciliationCoordinator(
  private val timer: AgentThreadViewRuntimeTimer,
  private val reconcile: (fileKey: String, runtimeClaimId: String, onComplete: (AgentThreadViewRetainedRuntimeReconciliationOutcome) -> Unit) -> Unit,
  private val onAccepted: (fileKey: String, runtimeClaimId: String, AgentThreadViewRetainedRuntimeReconciliationOutcome.Accepted) -> Unit,
  private val onRejected: (fileKey: String, runtimeClaimId: String, AgentThreadViewRetainedRuntimeReconciliationOutcome.Rejected) -> Unit,
  private val retryInitialMs: Long = 1_000,
  private val retryMaxMs: Long = 30_000,
  private val heartbeatIntervalMs: Long = 30_000,
) {
  /**
   * Insertion-ordered, so the heartbeat triggers keys in the order they were first retained;
   * whether this map is empty decides whether a heartbeat should exist.
   */
  private val states = LinkedHashMap<String, State>()
  private var heartbeatTask: AgentThreadViewScheduledTask? = null
  /**
   * Bumped on every schedule or teardown, so a heartbeat callback or ScheduleHeartbeat action
   * carrying an older number is ignored.
   */
  private var heartbeatGeneration = 0L
  /**
   * True between deciding under the lock to schedule a heartbeat and installing the task in
   * execute, which stops a second heartbeat being scheduled in that window.
   */
  private var heartbeatSchedulePending = false
  private var disposed = false

  fun retain(fileKey: String, runtimeClaimId: String) {
    val actions = synchronized(this) {
      if (disposed) return
      buildList {
        val existing = states[fileKey]
        // Re-retaining the same claim keeps its State, backoff and in-flight flag; a different
        // claim gets a fresh State, so completions for the old State fail the identity check in
        // complete.
        if (existing == null || existing.runtimeClaimId != runtimeClaimId) {
          existing?.retryTask?.let { add(Action.Cancel(it)) }
          states[fileKey] = State(
            runtimeClaimId = runtimeClaimId,
            retryDelayMs = retryInitialMs,
          )
        }
        ensureHeartbeatLocked()?.let(::add)
        // Every retain asks for an immediate reconcile; if one is already running for this State,
        // this only sets pendingImmediate.
        triggerLocked(fileKey)?.let(::add)
      }
    }
    execute(actions)
  }

  fun release(fileKey: String) {
    val actions = synchronized(this) {
      val state = states.remove(fileKey) ?: return
      buildList {
        state.retryTask?.let { add(Action.Cancel(it)) }
        // Releasing the last key stops the heartbeat, and the generation bump invalidates a
        // heartbeat that is already firing or not yet installed.
        if (states.isEmpty()) {
          heartbeatTask?.let { add(Action.Cancel(it)) }
          heartbeatTask = null
          heartbeatSchedulePending = false
          heartbeatGeneration += 1
        }
      }
    }
    execute(actions)
  }

  fun dispose() {
    val actions = synchronized(this) {
      // A second dispose returns at once, and retain returns early after disposal, so no new keys
      // or timers appear.
      if (disposed) return
      disposed = true
      buildList {
        states.values.forEach { state ->
          state.retryTask?.let { add(Action.Cancel(it)) }
        }
        heartbeatTask?.let { add(Action.Cancel(it)) }
        states.clear()
        heartbeatTask = null
        heartbeatSchedulePending = false
        heartbeatGeneration += 1
      }
    }
    execute(actions)
  }

  // Starts a reconciliation for the key, or marks it pending if one is already running.
  private fun triggerLocked(fileKey: String): Action.Reconcile? {
    val state = states[fileKey] ?: return null
    val retryToCancel = state.retryTask
    state.retryTask = null
    // Makes any retry callback already queued, or a ScheduleRetry not yet installed, fail its
    // generation check.
    state.retryGeneration += 1
    if (state.inFlight) {
      state.pendingImmediate = true
      return null
    }
    state.inFlight = true
    return Action.Reconcile(fileKey, state, retryToCancel)
  }

  private fun complete(
    fileKey: String,
    expectedState: State,
    outcome: AgentThreadViewRetainedRuntimeReconciliationOutcome,
  ) {
    val actions = synchronized(this) {
      val state = states[fileKey] ?: return
      // Completions for a released or replaced State are dropped, so listeners never see outcomes
      // for superseded claims.
      if (state !== expectedState) {
        return
      }
      state.inFlight = false
      buildList {
        when (outcome) {
          is AgentThreadViewRetainedRuntimeReconciliationOutcome.Accepted -> {
            state.retryDelayMs = retryInitialMs
            add(Action.Accepted(fileKey, state.runtimeClaimId, outcome))
          }

          // NotReady keeps the current backoff and schedules nothing; the next attempt comes from
          // the heartbeat or another retain.
          AgentThreadViewRetainedRuntimeReconciliationOutcome.NotReady -> Unit

          AgentThreadViewRetainedRuntimeReconciliationOutcome.Retry -> {
            val delayMs = state.retryDelayMs
            // With the defaults, successive delays are 1000, 2000, 4000, 8000, 16000, then 30000
            // (32000 capped), then 30000; Accepted resets them to 1000.
            state.retryDelayMs = (delayMs * 2).coerceAtMost(retryMaxMs)
            state.retryGeneration += 1
            add(Action.ScheduleRetry(fileKey, state, state.retryGeneration, delayMs))
          }

          is AgentThreadViewRetainedRuntimeReconciliationOutcome.Rejected -> {
            // If another trigger arrived during the attempt, the key is kept and DrainPending
            // reconciles it again; onRejected is reported in both cases.
            if (!state.pendingImmediate) {
              states.remove(fileKey)
              state.retryTask?.let { add(Action.Cancel(it)) }
              if (states.isEmpty()) {
                heartbeatTask?.let { add(Action.Cancel(it)) }
                heartbeatTask = null
                heartbeatSchedulePending = false
                heartbeatGeneration += 1
              }
            }
            add(Action.Rejected(fileKey, state.runtimeClaimId, outcome))
          }
        }
        // Only a State that is still registered drains its pending trigger; a rejected and removed
        // State does not.
        if (states[fileKey] === state) {
          add(Action.DrainPending(fileKey, state))
        }
      }
    }
    execute(actions)
  }

  private fun ensureHeartbeatLocked(): Action.ScheduleHeartbeat? {
    if (heartbeatTask != null || heartbeatSchedulePending || states.isEmpty()) {
      return null
    }
    heartbeatGeneration += 1
    heartbeatSchedulePending = true
    return Action.ScheduleHeartbeat(generation = heartbeatGeneration)
  }

  private fun heartbeat(expectedGeneration: Long) {
    val actions = synchronized(this) {
      if (heartbeatGeneration != expectedGeneration) {
        return
      }
      // The heartbeat is one-shot, so clearing these lets ensureHeartbeatLocked re-arm it below.
      heartbeatTask = null
      heartbeatSchedulePending = false
      if (disposed || states.isEmpty()) {
        return
      }
      buildList {
        // Keys with a reconcile in flight only get pendingImmediate; the rest start a new
        // reconcile.
        states.keys.toList().forEach { fileKey ->
          triggerLocked(fileKey)?.let(::add)
        }
        ensureHeartbeatLocked()?.let(::add)
      }
    }
    execute(actions)
  }

  // Runs the collected actions outside the lock; scheduled tasks are installed only if still current.
  private fun execute(initialActions: List<Action>) {
    val actions = ArrayDeque<Action>()
    actions.addAll(initialActions)
    // A queue is used because DrainPending can add a Reconcile that must run in the same loop.
    while (actions.isNotEmpty()) {
      when (val action = actions.removeFirst()) {
        is Action.Accepted -> onAccepted(action.fileKey, action.runtimeClaimId, action.outcome)

        is Action.Cancel -> action.task.cancel()

        is Action.DrainPending -> {
          val next = synchronized(this) {
            val state = states[action.fileKey]
            // Rechecked under the lock because a release, a replacement or another drain may have
            // run since complete queued this action.
            if (state == null || state !== action.state || !state.pendingImmediate) {
              null
            } else {
              state.pendingImmediate = false
              triggerLocked(action.fileKey)
            }
          }
          next?.let(actions::addLast)
        }

        is Action.Reconcile -> {
          action.retryTaskToCancel?.cancel()
          // onComplete may run synchronously or later; complete takes the lock itself and starts
          // its own execute.
          reconcile(action.fileKey, action.state.runtimeClaimId) { outcome ->
            complete(action.fileKey, action.state, outcome)
          }
        }

        is Action.Rejected -> onRejected(action.fileKey, action.runtimeClaimId, action.outcome)

        is Action.ScheduleHeartbeat -> {
          // The task is created outside the lock and then installed only if this generation is
          // still wanted; otherwise it is cancelled at once.
          val task = timer.schedule(heartbeatIntervalMs) {
            heartbeat(action.generation)
          }
          val installed = synchronized(this) {
            if (
              disposed ||
              states.isEmpty() ||
              heartbeatGeneration != action.generation ||
              !heartbeatSchedulePending ||
              heartbeatTask != null
            ) {
              false
            } else {
              heartbeatSchedulePending = false
              heartbeatTask = task
              true
            }
          }
          if (!installed) {
            task.cancel()
          }
        }

        is Action.ScheduleRetry -> {
          val task = timer.schedule(action.delayMs) {
            // A trigger, release or replacement after scheduling changes the generation or the
            // State identity, so this retry then does nothing.
            val next = synchronized(this) {
              if (
                disposed ||
                states[action.fileKey] !== action.state ||
                action.state.retryGeneration != action.generation
              ) {
                null
              } else {
                triggerLocked(action.fileKey)
              }
            }
            next?.let { execute(listOf(it)) }
          }
          val installed = synchronized(this) {
            if (
              disposed ||
              states[action.fileKey] !== action.state ||
              action.state.retryGeneration != action.generation ||
              action.state.retryTask != null
            ) {
              false
            } else {
              action.state.retryTask = task
              true
            }
          }
          if (!installed) {
            task.cancel()
          }
        }
      }
    }
  }

  /**
   * Side effects are recorded under the lock and run later by execute without it.
   */
  private sealed interface Action {
    data class Reconcile(
      val fileKey: String,
      val state: State,
      val retryTaskToCancel: AgentThreadViewScheduledTask?,
    ) : Action

    data class ScheduleRetry(
      val fileKey: String,
      val state: State,
      val generation: Long,
      val delayMs: Long,
    ) : Action

    data class ScheduleHeartbeat(
      val generation: Long,
    ) : Action

    data class Cancel(
      val task: AgentThreadViewScheduledTask,
    ) : Action

    data class Accepted(
      val fileKey: String,
      val runtimeClaimId: String,
      val outcome: AgentThreadViewRetainedRuntimeReconciliationOutcome.Accepted,
    ) : Action

    data class Rejected(
      val fileKey: String,
      val runtimeClaimId: String,
      val outcome: AgentThreadViewRetainedRuntimeReconciliationOutcome.Rejected,
    ) : Action

    data class DrainPending(
      val fileKey: String,
      val state: State,
    ) : Action
  }

  /**
   * Mutable and guarded by the coordinator's lock; the code compares these by identity (===) to
   * detect replaced or released keys.
   */
  private class State(
    val runtimeClaimId: String,
    var inFlight: Boolean = false,
    var pendingImmediate: Boolean = false,
    var retryDelayMs: Long,
    var retryTask: AgentThreadViewScheduledTask? = null,
    var retryGeneration: Long = 0,
  )
}
