/*
 * Consumes provisioning requests on the UI dispatcher and hands each one to the provisioning run
 * state. Cancel requests go straight through, while provision requests must first pass a
 * terms-of-service check. The source is a StateFlow, so collection never completes on its own, and
 * equal consecutive requests are delivered only once.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningRunState
import com.intellij.air.frontend.llm.api.AirJbAiTermsOfServiceManager
import com.intellij.air.frontend.llm.api.AirJbAiTermsOfServiceState
import com.intellij.openapi.application.UI
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull

internal class AgentPromptProvisioningOperationServiceImpl(
  private val project: Project,
  private val requests: AgentPromptProvisioningRequestModel,
  private val terms: AirJbAiTermsOfServiceManager,
  private val runs: AgentLaunchTargetProvisioningRunState,
) : AgentPromptProvisioningOperationService {
  override suspend fun followRequests() {
    withContext(Dispatchers.UI) {
      requests.request.filterNotNull().collect(object : FlowCollector<AgentPromptProvisioningRequest> {
        override suspend fun emit(request: AgentPromptProvisioningRequest) {
          when (request) {
            is AgentPromptProvisioningRequest.Cancel -> runs.cancel(
              targetId = request.targetId,
              runId = request.runId,
              observerCoroutineContext = coroutineContext,
            )
            is AgentPromptProvisioningRequest.Provision -> {
              // A failed check returns from emit only, so this request is dropped and collection
              // goes on with the next one.
              if (!acceptTermsFor(request)) {
                return
              }
              runs.provision(request.targetId, coroutineContext)
            }
          }
        }
      })
    }
  }

  private fun acceptTermsFor(request: AgentPromptProvisioningRequest.Provision): Boolean {
    // Only JetBrains AI terms installs need consent, so every other presentation proceeds.
    if (!request.presentation.isJetBrainsAiTermsInstall) return true
    return when (val state = terms.state.value) {
      // Without AI, provisioning proceeds only if the request carries no terms to accept.
      AirJbAiTermsOfServiceState.AiNotAvailable -> request.termsToAccept == null
      is AirJbAiTermsOfServiceState.Available -> when {
        state.isAccepted -> true
        // When the terms cannot be accepted right now, the terms state is refreshed and this
        // request is blocked, but a later request can try again.
        !state.canAccept -> {
          terms.refresh()
          false
        }
        // Terms that are available but not yet accepted block provisioning when the request
        // carries none; otherwise the result of accepting them decides.
        request.termsToAccept == null -> false
        else -> terms.accept()
      }
    }
  }
}
