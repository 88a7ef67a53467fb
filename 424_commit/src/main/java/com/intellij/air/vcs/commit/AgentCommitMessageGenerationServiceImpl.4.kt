/*
 * Maps the debug registry setting to a prompt variant and decides whether a request reports
 * telemetry, excluding simulated variants and runs with simulated failures.
 */
package com.intellij.air.vcs.commit

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.registry.RegistryManager

internal class AgentCommitMessageGenerationServiceImpl : AgentCommitMessageGenerationService {
  companion object {
    val LOG: Logger = logger<AgentCommitMessageGenerationServiceImpl>()
  }

  // Simulated debug responses and simulated failures are kept out of telemetry.
  private suspend fun reportsTelemetry(variant: AgentCommitMessagePromptVariant): Boolean =
    variant != AgentCommitMessagePromptVariant.EMPTY_RESPONSE &&
      variant != AgentCommitMessagePromptVariant.PERMISSION_REQUEST &&
      !readDebugAccess().simulatesFailures

  private suspend fun readDebugVariant(): AgentCommitMessagePromptVariant {
    val debugRequest = RegistryManager.getInstanceAsync().get("air.vcs.commit.message.debug.request")
    // Falls back to the raw string when the key has no selected option, so plain string values
    // reach the same variant parser.
    val selectedOption = debugRequest.selectedOption ?: debugRequest.asString()

    return AgentCommitMessagePromptVariant.fromRegistryValue(selectedOption)
  }

}
