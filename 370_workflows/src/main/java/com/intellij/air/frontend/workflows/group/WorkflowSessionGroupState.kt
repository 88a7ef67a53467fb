/*
 * Keeps an app-wide map of workflow sessions keyed by local session identity, fed from the session
 * group API's sessions stream and gated by whileShown on the WORKFLOWS optional feature with an
 * empty-map default. Failures restart the subscription after a delay, and the result is held as a
 * StateFlow in the given scope.
 */
package com.intellij.air.frontend.workflows.group

import com.intellij.air.frontend.core.AirOptionalFeaturesState
import com.intellij.air.frontend.core.airOptionalFeatures
import com.intellij.air.frontend.core.whileShown
import com.intellij.air.shared.core.AirOptionalFeature
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.workflows.WorkflowSession
import com.intellij.air.shared.workflows.group.WorkflowSessionGroupApi
import com.intellij.openapi.components.Service
import fleet.rpc.client.durable
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.stateIn

/**
 * State for session groups of [WorkflowSession]s.
 */
@Service(Service.Level.APP)
internal class WorkflowSessionGroupState private constructor(
  scope: CoroutineScope,
  optionalFeatures: AirOptionalFeaturesState,
  retryDelay: Duration = 1.seconds,
  api: suspend () -> WorkflowSessionGroupApi,
) {
  /**
   * Public constructor wiring the real optional-features state and the default API, leaving
   * retryDelay at one second.
   */
  constructor(scope: CoroutineScope) : this(
    scope = scope,
    optionalFeatures = airOptionalFeatures(),
    api = { defaultWorkflowSessionGroupApi() },
  )

  /**
   * Eagerly starts collecting in scope at construction and reads emptyMap until the first emission
   * arrives.
   */
  val sessions: StateFlow<Map<LocalSessionIdentity, WorkflowSession>> = optionalFeatures
    .whileShown(AirOptionalFeature.WORKFLOWS, emptyMap()) {
      flow {
        durable {
          // Each emitted list becomes a map keyed by session.session; if two sessions share an
          // identity, the later one wins.
          api().sessions().collect { sessions ->
            emit(sessions.associateBy { session -> session.session })
          }
        }
      }
    }
    // on failure, wait before resubscribing
    .retryWhen { _, _ ->
      delay(retryDelay)
      // Always true, so every failure triggers a retry and no exception ever reaches stateIn.
      true
    }
    .stateIn(scope, SharingStarted.Eagerly, emptyMap())
}
