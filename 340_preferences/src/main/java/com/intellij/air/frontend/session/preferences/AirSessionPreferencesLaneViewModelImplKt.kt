/*
 * Turns the presented state of the selected AI source into a proxy access state for the thread
 * GUI. This happens only when the presented source is Jcp; a missing presentation or any other
 * source yields null.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.frontend.llm.api.AirAiSource
import com.intellij.air.frontend.llm.api.AirAiSourceAvailability
import com.intellij.air.frontend.llm.api.AirAiSourcePresentation
import com.intellij.air.frontend.llm.api.AirAiSourceRecoveryAction
import com.intellij.air.shared.session.view.gui.ThreadGuiLlmProxyAccessState
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
// Maps the JCP source availability onto the LLM proxy access state; null when access is not a problem.
fun localJcpLlmProxyAccess(
  sourceState: AirAiSourceState,
): ThreadGuiLlmProxyAccessState? {
  val sourcePresentation: AirAiSourcePresentation = sourceState.presentationOrNull ?: return null
  if (sourcePresentation.source != AirAiSource.Jcp) return null
  // Falls back to a generic localized "unavailable" message when the presentation carries no
  // detail text.
  val detail = sourcePresentation.detail ?: AirSessionPreferencesBundle.message("popup.ai.source.unavailable")
  // Takes the recovery action from the first option whose source is also Jcp. With no such option
  // it is null.
  val recoveryAction = sourcePresentation.options
    .firstOrNull { option -> option.source == AirAiSource.Jcp }
    ?.recoveryAction
  return when (sourcePresentation.availability) {
    AirAiSourceAvailability.NOT_APPLICABLE,
    AirAiSourceAvailability.READY,
    AirAiSourceAvailability.CONNECTING,
      -> null

    // Only RETRY marks a failure as recoverable. For example, FAILED with no matching option gives
    // Unavailable(detail).
    AirAiSourceAvailability.FAILED -> when (recoveryAction) {
      AirAiSourceRecoveryAction.RETRY -> ThreadGuiLlmProxyAccessState.Recovering(detail)
      else -> ThreadGuiLlmProxyAccessState.Unavailable(detail)
    }

    AirAiSourceAvailability.RESTRICTED -> ThreadGuiLlmProxyAccessState.Restricted(detail)
    AirAiSourceAvailability.SIGNED_OUT,
    AirAiSourceAvailability.NO_ACCESS,
      -> ThreadGuiLlmProxyAccessState.Unavailable(detail)
  }
}
