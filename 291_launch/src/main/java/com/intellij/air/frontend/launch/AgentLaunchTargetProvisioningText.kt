/*
 * Builds the user-facing provisioning text for launch targets, with every string taken from
 * AgentLaunchBundle keys. The document-kind label feeds the terms link, and that link feeds the
 * status message. The message text depends on the status, the voice (launch or reconnect) and
 * whether the target is already installed. Separate helpers map a status to a banner severity and
 * an Installing UI state to progress text.
 */
package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.AgentDownloadConsentDocumentKind
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.EditorNotificationPanel
import org.jetbrains.annotations.ApiStatus
import kotlin.math.roundToInt

@ApiStatus.Internal
fun agentDownloadConsentDocumentLabel(kind: AgentDownloadConsentDocumentKind): String {
  // The when covers every document kind with no else branch, so a new kind must get its own bundle
  // key here.
  val key = when (kind) {
    AgentDownloadConsentDocumentKind.GENERIC -> "provisioning.consent.document.generic"
    AgentDownloadConsentDocumentKind.LICENSE -> "provisioning.consent.document.license"
    AgentDownloadConsentDocumentKind.TERMS_OF_SERVICE -> "provisioning.consent.document.terms.of.service"
  }
  return AgentLaunchBundle.message(key)
}

@ApiStatus.Internal
fun agentLaunchTargetProvisioningTermsLink(
  termsUrl: String,
  documentKind: AgentDownloadConsentDocumentKind,
): String = HtmlChunk.link(termsUrl, agentDownloadConsentDocumentLabel(documentKind)).toString()

@ApiStatus.Internal
fun agentLaunchTargetProvisioningMessage(
  displayName: String,
  termsUrl: String?,
  documentKind: AgentDownloadConsentDocumentKind = AgentDownloadConsentDocumentKind.GENERIC,
  status: AgentLaunchTargetProvisioningStatus,
  voice: AgentLaunchTargetProvisioningVoice = AgentLaunchTargetProvisioningVoice.LAUNCH,
  failureMessage: String? = null,
  isInstalled: Boolean = false,
): String {
  // With no termsUrl the link argument becomes empty text, so the consent messages still receive
  // the same argument list.
  val termsLink = termsUrl?.let { agentLaunchTargetProvisioningTermsLink(it, documentKind) }.orEmpty()
  val isReconnect = voice == AgentLaunchTargetProvisioningVoice.RECONNECT
  return when (status) {
    AgentLaunchTargetProvisioningStatus.CONSENT_AND_INSTALL_REQUIRED -> {
      if (isReconnect) AgentLaunchBundle.message("provisioning.session.consent.install", displayName, termsLink)
      else AgentLaunchBundle.message("provisioning.consent.install", displayName, termsLink)
    }
    // Branch order matters because the combined reconnect-and-installed case must be tested first.
    // For example, RECONNECT with isInstalled=false uses the same session install-consent key as
    // CONSENT_AND_INSTALL_REQUIRED.
    AgentLaunchTargetProvisioningStatus.CONSENT_REQUIRED -> when {
      isReconnect && isInstalled -> AgentLaunchBundle.message("provisioning.session.consent.accept", displayName, termsLink)
      isReconnect -> AgentLaunchBundle.message("provisioning.session.consent.install", displayName, termsLink)
      isInstalled -> AgentLaunchBundle.message("provisioning.consent.accept", displayName, termsLink)
      else -> AgentLaunchBundle.message("provisioning.consent.install", displayName, termsLink)
    }
    AgentLaunchTargetProvisioningStatus.INSTALL_REQUIRED -> {
      // Here isInstalled turns the wording from install into repair. For example, LAUNCH voice
      // with isInstalled=true selects "provisioning.repair.required".
      val key = when {
        isReconnect && isInstalled -> "provisioning.session.repair.required"
        isReconnect -> "provisioning.session.install.required"
        isInstalled -> "provisioning.repair.required"
        else -> "provisioning.install.required"
      }
      AgentLaunchBundle.message(key, displayName)
    }
    AgentLaunchTargetProvisioningStatus.INSTALL_FAILED -> {
      // A non-null failureMessage replaces the bundle text entirely, and voice is ignored for
      // failures.
      failureMessage ?: AgentLaunchBundle.message(
        if (isInstalled) "provisioning.repair.failed" else "provisioning.install.failed",
        displayName,
      )
    }
    AgentLaunchTargetProvisioningStatus.REGISTRY_UNAVAILABLE -> {
      // Neither voice nor isInstalled changes this message.
      AgentLaunchBundle.message("provisioning.registry.unavailable", displayName)
    }
  }
}

