/*
 * Turns a selected JCP AI source state, together with the connection state and the loaded access
 * options, into the facts shown by the AI source indicator: availability, a message, a
 * terms-of-service flag, a recovery action and an account state. toIndicatorFacts is the entry
 * point and calls the private mappers below. Each mapper is an exhaustive `when` over the state's
 * subtypes, so the compiler makes every mapper handle a newly added subtype.
 */
package com.intellij.air.frontend.llm.impl.jcp.status

import com.intellij.air.frontend.llm.api.AirAiSourceAvailability
import com.intellij.air.frontend.llm.api.AirAiSourceRecoveryAction
import com.intellij.air.frontend.llm.api.AirJcpIndicatorFacts
import com.intellij.air.frontend.llm.api.AirJetBrainsAccountState
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAccessIssue
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAiAccessOption
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpApiState
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpConnectionState
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpSelectedAiSourceState
import com.intellij.air.frontend.llm.impl.jcp.access.accessOptions
import com.intellij.air.frontend.llm.impl.jcp.access.selection
import com.intellij.air.frontend.llm.impl.support.AirLlmBundle

/** Maps the JCP source state into the AI source indicator facts. */
fun AirJcpSelectedAiSourceState.toIndicatorFacts(
  connection: AirJcpConnectionState,
  optionsState: AirJcpApiState<List<AirJcpAiAccessOption>>,
): AirJcpIndicatorFacts {
  // The message is chosen in order: the issue message, then for Ready the selected access name,
  // then the "connecting" text. Connecting has no issue message and is not Ready, so it always
  // ends on the "connecting" text.
  return AirJcpIndicatorFacts(
    toAvailability(),
    issueMessage()
    ?: (this as? AirJcpSelectedAiSourceState.Ready)
      ?.selectedAccessName(connection, optionsState.accessOptions)
    ?: AirLlmBundle.message("ai.source.indicator.jcp.connecting"),
    termsOfServiceRequired,
    recoveryAction(),
    when (connection) {
      // The account state comes only from the connection, not from the source state, so for
      // example a Failed source on a Connected account still reports SIGNED_IN.
      AirJcpConnectionState.Progressing -> AirJetBrainsAccountState.UNKNOWN
      AirJcpConnectionState.NotLoggedIn -> AirJetBrainsAccountState.SIGNED_OUT
      is AirJcpConnectionState.Connected -> AirJetBrainsAccountState.SIGNED_IN
    },
  )
}

/**
 * Gives user-facing text for states that describe a problem, and null for Connecting and Ready so
 * that toIndicatorFacts falls back to other text.
 */
fun AirJcpSelectedAiSourceState.issueMessage(): String? = when (this) {
  AirJcpSelectedAiSourceState.SignedOut -> AirLlmBundle.message("ai.source.indicator.jcp.signed.out")
  is AirJcpSelectedAiSourceState.Connecting -> null
  AirJcpSelectedAiSourceState.Disabled.FreeAccessAvailable ->
    AirLlmBundle.message("ai.source.indicator.jcp.free.available")
  // These two terms states share one text and are the same two states for which
  // termsOfServiceRequired is true.
  AirJcpSelectedAiSourceState.Disabled.TermsRequired,
  is AirJcpSelectedAiSourceState.SelectedAccessTermsRequired,
    -> AirLlmBundle.message("ai.source.indicator.jcp.tos.required")
  AirJcpSelectedAiSourceState.RegionRestricted -> AirJcpSelectedAiSourceState.RegionRestricted.message
  is AirJcpSelectedAiSourceState.Ready -> null
  is AirJcpSelectedAiSourceState.Failed -> message
  is AirJcpSelectedAiSourceState.Restricted -> issue.message
}

/**
 * True for exactly the two terms states, which also map to NO_ACCESS and OPEN_SETTINGS.
 */
