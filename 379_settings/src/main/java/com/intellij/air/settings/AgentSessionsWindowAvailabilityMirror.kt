package com.intellij.air.settings

import com.intellij.ide.ActivityTracker
import com.intellij.openapi.components.Service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

import org.jetbrains.annotations.ApiStatus

/**
 * Mirrors the host's Agent Sessions window availability as observable state.
 *
 * Starts `false` and is updated from the host availability flow; each change is logged and
 * bumps the shared activity source so that open frames re-evaluate availability.
 */
@Service(Service.Level.APP)
@ApiStatus.Internal
class AgentSessionsWindowAvailabilityMirror internal constructor(
  scope: CoroutineScope,
  hostAvailable: Flow<Boolean>,
) {
  /**
   * Starts false, so the window counts as unavailable until the host flow emits its first answer.
   */
  private val mutableAvailable = MutableStateFlow(false)

  val available: StateFlow<Boolean> = mutableAvailable.asStateFlow()

  @Suppress("unused") // Service instantiation
  constructor(scope: CoroutineScope) : this(scope, hostAvailabilityFlow())

  init {
    // distinctUntilChanged drops repeated flow values, and the value check below also skips
    // answers already set through publish.
    scope.launch(Dispatchers.Default) {
      hostAvailable
        .distinctUntilChanged()
        .collect { hostAnswer ->
          if (mutableAvailable.value == hostAnswer) return@collect
          mutableAvailable.value = hostAnswer
          LOG.info("The host reports the Agent Sessions window availability as $hostAnswer")
          // Bump the shared activity source so every open frame re-evaluates availability.
          ActivityTracker.getInstance().inc()
        }
    }
  }

  /**
   * Repeats the collector's guard, log and activity bump, so an answer from publish and the same
   * answer from the flow notify only once.
   */
  internal fun publish(hostAnswer: Boolean) {
    if (mutableAvailable.value == hostAnswer) return
    mutableAvailable.value = hostAnswer
    LOG.info("The host reports the Agent Sessions window availability as $hostAnswer")
    ActivityTracker.getInstance().inc()
  }
}