/**
 * Convenience overload that unpacks a presentation into the full-argument version above, passing
 * the chosen voice through.
 */
@ApiStatus.Internal
fun agentLaunchTargetProvisioningMessage(
  presentation: AgentLaunchTargetProvisioningPresentation,
  voice: AgentLaunchTargetProvisioningVoice = AgentLaunchTargetProvisioningVoice.LAUNCH,
): String = agentLaunchTargetProvisioningMessage(
  displayName = presentation.displayName,
  termsUrl = presentation.termsUrl,
  documentKind = presentation.documentKind,
  status = presentation.status,
  voice = voice,
  failureMessage = presentation.failureMessage,
  isInstalled = presentation.isInstalled,
)

@ApiStatus.Internal
fun agentLaunchTargetProvisioningBannerStatus(status: AgentLaunchTargetProvisioningStatus): EditorNotificationPanel.Status =
  when (status) {
    // The three statuses that wait on a user action share the Info style. A failed install shows
    // as Error, and an unavailable registry shows as Warning.
    AgentLaunchTargetProvisioningStatus.CONSENT_REQUIRED,
    AgentLaunchTargetProvisioningStatus.CONSENT_AND_INSTALL_REQUIRED,
    AgentLaunchTargetProvisioningStatus.INSTALL_REQUIRED,
    -> EditorNotificationPanel.Status.Info
    AgentLaunchTargetProvisioningStatus.INSTALL_FAILED -> EditorNotificationPanel.Status.Error
    AgentLaunchTargetProvisioningStatus.REGISTRY_UNAVAILABLE -> EditorNotificationPanel.Status.Warning
  }

@ApiStatus.Internal
fun agentLaunchTargetInstallingMessage(state: AgentLaunchTargetProvisioningUiState.Installing): String {
  // Accepting consent on an already installed target shows the accepting text, whatever the
  // progress or repair flag.
  if (state.initialStatus == AgentLaunchTargetProvisioningStatus.CONSENT_REQUIRED) {
    return AgentLaunchBundle.message("provisioning.accepting", state.displayName)
  }
  val progress = state.progress
  // The fraction is clamped to 0..1, scaled to a percentage and rounded. For example, 0.456
  // becomes 46, 1.3 becomes 100 and -0.2 becomes 0. With no fraction, percent stays null.
  val percent = progress?.fraction?.let { (it.coerceIn(0.0, 1.0) * 100).roundToInt() }
  // Both branches follow the same three steps: with no progress the text is plain, with a label
  // but no fraction the step label is added, and with both the percentage is added as well.
  return if (state.isRepair) {
    when {
      progress == null -> AgentLaunchBundle.message("provisioning.repairing", state.displayName)
      percent == null -> AgentLaunchBundle.message("provisioning.repairing.step", state.displayName, progress.label)
      else -> AgentLaunchBundle.message("provisioning.repairing.step.percent", state.displayName, progress.label, percent)
    }
  }
  else {
    when {
      progress == null -> AgentLaunchBundle.message("provisioning.installing", state.displayName)
      percent == null -> AgentLaunchBundle.message("provisioning.installing.step", state.displayName, progress.label)
      else -> AgentLaunchBundle.message("provisioning.installing.step.percent", state.displayName, progress.label, percent)
    }
  }
}
