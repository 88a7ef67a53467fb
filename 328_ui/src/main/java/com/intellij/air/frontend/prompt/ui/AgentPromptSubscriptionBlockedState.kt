package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.llm.api.AirAiSource
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.llm.AirAgentAuthIdentity
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentPromptAgentIdentityVerdict
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupKey
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * Reports whether the prompt's current target is subscription-blocked or needs authentication,
 * based on the agent-identity verdict and the selected AI source.
 */
internal class AgentPromptSubscriptionBlockedState(
  project: Project,
  scope: CoroutineScope,
  selectedAiSource: Flow<AirAiSource?>,
  client: AgentPromptAgentIdentityClient = AgentPromptBackendAgentIdentityClient,
) {
  private val target: MutableStateFlow<TargetRequest?> = MutableStateFlow(null)

  private val observation: StateFlow<Observation?> = target
    .flatMapLatest { request ->
      if (request == null) {
        // A null target emits null, so every derived state below falls back to false or null.
        flowOf(null)
      }
      else {
        combine(
          client.agentIdentityVerdict(project, request.route),
          selectedAiSource.onStart { emit(null) },
        ) { verdict, source ->
          Observation(request = request, verdict = verdict, source = source)
        }
      }
    }
    .stateIn(
      scope = scope,
      started = SharingStarted.Eagerly,
      initialValue = null,
    )

  // Only an observation made for the current target request passes; one made for a superseded
  // request is filtered out, and every derived state below reads through this gate.
  private val current: StateFlow<Observation?> =
    combineState(target, observation) { request, observation ->
      observation?.takeIf { it.request === request }
    }

  /**
   * A null subscriptionBlocked counts as not blocked, and any source other than OwnConfiguration
   * never blocks.
   */
  val blocked: StateFlow<Boolean> = current
    .mapState { observation ->
      observation != null &&
      observation.verdict.subscriptionBlocked == true &&
      observation.source == AirAiSource.OwnConfiguration
    }

  val authenticationSignal: StateFlow<AgentPromptAuthenticationSignal?> = current
    .mapState { observation ->
      if (observation == null) return@mapState null
      // A verdict with no authenticationRequired value produces no signal at all.
      val required = observation.verdict.authenticationRequired ?: return@mapState null
      if (observation.source != AirAiSource.OwnConfiguration) return@mapState null
      AgentPromptAuthenticationSignal(
        key = observation.request.key,
        required = required,
        options = observation.verdict.authenticationOptions,
        subscriptionBlocked = observation.verdict.subscriptionBlocked == true,
      )
    }

  // The identity reported by the current verdict, or null when there is no current verdict.
  val agentAuthIdentity: StateFlow<AirAgentAuthIdentity?> = current
    .mapState { observation -> observation?.verdict?.identity }

  /**
   * Sets the target whose agent-identity verdict is observed.
   *
   * - A key equal to the current target's key keeps the existing request.
   * - A different non-null key starts a new request.
   * - **Null** clears the target, so the state clears and the observation stops.
   */
  fun refresh(key: AgentPromptGenerationSettingsLookupKey?) {
    target.update { current ->
      when {
        // Returning the same instance leaves the state flow unchanged, so the running observation
        // is not restarted.
        current?.key == key -> current
        key != null -> TargetRequest(key)
        else -> null
      }
    }
  }

  private data class Observation(
    val request: TargetRequest,
    val verdict: AgentPromptAgentIdentityVerdict,
    val source: AirAiSource?,
  )

  // Instance identity, not structural equality: an observation belongs to the request object it
  // was made for, so one tied to a superseded request is recognizably stale by reference.
  private class TargetRequest(val key: AgentPromptGenerationSettingsLookupKey) {
    /**
     * Read from the key on every access, so the request always observes its key's route.
     */
    val route: AgentLaunchRoute
      get() = key.route
  }
}
