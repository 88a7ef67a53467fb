/*
 * Turns the AI source availability state into whether voice input can be offered, attaching a
 * user-facing reason when it cannot.
 */
package com.intellij.air.frontend.prompt.ui.voice

import com.intellij.air.frontend.llm.api.AirAiSourceAvailability
import com.intellij.air.frontend.llm.api.AirJcpIndicatorFacts
import com.intellij.air.frontend.prompt.ui.AgentPromptBundle

internal fun voiceInputAvailability(
  jcpFacts: AirJcpIndicatorFacts,
): AirVoiceInputAvailability {
  // This when is an expression with no else branch, so every enum value must be handled for it to
  // compile.
  return when (jcpFacts.availability) {
    AirAiSourceAvailability.READY -> AirVoiceInputAvailability.Available

    AirAiSourceAvailability.CONNECTING -> {
      AirVoiceInputAvailability.Unavailable(AgentPromptBundle.message("voice.input.unavailable.connecting"))
    }

    AirAiSourceAvailability.NO_ACCESS -> {
      AirVoiceInputAvailability.Unavailable(AgentPromptBundle.message("voice.input.unavailable.no.access"))
    }

    // The detail text from the facts takes priority, and the generic failure message is used only
    // when detail is null.
    AirAiSourceAvailability.FAILED, AirAiSourceAvailability.RESTRICTED -> {
      AirVoiceInputAvailability.Unavailable(
        jcpFacts.detail ?: AgentPromptBundle.message("voice.input.unavailable.failed")
      )
    }

    AirAiSourceAvailability.SIGNED_OUT, AirAiSourceAvailability.NOT_APPLICABLE -> {
      AirVoiceInputAvailability.Unavailable(AgentPromptBundle.message("voice.input.unavailable.signed.out"))
    }
  }
}
