/*
 * Adapts a thread screen to the thread view content contract. The screen itself serves as the
 * displayed component. Calls that add, remove or read pending context items, or apply prompt text,
 * are forwarded to it unchanged, and its Boolean results are returned as they are.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.shared.prompt.AgentPromptSubmittedText
import com.intellij.air.thread.view.AgentThreadViewContent
import com.intellij.air.thread.view.AgentThreadViewContentInstallation

import javax.swing.JComponent

internal class AgentThreadViewGuiContent(
  private val screen: ThreadGuiThreadScreen,
) : AgentThreadViewContent {
  override val component: JComponent = screen
  /**
   * Read once at construction, so if the screen later swaps its focused component, this field
   * keeps the old one.
   */
  override val preferredFocusedComponent: JComponent = screen.preferredFocusedComponent

  override fun start(installation: AgentThreadViewContentInstallation) {
    installation.install(this)
  }

  override fun addPendingContextItems(items: List<AgentPromptContextItem>): Boolean =
    screen.addPendingContextItems(items)

  override fun applyPromptText(promptText: AgentPromptSubmittedText): Boolean =
    screen.applyPromptText(promptText)

  override fun removePendingContextItems(items: List<AgentPromptContextItem>): Boolean =
    screen.removePendingContextItems(items)

  override fun pendingContextItemsForTests(): List<AgentPromptContextItem> =
    screen.pendingContextItemsForTests()
}
