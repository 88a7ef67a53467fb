package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.statistics.AgentConsentLocation
import com.intellij.air.shared.threads.AgentEntryPoint

/**
 * Hosting context of a prompt consent step.
 */
@OptIn(ExperimentalAirPromptApi::class)
class AgentPromptConsentHost(
  /** Where the consent step is presented. */
  val location: AgentConsentLocation,
  /** Draft context state, or `null` when there is none. */
  val draft: AgentPromptDraftContextState? = null,
  /** Entry point of the send, or `null` when there is none. */
  val entryPoint: AgentEntryPoint? = null,
)
