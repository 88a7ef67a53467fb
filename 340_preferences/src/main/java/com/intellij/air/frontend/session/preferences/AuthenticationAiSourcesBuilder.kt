/*
 * Chooses which AI source options an authentication view lists, dropping or rewriting each option
 * based on the presentation, the JCP facts and the pending sign-in offers.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.frontend.llm.api.AirAiSignInOffer
import com.intellij.air.frontend.llm.api.AirAiSource
import com.intellij.air.frontend.llm.api.AirAiSourceAvailability
import com.intellij.air.frontend.llm.api.AirAiSourceFamily
import com.intellij.air.frontend.llm.api.AirAiSourceOption
import com.intellij.air.frontend.llm.api.AirJcpIndicatorState
import com.intellij.air.frontend.llm.api.factsOrDefault

internal fun buildAuthenticationAiSources(
  state: AirAiSourceState,
  jcpState: AirJcpIndicatorState,
  offers: List<AirAiSignInOffer>,
): List<AirAiSourceOption> {
  // With no presentation there is nothing to list.
  val presentation = state.presentationOrNull ?: return emptyList()
  val jcp = jcpState.factsOrDefault()
  // True when an offer would still activate JetBrains AI access that has not been selected.
  val hasUnselectedJcpAccess = offers.any { offer ->
    offer.family == AirAiSourceFamily.JETBRAINS_AI &&
    offer.action == AirAiSignInOffer.Action.ActivateJetBrainsAiAccess
  }

  return presentation.options.mapNotNull { option ->
    when {
      // Own configuration is never listed.
      option.source == AirAiSource.OwnConfiguration -> null

      // Such a JCP option stays but shows a no-access message with its action removed.
      option.source == AirAiSource.Jcp &&
      hasUnselectedJcpAccess &&
      option.settingsConfigurableId != null -> option.copy(
        message = AirSessionPreferencesBundle.message("popup.ai.source.no.access.selected"),
        actionText = null,
        action = null,
      )

      // An enabled JCP option passes only on a free plan or when JCP is READY.
      option.enabled && (
        option.source != AirAiSource.Jcp ||
        option.freePlan ||
        jcp.availability == AirAiSourceAvailability.READY
      ) -> option

      // Otherwise JCP stays only if it is the presented source and has a settings page.
      option.source == AirAiSource.Jcp &&
      presentation.source == AirAiSource.Jcp &&
      option.settingsConfigurableId != null -> option

      else -> null
    }
  }
}
