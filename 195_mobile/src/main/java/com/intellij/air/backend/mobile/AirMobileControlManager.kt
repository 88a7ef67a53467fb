package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.e2ee.AirMobilePairingRefusalsState
import com.intellij.air.shared.core.mapState
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.serviceContainer.NonInjectable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.getAndUpdate

/**
 * Owns the lifetime of the mobile device control backend's service-plane runtime. There is no
 * enablement gate: [start] builds the service runtime only when this IDE is already serving and
 * otherwise returns without building one.
 */
@Service(Service.Level.APP)
internal class AirMobileControlManager @NonInjectable constructor(
  private val scope: CoroutineScope,
  private val runtimes: AirMobileControlRuntimeStarter,
  shutdownTasks: AirMobileShutdownTasks,
) {
  constructor(scope: CoroutineScope) : this(
    scope = scope,
    runtimes = { parentScope ->
      val pairingRefusals = service<AirMobilePairingRefusalsState>()
      AirMobileControlRuntime.startIfServing(parentScope, pairingRefusals)
    },
    shutdownTasks = AirMobileJvmShutdownTasks,
  )

  private sealed interface State {
    data object Stopped : State
    /** [start] has claimed the only start slot; nothing has been published to callers. */
    class Starting : State
    class Running(val runtime: AirMobileControlRunning) : State
    /** JVM shutdown ran; [start] is a no-op forever after. */
    data object Exited : State
  }

  private val state = MutableStateFlow<State>(State.Stopped)

  /**
   * Push-debug service of the running runtime, or null when the backend isn't running.
   */
  val pushDebug: StateFlow<AirMobilePushDebugService?> =
    state.mapState { current -> pushDebugOf(current) }

  init {
    stopOnJvmShutdown(scope, shutdownTasks)
  }

  private fun pushDebugOf(current: State): AirMobilePushDebugService? {
    return when (current) {
      is State.Running -> current.runtime.pushDebug
      State.Stopped, is State.Starting, State.Exited -> null
    }
  }

  /**
   * Starts the runtime when this IDE already has serve state. Concurrent calls start at most one
   * runtime; a non-serving IDE is not an error.
   */
  fun start() {
    // A fresh instance per call, compared by identity, lets later CAS steps tell this call's claim
    // apart from any other state.
    val claim = State.Starting()
    // Only Stopped may start, so a concurrent start, a running runtime or Exited makes this a
    // no-op.
    if (!state.compareAndSet(expect = State.Stopped, update = claim)) return

    val runtime = try {
      runtimes.startIfServing(scope)
    }
    catch (t: Throwable) {
      // CAS on our own claim so a concurrent stop() or exit() result is not overwritten; the
      // failure still reaches the caller.
      state.compareAndSet(expect = claim, update = State.Stopped)
      throw t
    }
    if (runtime == null) {
      state.compareAndSet(expect = claim, update = State.Stopped)
      return
    }

    if (!state.compareAndSet(expect = claim, update = State.Running(runtime))) {
      // `stop()` or `exit()` won while the runtime was starting. The runtime was never published,
      // so closing it here is safe and leaves no orphan behind.
      runtime.close()
    }
  }

  /**
   * Stops the control runtime without exiting the backend manager.
   */
  fun stop() {
    // Retries because the state can change between the read and the CAS.
    while (true) {
      when (val current = state.value) {
        State.Stopped, State.Exited -> return
        is State.Starting -> {
          // The pending start() then fails its final CAS and closes the runtime it built.
          if (state.compareAndSet(expect = current, update = State.Stopped)) return
        }
        is State.Running -> {
          // Close only after winning the CAS, so exactly one caller closes each runtime.
          if (state.compareAndSet(expect = current, update = State.Stopped)) {
            current.runtime.close()
            return
          }
        }
      }
    }
  }

  fun exit() {
    // Unconditional, making Exited terminal; if a start is in flight, that start() closes its own
    // runtime.
    val previous = state.getAndUpdate { State.Exited }
    if (previous is State.Running) previous.runtime.close()
  }

  fun hostProjectsChanged() {
    when (val current = state.value) {
      is State.Running -> current.runtime.hostProjectsChanged()
      State.Stopped, is State.Starting, State.Exited -> Unit
    }
  }
}
