/*
 * On a failure to observe sign-in offers, it logs a warning with the cause and emits an empty
 * offer list in its place.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.frontend.llm.api.AirAiSignInOffer
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<List<AirAiSignInOffer>>.handleSignInOffersError(error: Throwable) {
  AirAiSourceViewModelImpl.LOG.warn("Failed to observe the incomplete AI sources", error)
  emit(emptyList())
}
