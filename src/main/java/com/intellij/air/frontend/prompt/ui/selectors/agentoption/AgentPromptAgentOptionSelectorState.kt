/*
 * Describes the selector's input: its options, the chosen id, and the loading and visibility
 * flags. The defaults give an empty, hidden selector.
 */
package com.intellij.air.frontend.prompt.ui.selectors.agentoption

data class AgentPromptAgentOptionSelectorState(
  @JvmField val options: List<AgentPromptAgentOptionEntry> = emptyList(),
  @JvmField val selectedId: String? = null,
  @JvmField val loading: Boolean = false,
  @JvmField val visible: Boolean = false,
)
