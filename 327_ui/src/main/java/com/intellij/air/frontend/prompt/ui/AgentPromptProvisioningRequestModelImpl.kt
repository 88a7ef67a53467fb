/*
 * Turns the user's current provisioning choice into the request that the operation service
 * consumes, so the request flow follows the choice flow. A null choice maps to no request. A
 * cancel copies its ids, and a provision carries a presentation plus optional terms to accept.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.llm.api.AirJbAiTermsOfServiceState
import com.intellij.air.shared.core.mapState
import kotlinx.coroutines.flow.StateFlow

internal class AgentPromptProvisioningRequestModelImpl(
  state: AgentPromptProvisioningChoiceState,
) : AgentPromptProvisioningRequestModel {
  override val request: StateFlow<AgentPromptProvisioningRequest?> = state.choice.mapState(::requestFor)

  private fun requestFor(choice: AgentPromptProvisioningChoice?): AgentPromptProvisioningRequest? {
    return when (choice) {
      null -> null
      is AgentPromptProvisioningChoice.Cancel -> AgentPromptProvisioningRequest.Cancel(
        targetId = choice.targetId,
        runId = choice.runId,
      )
      is AgentPromptProvisioningChoice.Provision -> {
        val step = choice.step
        // For terms installs, the presentation gets the terms document URL, which is null when AI
        // is not available.
        val presentation = if (step.presentation.isJetBrainsAiTermsInstall) {
          step.presentation.copy(
            termsDocumentUrl = when (val terms = choice.terms) {
              AirJbAiTermsOfServiceState.AiNotAvailable -> null
              is AirJbAiTermsOfServiceState.Available -> terms.documentUrl
            },
          )
        }
        else {
          step.presentation
        }
        AgentPromptProvisioningRequest.Provision(
          targetId = step.targetId,
          presentation = presentation,
          termsToAccept = when (val terms = choice.terms) {
            AirJbAiTermsOfServiceState.AiNotAvailable -> null
            is AirJbAiTermsOfServiceState.Available -> terms.takeIf {
              needsJetBrainsAiTerms(step.presentation, it)
            }
          },
        )
      }
    }
  }
}
