/*
 * Keeps only sign-in offers whose family no listed source already covers and that share an API
 * type with the provider.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.frontend.llm.api.AirAiSignInOffer
import com.intellij.air.frontend.llm.api.AirAiSourceOption
import com.intellij.air.frontend.llm.api.family

internal fun filterAuthenticationSignInOffers(
  state: AirAiSourceState,
  sources: List<AirAiSourceOption>,
  providerSupport: AirLlmProviderSupport,
  offers: List<AirAiSignInOffer>,
): List<AirAiSignInOffer> {
  // Unknown provider support gives null, so no offers are returned.
  val apiTypes = (providerSupport as? AirLlmProviderSupport.Known)?.apiTypes
  if (state.presentationOrNull == null || apiTypes == null) return emptyList()

  val completeFamilies = sources.mapNotNullTo(HashSet()) { it.source.family() }
  return offers.filter { offer ->
    offer.family !in completeFamilies && offer.supportedApiTypes.any(apiTypes::contains)
  }
}