private val AirJcpSelectedAiSourceState.termsOfServiceRequired: Boolean
  get() = this is AirJcpSelectedAiSourceState.Disabled.TermsRequired || this is AirJcpSelectedAiSourceState.SelectedAccessTermsRequired

/**
 * Failed offers RETRY only when the failure is retryable, and otherwise SIGN_IN.
 * FreeAccessAvailable and Ready offer no action.
 */
private fun AirJcpSelectedAiSourceState.recoveryAction(): AirAiSourceRecoveryAction? = when (this) {
  AirJcpSelectedAiSourceState.SignedOut -> AirAiSourceRecoveryAction.SIGN_IN
  is AirJcpSelectedAiSourceState.Connecting -> AirAiSourceRecoveryAction.RETRY
  AirJcpSelectedAiSourceState.Disabled.FreeAccessAvailable -> null
  AirJcpSelectedAiSourceState.Disabled.TermsRequired,
  is AirJcpSelectedAiSourceState.SelectedAccessTermsRequired,
  AirJcpSelectedAiSourceState.RegionRestricted,
    -> AirAiSourceRecoveryAction.OPEN_SETTINGS
  is AirJcpSelectedAiSourceState.Failed -> if (retryable) AirAiSourceRecoveryAction.RETRY else AirAiSourceRecoveryAction.SIGN_IN
  is AirJcpSelectedAiSourceState.Ready -> null
  is AirJcpSelectedAiSourceState.Restricted -> AirAiSourceRecoveryAction.OPEN_SETTINGS
}

private fun AirJcpSelectedAiSourceState.toAvailability(): AirAiSourceAvailability = when (this) {
  AirJcpSelectedAiSourceState.SignedOut -> AirAiSourceAvailability.SIGNED_OUT
  is AirJcpSelectedAiSourceState.Connecting -> AirAiSourceAvailability.CONNECTING
  // FreeAccessAvailable counts as READY even though it is a Disabled state, and it gets neither an
  // action nor the terms flag.
  AirJcpSelectedAiSourceState.Disabled.FreeAccessAvailable -> AirAiSourceAvailability.READY
  AirJcpSelectedAiSourceState.Disabled.TermsRequired,
  is AirJcpSelectedAiSourceState.SelectedAccessTermsRequired,
  AirJcpSelectedAiSourceState.RegionRestricted,
    -> AirAiSourceAvailability.NO_ACCESS
  is AirJcpSelectedAiSourceState.Ready -> AirAiSourceAvailability.READY
  is AirJcpSelectedAiSourceState.Failed -> AirAiSourceAvailability.FAILED
  is AirJcpSelectedAiSourceState.Restricted -> when (issue) {
    is AirJcpAccessIssue.NoPaymentMethod,
    is AirJcpAccessIssue.AgreementRequired,
      -> AirAiSourceAvailability.NO_ACCESS
    // Only running out of quota is RESTRICTED. A missing payment method or a required agreement is
    // NO_ACCESS.
    AirJcpAccessIssue.OutOfQuota -> AirAiSourceAvailability.RESTRICTED
  }
}

private fun AirJcpSelectedAiSourceState.Ready.selectedAccessName(
  connection: AirJcpConnectionState,
  options: List<AirJcpAiAccessOption>,
): String {
  // The option whose selection equals the Ready state's selection is used. If there is none, the
  // account's names are tried in order.
  val selectedOption = options.find { it.selection == selection }
  val presentableName = when (selectedOption) {
    is AirJcpAiAccessOption.Workspace -> selectedOption.workspaceName ?: selectedOption.orgName
    is AirJcpAiAccessOption.License -> selectedOption.name
    null -> connection.account?.let { account ->
      account.presentableName ?: account.loginName ?: account.email
    }
  }
  // Null and blank names both fall back. For example, a Workspace with a null workspaceName and an
  // orgName of "  " shows the "no workspace" text.
  return presentableName?.takeIf { it.isNotBlank() } ?: AirLlmBundle.message("ai.source.indicator.jcp.no.workspace")
}
