/*
 * Contract for content shown in an agent thread view. start receives the installation, and
 * selection changes arrive through selectNotify and deselectNotify. The Boolean methods return
 * false by default and the others do nothing, so an implementation overrides only what it
 * supports.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.shared.prompt.AgentPromptSubmittedText
import org.jetbrains.annotations.ApiStatus
import javax.swing.JComponent

@ApiStatus.Internal
interface AgentThreadViewContent {
  /**
   * Nullable, so a host must handle content that has no component.
   */
  val component: JComponent?

  val preferredFocusedComponent: JComponent?

  val followsSessionRebind: Boolean
    get() = false

  fun start(installation: AgentThreadViewContentInstallation)

  fun selectNotify() = Unit

  fun deselectNotify() = Unit

  fun refreshForFileStateChange(): Boolean = false

  fun flushPendingInitialMessageIfInitialized() = Unit

  fun addPendingContextItems(items: List<AgentPromptContextItem>): Boolean = false

  fun applyPromptText(promptText: AgentPromptSubmittedText): Boolean = false

  fun removePendingContextItems(items: List<AgentPromptContextItem>): Boolean = false

  /**
   * The default returns an empty list, so content that keeps no pending items needs no override.
   */
  fun pendingContextItemsForTests(): List<AgentPromptContextItem> = emptyList()
}
