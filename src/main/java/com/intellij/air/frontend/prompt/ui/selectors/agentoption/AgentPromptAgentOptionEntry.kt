/*
 * Holds one selectable agent option, with separate icons for the popup list and the chip.
 */
package com.intellij.air.frontend.prompt.ui.selectors.agentoption

import javax.swing.Icon

data class AgentPromptAgentOptionEntry(
  @JvmField val id: String,
  @JvmField val displayName: String,
  @JvmField val popupIcon: Icon?,
  @JvmField val chipIcon: Icon?,
)
