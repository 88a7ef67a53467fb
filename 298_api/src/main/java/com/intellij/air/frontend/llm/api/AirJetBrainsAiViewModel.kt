/*
 * Describes the AI provider view model: its coroutine scope, observable state, optional account
 * card, and the actions the UI triggers.
 */
package com.intellij.air.frontend.llm.api

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AirJetBrainsAiViewModel {
  val scope: CoroutineScope
  val state: StateFlow<AirJetBrainsAiViewState>
  val accountPresentation: StateFlow<AirAiProviderCardPresentation?>

  fun performAction(kind: AirAiProviderCardActionKind)
  fun acceptTerms()
}
