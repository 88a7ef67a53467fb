/*
 * Application-level service that turns the AI source service's JCP indicator facts into a
 * StateFlow of voice input availability. The flow is collected eagerly in the service scope. It
 * starts from default facts, so a value exists before any fact arrives. If the source service is
 * absent, availability stays at that default.
 */
package com.intellij.air.frontend.prompt.ui.voice

import com.intellij.air.frontend.llm.api.AirAiSourceService
import com.intellij.air.frontend.llm.api.AirJcpIndicatorFacts
import com.intellij.air.frontend.llm.api.factsOrDefault
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@Service(Service.Level.APP)
internal class AirVoiceRouteState(scope: CoroutineScope) {
  /**
   * This may be null. In that case the flow below uses emptyFlow and availability never moves off
   * its initial value.
   */
  private val sources = serviceOrNull<AirAiSourceService>()

  val availability: StateFlow<AirVoiceInputAvailability> =
    (sources?.jcpIndicatorFacts ?: emptyFlow())
      .map { availabilityOf(it.factsOrDefault()) }
      .stateIn(scope, SharingStarted.Eagerly, availabilityOf(AirJcpIndicatorFacts()))

  companion object {
    fun getInstance(): AirVoiceRouteState = service()
  }

  /**
   * The initial value and every later emission use this same mapping, so they cannot disagree.
   */
  internal fun availabilityOf(facts: AirJcpIndicatorFacts): AirVoiceInputAvailability =
    voiceInputAvailability(facts)
}
