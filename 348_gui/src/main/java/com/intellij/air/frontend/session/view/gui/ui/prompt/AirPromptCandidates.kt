package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.session.view.gui.ui.prompt.confirmation.AirConfirmation
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ElicitationViewModel

/**
 * A snapshot of the prompt-candidate sources the prompt panel surfaces.
 *
 * [elicitationSubagentName] names the sub-agent the [elicitation] belongs to, if any.
 */
data class AirPromptCandidates(
  val securityApproval: AirConfirmation? = null,
  val elicitation: ElicitationViewModel? = null,
  val authentication: AuthenticationCandidate? = null,
  val elicitationSubagentName: String? = null,
)
