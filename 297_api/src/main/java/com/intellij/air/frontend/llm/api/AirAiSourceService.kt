/*
 * Declares the service contract for choosing and observing AI sources. Per-agent source and
 * configuration come back as StateFlows so callers see updates. Sign-in offers come as a flow, and
 * activation and recovery are suspending calls.
 */
package com.intellij.air.frontend.llm.api

import com.intellij.openapi.components.service
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AirAiSourceService {
  val availableSources: StateFlow<AirAiSourceAgentState>
  val jcpIndicatorFacts: StateFlow<AirJcpIndicatorState>

  fun sourceForAgent(agentId: String): StateFlow<AirAiSource>

  fun configurationForAgent(agentId: String): StateFlow<AirAiSourceConfiguration>

  fun signInOffers(): Flow<List<AirAiSignInOffer>>

  suspend fun activateJetBrainsAiAccess(agentId: String, offerId: String): Boolean

  fun setSourceForAgent(agentId: String, source: AirAiSource)

  fun clearSavedSources()

  suspend fun recoverJetBrainsAi(action: AirAiSourceRecoveryAction)

  companion object {
    // Looks up the implementation registered for this interface through the platform service
    // container.
    fun getInstance(): AirAiSourceService = service()
  }
}
