package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.AgentDownloadConsentDocumentKind

import org.jetbrains.annotations.ApiStatus

/**
 * Value type: two steps are equal when URL, document kind and installed flag all match.
 */
@ApiStatus.Internal
data class AgentPromptConsentStep(
  /** Consent document URL, or `null` when none is available. */
  val documentUrl: String?,
  /** Which consent document kind the user is agreeing to. */
  val documentKind: AgentDownloadConsentDocumentKind,
  /** Whether the agent is already installed. */
  val isInstalled: Boolean,
)
