/*
 * Backs the account view model with a debug model instead of a live account. The model's current
 * use case becomes a sample text, and the JCP settings state and an optional governance failure
 * are derived from it as state flows. Each user command is sent to the debug model as a card
 * action kind, and the debug model decides how to react.
 */
package com.intellij.air.frontend.llm.impl.settings

import com.intellij.air.frontend.llm.api.AirAiProviderCardActionKind
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAiAccessSelection
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.llm.AirAiGovernanceValue
import kotlinx.coroutines.flow.StateFlow

private class AirJetBrainsAiDebugAccountViewModelImpl(
  private val model: AirJetBrainsAiDebugModel,
  text: AirAiProvidersDebugSampleText,
) : AirJetBrainsAiAccountViewModel {
  /**
   * A null use case falls back to the initial connecting sample, so both derived flows still have
   * a value.
   */
  private val sample = model.useCase
    .mapState { debugSample(it ?: AirAiProvidersDebugUseCase.INITIAL_CONNECTING, text) }
  override val jcpState: StateFlow<AirJcpProviderSettingsState> = sample
    .mapState { it.jcp }
  override val governanceState: StateFlow<AirAiGovernanceValue.Failure?> = sample
    .mapState { it.governanceFailure?.let(::debugGovernanceFailure) }

  override fun signInAuto() = model.performAction(AirAiProviderCardActionKind.SIGN_IN)
  override fun signInAgain() = model.performAction(AirAiProviderCardActionKind.SIGN_IN_AGAIN)
  override fun signInManually() = model.performAction(AirAiProviderCardActionKind.SIGN_IN_MANUALLY)
  override fun cancelSignIn() = model.performAction(AirAiProviderCardActionKind.CANCEL_SIGN_IN)
  override fun refresh() = model.performAction(AirAiProviderCardActionKind.RETRY)
  /**
   * Access selection has no debug action kind and does nothing.
   */
  override fun selectJcpAccess(selection: AirJcpAiAccessSelection) {}
  override fun acceptJcpTermsOfService() = model.performAction(AirAiProviderCardActionKind.ACCEPT_TERMS_OF_SERVICE)
  override fun openTermsOfService() = model.performAction(AirAiProviderCardActionKind.OPEN_TERMS_OF_SERVICE)
  /**
   * The url is dropped; the debug model only receives the action kind.
   */
  override fun openAccountPage(url: String) = model.performAction(AirAiProviderCardActionKind.OPEN_ACCOUNT_PAGE)
  override fun manageSubscriptions() = model.performAction(AirAiProviderCardActionKind.MANAGE_SUBSCRIPTIONS)
}
