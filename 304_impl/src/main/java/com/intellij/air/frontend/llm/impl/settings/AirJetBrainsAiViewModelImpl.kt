/*
 * Turns the account's JCP settings state and governance failure into the composer card's view
 * state and into the account card. It also sends card actions back to the account. Both paths go
 * through one AirJcpAccountCardViewModel, which builds the presentations and performs the actions.
 * A governance failure, or a hidden card whose source blocks the provider, replaces the normal
 * card with an error card. While a failure is present, only retry and refresh reach the account.
 */
package com.intellij.air.frontend.llm.impl.settings

import com.intellij.air.frontend.llm.api.AirAiProviderCardAction
import com.intellij.air.frontend.llm.api.AirAiProviderCardActionKind
import com.intellij.air.frontend.llm.api.AirAiProviderCardActionStyle
import com.intellij.air.frontend.llm.api.AirAiProviderCardPresentation
import com.intellij.air.frontend.llm.api.AirAiProviderCardText
import com.intellij.air.frontend.llm.api.AirAiProviderCardTone
import com.intellij.air.frontend.llm.api.AirJetBrainsAiViewModel
import com.intellij.air.frontend.llm.api.AirJetBrainsAiViewState
import com.intellij.air.frontend.llm.api.enabledAction
import com.intellij.air.frontend.llm.api.enabledTermsAction
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpSelectedAiSourceState
import com.intellij.air.frontend.llm.impl.support.AirLlmBundle
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive

