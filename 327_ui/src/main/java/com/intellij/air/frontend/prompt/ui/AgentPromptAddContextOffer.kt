/*
 * Holds one add-context offer: an availability flag, plus factories for the popup model and the
 * context actions.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptContextActions

class AgentPromptAddContextOffer(
  val available: Boolean,
  val popupModel: () -> AgentPromptAddContextPopupModel?,
  val contextActions: () -> AgentPromptContextActions,
)
