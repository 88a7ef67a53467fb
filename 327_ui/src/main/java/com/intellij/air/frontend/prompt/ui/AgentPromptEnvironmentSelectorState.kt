/*
 * Immutable snapshot of an environment selector: its entries and projects, the current selection
 * and display flags, with defaults describing a hidden, empty selector that is not loading.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.session.preferences.AirSessionOptionsRefreshState
import org.jetbrains.annotations.ApiStatus

/**
 * JvmField exposes each property as a public field for Java callers.
 */
@ApiStatus.Internal
data class AgentPromptEnvironmentSelectorState(
  @JvmField val entries: List<AgentPromptEnvironmentEntry> = emptyList(),
  @JvmField val projects: List<AgentPromptEnvironmentProjectEntry> = emptyList(),
  @JvmField val selectedId: String? = null,
  @JvmField val unavailableTitle: String? = null,
  @JvmField val selectedProjectPath: String? = null,
  @JvmField val managementUrl: String? = null,
  @JvmField val currentRemoved: Boolean = false,
  @JvmField val loading: Boolean = false,
  @JvmField val visible: Boolean = false,
  @JvmField val refreshState: AirSessionOptionsRefreshState = AirSessionOptionsRefreshState.Unsupported,
)