internal class AirJetBrainsAiViewModelImpl(
  val scope: CoroutineScope,
  private val account: AirJetBrainsAiAccountViewModel,
) : AirJetBrainsAiViewModel {
  /**
   * Builds the presentations for both cards, and actions run through it too.
   */
  private val presentation = AirJcpAccountCardViewModel(account)
  /**
   * Recomputed when either input changes. A running sign-in gives SIGNING_IN for any source.
   * Otherwise only a Connecting source gives CONNECTING, and every other source gives SETTLED.
   */
  val state: StateFlow<AirJetBrainsAiViewState> =
    combineState(
      account.jcpState,
      account.governanceState,
    ) { current, failure ->
      val phase = if (current.isSignInProgressing) AirJetBrainsAiViewState.Phase.SIGNING_IN
      else when (current.selectedAiSourceState) {
        is AirJcpSelectedAiSourceState.Connecting -> AirJetBrainsAiViewState.Phase.CONNECTING
        is AirJcpSelectedAiSourceState.Failed,
        is AirJcpSelectedAiSourceState.Ready,
        AirJcpSelectedAiSourceState.SignedOut,
        is AirJcpSelectedAiSourceState.Unselected,
        is AirJcpSelectedAiSourceState.Disabled,
        is AirJcpSelectedAiSourceState.SelectedAccessTermsRequired,
        AirJcpSelectedAiSourceState.RegionRestricted,
        AirJcpSelectedAiSourceState.LicenseRestricted,
        is AirJcpSelectedAiSourceState.OrganizationUnavailable,
        is AirJcpSelectedAiSourceState.Restricted,
          -> AirJetBrainsAiViewState.Phase.SETTLED
      }
      // Ready and free-access-available sources never need attention. Unselected needs it only
      // when terms are unaccepted and a free plan is allowed, so termsAccepted=false with
      // freePlanAllowed=true gives true. Every other source needs attention.
      val needsAttention = when (val source = current.selectedAiSourceState) {
        is AirJcpSelectedAiSourceState.Ready,
        AirJcpSelectedAiSourceState.Disabled.FreeAccessAvailable,
          -> false
        is AirJcpSelectedAiSourceState.Unselected ->
          !source.termsAccepted && source.freePlanAllowed
        is AirJcpSelectedAiSourceState.Connecting,
        AirJcpSelectedAiSourceState.SignedOut,
        AirJcpSelectedAiSourceState.Disabled.TermsRequired,
        is AirJcpSelectedAiSourceState.SelectedAccessTermsRequired,
        AirJcpSelectedAiSourceState.RegionRestricted,
        AirJcpSelectedAiSourceState.LicenseRestricted,
        is AirJcpSelectedAiSourceState.OrganizationUnavailable,
        is AirJcpSelectedAiSourceState.Restricted,
        is AirJcpSelectedAiSourceState.Failed,
          -> true
      }
      // Ready, Connecting and free-access-available sources do not block. Restricted blocks only
      // when its issue disallows requests, and anything else blocks.
      val blocksProvider = when (val source = current.selectedAiSourceState) {
        is AirJcpSelectedAiSourceState.Ready,
        is AirJcpSelectedAiSourceState.Connecting,
        AirJcpSelectedAiSourceState.Disabled.FreeAccessAvailable,
          -> false
        is AirJcpSelectedAiSourceState.Restricted -> !source.issue.allowsRequests
        else -> true
      }
      // The error card appears on a failure, or when a hidden card's source still blocks the
      // provider. With no failure it reports the policy as unavailable and offers no actions. With
      // a failure it reports the policy as failed, shows the failure message and offers retry.
      // Otherwise the normal card appears only when visible, and a running sign-in both needs
      // attention and blocks the provider.
      if (failure != null || (!current.isVisible && blocksProvider)) {
        // The error card always needs attention and blocks the provider. It keeps SIGNING_IN but
        // turns CONNECTING into SETTLED.
        AirJetBrainsAiViewState(
          AirAiProviderCardPresentation(
            icon = AirSharedCoreIcons.JetBrainsGray,
            title = presentation.presentation(current, AirJcpAccountCardLayout.COMPOSER).title,
            status = AirAiProviderCardText(
              text = AirLlmBundle.message(
                if (failure == null) "ai.source.composer.policy.unavailable"
                else "ai.source.composer.policy.failed",
              ),
              tone = AirAiProviderCardTone.ERROR,
              detail = failure?.message,
            ),
            primaryActions = if (failure == null) emptyList() else listOf(
              AirAiProviderCardAction(
                kind = AirAiProviderCardActionKind.RETRY,
                label = AirLlmBundle.message("ai.source.composer.retry"),
                style = AirAiProviderCardActionStyle.PRIMARY,
              ),
            ),
          ),
          needsAttention = true,
          blocksProvider = true,
          phase = phase.takeIf { it == AirJetBrainsAiViewState.Phase.SIGNING_IN }
                  ?: AirJetBrainsAiViewState.Phase.SETTLED,
        )
      }
      else AirJetBrainsAiViewState(
        card = presentation.presentation(current, AirJcpAccountCardLayout.COMPOSER)
          .takeIf { current.isVisible },
        needsAttention = current.isVisible && (needsAttention || current.isSignInProgressing),
        blocksProvider = blocksProvider || current.isSignInProgressing,
        phase = phase,
        asksForTerms = current.isVisible && presentation.asksForTerms(current),
      )
    }
  /**
   * Settings account card: the default-layout presentation plus overflow actions, or null when the
   * state is not visible.
   */
  override val accountPresentation: StateFlow<AirAiProviderCardPresentation?> =
    account.jcpState.mapState { current ->
      presentation.presentation(current)
        .copy(overflowActions = presentation.overflowActions(current))
        .takeIf { current.isVisible }
    }
  override fun performAction(kind: AirAiProviderCardActionKind) {
    // Actions that arrive after the scope is cancelled are dropped.
    if (!scope.isActive) return
    // While a governance failure exists, retry and refresh both refresh the account and every
    // other kind does nothing. Because the when lists every kind, a new kind must be added here
    // before the code compiles.
    if (account.governanceState.value != null) {
      when (kind) {
        AirAiProviderCardActionKind.RETRY,
        AirAiProviderCardActionKind.REFRESH ->
          account.refresh()

        AirAiProviderCardActionKind.SIGN_IN,
        AirAiProviderCardActionKind.SIGN_IN_AGAIN,
        AirAiProviderCardActionKind.SIGN_IN_MANUALLY,
        AirAiProviderCardActionKind.CANCEL_SIGN_IN,
        AirAiProviderCardActionKind.MANAGE_SUBSCRIPTIONS,
        AirAiProviderCardActionKind.OPEN_ACCOUNT_PAGE,
        AirAiProviderCardActionKind.OPEN_TERMS_OF_SERVICE,
        AirAiProviderCardActionKind.ACCEPT_TERMS_OF_SERVICE,
        AirAiProviderCardActionKind.EDIT_BYOK,
        AirAiProviderCardActionKind.REMOVE_BYOK,
        AirAiProviderCardActionKind.COPY_ERROR_DETAILS,
          -> Unit
      }
      return
    }
    // The kind must map to an enabled action. Actions that carry terms of service are refused
    // here, and acceptTerms handles them instead.
    val action = enabledAction(kind) ?: return
    if (action.termsOfService != null) return
    presentation.perform(action)
  }

  override fun acceptTerms() {
    // Terms are accepted only while the scope is active and no governance failure exists, and only
    // if an enabled terms action is present.
    if (!scope.isActive || account.governanceState.value != null) return
    val action = enabledTermsAction() ?: return
    presentation.perform(action)
  }
}
